/*
 * Drives the fuel and chart activities under Robolectric and checks the figures they show against
 * trips the test writes into the shared Store before logging in. setUp rewrites the first
 * vehicle's recent trips, clears the static SysModel fields the screens read, logs in, and waits
 * until the socket service has delivered GPS and travel info. Each test then opens screens through
 * Intents and polls their views with StandIns.waitFor, because the answers arrive asynchronously.
 * Expected values are derived from the laid-out trips, such as 37 km and 2.96 L today, and from
 * per-province price strings listed in the order of the four price rings.
 */
package com.sg.garrobex.activity.subActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.achartengine.GraphicalView;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sg.garrobex.R;
import com.sg.garrobex.StandIns;
import com.sg.garrobex.activity.citylist.CityList;
import com.sg.garrobex.appengine.sys.SysModel;
import com.sg.garrobex.stub.Store;
import com.sg.garrobex.tools.CommonTool;
import com.sg.garrobex.view.DisplayItemView;
import com.sg.garrobex.view.OilRingView;
import com.sg.garrobex.wbsocket.WebSokectService;

/**
 * The fuel screen (prices, today's trips, city picker, price upload, environment and evaluation
 * tabs) and the chart screen, logged in as demo against the stand-ins. The demo car's recent trips
 * are laid out first: two today (18 km + 19 km, 1.44 L + 1.52 L, top 95 km/h) and two yesterday
 * (20 km + 21 km, 1.60 L + 1.68 L, top 102 km/h, 40 + 30 minutes); none else in the last week.
 */
@RunWith(RobolectricTestRunner.class)
public class FuelTest {

	/**
	 * The first vehicle in the Store; setUp rewrites its trip list, and the upload tests read its
	 * customPrices back.
	 */
	private Store.Vehicle car;

	@Before
	public void setUp() throws Exception {
		StandIns.start();
		// Store is changed under its own monitor, the same lock every Store read in these tests
		// takes.
		synchronized (Store.get()) {
			car = Store.get().vehicles.get(0);
			// Trips are laid out before login and before the socket service runs, so every answer
			// after login is built from them.
			layOutTrips();
		}
		// These SysModel fields are static and outlive a test. Nulling them means the wait below
		// passes only on values this test's socket delivered, and no screen starts with the
		// previous test's city, province or price.
		SysModel.gpsInfo = null;
		SysModel.travelInfo = null;
		SysModel.currentSelectCity = null;
		SysModel.selectProVince = null;
		SysModel.oilType = -1;
		SysModel.oilPrice = 0;
		SysModel.weekStaticResult = null;
		SysModel.monthStaticResult = null;
		StandIns.login("demo", "888888");
		StandIns.runStartedServices(WebSokectService.class);
		StandIns.waitFor("last info over the socket", () -> SysModel.gpsInfo != null && SysModel.travelInfo != null);
	}

	/**
	 * Needs at least four trips on the vehicle, since subList(0, 4) throws otherwise.
	 */
	private void layOutTrips() {
		long now = System.currentTimeMillis();
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(now);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		// Local midnight of the current date. Below, yesterday is found by going back one calendar
		// day, not by subtracting 24 hours.
		final long today = c.getTimeInMillis();
		c.add(Calendar.DAY_OF_MONTH, -1);
		long yesterday = c.getTimeInMillis();
		// Copied into a new list because subList is a view of car.trips, and the removeIf below
		// changes that list structurally. The four Trip objects survive even if removeIf drops
		// them, and are re-added with new times.
		List<Store.Trip> recent = new ArrayList<Store.Trip>(car.trips.subList(0, 4));
		// Drops every trip that started less than seven days before today's midnight or later.
		// After this, only the four laid out below count for today, yesterday and this week.
		car.trips.removeIf(t -> t.startTime >= today - 7 * 24 * 3600 * 1000L);
		// the screen asks from today's 00:00:00 (its milliseconds left as they are) up to now
		long start = Math.max(today + 1000, now - 3600 * 1000L);
		// The today trips run from one hour ago to 20 minutes ago, clamped so they never start
		// before today or end before they start. At 00:30, for example, now minus one hour is
		// 23:30 yesterday, so start is 00:00:01 and end is max(00:00:01, 00:10) = 00:10.
		long end = Math.max(start, now - 1200 * 1000L);
		// Both today trips share one window; 950 is the 95.0 km/h top speed asserted later.
		trip(recent.get(0), start, end, 18000, 950);
		trip(recent.get(1), start, end, 19000, 950);
		// 08:00 to 08:40 yesterday (40 minutes) and 18:00 to 18:30 (30 minutes) add up to the
		// 1时10分 the chart screen shows, with 41 km and 3.28 L.
		trip(recent.get(2), yesterday + 8 * 3600 * 1000L, yesterday + (8 * 60 + 40) * 60 * 1000L, 20000, 950);
		trip(recent.get(3), yesterday + 18 * 3600 * 1000L, yesterday + (18 * 60 + 30) * 60 * 1000L, 21000, 1020);
	}

	/**
	 * Sets times, distance in metres and top speed, and derives fuel at 8 L per 100 km with
	 * integer arithmetic: 18000 * 8 / 1000 gives 144, which appears as 1.44 L. The trip is then
	 * appended to car.trips.
	 */
	private void trip(Store.Trip t, long start, long end, int metres, int maxSpeed) {
		t.startTime = start;
		t.endTime = end;
		t.distance = metres;
		t.totalOil = metres * 8 / 1000;
		t.maxSpeed = maxSpeed;
		car.trips.add(t);
	}

	/** Nobody in the app starts the fuel screen; the host starts it with an Intent. */
	private static ActivityController<EnergyConsuptionActivity> openFuelScreen() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), EnergyConsuptionActivity.class);
		// setup() takes the activity through create, start and resume.
		return Robolectric.buildActivity(EnergyConsuptionActivity.class, intent).setup();
	}

	/**
	 * Child 0 of a DisplayItemView holds the value and child 1 the label, as label() and the
	 * 本周总油耗(L) check show.
	 */
	private static String item(Activity a, int id) {
		return ((TextView) ((DisplayItemView) a.findViewById(id)).getChildAt(0)).getText().toString();
	}

	private static String label(Activity a, int id) {
		return ((TextView) ((DisplayItemView) a.findViewById(id)).getChildAt(1)).getText().toString();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Joins the four rings' value texts with spaces in ring order 0 to 3. Ring 1 is the 93# price
	 * the cost checks use, e.g. 7.62 in "7.1 7.62 8.13 7.36".
	 */
	private static String prices(Activity a) {
		return ((OilRingView) a.findViewById(R.id.priceView0)).getValueText() + " "
				+ ((OilRingView) a.findViewById(R.id.priceView1)).getValueText() + " "
				+ ((OilRingView) a.findViewById(R.id.priceView2)).getValueText() + " "
				+ ((OilRingView) a.findViewById(R.id.priceView3)).getValueText();
	}

	/** The fuel screen's 当日 figures: mileage, litres, drive time, top speed, cost. */
	private static String today(Activity a) {
		return item(a, R.id.total_curr_day_millege) + " " + item(a, R.id.total_currday_oil_item) + " "
				+ item(a, R.id.total_driver_time_length_item) + " " + item(a, R.id.top_speed_item) + " "
				+ item(a, R.id.total_currday_money);
	}

	/**
	 * Builds the expected cost string: the float price is widened to double, so 7.62f carries its
	 * float rounding into the product before CommonTool.formateDouble formats it.
	 */
	private static String money(double litres, float price) {
		return String.valueOf(CommonTool.formateDouble(price * litres));
	}

	@Test
	public void fuelScreenShowsTodaysTripsAtTheLocatedProvincesPriceAndAPickedCitysPrices() throws Exception {
		ActivityController<EnergyConsuptionActivity> controller = openFuelScreen();
		final EnergyConsuptionActivity a = controller.get();
		// 深圳 (the location stand-in) lies in 广东省; the car burns 93#
		StandIns.waitFor("广东 prices", () -> prices(a).equals("7.1 7.62 8.13 7.36"));
		// Today is 18 + 19 = 37.0 km and 1.44 + 1.52 = 2.96 L, so 2.96 / 37 * 100 = 8.0 L per 100
		// km.
		StandIns.waitFor("today's trips", () -> item(a, R.id.total_curr_day_millege).equals("37.0"));
		assertEquals("深圳", text(a, R.id.title_right_butn));
		assertEquals("2.96", item(a, R.id.total_currday_oil_item));
		assertEquals("95.0", item(a, R.id.top_speed_item));
		assertEquals("8.0", item(a, R.id.oilCostPerHundredView));
		// Today's cost uses the 93# ring price, 7.62.
		assertEquals(money(2.96, 7.62f), item(a, R.id.total_currday_money));

		// The city title button starts CityList rather than changing the fuel screen itself.
		a.findViewById(R.id.title_right_butn).performClick();
		Intent pick = shadowOf(a).getNextStartedActivity();
		assertEquals(CityList.class.getName(), pick.getComponent().getClassName());
		// The fuel screen is paused and stopped while CityList covers it, and restarted below so
		// its return path runs.
		controller.pause().stop();
		CityList cities = Robolectric.buildActivity(CityList.class, pick).setup().get();
		ListView list = (ListView) cities.findViewById(R.id.city_list_view);
		int hangzhou = -1;
		// Finds the 杭州市 row by rendering every row. There is no break, so the last match wins, and
		// the index stays -1 if nothing matches.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if ("杭州市".equals(((TextView) row).getText().toString())) {
				hangzhou = i;
			}
		}
		shadowOf(list).performItemClick(hangzhou);
		// Picking a row finishes CityList.
		assertTrue(cities.isFinishing());
		controller.restart().start().resume();
		// 杭州市 lies in 浙江省
		StandIns.waitFor("浙江 prices", () -> prices(a).equals("7.06 7.56 8.04 7.37"));
		assertEquals("杭州市", text(a, R.id.title_right_butn));
		// The same 2.96 L, now at 浙江's 93# price of 7.56.
		assertEquals(money(2.96, 7.56f), item(a, R.id.total_currday_money));
	}

	@Test
	public void anUploadedPriceIsKeptAndWinsOverTheProvincesNextTime() throws Exception {
		final EnergyConsuptionActivity a = openFuelScreen().get();
		StandIns.waitFor("广东 prices", () -> prices(a).equals("7.1 7.62 8.13 7.36"));
		// Tapping the price display switches to edit mode, where the title button becomes 保存.
		a.findViewById(R.id.oil_show_view).performClick();
		assertEquals("保存", text(a, R.id.title_right_butn));
		((EditText) a.findViewById(R.id.oilValue1)).setText("8.2");
		a.findViewById(R.id.title_right_butn).performClick();
		StandIns.waitFor("upload answer", () -> "修改油价成功".equals(ShadowToast.getTextOfLatestToast()));
		synchronized (Store.get()) {
			// Only the 93# field was edited, yet the untouched ones are stored too, as index 0
			// holding 7.1 shows.
			assertEquals("8.2", car.customPrices[1]);
			assertEquals("7.1", car.customPrices[0]);
		}
		assertEquals("7.1 8.2 8.13 7.36", prices(a));
		// After the success toast the screen is back in display mode.
		assertEquals(View.VISIBLE, a.findViewById(R.id.oil_show_view).getVisibility());

		// A fresh screen must show the stored custom 93# price instead of 广东's 7.62, and price
		// today's 2.96 L at 8.2.
		ActivityController<EnergyConsuptionActivity> controller = openFuelScreen();
		final EnergyConsuptionActivity again = controller.get();
		StandIns.waitFor("custom 93# price", () -> prices(again).equals("7.1 8.2 8.13 7.36"));
		StandIns.waitFor("today's cost at the custom price", () -> item(again, R.id.total_currday_money).equals(money(2.96, 8.2f)));

		// after a rotation the edit reaches the page on screen
		final EnergyConsuptionActivity turned = controller.recreate().get();
		// recreate() destroys and rebuilds the activity, so this edit goes through the new
		// instance's views.
		turned.findViewById(R.id.oil_show_view).performClick();
		((EditText) turned.findViewById(R.id.oilValue1)).setText("8.3");
		turned.findViewById(R.id.title_right_butn).performClick();
		// The second upload is checked in the Store, not by its toast.
		StandIns.waitFor("upload after rotation", () -> {
			synchronized (Store.get()) {
				return "8.3".equals(car.customPrices[1]);
			}
		});
	}

	@Test
	public void priceEditRefusesFourEmptyFieldsAndKeepsThePricesWhenTheUploadIsRefused() throws Exception {
		final EnergyConsuptionActivity a = openFuelScreen().get();
		StandIns.waitFor("广东 prices", () -> prices(a).equals("7.1 7.62 8.13 7.36"));
		a.findViewById(R.id.oil_show_view).performClick();
		for (int id : new int[] { R.id.oilValue0, R.id.oilValue1, R.id.oilValue2, R.id.oilValue3 }) {
			((EditText) a.findViewById(id)).setText("");
		}
		a.findViewById(R.id.title_right_butn).performClick();
		// Asserted straight after the click with no wait, so four empty fields are refused before
		// any request.
		assertEquals("您还未输入任何油价信息哦", ShadowToast.getTextOfLatestToast());

		((EditText) a.findViewById(R.id.oilValue1)).setText(".");
		a.findViewById(R.id.title_right_butn).performClick();
		// A lone "." is also refused on the phone.
		assertEquals("油价格式不正确", ShadowToast.getTextOfLatestToast());

		((EditText) a.findViewById(R.id.oilValue1)).setText("-1");
		a.findViewById(R.id.title_right_butn).performClick();
		// "-1" passes the local checks and reaches the back end, which refuses it with error code
		// 5.
		StandIns.waitFor("refusal", () -> ShadowToast.getTextOfLatestToast().startsWith("网络请求失败，错误码5"));
		synchronized (Store.get()) {
			// After the refusal nothing is stored, the rings keep 广东's prices, and the edit view
			// stays open.
			assertNull(car.customPrices[1]);
		}
		assertEquals("7.1 7.62 8.13 7.36", prices(a));
		assertEquals(View.VISIBLE, a.findViewById(R.id.oil_edit_view).getVisibility());
	}

	@Test
	public void environmentAndEvaluationTabsShowTheCarsLastValues() throws Exception {
		final EnergyConsuptionActivity a = openFuelScreen().get();
		// The environment tab moves the pager to page 1 and retitles the screen at once. The gauge
		// values arrive later, hence the wait.
		a.findViewById(R.id.chat_enviro_check).performClick();
		assertEquals(1, ((ViewPager) a.findViewById(R.id.chart_enery_pager)).getCurrentItem());
		assertEquals("环境检查", text(a, R.id.title_center_tv));
		StandIns.waitFor("gauges", () -> item(a, R.id.item_water_temp).equals("88.0"));
		assertEquals("35.0", item(a, R.id.item_in_air_temp));
		assertEquals("24.0", item(a, R.id.item_air_amount));
		assertEquals("1.5", item(a, R.id.item_long_oil_rev));

		// The evaluation tab is pager page 2.
		a.findViewById(R.id.chat_all_estimate).performClick();
		assertEquals(2, ((ViewPager) a.findViewById(R.id.chart_enery_pager)).getCurrentItem());
		assertEquals("综合评分", text(a, R.id.title_center_tv));
		// the last trip: average 42 km/h, top 95 km/h, 5 minutes idle, 3200 / 1800 r/min
		assertEquals("平均车速:42.0Km/h", text(a, R.id.aver_speed_tv));
		assertEquals("最高车速:95.0Km/h", text(a, R.id.top_speed_tv));
		assertEquals("怠速时长: 5.0分钟", text(a, R.id.idle_value_tv));
		assertEquals("最高转速:3200.0r/min", text(a, R.id.top_rotate_tv));
		assertEquals("平均转速:1800.0r/min", text(a, R.id.ave_rotate_tv));
		assertEquals("平均时速：正常", text(a, R.id.ave_speed_level));
		// Compared with whatever SysModel.rankScore holds rather than a fixed score.
		assertEquals(SysModel.rankScore + "分", text(a, R.id.rank_state_tv));
	}

	/**
	 * Reads the first series through the private field dataset of the GraphicalView that is
	 * monthchart's first child. This fails while no chart has been added yet.
	 */
	private static XYSeries bars(Activity chart) {
		ViewGroup box = (ViewGroup) chart.findViewById(R.id.monthchart);
		GraphicalView view = (GraphicalView) box.getChildAt(0);
		XYMultipleSeriesDataset dataset = ReflectionHelpers.getField(view, "dataset");
		return dataset.getSeriesAt(0);
	}

	/**
	 * yyyy-MM of the current date shifted by offset months, e.g. -1 for last month, matching the
	 * dateshow text.
	 */
	private static String month(int offset) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.MONTH, offset);
		return new SimpleDateFormat("yyyy-MM").format(c.getTime());
	}

	/**
	 * Day count of the month offset months from now, e.g. 29 for a leap-year February.
	 */
	private static int daysIn(int offset) {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.DAY_OF_MONTH, 1);
		c.add(Calendar.MONTH, offset);
		return c.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	@Test
	public void chartScreenShowsTheSummariesAndAMonthsBarsPerTab() throws Exception {
		ActivityController<EnergyConsuptionActivity> fuelScreen = openFuelScreen();
		final EnergyConsuptionActivity fuel = fuelScreen.get();
		StandIns.waitFor("广东 prices", () -> prices(fuel).equals("7.1 7.62 8.13 7.36"));
		// both screens fill the one shared trip list, so today's answer must be in first
		StandIns.waitFor("today's trips", () -> item(fuel, R.id.total_curr_day_millege).equals("37.0"));
		// Kept to compare with the fuel screen after coming back from the chart screen.
		String today = today(fuel);
		fuel.findViewById(R.id.oil_his_data_butn).performClick();
		Intent intent = shadowOf(fuel).getNextStartedActivity();
		// Stopped while the chart screen is in front, and restarted at the end of the test.
		fuelScreen.pause().stop();
		final ChartActivity a = Robolectric.buildActivity(ChartActivity.class, intent).setup().get();

		// yesterday, from the socket: 41 km, 3.28 L, top 102 km/h, 1 h 10 min
		StandIns.waitFor("yesterday", () -> item(a, R.id.item_currmilleg).equals("41.0"));
		assertEquals("3.28", item(a, R.id.item_day_oil_cost));
		assertEquals("102.0", item(a, R.id.item_top_speed));
		assertEquals("1时10分", item(a, R.id.item_driver_time_length));
		// 3.28 / 41 * 100 = 8.0, and yesterday's cost is priced at 7.62.
		assertEquals("8.0", item(a, R.id.item_hundredkmoil));
		assertEquals(money(3.28, 7.62f), item(a, R.id.item_todaymoney));
		// this week, from the back end: yesterday's and today's
		a.findViewById(R.id.statistics_week).performClick();
		// The week sums yesterday and today: 41 + 37 = 78 km and 3.28 + 2.96 = 6.24 L.
		StandIns.waitFor("week", () -> item(a, R.id.item_currmilleg).equals("78.0"));
		assertEquals("6.24", item(a, R.id.item_day_oil_cost));
		assertEquals("本周总油耗(L)", label(a, R.id.item_day_oil_cost));
		a.findViewById(R.id.statistics_month).performClick();
		// The month's kilometres are read only after the month result has arrived; the mileage
		// tab's label must then repeat them.
		StandIns.waitFor("month", () -> SysModel.monthStaticResult != null);
		assertEquals("本月总油耗(L)", label(a, R.id.item_day_oil_cost));
		final String monthKm = item(a, R.id.item_currmilleg);

		// Bars are indexed from the month's first day at 0, so today's bar sits at day - 1.
		int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
		a.findViewById(R.id.chart_tab_millege).performClick();
		// One bar per day of the current month.
		StandIns.waitFor("mileage bars", () -> bars(a).getItemCount() == daysIn(0));
		assertEquals(37.0, bars(a).getY(day - 1), 0);
		assertEquals(month(0), text(a, R.id.dateshow));
		assertEquals("月总里程:" + monthKm + "KM", text(a, R.id.value_show_1));
		a.findViewById(R.id.previousMonth).performClick();
		// Last month must show its own number of bars and its own date label.
		StandIns.waitFor("last month", () -> bars(a).getItemCount() == daysIn(-1) && text(a, R.id.dateshow).equals(month(-1)));
		a.findViewById(R.id.nextMonth).performClick();
		StandIns.waitFor("this month again", () -> bars(a).getItemCount() == daysIn(0) && bars(a).getY(day - 1) == 37.0);

		a.findViewById(R.id.chart_tab_oil).performClick();
		// Today's bars are 2.96 L, then 2.96 / 37 * 100 = 8.0 L per 100 km, then 2.96 * 7.62f. All
		// are compared exactly, so each expected value is formed the same way the chart's values
		// are.
		StandIns.waitFor("fuel bars", () -> bars(a).getItemCount() == daysIn(0) && bars(a).getY(day - 1) == 2.96);
		a.findViewById(R.id.chart_tab_oil_avary).performClick();
		StandIns.waitFor("average fuel bars", () -> bars(a).getItemCount() == daysIn(0) && bars(a).getY(day - 1) == 2.96 / 37 * 100);
		a.findViewById(R.id.chart_tab_money).performClick();
		StandIns.waitFor("cost bars", () -> bars(a).getItemCount() == daysIn(0) && bars(a).getY(day - 1) == 2.96 * 7.62f);

		// back on the fuel screen, 当日 is still today's, not the chart's yesterday
		a.findViewById(R.id.title_back_butn).performClick();
		// Both screens fill one shared trip list, and the chart screen filled it with yesterday's
		// trips; 当日 must still equal the string taken before.
		fuelScreen.restart().start().resume();
		assertEquals(today, today(fuel));
	}

	@Test
	public void costChartWithoutAPriceYetUsesTheProvincesPrice() throws Exception {
		// the chart screen opened with no price known: the custom answer has none, so the
		// province answer (type 37) must give it
		SysModel.selectProVince = "浙江";
		// Opened directly, so oilPrice is still the 0 setUp left and no fuel screen has fetched a
		// price.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChartActivity.class);
		final ChartActivity a = Robolectric.buildActivity(ChartActivity.class, intent).setup().get();
		a.findViewById(R.id.chart_tab_money).performClick();
		int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
		// The child check comes first because bars() fails while monthchart is still empty.
		StandIns.waitFor("cost bars", () -> ((ViewGroup) a.findViewById(R.id.monthchart)).getChildCount() > 0
				&& bars(a).getItemCount() == daysIn(0));
		// 浙江's 93# price, the same 7.56 the picked-city test sees.
		assertEquals(7.56f, SysModel.oilPrice, 0);
		assertEquals(2.96 * 7.56f, bars(a).getY(day - 1), 1e-9);
	}
}
