/*
 * Asks the back end started by StandIns for maintenance answers through Connect and feeds them to
 * the maintenance parsers. It checks both the parsed fields and the toasts that failed answers
 * produce. ShadowToast records every toast, so the number of toasts shows which parsers reported a
 * failure.
 */
package com.sg.garrobex.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.content.Context;

import com.sg.garrobex.R;
import com.sg.garrobex.StandIns;
import com.sg.garrobex.appengine.Connect;
import com.sg.garrobex.bean.MaintanRuleDetailBean;

/**
 * The maintenance parsers on the answers the stand-in back end gives: the rules of a car model
 * (ResultObjectParser.parseMaintanRuleResponse, NetRequestTools.parseMaintanRule) and the
 * maintenance info and reminder switch (NetRequestTools.parseMaintainInfo, parseMaintainSwitch).
 */
@RunWith(RobolectricTestRunner.class)
public class MaintainParsersTest {

	private Context context;

	@Before
	public void setUp() throws Exception {
		StandIns.start();
		context = RuntimeEnvironment.getApplication();
	}

	/**
	 * Sends the body to the URL held in the given string resource, with no session passed.
	 */
	private String ask(int url, String body) {
		return Connect.getFromCipherConnectionSession(context.getString(url), body, null);
	}

	@Test
	public void theRulesOfAModelAreReadIntoTheRuleBean() {
		// Model "120301" is one the back end knows, so its rules come back in full.
		String answer = ask(R.string.IntGetMaintainRulesURL, "{\"model\":\"120301\"}");
		MaintanRuleDetailBean rule = ResultObjectParser.parseMaintanRuleResponse(context, answer);
		assertEquals("速腾 1.6L", rule.getModel());
		assertEquals("3000公里或3个月", rule.getFirstM());
		assertEquals("8000公里或9个月", rule.getSecondM());
		assertEquals("5000公里或6个月", rule.getIntervale());
		assertEquals("每次更换", rule.getEngineOil());
		assertEquals("2年或4万公里更换", rule.getBreakFluid());
		assertEquals("4万公里检查", rule.getPowerSteering());
		// The average fuel consumption is compared as a number, within 0.001.
		assertEquals(7.8, rule.getFuelConsumptionAverage(), 0.001);

		// parseMaintanRule puts the same rule into a map under key 0.
		HashMap<Integer, MaintanRuleDetailBean> map = NetRequestTools.parseMaintanRule(context, answer);
		assertEquals("5000公里或6个月", map.get(0).getIntervale());
	}

	@Test
	public void aFailedRulesAnswerGivesNoRuleAndTellsWhy() {
		// An unknown model fails, so the parser returns null and toasts the error code and
		// message.
		String answer = ask(R.string.IntGetMaintainRulesURL, "{\"model\":\"999999\"}");
		assertNull(ResultObjectParser.parseMaintanRuleResponse(context, answer));
		assertEquals("网络请求失败，错误码6,错误信息：查询结果无数据", ShadowToast.getTextOfLatestToast());

		HashMap<Integer, MaintanRuleDetailBean> map = NetRequestTools.parseMaintanRule(context, answer);
		// A failed answer still fills key 0, but with null, so containsKey alone cannot tell
		// success from failure.
		assertTrue(map.containsKey(0));
		assertNull(map.get(0));
		// an answer that is not JSON is not parsed at all
		assertNull(NetRequestTools.parseMaintanRule(context, "<html>502</html>").get(0));
	}

	@Test
	public void theInfoAndSwitchParsersTellOnlyOfAFailedAnswer() {
		NetRequestTools.parseMaintainInfo(ask(R.string.IntGetMaintainURL, "{\"vehicleId\":\"30001\",\"totalMileage\":123456}"), context);
		NetRequestTools.parseMaintainSwitch(ask(R.string.IntGetMaintainSwtichURL, "{\"vehicleId\":\"30001\",\"notice\":\"0\"}"), context);
		// Answers about a known vehicle raise no toast at all.
		assertEquals(0, ShadowToast.shownToastCount());

		NetRequestTools.parseMaintainInfo(ask(R.string.IntGetMaintainURL, "{\"vehicleId\":\"39999\",\"totalMileage\":0}"), context);
		assertEquals("网络请求失败，错误码10,错误信息：车辆不存在", ShadowToast.getTextOfLatestToast());
		NetRequestTools.parseMaintainSwitch(ask(R.string.IntGetMaintainSwtichURL, "{\"vehicleId\":\"39999\",\"notice\":\"1\"}"), context);
		// The unknown vehicle makes both parsers fail, giving one toast each and two in all.
		assertEquals(2, ShadowToast.shownToastCount());
	}
}
