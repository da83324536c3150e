/*
 * Runs the oil price parsers on hand-written answers. parsrProvinceOilPriceResult reads both the
 * province answer and the custom answer into a four-element float array, and parseOilRankResponse
 * reads the rank answer into an OilRankBean. Failed answers give null, and the failed price answer
 * also raises a toast.
 */
package com.sg.garrobex.tools;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.content.Context;

import com.sg.garrobex.bean.OilRankBean;

/**
 * The oil price family's parsers on the stand-in's answers: the province and the custom price
 * answers (both read by parsrProvinceOilPriceResult) and the oil rank answer, and failed ones.
 */
@RunWith(RobolectricTestRunner.class)
public class OilPriceParsersTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void priceAnswersGiveTheFourGradesInOrderAndZeroWhereNoCustomPriceIsSet() {
		String province = "{\"success\":true,\"errorCode\":0,\"errorMsg\":\"\",\"datas\":"
				+ "{\"price90\":\"7.10\",\"price93\":\"7.62\",\"price97\":\"8.13\",\"price0\":\"7.36\"}}";
		// The array order is price90, price93, price97, then price0, whatever order the keys have
		// in the JSON.
		assertArrayEquals(new float[] { 7.10f, 7.62f, 8.13f, 7.36f },
				NetRequestTools.parsrProvinceOilPriceResult(province, context), 0);
		String custom = "{\"success\":true,\"errorCode\":0,\"errorMsg\":\"\",\"datas\":"
				+ "{\"oilGrade\":193,\"price90\":\"0\",\"price93\":\"8.2\",\"price97\":\"0\",\"price0\":\"0\"}}";
		// Grades with no custom price arrive as "0" and stay 0. oilGrade does not appear in the
		// array.
		assertArrayEquals(new float[] { 0, 8.2f, 0, 0 }, NetRequestTools.parsrProvinceOilPriceResult(custom, context), 0);
	}

	@Test
	public void oilRankAnswerGivesTheOilAndTheShareOfCarsBeaten() {
		OilRankBean bean = NetRequestTools.parseOilRankResponse(
				"{\"flag\":0,\"data\":{\"oil\":8.0,\"rankNum\":1,\"totalNum\":3,\"type\":1}}");
		assertEquals(0, bean.getFlag());
		assertEquals(8.0, bean.getData().getOil(), 0);
		// 66 agrees with rank 1 out of 3 cars beating 2 of the 3: 200 / 3 = 66.67, cut to 66.
		assertEquals(66, bean.getData().getRankPourcentage());
	}

	@Test
	public void failedAnswersGiveNothingAndAFailedPriceAnswerTellsTheError() {
		String refused = "{\"success\":false,\"errorCode\":6,\"errorMsg\":\"查询结果无数据\"}";
		// A false success flag gives null and toasts the error code and message.
		assertNull(NetRequestTools.parsrProvinceOilPriceResult(refused, context));
		assertEquals("网络请求失败，错误码6,错误信息：查询结果无数据", ShadowToast.getTextOfLatestToast());
		assertNull(NetRequestTools.parseOilRankResponse("{\"flag\":10}"));
		// Flag 10 and text that is not JSON both give null.
		assertNull(NetRequestTools.parseOilRankResponse("<html>502</html>"));
	}
}
