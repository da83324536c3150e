package com.sg.garrobex.bgservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.sg.garrobex.R;
import com.sg.garrobex.StandIns;
import com.sg.garrobex.activity.subActivity.AlertActivity;
import com.sg.garrobex.activity.subActivity.UpdateShowActivity;
import com.sg.garrobex.appengine.CatchHandler;
import com.sg.garrobex.receiver.BGServiceReciver;
import com.sg.garrobex.stub.Store;
import com.sg.garrobex.tools.LogUtil;
import com.sg.garrobex.yxapi.YXEntryActivity;

@RunWith(RobolectricTestRunner.class)
public class BackgroundTest {

	private Application app;

	@Before
	public void setUp() throws Exception {
		StandIns.start();
		app = RuntimeEnvironment.getApplication();
	}

	/** Starts the update service as the settings screen's "check for update" does. */
	private void manualCheck() {
		Intent check = new Intent(app, NewVersionUpdateService.class);
		check.putExtra(NewVersionUpdateService.IsManualKey, true);
		Robolectric.buildService(NewVersionUpdateService.class, check).create().startCommand(0, 1);
	}

	/** The next AlertActivity the service asks for with the given extra, started as the host does. */
	private AlertActivity nextAlert(final String extra) throws Exception {
		final Intent[] found = new Intent[1];
		StandIns.waitFor(extra, () -> {
			Intent next;
			while ((next = shadowOf(app).getNextStartedActivity()) != null) {
				if (next.hasExtra(extra)) {
					found[0] = next;
				}
			}
			return found[0] != null;
		});
		return Robolectric.buildActivity(AlertActivity.class, found[0]).setup().get();
	}

	@Test
	public void newerVersionIsOfferedDownloadedAndHandedToTheInstaller() throws Exception {
		manualCheck();
		nextAlert(AlertActivity.INTENT_SHOW_NEW_NEWDIALOG);
		Dialog offer = ShadowDialog.getLatestDialog();
		offer.findViewById(R.id.positiveButton).performClick();

		StandIns.runStartedServices(NewVersionUpdateService.class);
		final File apk = new File(Environment.getExternalStorageDirectory(), "carsafeNew.apk");
		final Intent[] install = new Intent[1];
		StandIns.waitFor("installer", () -> {
			Intent next = shadowOf(app).getNextStartedActivity();
			if (next != null && Intent.ACTION_VIEW.equals(next.getAction())) {
				install[0] = next;
			}
			return install[0] != null;
		});
		assertEquals("application/vnd.android.package-archive", install[0].getType());
		assertEquals(apk.getPath(), install[0].getData().getPath());
		assertTrue(new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8).contains("V2"));
	}

	@Test
	public void sameVersionSaysThereIsNoneAndAStoppedServerSaysTheCheckFailed() throws Exception {
		Store.get().version.versionName = "V1";
		manualCheck();
		nextAlert(AlertActivity.INTENT_SHOW_NO_NEWDIALOG);
		TextView text = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.describe);
		assertTrue(text.getText().toString().contains("最新版"));

		StandIns.stopBackend();
		try {
			manualCheck();
			StandIns.waitFor("failure toast", () -> "未获取到程序更新信息，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			StandIns.start();
		}
	}

	@Test
	public void installScreenHandsThePackageToTheInstaller() throws Exception {
		Intent show = new Intent(app, UpdateShowActivity.class).putExtra("vercode", "V2");
		UpdateShowActivity activity = Robolectric.buildActivity(UpdateShowActivity.class, show).setup().get();
		((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent install = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void floatingBallShowsAndHidesWhenTheAppIsInFront() {
		Robolectric.buildService(MainThreadBgService.class).create();
		ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
		View ball = windows.getViews().get(0);
		BGServiceReciver.closefloatmenu(app, false);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, ball.getVisibility());
		BGServiceReciver.closefloatmenu(app, true);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, ball.getVisibility());
	}

	@Test
	public void uncaughtExceptionIsWrittenToTheLog() throws Exception {
		File log = new File(app.getFilesDir(), LogUtil.LOG_FILE_NAME);
		log.delete();
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(null);
		try {
			CatchHandler.getInstance().init(app);
			Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(),
					new IllegalStateException("测试崩溃"));
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(before);
		}
		String text = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
		assertTrue(text.contains("IllegalStateException: 测试崩溃"));
	}

	@Test
	public void yixinCallbackTakesTheMessageAndCloses() {
		Intent callback = new Intent(app, YXEntryActivity.class).putExtra("message", "分享成功");
		YXEntryActivity activity = Robolectric.buildActivity(YXEntryActivity.class, callback).setup().get();
		assertTrue(activity.isFinishing());
	}
}
