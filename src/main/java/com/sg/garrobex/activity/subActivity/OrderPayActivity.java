/*
 * Shows a coupon order received in the launching Intent, lists its items through the inner
 * ListAdapter, shows the total fee and offers a one-entry payment spinner; the buy button forwards
 * the same order bean to AlipayChargeActivity. Of the IConnection callbacks, only
 * loginResultArrive does work. It expects a float[] request of category position and amount,
 * closes the progress dialog and checks the reply's JSON flag. On success it adds the amount to
 * the totals held in the static SysModel.totalFeeBean.
 */
package com.sg.garrobex.activity.subActivity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.sg.garrobex.R;
import com.sg.garrobex.activity.BaseActivity;
import com.sg.garrobex.appengine.sys.SysModel;
import com.sg.garrobex.bean.Car;
import com.sg.garrobex.bean.CouponBean;
import com.sg.garrobex.bean.CouponTradeDetailBean;
import com.sg.garrobex.inf.IConnection;
import com.sg.garrobex.tools.CommonTool;
import com.sg.garrobex.tools.ImageUtil;
import com.sg.garrobex.view.ProgressManager;
import com.sg.garrobex.view.ToastManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class OrderPayActivity extends BaseActivity implements View.OnClickListener,
		IConnection {

	TextView payCount;
	CouponTradeDetailBean detailBean;
	Spinner payMethdoSpinner;
	ListView orderList;
	View buyButn;
	ImageView carImg;
	/**
	 * Prepended to each item's serviceImg before it goes to ImageUtil; when null or empty, no item
	 * thumbnail is requested.
	 */
	String prefix;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.coupon_pay_layout);
		findViewById(R.id.title_back_butn).setOnClickListener(this);
		findViewById(R.id.title_progress_bar).setVisibility(View.GONE);
		Intent intent = getIntent();
		prefix = intent.getStringExtra("prefix");
		// The activity requires this extra: feeCount and the adapter read it at once, so a missing
		// bean fails here rather than at the buy button's null check.
		detailBean = (CouponTradeDetailBean) intent
				.getSerializableExtra("CouponTradeDetailBean");
		carModelTv = (TextView) findViewById(R.id.coupon_car_model_tv);
		carInfoTv = (TextView) findViewById(R.id.coupon_carinfo);
		carModelTv.setText("获取中...");
		carInfoTv.setText("获取中...");
		orderList = (ListView) findViewById(R.id.order_item_list);
		// getCount reads commoiditys.size(), so the bean's item list must be non-null before the
		// ListView asks for rows.
		ListAdapter mAdapter = new ListAdapter(detailBean);
		orderList.setAdapter(mAdapter);
		payCount = (TextView) findViewById(R.id.coupon_pay_count);
		payCount.setText("￥" + detailBean.feeCount);
		carImg = (ImageView) findViewById(R.id.car_imgview);
		buyButn = findViewById(R.id.coupon_buy_butn);
		buyButn.setOnClickListener(this);
		payMethdoSpinner = (Spinner) findViewById(R.id.coupon_pay_spinner);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, getData());
		adapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
		payMethdoSpinner.setAdapter(adapter);
	}

	/**
	 * Supplies the spinner's only label, and onClick compares the selected item against this exact
	 * string to choose the Alipay screen.
	 */
	private List<String> getData() {
		List<String> dataList = new ArrayList<String>();
		dataList.add("支付宝");
		return dataList;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back_butn: {
			finish();
		}
			break;
		case R.id.coupon_buy_butn: {
			if (null == detailBean) {
				ToastManager.showToastInShort(this, "很抱歉，未获取到订单信息，不能付款");
				return;
			}
			// Matching is by string equality with the label from getData; with only one entry the
			// else branch just shows a placeholder toast.
			if (payMethdoSpinner.getSelectedItem().equals("支付宝")) {
				Intent intent = new Intent(this, AlipayChargeActivity.class);
				// The bean is passed on as a Serializable under the same key it arrived with, so
				// the next screen reads it the same way.
				intent.putExtra("CouponTradeDetailBean", detailBean);
				startActivity(intent);
			} else {
				ToastManager.showToastInShort(this, "去付款界面");
			}
		}
			break;
		}
	}

	TextView carModelTv;
	TextView carInfoTv;

	/**
	 * One row per entry in the bean's commoiditys list, with the position used as the row id.
	 */
	class ListAdapter extends BaseAdapter {
		private CouponTradeDetailBean detailBean;

		private ListAdapter(CouponTradeDetailBean detailBean) {
			this.detailBean = detailBean;
		}

		@Override
		public int getCount() {
			return detailBean.commoiditys.size();
		}

		@Override
		public Object getItem(int position) {
			return detailBean.commoiditys.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row view is reused as is; its child views are looked up again and
			// refilled on every call.
			if (null == convertView) {
				convertView = LayoutInflater.from(OrderPayActivity.this)
						.inflate(R.layout.order_pay_list_item, null);
			}
			CouponBean commoidityBean = detailBean.commoiditys.get(position);
			TextView couponNameTv = (TextView) convertView
					.findViewById(R.id.coupon_name_tv);
			TextView couponCountTv = (TextView) convertView
					.findViewById(R.id.coupon_count_tv);
			couponNameTv.setText(commoidityBean.serviceName);
			// Html.fromHtml renders the item count in red inside the surrounding text.
			couponCountTv.setText(Html.fromHtml("共<font color=\"red\">"
					+ commoidityBean.serviceNum + "</font>件"));
			ImageView couponImg = (ImageView) convertView
					.findViewById(R.id.coupon_img);
			if (!TextUtils.isEmpty(commoidityBean.serviceImg)
					&& !TextUtils.isEmpty(prefix)) {
				ImageUtil.setThumbnailView(prefix
						+ commoidityBean.serviceImg, couponImg,
						OrderPayActivity.this, null, false);
			}
			return convertView;
		}
	}

	@Override
	public int loginResultArrive(String result, Object request) {
		// The request must be a float[] of at least two elements: [0] is the category position,
		// truncated to int, and [1] is the amount, e.g. {2f, 35.5f} gives position 2 and value
		// 35.5.
		float[] requesetObj = (float[]) request;
		int requstPosition = (int) requesetObj[0];
		float value = (float) requesetObj[1];
		// Closed before parsing so the dialog goes away on every outcome, including a malformed
		// reply.
		ProgressManager.closeProgress();
		boolean doSucc = true;
		try {
			JSONObject object = new JSONObject(result);
			// Only flag 0 counts as success; unparsable JSON or a missing flag lands in the catch
			// and counts as failure.
			int flag = object.getInt("flag");
			if (flag != 0) {
				doSucc = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			doSucc = false;
		}
		if (doSucc) {
			CommonTool.showTips(this, R.drawable.tips_success,
					R.string.add_success);
			// The totals are shared app-wide through a static field and are skipped entirely when
			// it is null. The amount is always added to the overall, monthly and daily totals,
			// whatever the position.
			if (SysModel.totalFeeBean != null) {
				SysModel.totalFeeBean.totalFee += value;// 总花费
				SysModel.totalFeeBean.totalMonth += value;// 当月花费
				SysModel.totalFeeBean.totalDay += value;// 当天花费
				switch (requstPosition) {
				case 0:
					SysModel.totalFeeBean.oilFee += value;
					break;
				case 1:
					SysModel.totalFeeBean.washFee += value;
					break;
				case 2:
					SysModel.totalFeeBean.parkFee += value;// 停车费
					break;
				case 3:
					SysModel.totalFeeBean.maintainFee += value;// 保养
					break;
				case 4:
					SysModel.totalFeeBean.illegalFee += value;
					break;
				case 5:
					SysModel.totalFeeBean.repairFee += value;// 维修
					break;
				case 6:
					SysModel.totalFeeBean.insuranceFee += value;// 车险
					break;
				case 7:
					SysModel.totalFeeBean.decorateFee += value;// 装饰
					break;
				case 8:
					SysModel.totalFeeBean.crossFee += value;// 过路
					break;
				case 9:
					SysModel.totalFeeBean.loanFee += value;// 车贷
					break;
				case 10:
					SysModel.totalFeeBean.applianceFee += value;// 车载设备
					break;
				case 11:
					SysModel.totalFeeBean.otherFee += value;
					break;
				default:
					break;
				}
			}
		} else {
			CommonTool.showTips(this, R.drawable.tips_error, R.string.add_fail);
			// The raw server reply is sent to Flurry with the event name so failures can be
			// inspected.
			FlurryAgent.logEvent("新增账目失败 " + result);
		}
		return 0;
	}

	/**
	 * The remaining IConnection callbacks do nothing and return 0.
	 */
	@Override
	public int commonConectResult(String result) {
		return 0;
	}

	@Override
	public int thirdpartyConectResult(String result) {
		return 0;
	}

	@Override
	public int containFileUploadConectResult(String result) {
		return 0;
	}

	@Override
	public int getCarHistroyResultArrive(String result, int position) {
		return 0;
	}

	@Override
	public int sendCarCommadeResultArrive(String result) {
		return 0;
	}

	@Override
	public int getCarHistroyStepResultArrive(String result, Car car) {
		return 0;
	}

	@Override
	public void commonConectResult(String result, int connectType) {
	}
}
