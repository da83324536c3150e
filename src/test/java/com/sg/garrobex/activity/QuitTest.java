package com.sg.garrobex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.view.KeyEvent;

import com.sg.garrobex.StandIns;
import com.sg.garrobex.activity.subActivity.LoginActivity;
import com.sg.garrobex.activity.subActivity.WelcomeActivity;
import com.sg.garrobex.appengine.SysApp;
import com.sg.garrobex.appengine.sys.SysModel;

/**
 * Quitting: back on the login screen (confirmed) or back twice on the main screen opens
 * QuitActivity, which ends the app through SysManager.quitSys.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QuitTest {

	@Before
	public void setUp() throws Exception {
		StandIns.start();
		SysModel.initSysInfo();
	}

	@Test
	public void backOnLoginConfirmedQuitsTheApp() throws Exception {
		// With FIRST_LOGIN set to false in PREFERENCE, the welcome screen's next activity is
		// expected to be the login screen, which start below asserts.
		RuntimeEnvironment.getApplication().getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE).edit()
				.putBoolean("FIRST_LOGIN", false).commit();
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		// waitFor runs the main looper until the welcome screen has asked to start its next
		// activity.
		StandIns.waitFor("login screen", () -> shadowOf(welcome).peekNextStartedActivity() != null);
		LoginActivity login = (LoginActivity) start(shadowOf(welcome).getNextStartedActivity(), LoginActivity.class);

		back(login);
		AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("系统退出", shadowOf(confirm).getTitle().toString());
		// The positive button confirms the quit; the looper is then run so the login screen has
		// finished before it is checked.
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(login.isFinishing());

		Activity quit = start(shadowOf(login).getNextStartedActivity(), QuitActivity.class);
		assertEquals("已退出系统", ShadowToast.getTextOfLatestToast());
		assertTrue(welcome.isFinishing());
		assertTrue(quit.isFinishing());
		// By now QuitActivity has finished every tracked activity and cleared SysApp's list and
		// running flag.
		assertTrue(SysApp.sysApp.activityList.isEmpty());
		assertFalse(SysApp.sysApp.getIsAppRunning());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void backTwiceOnMainQuits() throws Exception {
		MainActivity main = StandIns.login("demo", "888888");
		// Drains the activities the login flow started, so the null check after the first back
		// press sees only what that press started.
		while (shadowOf(main).getNextStartedActivity() != null) {
		}
		back(main);
		// The first press only warns with a toast; the screen stays open and nothing is started.
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		assertNull(shadowOf(main).getNextStartedActivity());
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));

		back(main);
		assertTrue(main.isFinishing());
		start(shadowOf(main).getNextStartedActivity(), QuitActivity.class);
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	private static void back(Activity activity) {
		// Only ACTION_DOWN is sent; the screens tested here react to it without a matching up
		// event.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	private static Activity start(Intent intent, Class<? extends Activity> expected) {
		// Fails first if the intent targets another activity, before that activity is built.
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(expected, intent).setup().get();
	}
}
