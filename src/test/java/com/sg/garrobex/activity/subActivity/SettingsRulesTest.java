/*
 * Checks what the settings screens refuse and how they answer, against the Store state behind
 * them, under Robolectric. Refusals made on the phone show a toast at once and leave the Store
 * untouched; checks made by the back end are awaited through toasts or Store fields.
 * Screen-opening, password-typing and toast-waiting helpers come from SettingsTest and SettingsUi.
 * Each test logs in as demo and works one screen.
 */
package com.sg.garrobex.activity.subActivity;

import static com.sg.garrobex.activity.subActivity.SettingsTest.openNotices;
import static com.sg.garrobex.activity.subActivity.SettingsTest.typePasswords;
import static com.sg.garrobex.activity.subActivity.SettingsUi.openSettings;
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
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.os.Environment;

import com.sg.garrobex.R;
import com.sg.garrobex.StandIns;
import com.sg.garrobex.appengine.sys.SysModel;
import com.sg.garrobex.stub.Store;
import com.sg.garrobex.view.SlipButton;

/** The rules the settings screens rest on — what they refuse and how they answer a refusal. */
@RunWith(RobolectricTestRunner.class)
public class SettingsRulesTest {

	@Before
	public void setUp() throws Exception {
		StandIns.start();
		// Resets SysModel's static state before every test.
		SysModel.initSysInfo();
	}

	@Test
	public void emptyFeedbackIsRefused() throws Exception {
		SettingActivity settings = openSettings(StandIns.login("demo", "888888"));
		settings.findViewById(R.id.setting_feed_back).performClick();
		// Sends the feedback popup with nothing typed.
		settings.feedPopWindow.getContentView().findViewById(R.id.title_right_butn).performClick();
		assertEquals("请先输入反馈内容哦", ShadowToast.getTextOfLatestToast());
		// No feedback reaches the Store.
		assertTrue(Store.get().feedbacks.isEmpty());
	}

	/** Mismatched new passwords, a new one equal to the old, a wrong current one: refused on the phone. */
	@Test
	public void loginPasswordFormRefusesBadInput() throws Exception {
		SettingActivity settings = openSettings(StandIns.login("demo", "888888"));
		settings.findViewById(R.id.setting_privacy).performClick();
		PwdModifyActivity pwd = started(settings, PwdModifyActivity.class);
		pwd.findViewById(R.id.pwd_mody_view).performClick();

		// Each toast is asserted right after typing with no wait, and the stored password stays
		// 888888 throughout.
		typePasswords(pwd, "888888", "abc123", "abc124");
		assertEquals("两次输入新密码不一致，请重新输入", ShadowToast.getTextOfLatestToast());
		typePasswords(pwd, "888888", "888888", "888888");
		assertEquals("新密码不能和旧密码一样哦", ShadowToast.getTextOfLatestToast());
		typePasswords(pwd, "999999", "abc123", "abc123");
		assertEquals("当前密码不正确", ShadowToast.getTextOfLatestToast());
		assertEquals("888888", Store.get().account("demo").password);
	}

	/** The service password is checked by the back end: a wrong old one is refused, the right one changes it. */
	@Test
	public void servicePasswordChangeNeedsTheRightOldOne() throws Exception {
		SettingActivity settings = openSettings(StandIns.login("demo", "888888"));
		settings.findViewById(R.id.setting_privacy).performClick();
		PwdModifyActivity pwd = started(settings, PwdModifyActivity.class);
		pwd.findViewById(R.id.service_pwd_mody).performClick();
		assertEquals("服务密码修改", SettingsTest.text(pwd, R.id.title_center_tv));

		typePasswords(pwd, "111111", "654321", "654321");
		// The back end refuses the wrong old password with code 14, leaving 123456 stored; the
		// right one then changes it to 654321.
		waitForToast("网络请求失败，错误码14,错误信息：服务密码错误");
		assertEquals("123456", Store.get().account("demo").servicePassword);
		typePasswords(pwd, "123456", "654321", "654321");
		waitForToast("服务密码修改成功");
		assertEquals("654321", Store.get().account("demo").servicePassword);
	}

	/** The master switch turns every push kind off at the stand-in and locks the kind switches. */
	@Test
	public void masterPushSwitchTurnsAllOffAndLocksTheRest() throws Exception {
		StandIns.login("demo", "888888");
		SettingNotiAct noti = openNotices();
		// Turns the master switch off.
		noti.findViewById(R.id.notice_all_slip_butn).performClick();
		Store.Account a = Store.get().account("demo");
		// All four push flags on the Store account go false.
		StandIns.waitFor("all off", () -> !a.pushAlarm && !a.pushMaintain && !a.pushObd && !a.pushService);
		SlipButton obd = (SlipButton) noti.findViewById(R.id.notice_obd);
		StandIns.waitFor("switches shown off", () -> !obd.NowChoose);
		assertFalse(((SlipButton) noti.findViewById(R.id.notice_service)).NowChoose);

		// A kind switch clicked afterwards stays off, both on screen and in the Store.
		obd.performClick();
		assertFalse(obd.NowChoose);
		assertFalse(a.pushObd);
	}

	/** A fence the stand-in reports is fetched in detail when the push screen opens. */
	@Test
	public void pushScreenFetchesTheFenceTheStandInReports() throws Exception {
		StandIns.login("demo", "888888");
		// a fence the user set earlier
		Store.Vehicle v = Store.get().vehicleById("30001");
		// Set on the Store vehicle before the push screen opens, so the screen must fetch the
		// detail itself.
		v.fenceLat = 22.54;
		v.fenceLon = 114.05;
		v.fenceRadius = 800;
		v.fenceOn = true;
		openNotices();
		StandIns.waitFor("fence detail", () -> SysModel.fenceBean != null);
		assertTrue(SysModel.isFenceOn);
		assertEquals(800, SysModel.fenceBean.getRadiu());
		// Coordinates in microdegrees: 22.54 × 1,000,000 = 22540000, and 114.05 gives 114050000.
		assertEquals(22540000, SysModel.fenceBean.getGpsPoint().getLatitudeE6());
		assertEquals(114050000, SysModel.fenceBean.getGpsPoint().getLongitudeE6());
	}

	@Test
	public void offlineMapNeedsAStorageCard() throws Exception {
		// With no storage card reported, the offline map entry only shows a toast and starts no
		// activity.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		SettingActivity settings = openSettings(StandIns.login("demo", "888888"));
		settings.findViewById(R.id.setting_offline_map_manager).performClick();
		assertEquals("没有检测到SD卡目录,无法使用离线地图", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(settings).getNextStartedActivity());
	}
}
