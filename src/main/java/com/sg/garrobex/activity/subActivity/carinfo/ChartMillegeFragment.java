/*
 * Shows one vehicle's mileage for a month as a bar chart with one bar per day, plus the month's
 * total and daily average. A month string is sent with the selected vehicle's call letter through
 * NetRequestTools, with this fragment passed as the callback. The JSON reply is parsed in
 * getCarUsageInfoListResultArrive into StaticItemBean entries, and refreshContentView turns those
 * into a new achartengine chart. buildBarDataset writes countValue, averValue and maxYValue as
 * side effects, so the chart must be built before setBudgetText reads them. currDate holds the
 * month being shown; the month buttons and the date dialog change it, and each change sends a new
 * request.
 */
package com.sg.garrobex.activity.subActivity.carinfo;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sg.garrobex.R;
import com.sg.garrobex.appengine.sys.SysModel;
import com.sg.garrobex.bean.Car;
import com.sg.garrobex.bean.StaticAllResultBean;
import com.sg.garrobex.bean.StaticItemBean;
import com.sg.garrobex.inf.IBgConnection;
import com.sg.garrobex.inf.IConnection;
import com.sg.garrobex.tools.CommonTool;
import com.sg.garrobex.tools.NetRequestTools;
import com.sg.garrobex.tools.Utility;
import com.sg.garrobex.view.ProgressManager;
import com.sg.garrobex.view.ToastManager;
import com.sg.garrobex.view.datepicker.DatePickDialog;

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

public class ChartMillegeFragment extends Fragment implements IBgConnection, IConnection, View.OnClickListener {

	/**
	 * Set in onAttach and used as the Context for every request, chart and dip conversion, so it
	 * is already set when onCreateView runs.
	 */
	Activity mActivity;
	/**
	 * The month being displayed and requested. The arrow buttons shift it in place, and the date
	 * dialog replaces it with the picked Calendar.
	 */
	public Calendar currDate;
	protected View view;
	TextView monthshow;

	LinearLayout monthbudgtview;
	GraphicalView mChartView;
	XYSeries milageSeries;
	double averValue;
	double countValue;
	double[] y_oil_line_AxisData;
	TextView leftShowValue;
	TextView rightShowValue;
	/**
	 * Top of the Y axis. getChartView resets it to 0, and buildBarDataset then raises it to one
	 * above the largest day value.
	 */
	double maxYValue = 0;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Starts on the current month. The request goes out first, and the empty chart drawn at
		// the end of this method stands in until the reply arrives.
		currDate = Calendar.getInstance(Locale.CHINA);
		String time = getFormatDateString(currDate);
		String callLetter = SysModel.getSelectedVehicleBean().getCallLetter();
		NetRequestTools.sendCarUsageInfoCommand(mActivity, this, true, callLetter,"2", time);
		view = LayoutInflater.from(mActivity).inflate(R.layout.chat_month_budget_layout_, null);
		((TextView) view.findViewById(R.id.chart_title)).setText("月里程统计柱形图");
		((TextView) view.findViewById(R.id.legend_tv)).setText("里程(千米)/日期(天)");
		View nextMonth = view.findViewById(R.id.nextMonth);
		nextMonth.setOnClickListener(this);
		View previousMonth = view.findViewById(R.id.previousMonth);
		previousMonth.setOnClickListener(this);
		leftShowValue = (TextView) view.findViewById(R.id.value_show_1);
		rightShowValue = (TextView) view.findViewById(R.id.value_show_2);
		monthbudgtview = (LinearLayout) view.findViewById(R.id.monthchart);
		monthshow = (TextView) view.findViewById(R.id.dateshow);
		monthshow.setOnClickListener(this);
		// Passing null draws the 30 zero-value placeholder bars and shows a total and average of
		// 0.
		refreshContentView(null);
		return view;
	}
	
	/**
	 * Produces a four-digit year, a hyphen and a two-digit month. The same string is sent in
	 * requests and compared against a reply's "month" to detect stale replies.
	 */
	public String getFormatDateString(Calendar calendar){
		SimpleDateFormat sdFormat = new SimpleDateFormat("yyyy-MM");
		return sdFormat.format(calendar.getTime());
	}
	
	public void setBudgetText(){
		// The US symbols force a dot as the decimal separator, so Double.valueOf can parse the
		// rounded text. Example: 47 becomes "47.00", then 47.0, and is shown as "47.0".
		double count = Double.valueOf(new DecimalFormat(".00", new DecimalFormatSymbols(Locale.US)).format(countValue));
		double ave = Double.valueOf(new DecimalFormat(".00", new DecimalFormatSymbols(Locale.US)).format(averValue));
		leftShowValue.setText("月总里程:"+count+"KM");
		rightShowValue.setText("日平均里程:"+ave+"KM");
		monthshow.setText(getFormatDateString(currDate));
	}

	/**
	 * A null bean, or a bean with no item list, falls back to an empty list. That produces the
	 * placeholder chart rather than an exception.
	 */
	public void refreshContentView(StaticAllResultBean staticAllResultBean) {
		ArrayList<StaticItemBean> beans = null;
		if (staticAllResultBean != null) {
			beans = staticAllResultBean.getItemBeans();
		}
		if (beans == null) {
			beans = new ArrayList<StaticItemBean>();
		}
		// Must run before setBudgetText, because building the dataset is what recomputes
		// countValue and averValue.
		refreshAndAddChartView(beans);
		setBudgetText();
	}

	/**
	 * Builds a fresh chart view on every refresh and replaces whatever chart the container held
	 * before.
	 */
	public void refreshAndAddChartView(List<StaticItemBean> beans) {
		try {
			monthbudgtview.removeAllViews();
		} catch (Exception e) {
			e.printStackTrace();
		}
		mChartView = getChartView(beans);
		mChartView.setBackgroundColor(Color.TRANSPARENT);
		mChartView.setPadding(0, 0, 0, 0);
		int h = Utility.getScreenHeight(mActivity);
		if (h >= 480) {
			h *= 0.6;
		}
		if (Utility.getScreenHeight(mActivity) > 900) {
			monthbudgtview.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		} else {
			monthbudgtview.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
		}
		monthbudgtview.addView(mChartView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		monthbudgtview.invalidate();
	}

	/**
	 * Example with day values 12, 30 and 5: maxYValue becomes 31 and xmax becomes 3, so the X axis
	 * spans 0 to 4. With an empty list, xmax is 30, the X axis spans 0 to 31, and the Y axis is
	 * capped at 8.
	 */
	public GraphicalView getChartView(List<StaticItemBean> beans) {
		if (beans == null) {
			beans = new ArrayList<StaticItemBean>();
		}
		String titles = "里程";
		// Reset here because buildBarDataset only ever raises maxYValue. Without the reset, an
		// earlier month's peak would carry over.
		maxYValue = 0;
		XYMultipleSeriesDataset dataset = buildBarDataset(titles, beans);
		int[] colors = new int[] { Color.rgb(72, 195, 125) };
		XYMultipleSeriesRenderer renderer = buildBarRenderer(colors[0]);
		int xmax = 0;
		if (beans.isEmpty()) {
			xmax = 30;
		} else {
			xmax = beans.size();
		}
		// xmax + 1 leaves room on the right, because the bars converted from the CategorySeries
		// start at x position 1.
		setChartSettings(renderer, 0, xmax + 1, 0, maxYValue, Color.GRAY, Color.LTGRAY);
		renderer.setXLabels(xmax);
		renderer.setYLabels(5);
		return ChartFactory.getBarChartView(mActivity, dataset, renderer, BarChart.Type.DEFAULT);
	}

	/**
	 * Zero pan and zoom limits, together with disabled panning, zooming and clicks, keep the chart
	 * fixed to the axis ranges set here. The margins array is top, left, bottom, right, so the
	 * bottom margin is 0.
	 */
	protected void setChartSettings(XYMultipleSeriesRenderer renderer, double xMin, double xMax, double yMin, double yMax, int axesColor, int labelsColor) {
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
		int marginValue = CommonTool.dip2px(mActivity, 15);
		CommonTool.dip2px(mActivity, 5);
		renderer.setMargins(new int[] { marginValue, marginValue, 0, marginValue });
		renderer.setBarSpacing(CommonTool.dip2px(mActivity, 0.2f));
		renderer.setFitLegend(true);
		renderer.setXLabelsAlign(Paint.Align.CENTER);
		renderer.setYLabelsAlign(Paint.Align.CENTER);
		renderer.setApplyBackgroundColor(true);
		renderer.setBackgroundColor(Color.TRANSPARENT);
		renderer.setMarginsColor(Color.WHITE);
	}

	/**
	 * With no beans, 30 zero bars are added so the chart still shows a month-sized grid. Otherwise
	 * each bean adds one bar from its total length, raises maxYValue to the value plus one when
	 * that is larger, and adds to countValue.
	 */
	protected XYMultipleSeriesDataset buildBarDataset(String titles, List<StaticItemBean> beans) {
		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
		CategorySeries series;
		double v = 0;
		series = new CategorySeries(titles);
		countValue = 0;
		if (beans.isEmpty()) {
			for (int k = 0; k < 30; k++) {
				series.add(0);
				maxYValue = 8;
			}
		} else {

			int len = beans.size();
			for (int k = 0; k < len; k++) {
				StaticItemBean bean = beans.get(k);
				v = bean.getTotoalLength();
				series.add(v);
				maxYValue = ((maxYValue < (v+1)) ? (v+1) : maxYValue);
				countValue+=v;
			}
		}
		
		// The average divides by the number of entries received, not by the number of days in the
		// month. An empty list yields 0 instead of dividing by zero.
		if(!beans.isEmpty()){
			averValue=countValue/(beans.size());
		}else{
			averValue = 0;
		}
		dataset.addSeries(series.toXYSeries());
		return dataset;
	}

	/**
	 * Adds exactly one series renderer, matching the single series that buildBarDataset puts in
	 * the dataset. Values are not drawn on the bars.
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

	/**
	 * getCarUsageInfoListResultArrive is the only callback here that does any work. The others
	 * ignore their result and return 0.
	 */
	@Override
	public int geVehicleInfoResultArrive(String result, Object request, boolean fromCache) {
		return 0;
	}

	@Override
	public int getLastGpsinfoResultArrive(String result, Object request, boolean fromCache) {
		return 0;
	}

	@Override
	public int getFSNewsListResultArrive(String result, Object request, boolean fromCache) {
		return 0;
	}

	@Override
	public int getFSDetailInfoResultArrive(String result, Object request, boolean fromCache) {
		return 0;
	}

	@Override
	public int getFSNewsDetailResultArrive(String result, Object request, boolean fromCache) {
		return 0;
	}

	@Override
	public int getCarUsageInfoListResultArrive(String result, Object request, boolean fromCache) {
		// The progress indicator is closed before any early return, so the spinner opened in
		// onClick or in the date dialog is dismissed even when the reply is discarded.
		ProgressManager.closeProgress();
		if (this.isDetached()) {
			return -1;
		}
		// A request carrying a "month" that no longer equals currDate is an outdated reply, for
		// example after the user stepped through several months quickly. It is ignored so it
		// cannot overwrite the chart for the current month.
		if (request instanceof JSONObject && ((JSONObject) request).has("month")
				&& !getFormatDateString(currDate).equals(((JSONObject) request).optString("month"))) {
			return 0;
		}
		JSONObject jsonObject = NetRequestTools.parseNetWorkResultInfo(mActivity, result, true);
		// When the reply cannot be parsed, a toast reports the missing month and the chart is
		// redrawn empty.
		if (jsonObject == null) {
			String time = "";
			JSONObject reqJson = (JSONObject) request;
			try {
				time = reqJson.getString("time");
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			ToastManager.showToastInLong(mActivity, "没有找到" + time + "数据");
			refreshContentView(null);
			return 0;
		}
		// Each top-level field falls back to an empty string or 0 when absent, so a partial reply
		// still produces a bean.
		StaticAllResultBean bean = new StaticAllResultBean();
		try {
			bean.setId(jsonObject.getString("id"));
		} catch (Exception e) {
			e.printStackTrace();
			bean.setId("");
		}
		try {
			bean.setCallLetter(jsonObject.getString("callLetter"));
		} catch (Exception e) {
			e.printStackTrace();
			bean.setCallLetter("");
		}
		try {
			bean.setMonth(jsonObject.getString("month"));
		} catch (Exception e) {
			e.printStackTrace();
			bean.setMonth("");
		}
		try {
			bean.setStamp(jsonObject.getString("stamp"));
		} catch (Exception e) {
			e.printStackTrace();
			bean.setStamp("");
		}
		String content = null;
		try {
			content = jsonObject.getString("content");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// If "content" is missing or is not valid JSON, contetJson stays null. The lookups below
		// then throw, and those exceptions are caught, leaving the default values and a null day
		// array.
		JSONObject contetJson = null;
		try {
			contetJson = new JSONObject(content);
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			bean.setDriveTime(contetJson.getLong("i"));
		} catch (Exception e) {
			e.printStackTrace();
			bean.setDriveTime(0);
		}
		try {
			bean.setMaxSpeed(contetJson.getDouble("x"));
		} catch (Exception e) {
			e.printStackTrace();
			bean.setMaxSpeed(0);
		}

		JSONArray arr = null;
		try {
			arr = contetJson.getJSONArray("d");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// missing daily data is treated as an empty month
		int len = arr == null ? 0 : arr.length();
		JSONObject jso = null;
		ArrayList<StaticItemBean> itembeans = new ArrayList<StaticItemBean>();
		// A day entry that cannot be read leaves jso null, so every field falls back to 0. The
		// entry still adds a zero bar, which keeps later days at their positions.
		for (int k = 0; k < len; k++) {
			jso = null;
			try {
				jso = arr.getJSONObject(k);
			} catch (Exception e) {
				e.printStackTrace();
			}
			long driveTimeLength = 0;
			try {
				driveTimeLength = jso.getLong("i");
			} catch (Exception e) {
				e.printStackTrace();
			}
			long totoalLength = 0;
			try {
				totoalLength = jso.getLong("m");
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
			itemBean.setDriveTimeLength(driveTimeLength);
			itemBean.setTotoalLength(totoalLength);
			itemBean.setTotalOil(totalOil);
			itemBean.setTime(time);
			itemBean.setMaxSpeed(maxSpeed);
			itembeans.add(itemBean);

		}
		bean.setItemBeans(itembeans);
		try {
			// Wrapped so that an exception while redrawing does not escape the network callback.
			refreshContentView(bean);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	@Override
	public int getMaintanRuleResultArrive(String result, Object request, boolean fromCache) {
		return 0;
	}

	@Override
	public int getOBDSystemResultArrive(String result, Object request, boolean fromCache) {
		return 0;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nextMonth:
			ProgressManager.showProgress(mActivity, CommonTool.getRandomString());
			// Calendar.add carries across the year boundary, so stepping forward from December
			// moves to January of the next year.
			currDate.add(Calendar.MONTH, 1);
			String time = getFormatDateString(currDate);
			String callLetter = SysModel.getSelectedVehicleBean().getCallLetter();
			NetRequestTools.sendCarUsageInfoCommand(mActivity, this, true, callLetter, "2", time);
			// The label changes immediately, before any reply arrives. This is also what lets a
			// late reply for the old month be recognised and discarded.
			monthshow.setText(getFormatDateString(currDate));
			break;
		case R.id.previousMonth:
			ProgressManager.showProgress(mActivity, CommonTool.getRandomString());
			currDate.add(Calendar.MONTH, -1);
			String month = getFormatDateString(currDate);
			String callLetterStr = SysModel.getSelectedVehicleBean().getCallLetter();
			NetRequestTools.sendCarUsageInfoCommand(mActivity, this, true, callLetterStr, "2", month);
			monthshow.setText(getFormatDateString(currDate));
			break;
		case R.id.dateshow:
			showDatePickDialog();
			break;
		default:
			break;
		}
	}

	/**
	 * The dialog hides the day field because only a year and month are needed.
	 */
	private void showDatePickDialog() {
		DatePickDialog dialog = new DatePickDialog(getActivity(), false, true);
		dialog.setIfShowDay(false);
		dialog.setDateSetLisener(new DatePickDialog.DatePickOndismissListener() {
			@Override
			public void onDialogDismiss(Calendar myCaldar) {
				ProgressManager.showProgress(mActivity, CommonTool.getRandomString());
				// Replaces currDate instead of copying it, so later month steps act on the
				// Calendar the dialog returned.
				currDate = myCaldar;
				SimpleDateFormat sFormat = new SimpleDateFormat("yyyy-MM");
				String time = sFormat.format(myCaldar.getTime());
				String callLetter = SysModel.getSelectedVehicleBean().getCallLetter();
				NetRequestTools.sendCarUsageInfoCommand(mActivity, ChartMillegeFragment.this, true, callLetter, "2", time);
				SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy年MM月");
				monthshow.setText(sDateFormat.format(myCaldar.getTime()));
			}
		});
		dialog.showDialog();
	}

	@Override
	public int loginResultArrive(String result, Object request) {
		return 0;
	}

	@Override
	public int commonConectResult(String result) {
		return 0;
	}

	@Override
	public void commonConectResult(String result, int connectType) {
		switch (connectType) {
		default:
			break;
		}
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
	public int getCarHistroyResultArrive(String result, int direction) {
		return 0;
	}

	@Override
	public int sendCarCommadeResultArrive(String result) {
		return 0;
	}

	@Override
	public int getCarHistroyStepResultArrive(String result, Car tracks) {
		return 0;
	}
}
