/*
 * Runs NetRequestTools.parseAlarmInfoResult on a hand-written answer holding two alarm types, and
 * on an answer that failed.
 */
package com.sg.garrobex.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.sg.garrobex.bean.AlarmInfoBean;

/** The alarms family's parser on the answers the back-end stand-in gives. */
@RunWith(RobolectricTestRunner.class)
public class AlarmParserTest {

	@Test
	public void alarmsAreGroupedByTypeWithTheirTimesAndAFailedAnswerGivesNone() {
		// Each data entry is one alarm type with its count and an arr of stamps. The parser keeps
		// the entries in order and flattens each arr into a list of stamp strings.
		String answer = "{\"flag\":0,\"total\":3,\"data\":["
				+ "{\"name\":\"超速报警\",\"num\":2,\"arr\":[{\"stamp\":\"2015-03-02 09:05:00\"},{\"stamp\":\"2015-03-02 11:05:00\"}]},"
				+ "{\"name\":\"震动报警\",\"num\":1,\"arr\":[{\"stamp\":\"2015-03-02 10:05:00\"}]}]}";
		ArrayList<AlarmInfoBean> alarms = NetRequestTools.parseAlarmInfoResult(answer);
		assertEquals(2, alarms.size());
		assertEquals("超速报警", alarms.get(0).getName());
		assertEquals(Arrays.asList("2015-03-02 09:05:00", "2015-03-02 11:05:00"), alarms.get(0).getArr());
		assertEquals("震动报警", alarms.get(1).getName());
		assertEquals(Arrays.asList("2015-03-02 10:05:00"), alarms.get(1).getArr());

		// the stand-in's answer for an unknown vehicle
		assertNull(NetRequestTools.parseAlarmInfoResult("{\"flag\":10}"));
	}
}
