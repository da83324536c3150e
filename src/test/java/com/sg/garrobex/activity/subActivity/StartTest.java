/*
 * Drives the start of the app as a user would: the launcher with its terms dialog, the guide,
 * login with remembered and auto login, refused and failed logins, guest login and password
 * recovery by SMS. Each next screen is built from the intent the previous one sent, after start()
 * checks its class. Login runs off the main thread, so waitFor, waitForMain and waitForAlert wait
 * for its result before the test checks SysModel.USERINFO, the "PREFERENCE" preferences and the
 * sessions and accounts in Store.
 */
package com.sg.garrobex.activity.subActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.sg.garrobex.R;
import com.sg.garrobex.StandIns;
import com.sg.garrobex.activity.MainActivity;
import com.sg.garrobex.appengine.Connect;
import com.sg.garrobex.appengine.NetworkConnectThread;
import com.sg.garrobex.appengine.sys.SysModel;
import com.sg.garrobex.stub.Store;
import com.sg.garrobex.tools.CipherTool;

/**
 * Start, guide, login, guest login and password recovery, started as the host starts them: the
 * launcher WelcomeActivity, then each screen from the intent the one before it sent.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

	@Before
	public void setUp() throws Exception {
		StandIns.start();
		SysModel.initSysInfo();
	}

	@Test
	public void firstStartShowsTheTermsThenTheGuideThenLogin() throws Exception {
		// With no preferences set this is a first start, so the terms dialog appears before
		// anything else.
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		StandIns.waitFor("terms dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
		AlertDialog terms = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("软件服务条款", shadowOf(terms).getTitle().toString());
		terms.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs the work posted by the accept button, which sends the intent
		// for the guide.
		shadowOf(android.os.Looper.getMainLooper()).idle();

		Whatsnew guide = (Whatsnew) start(shadowOf(welcome).getNextStartedActivity(), Whatsnew.class);
		guide.findViewById(R.id.whatsnew_start_butn).performClick();
		// The guide's start button clears FIRST_LOGIN, so later starts skip the terms and the
		// guide.
		assertFalse(prefs().getBoolean("FIRST_LOGIN", true));
		assertTrue(guide.isFinishing());

		LoginActivity login = (LoginActivity) start(shadowOf(guide).getNextStartedActivity(), LoginActivity.class);
		assertTrue(login.findViewById(R.id.loginBtn).isEnabled());
		// Native graphics mode lets the drawn login screen be written out as a real image.
		save(login.getWindow().getDecorView(), "start.png");
	}

	/** Remember and auto-login: the next start logs in by itself with the saved password. */
	@Test
	public void rememberedLoginOpensMainAndTheNextStartLogsInByItself() throws Exception {
		// Marks the first start as done, so logging in is not sent through the guide.
		prefs().edit().putBoolean("FIRST_LOGIN", false).commit();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, "demo", "888888");
		((CheckBox) login.findViewById(R.id.savePwdChkBox)).setChecked(true);
		((CheckBox) login.findViewById(R.id.autoLoginCheckBox)).setChecked(true);
		login.findViewById(R.id.loginBtn).performClick();
		waitForMain(login);
		assertEquals("demo", SysModel.USERINFO.getLoginName());
		// The session the login got is mapped in Store to the demo account itself.
		assertSame(Store.get().account("demo"), Store.get().sessions.get(SysModel.USERINFO.getSessionId()));
		assertTrue(login.isFinishing());
		String saved = prefs().getString("PASSWORD", "");
		assertNotEquals("888888", saved);
		// The password is saved enciphered, and CipherTool turns the saved text back into the
		// plain password.
		assertEquals("888888", CipherTool.getOriginStringForPerference(saved));

		// The next start of the process: no user in memory, only what was saved.
		SysModel.initSysInfo();
		LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// With the password remembered, the login screen fills in the saved password.
		assertEquals("888888", ((EditText) again.findViewById(R.id.pwdEditText)).getText().toString());
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		waitForMain(welcome);
		assertEquals("demo", SysModel.USERINFO.getLoginName());
		assertSame(Store.get().account("demo"), Store.get().sessions.get(SysModel.USERINFO.getSessionId()));
		// Two sessions: one from the login by hand and one from the automatic login at the next
		// start.
		assertEquals(2, Store.get().sessions.size());
	}

	@Test
	public void loginRefusesAnEmptyNameAndShowsTheErrorForAWrongPassword() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// An empty name is refused at once with a toast and no dialog, so nothing is sent.
		type(login, "", "888888");
		login.findViewById(R.id.loginBtn).performClick();
		assertEquals("请输入用户名和密码", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog());

		type(login, "demo", "123123");
		login.findViewById(R.id.loginBtn).performClick();
		// The button stays disabled while the request runs and is enabled again once the error is
		// shown.
		assertFalse(login.findViewById(R.id.loginBtn).isEnabled());
		AlertDialog error = waitForAlert();
		assertEquals("登录错误", shadowOf(error).getTitle().toString());
		assertEquals("失败原因：用户名或密码错误", shadowOf(error).getMessage().toString());
		assertTrue(login.findViewById(R.id.loginBtn).isEnabled());
		assertNull(shadowOf(login).getNextStartedActivity());
		assertTrue(Store.get().sessions.isEmpty());
	}

	/** A request that fails (HTTP 404, closed port) gives null; the login screen reports it. */
	@Test
	public void failedLoginRequestShowsTheDataError() throws Exception {
		String missing = RuntimeEnvironment.getApplication().getString(R.string.BASEURL) + "api/user/nosuch";
		// A 404 and a connection refused on port 1 both make the cipher request return null rather
		// than throw.
		assertNull(Connect.getFromCipherConnectionSession(missing, "{}", null));
		assertNull(Connect.getFromCipherConnectionSession("http://127.0.0.1:1/api/user/login", "{}", null));

		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// As NetRequestTools.sendLoginCommand sends it, to a path the server does not know.
		JSONObject body = new JSONObject().put("loginname", "demo").put("userPassword", "888888");
		// Runs the login screen's network thread by hand against an unknown path, so its callback
		// gets null and shows the data error.
		NetworkConnectThread thread = new NetworkConnectThread(login);
		thread.onPreprocess(login, 1, body, false);
		thread.execute(missing, body.toString(), null);
		AlertDialog error = waitForAlert();
		assertEquals("失败原因：网络数据异常", shadowOf(error).getMessage().toString());
		assertNull(SysModel.USERINFO);
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void tryItLinkLogsInAsTheGuest() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.mock_login).performClick();
		waitForMain(login);
		assertSame(Store.get().account("guest"), Store.get().sessions.get(SysModel.USERINFO.getSessionId()));
		assertEquals("guest", SysModel.USERINFO.getLoginName());
	}

	@Test
	public void forgottenPasswordOpensTheRecoveryPage() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.forget_pwd).performClick();
		PopupWindow choice = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(choice.isShowing());
		choice.getContentView().findViewById(R.id.pwd_find_by_msg).performClick();
		// Choosing the SMS route closes the choice popup before the recovery page starts.
		assertFalse(choice.isShowing());

		Activity page = start(shadowOf(login).getNextStartedActivity(), PwdFindActivity.class);
		WebView web = (WebView) page.findViewById(R.id.findpwdWebview);
		assertEquals(page.getString(R.string.findpwdURL), shadowOf(web).getLastLoadedUrl());

		// the SMS panel: a code to the account's phone, then a new password with that code
		assertEquals(View.VISIBLE, page.findViewById(R.id.find_by_msg_layout).getVisibility());
		assertEquals(View.GONE, page.findViewById(R.id.find_by_email_layout).getVisibility());
		((EditText) page.findViewById(R.id.forget_phone_edt)).setText("13900000001");
		page.findViewById(R.id.cert_phone_btn).performClick();
		// The code button is disabled once the request is sent, which keeps a second code from
		// being asked for.
		assertFalse(page.findViewById(R.id.cert_phone_btn).isEnabled());
		StandIns.waitFor("code sent", () -> "验证码正在发送到您的手机，请稍候...".equals(ShadowToast.getTextOfLatestToast()));
		String code;
		// The first code in Store is taken, under its lock because the request thread writes the
		// map; this test asks for only one.
		synchronized (Store.get()) {
			code = Store.get().verifyCodes.keySet().iterator().next();
		}
		((EditText) page.findViewById(R.id.forget_very_code_edt)).setText(code);
		((EditText) page.findViewById(R.id.forget_pwd_edt)).setText("654321");
		((EditText) page.findViewById(R.id.forget_confirm_edt)).setText("654321");
		page.findViewById(R.id.forget_submit).performClick();
		StandIns.waitFor("password reset", () -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("654321", Store.get().account("demo").password);
		// Cancel finishes the recovery page.
		page.findViewById(R.id.cancel_butn).performClick();
		assertTrue(page.isFinishing());
	}

	static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE);
	}

	static void type(Activity login, String name, String pwd) {
		((EditText) login.findViewById(R.id.userNameEditText)).setText(name);
		((EditText) login.findViewById(R.id.pwdEditText)).setText(pwd);
	}

	/** Builds the activity the intent names, as the host does, after checking it is the expected one. */
	static Activity start(Intent intent, Class<? extends Activity> expected) {
		// Fails with a NullPointerException rather than an assertion failure if no activity was
		// started.
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(expected, intent).setup().get();
	}

	static void waitForMain(Activity from) throws Exception {
		StandIns.waitFor("main screen", () -> {
			// Peeks without taking the intent, so the wait can check again; it is taken only once
			// the main screen is seen.
			Intent next = shadowOf(from).peekNextStartedActivity();
			return next != null && MainActivity.class.getName().equals(next.getComponent().getClassName());
		});
		// Removes the main screen intent from the queue, so later checks of started activities do
		// not see it.
		shadowOf(from).getNextStartedActivity();
	}

	static AlertDialog waitForAlert() throws Exception {
		// The dialog must also be showing, because a dialog from an earlier step may still be the
		// latest one.
		StandIns.waitFor("alert dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
				&& ShadowDialog.getLatestDialog().isShowing());
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	static void save(View view, String name) throws Exception {
		// Bitmap.createBitmap rejects a zero width or height, so a view that was never laid out is
		// drawn on a 1 by 1 bitmap.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		// The file goes into a "target" folder relative to the working directory; opening the
		// stream fails if that folder is missing.
		File out = new File("target", name);
		try (FileOutputStream fos = new FileOutputStream(out)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
		}
	}
}
