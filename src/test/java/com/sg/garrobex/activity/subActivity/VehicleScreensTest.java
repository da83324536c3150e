/*
 * Drives the vehicle screens in Robolectric against a ComCenterServer and a shared Store, checking
 * labels, dialogs, toasts and notifications against Store state. setUp starts the StandIns and
 * clears static maintenance data. Tests that need live data log in through loginLive, which runs
 * the socket service and waits for the first GPS info; tearDown stops every WebSokectService left
 * in SysApp's list. Screens are reached with open, which clicks a button, asserts the started
 * Intent's target and builds that activity. Several tests edit Store vehicles while holding the
 * Store's monitor before a push or query reads them.
 */
package com.sg.garrobex.activity.subActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.Service;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sg.garrobex.R;
import com.sg.garrobex.StandIns;
import com.sg.garrobex.activity.MainActivity;
import com.sg.garrobex.appengine.SysApp;
import com.sg.garrobex.appengine.sys.SysConst;
import com.sg.garrobex.appengine.sys.SysModel;
import com.sg.garrobex.bean.CommandItemBean;
import com.sg.garrobex.db.CommandDBManager;
import com.sg.garrobex.stub.Store;
import com.sg.garrobex.stub.comcenter.ComCenterServer;
import com.sg.garrobex.view.DashBoardView;
import com.sg.garrobex.view.SlipButton;
import com.sg.garrobex.wbsocket.WebSokectService;

/**
 * The vehicle screens, logged in against the stand-ins, each opened with the Intent
 * the app (or, where nothing in the app starts it, the host) builds.
 */
@RunWith(RobolectricTestRunner.class)
public class VehicleScreensTest {

	/**
	 * Call letter of the demo account's car, used for Store lookups by call letter and for GPS
	 * pushes.
	 */
	private static final String DEMO_CAR = "13800000001";

	/**
	 * The server returned by StandIns.start; the dashboard test pushes GPS data through it.
	 */
	private ComCenterServer comcenter;

	@Before
	public void setUp() throws Exception {
		comcenter = StandIns.start();
		// no maintenance rules left from an earlier test
		SysModel.mtBean = null;
	}

	/** Stops the socket services the test ran, so their connections end with the test. */
	@After
	public void tearDown() {
		// Iterates a copy of SysApp's service list and stops only the socket services; other
		// services are left alone.
		for (Service service : new ArrayList<Service>(SysApp.sysApp.serviceList)) {
			if (service instanceof WebSokectService) {
				((WebSokectService) service).stopSoketService();
			}
		}
	}

	/** Logs in, runs the socket service the login asked for and waits for the car's last info. */
	private static MainActivity loginLive(String name, String password) throws Exception {
		// StandIns.login leaves the service it started unrun; runStartedServices runs it, and the
		// wait ends once SysModel.gpsInfo is set.
		MainActivity main = StandIns.login(name, password);
		StandIns.runStartedServices(WebSokectService.class);
		StandIns.waitFor("last info", () -> SysModel.gpsInfo != null);
		return main;
	}

	private static Intent started(Activity from, Class<?> expected) {
		// Fails the test when the next started activity is not of the expected class. With nothing
		// started the Intent is null, and the call on it throws.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return intent;
	}

	private static <T extends Activity> T open(Activity from, int button, Class<T> screen) {
		from.findViewById(button).performClick();
		// The activity is built through its full lifecycle from the Intent the click started, so
		// it sees the same extras.
		return Robolectric.buildActivity(screen, started(from, screen)).setup().get();
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static View row(ListView list, int position) {
		// Builds the row view afresh with no convert view, so it reflects the adapter's data
		// rather than what is on screen.
		return list.getAdapter().getView(position, null, list);
	}

	private static void clickRow(ListView list, int position) {
		// The position also serves as the row id passed to the click listener.
		list.performItemClick(row(list, position), position, position);
	}

	private static boolean latestAlertSays(String message) {
		// False when the latest dialog is not an AlertDialog. String.valueOf turns a null message
		// into the text "null", which no expected message equals.
		return ShadowDialog.getLatestDialog() instanceof AlertDialog
				&& message.equals(String.valueOf(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage()));
	}

	/** The app's own message dialog (CommonTool.showAlertMessage). */
	private static boolean latestMessageSays(String message) {
		// False when no dialog was shown or the latest one has no describe view.
		View describe = ShadowDialog.getLatestDialog() == null ? null
				: ShadowDialog.getLatestDialog().findViewById(R.id.describe);
		return describe != null && message.equals(((TextView) describe).getText().toString());
	}

	private static Store.Vehicle car(String callLetter) {
		// Callers edit the returned vehicle's fields directly to set up each case.
		return Store.get().vehicleByCallLetter(callLetter);
	}

	// ---------------------------------------------------------------- dashboard

	@Test
	public void dashboardShowsTheGaugesAndFollowsAGpsPush() throws Exception {
		// Logged in live, so the dashboard's values come from the socket's last info.
		MainActivity main = loginLive("demo", "888888");
		DashBoardActivity dash = open(main, R.id.dashboard_butn, DashBoardActivity.class);
		DashBoardView speedAndMileage = dash.findViewById(R.id.dash_board_all_millege_view);
		DashBoardView rpm = dash.findViewById(R.id.dash_board_airin_view);
		DashBoardView fuel = dash.findViewById(R.id.dash_board_water_temp_view);
		DashBoardView temperature = dash.findViewById(R.id.dash_board_temperature_view);
		// Starting gauges: the mileage label shows 123456 and the speed needle rests at 0 until a
		// push.
		assertEquals("123456", speedAndMileage.getValueText());
		assertEquals(0, speedAndMileage.getNeedleAngle());
		assertEquals(19, rpm.getNeedleAngle()); // 800 rpm
		assertEquals("64.5%", fuel.getTypeText());
		assertEquals("88℃", temperature.getTypeText());
		assertFalse(((CheckBox) dash.findViewById(R.id.chbox_car_window)).isChecked());
		assertTrue(((CheckBox) dash.findViewById(R.id.chbox_lock)).isChecked());

		// The four fields are changed together under the Store's monitor, so a reader
		// synchronizing on the Store sees all of them or none.
		synchronized (Store.get()) {
			car(DEMO_CAR).speed = 655;
			car(DEMO_CAR).rotationSpeed = 3000;
			car(DEMO_CAR).locked = false;
			car(DEMO_CAR).totalDistance = 123500000;
		}
		// A positive return from pushGps is taken as the push having gone out; the dashboard then
		// updates asynchronously.
		assertTrue(comcenter.pushGps(DEMO_CAR) > 0);
		// Speed 655 moves the speed needle to 65 and 3000 rpm moves the rpm needle to 72; the wait
		// is on the first, and the rest are read after it.
		StandIns.waitFor("pushed speed", () -> speedAndMileage.getNeedleAngle() == 65);
		assertEquals(72, rpm.getNeedleAngle());
		// totalDistance 123500000 shows as 123500, a thousandth of it, matching 123456 at the
		// start.
		assertEquals("123500", speedAndMileage.getValueText());
		// The unlocked car clears the lock box.
		assertFalse(((CheckBox) dash.findViewById(R.id.chbox_lock)).isChecked());
	}

	// ---------------------------------------------------------------- remote control

	@Test
	public void remoteLockWithTheServicePasswordIsSentAcknowledgedAndLogged() throws Exception {
		MainActivity main = loginLive("demo", "888888");
		// The car starts unlocked so the lock command has a visible effect in the Store.
		car(DEMO_CAR).locked = false;
		RemoteControlActivity remote = open(main, R.id.tabcar_remote_butn, RemoteControlActivity.class);
		ListView list = remote.findViewById(R.id.check_result_item_list);
		// Row 1 of the command list is the lock command the test sends.
		assertEquals("关闭中控锁", text(row(list, 1), R.id.item_name_tv));
		clickRow(list, 1);
		AlertDialog pwd = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) pwd.findViewById(R.id.pwd_0)).setText("123456");
		// The service password 123456 is accepted, and the sent alert appears once the command has
		// gone out.
		pwd.findViewById(R.id.butn_postive).performClick();
		StandIns.waitFor("command sent", () -> latestAlertSays("指令已发送！"));

		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// The command answer arrives as notification id 1; once it is there, the Store must show
		// the car locked.
		StandIns.waitFor("command answer", () -> shadowOf(nm).getNotification(1) != null);
		assertTrue(car(DEMO_CAR).locked);

		Notification answer = shadowOf(nm).getNotification(1);
		// The notification's PendingIntent holds the Intent for the command log, which the test
		// builds directly.
		Intent log = shadowOf(answer.contentIntent).getSavedIntent();
		CommanLogActivity logScreen = Robolectric.buildActivity(CommanLogActivity.class, log).setup().get();
		ListView logList = logScreen.findViewById(R.id.log_list);
		// Exactly one logged command, with the car's plate, the lock command's name and a success
		// state.
		assertEquals(1, logList.getAdapter().getCount());
		View entry = row(logList, 0);
		assertEquals("车牌号：粤A12345", text(entry, R.id.car_plate_tv));
		assertTrue(text(entry, R.id.comman_info_time_tv).startsWith("指令名：锁车门指令"));
		assertEquals("发送成功", text(entry, R.id.command_state_tv));
	}

	@Test
	public void aWrongServicePasswordIsRefusedAndNothingIsSent() throws Exception {
		MainActivity main = loginLive("demo", "888888");
		car(DEMO_CAR).locked = false;
		RemoteControlActivity remote = open(main, R.id.tabcar_remote_butn, RemoteControlActivity.class);
		clickRow(remote.findViewById(R.id.check_result_item_list), 1);
		AlertDialog pwd = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) pwd.findViewById(R.id.pwd_0)).setText("654321");
		// 654321 is a wrong service password, and a toast refuses it.
		pwd.findViewById(R.id.butn_postive).performClick();
		StandIns.waitFor("refusal", () -> ShadowToast.showedToast("验证服务密码失败，您可以重新尝试"));

		// A fresh log screen lists nothing and the car stays unlocked, so no command was sent.
		CommanLogActivity log = Robolectric.buildActivity(CommanLogActivity.class,
				new Intent(remote, CommanLogActivity.class)).setup().get();
		assertEquals(0, ((ListView) log.findViewById(R.id.log_list)).getAdapter().getCount());
		assertFalse(car(DEMO_CAR).locked);
	}

	@Test
	public void anIceAccountLocksThroughTheHttpCommand() throws Exception {
		// The ice account logs in without the socket wait; its lock goes out as an HTTP command,
		// and the answer comes as the app's own message dialog.
		MainActivity main = StandIns.login("icedemo", "666666");
		car("13800000003").locked = false;
		RemoteControlActivity remote = open(main, R.id.tabcar_remote_butn, RemoteControlActivity.class);
		clickRow(remote.findViewById(R.id.check_result_item_list), 1);
		AlertDialog pwd = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) pwd.findViewById(R.id.pwd_0)).setText("123456");
		pwd.findViewById(R.id.butn_postive).performClick();
		StandIns.waitFor("command answer", () -> latestMessageSays("指令发送成功"));
		// The last Store command is the one just sent, and its number must be 59.
		assertEquals("59", Store.get().commands.get(Store.get().commands.size() - 1).commandNum);
		assertTrue(car("13800000003").locked);
	}

	// ---------------------------------------------------------------- command log

	@Test
	public void commandLogListsCommandsNewestFirstWithTheirResults() throws Exception {
		StandIns.login("demo", "888888");
		// Commands are written straight into the local command database before the screen opens,
		// and the database is closed after.
		CommandDBManager db = new CommandDBManager(RuntimeEnvironment.getApplication());
		db.addHisCommand(command(WebSokectService.COMMAND_LOCK_CAR, "sn-lock", 1, null));
		db.addHisCommand(command(WebSokectService.COMMAND_LOCATE_CAR, "sn-locate", 1, null));
		db.addHisCommand(command(WebSokectService.COMMAND_UNLOCK_CAR, "sn-unlock", 2, "encoder failed"));
		db.addHisCommand(command(WebSokectService.COMMAND_FIND_CAR, "sn-find", 0, null));
		db.closeDB();

		// the Intent of the command-answer notification
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommanLogActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		CommanLogActivity log = Robolectric.buildActivity(CommanLogActivity.class, intent).setup().get();
		ListView list = log.findViewById(R.id.log_list);
		// Four commands were stored but three are listed, newest first: the find command (state 0)
		// first, then the unlock (state 2) with its failure reason.
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("已发送", text(row(list, 0), R.id.command_state_tv));
		assertTrue(text(row(list, 0), R.id.comman_info_time_tv).startsWith("指令名：寻车指令"));
		assertEquals("发送失败", text(row(list, 1), R.id.command_state_tv));
		// The reason shown is the screen's own text for the failure, not the stored retmsg string.
		assertEquals("失败原因：解析错误", text(row(list, 1), R.id.command_fail_reason_tv));
		assertEquals("发送成功", text(row(list, 2), R.id.command_state_tv));
		// A successful command hides the reason field.
		assertEquals(View.GONE, row(list, 2).findViewById(R.id.command_fail_reason_tv).getVisibility());
	}

	private static CommandItemBean command(int command, String sn, int state, String retmsg) {
		// Every bean gets the same plate and send time, so only the command, serial number, state
		// and retmsg differ.
		CommandItemBean bean = new CommandItemBean();
		bean.setCarLisence("粤A12345");
		bean.setCommand(command);
		bean.setCommandSN(sn);
		bean.setCommandState(state);
		bean.setRetmsg(retmsg);
		bean.setSendTime("2014-06-01 10:00:00");
		return bean;
	}

	// ---------------------------------------------------------------- examination

	private static ExaminationActivity examine(MainActivity main) throws Exception {
		// Cleared so the wait below ends only on this examination's answer.
		SysModel.faultInfo = null;
		ExaminationActivity exam = open(main, R.id.tabcar_examination_butn, ExaminationActivity.class);
		// the screen scores the last answer it holds when its bar ends: the bar waits for this one
		long end = System.currentTimeMillis() + 10000;
		// Polls every 20 ms for at most 10 seconds; if no answer comes, the loop ends and the
		// result wait below decides.
		while (SysModel.faultInfo == null && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
		// The result view becoming visible marks a finished examination with its score shown.
		StandIns.waitFor("exam result", () -> exam.findViewById(R.id.exam_result_view).getVisibility() == View.VISIBLE);
		return exam;
	}

	@Test
	public void examinationListsTheFaultsWithTheirDescriptionsAndAScore() throws Exception {
		synchronized (Store.get()) {
			// Three fault codes are set on the car before login, so the first examination's answer
			// carries them.
			car(DEMO_CAR).faultCodes.clear();
			car(DEMO_CAR).faultCodes.addAll(Arrays.asList("P0301", "B1001", "P9999"));
		}
		MainActivity main = loginLive("demo", "888888");
		ExaminationActivity exam = examine(main);
		// The asserted results for these codes: a score of 80 and two faults in the first system
		// group.
		assertEquals("80", text(exam, R.id.exam_ratting_tv));
		assertEquals("车辆状况良好", text(exam, R.id.exam_car_state_tv));
		ListView systems = exam.findViewById(R.id.check_result_item_list);
		assertEquals("发动机系统", text(row(systems, 0), R.id.item_name_tv));
		assertEquals("2个异常", text(row(systems, 0), R.id.item_value_tv));

		clickRow(systems, 0);
		// Clicking a system opens a popup listing that group's faults; the latest popup window is
		// read from the application shadow.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		ListView faults = popup.getContentView().findViewById(R.id.error_list);
		assertEquals(2, faults.getAdapter().getCount());
		String first = text(row(faults, 0), R.id.item_value_tv);
		String second = text(row(faults, 1), R.id.item_value_tv);
		// Each fault row shows the code and its cause. An unrecognized code gets the unknown-cause
		// text rather than being dropped.
		assertTrue(first, first.contains("故障码：P0301;\n故障原因：第1缸曾经失火;"));
		assertTrue(second, second.contains("故障码：P9999;\n故障原因：未知故障码;"));
	}

	@Test
	public void examinationKeepsTheLastThreeScores() throws Exception {
		MainActivity main = loginLive("demo", "888888");
		String[] codes = { "P0301", "P0420", "P0171", "P0300" };
		ExaminationActivity exam = null;
		// Runs four examinations with one to four faults, giving scores 90, 80, 70 and 60, each 10
		// lower per fault.
		for (int faults = 1; faults <= 4; faults++) {
			synchronized (Store.get()) {
				car(DEMO_CAR).faultCodes.clear();
				car(DEMO_CAR).faultCodes.addAll(Arrays.asList(codes).subList(0, faults));
			}
			exam = examine(main);
			assertEquals(String.valueOf(100 - faults * 10), text(exam, R.id.exam_ratting_tv));
		}
		// The history comparison lists three scores, 80, 70 and 60: the last three, oldest first,
		// with the first score of 90 gone.
		exam.findViewById(R.id.exam_his_compare_butn).performClick();
		ListView history = exam.findViewById(R.id.pop_his_list);
		assertEquals(3, history.getAdapter().getCount());
		assertEquals("80", text(row(history, 0), R.id.exame_hist_ratting_value_tv));
		assertEquals("70", text(row(history, 1), R.id.exame_hist_ratting_value_tv));
		assertEquals("60", text(row(history, 2), R.id.exame_hist_ratting_value_tv));
	}

	// ---------------------------------------------------------------- maintenance, booking

	/** The screen nothing in the app starts (its car-tab button says "not open yet"): the host starts it. */
	private static MaintainceActivity openMaintenance() throws Exception {
		// Built from a plain Intent with no extras.
		MaintainceActivity maint = Robolectric.buildActivity(MaintainceActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MaintainceActivity.class)).setup().get();
		// A non-empty mileage-left label means the maintenance query has answered.
		StandIns.waitFor("maintenance info", () -> text(maint, R.id.maintain_mile_left_tv).length() > 0);
		return maint;
	}

	@Test
	public void maintenanceShowsWhatIsLeftTheRulesAndTheSwitchAndBooks() throws Exception {
		loginLive("demo", "888888");
		// With the 12 hours taken off, 99.5 days have passed, and 180 minus 99.5 leaves 80 days.
		// The time also stays half a day from a whole-day boundary.
		synchronized (Store.get()) {
			// last maintenance 3200 km and 100 days (less 12 hours) ago; the rule is 5000 km / 180 days
			car(DEMO_CAR).maintainTime = System.currentTimeMillis() - 100 * 24 * 3600000L + 12 * 3600000L;
		}
		MaintainceActivity maint = openMaintenance();
		// The count label shows the same 123456 as the dashboard's mileage; 5000 less the 3200 km
		// driven leaves 1800.
		assertEquals("123456", text(maint, R.id.maintain_count_tv));
		assertEquals("1800 公里", text(maint, R.id.maintain_mile_left_tv));
		assertEquals("80天", text(maint, R.id.maintain_date_left_tv));

		maint.findViewById(R.id.maintain_cycle_view_btn).performClick();
		// The rules popup is created and filled asynchronously, so the test waits for its window
		// and the cycle text to show.
		StandIns.waitFor("rules", () -> maint.vin != null && maint.vin.mPopupWindow.isShowing()
				&& maint.vin.findViewById(R.id.vintage_popup_cycle_tv).getVisibility() == View.VISIBLE);
		String rules = text(maint.vin, R.id.vintage_popup_cycle_tv);
		assertTrue(rules, rules.contains("保养间隔：5000公里或6个月"));

		SlipButton reminder = maint.findViewById(R.id.notice_slip_butn);
		// The reminder starts on; one click turns it off, and the saved setting reaches the Store
		// as 0.
		assertTrue(reminder.NowChoose);
		reminder.performClick();
		StandIns.waitFor("switch saved", () -> ShadowToast.showedToast("设置成功"));
		assertEquals(0, car(DEMO_CAR).maintainNotice);

		// The booking dialog opened from maintenance has the maintenance title and stores type 1.
		MaintainAndOBDOrderDialogActivity booking = open(maint, R.id.maintain_appoint_btn,
				MaintainAndOBDOrderDialogActivity.class);
		assertEquals("保养预约", text(booking, R.id.car_custome_appoint_service));
		((EditText) booking.findViewById(R.id.appint_noti)).setText("换机油");
		booking.findViewById(R.id.order_send).performClick();
		// The dialog finishes once the booking is answered.
		StandIns.waitFor("booking", booking::isFinishing);
		assertTrue(ShadowToast.showedToast("预约成功"));
		Store.Booking stored = Store.get().bookings.get(0);
		assertEquals(1, stored.type);
		assertEquals("30001", stored.vehicleId);
		assertEquals("换机油", stored.content);
		// The booked time is some date at 10:00:00; only the format and the hour are checked.
		assertTrue(stored.orderTime, stored.orderTime.matches("\\d{4}-\\d{2}-\\d{2} 10:00:00"));
	}

	@Test
	public void overdueMaintenanceIsMarkedDue() throws Exception {
		loginLive("demo", "888888");
		synchronized (Store.get()) {
			// 5200 km since the last maintenance against the 5000 km rule gives -200 km, and 200
			// days against 180 gives -20 days, both marked due.
			car(DEMO_CAR).maintainMileage = car(DEMO_CAR).totalDistance / 1000 - 5200;
			car(DEMO_CAR).maintainTime = System.currentTimeMillis() - 200 * 24 * 3600000L;
		}
		MaintainceActivity maint = openMaintenance();
		assertEquals("-200 公里(保养到期)", text(maint, R.id.maintain_mile_left_tv));
		assertEquals("-20天(保养到期)", text(maint, R.id.maintain_date_left_tv));

		// The next-cycle button asks for confirmation; accepting it restarts the count at the full
		// 5000 km.
		maint.findViewById(R.id.maintain_next_cycle_btn).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		StandIns.waitFor("next cycle", () -> text(maint, R.id.maintain_mile_left_tv).equals("5000 公里"));

		// an answer without the vehicle id is the selected car's
		maint.commonConectResult("{\"success\":true,\"errorCode\":0,\"datas\":{\"maintainTime\":4800,"
				+ "\"maintainMileage\":4000,\"notice\":1}}", SysConst.CONNECTION_MAINTAIN_QUERY);
		// The answer fed to the result handler carries no vehicle id. Its maintainMileage of 4000
		// shows as 4000 km and its maintainTime of 4800 as 200 days.
		assertEquals("4000 公里", text(maint, R.id.maintain_mile_left_tv));
		assertEquals("200天", text(maint, R.id.maintain_date_left_tv));
	}

	// ---------------------------------------------------------------- alert

	/** Nothing in the app starts the alert screen with an alert: the host does, with its extras. */
	private static NotificationActivity alert(String text) {
		// The extras the alert screen reads: the alert text and a title.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NotificationActivity.class);
		intent.putExtra(NotificationActivity.NOTI_EXTRA, text);
		intent.putExtra(NotificationActivity.NOTI_TITLE, "提醒");
		return Robolectric.buildActivity(NotificationActivity.class, intent).setup().get();
	}

	@Test
	public void aFenceAlertShowsItsTextAndTurnsTheFenceOff() throws Exception {
		StandIns.login("demo", "888888");
		// The fence is on both in the Store and in the static SysModel flag, so turning it off can
		// be seen in both.
		car(DEMO_CAR).fenceOn = true;
		SysModel.isFenceOn = true;
		NotificationActivity noti = alert("您的爱车越出电子围栏");
		// The fence phrase in the text picks the fence type, and the content shown is a sentence
		// naming the car's plate rather than the raw text.
		assertEquals("围栏提醒", text(noti, R.id.noti_type));
		assertTrue(text(noti, R.id.noti_content).startsWith("您的爱车粤A12345已越出设定的电子围栏"));
		assertEquals("不再提醒", text(noti, R.id.noti_order_obd));
		// The option button turns the fence off, and a toast confirms it.
		noti.findViewById(R.id.noti_order_obd).performClick();
		StandIns.waitFor("fence off", () -> ShadowToast.showedToast("围栏已关闭"));
		assertFalse(car(DEMO_CAR).fenceOn);
		assertFalse(SysModel.isFenceOn);
	}

	@Test
	public void alarmAndConditionAlertsShowTheirTextAndTheConditionOneBooksARepair() throws Exception {
		StandIns.login("demo", "888888");
		NotificationActivity alarm = alert("警情：车辆震动");
		// An alarm text is shown as given, with no option buttons.
		assertEquals("警情提醒", text(alarm, R.id.noti_type));
		assertEquals("警情：车辆震动", text(alarm, R.id.noti_content));
		assertEquals(View.GONE, alarm.findViewById(R.id.noti_option_view).getVisibility());

		NotificationActivity condition = alert("车况：检测到发动机故障");
		assertEquals("车况提醒", text(condition, R.id.noti_type));
		assertEquals("车况：检测到发动机故障", text(condition, R.id.noti_content));
		// The condition alert's button opens a repair booking, which is stored as type 2.
		MaintainAndOBDOrderDialogActivity booking = open(condition, R.id.noti_order_obd,
				MaintainAndOBDOrderDialogActivity.class);
		assertEquals("维修预约", text(booking, R.id.car_custome_appoint_service));
		booking.findViewById(R.id.order_send).performClick();
		StandIns.waitFor("booking", booking::isFinishing);
		assertEquals(2, Store.get().bookings.get(0).type);
	}
}
