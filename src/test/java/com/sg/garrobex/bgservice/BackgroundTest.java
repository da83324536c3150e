/*
 * Drives the background pieces under Robolectric: the update service and the AlertActivity screens
 * it opens, the install screen, the floating ball service, the crash handler and an entry callback
 * screen. setUp starts StandIns before each test, so every test begins with a back end to talk to.
 * Activity intents are drained from the application shadow into the shared started list, which
 * lets nextAlert claim them by extra whatever order the service sends them in. The one test that
 * stops the back end restarts it in a finally block, so the tests after it still find it running.
 */
package com.sg.garrobex.bgservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.sg.garrobex.R;
import com.sg.garrobex.StandIns;
import com.sg.garrobex.activity.subActivity.AlertActivity;
import com.sg.garrobex.activity.subActivity.MobileMapActivity;
import com.sg.garrobex.activity.subActivity.main.maplayer.CarLocationOverlay;
import com.sg.garrobex.appengine.sys.SysModel;
import com.sg.garrobex.activity.subActivity.UpdateShowActivity;
import com.sg.garrobex.appengine.CatchHandler;
import com.sg.garrobex.receiver.BGServiceReciver;
import com.sg.garrobex.stub.Store;
import com.sg.garrobex.tools.LogUtil;
import com.sg.garrobex.wbsocket.WebSokectService;
import com.sg.garrobex.yxapi.YXEntryActivity;

@RunWith(RobolectricTestRunner.class)
public class BackgroundTest {

	private Application app;
	/**
	 * Holds intents already drained from the application's started-activity queue but not yet
	 * claimed by nextAlert. getNextStartedActivity removes each intent it returns, so an intent
	 * drained while waiting for a different extra would be lost without this list.
	 */
	private final List<Intent> started = new ArrayList<Intent>();

	@Before
	public void setUp() throws Exception {
		// Runs before the application is read. The second test calls this again after stopping the
		// back end, which is why each test can assume it is up.
		StandIns.start();
		app = RuntimeEnvironment.getApplication();
	}

	/** Starts the update service as the settings screen's "check for update" does. */
	private void manualCheck() {
		Intent check = new Intent(app, NewVersionUpdateService.class);
		// The IsManualKey extra set to true is what makes this a manual check, as opposed to a
		// check the service runs on its own.
		check.putExtra(NewVersionUpdateService.IsManualKey, true);
		// create followed by startCommand, with flags 0 and start id 1, delivers the intent to
		// onStartCommand the way a real startService would.
		Robolectric.buildService(NewVersionUpdateService.class, check).create().startCommand(0, 1);
	}

	/** The next AlertActivity intent the service sends with the given extra. */
	private Intent nextAlert(final String extra) throws Exception {
		// Each poll first empties the queue into started and then looks for a match. Intents meant
		// for other extras stay in the list for later calls.
		StandIns.waitFor(extra, () -> {
			Intent next;
			while ((next = shadowOf(app).getNextStartedActivity()) != null) {
				started.add(next);
			}
			return started.stream().anyMatch(i -> i.hasExtra(extra));
		});
		Intent found = started.stream().filter(i -> i.hasExtra(extra)).findFirst().get();
		// Removing the claimed intent means a second call for the same extra waits for a new one.
		started.remove(found);
		return found;
	}

	@Test
	public void newerVersionIsOfferedDownloadedAndHandedToTheInstaller() throws Exception {
		manualCheck();
		// setup runs create, start and resume, so the offer dialog is showing and
		// ShadowDialog.getLatestDialog returns it.
		Robolectric.buildActivity(AlertActivity.class, nextAlert(AlertActivity.INTENT_SHOW_NEW_NEWDIALOG)).setup();
		Dialog offer = ShadowDialog.getLatestDialog();
		// Accepting the offer makes the service start further services. Robolectric does not run
		// those by itself, so runStartedServices runs them.
		offer.findViewById(R.id.positiveButton).performClick();

		StandIns.runStartedServices(NewVersionUpdateService.class);
		// The download location that the installer intent must point to.
		final File apk = new File(Environment.getExternalStorageDirectory(), "carsafeNew.apk");
		// A one-element array, because the lambda cannot assign a local variable.
		final Intent[] install = new Intent[1];
		// Activities that are not ACTION_VIEW are skipped until the installer intent arrives.
		StandIns.waitFor("installer", () -> {
			Intent next = shadowOf(app).getNextStartedActivity();
			if (next != null && Intent.ACTION_VIEW.equals(next.getAction())) {
				install[0] = next;
			}
			return install[0] != null;
		});
		assertEquals("application/vnd.android.package-archive", install[0].getType());
		assertEquals(apk.getPath(), install[0].getData().getPath());
		// The downloaded file must hold the "V2" build that the back end serves.
		assertTrue(new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8).contains("V2"));
	}

	@Test
	public void sameVersionSaysThereIsNoneAndAStoppedServerSaysTheCheckFailed() throws Exception {
		// With the store's version set to "V1", the check is expected to end in the no-new-version
		// dialog rather than an offer.
		Store.get().version.versionName = "V1";
		manualCheck();
		// single top: the host hands the later intents to the running instance
		assertEquals(ActivityInfo.LAUNCH_SINGLE_TOP, app.getPackageManager()
				.getActivityInfo(new ComponentName(app, AlertActivity.class), 0).launchMode);
		// The service sends three alerts in order: show progress, close progress, then no new
		// version. Each is delivered through newIntent to this same instance.
		ActivityController<AlertActivity> alert = Robolectric.buildActivity(AlertActivity.class,
				nextAlert(AlertActivity.INTENT_SHOW_PROGRESS_DIALOG)).setup();
		alert.newIntent(nextAlert(AlertActivity.INTENT_CLOSE_PROGRESS_DIALOG));
		alert.newIntent(nextAlert(AlertActivity.INTENT_SHOW_NO_NEWDIALOG));
		Dialog dialog = ShadowDialog.getLatestDialog();
		TextView text = (TextView) dialog.findViewById(R.id.describe);
		// The dialog text must mention the latest version ("最新版").
		assertTrue(text.getText().toString().contains("最新版"));
		dialog.findViewById(R.id.positiveButton).performClick();
		// Idling the main looper lets the work posted by the click run before finishing is
		// checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(alert.get().isFinishing());

		// With the back end stopped, the next manual check can only fail, and it must report the
		// failure as a toast.
		StandIns.stopBackend();
		try {
			manualCheck();
			StandIns.waitFor("failure toast", () -> "未获取到程序更新信息，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			// Restarted even if the wait fails, so later tests still have a back end.
			StandIns.start();
		}
	}

	@Test
	public void installScreenHandsThePackageToTheInstaller() throws Exception {
		// The "vercode" extra carries the version name that the install screen shows.
		Intent show = new Intent(app, UpdateShowActivity.class).putExtra("vercode", "V2");
		UpdateShowActivity activity = Robolectric.buildActivity(UpdateShowActivity.class, show).setup().get();
		((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Intents started by the activity are read from the activity's own shadow.
		Intent install = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void floatingBallShowsAndHidesWhenTheAppIsInFrontAndATapOpensTheLiveMap() throws Exception {
		// Only create has run here, yet the ball view is already in the window manager. The test
		// takes it as the first view added.
		ServiceController<MainThreadBgService> controller = Robolectric.buildService(MainThreadBgService.class).create();
		ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
		View ball = windows.getViews().get(0);
		// false hides the ball and true shows it. Idling the main looper delivers each change
		// before visibility is read.
		BGServiceReciver.closefloatmenu(app, false);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, ball.getVisibility());
		BGServiceReciver.closefloatmenu(app, true);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, ball.getVisibility());

		// one poller however often the service is started, and it ends when interrupted
		RunningTaskInfo home = new RunningTaskInfo();
		// A launcher as the top task makes the app look as if it is in the background to the
		// package poller.
		home.topActivity = new ComponentName("com.android.launcher", "com.android.launcher.Launcher");
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(home));
		MainThreadBgService service = controller.startCommand(0, 1).get();
		MainThreadBgService.PackageDetaction poller = service.pk;
		assertNotNull(poller);
		// A second start, with start id 2, must keep the same poller rather than starting a second
		// one.
		controller.startCommand(0, 2);
		assertSame(poller, service.pk);
		poller.interrupt();
		// join waits up to 5000 ms, so a poller that ignores the interrupt fails the test instead
		// of hanging it.
		poller.join(5000);
		assertFalse(poller.isAlive());

		StandIns.login("demo", "888888");
		// Logging in and running the socket service is what fills SysModel.gpsInfo with the car's
		// position.
		StandIns.runStartedServices(WebSokectService.class);
		StandIns.waitFor("the car's position", () -> SysModel.gpsInfo != null);
		// Clearing the queue leaves the tap's intent as the next one.
		shadowOf(app).clearNextStartedActivities();
		ball.findViewById(R.id.float_image).performClick();
		Intent tap = shadowOf(app).getNextStartedActivity();
		assertEquals(MobileMapActivity.class.getName(), tap.getComponent().getClassName());
		MobileMapActivity map = Robolectric.buildActivity(MobileMapActivity.class, tap).setup().get();
		assertEquals("实时监控", ((TextView) map.findViewById(R.id.title_center_tv)).getText().toString());
		MapView mapView = (MapView) map.findViewById(R.id.mobile_map_view);
		// The map must carry exactly one car marker: a CarLocationOverlay of size 1.
		assertTrue(mapView.getOverlays().stream().anyMatch(o -> o instanceof CarLocationOverlay
				&& ((CarLocationOverlay) o).size() == 1));
	}

	@Test
	public void uncaughtExceptionIsWrittenToTheLog() throws Exception {
		File log = new File(app.getFilesDir(), LogUtil.LOG_FILE_NAME);
		// Deleted first, so whatever the log holds afterwards comes from this run.
		log.delete();
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		// Clearing the default handler lets init install its own, which is then read back. The
		// previous handler is restored in finally so later tests keep it.
		Thread.setDefaultUncaughtExceptionHandler(null);
		try {
			CatchHandler.getInstance().init(app);
			// Called directly instead of throwing, so the test thread survives to read the log.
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
		// Given a "message" extra, the callback screen finishes straight from setup.
		assertTrue(activity.isFinishing());
	}
}
