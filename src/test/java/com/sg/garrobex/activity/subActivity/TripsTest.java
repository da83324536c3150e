/*
 * Drives the trip list, the history and live map, the oil correction screen and the alarm list in
 * Robolectric while logged in as the demo account, checking each screen against what the Store
 * holds for vehicle 30001. setUp starts the StandIns, logs in, runs the started WebSokectService
 * and waits for a live GPS status, so each test begins on a MainActivity with a fresh
 * SysModel.gpsInfo. Screens are built from the Intent the previous screen started. The helpers
 * storeTrips, storeAlarms, rowStart and shownAlarms turn Store data and adapter rows into strings
 * and maps that can be compared directly.
 */
package com.sg.garrobex.activity.subActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.PopupOverlay;
import com.sg.garrobex.R;
import com.sg.garrobex.StandIns;
import com.sg.garrobex.activity.MainActivity;
import com.sg.garrobex.appengine.sys.SysModel;
import com.sg.garrobex.stub.Store;
import com.sg.garrobex.view.CalendarView;
import com.sg.garrobex.view.ViewRulesTest;
import com.sg.garrobex.view.adapter.XListView;
import com.sg.garrobex.wbsocket.WebSokectService;

/** Trip history and correction, the full map, the alarm list, logged in as demo against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class TripsTest {

	/**
	 * The logged-in main screen from setUp; tests click its buttons and read the Intents it
	 * starts.
	 */
	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		StandIns.start();
		// Cleared before login so the wait below only passes once the socket service has delivered
		// a status in this test, not one left in the static field by an earlier test.
		SysModel.gpsInfo = null;
		main = StandIns.login("demo", "888888");
		// The login starts the socket service, but Robolectric only records a started service;
		// runStartedServices runs it, and only then can a live status arrive.
		StandIns.runStartedServices(WebSokectService.class);
		StandIns.waitFor("live status", () -> SysModel.gpsInfo != null);
	}

	/** Opens the trip list from the position tab's history button, as the app does. */
	private CarUseInfoActivity openTripList() throws Exception {
		// The click only records the started Intent; the test then builds CarUseInfoActivity from
		// it through its full lifecycle.
		main.findViewById(R.id.his_butn).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		final CarUseInfoActivity list = Robolectric.buildActivity(CarUseInfoActivity.class, intent).setup().get();
		// The progress bar turning GONE is taken as the sign that the trip query has answered and
		// the adapter is filled.
		StandIns.waitFor("trip list", () -> list.findViewById(R.id.title_progress_bar).getVisibility() == View.GONE);
		return list;
	}

	/**
	 * Trips of vehicle 30001 lying wholly inside [from, to]; a trip that starts before from or
	 * ends after to is left out. The order is the Store's own, which the first test treats as
	 * newest first.
	 */
	private static List<Store.Trip> storeTrips(long from, long to) {
		List<Store.Trip> trips = new ArrayList<Store.Trip>();
		for (Store.Trip t : Store.get().vehicleById("30001").trips) {
			if (t.startTime >= from && t.endTime <= to) {
				trips.add(t);
			}
		}
		return trips;
	}

	/**
	 * Start-time text of a data row. An XListView's adapter counts its header views, so data row 0
	 * sits at position getHeaderViewsCount(); the view is built fresh with no convert view.
	 */
	private static String rowStart(XListView listView, int row) {
		ListAdapter adapter = listView.getAdapter();
		View v = adapter.getView(row + listView.getHeaderViewsCount(), null, listView);
		return ((TextView) v.findViewById(R.id.fireontime)).getText().toString();
	}

	@Test
	public void tripListShowsTheStoreTripsAndTheCalendarPicksADay() throws Exception {
		final CarUseInfoActivity list = openTripList();
		XListView listView = (XListView) list.findViewById(R.id.list_view);
		SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		// all of them, newest first
		List<Store.Trip> all = storeTrips(0, System.currentTimeMillis());
		// Every Store trip up to now must be listed, and row 0 must show the first Store trip's
		// start, formatted to minutes as the row shows it.
		assertEquals(all.size(), list.carHistoryInfoAdapter.getCount());
		assertEquals(fmt.format(new Date(all.get(0).startTime)), rowStart(listView, 0));

		// the filter: four days ago in the calendar popup
		list.findViewById(R.id.title_right_butn).performClick();
		// The calendar popup is the activity's pop field; its content view holds the month arrows
		// and the CalendarView.
		View content = list.pop.getContentView();
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DATE, -4);
		// When four days ago falls in the previous month (today being the 1st to 4th), the popup
		// is first paged back one month, or the tap would land on a day of the current month.
		if (day.get(Calendar.MONTH) != Calendar.getInstance().get(Calendar.MONTH)) {
			content.findViewById(R.id.calendarLeft).performClick();
		}
		final CalendarView calendar = (CalendarView) content.findViewById(R.id.calendar);
		// Tapping needs laid-out cells, so the test waits for the view to get a width.
		StandIns.waitFor("calendar", () -> calendar.getWidth() > 0);
		ViewRulesTest.tapDay(calendar, day);
		// Choosing a day closes the popup and reloads the list for that day.
		StandIns.waitFor("one day's trips", () -> !list.pop.isShowing());
		day.set(Calendar.HOUR_OF_DAY, 0);
		day.set(Calendar.MINUTE, 0);
		day.set(Calendar.SECOND, 0);
		// The window runs from that midnight to one millisecond before the next, so trips are
		// counted for one day only; the Store must hold exactly one trip in it.
		List<Store.Trip> trips = storeTrips(day.getTimeInMillis(), day.getTimeInMillis() + 24 * 3600 * 1000L - 1);
		assertEquals(1, trips.size());
		assertEquals(1, list.carHistoryInfoAdapter.getCount());
		assertEquals(fmt.format(new Date(trips.get(0).startTime)), rowStart(listView, 0));
	}

	@Test
	public void aTripOpensOnTheMapWithItsLineAndEnds() throws Exception {
		CarUseInfoActivity list = openTripList();
		XListView listView = (XListView) list.findViewById(R.id.list_view);
		// The first data row, past the header views.
		View row = listView.getAdapter().getView(listView.getHeaderViewsCount(), null, listView);
		// The row's detail part is hidden until the toggle is pressed; the map button sits inside
		// it.
		row.findViewById(R.id.hide_content_butn).performClick();
		assertEquals(View.VISIBLE, row.findViewById(R.id.detail_content_view).getVisibility());
		row.findViewById(R.id.car_detail_butn).performClick();
		Intent intent = shadowOf(list).getNextStartedActivity();
		final MobileMapActivity map = Robolectric.buildActivity(MobileMapActivity.class, intent).setup().get();
		// The map is taken as ready once the line overlay exists and the loading bar is gone.
		StandIns.waitFor("track", () -> map.lineOverlay != null
				&& map.findViewById(R.id.title_progress_bar).getVisibility() == View.GONE);

		// the newest trip comes first
		Store.Trip trip = Store.get().vehicleById("30001").trips.get(0);
		// The history title, and the whole track of that trip: hisGpsList holds one entry per
		// Store point and ends at the trip's end.
		assertEquals("历史轨迹", map.titleTv.getText().toString());
		assertTrue(map.mMapView.getOverlays().contains(map.lineOverlay));
		assertEquals(trip.points().size(), SysModel.hisGpsList.size());
		assertEquals(trip.endLat, SysModel.hisGpsList.get(SysModel.hisGpsList.size() - 1).getBaseInfo().getLat());
		// The history overlay holds two markers, item 0 at the start and item 1 at the end; Store
		// coordinates are compared directly with the E6 integer values of the points.
		assertEquals(2, map.hisOverlay.size());
		assertEquals(trip.startLat, map.hisOverlay.getItem(0).getPoint().getLatitudeE6());
		assertEquals(trip.endLng, map.hisOverlay.getItem(1).getPoint().getLongitudeE6());
	}

	@Test
	public void theRealTimeMapShowsTheCarAndATapShowsItsAddress() throws Exception {
		main.findViewById(R.id.locate_btn).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		MobileMapActivity map = Robolectric.buildActivity(MobileMapActivity.class, intent).setup().get();
		// Opened from the locate button, the same activity shows the real-time title and a single
		// car marker at the vehicle's Store position.
		assertEquals("实时监控", map.titleTv.getText().toString());
		assertEquals(1, map.carOverlay.size());
		Store.Vehicle car = Store.get().vehicleById("30001");
		assertEquals(car.lat, map.carOverlay.getItem(0).getPoint().getLatitudeE6());

		// the car is at the map's centre
		MapView view = map.mMapView;
		// A tap at the map's centre hits the car marker.
		ViewRulesTest.tap(view, view.getWidth() / 2, view.getHeight() / 2);
		assertTrue(map.popOverlay.isShowing());
		// PopupOverlay keeps its shown view in the private field popView; reflection reads it to
		// reach the bubble text.
		Field shown = PopupOverlay.class.getDeclaredField("popView");
		shown.setAccessible(true);
		TextView bubble = (TextView) ((View) shown.get(map.popOverlay)).findViewById(R.id.map_bubbleText);
		// The bubble must contain the position in degrees, the E6 values divided by 1e6 to six
		// places: a lat of 23123456 gives 23.123456.
		assertTrue(bubble.getText().toString(), bubble.getText().toString()
				.contains(String.format("位置：%.6f,%.6f", car.lat / 1e6, car.lng / 1e6)));

		// Back on the map starts MainActivity, which the next started Intent shows.
		map.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(MainActivity.class.getName(), shadowOf(map).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aCorrectionWithTwoNumbersReachesTheStoreAndAnEmptyOneIsRefused() throws Exception {
		// as CarHistoryListAdapter.correctOil builds it; nothing in the app calls that, so the host starts it
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), OilCorrectActivity.class);
		// Extras as the adapter builds them: the reported mileage, the reported oil and the
		// mileage record id.
		intent.putExtra("EXTRA_REPORTED_MILLEGE", 120.0);
		intent.putExtra("EXTRA_REPORTED_OIL", 10.0);
		intent.putExtra("EXTRA_MILLEGE_ID", 7L);
		OilCorrectActivity act = Robolectric.buildActivity(OilCorrectActivity.class, intent).setup().get();
		// The reported oil comes from the extra and is shown with one decimal place.
		assertEquals("上报油耗：10.0升", act.reportOilTv.getText().toString());

		act.correctMillegeEdt.setText("126");
		// Only the mileage is filled, so the save is refused with a toast and nothing reaches the
		// Store.
		act.findViewById(R.id.modify_save_butn).performClick();
		assertEquals("请先输入校准后的值", ShadowToast.getTextOfLatestToast());
		assertTrue(Store.get().corrections.isEmpty());

		act.correctOilEdt.setText("9.5");
		act.findViewById(R.id.modify_save_butn).performClick();
		// With both values filled the correction is sent and stored asynchronously, hence the
		// wait.
		StandIns.waitFor("correction", () -> !Store.get().corrections.isEmpty());
		Store.Correction c = Store.get().corrections.get(0);
		// The vehicle id is the selected car's, since the Intent carries none; the reported
		// mileage comes from the extra and the real values from the two fields.
		assertEquals("30001", c.vehicleId);
		assertEquals(120.0, c.reportMileage, 0);
		assertEquals(126.0, c.realMileage, 0);
		assertEquals(9.5, c.realOil, 0);
	}

	/** The Store's alarms of the selected vehicle on that day: type -> times, in time order. */
	private static Map<String, List<String>> storeAlarms(Calendar day) {
		// Cloned so that clearing the time fields leaves the caller's day unchanged, which the
		// alarm test keeps moving.
		Calendar from = (Calendar) day.clone();
		from.set(Calendar.HOUR_OF_DAY, 0);
		from.set(Calendar.MINUTE, 0);
		from.set(Calendar.SECOND, 0);
		from.set(Calendar.MILLISECOND, 0);
		List<Store.Alarm> alarms = new ArrayList<Store.Alarm>();
		for (Store.Alarm a : Store.get().alarms) {
			// Keeps vehicle 30001's alarms in the half-open window [midnight, next midnight).
			if (a.vehicleId.equals("30001") && a.time >= from.getTimeInMillis()
					&& a.time < from.getTimeInMillis() + 24 * 3600 * 1000L) {
				alarms.add(a);
			}
		}
		// Sorted by time before grouping, so each type's list is in time order and types enter the
		// map in the order of their first alarm.
		alarms.sort((a, b) -> Long.compare(a.time, b.time));
		// Times with seconds, the format the alarm rows show.
		SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Map<String, List<String>> byType = new LinkedHashMap<String, List<String>>();
		for (Store.Alarm a : alarms) {
			byType.computeIfAbsent(a.name, k -> new ArrayList<String>()).add(fmt.format(new Date(a.time)));
		}
		return byType;
	}

	/** The groups and times the alarm list shows. */
	private static Map<String, List<String>> shownAlarms(AlarmListActivity act) {
		ExpandableListView list = act.resultListView;
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		Map<String, List<String>> shown = new LinkedHashMap<String, List<String>>();
		// Each group view and child view is built fresh from the adapter rather than read from the
		// screen, so collapsed groups are read too.
		for (int g = 0; g < adapter.getGroupCount(); g++) {
			View group = adapter.getGroupView(g, false, null, list);
			List<String> times = new ArrayList<String>();
			for (int c = 0; c < adapter.getChildrenCount(g); c++) {
				View child = adapter.getChildView(g, c, false, null, list);
				times.add(((TextView) child.findViewById(R.id.alarm_time)).getText().toString());
			}
			// Each group's count label must equal its number of children.
			assertEquals(String.valueOf(times.size()), ((TextView) group.findViewById(R.id.alarm_count)).getText().toString());
			shown.put(((TextView) group.findViewById(R.id.alarm_type)).getText().toString(), times);
		}
		return shown;
	}

	@Test
	public void theAlarmListShowsADaysAlarmsByTypeAndMovesByDay() throws Exception {
		// Cleared so no alarm list from an earlier test is held in the static field when the
		// screen opens.
		SysModel.alarmInfoList = null;
		final AlarmListActivity act = Robolectric.buildActivity(AlarmListActivity.class).setup().get();
		StandIns.waitFor("alarms", () -> act.findViewById(R.id.title_progress_bar).getVisibility() == View.GONE);
		Calendar day = Calendar.getInstance();
		// Map.equals ignores key order, so this checks the set of alarm types and each type's
		// times in order, but not the order of the groups.
		assertEquals(storeAlarms(day), shownAlarms(act));

		// The previous-day button reloads, and the progress bar going GONE again marks the answer.
		act.findViewById(R.id.cost_prevoius_butn).performClick();
		StandIns.waitFor("the day before", () -> act.findViewById(R.id.title_progress_bar).getVisibility() == View.GONE);
		day.add(Calendar.DATE, -1);
		Map<String, List<String>> expected = storeAlarms(day);
		// The Store must hold alarms on the day before, or the comparison would pass on two empty
		// maps.
		assertFalse(expected.isEmpty());
		assertEquals(expected, shownAlarms(act));
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(day.getTime()),
				((TextView) act.findViewById(R.id.curr_date_tv)).getText().toString());
		assertEquals(View.VISIBLE, act.resultListView.getVisibility());

		// left and opened again: today's label over today's alarms, not the day viewed last
		act.findViewById(R.id.title_back_butn).performClick();
		// A new instance opened after leaving must start at today again, not at the day the first
		// instance last showed.
		final AlarmListActivity again = Robolectric.buildActivity(AlarmListActivity.class).setup().get();
		StandIns.waitFor("today's alarms", () -> again.findViewById(R.id.title_progress_bar).getVisibility() == View.GONE);
		// day was moved back once, so one step forward is today.
		day.add(Calendar.DATE, 1);
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(day.getTime()),
				((TextView) again.findViewById(R.id.curr_date_tv)).getText().toString());
		assertEquals(storeAlarms(day), shownAlarms(again));
	}
}
