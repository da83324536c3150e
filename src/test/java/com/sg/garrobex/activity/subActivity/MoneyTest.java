/*
 * Walks the demo account's money screens under Robolectric: the monthly fee detail, buying a
 * service package through order and payment, a custom renewal amount, and the trade history with
 * its detail popup. Expected values are read from the Store's fees, packages and orders for the
 * demo customer and compared with what the screens render. Changes the screens make, such as a new
 * or cancelled order, are checked back in the Store. Screens are chained by taking the Intent one
 * starts and building the next activity from it, and asynchronous answers are awaited with
 * StandIns.waitFor.
 */
package com.sg.garrobex.activity.subActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sg.garrobex.R;
import com.sg.garrobex.StandIns;
import com.sg.garrobex.bean.CouponBean;
import com.sg.garrobex.bean.CouponTradeDetailBean;
import com.sg.garrobex.stub.Store;

/** Fee detail, service packages, order and payment, trade history. */
@RunWith(RobolectricTestRunner.class)
public class MoneyTest {

	@Before
	public void setUp() throws Exception {
		StandIns.start();
		StandIns.login("demo", "888888");
	}

	/**
	 * Linear search of the Store's accounts by login name; throws an AssertionError if no demo
	 * account exists.
	 */
	private static Store.Account demo() {
		for (Store.Account a : Store.get().accounts) {
			if ("demo".equals(a.loginName)) {
				return a;
			}
		}
		throw new AssertionError("no demo account");
	}

	/**
	 * Copies the demo customer's orders into a new list under the Store lock, keeping Store order.
	 * Callers can then count them and take the last one as the newest without holding the lock.
	 */
	private static List<Store.Order> orders() {
		List<Store.Order> list = new ArrayList<Store.Order>();
		synchronized (Store.get()) {
			for (Store.Order o : Store.get().orders) {
				if (o.customerId == demo().customerId) {
					list.add(o);
				}
			}
		}
		return list;
	}

	@Test
	public void feeDetailListsTheMonthsEntries() throws Exception {
		// Last month is used, so the expected count covers a whole past month.
		Calendar c = Calendar.getInstance();
		c.add(Calendar.MONTH, -1);
		String month = new SimpleDateFormat("yyyy-MM").format(c.getTime());
		int expected = 0;
		Store.Fee newest = null;
		// Counts demo's type 001 fees in that month and keeps the latest by time; on equal times
		// the first one seen stays.
		for (Store.Fee f : Store.get().fees) {
			if (f.customerId == demo().customerId && f.type.equals("001")
					&& new SimpleDateFormat("yyyy-MM").format(new Date(f.time)).equals(month)) {
				expected++;
				newest = newest == null || f.time > newest.time ? f : newest;
			}
		}
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CostDetailActivity.class);
		intent.putExtra(CostDetailActivity.FEE_TYPE, "001");
		intent.putExtra(CostDetailActivity.QUERY_MONTH, month);
		intent.putExtra(CostDetailActivity.POSTION, 0);
		final CostDetailActivity detail = Robolectric.buildActivity(CostDetailActivity.class, intent).setup().get();
		final ListView list = (ListView) detail.findViewById(R.id.cost_detail_list);
		// Waits only for the first rows, then checks the exact count.
		StandIns.waitFor("fee entries", () -> list.getAdapter().getCount() > 0);

		// Guards against the test passing on a month with no fees.
		assertTrue(expected > 0);
		assertEquals(expected, list.getAdapter().getCount());
		assertEquals("加油账目明细", ((TextView) detail.findViewById(R.id.title_center_tv)).getText().toString());
		// The first row must be the newest fee, so the list runs newest first.
		View row = list.getAdapter().getView(0, null, list);
		assertEquals(newest.amount + "元", ((TextView) row.findViewById(R.id.cost_value)).getText().toString());
		// The progress bar is hidden once the list has loaded.
		assertEquals(View.GONE, detail.findViewById(R.id.title_progress_bar).getVisibility());
	}

	@Test
	public void orderingTheSecondPackageLeadsToAnUnpaidPayment() throws Exception {
		final CouponActivity coupon = Robolectric.buildActivity(CouponActivity.class).setup().get();
		final TextView info = (TextView) coupon.findViewById(R.id.user_conpon_info_tv);
		// The expiry appears in the info text as yyyy-MM-dd HH:mm:ss.
		String expiry = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(demo().serviceExpiry));
		StandIns.waitFor("package state", () -> info.getText().toString().contains(expiry));
		assertEquals(demo().serviceContent, ((TextView) coupon.findViewById(R.id.coupon_hint_tv)).getText().toString());

		// the list opens every time with all the stand-in's packages
		for (int i = 0; i < 2; i++) {
			coupon.findViewById(R.id.coupon_buy_butn).performClick();
			StandIns.waitFor("package list", () -> coupon.couponListPopWindow != null && coupon.couponListPopWindow.isShowing());
			ListView packages = (ListView) coupon.couponListPopWindow.getContentView().findViewById(R.id.coupone_list_view);
			assertEquals(Store.get().packages.size(), packages.getAdapter().getCount());
			shadowOf(packages).performItemClick(i);
			// The first pass picks package 0 and backs out of both popups, proving the list
			// reopens complete. The second pass picks package 1 and leaves its buy popup open for
			// the steps below.
			if (i == 0) {
				coupon.buyPopWindow.getContentView().findViewById(R.id.title_back_butn).performClick();
				coupon.couponListPopWindow.getContentView().findViewById(R.id.title_back_butn).performClick();
			}
		}

		// the second package's detail; its picture opens the picture viewer
		Store.ServicePackage second = Store.get().packages.get(1);
		// The buy popup's title starts with package 1's name.
		View buyView = coupon.buyPopWindow.getContentView();
		assertTrue(((TextView) buyView.findViewById(R.id.counpon_title_tv)).getText().toString().startsWith(second.name));
		buyView.findViewById(R.id.pop_title_img).performClick();
		Intent pic = shadowOf(coupon).getNextStartedActivity();
		assertEquals(PicScanActivity.class.getName(), pic.getComponent().getClassName());
		// The picture path ends with pkg_<serviceId>.png for the chosen package.
		assertTrue(pic.getStringExtra("picPath").endsWith("pkg_" + second.serviceId + ".png"));
		final PicScanActivity picScan = Robolectric.buildActivity(PicScanActivity.class, pic).setup().get();
		// The picture viewer has loaded once its ImageView holds a drawable.
		StandIns.waitFor("package picture", () -> ((ImageView) picScan.findViewById(R.id.pic_scan_img)).getDrawable() != null);

		// Counted before buying so exactly one new order can be checked.
		final int before = orders().size();
		buyView.findViewById(R.id.coupon_buy_butn).performClick();
		// The new order is read only after the next activity has started, and taken as the last of
		// demo's orders.
		StandIns.waitFor("order pay screen", () -> shadowOf(coupon).peekNextStartedActivity() != null);
		Store.Order order = orders().get(orders().size() - 1);
		assertEquals(before + 1, orders().size());
		assertEquals(second.serviceId, order.items.get(0).service.serviceId);

		Intent payIntent = shadowOf(coupon).getNextStartedActivity();
		assertEquals(OrderPayActivity.class.getName(), payIntent.getComponent().getClassName());
		// The pay screen lists one item with the package's name, and ￥ plus its price.
		OrderPayActivity pay = Robolectric.buildActivity(OrderPayActivity.class, payIntent).setup().get();
		ListView items = (ListView) pay.findViewById(R.id.order_item_list);
		assertEquals(1, items.getAdapter().getCount());
		assertEquals(second.name, ((CouponBean) items.getAdapter().getItem(0)).serviceName);
		assertEquals("￥" + second.price, ((TextView) pay.findViewById(R.id.coupon_pay_count)).getText().toString());

		pay.findViewById(R.id.coupon_buy_butn).performClick();
		// Paying starts AlipayChargeActivity with a bean carrying the new order's id.
		Intent alipayIntent = shadowOf(pay).getNextStartedActivity();
		assertEquals(AlipayChargeActivity.class.getName(), alipayIntent.getComponent().getClassName());
		assertEquals(order.orderId, ((CouponTradeDetailBean) alipayIntent.getSerializableExtra("CouponTradeDetailBean")).orderId);
		final AlipayChargeActivity alipay = Robolectric.buildActivity(AlipayChargeActivity.class, alipayIntent).setup().get();
		WebView web = (WebView) alipay.findViewById(R.id.charge_web_view);
		// the page's "back to the app" link asks the back end for the result
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "hnsgdh://backhome");
		// Nothing paid the order, so the page shows the failure view, hides the title button, and
		// the order state stays "0".
		StandIns.waitFor("payment result", () -> alipay.findViewById(R.id.pay_result_view).getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, alipay.findViewById(R.id.pay_fail_view).getVisibility());
		assertEquals(View.GONE, alipay.findViewById(R.id.pay_success_view).getVisibility());
		assertEquals(View.GONE, alipay.findViewById(R.id.title_right_butn).getVisibility());
		assertEquals("0", order.state);
	}

	@Test
	public void customRenewalOrdersAnAmountAndRefusesANegativeOne() throws Exception {
		final CouponActivity coupon = Robolectric.buildActivity(CouponActivity.class).setup().get();
		coupon.findViewById(R.id.coupon_custome_butn).performClick();
		View form = coupon.customePopwindow.getContentView();
		EditText amount = (EditText) form.findViewById(R.id.custome_pay_value);
		final int before = orders().size();

		// -5 is refused with a toast right after the click, and no order is created.
		amount.setText("-5");
		form.findViewById(R.id.butn_do_pay).performClick();
		assertEquals("您输入的金额不正确哦，请修改后重试", ShadowToast.getTextOfLatestToast());

		amount.setText("120");
		form.findViewById(R.id.butn_do_pay).performClick();
		// A valid amount creates one order and goes straight to the payment page, with no
		// OrderPayActivity in between.
		StandIns.waitFor("payment page", () -> shadowOf(coupon).peekNextStartedActivity() != null);
		Intent next = shadowOf(coupon).getNextStartedActivity();
		assertEquals(AlipayChargeActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(before + 1, orders().size());
		Store.Order order = orders().get(orders().size() - 1);
		// The order's fee is the typed 120.
		assertEquals(120.0, order.fee, 0.001);
		assertEquals(order.orderId, ((CouponTradeDetailBean) next.getSerializableExtra("CouponTradeDetailBean")).orderId);
	}

	/** Clicks the order's row and waits for its detail popup. */
	private static View openDetail(final TradeRecordActivity trades, String orderId) throws Exception {
		// Clicks every item row of the sectioned adapter whose order id matches, skipping section
		// rows by type. If no row matches, nothing is clicked and the popup never shows.
		for (int i = 0; i < trades.mAdapter.getCount(); i++) {
			TradeRecordActivity.ListItem item = trades.mAdapter.getItem(i);
			if (item.type == TradeRecordActivity.ListItem.ITEM && item.tradeBean.orderId.equals(orderId)) {
				shadowOf(trades.pinListView).performItemClick(i);
			}
		}
		StandIns.waitFor("order detail", () -> trades.itemPopWindow != null && trades.itemPopWindow.isShowing());
		View pop = trades.itemPopWindow.getContentView();
		// Checks that the popup belongs to the requested order.
		assertEquals(orderId, ((TextView) pop.findViewById(R.id.trade_order_num_tv)).getText().toString());
		return pop;
	}

	@Test
	public void tradeHistoryShowsOrdersByMonthTheirDetailAndCancelsOne() throws Exception {
		// Collects the distinct order months in first-seen order. It also keeps the last order of
		// each state: "0" waiting, "1" paid, anything else expired. Demo must have one of each.
		Set<String> months = new LinkedHashSet<String>();
		Store.Order paid = null, expired = null, waiting = null;
		for (Store.Order o : orders()) {
			months.add(new SimpleDateFormat("yyyy-MM").format(new Date(o.time)));
			if ("0".equals(o.state)) {
				waiting = o;
			} else if ("1".equals(o.state)) {
				paid = o;
			} else {
				expired = o;
			}
		}
		final TradeRecordActivity trades = Robolectric.buildActivity(TradeRecordActivity.class).setup().get();
		final TradeRecordActivity.SimpleAdapter adapter = trades.mAdapter;
		StandIns.waitFor("trade list", () -> adapter.getCount() > 0);
		// One section header per month plus one row per order.
		assertEquals(months.size() + orders().size(), adapter.getCount());
		Set<String> shown = new LinkedHashSet<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			if (adapter.getItem(i).type == TradeRecordActivity.ListItem.SECTION) {
				shown.add(adapter.getItem(i).cateGoryName);
			}
		}
		// Set equality, so the order of the sections is not checked.
		assertEquals(months, shown);

		// the one detail popup shows each state in turn
		View pop = openDetail(trades, expired.orderId);
		// An expired order shows 订单过期 and hides the pay and cancel buttons.
		assertEquals("订单过期", ((TextView) pop.findViewById(R.id.order_state_tv)).getText().toString());
		assertEquals(View.GONE, pop.findViewById(R.id.trade_uncomp_butn_view).getVisibility());
		pop.findViewById(R.id.title_back_butn).performClick();

		pop = openDetail(trades, paid.orderId);
		assertEquals("交易成功", ((TextView) pop.findViewById(R.id.order_state_tv)).getText().toString());
		// A paid order shows its deal number and 支付宝 as the method.
		assertEquals(paid.dealId, ((TextView) pop.findViewById(R.id.trade_num_tv)).getText().toString());
		assertEquals(View.VISIBLE, pop.findViewById(R.id.trade_pay_method_tv).getVisibility());
		assertEquals("支付宝", ((TextView) pop.findViewById(R.id.trade_pay_method_tv)).getText().toString());
		pop.findViewById(R.id.title_back_butn).performClick();

		pop = openDetail(trades, waiting.orderId);
		// A waiting order shows "name x1", its fee in 元, and the pay and cancel buttons.
		assertEquals(waiting.items.get(0).service.name + " x1", ((TextView) pop.findViewById(R.id.trade_name_tv)).getText().toString());
		assertEquals(waiting.fee + "元", ((TextView) pop.findViewById(R.id.trade_value_tv)).getText().toString());
		assertEquals(View.VISIBLE, pop.findViewById(R.id.trade_uncomp_butn_view).getVisibility());

		pop.findViewById(R.id.trade_pay_butn).performClick();
		// Paying from the popup starts OrderPayActivity with the order's id and fee.
		Intent pay = shadowOf(trades).getNextStartedActivity();
		assertEquals(OrderPayActivity.class.getName(), pay.getComponent().getClassName());
		CouponTradeDetailBean bean = (CouponTradeDetailBean) pay.getSerializableExtra("CouponTradeDetailBean");
		assertEquals(waiting.orderId, bean.orderId);
		assertEquals(waiting.fee, bean.feeCount, 0.001);

		final int count = adapter.getCount();
		pop.findViewById(R.id.trade_cancel_order_butn).performClick();
		// Cancelling removes exactly one row, sets the order state to "3" and closes the popup.
		StandIns.waitFor("cancel", () -> adapter.getCount() == count - 1);
		assertEquals("3", waiting.state);
		assertFalse(trades.itemPopWindow.isShowing());
	}
}
