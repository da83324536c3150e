/*
 * Shows one month of fuel use per 100 km for the selected vehicle as a bar chart, with the month's
 * average underneath. onCreateView sends a car usage request for the current month and draws
 * placeholder bars. The reply arrives in getCarUsageInfoListResultArrive, which parses the JSON
 * into item beans and calls refreshContentView. That method rebuilds the chart through
 * getChartView, buildBarDataset, buildBarRenderer and setChartSettings, then setBudgetText prints
 * the average that buildBarDataset left in the shared fields. The month buttons and the date
 * picker change currDate and send a new request, so new data reaches the screen only through the
 * callback.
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
 * 月百公里油耗柱形图
 */
public class ChartOilAvaryFragment extends Fragment implements IBgConnection,
		View.OnClickListener {
	TextView monthshow;
	protected View view;
	/**
	 * Month being shown. The navigation handlers shift it in place or replace it, and every
	 * request string and label is formatted from it.
	 */
	public Calendar currDate;
	Activity mActivity;

	LinearLayout monthbudgtview;
	GraphicalView mChartView;
	XYSeries milageSeries;
	double[] y_oil_line_AxisData = null;
	

	/**
	 * Upper end of the Y axis. getChartView resets it to 0, buildBarDataset raises it and
	 * setChartSettings reads it, so these three must run in that order.
	 */
	double maxYValue = 0;

	/**
	 * Month totals and the average derived from them, all written by buildBarDataset.
	 * setBudgetText reads averValue afterwards.
	 */
	double countOilValue;
	double countMillegeValue;
	double averValue;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		currDate = Calendar.getInstance(Locale.CHINA);
		String dateStr = getFormatDateString(currDate);
		String selectedLetter = SysModel.getSelectedVehicleBean()
				.getCallLetter();
		// Asks for type "2" usage data for the selected vehicle's call letter and the "yyyy-MM"
		// month string. The result comes back later through getCarUsageInfoListResultArrive.
		NetRequestTools.sendCarUsageInfoCommand(mActivity, this, true,
				selectedLetter, "2", dateStr);
		view = LayoutInflater.from(mActivity).inflate(
				R.layout.chat_month_budget_layout_, null);
		TextView titleTV = (TextView) view.findViewById(R.id.chart_title);
		titleTV.setText("月百公里油耗统计柱形图");
		TextView legendTV = (TextView) view.findViewById(R.id.legend_tv);
		legendTV.setText("百公里油耗(升)/日期(天)");
		// 下一月
		View bt_next = view.findViewById(R.id.nextMonth);
		bt_next.setOnClickListener(this);
		// 上一月
		View bt_prev = view.findViewById(R.id.previousMonth);
		bt_prev.setOnClickListener(this);

		leftShowValue = (TextView) view.findViewById(R.id.value_show_1);
		rightShowValue = (TextView) view.findViewById(R.id.value_show_2);

		monthbudgtview = (LinearLayout) view.findViewById(R.id.monthchart);
		monthshow = (TextView) view.findViewById(R.id.dateshow);
		monthshow.setOnClickListener(this);
		// Draws 30 zero bars and a 0 average, so the view has a grid before the reply arrives.
		refreshContentView(null);
		return view;
	}

	/**
	 * 获得格式化后的月份字符串
	 */
	public String getFormatDateString(Calendar currDate) {
		// Gives the year and two-digit month joined by a dash, the form sent with each request.
		SimpleDateFormat sdFormat = new SimpleDateFormat("yyyy-MM");
		return sdFormat.format(currDate.getTime());

	}
	TextView leftShowValue;
	TextView rightShowValue;

	/**
	 * 设置平均油耗和月份显示
	 */
	public void setBudgetText() {

		// Locale.US forces a dot as the decimal separator so that Double.valueOf can parse the
		// text. For example, 7.456 becomes "7.46". Because the value passes back through a double,
		// a trailing zero is dropped, so 7.50 prints as 7.5.
		DecimalFormat decimalFormat = new DecimalFormat(".00",
				new DecimalFormatSymbols(Locale.US));
		double value = Double.valueOf(decimalFormat.format(averValue));
		
		String l = "平均百公里油耗:" + value + "L";
		leftShowValue.setText(l);
		rightShowValue.setVisibility(View.GONE);
		// Rewrites the label in "yyyy-MM" form, which also replaces the label the date picker set
		// once its reply is handled.
		monthshow.setText(getFormatDateString(currDate));
	}

	/**
	 * 刷新图表和平均油耗显示
	 * 
	 * @param allData
	 *            原始数据，可以为 null
	 */
	public void refreshContentView(StaticAllResultBean allData) {
		ArrayList<StaticItemBean> itemSet = null;

		// 从数据里剥离需要显示的数据
		if (allData != null) {
			itemSet = allData.getItemBeans();
		}

		// A null bean or a null item list both become an empty list, which the chart turns into
		// placeholder bars.
		if (itemSet == null) {
			itemSet = new ArrayList<StaticItemBean>();
		}
		refreshAndAddChartView(itemSet);
		// Must come after refreshAndAddChartView, because averValue is only updated while the
		// dataset is built.
		setBudgetText();

	}

	/**
	 * 刷新图表
	 */
	public void refreshAndAddChartView(ArrayList<StaticItemBean> currItemSet) {
		try {
			// Clears the previous chart so each refresh leaves a single chart in the container.
			monthbudgtview.removeAllViews();
		} catch (Exception e) {
			e.printStackTrace();
		}
		mChartView = getChartView(currItemSet);
		mChartView.setBackgroundColor(Color.TRANSPARENT);
		mChartView.setPadding(0, 0, 0, 0);
		int min_W_H = 0;
		int curH = Utility.getScreenHeight(mActivity);
		if (curH >= 480) {
			min_W_H = (int) (curH * 0.6);
		}
		// When the reported screen height is above 900, the chart is centered; otherwise it is
		// pinned to the top.
		if (Utility.getScreenHeight(mActivity) > 900) {
			monthbudgtview.setGravity(Gravity.CENTER);
		} else {
			monthbudgtview.setGravity(Gravity.CENTER_HORIZONTAL
					| Gravity.TOP);
		}
		monthbudgtview.addView(mChartView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		monthbudgtview.invalidate();
	}

	public GraphicalView getChartView(ArrayList<StaticItemBean> data) {
		
		if (data == null) {
			data = new ArrayList<StaticItemBean>();
		}

		String title = "油耗";
		// Cleared before the dataset is built, so the axis maximum reflects only this call's items
		// and does not carry over from the last refresh.
		maxYValue = 0;
		XYMultipleSeriesDataset dataSet = buildBarDataset(title, data);
		int color = Color.rgb(72, 195, 125);
		XYMultipleSeriesRenderer renderer = buildBarRenderer(color);
		// The X axis ends at the item count plus one: for example, 20 items give 21, and an empty
		// list gives 31 to hold the 30 placeholders. The Y axis runs from 0 to the maxYValue just
		// computed.
		setChartSettings(
				renderer,
				0,
				(data.isEmpty() ? 30 : data.size()) + 1,
				0,
				maxYValue,
				Color.GRAY, Color.GRAY);

		// One X label per bar, matching the bar count used for the axis range.
		int showNum = data.isEmpty() ? 30 : data.size(); 
		renderer.setXLabels(showNum);
		renderer.setYLabels(5);

		return ChartFactory.getBarChartView(mActivity, dataSet,
				renderer, BarChart.Type.DEFAULT);
	}

	/**
	 * Sets a few of the series renderer settings.
	 * 
	 * @param renderer
	 *            the renderer to set the properties to
	 * @param xMin
	 *            the minimum value on the X axis
	 * @param xMax
	 *            the maximum value on the X axis
	 * @param yMin
	 *            the minimum value on the Y axis
	 * @param yMax
	 *            the maximum value on the Y axis
	 * @param axesColor
	 *            the axes color
	 * @param labelsColor
	 *            the labels color
	 */
	protected void setChartSettings(XYMultipleSeriesRenderer renderer,
			double xMin, double xMax, double yMin, double yMax, int axesColor,
			int labelsColor) {

		// Pan and zoom are switched off here and below, so the axis ranges set from the data stay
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
		renderer.setShowLegend(false); // 不显示图例
		renderer.setShowAxes(false);
		renderer.setGridColor(axesColor);
		renderer.setLabelsColor(labelsColor);
		renderer.setPanEnabled(false, false);
		renderer.setZoomButtonsVisible(false);
		renderer.setZoomEnabled(false);
		renderer.setAntialiasing(true);// 设置平滑

		int margin = CommonTool.dip2px(mActivity, 15);
		CommonTool.dip2px(mActivity, 5);
		renderer.setMargins(new int[] { margin,//上
				margin,//左
				0,//下
				margin});//右
		renderer.setBarSpacing(CommonTool.dip2px(mActivity, 0.2f));
		renderer.setFitLegend(true);
		renderer.setXLabelsAlign(Paint.Align.CENTER);
		renderer.setYLabelsAlign(Paint.Align.CENTER);

		renderer.setApplyBackgroundColor(true);
		renderer.setBackgroundColor(Color.TRANSPARENT);// 背景 透明
		renderer.setMarginsColor(Color.WHITE);// 边 白色
	}

	/**
	 * Builds a bar dataset of the fuel consumption per 100 km.
	 * 
	 * @param title
	 *            the series title
	 * @param data
	 *            the items to show
	 * @return the XY multiple series dataset
	 */
	protected XYMultipleSeriesDataset buildBarDataset(String title,
			ArrayList<StaticItemBean> data) {
		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
		CategorySeries series = new CategorySeries(title);

		countOilValue = 0;
		countMillegeValue = 0;
		// With no items, 30 zero bars are drawn and the Y maximum is fixed at 8, so the empty grid
		// still has a scale.
		if (data.isEmpty()) {
			for (int k = 0; k < 30; k++) {
				series.add(0);
				maxYValue = 8;
			}
		} else {
			int len = data.size();
			for (int i = 0; i < len; i++) {
				StaticItemBean itemBean = data.get(i);
				double val0 = itemBean.getTotalOil();
				double val1 = data.get(i).getTotoalLength();
				double value0;
				// A day with zero mileage draws a zero bar instead of dividing by zero.
				if (val1 == 0) {
					value0 = 0;
				}else{
					// Oil per 100 units of mileage. For example, 6.0 of oil over 80 of mileage
					// gives 6.0 / 80 * 100 = 7.5.
					value0 = ( val0 / val1 * 100);
				}
				
				series.add(value0);
				// Keeps the Y maximum one unit above the tallest bar, for example 8.5 for a 7.5
				// bar, so the top bar does not reach the chart edge.
				maxYValue = (maxYValue < (1 + value0)) ? (1 + value0)
						: maxYValue;
				// 总油耗 总公里
				countOilValue += val0;
				countMillegeValue += val1;
			}
		}

		// The average is weighted by mileage. For days of 6 over 80 and 4 over 20, the result is
		// 10 / 100 * 100 = 10, not 13.75, the mean of the daily bars 7.5 and 20. No mileage at all
		// gives 0.
		if (countMillegeValue != 0) {
			averValue = (countOilValue / countMillegeValue * 100);
		}else{
			averValue=0;
		}
		dataset.addSeries(series.toXYSeries());
		return dataset;
	}

	/**
	 * Builds an XY multiple series renderer.
	 * 
	 * @param color
	 *            the series rendering color
	 * @return the XY multiple series renderer
	 */
	protected XYMultipleSeriesRenderer buildBarRenderer(int color) {
		XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
		double textSize = 12;
		// Each text size is given as 12 dp and converted to pixels.
		renderer.setAxisTitleTextSize(CommonTool.dip2px(mActivity, (float) textSize));
		renderer.setChartTitleTextSize(CommonTool.dip2px(mActivity, (float) textSize));
		renderer.setLabelsTextSize(CommonTool.dip2px(mActivity, (float) textSize));
		renderer.setLegendTextSize(CommonTool.dip2px(mActivity, (float) textSize));

		SimpleSeriesRenderer r = new SimpleSeriesRenderer();
		r.setColor(color);
		r.setDisplayChartValues(false);// 不显示每个点的值
		r.setChartValuesTextSize(CommonTool.px2dip(mActivity,(float)textSize));// 设置字体大小
		renderer.addSeriesRenderer(r);

		return renderer;
	}

	/**
	 * Only the car usage callback acts on its reply. This callback and the other result callbacks
	 * below ignore their input and return 0.
	 */
	@Override
	public int geVehicleInfoResultArrive(String rcvStr, Object requestObject,
			boolean isSucess) {
		return 0;
	}

	@Override
	public int getLastGpsinfoResultArrive(String respStr,
			Object requestObject, boolean isSuccess) {
		return 0;
	}

	@Override
	public int getFSNewsListResultArrive(String rcvStr, Object requestObject,
			boolean isSuccess) {
		return 0;
	}

	@Override
	public int getFSDetailInfoResultArrive(String rcvStr,
			Object requestObject, boolean isSuccess) {
		return 0;
	}

	@Override
	public int getFSNewsDetailResultArrive(String rcvStr,
			Object requestObject, boolean isSuccess) {
		return 0;
	}

	@Override
	public int getCarUsageInfoListResultArrive(String rcvStr,
			Object requestObject, boolean isSuccess) {
		// The progress indicator opened by the month buttons or the picker is closed first, so it
		// goes away even when the fragment is detached and nothing else is done.
		ProgressManager.closeProgress();
		if (this.isDetached()) {
			return -1;
		}
		// A null result sends control to the toast branch below.
		JSONObject dataObj = NetRequestTools.parseNetWorkResultInfo(
				mActivity,
				rcvStr, true);

		if (dataObj != null) {// 获取数据成功
			StaticAllResultBean data = new StaticAllResultBean();
			try {
				// Each field is read in its own try block, so a missing key falls back to a
				// default instead of discarding the whole reply.
				data.setId(dataObj.getString("id"));
			} catch (Exception e) {
				e.printStackTrace();
				data.setId("");
			}
			try {
				data.setCallLetter(dataObj.getString("callLetter"));
			} catch (Exception e) {
				e.printStackTrace();
				data.setCallLetter("");
			}
			try {
				data.setMonth(dataObj.getString("month"));
			} catch (Exception e) {
				e.printStackTrace();
				data.setMonth("");
			}
			try {
				data.setStamp(dataObj.getString("stamp"));
			} catch (Exception e) {
				e.printStackTrace();
				data.setStamp("");
			}

			String content = null;
			try {
				// content holds a JSON document as a string and is parsed a second time. If it is
				// absent, contentObject stays null, and the reads below throw and fall back to
				// their defaults.
				content = dataObj.getString("content");
			} catch (Exception e) {
				e.printStackTrace();
			}

			JSONObject contentObject = null;
			try {
				contentObject = new JSONObject(content);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			try {
				data.setDriveTime(contentObject.getLong("i"));
			} catch (Exception e) {
				e.printStackTrace();
				data.setDriveTime(0);
			}
			try {
				data.setMaxSpeed(contentObject.getDouble("x"));
			} catch (Exception e) {
				e.printStackTrace();
				data.setMaxSpeed(0.);
			}
			JSONArray jsonArray = null;
			try {
				jsonArray = contentObject.getJSONArray("d");
			} catch (Exception e) {
				e.printStackTrace();
			}

			// 没有每日数据时按空列表处理
			int length = jsonArray == null ? 0 : jsonArray.length();

			ArrayList<StaticItemBean> allList = new ArrayList<StaticItemBean>();

			// Each daily entry's keys i, m, o, t and x are copied into the bean below. An
			// unreadable entry still adds an all-zero item, which draws a zero bar.
			for (int i = 0; i < length; i++) {
				JSONObject jso = null;
				try {
					jso = jsonArray.getJSONObject(i);
				} catch (Exception e) {
					e.printStackTrace();
				}
				long accumulationTime = 0;
				try {
					accumulationTime = jso.getLong("i");
				} catch (Exception e) {
					e.printStackTrace();
				}
				long accumulationMileage = 0;
				try {
					accumulationMileage = jso.getLong("m");
				} catch (Exception e) {
					e.printStackTrace();
				}
				double accumulationGas = 0;
				try {
					accumulationGas = jso.getDouble("o");
				} catch (Exception e) {
					e.printStackTrace();
				}
				long timeInfo = 0;
				try {
					timeInfo = jso.getLong("t");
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
				itemBean.setDriveTimeLength(accumulationTime);
				itemBean.setTotoalLength(accumulationMileage);
				itemBean.setTotalOil(accumulationGas);
				itemBean.setTime(timeInfo);
				itemBean.setMaxSpeed(maxSpeed);
				allList.add(itemBean);
			}// end for
			data.setItemBeans(allList);
			// 刷新数据，display
			try {
				// Drawing errors are caught here so the callback still returns 0.
				refreshContentView(data);//计算,pannel变化
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// On failure, the request object is read as a JSONObject, and its "time" value names
			// the missing period in the toast. The chart is then reset to placeholder bars with a
			// 0 average.
			JSONObject tt = (JSONObject) requestObject;
			String time = "";
			try {
				time = tt.getString("time");
			} catch (Exception e) {
				e.printStackTrace();
			}
			ToastManager.showToastInLong(mActivity, "没有找到" + time + "数据");
			refreshContentView(null);
		}
		return 0;
	}

	@Override
	public int getMaintanRuleResultArrive(String rcvStr, Object requestObject,
			boolean isSuccess) {
		return 0;
	}

	@Override
	public int getOBDSystemResultArrive(String respStr, Object requestObject,
			boolean arg2) {
		return 0;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nextMonth:
			// The progress shown here is closed in getCarUsageInfoListResultArrive when the reply
			// arrives.
			ProgressManager.showProgress(mActivity, CommonTool.getRandomString());
			// Calendar.add rolls over the year, so stepping forward from December reaches January
			// of the next year.
			currDate.add(Calendar.MONTH, +1);
			String dateStrnext = getFormatDateString(currDate);
			String selectedLetternext = SysModel.getSelectedVehicleBean()
					.getCallLetter();
			NetRequestTools.sendCarUsageInfoCommand(mActivity, this, true,
					selectedLetternext, "2", dateStrnext);
			// The label changes at once, but the chart keeps the previous month's bars until the
			// callback redraws it.
			monthshow.setText(getFormatDateString(currDate));// 更新月份显示
			break;
		case R.id.previousMonth:
			ProgressManager.showProgress(mActivity, CommonTool.getRandomString());
			currDate.add(Calendar.MONTH, -1);
			String dateStr = getFormatDateString(currDate);
			String selectedLetter = SysModel.getSelectedVehicleBean()
					.getCallLetter();
			NetRequestTools.sendCarUsageInfoCommand(mActivity, this, true,
					selectedLetter, "2", dateStr);
			monthshow.setText(getFormatDateString(currDate));// 更新月份显示
			break;
		case R.id.dateshow:
			showDatePickDialog();
			break;

		default:
			break;
		}
	}

	private void showDatePickDialog() {
		DatePickDialog datePickDialog = new DatePickDialog(
				this.getActivity(), // context
				false, true);
		// Only the year and month are picked.
		datePickDialog.setIfShowDay(false);
		datePickDialog
				.setDateSetLisener(new DatePickDialog.DatePickOndismissListener() {

					@Override
					public void onDialogDismiss(Calendar date) {
						ProgressManager.showProgress(mActivity, CommonTool.getRandomString());
						// The picked Calendar replaces currDate, so later month buttons step from
						// the chosen month.
						currDate = date;
						SimpleDateFormat sdFormat = new SimpleDateFormat(
								"yyyy-MM");
						String dateStr = getFormatDateString(currDate);
						String selectedLetter = SysModel
								.getSelectedVehicleBean().getCallLetter();
						NetRequestTools.sendCarUsageInfoCommand(mActivity,
								ChartOilAvaryFragment.this, true, selectedLetter, "2",
								dateStr);
						SimpleDateFormat sdFormatSet = new SimpleDateFormat(
								"yyyy年MM月");
						// This year-and-month label with Chinese characters stays until the reply
						// is handled, when setBudgetText rewrites it in "yyyy-MM" form.
						monthshow.setText(sdFormatSet.format(date.getTime()));// 更新月份显示
					}
				});
		datePickDialog.showDialog();
	}

}
