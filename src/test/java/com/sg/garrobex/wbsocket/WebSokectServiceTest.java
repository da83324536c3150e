/*
 * Drives WebSokectService end to end against the ComCenterServer that StandIns.start returns. Each
 * test logs in through StandIns.login, takes the started service from StandIns.runStartedServices,
 * and then polls with StandIns.waitFor, because results arrive from the socket thread. Results are
 * read from SysModel's static fields, the application's broadcast intents, posted notifications,
 * the command database and the shown TextViews of MainActivity. Store holds the server's accounts
 * and vehicles, and tests change them to steer its replies. setUp resets SysModel and empties the
 * command table, so every test starts counting from zero.
 */
package com.sg.garrobex.wbsocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sg.garrobex.R;
import com.sg.garrobex.StandIns;
import com.sg.garrobex.activity.MainActivity;
import com.sg.garrobex.appengine.sys.SysModel;
import com.sg.garrobex.bean.CommandItemBean;
import com.sg.garrobex.db.CommandDBManager;
import com.sg.garrobex.stub.Store;
import com.sg.garrobex.stub.comcenter.ComCenterServer;

/**
 * Live status over the socket and the command log: the socket service started as the host
 * starts it after a DaPingTai login, against the comcenter stand-in. NATIVE graphics as in StartTest,
 * so both run in one Robolectric sandbox, where StandIns holds the stand-ins' ports.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WebSokectServiceTest {

	/**
	 * Call letter of the vehicle that the tests look up in Store and have the server push to.
	 */
	private static final String CALL_LETTER = "13800000001";
	private static final String PLATE = "粤A12345";
	/**
	 * The 24L keeps the product in long, so 200 * DAY (17,280,000,000 ms) does not overflow int.
	 */
	private static final long DAY = 24L * 3600 * 1000;

	private ComCenterServer comcenter;
	private Application app;

	@Before
	public void setUp() throws Exception {
		comcenter = StandIns.start();
		// a fresh user session, as after logging out
		SysModel.initSysInfo();
		app = RuntimeEnvironment.getApplication();
		// The command table is cleared so that commands() sees only the rows logged by the current
		// test.
		CommandDBManager db = new CommandDBManager(app);
		db.clearDB();
		db.closeDB();
	}

	@Test
	public void liveDataCommandAndPushReachTheCarTab() throws Exception {
		MainActivity main = StandIns.login("demo", "888888");
		WebSokectService service = StandIns.runStartedServices(WebSokectService.class);
		// Waits until the service has stored the latest GPS, travel and fault data sent after
		// login.
		StandIns.waitFor("last info", () -> SysModel.gpsInfo != null && SysModel.travelInfo != null
				&& SysModel.faultInfo != null);
		assertEquals(CALL_LETTER, SysModel.gpsInfo.getCallLetter());
		assertTrue(broadcast(WebSokectService.ACTION_GPS_INFO_FLAG));
		assertTrue(broadcast(WebSokectService.ACTION_TRAVE_INFO_FLAG));
		assertTrue(broadcast(WebSokectService.ACTION_FAULT_FLAG));
		// Expected status text from the vehicle's initial state: doors unlocked, armed, engine
		// started.
		StandIns.waitFor("car tab status", () -> shown(main).contains("车门没上锁,车辆设防,车辆发动"));

		service.sendCommand(PLATE, CALL_LETTER, WebSokectService.COMMAND_UNLOCK_CAR);
		// A state of 1 is what a successful answer logs here; the failed command in another test
		// logs 2.
		StandIns.waitFor("command answered", () -> commands().size() == 1 && commands().get(0).getCommandState() == 1);
		assertEquals(PLATE, commands().get(0).getCarLisence());
		// The unlock command must have changed the server's own record of the vehicle.
		assertFalse(Store.get().vehicleByCallLetter(CALL_LETTER).locked);
		StandIns.waitFor("result notice", () -> notices() == 1);

		// pushGps returns how many connections it reached: 1 while the service is subscribed, 0
		// once the socket is closed.
		assertEquals(1, comcenter.pushGps(CALL_LETTER));
		// After the unlock, the pushed status reads disarmed instead of armed.
		StandIns.waitFor("car tab status", () -> shown(main).contains("车门没上锁,车辆撤防,车辆发动"));
		assertTrue(SysModel.gpsInfo.getBaseInfo().getStatusList().contains(32));
	}

	@Test
	public void screenOffStopsTheSocketAndScreenOnRestartsIt() throws Exception {
		MainActivity main = StandIns.login("demo", "888888");
		WebSokectService service = StandIns.runStartedServices(WebSokectService.class);
		StandIns.waitFor("monitoring", () -> SysModel.gpsInfo != null);

		// Idling the main looper runs the receiver; the service is then expected to stop itself.
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shadowOf(service).isStoppedBySelf());
		StandIns.waitFor("socket closed", () -> comcenter.pushGps(CALL_LETTER) == 0);

		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		shadowOf(Looper.getMainLooper()).idle();
		// Screen on must start a new service instance, not revive the stopped one.
		WebSokectService restarted = StandIns.runStartedServices(WebSokectService.class);
		assertNotSame(service, restarted);
		// Two login acknowledgements: one from the first service and one from the restarted one.
		StandIns.waitFor("logged in again", () -> loginAcks() == 2);
		// The server thread reads Store at the same time, so the change is made under its lock;
		// unlocked gives the disarmed status checked next.
		synchronized (Store.get()) {
			Store.get().vehicleByCallLetter(CALL_LETTER).locked = false;
		}
		StandIns.waitFor("monitored again", () -> comcenter.pushGps(CALL_LETTER) == 1);
		StandIns.waitFor("car tab status", () -> shown(main).contains("车门没上锁,车辆撤防,车辆发动"));
		restarted.sendCommand(PLATE, CALL_LETTER, WebSokectService.COMMAND_FIND_CAR);
		StandIns.waitFor("command answered", () -> commands().size() == 1 && commands().get(0).getCommandState() == 1);
	}

	@Test
	public void networkLossIsToldAndItsReturnNoted() throws Exception {
		StandIns.login("demo", "888888");
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		// No active network is what the receiver is meant to treat as a loss; the old info is kept
		// so it can be restored below.
		shadowOf(cm).setActiveNetworkInfo(null);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(SysModel.isNetWorkConnected);
		// Toast text saying the network connection was lost.
		assertEquals("网络连接已断开，请检查网络是否正常", ShadowToast.getTextOfLatestToast());

		shadowOf(cm).setActiveNetworkInfo(network);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(SysModel.isNetWorkConnected);
	}

	@Test
	public void refusedLoginLeavesTheCarUnmonitored() throws Exception {
		// Only the Store password of account demo_user changes. The app login with demo/888888
		// still runs, while the socket login is expected to be refused and logged as 登录失败 (login
		// failed).
		Store.get().account("demo_user").password = "changed";
		StandIns.login("demo", "888888");
		StandIns.runStartedServices(WebSokectService.class);
		StandIns.waitFor("login refused", () -> logged("登录失败"));
		assertNull(SysModel.gpsInfo);
		// Without a socket login nothing is subscribed, so the push reaches no connection.
		assertEquals(0, comcenter.pushGps(CALL_LETTER));
	}

	@Test
	public void failedCommandIsLoggedAsFailedAndLocateGivesNoNotice() throws Exception {
		StandIns.login("demo", "888888");
		WebSokectService service = StandIns.runStartedServices(WebSokectService.class);
		StandIns.waitFor("monitoring", () -> SysModel.gpsInfo != null);
		service.sendCommand(PLATE, CALL_LETTER, WebSokectService.COMMAND_LOCATE_CAR);
		// A call letter unknown to the server, so this lock command must fail with the server's
		// error text.
		service.sendCommand(PLATE, "13899999999", WebSokectService.COMMAND_LOCK_CAR);
		// Exactly one row is expected: the locate command is not logged, only the failed lock is.
		StandIns.waitFor("command answered", () -> commands().size() == 1 && commands().get(0).getCommandState() == 2);
		assertEquals("车台不存在, 呼号错误", commands().get(0).getRetmsg());
		StandIns.waitFor("result notice", () -> notices() > 0);
		// Waiting for any notice and then requiring exactly one shows that the locate gave none.
		assertEquals(1, notices());
	}

	@Test
	public void historyComesInPagesUntilTheLastPage() throws Exception {
		StandIns.login("demo", "888888");
		WebSokectService service = StandIns.runStartedServices(WebSokectService.class);
		StandIns.waitFor("monitoring", () -> SysModel.gpsInfo != null);
		long now = System.currentTimeMillis();

		// A window 200 to 100 days back, where Store has no trip points, yields the no-history
		// broadcast.
		service.getHistoryGps(CALL_LETTER, now - 200 * DAY, now - 100 * DAY, false, 2001);
		StandIns.waitFor("no history", () -> broadcast(WebSokectService.ACTION_NO_HISTORY_FLAG));

		service.getHistoryGps(CALL_LETTER, now - 100 * DAY, now, false, 2001);
		StandIns.waitFor("first page", () -> broadcast(WebSokectService.ACTION_HISTORY_FLAG));
		// The first page holds 500 points and is not flagged as the last.
		assertEquals(500, SysModel.hisGpsList.size());
		assertFalse(broadcast(WebSokectService.ACTION_HISTORY_LASTPAGE_FLAG));
		service.getHistoryNextPage(CALL_LETTER, 2001);
		StandIns.waitFor("last page", () -> broadcast(WebSokectService.ACTION_HISTORY_LASTPAGE_FLAG));
		int points = 0;
		for (Store.Trip trip : Store.get().vehicleByCallLetter(CALL_LETTER).trips) {
			points += trip.points().size();
		}
		// After the single next-page request, the list holds every point of every Store trip, so
		// pages add to hisGpsList instead of replacing it.
		assertEquals(points, SysModel.hisGpsList.size());
	}

	@Test
	public void faultPushDropsBodyCodes() throws Exception {
		MainActivity main = StandIns.login("demo", "888888");
		StandIns.runStartedServices(WebSokectService.class);
		// Login first delivers two faults; the push below must replace them, not add to them.
		StandIns.waitFor("last faults", () -> SysModel.faultInfo != null && SysModel.faultInfo.size() == 2);
		List<String> codes = Store.get().vehicleByCallLetter(CALL_LETTER).faultCodes;
		codes.clear();
		codes.add("b0010");
		codes.add("P0171");
		codes.add("B1001");

		// Of the three pushed codes only P0171 must remain; both codes starting with b or B are
		// dropped, whatever their case.
		assertEquals(1, comcenter.pushFault(CALL_LETTER));
		StandIns.waitFor("pushed faults", () -> SysModel.faultInfo.size() == 1);
		assertEquals("P0171", SysModel.faultInfo.get(0).get("errorInfo"));
		TextView count = (TextView) main.findViewById(R.id.tabcar_examination_count_tv);
		StandIns.waitFor("fault count on the car tab", () -> "1".equals(count.getText().toString()));
	}

	// ------------------------------------------------------------------ helpers

	/** A copy (the list is synchronized), as the socket thread may add a broadcast meanwhile. */
	private List<Intent> broadcasts() {
		return new ArrayList<Intent>(shadowOf(app).getBroadcastIntents());
	}

	private boolean broadcast(String action) {
		for (Intent i : broadcasts()) {
			if (action.equals(i.getAction())) {
				return true;
			}
		}
		return false;
	}

	private int loginAcks() {
		int n = 0;
		for (Intent i : broadcasts()) {
			// Counts broadcasts with action com.seg.wstest whose short extra type is 8001; intents
			// without the extra read as 0 and are not counted.
			if ("com.seg.wstest".equals(i.getAction()) && i.getShortExtra("type", (short) 0) == 8001) {
				n++;
			}
		}
		return n;
	}

	private boolean logged(String message) {
		// Reads only log lines written under the application's package name as tag.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(app.getPackageName())) {
			if (message.equals(item.msg)) {
				return true;
			}
		}
		return false;
	}

	private int notices() {
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getAllNotifications().size();
	}

	private List<CommandItemBean> commands() {
		CommandDBManager db = new CommandDBManager(app);
		// A fresh manager is opened and closed on each call; passing null is relied on to return
		// every logged command.
		List<CommandItemBean> rows = db.getHisCommand(null);
		db.closeDB();
		return rows;
	}

	private static List<String> shown(MainActivity main) {
		List<String> texts = new ArrayList<String>();
		collect(main.getWindow().getDecorView(), texts);
		return texts;
	}

	private static void collect(View v, List<String> out) {
		// Only views actually shown count, so text on hidden tabs cannot satisfy a wait.
		if (v instanceof TextView && v.isShown()) {
			out.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				collect(g.getChildAt(i), out);
			}
		}
	}
}
