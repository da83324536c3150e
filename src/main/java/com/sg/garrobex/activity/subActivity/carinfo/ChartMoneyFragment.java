/*
 * Draws a month bar chart of daily fuel spending, where each day's bar is that day's fuel amount
 * times the shared price in SysModel.oilPrice, with total and daily-average labels above it. When
 * the view is created with no known price, it sends a user-defined price request and a province
 * price request. Their replies reach commonConectResult in either order and are merged into
 * oilPriceArray. processOilPriceInfo then picks the entry that matches SysModel.oilType, and
 * processOilPriceGet starts queryUsagInfo. The usage reply is parsed in
 * getCarUsageInfoListResultArrive into daily StaticItemBeans, and refreshContentView rebuilds the
 * chart and labels. currDate holds the shown month; the previous/next buttons and the date dialog
 * move it and query again.
 */
package com.sg.garrobex.activity.subActivity.carinfo;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sg.garrobex.R;
import com.sg.garrobex.appengine.sys.SysConst;
import com.sg.garrobex.appengine.sys.SysModel;
import com.sg.garrobex.bean.Car;
import com.sg.garrobex.bean.StaticAllResultBean;
import com.sg.garrobex.bean.StaticItemBean;
import com.sg.garrobex.db.CityNameDBHelper;
import com.sg.garrobex.inf.IBgConnection;
import com.sg.garrobex.inf.IConnection;
import com.sg.garrobex.tools.CommonTool;
import com.sg.garrobex.tools.NetRequestTools;
import com.sg.garrobex.tools.Utility;
import com.sg.garrobex.view.ProgressManager;
import com.sg.garrobex.view.ToastManager;
import com.sg.garrobex.view.datepicker.DatePickDialog;
import com.tencent.mm.sdk.platformtools.Log;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.BarChart;
import org.achartengine.model.CategorySeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.json.JSONArray;
import org.json.JSONObject;

public class ChartMoneyFragment extends Fragment implements IBgConnection, View.OnClickListener, IConnection{
	protected View view;
	LinearLayout monthbudgtview;
	TextView leftShowValue;
	TextView rightShowValue;
	TextView monthshow;
	/**
	 * The month being shown. The buttons change it in place with Calendar.add, and the date dialog
	 * replaces it. queryUsagInfo formats it to pick the month to fetch.
	 */
	public Calendar currDate;
	Activity mActivity;
	GraphicalView mChartView;
	/**总花费*/
	double countValue;
	/**
	 * Mean of the daily values. It is recomputed with countValue in buildBarDataset, and
	 * setBudgetText reads both.
	 */
	double averValue;
	double[] y_oil_line_AxisData;
	/**最大Y轴值*/
	double maxYValue = 0;
	XYSeries milageSeries;
	/**
	 * Merged prices for four grades, with zero meaning unknown. processOilPriceInfo maps indices 0
	 * to 3 to oilType codes 190, 193, 197 and 200.
	 */
	private float[] oilPriceArray = { 0, 0, 0, 0 };
	/**
	 * Records which of the two price replies have arrived. processOilPriceGet needs both flags to
	 * tell waiting apart from a final failure.
	 */
	private boolean userOilQueryedFlag = false;
	private boolean privinceOilPriceQueryed = false;
	public ChartMoneyFragment() {
		super();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.mActivity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Reset on each view creation, so a recreated view starts again on the current month.
		currDate = Calendar.getInstance(Locale.CHINA);
		view = LayoutInflater.from(mActivity).inflate(
				R.layout.chat_month_budget_layout_, null);
		((TextView)view.findViewById(R.id.chart_title)).setText("月花费统计柱形图");
		((TextView)view.findViewById(R.id.legend_tv)).setText("日花费(元)/日期(天)");
		View nextMonth = view.findViewById(R.id.nextMonth);
		nextMonth.setOnClickListener(this);
		View previousMonth = view.findViewById(R.id.previousMonth);
		previousMonth.setOnClickListener(this);
		leftShowValue = (TextView) view
				.findViewById(R.id.value_show_1);
		rightShowValue = (TextView) view
				.findViewById(R.id.value_show_2);
		monthbudgtview = (LinearLayout) view
				.findViewById(R.id.monthchart);
		monthshow = (TextView) view.findViewById(R.id.dateshow);
		monthshow.setOnClickListener(this);
		// Draws 30 empty bars if a price is already known; otherwise it only shows the
		// missing-price toast.
		refreshContentView(null);
		// Without a price, the usage query is delayed until a price reply lets processOilPriceGet
		// send it.
		if (SysModel.oilPrice == 0) {
			queryUerDefineOil();
			queryProvinceOilPrice();
		} else {
			//查询花费信息
			queryUsagInfo();
		}
		return view;
	}

	/**
	 * Uses the selected vehicle's ids; commonConectResult handles the reply.
	 */
	public void queryUerDefineOil() {
		String vehicleid = SysModel.getSelectedVehicleBean()
				.getVehicleId();
		String customeid = SysModel.getSelectedVehicleBean()
				.getCustomerId();
		NetRequestTools.queryFuelCustome(getActivity(), this,
				vehicleid, customeid, true);
	}

	/**
	 * 获取油价信息
	 */
	public void queryProvinceOilPrice() {
		// If no province is known, processProvinceOil looks one up and calls back here once. If
		// that lookup fails, no province request is sent and privinceOilPriceQueryed stays false.
		if (SysModel.selectProVince != null) {
			NetRequestTools.queryFuelProvince(getActivity(), this,
					SysModel.selectProVince, false);
		} else {
			Log.e("seg", "省份信息未获取到");
			processProvinceOil();
		}
	}
	/**
	 * 处理省份油价
	 */
	private void processProvinceOil() {
		String cityName = SysModel.currentSelectCity;
		if(cityName!=null){
			//获取省份
			CityNameDBHelper helper = new CityNameDBHelper(getActivity());
			String proVence = helper.getCityProVince(cityName);
			if (!TextUtils.isEmpty(proVence)) {
				SysModel.selectProVince = proVence.replace("市", "");
				queryProvinceOilPrice();
			}else{
				android.util.Log.e("seg", "未知省份，不能查询省份油价");
			}
		}
	}
	/**
	 * 获得格式化时间
	 * */
	public String getFormatDateString(Calendar calendar) {
		// Four-digit year, hyphen, two-digit month; the usage query and the date label both use
		// this text.
		SimpleDateFormat sdFormat = new SimpleDateFormat("yyyy-MM");
		return sdFormat.format(calendar.getTime());
	}

	/*
	 * 设置花费统计
	 * */
	public void setBudgetText() {
		// Rounds to two decimals with US symbols, so the separator is '.' and Double.valueOf can
		// parse it. For example, 123.456 becomes "123.46" and then 123.46; 12.5 prints as 12.5
		// without a trailing zero.
		double count = Double.valueOf(new DecimalFormat(".00", new DecimalFormatSymbols(Locale.US))
				.format(countValue));
		double av = Double.valueOf(new DecimalFormat(".00", new DecimalFormatSymbols(Locale.US)).format(averValue));
		leftShowValue.setText("总花费:" + count + "元");
		rightShowValue.setText("日平均花费:" + av + "元");
		monthshow.setText(getFormatDateString(currDate));
	}

	/**
	 * 刷新界面 如果参数是null 就会以一个空的数据刷新chart
	 * */
	public void refreshContentView(StaticAllResultBean temp) {
		// With no price the chart is left as it is and only a toast appears, because every bar
		// would be zero.
		if(SysModel.oilPrice==0){
			try {
				ToastManager.showToastInShort(mActivity,
						"未获取到油价信息");
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}else{
			// A null bean or a null item list both become an empty list, which draws 30 zero bars.
			ArrayList<StaticItemBean> temp_ = null;
			if (temp != null) {
				temp_ = temp.getItemBeans();
			}
			if (temp_ == null) {
				temp_ = new ArrayList<StaticItemBean>();
			}
			// Must run before setBudgetText, because building the dataset recomputes countValue
			// and averValue.
			refreshAndAddChartView(temp_);
			setBudgetText();
		}
	};

	/**
	 * 刷新并添加chart
	 * */
	public void refreshAndAddChartView(List<StaticItemBean> mRecords_) {
		try{
			monthbudgtview.removeAllViews();
		}catch(Exception e){
			e.printStackTrace();
		}
		mChartView = getChartView(mRecords_);
		mChartView.setBackgroundColor(0x00000000);
		mChartView.setPadding(0, 0, 0, 0);
		int screen_height = Utility.getScreenHeight(mActivity);
		if (screen_height >= 480) {
			int hh = (int) (screen_height * 0.6);
		}
		// Tall screens (over 900 px) center the chart; shorter ones pin it to the top.
		if(Utility.getScreenHeight(mActivity)>900){
			monthbudgtview.setGravity(Gravity.CENTER);
		}else{
			monthbudgtview.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		}
		monthbudgtview.addView(mChartView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		monthbudgtview.invalidate();
	}
	
	/**
	 * 生成图形View 获取图形的样式和数据
	 * @param details
	 * @return
	 */
	public GraphicalView getChartView(List<StaticItemBean> details) {
		if(details==null){
			details = new ArrayList<StaticItemBean>();
		}
		String title = "油耗";
		// Cleared here because buildBarDataset only ever raises it.
		maxYValue = 0;
		XYMultipleSeriesDataset dataset = buildBarDataset(title,
				details);
		int color = Color.rgb(72, 195, 125);
		XYMultipleSeriesRenderer renderer = buildBarRenderer(color);
		// An empty list uses 30 slots to match the 30 zero bars. The x axis spans 0 to size+1
		// because toXYSeries places bars at x = 1..size, so a 28-day month gives axis 0 to 29 with
		// a free slot at each end.
		int size=0;
		if(details.isEmpty()){
			size=30;
		}else{
			size=details.size();
		}
		setChartSettings(renderer, 0, (size + 1), 0, maxYValue, Color.GRAY,
				Color.LTGRAY);
		renderer.setXLabels(size);
		renderer.setYLabels(5);
		return ChartFactory.getBarChartView(mActivity,
				dataset, renderer, BarChart.Type.DEFAULT);
	}

	/**
	 * 设置参数
	 * @param renderer
	 * @param xMin
	 * @param xMax
	 * @param yMin
	 * @param yMax
	 * @param axesColor
	 * @param labelsColor
	 */
	@SuppressWarnings("deprecation")
	protected void setChartSettings(XYMultipleSeriesRenderer renderer,
			double xMin, double xMax, double yMin, double yMax, int axesColor,
			int labelsColor) {
		// Pan, zoom and clicks are all turned off, so the chart is a fixed picture.
		renderer.setPanLimits(new double[] { 0, 0, 0, 0 });
		renderer.setZoomLimits(new double[] { 0, 0, 0, 0 });
		renderer.setClickEnabled(false);
		renderer.setXAxisMin(xMin);
		renderer.setXAxisMax(xMax);
		renderer.setYAxisMin(yMin);
		renderer.setYAxisMax(yMax);
		renderer.setAxesColor(axesColor);
		renderer.setShowGridX(true);
		renderer.setShowLegend(false);
		renderer.setShowAxes(false);
		renderer.setGridColor(axesColor);
		renderer.setLabelsColor(labelsColor);
		renderer.setPanEnabled(false, false);
		renderer.setZoomButtonsVisible(false);
		renderer.setZoomEnabled(false);
		renderer.setAntialiasing(true);
		int margins = CommonTool.dip2px(mActivity, 15);
		CommonTool.dip2px(mActivity, 5);
		// achartengine reads margins as top, left, bottom, right, so this gives 15 dp on every
		// side except the bottom.
		renderer.setMargins(new int[] {margins,margins,0,margins});
		renderer.setBarSpacing(CommonTool.dip2px(mActivity, 0.2f));
		renderer.setFitLegend(true);
		renderer.setXLabelsAlign(Paint.Align.CENTER);
		renderer.setYLabelsAlign(Paint.Align.CENTER);
		renderer.setApplyBackgroundColor(true);
		renderer.setBackgroundColor(0x00000000);
		renderer.setMarginsColor(Color.WHITE);
	}

	/**
	 * 设置图形数据
	 * @param title
	 * @param details
	 * @return
	 */
	protected XYMultipleSeriesDataset buildBarDataset(String title,
			List<StaticItemBean> details) {
		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
		CategorySeries series = new CategorySeries(title);
		countValue = 0;
		averValue = 0;
		// Empty data gives 30 zero bars, and maxYValue is fixed at 8 so the y axis still has a
		// range.
		if (details.isEmpty()) {
            for(int i=0;i<30;i++){
                series.add(0.0);
                maxYValue=8;
            }
		} else {
			int length = details.size();
			for (int k = 0; k < length; k++) {
				StaticItemBean staticItemBean = details.get(k);
				// Spending equals fuel amount times price. The ceiling is the largest value plus
				// one: values 10.2 and 35.7 give a maxYValue of 36.7, a count of 45.9 and an
				// average of 22.95.
				double value = staticItemBean.getTotalOil();
				if(SysModel.oilPrice!=0){
					value = value*SysModel.oilPrice;
				}else{
					value = 0d;
				}
				series.add(value);
				maxYValue = maxYValue < (value + 1) ? (value + 1) : maxYValue;
				countValue += value;
			}
			// Divides by the number of returned days, not the days in the calendar month.
			averValue = countValue / details.size();
		}
		dataset.addSeries(series.toXYSeries());
		return dataset;
	}

	/**
	 * 构建柱形图渲染器
	 * @param color
	 * @return
	 */
	protected XYMultipleSeriesRenderer buildBarRenderer(int color) {
		XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
		renderer.setAxisTitleTextSize(CommonTool.dip2px(mActivity, 13));
		renderer.setChartTitleTextSize(CommonTool.dip2px(mActivity, 13));
		renderer.setLabelsTextSize(CommonTool.dip2px(mActivity, 14));
		renderer.setLegendTextSize(CommonTool.dip2px(mActivity, 14));
		SimpleSeriesRenderer r = new SimpleSeriesRenderer();
		r.setColor(color);
		r.setDisplayChartValues(false);
		r.setChartValuesTextSize(CommonTool.px2dip(mActivity, 14));
		renderer.addSeriesRenderer(r);
		return renderer;
	}

	@Override
	public int geVehicleInfoResultArrive(String requestResultJsonStr,
			Object requestObject, boolean isneedtowait) {
		return 0;
	}

	@Override
	public int getLastGpsinfoResultArrive(String requestResultJsonStr,
			Object requestObject, boolean isneedtowait) {
		return 0;
	}

	@Override
	public int getFSNewsListResultArrive(String requestResultJsonStr,
			Object requestObject, boolean isneedtowait) {
		return 0;
	}

	@Override
	public int getFSDetailInfoResultArrive(String requestResultJsonStr,
			Object requestObject, boolean isneedtowait) {
		return 0;
	}

	@Override
	public int getFSNewsDetailResultArrive(String requestResultJsonStr,
			Object requestObject, boolean isneedtowait) {
		return 0;
	}

	@Override
	public int getCarUsageInfoListResultArrive(String requestResultJsonStr,
			Object requestObject, boolean isneedtowait) {
		// The progress dialog is closed first. A detached fragment returns -1 before any view is
		// touched.
		ProgressManager.closeProgress();
		if (isDetached()) {
			return -1;
		}
		// A null result means the reply could not be used, and the else branch shows the no-data
		// toast.
		JSONObject dataObj = NetRequestTools.parseNetWorkResultInfo(mActivity, requestResultJsonStr, true);
		if (dataObj != null) {
			StaticAllResultBean resultAll = new StaticAllResultBean();
			// Each top-level field defaults to an empty string if it is missing.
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
			// content is itself a JSON string. If it is missing, s stays null and the lookups
			// below throw and are caught, so drive time and max speed become 0 and the day list is
			// empty.
			JSONObject s = null;
			try {
				s = new JSONObject(content);
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				resultAll.setDriveTime(s.getLong("i"));
			} catch (Exception e) {
				e.printStackTrace();
				resultAll.setDriveTime(0);
			}
			try {
				resultAll.setMaxSpeed(s.getDouble("x"));
			} catch (Exception e) {
				e.printStackTrace();
				resultAll.setMaxSpeed(0);
			}
			JSONArray jsonArray = null;
			try {
				jsonArray = s.getJSONArray("d");
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Without a "d" array the length is 0, which gives an empty list and the 30-bar zero
			// chart.
			int length = jsonArray == null ? 0 : jsonArray.length();
			ArrayList<StaticItemBean> staticBeans = new ArrayList<StaticItemBean>();
			for (int i = 0; i < length; i++) {
				// Missing day fields default to 0. A non-object entry leaves jso null, so that day
				// is still added with all zeros and still counts in the average.
				JSONObject jso = null;
				try {
					jso =  jsonArray
							.getJSONObject(i);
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
			try {
				// Guarded so that a drawing failure does not escape the network callback.
				refreshContentView(resultAll);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		} else {
			// On a failed parse, requestObject is read as a JSONObject whose time field names the month
			// in the toast.
			JSONObject tt = (JSONObject) requestObject;
			String time = "";
			try{
				time=tt.getString("time");
			}catch(Exception e)	{
				e.printStackTrace();
			}
			ToastManager.showToastInLong(mActivity, "没有找到"+time
					+"数据");
			// Redraws the empty chart so bars from the previous month do not stay on screen.
			refreshContentView(null);
		}
		return 0;
	}

	@Override
	public int getMaintanRuleResultArrive(String requestResultJsonStr,
			Object requestObject, boolean isneedtowait) {
		return 0;
	}

	@Override
	public int getOBDSystemResultArrive(String requestResultJsonStr,
			Object requestObject, boolean isneedtowait) {
		return 0;
	}

	/**
	 * 查询使用统计信息
	 * */
	public void queryUsagInfo() {
		// Queries the month in currDate. A task id of 0 means the request started and the progress
		// dialog is shown; any other id shows a failure toast.
		String pattern = getFormatDateString(currDate);
		String callLetter = SysModel.getSelectedVehicleBean()
				.getCallLetter();
		// 获取花费信息
		int taskId = NetRequestTools.sendCarUsageInfoCommand(mActivity, this, true, callLetter, "2", pattern);
		if (taskId == 0) {
			ProgressManager.showProgress(mActivity,
			CommonTool.getRandomString());
		} else {
			ToastManager.showToastInShort(mActivity, "查询花费信息失败");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dateshow:
			showDatePickDialog();
			break;
		case R.id.previousMonth:
			// Calendar.add carries into the year, so going back from January gives December of the
			// previous year.
			currDate.add(Calendar.MONTH, -1);
			monthshow.setText(getFormatDateString(currDate));
			queryUsagInfo();
			break;
		case R.id.nextMonth:
			currDate.add(Calendar.MONTH, 1);
			monthshow.setText(getFormatDateString(currDate));
			queryUsagInfo();
			break;
		default:
			break;
		}
	}

	/**
	 * 显示日期选择器
	 * */
	private void showDatePickDialog() {
		// Asks for year and month only. On dismiss the label shows the 年/月 format until a
		// successful reply, when setBudgetText writes the yyyy-MM form.
		DatePickDialog pickView = new DatePickDialog(getActivity(), false, true);
		pickView.setIfShowDay(false);
		pickView.setDateSetLisener(new DatePickDialog.DatePickOndismissListener() {

			@Override
			public void onDialogDismiss(Calendar returnCalendar) {
				ProgressManager.showProgress(mActivity,
				CommonTool.getRandomString());
				currDate = returnCalendar;
				queryUsagInfo();
				SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy年MM月");
				monthshow.setText(sDateFormat.format(returnCalendar.getTime()));
			}
		});
		pickView.showDialog();
	}

	@Override
	public int loginResultArrive(String requestResultJsonStr, Object requestObject) {
		return 0;
	}

	@Override
	public int commonConectResult(String address_url) {
		return 0;
	}

	/**
	 * Type CONNECTION_FUEL_CUSTOME_QUERY handles the user-defined price reply and type
	 * CONNECTION_FUEL_PRIVINCE_QUERY the province reply. Both replies can arrive in either order.
	 */
	@Override
	public void commonConectResult(String result, int connectType) {
		// Closes the progress dialog for both price replies before parsing.
		ProgressManager.closeProgress();
		switch (connectType) {
		case SysConst.CONNECTION_FUEL_CUSTOME_QUERY:
			/** 用户自定义油价查询 */
			userOilQueryedFlag = true;
			// A missing grade or an unparsed reply leaves type at -1. processOilPriceInfo ignores
			// codes of 0 or less, so the price is not changed.
			JSONObject dataObj = NetRequestTools.parseNetWorkResultInfo(mActivity, result, true);
			int type = -1;
			try {
				type = dataObj.getInt("oilGrade");
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			SysModel.oilType = type;
			
			float[] priceArray = NetRequestTools.parsrProvinceOilPriceResult(
					result, mActivity);
			// Returning here skips getOilPrice, so this reply never triggers the usage query,
			// although its flag is already set.
			if (priceArray == null) {
				ToastManager.showToastInShort(mActivity,
						"油价查询失败");
				return;
			} else {
				// User prices only replace non-zero entries, and province prices only fill zeros
				// once the user reply is in, so either order gives the same result. For example,
				// province {7.1, 7.6, 8.1, 0} and user {0, 7.9, 0, 0} both end as {7.1, 7.9, 8.1,
				// 0}.
				if(priceArray[0]!=0){
					oilPriceArray[0]=priceArray[0];
				}
				if(priceArray[1]!=0){
					oilPriceArray[1]=priceArray[1];
				}
				if(priceArray[2]!=0){
					oilPriceArray[2]=priceArray[2];
				}
				if(priceArray[3]!=0){
					oilPriceArray[3]=priceArray[3];
				}
			}
			getOilPrice(oilPriceArray);
			break;
		case SysConst.CONNECTION_FUEL_PRIVINCE_QUERY:
			/** 省份油价查询，已有用户自定义油价时只补充为0的项 */
			privinceOilPriceQueryed = true;
			float[] priceArray_ = NetRequestTools.parsrProvinceOilPriceResult(
					result, getActivity());
			if (priceArray_ == null) {
				ToastManager.showToastInShort(mActivity,
						"未获取到本省油价信息");
				return;
			} else {
				if(userOilQueryedFlag){
					if(oilPriceArray[0]==0){
						oilPriceArray[0]=priceArray_[0];
					}
					if(oilPriceArray[1]==0){
						oilPriceArray[1]=priceArray_[1];
					}
					if(oilPriceArray[2]==0){
						oilPriceArray[2]=priceArray_[2];
					}
					if(oilPriceArray[3]==0){
						oilPriceArray[3]=priceArray_[3];
					}
				}else{
					// Before the user reply arrives, the province prices are taken whole; the user
					// reply later overwrites its non-zero entries.
					oilPriceArray[0]=priceArray_[0];
					oilPriceArray[1]=priceArray_[1];
					oilPriceArray[2]=priceArray_[2];
					oilPriceArray[3]=priceArray_[3];
				}
			}
			getOilPrice(oilPriceArray);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 根据油价数据更新当前油价，获取到油价后查询花费信息
	 */
	public void getOilPrice(float[] oilPriceArray ) {

		processOilPriceInfo(oilPriceArray);

		processOilPriceGet();


	}

	public static void processOilPriceInfo(float[] oilPriceArray ){
		//更新当前SysModel.oilPrice
		if(SysModel.oilType>0){
			// Picks the price for the current grade code and keeps the previous price if that
			// entry is zero. A positive code not listed here leaves the price unchanged.
			if (SysModel.oilType == 190) {
				SysModel.oilPrice = (oilPriceArray[0] == 0 ? SysModel.oilPrice : oilPriceArray[0]);
			} else if (SysModel.oilType == 193) {
				SysModel.oilPrice = (oilPriceArray[1] == 0 ? SysModel.oilPrice : oilPriceArray[1]);
			} else if (SysModel.oilType == 197) {
				SysModel.oilPrice = (oilPriceArray[2] == 0 ? SysModel.oilPrice : oilPriceArray[2]);
			} else if (SysModel.oilType == 200) {
				SysModel.oilPrice = (oilPriceArray[3] == 0 ? SysModel.oilPrice : oilPriceArray[3]);
			}
		}

	}

	private void processOilPriceGet() {
		// The usage query waits for the user reply. If a price is set, each price reply that
		// reaches here after the user reply sends a query, so a late province reply queries again.
		if(userOilQueryedFlag && SysModel.oilPrice!=0){
			queryUsagInfo();
		}else if(userOilQueryedFlag && privinceOilPriceQueryed && SysModel.oilPrice==0){
			//未获取到油价信息 不进行花费统计
			ToastManager.showToastInShort(mActivity,
					"很抱歉，未获取到油价信息,不能统计花费信息");
		}
	}

	@Override
	public int thirdpartyConectResult(String address_url) {
		return 0;
	}

	@Override
	public int containFileUploadConectResult(String address_url) {
		return 0;
	}

	@Override
	public int getCarHistroyResultArrive(String requestResultJsonStr,
			int messageType) {
		return 0;
	}

	@Override
	public int sendCarCommadeResultArrive(String requestResultJsonStr) {
		return 0;
	}

	@Override
	public int getCarHistroyStepResultArrive(String requestResultJsonStr,
			Car vehicle) {
		return 0;
	}

}
