package com.sg.garrobex.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayItem;
import com.sg.garrobex.R;
import com.sg.garrobex.StandIns;
import com.sg.garrobex.activity.subActivity.CarUseInfoActivity;
import com.sg.garrobex.activity.subActivity.LoginActivity;
import com.sg.garrobex.activity.subActivity.MobileMapActivity;
import com.sg.garrobex.appengine.sys.SysModel;
import com.sg.garrobex.stub.Store;
import com.sg.garrobex.wbsocket.WebSokectService;

/** The main screen: vehicle choice, car tab, position tab, service banner, ICE polling. */
@RunWith(RobolectricTestRunner.class)
// the same sandbox as the other stand-in tests: one set of stand-ins and one Store per JVM
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainScreenTest {

	private WebSokectService socket;
	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		StandIns.start();
		// a fresh process: what logging out clears, and the caches it leaves
		SysModel.initSysInfo();
		SysModel.wheatherBean = null;
		SysModel.lastIceGpsInfo = null;
	}

	@After
	public void tearDown() throws Exception {
		// Null in tests that did not use loginDemo; otherwise the service came from
		// StandIns.runStartedServices, so onDestroy is called on it directly.
		if (socket != null) {
			socket.onDestroy();
		}
		Thread poller = main == null ? null : poller(main);
		if (poller != null) {
			// The poller's private setThreadRunning(false) is called by reflection, and the
			// interrupt then wakes it from its sleep between polls.
			Method stop = poller.getClass().getDeclaredMethod("setThreadRunning", boolean.class);
			stop.setAccessible(true);
			stop.invoke(poller, false);
			poller.interrupt();
		}
	}

	@Test
	public void titleShowsThePlateAndTheChooserSwitchesVehicles() throws Exception {
		main = loginDemo();
		TextView title = (TextView) main.findViewById(R.id.title_center_tv);
		assertEquals("粤A12345", title.getText().toString());
		// The login report reaches the Store from the app's own request thread, so it is waited
		// for rather than read at once.
		StandIns.waitFor("login report", () -> !Store.get().loginReports.isEmpty());
		JSONObject report = new JSONObject(Store.get().loginReports.get(0));
		assertEquals("2001", report.getString("customerId"));
		assertEquals(0, report.getInt("userType"));

		title.performClick();
		// The title click opens a list of the account's plates; item 1 is the second plate, with
		// vehicle id 30004 and call letter 13800000004.
		AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
		assertArrayEquals(new CharSequence[] { "粤A12345", "粤A66666" }, shadowOf(chooser).getItems());
		shadowOf(chooser).clickOnItem(1);
		// Runs the main looper so the choice has updated the title before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("粤A66666", title.getText().toString());
		assertEquals("30004", SysModel.getSelectedVehicleBean().getVehicleId());
		StandIns.waitFor("the chosen car's position", () -> SysModel.gpsInfo != null
				&& "13800000004".equals(SysModel.gpsInfo.getCallLetter()));
	}

	@Test
	public void vehicleListFailureAsksToLogInAgain() throws Exception {
		synchronized (Store.get()) {
			// Removes every vehicle of customer 2001, the demo account, so the vehicle list comes
			// back empty.
			Store.get().vehicles.removeIf(v -> v.customerId == 2001L);
		}
		// Logs in by hand rather than through StandIns.login, which waits until a vehicle is
		// selected and would time out here.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.userNameEditText)).setText("demo");
		((EditText) login.findViewById(R.id.pwdEditText)).setText("888888");
		login.findViewById(R.id.loginBtn).performClick();
		StandIns.waitFor("main screen", () -> shadowOf(login).peekNextStartedActivity() != null);
		main = Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
		StandIns.waitFor("alert", () -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& "未获取到车辆信息，请您尝试重新登录".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
		// The title keeps its placeholder because no vehicle is ever chosen.
		assertEquals("正在获取...", ((TextView) main.findViewById(R.id.title_center_tv)).getText().toString());
	}

	@Test
	public void weeklyFuelRankPopsUpAndHidesItself() throws Exception {
		main = loginDemo();
		View pop = main.findViewById(R.id.start_pop_view);
		// The popup is shown and later hidden on the main looper's clock, which waitFor moves on
		// 100 ms a turn.
		StandIns.waitFor("rank popup", () -> pop.getVisibility() == View.VISIBLE);
		String oil = ((TextView) main.findViewById(R.id.fuelConsumptionNum)).getText().toString();
		assertTrue(oil, oil.matches("您的车辆在本周平均百公里油耗为[0-9.]+L"));
		String rank = ((TextView) main.findViewById(R.id.pop_text)).getText().toString();
		assertTrue(rank, rank.matches("您的平均百公里油耗击败了全国\\d+%同车型用户"));
		StandIns.waitFor("popup gone", () -> pop.getVisibility() == View.GONE);
	}

	@Test
	public void carTabShowsStateAddressWeatherScoreAndPullDownFetchesAgain() throws Exception {
		main = loginDemo();
		chooseSecondCar(main);
		// row returns null until the list has that many rows, so the condition checks for null
		// before reading the text.
		StandIns.waitFor("weather", () -> row(main, 0) != null && "深圳,25℃~18℃".equals(row(main, 0).getText().toString()));
		assertNotNull("weather icon", row(main, 0).getCompoundDrawables()[0]);
		StandIns.waitFor("state", () -> row(main, 1).getText().toString().contains("车辆设防"));
		assertEquals(SysModel.gpsInfo.getReferPosition().getPosition(), row(main, 2).getText().toString());
		assertEquals(View.VISIBLE, main.findViewById(R.id.tab_car_score_view).getVisibility());
		String score = ((TextView) main.findViewById(R.id.tabcar_score_tv)).getText().toString();
		// The score must lie in 80..100, and the description repeats it: a score of 92 must read
		// 击败了全国92%同类型汽车.
		assertTrue(score, Integer.parseInt(score) >= 80 && Integer.parseInt(score) <= 100);
		assertEquals("击败了全国" + score + "%同类型汽车",
				((TextView) main.findViewById(R.id.tabcar_rating_descib_tv)).getText().toString());

		synchronized (Store.get()) {
			Store.Vehicle car = Store.get().vehicleByCallLetter("13800000004");
			// lat is in millionths of a degree (it is compared with getLatitudeE6 below), so
			// adding 10000 moves the car 0.01 degree; unlocking turns the state text from 设防 to
			// 撤防.
			car.locked = false;
			car.lat += 10000;
			car.gpsTime = System.currentTimeMillis();
		}
		// The drag on the refresh root stands for the user's pull-to-refresh, which fetches state
		// and position again.
		pullDown(main.findViewById(R.id.refresh_root));
		StandIns.waitFor("refreshed state", () -> row(main, 1).getText().toString().contains("车辆撤防"));
		assertEquals("22.550503,113.934528", SysModel.gpsInfo.getReferPosition().getPosition());
		assertEquals(SysModel.gpsInfo.getReferPosition().getPosition(), row(main, 2).getText().toString());
		assertTrue(((TextView) main.findViewById(R.id.pulldown_elastic_time)).getText().toString().startsWith("上次刷新时间："));
	}

	@Test
	public void positionTabShowsTheCarOnTheMapWithTheLastTrip() throws Exception {
		main = loginDemo();
		chooseSecondCar(main);
		// The last trip is loaded in the background after the car is chosen, so it is waited for
		// before the tab switch.
		StandIns.waitFor("last trip", () -> SysModel.travelInfo != null);
		main.findViewById(R.id.radio_postion).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The position tab is pager page 1; the car tab is 0 and the service tab 2.
		assertEquals(1, ((ViewPager) main.findViewById(R.id.tabpager)).getCurrentItem());

		Store.Vehicle car = Store.get().vehicleByCallLetter("13800000004");
		OverlayItem marker = carMarker((MapView) main.findViewById(R.id.main_map_view));
		assertNotNull("car marker", marker);
		assertEquals(car.lat, marker.getPoint().getLatitudeE6());
		assertEquals(car.lng, marker.getPoint().getLongitudeE6());

		// The latest trip is the one with the greatest startTime; on a tie the earlier list entry
		// is kept.
		Store.Trip last = car.trips.get(0);
		for (Store.Trip t : car.trips) {
			if (t.startTime > last.startTime) {
				last = t;
			}
		}
		assertEquals(View.VISIBLE, main.findViewById(R.id.top_view).getVisibility());
		assertEquals(new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss").format(new Date(last.startTime)),
				((TextView) main.findViewById(R.id.fireontime)).getText().toString());
		assertEquals(String.valueOf(last.distance / 1000), ((TextView) main.findViewById(R.id.milageCastEdit)).getText().toString());

		// Empties the queue of activities started earlier, so each getNextStartedActivity below
		// returns the one its click just started.
		drainStarted();
		main.findViewById(R.id.his_butn).performClick();
		assertEquals(CarUseInfoActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		main.findViewById(R.id.guide_btn).performClick();
		// The navigation button starts an intent aimed at the Baidu Maps app package.
		assertEquals("com.baidu.BaiduMap", shadowOf(main).getNextStartedActivity().getPackage());
	}

	@Test
	public void serviceBannerTurnsItsPagesRound() throws Exception {
		main = loginDemo();
		main.findViewById(R.id.radio_service).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, ((ViewPager) main.findViewById(R.id.tabpager)).getCurrentItem());
		ViewPager banner = (ViewPager) main.findViewById(R.id.main_viewfliper);
		// The banner turns by itself on the looper clock; waiting for 1, 2, 3 and then 0 shows
		// that it wraps from the fourth page back to the first.
		for (int page : new int[] { 1, 2, 3, 0 }) {
			StandIns.waitFor("banner page " + page, () -> banner.getCurrentItem() == page);
		}
	}

	@Test
	public void iceAccountPollShowsTheStorePositionOnTheCarTab() throws Exception {
		// No services are run for this account; the car tab is filled by the activity's poll
		// thread, the one tearDown stops.
		main = StandIns.login("icedemo", "666666");
		assertEquals("京A88888", ((TextView) main.findViewById(R.id.title_center_tv)).getText().toString());
		// The first poll fills the address row with the Store's address for call letter
		// 13800000003.
		StandIns.waitFor("first poll", () -> row(main, 2) != null && "北京市东城区东长安街".equals(row(main, 2).getText().toString()));
		assertTrue(row(main, 1).getText().toString().contains("车门已上锁"));

		synchronized (Store.get()) {
			Store.Vehicle car = Store.get().vehicleByCallLetter("13800000003");
			car.address = "北京市西城区西长安街";
			car.locked = false;
		}
		// the poller sleeps 30 s between polls: waking it stands for that time passing
		poller(main).interrupt();
		StandIns.waitFor("next poll", () -> "北京市西城区西长安街".equals(row(main, 2).getText().toString()));
		assertTrue(row(main, 1).getText().toString().contains("车门没上锁"));
	}

	@Test
	public void iceAccountSeesItsCarOnTheFullMapAndNoTripHistory() throws Exception {
		main = StandIns.login("icedemo", "666666");
		// The first poll sets lastIceGpsInfo, so the map screen opened below has a fix to show.
		StandIns.waitFor("first poll", () -> SysModel.lastIceGpsInfo != null);
		main.findViewById(R.id.his_butn).performClick();
		CarUseInfoActivity trips = Robolectric.buildActivity(CarUseInfoActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		// The trip query fails for this account, which shows the toast and the hint view instead
		// of a list.
		assertEquals("查询失败", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, trips.findViewById(R.id.hint_content).getVisibility());
		trips.findViewById(R.id.title_back_butn).performClick();
		assertTrue(trips.isFinishing());

		main.findViewById(R.id.locate_btn).performClick();
		MobileMapActivity map = Robolectric.buildActivity(MobileMapActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		MapView mapView = (MapView) map.findViewById(R.id.mobile_map_view);
		Store.Vehicle car = Store.get().vehicleByCallLetter("13800000003");
		// Allows one millionth of a degree of difference between the stored latitude and the
		// marker's.
		assertEquals(car.lat, carMarker(mapView).getPoint().getLatitudeE6(), 1);
		synchronized (Store.get()) {
			car.lat += 10000;
		}
		// The real-time button asks for a fresh position; the wait checks that the marker has
		// moved 0.01 degree to the Store's new latitude.
		map.findViewById(R.id.real_surv_butn).performClick();
		StandIns.waitFor("the next poll", () -> Math.abs(carMarker(mapView).getPoint().getLatitudeE6() - car.lat) <= 1);
	}

	/** The map's one-item overlay: the car. */
	private static OverlayItem carMarker(MapView map) {
		// If several one-item overlays exist, the last one in the list wins; null if there are
		// none.
		OverlayItem marker = null;
		for (Overlay o : map.getOverlays()) {
			if (o instanceof ItemizedOverlay && ((ItemizedOverlay<?>) o).size() == 1) {
				marker = ((ItemizedOverlay<?>) o).getItem(0);
			}
		}
		return marker;
	}

	/** Logs in to the DaPingTai demo account and runs the socket service the main screen starts. */
	private MainActivity loginDemo() throws Exception {
		MainActivity activity = StandIns.login("demo", "888888");
		// Kept in the field so tearDown can destroy it.
		socket = StandIns.runStartedServices(WebSokectService.class);
		StandIns.waitFor("the car's position", () -> SysModel.gpsInfo != null);
		return activity;
	}

	/** Picks 粤A66666 (a new-model terminal) in the title chooser. */
	private static void chooseSecondCar(MainActivity activity) throws Exception {
		activity.findViewById(R.id.title_center_tv).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		StandIns.waitFor("the chosen car's position", () -> SysModel.gpsInfo != null
				&& "13800000004".equals(SysModel.gpsInfo.getCallLetter()));
	}

	/** Row of the car tab's info list: 0 weather, 1 state, 2 address. */
	private static TextView row(MainActivity activity, int index) {
		ListView list = (ListView) activity.findViewById(R.id.carinfo_top_list);
		// Null until the adapter holds index+1 rows, which lets waitFor conditions call this
		// before the list is filled.
		if (list == null || list.getAdapter() == null || list.getAdapter().getCount() <= index) {
			return null;
		}
		return (TextView) list.getAdapter().getItem(index);
	}

	/** A finger drags the content down well past the header and lets go. */
	private static void pullDown(View view) {
		long t = SystemClock.uptimeMillis();
		// Down at y 10, then moves to 60, 400 and 900 px, 20 ms apart, all at x 50; the up event
		// follows at 900 px after 100 ms.
		float[] ys = { 10, 60, 400, 900 };
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE };
		for (int i = 0; i < ys.length; i++) {
			MotionEvent e = MotionEvent.obtain(t, t + i * 20, actions[i], 50, ys[i], 0);
			view.dispatchTouchEvent(e);
			e.recycle();
		}
		MotionEvent up = MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 50, 900, 0);
		view.dispatchTouchEvent(up);
		up.recycle();
	}

	private void drainStarted() {
		// getNextStartedActivity removes each entry it returns, so the loop ends once the queue is
		// empty.
		while (shadowOf(main).getNextStartedActivity() != null) {
		}
	}

	private static Thread poller(MainActivity activity) throws Exception {
		// Reads the activity's private queryLastGpsThread field by reflection.
		Field f = MainActivity.class.getDeclaredField("queryLastGpsThread");
		f.setAccessible(true);
		return (Thread) f.get(activity);
	}
}
