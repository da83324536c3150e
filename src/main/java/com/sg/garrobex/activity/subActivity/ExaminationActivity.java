/*
 * Runs a vehicle check screen. It asks the socket service for fault info, then a Handler ticks a
 * progress bar and scrolls a list of check items read from a raw resource. Tick speed depends on
 * whether SysModel.faultInfo has arrived. When the bar is full it either warns about the network,
 * builds the result, or waits up to about 20 more seconds and then builds it anyway.
 * showResultView turns each fault map into an ObdResultBean, scores 100 minus 10 per fault and
 * fills a five-row result list. Each score is also kept in a per-login history of at most three
 * entries, saved as JSON in default SharedPreferences.
 */
package com.sg.garrobex.activity.subActivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.sg.garrobex.R;
import com.sg.garrobex.activity.BaseActivity;
import com.sg.garrobex.appengine.Configs;
import com.sg.garrobex.appengine.sys.SysModel;
import com.sg.garrobex.inf.IBgConnection;
import com.sg.garrobex.tools.CommonTool;
import com.sg.garrobex.view.ProgressManager;
import com.sg.garrobex.view.ToastManager;
import com.sg.garrobex.wbsocket.WebSokectService;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 体检中的activity
 */
public class ExaminationActivity extends BaseActivity implements
		OnClickListener, IBgConnection {
	/**
	 * Holds the scrolling check-item rows. The handler reads its count to map progress to a list
	 * position.
	 */
	CheckListAdapter mAdapter;
	ProgressBar examProbar;
	ListView checkList;
	/**
	 * Message 100 is the per-step progress tick. Message 102 is the once-a-second countdown used
	 * after progress completes without a result.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 100:
				// Once the activity is finishing, tick 100 does nothing, which stops the chain of
				// delayed ticks.
				if (!ExaminationActivity.this.isFinishing()) {
					int changedProgress = examProbar.getProgress() + 1;
					// delayTime drifts by 1 ms per tick: down while a result exists, up while none
					// does. Starting at 90, a result present from the start gives delays 89, 88, …
					// until the floor of 30 is reached after 60 ticks.
					if (SysModel.faultInfo != null) {
						// 有数据返回，则尽快发送回结果
						delayTime--;
					} else {
						// 无数据返回，则放慢进度
						delayTime++;
					}
					if (delayTime < delayMin) {
						delayTime = delayMin;
					}

					examProbar.setProgress(changedProgress);
					// 根据进度显示列表滚动
					int count = mAdapter.getCount();
					// Maps progress onto a list row by dividing by 100, not by the bar's max. For
					// example, 40 rows at progress 50 gives 40*50/100 = 20. At progress 100 it
					// gives 40, which the next clamp cuts to 39. With an empty list both clamps
					// leave -1.
					int position = (int) ((count * 1.0f) * changedProgress / 100);
					position = position < 0 ? 0 : position;
					position = position >= count ? count - 1 : position;
					setListViewPos(position);
					// Completion is checked against the bar's max from the layout. Until then the
					// next tick is queued with the current delayTime.
					if (changedProgress >= examProbar.getMax()) {
						// 进度完成
						View rotateView = findViewById(R.id.circle_rotate_img);
						rotateView.clearAnimation();
						// 显示结果
						if (SysModel.faultInfo != null
								&& SysModel.isNetWorkConnected) {

							// 加载OBD详细信息
							loadOBDDetailToSystem();
						} else {
							// 最终未拿到结果，则显示异常
							if (!SysModel.isNetWorkConnected) {
								// 网络连接异常,提示用户检查网络
								DialogInterface.OnClickListener positvClickListener = new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}

								};
								// Showing a dialog from a delayed message can fail if the window
								// is gone, so the error is caught and printed.
								try {
									CommonTool
											.showAlertDialog(
													ExaminationActivity.this,
													"提示",
													"网络连接异常,请查验网络连接",
													"确定",
													positvClickListener, null,
													null);
								} catch (Exception e) {
									// 捕获系统异常，以免显示dialog时异常
									e.printStackTrace();
								}
							} else {
								// 正等待体检结果
								animFinish = true;

								try {
									ProgressManager
											.showProgress(
													ExaminationActivity.this,
													"正在等待体检结果返回...");
								} catch (Exception e) {
									e.printStackTrace();
								}
								// Restarts the countdown at 20, so with one 102 message per second
								// the result screen is built after about 20 seconds whether or not
								// faults arrived.
								waitTime = 20;
								handler.sendEmptyMessageDelayed(102, 1000);
							}
						}
					} else {
						handler.sendEmptyMessageDelayed(100, delayTime);
					}
				}
				break;
			case 102:
				// Each 102 message takes one second off. When it reaches zero,
				// loadOBDDetailToSystem runs and closes the waiting progress dialog.
				waitTime--;
				if (waitTime > 0) {
					handler.sendEmptyMessageDelayed(102, 1000);
				} else {
					loadOBDDetailToSystem();
				}
				break;

			}
		}
	};
	/**
	 * Seconds left in the final wait. It is reset to 20 each time that wait starts.
	 */
	private int waitTime = 20;// 最后等待时间，单位S
	/**
	 * Milliseconds between progress ticks. It changes every tick and is clamped below by delayMin.
	 */
	private int delayTime = 90;// 每次修改数据后的延迟时间
	private int delayMin = 30;// 每次修改数据后的延迟时间的最小值
	boolean animFinish = false;
	BroadcastReceiver receiver;

	/**
	 * Moves the disabled check list to the row that matches current progress.
	 */
	private void setListViewPos(int pos) {
		checkList.setSelection(pos);
		checkList.setSelected(true);
	}

	// 回到之前绑定界面时重置所有状态
	public void resetParams() {
		animFinish = false;
	}

	/**
	 * Sends the fault request for the selected vehicle's call letter and starts the tick chain.
	 * With no socket service, it shows an alert and starts the service instead. No tick is sent
	 * then, so the progress view stays as it is.
	 */
	public void startExam() {
		System.out.print("发送故障信息请求");
		WebSokectService service = WebSokectService.getSocketService();
		if (service != null) {
			service.getFaultInfo(SysModel.getSelectedVehicleBean().getCallLetter());
			handler.sendEmptyMessage(100);
		} else {
			CommonTool.showAlertMessage(this, "提示", "体检失败，网络连接异常,您可稍后重试");
			WebSokectService.startSocketService(this);
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Order matters here: readCheckContent must run before startExam, because the first tick
		// reads mAdapter's count.
		runningFlag = true;
		setContentView(R.layout.examination_layout);

		findViewById(R.id.title_back_butn).setOnClickListener(this);
		TextView titleview = (TextView) findViewById(R.id.title_center_tv);
		titleview.setText("车况体检");
		// 右边的按钮图标
		View rightButn = findViewById(R.id.title_right_img_butn);
		rightButn.setVisibility(View.GONE);

		// The rotating circle keeps spinning until the handler clears its animation when progress
		// reaches max.
		View circleImg = findViewById(R.id.circle_rotate_img);
		Animation am = AnimationUtils.loadAnimation(this,
				R.anim.rotate_circle_unstopped);
		circleImg.startAnimation(am);
		Button hisButn = (Button) findViewById(R.id.exam_his_compare_butn);

		hisButn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reads the stored history each time the button is pressed, so a score saved by
				// the current check is included.
				ArrayList<HisBean> hisScoreBeans = getHisScoreBean();
				if (hisScoreBeans.isEmpty()) {
					ToastManager.showToastInShort(v.getContext(), "您以前没有进行车辆体检哦");
				} else {
					showHisRatting(hisScoreBeans);
				}
			}
		});
		examProbar = (ProgressBar) findViewById(R.id.exam_probar);

		readCheckContent();

		startExam();
		// isClosed is cleared here and set by either back path. showResultView checks it before
		// building anything.
		isClosed = false;
		receiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				if (intent.getAction().equals(
						"com.seg.client.PRF_FAULT_SAVE_FLAG")) {

				}

			}
		};
		// The receiver is registered through the socket service and unregistered in onDestroy. It
		// checks the action but takes no action.
		WebSokectService.registBroadReceiver(receiver, this);
	}

	/**
	 * Each line of the raw resource becomes one row, read in order until readLine returns null.
	 * The list is disabled so the user cannot scroll or tap it while the handler drives it. The
	 * reader is closed in finally, even after a read error.
	 */
	private void readCheckContent() {
		checkList = (ListView) findViewById(R.id.exam_scroll_list);
		InputStream is = getResources().openRawResource(
				R.raw.exam_scroll_content);
		BufferedReader br = new BufferedReader(new InputStreamReader(is));
		try {

			ArrayList<String> checkContentList = new ArrayList<String>();
			while (true) {
				String contentItem = br.readLine();
				if (contentItem == null) {
					break;
				}
				checkContentList.add(contentItem);
			}
			mAdapter = new CheckListAdapter(checkContentList, this);
			checkList.setAdapter(mAdapter);
			checkList.setEnabled(false);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				br.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Plain text rows for the scrolling check list. getView builds a new grey, padded,
	 * non-clickable TextView each time instead of reusing convertView.
	 */
	class CheckListAdapter extends BaseAdapter {
		private ArrayList<String> checkContentList;
		private Context contxt;

		private CheckListAdapter(ArrayList<String> checkContentList,
				Context context) {
			this.checkContentList = checkContentList;
			this.contxt = context;
		}

		@Override
		public int getCount() {
			return checkContentList.size();
		}

		@Override
		public String getItem(int position) {
			return checkContentList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView value = new TextView(contxt);
			value.setText(getItem(position));
			value.setTextColor(Color.rgb(0x7b, 0x7b, 0x7b));
			value.setTextSize(15);
			int paddingValue = CommonTool.dip2px(contxt, 10);
			value.setPadding(0, paddingValue, 0, paddingValue);
			value.setClickable(false);
			return value;
		}

	}

	@Override
	public void onDestroy() {
		// Removes all pending 100 and 102 messages so no tick or countdown fires after the
		// activity is destroyed. Unregistering is wrapped because it can throw if the receiver is
		// not registered with this context.
		handler.removeCallbacksAndMessages(null);
		if (receiver != null) {
			try {
				unregisterReceiver(receiver);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		super.onDestroy();
	}

	/**
	 * 安下返回按键事件处理
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Marks the screen closed before finishing, so a showResultView reached later builds
			// nothing.
			isClosed = true;
			finish();
			return true;
		default:
			return super.onKeyDown(keyCode, event);
		}

	}

	private boolean runningFlag = true;
	private boolean isClosed = false;

	/**
	 * Returns 0 without reading its arguments. This screen reads fault results from
	 * SysModel.faultInfo in the handler instead.
	 */
	@Override
	public int geVehicleInfoResultArrive(String resultValues,
			Object obj, boolean isCanceled) {

		return 0;
	}

	@Override
	public int getLastGpsinfoResultArrive(String resultValues,
			Object obj, boolean isCanceled) {

		return 0;
	}

	@Override
	public int getFSNewsListResultArrive(String resultValues,
			Object obj, boolean isCanceled) {

		return 0;
	}

	@Override
	public int getFSDetailInfoResultArrive(String resultValues,
			Object obj, boolean isCanceled) {

		return 0;
	}

	@Override
	public int getFSNewsDetailResultArrive(String resultValues,
			Object obj, boolean isCanceled) {

		return 0;
	}

	/**
	 * Closes the waiting dialog, which may or may not have been opened, then builds the result
	 * view.
	 */
	public void loadOBDDetailToSystem() {

		ProgressManager.closeProgress();

		showResultView();
	}

	@Override
	public int getCarUsageInfoListResultArrive(String resultValues,
			Object obj, boolean isCanceled) {

		return 0;
	}

	@Override
	public int getMaintanRuleResultArrive(String resultValues, Object obj,
			boolean isCanceled) {

		return 0;
	}

	/**
	 * Maps a result-row index, as a string, to the fault beans shown when that row is tapped. Only
	 * key "0" is filled.
	 */
	private HashMap<String, ArrayList<ObdResultBean>> allResultMap;

	/**
	 * Does nothing once isClosed is set. Otherwise it reads SysModel.faultInfo, treating null as
	 * an empty list, and builds all result widgets.
	 */
	public void showResultView() {
		if (!isClosed) {
			allResultMap = new HashMap<String, ArrayList<ObdResultBean>>();
			List<HashMap<String, String>> detailList;
			if (SysModel.faultInfo != null) {
				detailList = SysModel.faultInfo;
			} else {
				detailList = new ArrayList<HashMap<String, String>>(); // 无故障信息时使用空列表
			}
			// This pattern formats both fault times and the history entry's check time.
			SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			int faulSize = detailList.size(); // 故障个数
			// With no faults a success tip is shown, but the result view is still built, with
			// score 100.
			if (faulSize == 0) {

				CommonTool.showTips(this, R.drawable.tips_success,
						R.string.exam_succ);
			}
			int enginErro = 0;
			int speedboxErro = 0;
			int sercuErro = 0;
			int brakeErro = 0;
			int otherErro = 0;

			// 所有故障都计入发动机系统
			enginErro = faulSize;

			HashMap<String, String> obdMap = Configs.getObdMap();
			ArrayList<ObdResultBean> enginErrArr = new ArrayList<ObdResultBean>();
			allResultMap.put("0", enginErrArr);

			for (HashMap<String, String> hashMap : detailList) {
				String faultCode = hashMap.get("errorInfo");
				// 故障时间
				String obdTime = "";
				{
					// errorTime is taken as epoch milliseconds. A missing or non-numeric value
					// leaves obdTime empty, and the error list then omits the time clause.
					try {
						long errorTime = Long.parseLong(hashMap
								.get("errorTime"));
						obdTime = sf.format(new Date(errorTime));
					} catch (Exception e) {
					}
				}

				ObdResultBean resultBean = new ObdResultBean();
				resultBean.setObdTime(obdTime);

				// A null code is stored as an empty string. The explanation falls back to the
				// unknown-code text when the OBD map has no entry.
				resultBean.setOdbCode(faultCode == null ? "" : faultCode);
				String faultExplain = "";
				if (obdMap.containsKey(faultCode)) {
					faultExplain = obdMap.get(faultCode);
				} else {
					faultExplain = "未知故障码";
				}
				resultBean.setObdExplain(faultExplain);

				enginErrArr.add(resultBean);

			}

			// The index order here matches the row order built by initRsultListBean and the string
			// keys of allResultMap.
			int[] erroArr = new int[5];
			erroArr[0] = enginErro;
			erroArr[1] = speedboxErro;
			erroArr[2] = sercuErro;
			erroArr[3] = brakeErro;
			erroArr[4] = otherErro;

			int sum = 0;
			int score = 100;
			float star = 5.0f;
			try {
				for (int i = 0; i < erroArr.length; i++) {
					sum += erroArr[i];
				}
			} catch (Exception e2) {
				e2.printStackTrace();
			}
			// Each fault costs 10 points, floored at 0, and stars are score/20. For example, 3
			// faults give 70 and 3.5 stars, while 12 faults give -20, clamped to 0 and 0 stars.
			score = 100 - sum * 10;

			score = score < 0 ? 0 : score;
			star = score * 5.0f / 100;
			TextView rattingTv = (TextView) findViewById(R.id.exam_ratting_tv);
			rattingTv.setText(new StringBuilder().append(score).toString());
			HisBean newHisBean = new HisBean();
			newHisBean.checkTime = sf.format(new Date());
			newHisBean.score = score;
			// Saves this score before the result list is shown, so the history button then lists
			// it.
			saveHisScoreBean(newHisBean);
			RatingBar examRattingBar = (RatingBar) findViewById(R.id.exam_rattingbar);
			examRattingBar.setRating(star);
			TextView examStateTv = (TextView) findViewById(R.id.exam_car_state_tv);
			String carState = "车辆状况" + getCarStateDesc(score);
			examStateTv.setText(carState);

			ListView resultList = (ListView) findViewById(R.id.check_result_item_list);
			ArrayList<CheckResultListItemBean> beans = initRsultListBean(erroArr);
			ExamResultListAdapter resultAdapter = new ExamResultListAdapter(
					beans, this);
			resultList.setAdapter(resultAdapter);
			resultList
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							// A row with faults opens their codes and explanations.
							if (((CheckResultListItemBean) parent.getItemAtPosition(position)).errorCount > 0) {
								// The index becomes the string key into allResultMap. Only row 0
								// can have a nonzero count, and "0" is the only key filled.
								showPopupWindow(allResultMap.get(String.valueOf(position)));
							}
						}
					});

			// Swaps the progress view for the result view and slides the result in.
			View processView = findViewById(R.id.exam_process_view);
			processView.setVisibility(View.GONE);
			View resultView = findViewById(R.id.exam_result_view);
			resultView.setVisibility(View.VISIBLE);
			Animation showAnim = AnimationUtils.loadAnimation(this,
					R.anim.push_up_in);
			resultView.startAnimation(showAnim);
		}
	}

	/**
	 * Result-list rows. The last row hides its bottom divider. A row with faults shows its count
	 * in red and gets a pressable background.
	 */
	class ExamResultListAdapter extends BaseAdapter {
		private ArrayList<CheckResultListItemBean> beans;
		private Context context;

		private ExamResultListAdapter(
				ArrayList<CheckResultListItemBean> beans, Context context) {
			this.beans = beans;
			this.context = context;
		}

		@Override
		public int getCount() {

			return beans.size();
		}

		@Override
		public CheckResultListItemBean getItem(int position) {

			return beans.get(position);
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = LayoutInflater.from(context).inflate(
					R.layout.exam_result_item_layout, null);

			if (position == this.getCount() - 1) {
				// 隐藏下划线
				view.findViewById(R.id.item_bottom_line).setVisibility(
						View.GONE);
			} else {
				view.findViewById(R.id.item_bottom_line).setVisibility(
						View.VISIBLE);
			}
			TextView itemNameTv = (TextView) view
					.findViewById(R.id.item_name_tv);
			TextView itemValueTv = (TextView) view
					.findViewById(R.id.item_value_tv);

			ImageView itemImg = (ImageView) view.findViewById(R.id.item_img);

			CheckResultListItemBean itemBean = getItem(position);
			itemImg.setImageResource(itemBean.imgRsource);
			itemNameTv.setText(itemBean.itemName);
			// For errorCount 3 the text is "3个异常": characters 0–1 ("3") are red and the rest grey.
			if (itemBean.errorCount > 0) {

				String value = String.valueOf(itemBean.errorCount);
				SpannableString spannableString = new SpannableString(value
						+ "个异常");

				ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(
						Color.rgb(255, 41, 1));
				// 前景色
				spannableString.setSpan(foregroundColorSpan, 0, value.length(),
						Spanned.SPAN_INCLUSIVE_INCLUSIVE);

				foregroundColorSpan = new ForegroundColorSpan(Color.rgb(152,
						152, 152));
				// 其余文字的前景色
				spannableString.setSpan(foregroundColorSpan, value.length(),
						spannableString.length(),
						Spanned.SPAN_INCLUSIVE_INCLUSIVE);
				itemValueTv.setText(spannableString);
				// 同时将背景设置为可点击的
				view.setBackgroundResource(R.drawable.bg_white_or_blue_press_selector);
			} else {

				// Rows without faults show a green normal status. The last row, other items,
				// instead shows grey "not supported", because its count is always 0 here.
				if (position == this.getCount() - 1) {

					itemValueTv.setTextColor(Color.parseColor("#C3C3C3"));
					itemValueTv.setText("暂不支持");
				} else {

					itemValueTv.setTextColor(Color.parseColor("#43BA00"));
					itemValueTv.setText("正常");
				}
			}

			return view;
		}

	}

	/**
	 * One result row: display name, drawable resource id for its icon, and fault count.
	 */
	private class CheckResultListItemBean {
		String itemName;
		int imgRsource;
		int errorCount;
	}

	/**
	 * Builds the five rows in the fixed order engine, gearbox, safety, brake, other, reading
	 * erroArr[0] through erroArr[4] respectively.
	 */
	public ArrayList<CheckResultListItemBean> initRsultListBean(int[] erroArr) {
		ArrayList<CheckResultListItemBean> beans = new ArrayList<ExaminationActivity.CheckResultListItemBean>();

		CheckResultListItemBean engineBean = new CheckResultListItemBean();
		engineBean.errorCount = erroArr[0];
		engineBean.imgRsource = R.drawable.ico_engin;
		engineBean.itemName = "发动机系统";
		beans.add(engineBean);

		CheckResultListItemBean speedBoxBean = new CheckResultListItemBean();
		speedBoxBean.errorCount = erroArr[1];
		speedBoxBean.imgRsource = R.drawable.ico_speed_controller;
		speedBoxBean.itemName = "变速箱系统";
		beans.add(speedBoxBean);
		CheckResultListItemBean securityBean = new CheckResultListItemBean();
		securityBean.errorCount = erroArr[2];
		securityBean.imgRsource = R.drawable.ico_security;
		securityBean.itemName = "安全系统";
		beans.add(securityBean);
		CheckResultListItemBean brakeBean = new CheckResultListItemBean();
		brakeBean.errorCount = erroArr[3];
		brakeBean.imgRsource = R.drawable.ico_brak;
		brakeBean.itemName = "刹车系统";
		beans.add(brakeBean);
		CheckResultListItemBean otherBean = new CheckResultListItemBean();
		otherBean.errorCount = erroArr[4];
		otherBean.imgRsource = R.drawable.ico_other;
		otherBean.itemName = "其它事项";
		beans.add(otherBean);
		return beans;
	}

	/**
	 * One fault entry: formatted time (may be empty), fault code, and explanation text.
	 */
	private class ObdResultBean {
		private String obdTime;
		private String odbCode;
		private String obdExplain;

		public String getObdTime() {
			return obdTime;
		}

		public void setObdTime(String obdTime) {
			this.obdTime = obdTime;
		}

		public String getOdbCode() {
			return odbCode;
		}

		public void setOdbCode(String odbCode) {
			this.odbCode = odbCode;
		}

		public String getObdExplain() {
			return obdExplain;
		}

		public void setObdExplain(String obdExplain) {
			this.obdExplain = obdExplain;
		}

	}

	/**
	 * Rows of the fault popup. Unlike the other adapters, it reuses convertView when one is given.
	 */
	class ErrListAdapter extends BaseAdapter {
		private ArrayList<ObdResultBean> examResultList;
		private Context context;

		private ErrListAdapter(ArrayList<ObdResultBean> examResultList,
				Context context) {
			this.examResultList = examResultList;
			this.context = context;
		}

		@Override
		public int getCount() {

			return examResultList.size();
		}

		@Override
		public ObdResultBean getItem(int position) {

			return examResultList.get(position);
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.exam_error_item_layout, null);
			}
			ObdResultBean errorBean = examResultList.get(position);

			TextView errorIntro = (TextView) convertView
					.findViewById(R.id.item_value_tv);
			StringBuffer sbBuffer = new StringBuffer();
			sbBuffer.append("您的爱车");
			try {
				String stamp = errorBean.getObdTime();
				// The time clause is added only when the stored time is non-empty and does not
				// contain the text "null".
				if (!TextUtils.isEmpty(stamp) && !stamp.contains("null")) {
					sbBuffer.append("于" + stamp);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			sbBuffer.append("检测到故障。");
			try {
				sbBuffer.append("\n故障码：" + errorBean.getOdbCode() + ";");
				// The explanation line is skipped when it is null or the literal string "null".
				if (errorBean.getObdExplain() != null
						&& !errorBean.getObdExplain().equals("null")) {
					sbBuffer.append("\n故障原因：" + errorBean.getObdExplain() + ";");
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			errorIntro.setText(sbBuffer);
			return convertView;
		}

	}

	/**
	 * Opens a full-screen, focusable popup listing the given faults, with its own title bar whose
	 * back button dismisses it.
	 */
	protected void showPopupWindow(ArrayList<ObdResultBean> examResultList) {

		ErrListAdapter couponListAdapter = new ErrListAdapter(examResultList,
				this);
		final View popView = LayoutInflater.from(this).inflate(
				R.layout.exam_error_layout, null);

		final PopupWindow couponListPopWindow = new PopupWindow(popView, -1, -1,
				true);
		couponListPopWindow.setAnimationStyle(R.style.popwindow_anim_stype);
		Drawable bg = new ColorDrawable();
		couponListPopWindow.setBackgroundDrawable(bg);
		popView.findViewById(R.id.title_back_butn).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						couponListPopWindow.dismiss();
					}
				});
		TextView title = (TextView) popView.findViewById(R.id.title_center_tv);
		popView.findViewById(R.id.title_right_img_butn).setVisibility(View.GONE);
		title.setText("车况体检");
		ListView couponListView = (ListView) popView
				.findViewById(R.id.error_list);
		couponListView.setAdapter(couponListAdapter);

		// 获取状态栏高度
		Rect frame = new Rect();
		// The visible display frame's top is taken as the status-bar height. The popup is sized to
		// the frame's height and offset by that top.
		getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		int statusBarHeight = frame.top;

		couponListPopWindow.setHeight(frame.height());
		try {
			couponListPopWindow.showAtLocation(getWindow().getDecorView(),
					Gravity.CENTER, 0, statusBarHeight);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public int getOBDSystemResultArrive(String resultValues,
			Object obj,boolean isneedtowait) {
		return 0;
	}

	/**
	 * Score bands: above 90 very good, 70–90 good, 50–69 fair, below 50 poor. Scores move in steps
	 * of 10, so 90 falls in the good band.
	 */
	private String getCarStateDesc(int score) {
		if (score > 90) {
			return "很好";
		} else if (score <= 90 && score >= 70) {
			return "良好";
		} else if (score < 70 && score >= 50) {
			return "一般";
		} else {
			return "糟糕";
		}
	}

	/**
	 * One stored history entry: formatted check time and score from 0 to 100.
	 */
	class HisBean implements Serializable {
		public String checkTime = "";
		public int score;
	}

	/**
	 * Prefixing with the login name keeps each account's history under its own preference key. It
	 * is read from SysModel.USERINFO when the activity object is constructed.
	 */
	private final String HIS_SAVE_KEY = SysModel.USERINFO.getLoginName()
			+ ".HIS_SAVE_KEY";
	private final String CHECK_TIME_KEY = "checkTime";
	private final String SCORE_KEY = "score";

	/**
	 * Parses the stored JSON array into beans in stored order, oldest first. If the stored string
	 * fails to parse, the list comes back empty. If an element is bad, the entries read before it
	 * are kept.
	 */
	public ArrayList<HisBean> getHisScoreBean() {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(this);
		String hisData = sharedPreferences.getString(HIS_SAVE_KEY, "");
		ArrayList<HisBean> beans = new ArrayList<ExaminationActivity.HisBean>();
		try {
			JSONArray jArr = new JSONArray(hisData);
			for (int i = 0; i < jArr.length(); i++) {
				JSONObject jsonObject = jArr.getJSONObject(i);
				String checkTime = jsonObject.getString(CHECK_TIME_KEY);
				int score = jsonObject.getInt(SCORE_KEY);
				HisBean hisBean = new HisBean();
				hisBean.checkTime = checkTime;
				hisBean.score = score;
				beans.add(hisBean);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return beans;
	}

	/**
	 * Keeps at most three entries. With three stored, index 0 (the oldest) is dropped and the new
	 * one is appended, so the count stays three. commit writes synchronously and returns whether
	 * the write succeeded.
	 */
	public boolean saveHisScoreBean(HisBean newHisBean) {
		ArrayList<HisBean> hisList = getHisScoreBean();
		try {
			if (hisList.size() >= 3) {
				// 只保存三条
				hisList.remove(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		hisList.add(newHisBean);// 将新的数据添加到末尾

		JSONArray jArr = new JSONArray();
		for (int i = 0; i < hisList.size(); i++) {
			HisBean hisBean = hisList.get(i);
			try {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put(CHECK_TIME_KEY, hisBean.checkTime);
				jsonObject.put(SCORE_KEY, hisBean.score);
				jArr.put(jsonObject);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(HIS_SAVE_KEY, jArr.toString());
		return editor.commit();
	}

	/**
	 * Shows the in-layout history panel with a flip-in animation. Its back button flips the
	 * content out and hides the panel only when that animation ends.
	 */
	public void showHisRatting(ArrayList<HisBean> hisScoreBeans) {

		final View popView = findViewById(R.id.top_pop_window_view);
		popView.setVisibility(View.VISIBLE);
		final View contentView = popView.findViewById(R.id.top_pop_content_view);
		View hintView = popView.findViewById(R.id.pop_hit_tv);
		View back = popView.findViewById(R.id.pop_back_butn);
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Animation showAnim = AnimationUtils.loadAnimation(
						ExaminationActivity.this, R.anim.flip_vertical_out);
				contentView.startAnimation(showAnim);

				showAnim.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {

					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {
						popView.setVisibility(View.GONE);
					}
				});
			}
		});
		ListView hisList = (ListView) popView.findViewById(R.id.pop_his_list);

		HisListAdapter hisAdapter = new HisListAdapter(hisScoreBeans, this);
		hisList.setAdapter(hisAdapter);

		Animation showAnim = AnimationUtils.loadAnimation(this,
				R.anim.flip_vertical_in);
		contentView.startAnimation(showAnim);
		if (hisScoreBeans.isEmpty()) {
			hintView.setVisibility(View.VISIBLE);
		} else {
			hintView.setVisibility(View.GONE);
		}
	}

	/**
	 * History rows: date, score text, and a bar whose layout weight is score/100, so a score of 70
	 * gives weight 0.7.
	 */
	class HisListAdapter extends BaseAdapter {
		private ArrayList<HisBean> beans;
		private Context context;

		private HisListAdapter(ArrayList<HisBean> beans, Context context) {
			this.beans = beans;
			this.context = context;
		}

		@Override
		public int getCount() {

			return beans.size();
		}

		@Override
		public HisBean getItem(int position) {

			return beans.get(position);
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View histItemView = LayoutInflater.from(context).inflate(
					R.layout.exam_history_item_layout, null);

			TextView hisDateTv = (TextView) histItemView
					.findViewById(R.id.exam_his_date);
			TextView hisValueTv = (TextView) histItemView
					.findViewById(R.id.exame_hist_ratting_value_tv);
			View hisRatingView = histItemView
					.findViewById(R.id.exam_his_rating_view);
			LinearLayout.LayoutParams hisRatParam = (LinearLayout.LayoutParams) hisRatingView
					.getLayoutParams();
			HisBean hisBean = getItem(position);
			hisDateTv.setText(hisBean.checkTime);
			hisValueTv.setText(hisBean.score + "");
			hisRatParam.weight = hisBean.score * 1.0f / 100;
			hisRatingView.setLayoutParams(hisRatParam);

			return histItemView;
		}

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so later getIntent calls see the newest one.
		setIntent(intent);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.title_back_butn:
			// Sets isClosed the same way as the back key before finishing.
			isClosed = true;
			finish();
			break;

		default:
			break;
		}

	}

}
