/*
 * Shows the signed-in customer's service package status and lets them renew, either by buying a
 * listed package or by paying a typed amount. onCreate sends a package-info query under
 * USER_CONPON_REQUEST, and its reply, handled in commonConectResult, fills the texts and may show
 * an expiry reminder. The buy button fetches the package list once under CONPON_NEW_REQUEST and
 * caches it in couponNewBean; a list popup then opens a buy popup, whose button uploads an order
 * handled by loginResultArrive, which starts OrderPayActivity. The custom button opens an amount
 * popup whose order is created by CutomOrderTask and paid in AlipayChargeActivity.
 */
package com.sg.garrobex.activity.subActivity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.sg.garrobex.R;
import com.sg.garrobex.activity.BaseActivity;
import com.sg.garrobex.appengine.Connect;
import com.sg.garrobex.appengine.sys.SysModel;
import com.sg.garrobex.bean.Car;
import com.sg.garrobex.bean.CouponBean;
import com.sg.garrobex.bean.CouponParserResultBean;
import com.sg.garrobex.bean.CouponTradeDetailBean;
import com.sg.garrobex.bean.CouponUserServiceBean;
import com.sg.garrobex.inf.IConnection;
import com.sg.garrobex.tools.CommonTool;
import com.sg.garrobex.tools.ImageUtil;
import com.sg.garrobex.tools.NetRequestTools;
import com.sg.garrobex.tools.ResultObjectParser;
import com.sg.garrobex.view.ProgressManager;
import com.sg.garrobex.view.ToastManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class CouponActivity extends BaseActivity implements View.OnClickListener,
		IConnection {

	/**
	 * Dialed by the confirm button of showTelephoneConfirmDialog.
	 */
	public static final String telNumber = "4000000000";

	/**
	 * Pay method codes; the chooser dialog stores the picked item index in PAY_METHOD, so index 0
	 * of its single option equals METHDO_ZHIFUBAO.
	 */
	private final int METHDO_ZHIFUBAO = 0;

	private final int METHDO_WEIXIN = 1;

	/**
	 * Reset to METHDO_ZHIFUBAO each time the custom window opens, and copied into CutomOrderTask
	 * when an order is submitted.
	 */
	private int PAY_METHOD = METHDO_ZHIFUBAO;

	/**
	 * handleMessage does nothing; this handler is used only to post the delayed dial action in
	 * showTelephoneConfirmDialog.
	 */
	public Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

		};

	};

	/**
	 * Request codes passed to NetRequestTools and switched on in commonConectResult to tell the
	 * two replies apart.
	 */
	private final int USER_CONPON_REQUEST = 0x0b;

	private final int CONPON_NEW_REQUEST = 0x0c;

	TextView userTv;

	TextView carModelTv, carInfoTv;

	View buyButn;

	/**
	 * Package picked in the list popup, read by the buy popup's button when it builds the order.
	 */
	private CouponBean buyCouponBean;

	ImageView carImg;

	TextView userCouponInfoTv;

	TextView noticeTv;

	/**
	 * Visible frame width taken at the last showBuyPopWindow call and used to scale the package
	 * image.
	 */
	int width;

	/**
	 * Cached package list reply; once its data is non-empty the buy button reuses it instead of
	 * querying again, and its imgPath is the prefix for every package image URL.
	 */
	CouponParserResultBean couponNewBean;

	PopupWindow buyPopWindow;

	PopupWindow customePopwindow;

	PopupWindow couponListPopWindow;

	CouponListAdapter couponListAdapter;

	int checkRadioButtonId;

	/**
	 * True while a package list query is pending, so repeated taps only show a toast; cleared when
	 * the CONPON_NEW_REQUEST reply arrives.
	 */
	boolean isRequest = false;

	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.coupon_layout);

		findViewById(R.id.title_back_butn).setOnClickListener(this);
		((TextView) findViewById(R.id.title_center_tv)).setText("车圣中心");

		findViewById(R.id.title_right_img_butn).setVisibility(View.GONE);

		Button rightButn = (Button) findViewById(R.id.title_right_butn);
		rightButn.setVisibility(View.VISIBLE);
		rightButn.setText("历史订单");
		rightButn.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
				null);
		rightButn.setOnClickListener(this);

		userTv = (TextView) findViewById(R.id.user_tv);
		carModelTv = (TextView) findViewById(R.id.coupon_car_model_tv);
		carInfoTv = (TextView) findViewById(R.id.coupon_carinfo);
		carImg = (ImageView) findViewById(R.id.car_imgview);
		buyButn = findViewById(R.id.coupon_buy_butn);
		findViewById(R.id.coupon_custome_butn).setOnClickListener(this);

		buyButn.setOnClickListener(this);

		userCouponInfoTv = (TextView) findViewById(R.id.user_conpon_info_tv);

		noticeTv = (TextView) findViewById(R.id.coupon_hint_tv);
		// Stays null if the user lookup throws, which then falls back to the default greeting name
		// below.
		String userName = null;
		try {
			userName = SysModel.USERINFO.getUser().getCustomerName();

		} catch (Exception e) {
			e.printStackTrace();
		}

		carModelTv.setText("获取中...");
		carInfoTv.setText("获取中...");

		if (TextUtils.isEmpty(userName)) {
			userName = "客户";
		}
		userTv.setText("尊敬的" + userName);

		// Appending an empty string turns the id into the String the query takes.
		String customerId = SysModel.USERINFO.getUser().getCustomerId() + "";
		if (TextUtils.isEmpty(customerId)) {

			ToastManager.showToastInShort(this, "未获取到用户信息");
		} else {

			// Handles a launch that already carries the payedResult extra.
			ifFromPay();
			int queryFlag = NetRequestTools.queryUserCouponInfo(this, this,
					customerId, USER_CONPON_REQUEST);
			// Only a return of 0 shows the title progress bar; the USER_CONPON_REQUEST branch of
			// commonConectResult hides it again.
			if (queryFlag == 0) {
				setProgressBarVisible(true);
			}

		}

	}

	/**
	 * setIntent is needed because ifFromPay reads getIntent; without it the extras of the first
	 * launch would be read again.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);

		// 将新的intent替换原有的intent
		ifFromPay();

	}

	boolean ifPayed;

	/**
	 * When payedResult is true, both purchase popups are closed so the main screen shows after
	 * payment; a missing extra reads as false and leaves them open.
	 */
	public void ifFromPay() {
		ifPayed = getIntent().getBooleanExtra("payedResult", false);
		if (ifPayed) {

			if (buyPopWindow != null && buyPopWindow.isShowing()) {

				buyPopWindow.dismiss();
			}

			if (couponListPopWindow != null && couponListPopWindow.isShowing()) {

				couponListPopWindow.dismiss();

			}
		}

	}

	/**
	 * The null check lets this run on a layout without the title progress bar.
	 */
	public void setProgressBarVisible(boolean visible) {

		View proBar = findViewById(R.id.title_progress_bar);

		if (proBar != null) {
			proBar.setVisibility(visible ? View.VISIBLE : View.GONE);
		}

	}

	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.title_back_butn:

			finish();
			break;
		case R.id.title_right_butn:

			Intent intent = new Intent(v.getContext(), TradeRecordActivity.class);

			startActivity(intent);

			break;
		case R.id.coupon_buy_butn:

			if (isRequest) {
				ToastManager.showToastInShort(this, "正在查询套餐信息，请稍候...");
			} else {
				// The list is queried only when nothing usable is cached; if the query is not
				// started (flag not 0), no progress shows and isRequest stays false, so the button
				// can be pressed again.
				if (couponNewBean == null || couponNewBean.data == null
						|| couponNewBean.data.isEmpty()) {

					int queryFlag = NetRequestTools.queryCouponNew(this, this,
							SysModel.getSelectedVehicleBean().getVehicleId(),
							SysModel.USERINFO.getDepart().getDepartId(), CONPON_NEW_REQUEST);
					if (queryFlag == 0) {
						ProgressManager.showProgress(this, "正在查询套餐信息...");
						isRequest = true;
					}

				} else {
					// Always true here, since the first branch took every null case.
					if (couponNewBean != null) {

						showCouponListPopWindow();

					}
				}
			}

			break;
		case R.id.coupon_custome_butn:
			showCustomBuyWindow();
			break;
		default:
			break;
		}

	}

	// 自己填充 购买界面 控件
	private void showCustomBuyWindow() {
		PAY_METHOD = METHDO_ZHIFUBAO;
		if (customePopwindow == null) {
			View customBuyView = LayoutInflater.from(this).inflate(
					R.layout.coupon_custome_layout, null);
			customePopwindow = new PopupWindow(customBuyView, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT, true);

			// 设置动画效果
			customePopwindow.setAnimationStyle(R.style.popwindow_anim_stype);
			// 点击其他地方消失
			Drawable bg = new ColorDrawable();
			customePopwindow.setBackgroundDrawable(bg);
			customePopwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

				@Override
				public void onDismiss() {

				}
			});

			TextView payTitle = ((TextView) customBuyView
					.findViewById(R.id.title_center_tv));

			customBuyView.findViewById(R.id.title_right_img_butn).setVisibility(
					View.GONE);

			payTitle.setText("服务续费");

			TextView payMethod = (TextView) customBuyView.findViewById(R.id.tv_pay_methdo);
			
			EditText valueEdt = (EditText) customBuyView.findViewById(R.id.custome_pay_value);

			// One listener serves the back, pay-method and pay buttons, holding the views it needs
			// from this window.
			ButnClickListener clickListener = new ButnClickListener(payMethod,valueEdt,customePopwindow);

			customBuyView.findViewById(R.id.butn_pay_method).setOnClickListener(
					clickListener);
			customBuyView.findViewById(R.id.butn_do_pay).setOnClickListener(clickListener);
			customBuyView.findViewById(R.id.title_back_butn).setOnClickListener(clickListener);

		}
		// top of the visible frame is the status bar height; the popup is sized to the visible
		// height and offset by it, e.g. top 50 and height 1870 give a 1870-pixel window placed 50
		// pixels down.
		Rect frame = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		int statusBarHeight = frame.top;

		customePopwindow.setHeight(frame.height());

		// Exceptions from showing the window are caught and printed so the screen keeps running.
		try {
			customePopwindow.showAtLocation(getWindow().getDecorView(),
					Gravity.CENTER, 0,  statusBarHeight);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private class ButnClickListener implements View.OnClickListener{
		
		private TextView payMethod;
		
		private EditText valueEdt;
		
		private PopupWindow customePopwindow;

		
		public ButnClickListener(TextView  payMethod,EditText valueEdt,PopupWindow customePopwindow){
			
			this.payMethod = payMethod;
			
			this.valueEdt = valueEdt;
			
			this.customePopwindow = customePopwindow;
		}
		
		
		@Override
		public void onClick(View v) {
			
			switch (v.getId()) {
			
			case R.id.title_back_butn:
				// 取消

				customePopwindow.dismiss();

				break;
			case R.id.butn_pay_method:
				
				//选择支付方式
				
				final String[] payMethdos = new String[] { "支付宝" };

				new AlertDialog.Builder(v.getContext())
						.setIcon(R.drawable.ic_launcher)
						.setTitle("选择支付方式")

						.setItems(payMethdos,
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialog,
											int which) {
										
										String[] payMethdos = new String[] { "支付宝" };

										payMethod.setText("支付方式："
												+ payMethdos[which]);

										PAY_METHOD = which;

									}
								}).create().show();
				
				break;
				
			case R.id.butn_do_pay:
				double price = 0;
				try {
					// For example "12.5" gives 12.5 and passes, while "" or "abc" throws, leaving
					// price at 0.
					price = Double.valueOf(valueEdt.getText().toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Amounts that are not positive, or could not be read, are refused here.
				if(price <= 0){
					ToastManager.showToastInShort(v.getContext(), "您输入的金额不正确哦，请修改后重试");
					return;
				}
				
				// The task gets the pay method as it is at this moment; the progress shown next is
				// closed in onPostExecute.
				CutomOrderTask orderTask = new CutomOrderTask(v.getContext(),price,PAY_METHOD);
				
				orderTask.execute("");
				
				ProgressManager.showProgress(v.getContext(), "正在生成订单");
				
				break;

			default:
				break;
			}
			
		}
		
	}
	
	/**
	 * Posts the customer id and fee on a background thread and returns the order id, or null if
	 * any step fails; onPostExecute then runs on the UI thread.
	 */
	private class CutomOrderTask extends AsyncTask<String, Integer, String>{
		
		private Context context;
		
		private double price;
		
		private int PAY_METHOD;
		
		public CutomOrderTask(Context context,double price,int PAY_METHOD){
			this.context = context;
			this.price = price;
			this.PAY_METHOD = PAY_METHOD;
		}

		@Override
		protected void onPostExecute(String result) {
			ProgressManager.closeProgress();
			
			// A null or empty order id means the request or any parse step failed.
			if(TextUtils.isEmpty(result)){
				ToastManager.showToastInLong(context, "对不起，订单生成失败，请稍后重试");
			}else{
				//生成订单支付
				if(PAY_METHOD == METHDO_ZHIFUBAO){
					
					CouponTradeDetailBean detailBean = new CouponTradeDetailBean();
					
					detailBean.orderId = result;
					
					Intent intent = new Intent(context, AlipayChargeActivity.class);

					intent.putExtra("CouponTradeDetailBean", detailBean);

					startActivity(intent);
				}else{
					ToastManager.showToastInShort(context, "请选择支付宝支付");
				}
			}
			
		}

		@Override
		protected String doInBackground(String... params) {
			// Body is {"customerId": id, "fee": price}, sent with the session id through
			// Connect.getFromCipherConnectionSession.
			String url = CouponActivity.this.getString(R.string.fsCustomeOrderURL);
			JSONObject obj = new JSONObject();
			
			try {
				obj.put("customerId", SysModel.USERINFO.getUser().getCustomerId());
				obj.put("fee", price);
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			String content = obj.toString();
			String result = Connect
					.getFromCipherConnectionSession(url, content,SysModel.USERINFO.getSessionId());
			
			// Each parse step is caught on its own; a failure leaves the next object null, the
			// following step then throws and is caught, so orderId ends null.
			JSONObject resultObj = null;
			try {
				resultObj = new JSONObject(result);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			try {
				resultObj.getInt("flag");
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			JSONObject dataObj = null;
			try {
				dataObj = resultObj.getJSONObject("data");
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			String orderId = null;
			try {
				orderId = dataObj.getString("orderId");
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			return orderId;
		}
		
	}

	// 显示服务列表界面
	private void showCouponListPopWindow() {

		if (couponNewBean != null && couponNewBean.data != null
				&& !couponNewBean.data.isEmpty()) {

			ArrayList<CouponBean> couponList = couponNewBean.data;

			// The adapter is created once; later calls hand it the current list through
			// updateListData.
			if (couponListAdapter == null) {
				couponListAdapter = new CouponListAdapter(couponList, this);
			} else {
				couponListAdapter.updateListData(couponList);
			}

			if (couponListPopWindow == null) {

				View couponListView = LayoutInflater.from(this).inflate(
						R.layout.coupon_list_pop_layout, null);
				couponListPopWindow = new PopupWindow(couponListView, ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT, true);

				// 设置动画效果
				couponListPopWindow
						.setAnimationStyle(R.style.popwindow_anim_stype);
				// 点击其他地方消失
				Drawable bg = new ColorDrawable();
				couponListPopWindow.setBackgroundDrawable(bg);
				couponListPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

					@Override
					public void onDismiss() {

					}
				});
				couponListView.findViewById(R.id.title_back_butn)
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {

								couponListPopWindow.dismiss();

							}
						});

			}

			// Adapter and item listener are set on the same ListView each time the window is
			// shown.
			ListView couponListView = (ListView) couponListPopWindow
					.getContentView().findViewById(R.id.coupone_list_view);
			couponListView.setAdapter(couponListAdapter);

			couponListView
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {

							// Reads from the adapter's own copy, which matches the list at the
							// last show.
							CouponBean couponBean = couponListAdapter
									.getItem(position);

							if (couponBean != null) {
								showBuyPopWindow(couponBean);

							} else {
								ToastManager.showToastInShort(parent
										.getContext(), "该套餐信息有误");

							}
						}
					});

			Rect frame = new Rect();
			getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
			int statusBarHeight = frame.top;
			couponListPopWindow.setHeight(frame.height());

			try {
				couponListPopWindow.showAtLocation(getWindow().getDecorView(),
						Gravity.CENTER, 0, statusBarHeight);
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else {
			showTelephoneConfirmDialog();
		}

	}

	// 套餐界面购买界面
	private void showBuyPopWindow(final CouponBean couponBean) {

		// The purchase window is built once; its buy button orders the package of the latest call.
		// Only the content is refreshed on later calls by initPopContent.
		buyCouponBean = couponBean;
		// Built once; later calls only refill the content. Dismissing clears picUrl, so a tap on
		// the image does nothing until initPopContent sets it again.
		if (buyPopWindow == null) {

			View buyPopView = LayoutInflater.from(this).inflate(
					R.layout.coupon_buy_pop_layout, null);
			buyPopWindow = new PopupWindow(buyPopView, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT, true);

			// 设置动画效果
			buyPopWindow.setAnimationStyle(R.style.popwindow_anim_stype);
			// 点击其他地方消失
			Drawable bg = new ColorDrawable();
			buyPopWindow.setBackgroundDrawable(bg);
			buyPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

				@Override
				public void onDismiss() {
					picUrl = null;

				}
			});

			buyPopView.findViewById(R.id.title_back_butn).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							buyPopWindow.dismiss();
						}
					});

			View buyButn = buyPopView.findViewById(R.id.coupon_buy_butn);
			buyButn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {


					// Builds [{"serviceId": n, "serciceNum": 1}]; a non-numeric or null serviceId
					// makes Integer.valueOf throw, ending in the data-error toast, e.g. "12"
					// becomes 12.
					try {
						JSONArray orderInfos = new JSONArray();
						JSONObject orderJob = new JSONObject();
						orderJob.put("serviceId", Integer.valueOf(buyCouponBean.serviceId));

						orderJob.put("serciceNum", 1);

						orderInfos.put(orderJob);

						// The chosen bean goes in as the request object, which loginResultArrive
						// casts back to CouponBean.
						int flag = NetRequestTools.uploadNewCouponOrder(CouponActivity.this, CouponActivity.this,
										SysModel.USERINFO.getUser().getCustomerId()+"", orderInfos, 1, buyCouponBean);

						if (flag == 0) {

							ProgressManager.showProgress(CouponActivity.this,
									"正在生成订单...");
						} else {

							ToastManager.showToastInShort(CouponActivity.this,
									"生成订单失败，您可尝试再次提交");

						}
					} catch (Exception e) {
						e.printStackTrace();
						ToastManager.showToastInLong(v.getContext(),
								"很抱歉，套餐数据有误，暂时无法购买");
					}

					
				}
			});
		}

		Rect frame = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		int statusBarHeight = frame.top;
		// Stored and passed on so the package image is scaled to the visible width.
		width = frame.width();

		// 填充内容
		initPopContent(couponBean, width);
		buyPopWindow.setHeight(frame.height());
		buyPopWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER,
				0, statusBarHeight);
	}

	/**
	 * Splits a comma list of image names; callers use only the first, e.g. "a.jpg,b.jpg" gives
	 * "a.jpg". A null argument throws, which both callers catch.
	 */
	public String[] getSplitePicSrc(String imgSrcs) {

		return imgSrcs.split(",");

	}

	/**
	 * Full URL of the image in the buy popup, opened in PicScanActivity on tap and cleared when
	 * the popup closes.
	 */
	String picUrl;

	private void initPopContent(CouponBean couponBean, final int width) {

		View popView = buyPopWindow.getContentView();
		ImageView titleImge = (ImageView) popView
				.findViewById(R.id.pop_title_img);

		// Scales the loaded image to the given width while keeping its aspect ratio, e.g. a
		// 400x200 bitmap at width 1080 gets height 540.
		ImageUtil.ImageCallback callback = new ImageUtil.ImageCallback() {

			@Override
			public void loadImage(Bitmap bitmap, String imagePath) {
				// 套餐图片

				ImageView titleImge = (ImageView) buyPopWindow
						.getContentView().findViewById(R.id.pop_title_img);
				titleImge.setImageBitmap(bitmap);
				Drawable drawable = titleImge.getDrawable();

				// The ratio is taken in double before multiplying so integer division does not cut
				// it to 0 or 1.
				int height = (int) (((double) drawable.getIntrinsicHeight() / drawable
						.getIntrinsicWidth()) * width);

				titleImge
						.setLayoutParams(new LinearLayout.LayoutParams(width, height));
			}
		};

		titleImge.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (!TextUtils.isEmpty(picUrl)) {

					Intent intent = new Intent(v.getContext(),
							PicScanActivity.class);

					intent.putExtra("picPath", picUrl);

					startActivity(intent);
				}
			}
		});
		try {

			String prefix = couponNewBean.imgPath;

			// If this throws, picUrl is not reassigned and keeps its earlier value, null after a
			// dismiss.
			String endFix = this.getSplitePicSrc(couponBean.serviceImg)[0];

			picUrl = prefix + endFix;

			ImageUtil.setThumbnailView(picUrl, titleImge,
					this, callback, false);

		} catch (Exception e1) {
			e1.printStackTrace();
		}

		// Sizes a drawable already on the view at once; images that load later are sized by the
		// callback.
		Drawable drawable = titleImge.getDrawable();
		if (drawable != null) {
			int height = (int) (((double) drawable.getIntrinsicHeight() / drawable
					.getIntrinsicWidth()) * width);

			titleImge.setLayoutParams(new LinearLayout.LayoutParams(width, height));
		}

		TextView titleTv = (TextView) popView
				.findViewById(R.id.counpon_title_tv);

		try {
			// Shows the name, a line break, then the price in red, e.g. name A and price 99 give A
			// over "价格：￥99".
			Spanned spanned = Html.fromHtml(couponBean.serviceName
					+ "<br/>" + "价格：" + "<font color=\"red\">￥"
					+ couponBean.servicePrice + "</font>");
			titleTv.setText(spanned);

		} catch (Exception e) {
			e.printStackTrace();
			titleTv.setText("未获取到套餐名称");
		}

		TextView contentTv = (TextView) popView
				.findViewById(R.id.counpon_detail_tv);

		try {
			contentTv.setText(couponBean.serviceDetail);
		} catch (Exception e) {
			e.printStackTrace();
			contentTv.setText("未获取到套餐详情");
		}

	}

	/**
	 * Uses checkdId as an index into the cached list; a missing list or an index out of range is
	 * caught and clears the text.
	 */
	public void setIntroTvContent(int checkdId) {
		TextView couponIntroTv = (TextView) buyPopWindow.getContentView()
				.findViewById(R.id.coupon_hint_tv);
		try {
			CouponBean couponBean = couponNewBean.data.get(checkdId);
			couponIntroTv.setText(couponBean.serviceDetail);
		} catch (Exception e) {
			e.printStackTrace();
			couponIntroTv.setText("");
		}

	}

	/**
	 * Shows the name, detail, price and first image of each package in the list popup.
	 */
	class CouponListAdapter extends BaseAdapter {

		private ArrayList<CouponBean> couponList;

		private Context context;

		private CouponListAdapter(ArrayList<CouponBean> couponList,
				Context context) {

			// The adapter keeps its own copy, so clear() in updateListData cannot empty
			// couponNewBean.data before addAll copies from it.
			this.couponList = new ArrayList<CouponBean>(couponList);

			this.context = context;
		}

		public void updateListData(ArrayList<CouponBean> couponList) {

			this.couponList.clear();

			this.couponList.addAll(couponList);

			this.notifyDataSetChanged();

		}

		@Override
		public int getCount() {

			return couponList.size();
		}

		@Override
		public CouponBean getItem(int position) {
			return couponList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Item ids are just positions.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// Rows are inflated only when no recycled view is given.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.coupone_list_item_layout, null);

			}

			CouponBean couponBean = couponList.get(position);

			ImageView couponImg = (ImageView) convertView
					.findViewById(R.id.coupone_img);

			// A bad image name or missing prefix is caught, so the row text is still filled.
			try {

				String prefix = couponNewBean.imgPath;

				String endFix = CouponActivity.this.getSplitePicSrc(couponBean.serviceImg)[0];
				ImageUtil.setThumbnailView(prefix + endFix, couponImg,
						context, null, false);

			} catch (Exception e) {

				e.printStackTrace();

			}

			TextView couponName = (TextView) convertView
					.findViewById(R.id.coupon_name_tv);
			couponName.setText(couponBean.serviceName);
			TextView couponIntro = (TextView) convertView
					.findViewById(R.id.coupon_intro_tv);
			couponIntro.setText(couponBean.serviceDetail);

			TextView couponValue = (TextView) convertView
					.findViewById(R.id.coupon_value_tv);
			couponValue.setText("￥" + couponBean.servicePrice);

			return convertView;
		}
	}

	/**
	 * Makes several RadioGroups behave as one: a check in any group clears all others.
	 */
	class RadioGroupChangedListener implements RadioGroup.OnCheckedChangeListener {

		private ArrayList<RadioGroup> radioGroups;

		private RadioGroupChangedListener(ArrayList<RadioGroup> radioGroups) {

			this.radioGroups = radioGroups;

		}

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {

			// Listeners are detached first because clearCheck and check would call
			// onCheckedChanged again and recurse; they are reattached afterward.
			for (RadioGroup radioGroup : radioGroups) {
				// 释放
				radioGroup.setOnCheckedChangeListener(null);
				radioGroup.clearCheck();
			}

			group.check(checkedId);
			checkRadioButtonId = checkedId;

			for (RadioGroup radioGroup : radioGroups) {
				// 注册
				radioGroup.setOnCheckedChangeListener(this);

			}
		}
	}

	/**
	 * Builds a styled radio button showing name and price on two lines, with weight 1 so buttons
	 * share a row; id 0 starts checked and sets checkRadioButtonId to 0.
	 */
	public RadioButton getRadioButn(CouponBean couponBean, int id,
			boolean single) {

		RadioButton radioButton;

		radioButton = new RadioButton(this);

		radioButton.setButtonDrawable(android.R.color.transparent);
		radioButton.setBackgroundResource(R.drawable.bg_coupon_cbox_seletor);

		radioButton.setGravity(Gravity.CENTER);
		radioButton.setTextSize(20);
		radioButton.setTextColor(Color.WHITE);

		RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(
				RadioGroup.LayoutParams.WRAP_CONTENT,
				RadioGroup.LayoutParams.WRAP_CONTENT, 1);

		layoutParams.setMargins(2, 2, 2, 2);
		radioButton.setLayoutParams(layoutParams);

		radioButton.setPadding(8, 8, 8, 8);

		radioButton.setText(couponBean.serviceName + "\n" + "￥"
				+ couponBean.servicePrice);

		radioButton.setId(id);

		if (id == 0) {
			radioButton.setChecked(true);
			checkRadioButtonId = 0;

		}

		return radioButton;

	}

	/**
	 * Rounds to the nearest pixel, e.g. 3 dp at density 1.5 gives 4.5 + 0.5 = 5.0, so 5.
	 */
	public static int dp2px(Context context, int dp) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dp * scale + 0.5f);
	}

	/**
	 * Takes the order id from the reply; on success builds a one-item trade detail from the
	 * request bean and opens OrderPayActivity, else shows a toast. Returns 0 in every case.
	 */
	public int loginResultArrive(String result, Object request) {

		ProgressManager.closeProgress();
		String orderId = ResultObjectParser.parseOrderupload(result, this);
		if (!TextUtils.isEmpty(orderId)) {

			CouponBean couponBean = (CouponBean) request;

			CouponTradeDetailBean detailBean = new CouponTradeDetailBean();

			detailBean.orderId = orderId;
			// The fee is one unit's price, matching the single unit set on the bean below.
			detailBean.feeCount = couponBean.servicePrice;

			detailBean.commoiditys = new ArrayList<CouponBean>();

			// Changes the bean itself, which is also buyCouponBean.
			couponBean.serviceNum = 1;

			detailBean.commoiditys.add(couponBean);

			Intent intent = new Intent(this, OrderPayActivity.class);

			intent.putExtra("CouponTradeDetailBean", detailBean);

			// The image prefix from the cached list goes along with the order.
			intent.putExtra("prefix", couponNewBean.imgPath);

			startActivity(intent);

		} else {
			ToastManager.showToastInShort(this, "未获取到订单id");
		}

		return 0;
	}

	/**
	 * Returns 0 without reading result.
	 */
	public int commonConectResult(String result) {

		return 0;
	}

	/**
	 * 显示用户套餐到期的信息
	 * 
	 * @param couponUserInfo
	 */
	public void showCouponOverdue(CouponUserServiceBean couponUserInfo) {

		// serviceActiveTime is parsed as "yyyy-MM-dd HH:mm:ss"; a null or other format throws and
		// is caught, so no reminder shows.
		String activeTime = couponUserInfo.serviceActiveTime;
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		try {
			Date overDueDate = df.parse(activeTime);
			Date currDate = new Date();

			boolean notOverDue = overDueDate.after(currDate); // true:在用户到期日期之前
																// false表示已经到期过期日期在当前日期之前
			
			if(checkIfNeedRemind(overDueDate)){
				//提醒
				
				showRemindDialog(notOverDue);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	
	/**
	 * True only when expiry plus 168 hours is not after now: expiry 10 days ago gives 3 days ago,
	 * so true; expiry tomorrow gives false.
	 */
	public boolean checkIfNeedRemind(Date date) {
		Calendar currCalendar = Calendar.getInstance();

		
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		
		calendar.add(Calendar.HOUR, 7 * 24);// 把日期往后增加
		
		//如果到期时间7天后的时间不晚于当前时间，则提醒用户
		return !calendar.after(currCalendar);

	}

	/**
	 * The message depends on beforeDue; OK only closes the dialog.
	 */
	public void showRemindDialog(boolean beforeDue) {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setTitle("温馨提示");

		if (beforeDue) {
			builder.setMessage("您的车圣套餐马上就要过期了，为了不影响您的正常使用，建议您提前续费！");
		} else {
			builder.setMessage("您的车圣套餐已经到期了，为了不影响您的正常使用，请您尽快续费！");
		}

		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

			}
		});

		builder.create().show();

	}

	/**
	 * Routes replies by request code; other codes are ignored.
	 */
	@Override
	public void commonConectResult(String result, int connectType) {

		switch (connectType) {
		case USER_CONPON_REQUEST:

			setProgressBarVisible(false);

			// 解析
			CouponUserServiceBean couponUserInfo = ResultObjectParser
					.parseCouponUserInfo(result, CouponActivity.this);

			// A null parse result means no current package, and the user is prompted to buy one
			// instead.
			if (couponUserInfo != null) {

				userCouponInfoTv.setText("您购买的套餐将于"
						+ couponUserInfo.serviceActiveTime
						+ "到期，为了不影响您的正常使用，建议您提前续费！");
				noticeTv.setText(couponUserInfo.serviceContent);
				
				showCouponOverdue(couponUserInfo);

			} else {
				userCouponInfoTv
						.setText("未查询到您当前的套餐信息，您的服务套餐可能已经到期或尚未订购，请点击”续费“按钮订购您需要的套餐");
				noticeTv.setText("");

			}

			break;

		case CONPON_NEW_REQUEST:
			ProgressManager.closeProgress();
			isRequest = false;

			// The local shadows the field, which is replaced only on a successful parse, so a
			// failed reply keeps the earlier cache.
			CouponParserResultBean couponNewBean = ResultObjectParser
					.parseCouponNewBean(result, CouponActivity.this);

			if (couponNewBean != null) {

				this.couponNewBean = couponNewBean;

				// Falls through to the customer-service dialog when the parsed list is empty.
				showCouponListPopWindow();

			} else {

				ToastManager.showToastInShort(CouponActivity.this,
						"套餐信息查询失败，请稍后重试...");
			}

			break;

		default:
			break;
		}

	}

	/**
	 * Returns 0 without reading result, like the other unused connection callbacks below.
	 */
	public int thirdpartyConectResult(String result) {

		return 0;
	}

	public int containFileUploadConectResult(String result) {

		return 0;
	}

	@Override
	public int getCarHistroyResultArrive(String result, int position) {

		return 0;
	}

	public int sendCarCommadeResultArrive(String result) {

		return 0;
	}

	public int getCarHistroyStepResultArrive(String result, Car vehicle) {

		return 0;
	}

	/**
	 * Custom dialog: confirm closes it and dials telNumber through CommonTool.doDialAction 500 ms
	 * later via mHandler; cancel or a touch outside only closes it.
	 */
	public void showTelephoneConfirmDialog() {

		final String message = "您对应的服务机构没有套餐,建议您拨打客服电话:400-000-0000";

		final Dialog d = new Dialog(this,
				R.style.callDialogStyle);

		View v = View.inflate(this, R.layout.common_alert_dialog, null);

		d.setContentView(v);

		Button confirm = (Button) v.findViewById(R.id.positiveButton);

		confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				d.dismiss();

				mHandler.postDelayed(new Runnable() {

					@Override
					public void run() {

						String tel = CouponActivity.telNumber;
						CommonTool.doDialAction(CouponActivity.this, tel);

					}
				}, 500);

			}
		});

		final Button cancel = (Button) v.findViewById(R.id.cancelButton);

		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				d.dismiss();

			}
		});

		TextView describeTextView = (TextView) v.findViewById(R.id.describe);
		describeTextView.setText(message);
		d.setCanceledOnTouchOutside(true);
		d.show();
	}

}
