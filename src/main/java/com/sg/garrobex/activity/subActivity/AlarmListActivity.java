/*
 * Lists one day's alarm records for the selected vehicle in an expandable list, where each group
 * is an AlarmInfoBean labelled with getName() and its record count, and its children are the
 * strings from getArr(). Changing the day with the previous or next buttons or the date picker
 * calls querySecuInfo, which requests that day's time range and shows the progress bar. The reply
 * arrives in commonConectResult(String, int), which refills alarmInfoList in place, stores the
 * parsed list in SysModel.alarmInfoList and toggles the no-data hint. The other IConnection
 * callbacks do nothing and return 0.
 */
package com.sg.garrobex.activity.subActivity;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.sg.garrobex.R;
import com.sg.garrobex.activity.BaseActivity;
import com.sg.garrobex.appengine.sys.SysConst;
import com.sg.garrobex.appengine.sys.SysModel;
import com.sg.garrobex.bean.AlarmInfoBean;
import com.sg.garrobex.bean.Car;
import com.sg.garrobex.inf.IConnection;
import com.sg.garrobex.tools.NetRequestTools;
import com.sg.garrobex.view.datepicker.DatePickDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class AlarmListActivity extends BaseActivity implements IConnection, View.OnClickListener {

	private View hintView;
	/**
	 * Shared by reference with mAdapter, so results must be cleared and added into this list
	 * rather than assigned as a new list.
	 */
	private ArrayList<AlarmInfoBean> alarmInfoList;
	ExpandableListView resultListView;
	private View preView;
	private View nextView;

	/**
	 * Day being shown; previous and next shift this object in place, and the date picker replaces
	 * it with the dialog's calendar.
	 */
	private Calendar currCalendar;
	private TextView centTimeTv;
	DatePickDialog dialog;

	private ExpandableAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alarm_list_layout);

		findViewById(R.id.title_back_butn).setOnClickListener(this);

		centTimeTv = (TextView) findViewById(R.id.curr_date_tv);
		centTimeTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showDatePickDialog();
			}

		});

		preView = findViewById(R.id.cost_prevoius_butn);
		preView.setOnClickListener(this);
		nextView = findViewById(R.id.cost_next_butn);
		nextView.setOnClickListener(this);

		currCalendar = Calendar.getInstance();

		// The cached list holds the last day queried, not necessarily today, so today is queried.
		alarmInfoList = new ArrayList<AlarmInfoBean>();
		querySecuInfo();

		hintView = findViewById(R.id.alarm_no_data_hint);

		resultListView = (ExpandableListView) findViewById(R.id.alarm_explist);
		mAdapter = new ExpandableAdapter(alarmInfoList);
		resultListView.setAdapter(mAdapter);

		initCurrDateTv();

		// The list is still empty here, so the hint shows until the reply arrives.
		setContentVisibility();

	}

	private void initCurrDateTv() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		centTimeTv.setText(sdf.format(currCalendar.getTime()));
	}

	public void setContentVisibility() {
		if (alarmInfoList.isEmpty()) {
			hintView.setVisibility(View.VISIBLE);
			resultListView.setVisibility(View.GONE);

		} else {
			hintView.setVisibility(View.GONE);
			resultListView.setVisibility(View.VISIBLE);
		}
	}

	private void showDatePickDialog() {
		// Created once and reused; its dismiss listener replaces currCalendar with the picked
		// calendar, queries that day and updates the label at once.
		if (dialog == null) {
			dialog = new DatePickDialog(this, false, true);
			dialog.setIfShowDay(true);
			dialog.setDateSetLisener(new DatePickDialog.DatePickOndismissListener() {

				@Override
				public void onDialogDismiss(Calendar calendar) {
					currCalendar = calendar;
					querySecuInfo();

					SimpleDateFormat sFormat = new SimpleDateFormat("yyyy-MM-dd");
					String request = sFormat.format(calendar.getTime());
					centTimeTv.setText(request);

				}
			});
		}
		if (!dialog.isShowing())
			dialog.showDialog();

	}

	private void querySecuInfo() {

		// Formatting to yyyy-MM-dd and parsing back drops the time of day, so 14:35 on the shown
		// day becomes a begin of 00:00:00 that day and an end of 00:00:00 the next day; adding
		// Calendar.DATE carries over month and year ends.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

		String currDayString = sdf.format(currCalendar.getTime());

		try {
			Date beginTime = sdf.parse(currDayString);

			Calendar endCalendar = Calendar.getInstance();
			endCalendar.setTime(beginTime);
			endCalendar.add(Calendar.DATE, 1);

			SimpleDateFormat parmFormater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

			// QUERY_ALARM_INFO: connection type of the alarm info query
			NetRequestTools.queryAlarmInfo(SysModel.getSelectedVehicleBean().getVehicleId(),
					parmFormater.format(beginTime), parmFormater.format(endCalendar.getTime()),
					SysConst.QUERY_ALARM_INFO, this, this, true);

			// The progress bar is shown only after the request call returns without throwing.
			setLoadinState(true);

		} catch (Exception e) {
			// A parse failure or any exception from building or sending the request is printed and
			// swallowed; the list and the label stay as they were.
			e.printStackTrace();
		}
	}

	public void setLoadinState(boolean isLoading) {
		int visb;
		if (isLoading) {
			visb = View.VISIBLE;
		} else {
			visb = View.GONE;
		}

		findViewById(R.id.title_progress_bar).setVisibility(visb);
	}

	/**
	 * IConnection callbacks this screen does not use; each returns 0.
	 */
	@Override
	public int thirdpartyConectResult(final String result) {
		return 0;
	}

	@Override
	public int containFileUploadConectResult(String path) {
		return 0;
	}

	@Override
	public int getCarHistroyResultArrive(String result, int posi) {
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
	public int loginResultArrive(String result, Object extObj) {
		return 0;
	}

	@Override
	public int commonConectResult(String result) {
		return 0;
	}

	@Override
	public void commonConectResult(String result, int connectType) {

		// Only QUERY_ALARM_INFO replies are handled; other connection types are ignored.
		switch (connectType) {

		case SysConst.QUERY_ALARM_INFO:

			setLoadinState(false);
			// Clearing first matters because the adapter reads this same list object.
			alarmInfoList.clear();
			
			// The label is refreshed from currCalendar here, so after previous or next it changes
			// only when the reply arrives.
			initCurrDateTv();	

			System.out.println("警情信息:" + result);

			// A null parse result leaves the list empty, which brings up the no-data hint, and is
			// logged to Flurry and logcat.
			ArrayList<AlarmInfoBean> infoResult = NetRequestTools.parseAlarmInfoResult(result);

			// The cache is overwritten even with null.
			SysModel.alarmInfoList = infoResult;

			// 警情查询结果不为空
			if (infoResult != null) {
				alarmInfoList.addAll(infoResult);

			} else {
				
				FlurryAgent.logEvent("警情查询结果为空");
				Log.e("seg", "警情查询结果为空");
				
			}
			mAdapter.notifyDataSetChanged();
			setContentVisibility();
			break;

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back_butn:
			finish();
			break;

		// Previous and next move currCalendar by one day in place and query it; Calendar
		// arithmetic rolls over month and year boundaries.
		case R.id.cost_prevoius_butn:
			currCalendar.add(Calendar.DATE, -1);
			querySecuInfo();
			break;
		case R.id.cost_next_butn:
			currCalendar.add(Calendar.DATE, 1);
			querySecuInfo();
			break;
		}
	}

	/**
	 * Group and child ids are plain positions and hasStableIds returns false, so ids do not follow
	 * items across refreshes.
	 */
	class ExpandableAdapter extends BaseExpandableListAdapter {
		ArrayList<AlarmInfoBean> alarmInfoList;

		public ExpandableAdapter(ArrayList<AlarmInfoBean> alarmInfoList) {
			this.alarmInfoList = alarmInfoList;
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return alarmInfoList.get(groupPosition).getArr().get(childPosition);
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return alarmInfoList.get(groupPosition).getArr().size();
		}

		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
				ViewGroup parent) {

			// Row views are inflated only when no recycled view is passed in, then rebound on
			// every call.
			if (convertView == null) {
				convertView = LayoutInflater.from(AlarmListActivity.this).inflate(
						R.layout.alarm_list_child_item_layout, null);
			}

			AlarmInfoBean group = getGroup(groupPosition);
			ArrayList<String> arr = group.getArr();

			TextView alarmTime = (TextView) convertView.findViewById(R.id.alarm_time);
			alarmTime.setText(arr.get(childPosition));

			return convertView;
		}

		@Override
		public AlarmInfoBean getGroup(int groupPosition) {
			return alarmInfoList.get(groupPosition);
		}

		@Override
		public int getGroupCount() {
			return alarmInfoList.size();
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

			if (convertView == null) {
				convertView = LayoutInflater.from(AlarmListActivity.this).inflate(
						R.layout.alarm_list_group_item_layout, null);

			}

			TextView type = (TextView) convertView.findViewById(R.id.alarm_type);
			TextView count = (TextView) convertView.findViewById(R.id.alarm_count);

			// The expanded state picks the open or closed indicator drawn to the left of the type
			// text.
			if (isExpanded) {
				type.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.indicator_open),
						null, null, null);

			} else {
				type.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.indicator_close),
						null, null, null);
			}

			AlarmInfoBean infoBean = alarmInfoList.get(groupPosition);

			type.setText(infoBean.getName());
			// Shows how many child entries the group has, converted to a string.
			count.setText(infoBean.getArr().size() + "");

			return convertView;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

	}

}
