/*
 * Shows a vehicle's driving totals for yesterday, the current week or the current month, switched
 * with a radio group, and keeps each period's four values in its own double[4] cache. Yesterday is
 * summed locally from trip history that arrives by broadcast after a request to WebSokectService.
 * The week comes from a summary fetched on a worker thread and handed back through mHandler. The
 * month comes from an asynchronous usage request answered in getCarUsageInfoListResultArrive. Week
 * and month results are also kept in SysModel with their call letter, so the same vehicle can skip
 * the network, and all results are drawn by initDisplayValue for the period held in displayType.
 */
package com.sg.garrobex.activity.subActivity.carinfo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cc.brarano.gboss.comcenter.buff.GBossDataBuff;

import com.sg.garrobex.R;
import com.sg.garrobex.activity.subActivity.fragments.BaseFragment;
import com.sg.garrobex.appengine.sys.SysConst;
import com.sg.garrobex.appengine.sys.SysModel;
import com.sg.garrobex.bean.Car;
import com.sg.garrobex.bean.OilRankDetalBean;
import com.sg.garrobex.bean.StaticAllResultBean;
import com.sg.garrobex.bean.StaticItemBean;
import com.sg.garrobex.inf.IBgConnection;
import com.sg.garrobex.inf.IConnection;
import com.sg.garrobex.tools.CommonTool;
import com.sg.garrobex.tools.NetRequestTools;
import com.sg.garrobex.view.DisplayItemView;
import com.sg.garrobex.view.ProgressManager;
import com.sg.garrobex.view.ToastManager;
import com.sg.garrobex.wbsocket.WebSokectService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChatStatisticsAllFragment extends BaseFragment implements IConnection, IBgConnection {

	/**
	 * Root of the current view; initContentViews and the show methods do nothing while it is null.
	 */
	private View fragView;
	/**
	 * Selected period as a SysConst.CONNECTION_MILLEGE_* code; initDisplayValue picks its cache
	 * and its labels from it.
	 */
	private int displayType;

	android.widget.RadioGroup radioGroup;
	DisplayItemView topSpeed;
	DisplayItemView dayOilCost;
	DisplayItemView driveTimeLength;
	DisplayItemView hundrdKmOil;
	DisplayItemView itemCurrMilege;
	DisplayItemView itemTodyCost;
	/**
	 * Each cache holds mileage, oil, top speed and drive time in seconds at indexes 0 to 3, and
	 * stays null until its period is loaded; a null cache is what makes the radio listener query
	 * again.
	 */
	private double[] yesterdayArr;
	private double[] toWeekArr;
	private double[] toMonthArr;

	/**
	 * Main-thread dispatcher for work posted from other threads: 1 shows a progress dialog with
	 * the String in obj, 2 closes it, 3 shows that String as a long toast and 4 draws the week
	 * totals. Messages are dropped once the fragment has lost its activity.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (getActivity() == null || isDetached()) {
				return;
			}
			switch (msg.what) {
			case 1:
				String msgInfo = (String) msg.obj;
				ProgressManager.showProgress(getActivity(), msgInfo);
				break;
			case 2:
				ProgressManager.closeProgress();
				break;
			case 3:
				String toastInfo = (String) msg.obj;
				ToastManager.showToastInLong(getActivity(), toastInfo);
				break;
			case 4:
				showWeekStatic();

				break;

			default:
				break;
			}
		};
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		fragView = inflater.inflate(R.layout.fragment_statistics_all_layout, null);
		radioGroup = (RadioGroup) fragView.findViewById(R.id.chat_select_radiogroup);
		// CONNECTION_MILLEGE_YESTERDAY, _TOWEEK and _TOMONTH select yesterday, week and month. The
		// same codes arrive as connectType in commonConectResult.
		displayType = SysConst.CONNECTION_MILLEGE_YESTERDAY;
		// The fragment object can outlive its view, so the item fields are cleared here;
		// initContentViews only looks up fields that are null, and without this reset it would
		// keep the views of the previous layout.
		topSpeed = dayOilCost = driveTimeLength = hundrdKmOil = itemCurrMilege = itemTodyCost = null;
		initContentViews();
		// Cached yesterday data from an earlier view is shown at once; only a first visit asks for
		// yesterday's history.
		if (yesterdayArr == null) {

			queryStaticInfo(NetRequestTools.TAG_YESTERDAY);
		} else {
			initDisplayValue();
		}
		// Each switch first tries the cached array for the new period and queries only when
		// initDisplayValue reports it missing, so switching back and forth does not repeat
		// requests once a period is loaded.
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup rGroup, int checkedId) {
				int queryFlag = 0;
				switch (checkedId) {
				case R.id.statistics_yestday:
					displayType = SysConst.CONNECTION_MILLEGE_YESTERDAY;
					queryFlag = NetRequestTools.TAG_YESTERDAY;
				
					break;
				case R.id.statistics_week:
					displayType = SysConst.CONNECTION_MILLEGE_TOWEEK;
					queryFlag = NetRequestTools.TAG_TOWEEK;
					break;
				case R.id.statistics_month:
					displayType = SysConst.CONNECTION_MILLEGE_TOMONTH;
					queryFlag = NetRequestTools.TAG_TOMONTH;
					break;
				 
				default:
					displayType = SysConst.CONNECTION_MILLEGE_YESTERDAY;
					queryFlag = NetRequestTools.TAG_YESTERDAY;
					break;
				}
				boolean displayValue = initDisplayValue();
				if (!displayValue) {
					queryStaticInfo(queryFlag);
				}

			}
		});
		return fragView;
	}

	/**
	 * Writes the cached values of the selected period into the item views and relabels the oil and
	 * cost items, returning false without touching the values when that period has no data yet.
	 * initContentViews must have run first, since the item fields are used without null checks.
	 */
	private boolean initDisplayValue() {

		double[] staticsInfo = null;
		switch (displayType) {
		
		
		case SysConst.CONNECTION_MILLEGE_YESTERDAY:

			staticsInfo = yesterdayArr;
			dayOilCost.setItemName("当日总油耗(L)");

			itemTodyCost.setItemName("当日花销(RMB)");
			break;
		case SysConst.CONNECTION_MILLEGE_TOWEEK:
			staticsInfo = toWeekArr;
			dayOilCost.setItemName("本周总油耗(L)");

			itemTodyCost.setItemName("本周花销(RMB)");
			break;
		case SysConst.CONNECTION_MILLEGE_TOMONTH:
			staticsInfo = toMonthArr;
			dayOilCost.setItemName("本月总油耗(L)");

			itemTodyCost.setItemName("本月花销(RMB)");
			break;
		 

		// An unknown displayType shows generic labels and falls back to the first loaded period,
		// in the order yesterday, week, month.
		default:
			dayOilCost.setItemName("总油耗(L)");

			itemTodyCost.setItemName("总花销(RMB)");
			if (yesterdayArr != null) {
				staticsInfo = yesterdayArr;
			} else if (toWeekArr != null) {
				staticsInfo = toWeekArr;
			} else if (toMonthArr != null) {
				staticsInfo = toMonthArr;
			}

			break;
		}

		boolean returnBool = true;
		if (staticsInfo == null) {
			returnBool = false;
		} else {

			double mileTotal = staticsInfo[0];
			double oilTotal = staticsInfo[1];
			double topSpeedValue = staticsInfo[2];
			double driveTime = staticsInfo[3];

			itemCurrMilege.setItemValue("" + getFormatedDouble(mileTotal));

			dayOilCost.setItemValue("" + getFormatedDouble(oilTotal));

			topSpeed.setItemValue("" + getFormatedDouble(topSpeedValue));

			// Drive time is read as seconds and truncated to whole minutes: 5430 gives 90 minutes,
			// shown as 1时30分, while 1800 gives 30分 with no hour part.
			int minuteTotal = (int) (driveTime / 60);
			int hour = minuteTotal / 60;
			int minute = (minuteTotal % 60);
			StringBuffer sBuffer = new StringBuffer();
			if (hour > 0) {
				sBuffer.append(hour + "时");
			}
			sBuffer.append(minute + "分");

			driveTimeLength.setItemValue(sBuffer.toString());

			// Consumption per 100 km stays 0 when no distance was driven, which avoids dividing by
			// zero; for example 6 L over 75 km gives 6 / 75 * 100 = 8.
			double hundrdOil = 0;
			if (mileTotal != 0) {
				hundrdOil = (oilTotal / mileTotal) * 100;
			}

			hundrdKmOil.setItemValue("" + getFormatedDouble(hundrdOil));

			// Cost is the period's oil total times the shared SysModel.oilPrice, so 8 L at 7.5
			// gives 60.
			itemTodyCost.setItemValue("" + getFormatedDouble(staticsInfo[1] * SysModel.oilPrice));
		}
		return returnBool;
	}

	

	/**
	 * Boxes the double argument and leaves rounding to CommonTool.formateDouble, so every number
	 * on this screen uses the same format.
	 */
	public double getFormatedDouble(Double countValue) {

		return CommonTool.formateDouble(countValue);
	}

	/**
	 * Looks up only the item views that are still null, so calling it again is cheap but will not
	 * replace views taken from an older layout.
	 */
	private void initContentViews() {
		if (fragView != null) {
			if (topSpeed == null) {
				topSpeed = (DisplayItemView) fragView.findViewById(R.id.item_top_speed);
				 
			}
			if (dayOilCost == null) {

				dayOilCost = (DisplayItemView) fragView.findViewById(R.id.item_day_oil_cost);

			}
			if (driveTimeLength == null) {

				driveTimeLength = (DisplayItemView) fragView.findViewById(R.id.item_driver_time_length);
			}
			if (hundrdKmOil == null) {

				hundrdKmOil = (DisplayItemView) fragView.findViewById(R.id.item_hundredkmoil);
				 
			}
			if (itemCurrMilege == null) {

				itemCurrMilege = (DisplayItemView) fragView.findViewById(R.id.item_currmilleg);
				 
			}
			if (itemTodyCost == null) {

				itemTodyCost = (DisplayItemView) fragView.findViewById(R.id.item_todaymoney);
			 
			}
		}
	}

	/**
	 * Starts loading one period, given as a NetRequestTools.TAG_* value, or shows a matching
	 * cached SysModel result. Nothing is requested when reading the selected vehicle's call letter
	 * throws; the user gets a toast instead.
	 */
	public void queryStaticInfo(int requestDateType) {

		String callLetter = "";
		try {
			callLetter = SysModel.getSelectedVehicleBean().getCallLetter();
		} catch (Exception e1) {
			e1.printStackTrace();
			ToastManager.showToastInShort(getActivity(), "未获取到车辆信息，请求数据失败");
			return;
		}
		// Yesterday always goes to the socket history request; its answer returns through
		// HistoryGetReceiver, not through this method.
		switch (requestDateType) {
		case NetRequestTools.TAG_YESTERDAY:
			// 昨天的统计需要本地计算
			getHisInfo();
			break;
		case NetRequestTools.TAG_TOWEEK:
			// 本周的统计信息
			boolean needQuery = true;
			// The cached week result is reused only for the same vehicle and only when it has
			// items, so the empty result stored after a failed week query leads to a new query
			// next time.
			if (SysModel.weekStaticResult != null && (SysModel.weekStaticResult.getCallLetter().equals(callLetter))) {
				if (SysModel.weekStaticResult.getItemBeans() != null && !SysModel.weekStaticResult.getItemBeans().isEmpty()) {
					needQuery = false;
				}
			}

			if (needQuery) {
				queryToWeekInfo();
			} else {
				showWeekStatic();
				 
			}
			break;
		case NetRequestTools.TAG_TOMONTH:
			// 本月统计信息
		 
			boolean monthNeedQuery = true;

			// Unlike the week, a cached month result for the same vehicle is reused even when its
			// item list is empty.
			if (SysModel.monthStaticResult != null && (SysModel.monthStaticResult.getCallLetter().equals(callLetter))) {
				monthNeedQuery = false;
			}
			if (monthNeedQuery) {

				// 获取所有统计信息
				Calendar currDate = Calendar.getInstance(Locale.CHINA);
				// The request names the current month, formatted as yyyy-MM from the device clock;
				// the reply arrives in getCarUsageInfoListResultArrive, which closes the progress
				// shown just below.
				SimpleDateFormat sdFormat = new SimpleDateFormat("yyyy-MM");
				String request = sdFormat.format(currDate.getTime());
				NetRequestTools.sendCarUsageInfoCommand(getActivity(), this, true, callLetter, "2", request);
				Message obtainMessage = mHandler.obtainMessage();
				obtainMessage.obj = "正在查询";
				obtainMessage.what = 1;
				mHandler.sendMessage(obtainMessage);
			} else {

				showMonthStatic();
			}
			break;
		}

	}

	/**
	 * Created and registered once per fragment instance by getHisInfo, and unregistered in
	 * onDestroy.
	 */
	private HistoryGetReceiver receiver;

	/**
	 * Receives the broadcast sent after a history request and recomputes yesterday's totals from
	 * SysModel.hisTravelList; the intent's contents are not read.
	 */
	private class HistoryGetReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			doStaticProcess();

		}

		/**
		 * Sums every trip in SysModel.hisTravelList into yesterdayArr, keeping the highest speed
		 * instead of a sum, and converts the sums to km, L, km/h and seconds as shown. An empty
		 * list still produces an all-zero array, which then counts as cached.
		 */
		private void doStaticProcess() {

			int size = SysModel.hisTravelList.size();
			double topSpeed = 0;

			double oilTotal = 0;
			double mileTotal = 0;
			int driveTime = 0;
			for (int i = 0; i < size; i++) {

				GBossDataBuff.TravelInfo travelInfo = SysModel.hisTravelList.get(i);

				if (topSpeed < travelInfo.getMaxSpeed()) {

					topSpeed = travelInfo.getMaxSpeed();
				}

				oilTotal += travelInfo.getTotalOil();
				mileTotal += travelInfo.getDistance();
				driveTime += (travelInfo.getEndTime() - travelInfo.getStartTime());
			}

			yesterdayArr = new double[4];
			yesterdayArr[0] = mileTotal / 1000;
			yesterdayArr[1] = oilTotal / 100;
			yesterdayArr[2] = topSpeed / 10;
			// Integer division drops the fraction before storing, so a summed 95500 becomes 95.
			yesterdayArr[3] = driveTime / 1000;

			// When another period is on screen, the new array is only stored, and it appears once
			// the user switches back to yesterday.
			if (displayType == SysConst.CONNECTION_MILLEGE_YESTERDAY) {
				initDisplayValue();
			}

		}
	}

	/**
	 * Asks the socket service for yesterday's GPS history, starting the service first when none is
	 * running, and registers the receiver that handles the answer.
	 */
	private void getHisInfo() {

		WebSokectService service = WebSokectService.getSocketService();
		if (service == null) {
			WebSokectService.startSocketService(getActivity());
			service = WebSokectService.getSocketService();
		}
		if (receiver == null) {

			receiver = new HistoryGetReceiver();
			WebSokectService.registBroadReceiver(receiver, getActivity());
		}

		String callLetter = SysModel.getSelectedVehicleBean().getCallLetter();
		// The range runs from yesterday's 00:00:00 to one second before today's midnight, in the
		// device's default time zone.
		java.util.Calendar calendar = java.util.Calendar.getInstance();
		calendar.add(Calendar.DAY_OF_MONTH, -1);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		long startTime = calendar.getTimeInMillis();
		calendar.add(Calendar.DAY_OF_MONTH, 1);
		calendar.add(Calendar.SECOND, -1);
		long endTime = calendar.getTimeInMillis();
		service.getHistoryGps(callLetter, startTime, endTime, true, 2005);

	}

	/**
	 * Checking the button runs the radio listener first, so displayType becomes
	 * CONNECTION_MILLEGE_TOWEEK before the sums are written. If the button was not yet checked and
	 * toWeekArr is still null, the listener calls queryStaticInfo(TAG_TOWEEK), which can re-enter
	 * this method before this call continues.
	 */
	private void showWeekStatic() {

		if (fragView != null) {
			((RadioButton) fragView.findViewById(R.id.statistics_week)).setChecked(true);
			toWeekArr = new double[4];
			// Reads SysModel.weekStaticResult, which both callers set before getting here: the
			// cache check in queryStaticInfo and the worker thread before it sends message 4.
			ArrayList<StaticItemBean> itemBeans = SysModel.weekStaticResult.getItemBeans();
			// 对所有信息进行求和处理
			double oilMount = 0;
			double mileLength = 0;
			double driveLength = 0;
			double topSpeed = 0;
			// Drive time, distance and oil are summed over all items while top speed keeps the
			// largest single value; an empty list leaves all four at 0.
			for (StaticItemBean staticItemBean : itemBeans) {
				oilMount += staticItemBean.getTotalOil();
				mileLength += staticItemBean.getTotoalLength();
				driveLength += staticItemBean.getDriveTimeLength();
				if (topSpeed < staticItemBean.getMaxSpeed()) {
					topSpeed = staticItemBean.getMaxSpeed();
				}
			}

			// Unlike yesterday's data, these sums are stored as received, with no division into
			// display units.
			toWeekArr[0] = mileLength;
			toWeekArr[1] = oilMount;
			toWeekArr[2] = topSpeed;
			toWeekArr[3] = driveLength;
			if (displayType == SysConst.CONNECTION_MILLEGE_TOWEEK) {
				initDisplayValue();
			}

		}

	}

	/**
	 * Same flow as showWeekStatic. Checking the month button can re-enter through the listener and
	 * queryStaticInfo(TAG_TOMONTH) before toMonthArr is filled here.
	 */
	private void showMonthStatic() {

		if (fragView != null) {
			((RadioButton) fragView.findViewById(R.id.statistics_month)).setChecked(true);
			toMonthArr = new double[4];
			// Reads SysModel.monthStaticResult, set by getCarUsageInfoListResultArrive or already
			// cached when queryStaticInfo calls this.
			ArrayList<StaticItemBean> itemBeans = SysModel.monthStaticResult.getItemBeans();
			// 对所有信息进行求和处理
			double oilMount = 0;
			double mileLength = 0;
			double driveLength = 0;
			double topSpeed = 0;
			for (StaticItemBean staticItemBean : itemBeans) {
				oilMount += staticItemBean.getTotalOil();
				mileLength += staticItemBean.getTotoalLength();
				driveLength += staticItemBean.getDriveTimeLength();
				if (topSpeed < staticItemBean.getMaxSpeed()) {
					topSpeed = staticItemBean.getMaxSpeed();
				}
			}

			toMonthArr[0] = mileLength;
			toMonthArr[1] = oilMount;
			toMonthArr[2] = topSpeed;
			toMonthArr[3] = driveLength;
			if (displayType == SysConst.CONNECTION_MILLEGE_TOMONTH) {
				initDisplayValue();
			}

		}

	}

	/**
	 * Fetches the week summary off the main thread and reports back only through mHandler, since
	 * views must not be touched here. The score part is stored as SysModel.myOilRankDetalBean and
	 * the summary as SysModel.weekStaticResult.
	 */
	private void queryToWeekInfo() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				Message message = mHandler.obtainMessage();
				message.obj = "正在获取数据";
				message.what = 1;
				mHandler.sendMessage(message);
				String callLetter = "";
				try {
					callLetter = SysModel.getSelectedVehicleBean().getCallLetter();
				} catch (Exception e) {
					e.printStackTrace();
				}
				String result = NetRequestTools.getSummaryStaticInfo(getActivity(), false, callLetter, 1, null);
				JSONObject dataObj = NetRequestTools.parseNetWorkResultInfo(getActivity(), result, false);
				// Each field is read in its own try block, so a missing score object or key leaves
				// that value at 0 rather than stopping the rest of the parse.
				JSONObject scoreObj = null;
				try {
					scoreObj = dataObj.getJSONObject("score");

				} catch (Exception e) {
					e.printStackTrace();
				}
				int totalCount = 0;
				try {
					totalCount = scoreObj.getInt("totalCount");
				} catch (Exception e) {
					e.printStackTrace();
				}
				int rank = 0;
				try {

					rank = scoreObj.getInt("rank");
				} catch (Exception e) {
					e.printStackTrace();
				}

				double oilcast = 0;
				try {
					oilcast = scoreObj.getDouble("oilcast");
				} catch (Exception e) {
					e.printStackTrace();
				}
				OilRankDetalBean detailBean = new OilRankDetalBean();
				detailBean.setOil(oilcast);
				detailBean.setRankNum(rank);
				detailBean.setTotalNum(totalCount);
				detailBean.setCallLetter(callLetter);
				SysModel.myOilRankDetalBean = detailBean;
				try {

					// A null dataObj or a missing summary throws here and lands in the catch,
					// which stores an empty week result for this vehicle, so showWeekStatic still
					// has a list to sum and draws zeros.
					JSONObject summaryObj = dataObj.getJSONObject("summary");
					StaticAllResultBean weekStaticResult = parseSummaryInfo(summaryObj);
					SysModel.weekStaticResult = weekStaticResult;
					mHandler.sendEmptyMessage(4);
				} catch (Exception e) {
					 
					e.printStackTrace();
					SysModel.weekStaticResult = new StaticAllResultBean();
					SysModel.weekStaticResult.setItemBeans(new ArrayList<StaticItemBean>());
					SysModel.weekStaticResult.setCallLetter(callLetter);
					mHandler.sendEmptyMessage(4);
					Log.e("seg", "周统计信息有误：" + (result == null ? "" : result));
					Message toastMsg = mHandler.obtainMessage();
					toastMsg.obj = "数据";
					toastMsg.what = 3;
					mHandler.sendMessage(toastMsg);

				}

				// Sent last, so the progress dialog closes after the week totals and any toast,
				// which are queued before it on the same handler.
				mHandler.sendEmptyMessage(2);

			}
		}).start();
	}

	/**
	 * Turns a summary object into a StaticAllResultBean, returning null only for null input. The
	 * content field holds a second JSON document as a string; its i and x keys give drive time and
	 * top speed, and each element of its d array becomes one StaticItemBean.
	 */
	public StaticAllResultBean parseSummaryInfo(JSONObject dataObj) {
		StaticAllResultBean resultAll = null;
		if (dataObj != null) {

			resultAll = new StaticAllResultBean();
			try {
				resultAll.setId(dataObj.getString("id"));
			} catch (Exception e) {
				e.printStackTrace();
				resultAll.setId("");
			}
			try {
				resultAll.setCallLetter(dataObj.getString("callLetter"));
			} catch (Exception e) {
				e.printStackTrace();
				resultAll.setCallLetter("");
			}
			try {
				resultAll.setMonth(dataObj.getString("month"));
			} catch (Exception e) {
				e.printStackTrace();
				resultAll.setMonth("");
			}
			try {
				resultAll.setStamp(dataObj.getString("stamp"));
			} catch (Exception e) {
				e.printStackTrace();
				resultAll.setStamp("");
			}
			try {
				resultAll.setOilcast(dataObj.getDouble("oilcast"));
			} catch (Exception e) {
				e.printStackTrace();
				resultAll.setOilcast(0);
			}

			String content = null;
			try {
				content = dataObj.getString("content");
			} catch (Exception e) {
				e.printStackTrace();
			}
			// If content is missing or not valid JSON, contentObj stays null, every later read
			// throws and is caught, and the result gets zero totals and an empty item list.
			JSONObject contentObj = null;
			try {
				contentObj = new JSONObject(content);
			} catch (Exception e) {
				e.printStackTrace();

			}

			try {
				resultAll.setDriveTime(contentObj.getLong("i"));
			} catch (Exception e) {
				e.printStackTrace();
				resultAll.setDriveTime(0);
			}

			try {
				resultAll.setMaxSpeed(contentObj.getDouble("x"));
			} catch (Exception e) {
				e.printStackTrace();
				resultAll.setMaxSpeed(0);
			}

			JSONArray jsonArray = null;
			try {
				jsonArray = contentObj.getJSONArray("d");
			} catch (Exception e) {
				e.printStackTrace();
			}
			int length = jsonArray == null ? 0 : jsonArray.length();
			ArrayList<StaticItemBean> staticBeans = new ArrayList<StaticItemBean>();
			for (int i = 0; i < length; i++) {
				// A null or malformed element still adds an item, with all its fields at 0.
				JSONObject jso = null;
				try {

					jso = jsonArray.getJSONObject(i);
				} catch (Exception e) {
					e.printStackTrace();

				}
				// Item keys map as i to drive time, m to distance, o to oil, t to time and x to
				// top speed.
				long driveTime = 0;
				try {
					driveTime = jso.getLong("i");
				} catch (Exception e) {
					e.printStackTrace();

				}
				long totalMile = 0;
				try {
					totalMile = jso.getLong("m");
				} catch (Exception e) {
					e.printStackTrace();

				}
				double totalOil = 0;
				try {
					totalOil = jso.getDouble("o");
				} catch (Exception e) {
					e.printStackTrace();

				}

				long time = 0;
				try {
					time = jso.getLong("t");
				} catch (Exception e) {
					e.printStackTrace();

				}
				double maxSpeed = 0;
				try {
					maxSpeed = jso.getDouble("x");
				} catch (Exception e) {
					e.printStackTrace();

				}

				StaticItemBean itemBean = new StaticItemBean();
				itemBean.setDriveTimeLength(driveTime);
				itemBean.setTotoalLength(totalMile);

				itemBean.setTotalOil(totalOil);
				itemBean.setTime(time);
				itemBean.setMaxSpeed(maxSpeed);

				staticBeans.add(itemBean);

			}
			resultAll.setItemBeans(staticBeans);

		}
		return resultAll;
	}

	@Override
	public void onDestroy() {
		// Unregistering through the activity is wrapped in try, since unregisterReceiver throws
		// when the receiver is not registered there, and super.onDestroy must still run.
		if (receiver != null) {
			try {
				getActivity().unregisterReceiver(receiver);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		super.onDestroy();
	}

	/**
	 * This and the other callbacks below that the screen does not handle do nothing and return 0.
	 */
	@Override
	public int loginResultArrive(String result, Object requestObject) {
		return 0;
	}

	@Override
	public int commonConectResult(String paramString) {
		return 0;
	}

	/**
	 * Stores a parsed mileage result under the period given by connectType and redraws. A result
	 * that cannot be parsed is stored as four zeros, so that period counts as loaded and the radio
	 * listener does not query it again.
	 */
	@Override
	public void commonConectResult(String result, int connectType) {
		ProgressManager.closeProgress();
		double[] millegeInfo = NetRequestTools.parseMillegeInfo(result, getActivity());
		if (millegeInfo == null) {
			millegeInfo = new double[4];
		}
		switch (connectType) {
		case SysConst.CONNECTION_MILLEGE_YESTERDAY:
			yesterdayArr = millegeInfo;
			// convert the raw values of yesterday's data to display units
			double mileTotal = yesterdayArr[0] / 1000;
			double oilTotal = yesterdayArr[1] / 100;
			double topSpeedValue = yesterdayArr[2] / 10;
			double driveTime = yesterdayArr[3] / 1000;
			yesterdayArr[0] = mileTotal;
			yesterdayArr[1] = oilTotal;
			yesterdayArr[2] = topSpeedValue;
			yesterdayArr[3] = driveTime;
			break;
		case SysConst.CONNECTION_MILLEGE_TOWEEK:
			toWeekArr = millegeInfo;
			break;
		case SysConst.CONNECTION_MILLEGE_TOMONTH:
			toMonthArr = millegeInfo;
			break;
		default:
			break;
		}
		// Runs for every connectType, so the screen redraws even when the result belongs to
		// another period; initDisplayValue then shows the selected period's cache, or leaves the
		// views as they are if that cache is null.
		initDisplayValue();
	}

	@Override
	public int thirdpartyConectResult(String paramString) {
		return 0;
	}

	@Override
	public int containFileUploadConectResult(String paramString) {
		return 0;
	}

	@Override
	public int getCarHistroyResultArrive(String paramString, int paramInt) {
		return 0;
	}

	@Override
	public int sendCarCommadeResultArrive(String paramString) {
		return 0;
	}

	@Override
	public int getCarHistroyStepResultArrive(String paramString, Car vehicle) {
		return 0;
	}

	@Override
	public int geVehicleInfoResultArrive(String paramString, Object requestObject, boolean isneedtowait) {
		return 0;
	}

	@Override
	public int getLastGpsinfoResultArrive(String paramString, Object requestObject, boolean isneedtowait) {
		return 0;
	}

	@Override
	public int getFSNewsListResultArrive(String paramString, Object requestObject, boolean isneedtowait) {
		return 0;
	}

	@Override
	public int getFSDetailInfoResultArrive(String paramString, Object requestObject, boolean isneedtowait) {
		return 0;
	}

	@Override
	public int getFSNewsDetailResultArrive(String paramString, Object requestObject, boolean isneedtowait) {
		return 0;
	}

	/**
	 * Receives the month usage reply for the request made in queryStaticInfo. The progress is
	 * closed before the attachment check, and -1 is returned without storing anything when the
	 * fragment has no activity.
	 */
	@Override
	public int getCarUsageInfoListResultArrive(String result, Object requestObject, boolean isneedtowait) {
		ProgressManager.closeProgress();
		if (getActivity() == null || isDetached()) {
			return -1;
		}
		JSONObject dataObj = NetRequestTools.parseNetWorkResultInfo(getActivity(), result, true);
		if (dataObj != null) {

			// Parses the same layout as parseSummaryInfo but does not read oilcast.
			StaticAllResultBean resultAll = new StaticAllResultBean();
			try {
				resultAll.setId(dataObj.getString("id"));
			} catch (Exception e) {
				e.printStackTrace();
				resultAll.setId("");
			}
			try {
				resultAll.setCallLetter(dataObj.getString("callLetter"));
			} catch (Exception e) {
				e.printStackTrace();
				resultAll.setCallLetter("");
			}
			try {
				resultAll.setMonth(dataObj.getString("month"));
			} catch (Exception e) {
				e.printStackTrace();
				resultAll.setMonth("");
			}
			try {
				resultAll.setStamp(dataObj.getString("stamp"));
			} catch (Exception e) {
				e.printStackTrace();
				resultAll.setStamp("");
			}

			String content = null;
			try {
				content = dataObj.getString("content");
			} catch (Exception e) {
				e.printStackTrace();
			}
			JSONObject contentObj = null;
			try {
				contentObj = new JSONObject(content);
			} catch (Exception e) {
				e.printStackTrace();

			}

			try {
				resultAll.setDriveTime(contentObj.getLong("i"));
			} catch (Exception e) {
				e.printStackTrace();
				resultAll.setDriveTime(0);
			}

			try {
				resultAll.setMaxSpeed(contentObj.getDouble("x"));
			} catch (Exception e) {
				e.printStackTrace();
				resultAll.setMaxSpeed(0);
			}

			JSONArray jsonArray = null;
			try {
				jsonArray = contentObj.getJSONArray("d");
			} catch (Exception e) {
				e.printStackTrace();
			}
			int length = jsonArray == null ? 0 : jsonArray.length();
			ArrayList<StaticItemBean> staticBeans = new ArrayList<StaticItemBean>();
			for (int i = 0; i < length; i++) {
				JSONObject jso = null;
				try {

					jso = jsonArray.getJSONObject(i);
				} catch (Exception e) {
					e.printStackTrace();

				}
				long driveTime = 0;
				try {
					driveTime = jso.getLong("i");
				} catch (Exception e) {
					e.printStackTrace();

				}
				long totalMile = 0;
				try {
					totalMile = jso.getLong("m");
				} catch (Exception e) {
					e.printStackTrace();

				}
				double totalOil = 0;
				try {
					totalOil = jso.getDouble("o");
				} catch (Exception e) {
					e.printStackTrace();

				}

				long time = 0;
				try {
					time = jso.getLong("t");
				} catch (Exception e) {
					e.printStackTrace();

				}
				double maxSpeed = 0;
				try {
					maxSpeed = jso.getDouble("x");
				} catch (Exception e) {
					e.printStackTrace();

				}

				StaticItemBean itemBean = new StaticItemBean();
				itemBean.setDriveTimeLength(driveTime);
				itemBean.setTotoalLength(totalMile);

				itemBean.setTotalOil(totalOil);
				itemBean.setTime(time);
				itemBean.setMaxSpeed(maxSpeed);

				staticBeans.add(itemBean);

			}
			resultAll.setItemBeans(staticBeans);
			// Stored before showMonthStatic, which reads it from SysModel; a failure while drawing
			// is caught, and the stored result stays.
			SysModel.monthStaticResult = resultAll;
			try {
				showMonthStatic();
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else {

			// Nothing is stored on this path, so toMonthArr stays null and the next month
			// selection calls queryStaticInfo again.
			ToastManager.showToastInLong(getActivity(), "没有查询到本月统计信息");
		}

		return 0;
	}

	@Override
	public int getMaintanRuleResultArrive(String paramString, Object requestObject, boolean isneedtowait) {
		return 0;
	}

	@Override
	public int getOBDSystemResultArrive(String paramString, Object requestObject, boolean isneedtowait) {
		return 0;
	}

	 

}
