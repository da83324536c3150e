/*
 * Feeds ResultObjectParser hand-written fee, package, order and trade answers, both successful and
 * failed. Several of these parsers toast on success or failure, and each expected toast is checked
 * against ShadowToast.getTextOfLatestToast right after the call that should raise it.
 */
package com.sg.garrobex.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.content.Context;

import com.sg.garrobex.bean.CarFeeBean;
import com.sg.garrobex.bean.CouponParserResultBean;
import com.sg.garrobex.bean.CouponTradeDetailBean;
import com.sg.garrobex.bean.CouponUserServiceBean;
import com.sg.garrobex.bean.TradeMonthBean;

/** The fee, package and trade answers as the back end sends them, and the failures each parser checks for. */
@RunWith(RobolectricTestRunner.class)
public class MoneyParserTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void fees() {
		// A year query carries every fee field along with totalFee, totalMonth and totalDay.
		String answer = "{\"flag\":0,\"data\":{\"oilFee\":912.0,\"washFee\":30.0,\"parkFee\":55.0,\"maintainFee\":0.0,"
				+ "\"illegalFee\":200.0,\"repairFee\":0.0,\"insuranceFee\":0.0,\"decorateFee\":0.0,\"crossFee\":65.0,"
				+ "\"loanFee\":0.0,\"applianceFee\":0.0,\"otherFee\":50.0,\"totalFee\":1312.0,\"totalMonth\":420.5,\"totalDay\":10.0}}";
		// ifFlagRight is true only when the flag is 0.
		assertTrue(ResultObjectParser.ifFlagRight(answer));
		CarFeeBean fee = ResultObjectParser.parseCostQueryValue(answer);
		assertEquals(912.0, fee.oilFee, 0.001);
		assertEquals(200.0, fee.illegalFee, 0.001);
		assertEquals(65.0, fee.crossFee, 0.001);
		assertEquals(1312.0, fee.totalFee, 0.001);
		assertEquals(420.5, fee.totalMonth, 0.001);
		assertEquals(10.0, fee.totalDay, 0.001);

		// a month query has no month or day totals; a failed one has no data
		assertEquals(0.0, ResultObjectParser.parseCostQueryValue("{\"flag\":0,\"data\":{\"oilFee\":1.5,\"totalFee\":1.5}}").totalMonth, 0.0);
		// Flag 7 fails the flag check, so parseCostQueryValue gives null.
		assertFalse(ResultObjectParser.ifFlagRight("{\"flag\":7}"));
		assertNull(ResultObjectParser.parseCostQueryValue("{\"flag\":7}"));
		// Text that is not JSON gives false rather than an exception.
		assertFalse(ResultObjectParser.ifFlagRight("<html>502</html>"));
	}

	@Test
	public void packages() {
		// A flag-0 answer fills the bean. Flag 12 gives null and the expired-or-not-ordered toast.
		CouponUserServiceBean current = ResultObjectParser.parseCouponUserInfo("{\"flag\":0,\"data\":{\"serviceName\":\"标准服务套餐\","
				+ "\"serviceActiveTime\":\"2015-03-01 10:00:00\",\"serviceContent\":\"远程寻车、车况体检\"}}", context);
		assertEquals("标准服务套餐", current.serviceName);
		assertEquals("2015-03-01 10:00:00", current.serviceActiveTime);
		assertEquals("远程寻车、车况体检", current.serviceContent);
		assertNull(ResultObjectParser.parseCouponUserInfo("{\"flag\":12}", context));
		assertEquals("您的套餐已过期或尚未订购", ShadowToast.getTextOfLatestToast());

		// imgPath is read from the top level and each data entry becomes one package, kept in
		// answer order.
		CouponParserResultBean list = ResultObjectParser.parseCouponNewBean("{\"flag\":0,\"imgPath\":\"http://127.0.0.1:18080/img/\",\"data\":["
				+ "{\"serviceDetail\":\"一年\",\"serviceId\":\"101\",\"serviceImg\":\"pkg_101.png\",\"serviceName\":\"标准服务套餐\",\"servicePrice\":360.0},"
				+ "{\"serviceDetail\":\"一年\",\"serviceId\":\"102\",\"serviceImg\":\"pkg_102.png,pkg_102b.png\",\"serviceName\":\"尊享服务套餐\",\"servicePrice\":680.0}]}", context);
		assertEquals("http://127.0.0.1:18080/img/", list.imgPath);
		assertEquals(2, list.data.size());
		assertEquals("102", list.data.get(1).serviceId);
		assertEquals(680.0, list.data.get(1).servicePrice, 0.001);
		// A failed list gives null and the query-failed toast.
		assertNull(ResultObjectParser.parseCouponNewBean("{\"flag\":5}", context));
		assertEquals("查询失败", ShadowToast.getTextOfLatestToast());

		// parseOrderupload returns the orderId and toasts success. Flag 5 gives a failure toast,
		// while an empty answer gives a different toast saying the order may not have been
		// submitted.
		assertEquals("D42", ResultObjectParser.parseOrderupload("{\"flag\":0,\"data\":{\"orderId\":\"D42\"}}", context));
		assertEquals("订单提交成功", ShadowToast.getTextOfLatestToast());
		assertNull(ResultObjectParser.parseOrderupload("{\"flag\":5}", context));
		assertEquals("订单提交失败", ShadowToast.getTextOfLatestToast());
		assertNull(ResultObjectParser.parseOrderupload("", context));
		assertEquals("数据异常，订单可能未提交成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void trades() {
		// Months keep their answer order, so index 1 is the second month, with its two orders.
		ArrayList<TradeMonthBean> months = ResultObjectParser.parseTradeHisBean("{\"flag\":0,\"data\":["
				+ "{\"month\":\"2014-06\",\"orders\":[{\"orderContent\":\"保养提醒服务\",\"orderId\":\"D3\",\"state\":\"0\",\"time\":\"2014-06-12 10:00:00\",\"fee\":50.0}]},"
				+ "{\"month\":\"2014-04\",\"orders\":[{\"orderContent\":\"标准服务套餐\",\"orderId\":\"D1\",\"state\":\"1\",\"time\":\"2014-04-11 09:00:00\",\"fee\":360.0},"
				+ "{\"orderContent\":\"车况体检服务\",\"orderId\":\"D2\",\"state\":\"2\",\"time\":\"2014-04-03 09:00:00\",\"fee\":98.0}]}]}", context);
		assertEquals(2, months.size());
		assertEquals("2014-04", months.get(1).month);
		assertEquals(2, months.get(1).orders.size());
		// The order with state "1" counts as paid.
		assertTrue(months.get(1).orders.get(0).isPayed());
		assertEquals(98.0, months.get(1).orders.get(1).fee, 0.001);
		// Flag 15 gives null, not an empty list.
		assertNull(ResultObjectParser.parseTradeHisBean("{\"flag\":15}", context));

		CouponTradeDetailBean detail = ResultObjectParser.parseTradeDetailResult("{\"flag\":0,\"data\":{\"deelId\":\"2014D1\","
				+ "\"deelTime\":\"2014-04-11 09:10:00\",\"payType\":0,\"orderId\":\"D1\",\"commoiditys\":["
				+ "{\"serviceImg\":\"pkg_101.png\",\"serviceNum\":1,\"serviceName\":\"标准服务套餐\"}]}}", context);
		// deelId, orderId and the commoiditys list are all read from data.
		assertEquals("2014D1", detail.deelId);
		assertEquals("D1", detail.orderId);
		assertEquals(1, detail.commoiditys.size());
		assertEquals(1, detail.commoiditys.get(0).serviceNum);
		// an order without its goods is no detail at all
		assertNull(ResultObjectParser.parseTradeDetailResult("{\"flag\":0,\"data\":{\"orderId\":\"D1\"}}", context));

		// parseCancelOrder returns true with the success toast on flag 0, and false with the
		// failure toast otherwise.
		assertTrue(ResultObjectParser.parseCancelOrder("{\"flag\":0}", context));
		assertEquals("订单取消成功", ShadowToast.getTextOfLatestToast());
		assertFalse(ResultObjectParser.parseCancelOrder("{\"flag\":5}", context));
		assertEquals("订单取消失败", ShadowToast.getTextOfLatestToast());
	}
}
