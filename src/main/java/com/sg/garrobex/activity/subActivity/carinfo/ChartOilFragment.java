/*
 * Shows one month of daily fuel use for the selected vehicle as a bar chart, along with the
 * month's total and its daily average. On creation it sends a usage request for the current month,
 * with this fragment as the callback, and at once draws a placeholder chart. When
 * getCarUsageInfoListResultArrive gets the reply, it parses the JSON into a StaticAllResultBean
 * and hands it to refreshContentView, which rebuilds the chart and the summary text. The month
 * buttons and the date picker change currDate and send a new request. Inside getChartView,
 * buildBarDataset must run before the axis settings, because it fills maxYValue, countValue and
 * averValue, which the axis settings and setBudgetText then read.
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
import com.sg.garrobex.bean.StaticAllResultBean;
import com.sg.garrobex.bean.StaticItemBean;
import com.sg.garrobex.inf.IBgConnection;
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

/**
 * Of the IBgConnection callbacks, only getCarUsageInfoListResultArrive does any work; every other
 * callback returns 0 and ignores its arguments.
 */
public class ChartOilFragment extends Fragment implements IBgConnection, View.OnClickListener {
	LinearLayout monthbudgtview;
	TextView monthshow;
	GraphicalView mChartView;
	TextView leftShowValue, rightShowValue;
	protected View view;
	Activity mActivity;
	/**
	 * buildBarDataset writes these on every redraw; setBudgetText reads them just after.
	 */
	double countValue, averValue;
	/**
	 * Top of the Y axis; getChartView resets it to 0 before each dataset build, so values from an
	 * earlier month do not carry over.
	 */
	double maxYValue = 0;
	
	double[] y_oil_line_AxisData;
	XYSeries milageSeries;
	/**
	 * The month on display: the previous/next buttons change it in place, and the date picker
	 * replaces it with the picked Calendar.
	 */
	public Calendar currDate;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The request is the month as "yyyy-MM", with a zero-padded month number; it goes out
		// before the view is inflated, and the reply arrives later through the callback.
		currDate = Calendar.getInstance(Locale.CHINA);
		String request = getFormatDateString(currDate);
		String callLetter = SysModel.getSelectedVehicleBean().getCallLetter();
		NetRequestTools.sendCarUsageInfoCommand(mActivity, this, true, callLetter, "2", request);
		view = LayoutInflater.from(mActivity).inflate(R.layout.chat_month_budget_layout_, null);
		((TextView)view.findViewById(R.id.chart_title)).setText("月耗油量统计柱形图");
		((TextView)view.findViewById(R.id.legend_tv)).setText("日耗油量(升)/日期(天)");
		View nextMonth = view.findViewById(R.id.nextMonth);// 下月
		nextMonth.setOnClickListener(this);
		View previousMonth = view.findViewById(R.id.previousMonth);// 上月
		previousMonth.setOnClickListener(this);
		leftShowValue = (TextView) view.findViewById(R.id.value_show_1);
		rightShowValue = (TextView) view.findViewById(R.id.value_show_2);
		monthbudgtview = (LinearLayout) view.findViewById(R.id.monthchart);
		monthshow = (TextView) view.findViewById(R.id.dateshow);
		monthshow.setOnClickListener(this);
		// Draws 30 zero bars on a 0 to 8 axis until the reply comes in, so the layout is never
		// blank.
		refreshContentView(null);
		return view;
	}
	
	public String getFormatDateString(Calendar calendar) {
		SimpleDateFormat sdFormat = new SimpleDateFormat("yyyy-MM");
		return sdFormat.format(calendar.getTime());
	}
	
	public void setBudgetText() {
		// Rounds through the ".00" pattern; US symbols keep the decimal separator a dot that
		// Double.valueOf can parse, e.g. 12.3456 gives "12.35" and then 12.35, while 12.50 shows
		// as 12.5 once parsed back.
		double count = Double.valueOf(new DecimalFormat(".00", new DecimalFormatSymbols(Locale.US)).format(countValue)); // 设置精度
		double ave = Double.valueOf(new DecimalFormat(".00", new DecimalFormatSymbols(Locale.US)).format(averValue));
		leftShowValue.setText("月总耗油量:" + count + "L");
		rightShowValue.setText("日平均耗油量:" + ave + "L");
		// Writes the label in "yyyy-MM" form, which replaces the date picker's year/month label
		// once a reply is drawn.
		monthshow.setText(getFormatDateString(currDate));
	}
	
	/**
	 * A null bean or a null item list becomes an empty list, which leads to the 30-bar
	 * placeholder.
	 */
	public void refreshContentView(StaticAllResultBean resultBean) {
		ArrayList<StaticItemBean> itemBeans = null;
		if (resultBean != null) {
			itemBeans = resultBean.getItemBeans();
		}
		if (itemBeans == null) {
			itemBeans = new ArrayList<StaticItemBean>();
		}
		refreshAndAddChartView(itemBeans);
		setBudgetText();
	}
	
	/**
	 * Removes the old chart before adding the new one, so repeated refreshes never stack charts in
	 * the container.
	 */
	public void refreshAndAddChartView(ArrayList<StaticItemBean> details) {
		try {
			monthbudgtview.removeAllViews();
		} catch (Exception e) {
			e.printStackTrace();
		}
		mChartView = getChartView(details);
		mChartView.setBackgroundColor(Color.alpha(0));
		mChartView.setPadding(0, 0, 0, 0);
		int h = Utility.getScreenHeight(mActivity);
		int height = LinearLayout.LayoutParams.MATCH_PARENT;
		if (h >= 480) {
			height = (int) (h * 0.6);
		}
		// Tall screens, above 900 pixels, center the chart; shorter screens pin it to the top.
		if (Utility.getScreenHeight(mActivity) > 900) {
			monthbudgtview.setGravity(Gravity.CENTER);
		} else {
			monthbudgtview.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		}
		monthbudgtview.addView(mChartView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		monthbudgtview.invalidate();
	}
	
	/**
	 * A null list is treated as empty, so callers can pass the raw item list.
	 */
	public GraphicalView getChartView(ArrayList<StaticItemBean> details) {
		if (details == null)
			details = new ArrayList<StaticItemBean>();
		String titles = "油耗";
		maxYValue = 0;
		XYMultipleSeriesDataset dataset = buildBarDataset(titles, details);
		int[] colors = new int[] { Color.rgb(72, 195, 125) };
		XYMultipleSeriesRenderer renderer = buildBarRenderer(colors[0]);
		// One X label per item, or 30 when there is no data; the axis runs from 0 to xMax+1 to
		// leave a gap past each end bar, e.g. 31 days gives an axis from 0 to 32.
		int xMax = 30;
		if (details.isEmpty()) {
			xMax = 30;
		} else {
			xMax = details.size();
		}
		setChartSettings(renderer, 0, xMax + 1, 0, maxYValue, 0xff888888, 0xffcccccc);
		renderer.setXLabels(xMax);
		renderer.setYLabels(5);
		return ChartFactory.getBarChartView(mActivity, dataset, renderer, BarChart.Type.DEFAULT);
	}
	
	protected void setChartSettings(XYMultipleSeriesRenderer renderer, double xMin, double xMax, double yMin, double yMax, int axesColor,
			int labelsColor) {
		// Zero pan and zero zoom limits, together with the disabled flags below, keep the chart
		// fixed.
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
		renderer.setPanEnabled(false, false); // 平移
		renderer.setZoomButtonsVisible(false); // 放大缩小按钮
		renderer.setZoomEnabled(false);
		renderer.setAntialiasing(true); // 消除锯齿
		int defMar = CommonTool.dip2px(mActivity, 15);
		int defMartori = CommonTool.dip2px(mActivity, 5);
		// achartengine orders margins as top, left, bottom, right, so the bottom margin is 0.
		renderer.setMargins(new int[] { defMar, defMar, 0, defMar });
		renderer.setBarSpacing(CommonTool.dip2px(mActivity, 0.2f));
		renderer.setFitLegend(true);
		renderer.setXLabelsAlign(Paint.Align.CENTER);
		renderer.setYLabelsAlign(Paint.Align.CENTER);
		renderer.setApplyBackgroundColor(true);
		renderer.setBackgroundColor(Color.alpha(0));
		renderer.setMarginsColor(Color.WHITE);
	}
	
	/**
	 * With no data it adds 30 zero bars and fixes maxYValue at 8 so the axis still has a range.
	 * Otherwise maxYValue becomes the largest value plus 1, e.g. 3.2 and 7.5 give 8.5, and
	 * countValue sums the values.
	 */
	protected XYMultipleSeriesDataset buildBarDataset(String titles, ArrayList<StaticItemBean> details) {
		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
		CategorySeries series = new CategorySeries(titles);
		countValue = 0;
		int seriesLength;
		if (details.isEmpty()) {
			for (int k = 0; k < 30; k++) {
				double value = 0;
				series.add(value);
				maxYValue = 8;
			}
		} else {
			seriesLength = details.size();
			for (int k = 0; k < seriesLength; k++) {
				StaticItemBean itemBean = details.get(k);
				double oilValue = itemBean.getTotalOil();
				series.add(oilValue);
				// This relies on getChartView having reset maxYValue to 0 first.
				maxYValue = maxYValue < oilValue + 1 ? oilValue + 1 : maxYValue;
				countValue += oilValue;
			}
		}
		// The average divides by the number of items received, not by the days in the month, e.g.
		// a total of 10.7 over 2 items gives 5.35.
		if (!details.isEmpty()) {
			averValue = countValue / details.size();
		} else {
			averValue = 0;
		}
		dataset.addSeries(series.toXYSeries());
		return dataset;
	}
	
	/**
	 * Converts text sizes from dp to pixels, and adds exactly one series renderer, to match the
	 * single series in the dataset.
	 */
	protected XYMultipleSeriesRenderer buildBarRenderer(int color) {
		XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
		renderer.setAxisTitleTextSize(CommonTool.dip2px(mActivity, 13)); // 轴标题字体
		renderer.setChartTitleTextSize(CommonTool.dip2px(mActivity, 13)); // 图表标题
		renderer.setLabelsTextSize(CommonTool.dip2px(mActivity, 14)); // 标题上的刻度
		renderer.setLegendTextSize(CommonTool.dip2px(mActivity, 14)); // 图例内容
		SimpleSeriesRenderer r = new SimpleSeriesRenderer();
		r.setColor(color);
		r.setDisplayChartValues(false); // 是否在图上显示每项值
		r.setChartValuesTextSize(CommonTool.px2dip(mActivity, 14)); // 每项值显示的字体大小
		renderer.addSeriesRenderer(r);
		return renderer;
	}
	
	@Override
	public int geVehicleInfoResultArrive(String result, Object requestObject, boolean isneedtowait) {
		return 0;
	}
	
	@Override
	public int getLastGpsinfoResultArrive(String result, Object requestObject, boolean isneedtowait) {
		return 0;
	}
	
	@Override
	public int getFSNewsListResultArrive(String result, Object requestObject, boolean isneedtowait) {
		return 0;
	}
	
	@Override
	public int getFSDetailInfoResultArrive(String result, Object requestObject, boolean isneedtowait) {
		return 0;
	}
	
	@Override
	public int getFSNewsDetailResultArrive(String result, Object requestObject, boolean isneedtowait) {
		return 0;
	}
	
	@Override
	public int getCarUsageInfoListResultArrive(String result, Object requestObject, boolean isneedtowait) {
		// Closes the progress dialog first, so it goes away even when the fragment is detached and
		// the method returns -1 without touching any views.
		ProgressManager.closeProgress();
		if (isDetached()) {
			return -1;
		}
		// A null result means the reply could not be used, and the else branch shows the "no data"
		// toast.
		JSONObject dataObj = NetRequestTools.parseNetWorkResultInfo(mActivity, result, true);
		if (dataObj != null) {
			StaticAllResultBean resultAll = new StaticAllResultBean();
			// Each top-level field is read on its own, and a missing field defaults to "", so one
			// bad field does not abort the parse.
			try {
				resultAll.setId(dataObj.getString("id"));
			} catch (Exception e1) {
				e1.printStackTrace();
				resultAll.setId("");
			}
			try {
				resultAll.setCallLetter(dataObj.getString("callLetter"));
			} catch (Exception e1) {
				e1.printStackTrace();
				resultAll.setCallLetter("");
			}
			try {
				resultAll.setMonth(dataObj.getString("month"));
			} catch (Exception e1) {
				e1.printStackTrace();
				resultAll.setMonth("");
			}
			try {
				resultAll.setStamp(dataObj.getString("stamp"));
			} catch (Exception e1) {
				e1.printStackTrace();
				resultAll.setStamp("");
			}
			// "content" holds a JSON string nested inside the reply. If it is missing, new
			// JSONObject(null) throws and is caught, each later contentObj read fails into its
			// default, and the item list ends up empty, which gives the placeholder chart.
			String content = null;
			try {
				content = dataObj.getString("content");
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			JSONObject contentObj = null;
			try {
				contentObj = new JSONObject(content);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			try {
				resultAll.setDriveTime(contentObj.getLong("i"));
			} catch (Exception e1) {
				e1.printStackTrace();
				resultAll.setDriveTime(0);
			}
			try {
				resultAll.setMaxSpeed(contentObj.getDouble("x"));
			} catch (Exception e1) {
				e1.printStackTrace();
				resultAll.setMaxSpeed(0);
			}
			JSONArray jsonArray = null;
			try {
				jsonArray = contentObj.getJSONArray("d");
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			// A missing "d" array counts as zero items rather than failing.
			int length = jsonArray == null ? 0 : jsonArray.length();
			StaticItemBean itemBean;
			ArrayList<StaticItemBean> staticBeans = new ArrayList<StaticItemBean>();
			// Of the keys in each entry, only "o" (fuel) feeds the chart. An entry that cannot be
			// read leaves jso null, every getter falls into its catch, and an all-zero item is
			// still added, which lowers the average.
			for (int index = 0; index < length; index++) {
				JSONObject jso = null;
				try {
					jso = jsonArray.getJSONObject(index);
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
				itemBean = new StaticItemBean();
				itemBean.setDriveTimeLength(driveTime);
				itemBean.setTotoalLength(totalMile);
				itemBean.setTotalOil(totalOil);
				itemBean.setTime(time);
				itemBean.setMaxSpeed(maxSpeed);
				staticBeans.add(itemBean);
			}
			resultAll.setItemBeans(staticBeans);
			// A drawing failure is caught here and does not reach the network callback's caller.
			try {
				refreshContentView(resultAll);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// Takes the month for the toast from the request's "time" field; if that cannot be
			// read, the message shows an empty month.
			JSONObject requestJson = (JSONObject) requestObject;
			String time = "";
			try {
				time = requestJson.getString("time");
			} catch (Exception e) {
				e.printStackTrace();
			}
			ToastManager.showToastInLong(mActivity, "没有找到" + time + "数据");
			refreshContentView(null);
		}
		return 0;
	}
	
	@Override
	public int getMaintanRuleResultArrive(String result, Object requestObject, boolean isneedtowait) {
		return 0;
	}
	
	@Override
	public int getOBDSystemResultArrive(String result, Object requestObject, boolean isneedtowait) {
		return 0;
	}
	
	@Override
	public void onClick(View v) {
		// The previous/next buttons move currDate by one month; Calendar rolls the year, so
		// January minus one is December of the year before. Each press shows progress, sends the
		// request and updates the label at once.
		switch (v.getId()) {
			case R.id.previousMonth:
				ProgressManager.showProgress(mActivity, CommonTool.getRandomString());
				currDate.add(Calendar.MONTH, -1);
				String requestDate = getFormatDateString(currDate);
				String callLetter = SysModel.getSelectedVehicleBean().getCallLetter();
				NetRequestTools.sendCarUsageInfoCommand(mActivity, this, true, callLetter, "2", requestDate);
				monthshow.setText(getFormatDateString(currDate));
				break;
			case R.id.nextMonth:
				ProgressManager.showProgress(mActivity, CommonTool.getRandomString());
				currDate.add(Calendar.MONTH, 1);
				String request2 = getFormatDateString(currDate);
				String callLetter2 = SysModel.getSelectedVehicleBean().getCallLetter();
				NetRequestTools.sendCarUsageInfoCommand(mActivity, this, true, callLetter2, "2", request2);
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
	 * Day selection is hidden, so only a month is picked. On dismiss, currDate becomes the picked
	 * Calendar object, a request is sent, and the label shows the year/month form until a reply
	 * redraws it in "yyyy-MM".
	 */
	private void showDatePickDialog() {
		DatePickDialog dialog = new DatePickDialog(getActivity(), false, true);
		dialog.setIfShowDay(false);
		dialog.setDateSetLisener(new DatePickDialog.DatePickOndismissListener() {
			@Override
			public void onDialogDismiss(Calendar calendar) {
				ProgressManager.showProgress(mActivity, CommonTool.getRandomString());
				currDate = calendar;
				SimpleDateFormat sFormat = new SimpleDateFormat("yyyy-MM");
				String request = sFormat.format(calendar.getTime());
				String callLetter2 = SysModel.getSelectedVehicleBean().getCallLetter();
				NetRequestTools.sendCarUsageInfoCommand(mActivity, ChartOilFragment.this, true, callLetter2, "2", request);
				SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy年MM月");
				monthshow.setText(sDateFormat.format(calendar.getTime()));
			}
		});
		dialog.showDialog();
	}
}
