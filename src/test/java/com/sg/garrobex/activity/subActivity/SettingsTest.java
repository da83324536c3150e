/*
 * Exercises the settings screen and each screen it opens, by logging in through StandIns, clicking
 * rows and reading back both the widgets and the records in Store. Most tests follow one pattern.
 * An edit is made through the SettingsUi helpers and confirmed by a toast or dialog. The record in
 * Store is checked. The screen is then reopened to see the saved value, and a record changed
 * directly in Store, under its lock, shows up once the screen reloads. SysModel.USERINFO and the
 * "PREFERENCE" shared preferences are static state shared with the app and are reset or checked
 * between steps. FakeContacts supplies the phone contacts that the contacts screen queries.
 */
package com.sg.garrobex.activity.subActivity;

import static com.sg.garrobex.activity.subActivity.SettingsUi.edit;
import static com.sg.garrobex.activity.subActivity.SettingsUi.openSettings;
import static com.sg.garrobex.activity.subActivity.SettingsUi.pick;
import static com.sg.garrobex.activity.subActivity.SettingsUi.pickDate;
import static com.sg.garrobex.activity.subActivity.SettingsUi.started;
import static com.sg.garrobex.activity.subActivity.SettingsUi.waitForToast;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sg.garrobex.R;
import com.sg.garrobex.StandIns;
import com.sg.garrobex.activity.MainActivity;
import com.sg.garrobex.appengine.sys.SysModel;
import com.sg.garrobex.bgservice.NewVersionUpdateService;
import com.sg.garrobex.stub.Store;
import com.sg.garrobex.view.SlipButton;

/** The settings hub and the screens it leads to. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	@Before
	public void setUp() throws Exception {
		StandIns.start();
		// the vehicle list of an earlier test would otherwise be kept
		SysModel.initSysInfo();
	}

	/** Feedback reaches the stand-in, update check starts the update service, update notes. */
	@Test
	public void settingsHubSendsFeedbackChecksForUpdateAndShowsNotes() throws Exception {
		// Each test logs in first, because the settings screen and its sub-screens read the user
		// held in SysModel.USERINFO.
		SettingActivity settings = openSettings(StandIns.login("demo", "888888"));

		settings.findViewById(R.id.setting_feed_back).performClick();
		// The feedback form is a popup window held by the settings activity, so its views are
		// reached through the window's content view rather than through the activity.
		View feed = settings.feedPopWindow.getContentView();
		((EditText) feed.findViewById(R.id.feed_content_edt)).setText("希望增加油耗提醒");
		feed.findViewById(R.id.title_right_butn).performClick();
		// The submit is answered off the main thread, so the test waits until the latest dialog is
		// an AlertDialog before reading its message.
		StandIns.waitFor("feedback result", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
		AlertDialog result = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("意见提交成功，感谢您的反馈！", shadowOf(result).getMessage().toString());
		Store.Feedback sent = Store.get().feedbacks.get(0);
		assertEquals("希望增加油耗提醒", sent.content);
		// The stored feedback keeps the customer id in a non-string form, so it is turned into a
		// string to compare it with the id of the logged-in user.
		assertEquals(SysModel.USERINFO.getUser().getCustomerId(), String.valueOf(sent.customerId));

		Application app = RuntimeEnvironment.getApplication();
		// Drains the queue of started services filled by the login, so that the next service read
		// after the click is the one the update row starts.
		while (shadowOf(app).getNextStartedService() != null) {
			// services the login asked for
		}
		settings.findViewById(R.id.setting_check_update).performClick();
		Intent update = shadowOf(app).getNextStartedService();
		assertEquals(NewVersionUpdateService.class.getName(), update.getComponent().getClassName());
		// The manual flag lets the update service tell a user's request apart from an automatic
		// check; it defaults to false if missing.
		assertTrue(update.getBooleanExtra("isManual", false));

		settings.findViewById(R.id.setting_update_desc).performClick();
		AlertDialog notes = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("更新说明", shadowOf(notes).getTitle().toString());
		assertTrue(shadowOf(notes).getMessage().toString().contains(settings.getString(R.string.update_info)));
	}

	/** Log out goes back through the launcher to the login screen, the session cleared. */
	@Test
	public void logOutReturnsToLoginAndClearsTheSession() throws Exception {
		SettingActivity settings = openSettings(StandIns.login("demo", "888888"));
		// a user past the first start who had ticked auto-login
		prefs().edit().putBoolean("FIRST_LOGIN", false).putBoolean("AUTO_LOGIN", true).commit();

		// Log out asks for confirmation first, and only the dialog's positive button finishes the
		// settings screen.
		settings.findViewById(R.id.log_off).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		assertTrue(settings.isFinishing());
		Intent again = shadowOf(settings).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), again.getComponent().getClassName());
		// the host creates it; it finishes in onCreate
		MainActivity main = Robolectric.buildActivity(MainActivity.class, again).create().get();
		assertNull(SysModel.USERINFO);
		assertTrue(main.isFinishing());

		Intent launcher = shadowOf(main).getNextStartedActivity();
		assertEquals(WelcomeActivity.class.getName(), launcher.getComponent().getClassName());
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, launcher).setup().get();
		// Even though AUTO_LOGIN was set to true above, the launcher ends on the login screen once
		// the session is cleared, and USERINFO stays null through it.
		StandIns.waitFor("login screen", () -> shadowOf(welcome).peekNextStartedActivity() != null);
		assertEquals(LoginActivity.class.getName(),
				shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
		assertNull(SysModel.USERINFO);
	}

	/** The vehicle profile shows the car; an edited fuel price and registration date are saved. */
	@Test
	public void vehicleProfileSavesFuelPriceAndRegistrationDate() throws Exception {
		SettingActivity settings = openSettings(StandIns.login("demo", "888888"));
		settings.findViewById(R.id.setting_car_profile).performClick();
		SettingCarInfoAct car = started(settings, SettingCarInfoAct.class);
		assertEquals("粤A12345", text(car, R.id.car_license_value_tv));
		assertEquals("大众", text(car, R.id.car_brand_value_tv));
		assertEquals("93#", text(car, R.id.car_oil_type_tv));
		assertEquals("7.62", text(car, R.id.car_oil_value_tv));

		// Types the price into the edit popup and confirms it; nothing is sent until the submit
		// button is clicked.
		edit(car, R.id.setting_oil_price, "7.95");
		// Months start from 0, so (2014, 2, 5) is saved as "2014-03-05 00:00:00".
		pickDate(car, R.id.set_regist_date, 2014, 2, 5);
		car.findViewById(R.id.subMit_butn).performClick();
		waitForToast("修改成功");
		Store.Vehicle v = Store.get().vehicleById("30001");
		assertEquals(7.95, v.price, 0.001);
		assertEquals("2014-03-05 00:00:00", v.registerDate);

		// Finishing the profile and clicking the row again starts a new instance, which shows what
		// was saved rather than what was typed.
		car.finish();
		settings.findViewById(R.id.setting_car_profile).performClick();
		SettingCarInfoAct again = started(settings, SettingCarInfoAct.class);
		assertEquals("7.95", text(again, R.id.car_oil_value_tv));
		assertEquals("2014-03-05 00:00:00", text(again, R.id.car_regist_date_value_tv));

		// The record is changed under the Store's lock because requests from the app read it on
		// other threads.
		synchronized (Store.get()) {
			v.plate = "粤B00001";
		}
		again.finish();
		settings.findViewById(R.id.setting_car_profile).performClick();
		SettingCarInfoAct third = started(settings, SettingCarInfoAct.class);
		// The third screen may first show what it held before, so the test waits until the plate
		// reloaded from Store appears.
		StandIns.waitFor("plate from the server", () -> text(third, R.id.car_license_value_tv).equals("粤B00001"));
	}

	/** DaPingTai: name and sex are loaded, edited and saved, and shown again. */
	@Test
	public void personalProfileSavesNameAndSex() throws Exception {
		SettingActivity settings = openSettings(StandIns.login("demo", "888888"));
		settings.findViewById(R.id.setting_person).performClick();
		SettingPersonInfoAct person = started(settings, SettingPersonInfoAct.class);
		assertEquals("张明", text(person, R.id.user_name_value_tv));
		assertEquals("男", text(person, R.id.user_sexual_value_tv));
		// This account has the drive-date row hidden; the ICE test below shows that row and edits
		// it.
		assertEquals(View.GONE, person.findViewById(R.id.set_drive_date).getVisibility());

		edit(person, R.id.set_user_name, "张小明");
		// Index 1 of the sex list is stored as 2 and shown again as the second choice on
		// reopening.
		pick(person, R.id.set_sexual, 1);
		person.findViewById(R.id.person_submit_butn).performClick();
		waitForToast("修改成功");
		Store.Account a = Store.get().account("demo");
		assertEquals("张小明", a.customerName);
		assertEquals(2, a.sex);

		person.finish();
		settings.findViewById(R.id.setting_person).performClick();
		SettingPersonInfoAct again = started(settings, SettingPersonInfoAct.class);
		assertEquals("张小明", text(again, R.id.user_name_value_tv));
		assertEquals("女", text(again, R.id.user_sexual_value_tv));

		synchronized (Store.get()) {
			a.customerName = "王五";
		}
		again.finish();
		settings.findViewById(R.id.setting_person).performClick();
		SettingPersonInfoAct third = started(settings, SettingPersonInfoAct.class);
		StandIns.waitFor("name from the server", () -> text(third, R.id.user_name_value_tv).equals("王五"));
	}

	/** ICE: licence date and class are loaded, edited and saved through the ICE address. */
	@Test
	public void iceAccountSavesLicenceThroughItsOwnAddress() throws Exception {
		SettingActivity settings = openSettings(StandIns.login("icedemo", "666666"));
		// The vehicle profile row is hidden for this account, so only the personal profile is
		// tested.
		assertEquals(View.GONE, settings.findViewById(R.id.setting_car_profile).getVisibility());
		settings.findViewById(R.id.setting_person).performClick();
		SettingPersonInfoAct person = started(settings, SettingPersonInfoAct.class);
		assertEquals("李华", text(person, R.id.user_name_value_tv));
		assertEquals("13800000003", text(person, R.id.user_sim_value_tv));
		assertEquals("2011-03-15", text(person, R.id.user_driver_license_date_tv));
		assertEquals("C1", text(person, R.id.user_car_type_value_tv));

		// Month 6 counts from 0, so the licence date is saved as "2012-07-09 00:00:00".
		pickDate(person, R.id.set_drive_date, 2012, 6, 9);
		// Index 4 of the licence class list is stored as "B2".
		pick(person, R.id.set_license_type, 4);
		person.findViewById(R.id.person_submit_butn).performClick();
		waitForToast("修改成功");
		Store.Account a = Store.get().account("icedemo");
		assertEquals("2012-07-09 00:00:00", a.licenseDate);
		assertEquals("B2", a.driveType);
		// The name is unchanged, which shows that saving the licence fields leaves the other
		// fields as they were.
		assertEquals("李华", a.customerName);
	}

	/** A login password change with the right old password; the next login needs the new one. */
	@Test
	public void passwordChangeNeedsTheNewPasswordNextLogin() throws Exception {
		SettingActivity settings = openSettings(StandIns.login("demo", "888888"));
		settings.findViewById(R.id.setting_privacy).performClick();
		PwdModifyActivity pwd = started(settings, PwdModifyActivity.class);
		// The privacy screen offers more than one password; this row opens the login password
		// form, whose title is checked next.
		pwd.findViewById(R.id.pwd_mody_view).performClick();
		assertEquals("登录密码修改", text(pwd, R.id.title_center_tv));
		typePasswords(pwd, "888888", "abc123", "abc123");
		waitForToast("密码修改成功");
		assertEquals("abc123", Store.get().account("demo").password);

		// Clearing USERINFO makes the login screen behave as after a fresh start, so it must log
		// in against the stored password.
		SysModel.USERINFO = null;
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.userNameEditText)).setText("demo");
		((EditText) login.findViewById(R.id.pwdEditText)).setText("888888");
		login.findViewById(R.id.loginBtn).performClick();
		StandIns.waitFor("login refused", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
				&& "登录错误".equals(String.valueOf(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle())));
		// A refused login must not start any screen.
		assertNull(shadowOf(login).getNextStartedActivity());

		// The new password logs in, which shows the change reached the account and not only the
		// form.
		StandIns.login("demo", "abc123");
		assertEquals("demo", SysModel.USERINFO.getLoginName());
	}

	/** Each push switch reaches the stand-in and is shown again on reopening. */
	@Test
	public void pushSwitchesReachTheStandInAndShowAgain() throws Exception {
		StandIns.login("demo", "888888");
		SettingNotiAct noti = openNotices();
		// The fence switch is off for this account from the start, so only the four push switches
		// are toggled.
		assertFalse(SysModel.isFenceOn);
		int[] ids = { R.id.notice_illege_drive, R.id.notice_maintain, R.id.notice_obd, R.id.notice_service };
		for (int id : ids) {
			// Every switch starts on, so one click on each turns all four off.
			assertTrue(((SlipButton) noti.findViewById(id)).NowChoose);
			noti.findViewById(id).performClick();
		}
		Store.Account a = Store.get().account("demo");
		// The switches are sent off the main thread, so the test waits until all four flags in the
		// account are false.
		StandIns.waitFor("switches stored", () -> !a.pushAlarm && !a.pushMaintain && !a.pushObd && !a.pushService);
		noti.finish();

		// what the phone kept is dropped, so what shows comes from the stand-in
		prefs().edit().clear().commit();
		SettingNotiAct again = openNotices();
		for (int id : ids) {
			assertFalse(((SlipButton) again.findViewById(id)).NowChoose);
		}
		// The all-switch is off once all four single switches are off.
		assertFalse(((SlipButton) again.findViewById(R.id.notice_all_slip_butn)).NowChoose);
	}

	/** The traffic statistics screen shows the app's counters. */
	@Test
	public void trafficStatisticsShowCounters() throws Exception {
		SettingActivity settings = openSettings(StandIns.login("demo", "888888"));
		// The settings screen hides the traffic row, so the screen is started directly from its
		// own intent.
		assertEquals(View.GONE, settings.findViewById(R.id.setting_traffic_statistics).getVisibility());
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingTrafficStaticActivity.class);
		SettingTrafficStaticActivity traffic = Robolectric.buildActivity(SettingTrafficStaticActivity.class, intent).setup().get();
		String shown = text(traffic, R.id.traffic_statics);
		// Each of the four lines must end in either a number or the unavailable text; the two byte
		// lines carry a kb unit and the two packet lines have none. The shown text is the failure
		// message.
		assertTrue(shown, shown.matches("(?s)自本次开机app接受数据总字节数：\\s+([0-9.]+kb|不可用)\n自本次开机app发送字节总数：\\s+([0-9.]+kb|不可用)"
				+ "\n自本次开机app接受数据包总数：\\s+([0-9.]+|不可用)\n自本次开机app发送数据包总数：\\s+([0-9.]+|不可用)"));
	}

	/** The contacts screen lists the phone's numbers and dials the one chosen. */
	@Test
	public void contactsListThePhonesNumbersAndDial() throws Exception {
		// Registering the provider under the contacts authority makes queries to Phone.CONTENT_URI
		// and Email.CONTENT_URI reach FakeContacts.
		Robolectric.setupContentProvider(FakeContacts.class, "com.android.contacts");
		SettingActivity settings = openSettings(StandIns.login("demo", "888888"));
		settings.findViewById(R.id.setting_contact).performClick();
		ContactManagerActivity contacts = started(settings, ContactManagerActivity.class);
		ListView list = (ListView) contacts.findViewById(R.id.contact_list);
		// Three rows, one for each phone number in FakeContacts; the e-mail row does not add a row
		// to the list.
		assertEquals(3, list.getAdapter().getCount());
		// This stays at -1 if no row has the number, and the click below would then use that
		// position.
		int chosen = -1;
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			ContactManagerActivity.ContactRow row = (ContactManagerActivity.ContactRow) list.getAdapter().getItem(i);
			if ("13633334444".equals(row.number)) {
				chosen = i;
				assertEquals("赵六", row.name);
			}
		}
		// The amount label turns visible only after the contacts are loaded, so the test waits for
		// it before clicking.
		StandIns.waitFor("contact amount", () -> contacts.findViewById(R.id.contact_amount_tv).getVisibility() == View.VISIBLE);

		// Clicking the row starts a call intent with the row's number as a tel: URI, rather than a
		// dial screen.
		list.performItemClick(null, chosen, chosen);
		Intent call = shadowOf(contacts).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13633334444", call.getDataString());
	}

	/** With a storage card the offline map screen opens and shows the map's offline state. */
	@Test
	public void offlineMapShowsItsState() throws Exception {
		// The offline map screen needs mounted external storage; the state is set before the
		// screen opens.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		SettingActivity settings = openSettings(StandIns.login("demo", "888888"));
		settings.findViewById(R.id.setting_offline_map_manager).performClick();
		OfflineManagerActivity offline = started(settings, OfflineManagerActivity.class);
		assertEquals("离线地图", text(offline, R.id.title_center_tv));
		// No offline package has been downloaded, so the screen reports the not-yet-downloaded
		// state.
		assertEquals("尚未下载离线地图包", text(offline, R.id.offline_state_tv));
	}

	/**
	 * Fails with a ClassCastException if the id names a view that is not a TextView.
	 */
	static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static void typePasswords(PwdModifyActivity pwd, String old, String newPwd, String confirm) {
		((EditText) pwd.findViewById(R.id.pwd_curr_edt)).setText(old);
		((EditText) pwd.findViewById(R.id.pwd_new_edt)).setText(newPwd);
		((EditText) pwd.findViewById(R.id.pwd_new_confirm_edt)).setText(confirm);
		// The three fields are filled before the click, because submitting reads all of them at
		// that moment.
		pwd.findViewById(R.id.pwd_submit).performClick();
	}

	/** The push screen as the host starts it (the settings screen hides its entry), after the stand-in's answer. */
	static SettingNotiAct openNotices() throws Exception {
		// The settings screen hides the push entry, so the screen is built from its own intent.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingNotiAct.class);
		SettingNotiAct noti = Robolectric.buildActivity(SettingNotiAct.class, intent).setup().get();
		// Returns only once P_PUSH_OBD is in the preferences, which the screen writes after its
		// request is answered.
		StandIns.waitFor("push state", () -> prefs().contains(SettingNotiAct.P_PUSH_OBD));
		return noti;
	}

	static android.content.SharedPreferences prefs() {
		// This is the preferences file where the app keeps FIRST_LOGIN, AUTO_LOGIN and the push
		// switches that these tests read and clear.
		return RuntimeEnvironment.getApplication().getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE);
	}

	/** The phone's contacts: 王五 with a phone number and an e-mail address, 赵六 with two numbers. */
	public static class FakeContacts extends ContentProvider {
		/**
		 * Each row holds the contact id, name, number, type and label, in that order; value()
		 * picks from these fields by column name.
		 */
		private static final Object[][] PHONES = {
				{ "1", "王五", "13711112222", 2, null },
				{ "2", "赵六", "13633334444", 2, null },
				{ "2", "赵六", "075588886666", 3, "办公室" } };
		private static final Object[][] EMAILS = { { "1", "王五", "wangwu@example.com", 1, null } };

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Any URI other than the phone and e-mail URIs gets no rows, yet still gets a cursor
			// with the columns asked for.
			Object[][] rows = uri.equals(Phone.CONTENT_URI) ? PHONES : uri.equals(Email.CONTENT_URI) ? EMAILS : new Object[0][];
			// The columns follow the caller's projection, and each cell is looked up by its column
			// name.
			MatrixCursor cursor = new MatrixCursor(projection);
			for (Object[] row : rows) {
				Object[] values = new Object[projection.length];
				for (int i = 0; i < projection.length; i++) {
					values[i] = value(projection[i], row);
				}
				cursor.addRow(values);
			}
			return cursor;
		}

		/**
		 * Both display_name and data4 return the name. Any column not listed returns the fifth
		 * field, such as the label of the office number, or null for most rows.
		 */
		private static Object value(String column, Object[] row) {
			switch (column) {
			case "contact_id":
				return row[0];
			case "display_name":
			case "data4":
				return row[1];
			case "data1":
				return row[2];
			case "data2":
				return row[3];
			default:
				return row[4];
			}
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
