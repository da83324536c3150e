/*
 * Shows four engine readings from the latest GPS record held in SysModel, each as a dial needle
 * and a text item, plus a refresh time. onCreateView inflates the layout, binds the views, fills
 * them and registers a receiver, and every broadcast it receives re-runs the fill. When no GPS
 * record is held yet, the fill instead starts the socket service or asks it for the selected
 * vehicle's last record. Pause and resume put the dials to sleep and wake them; destroy clears
 * their running flags and unregisters the receiver.
 */
package com.sg.garrobex.activity.subActivity.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cc.brarano.gboss.comcenter.buff.GBossDataBuff;

import com.sg.garrobex.R;
import com.sg.garrobex.appengine.sys.SysModel;
import com.sg.garrobex.tools.CommonTool;
import com.sg.garrobex.view.DashBoardView;
import com.sg.garrobex.view.DisplayItemView;
import com.sg.garrobex.wbsocket.WebSokectService;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class EnvironmentFragment extends BaseFragment {

	View fragView;

	private Activity mActivity;

	DashBoardView waterTempBoard;// 水温

	DashBoardView airInTempBoard;// 进气温度

	DashBoardView airAmountBoard;// 进气量

	DashBoardView longOilReviceBoard;// 长期修正油量

	DisplayItemView itemWaterTemp;

	DisplayItemView itemAirInTemp;

	DisplayItemView itemAirAmount;

	DisplayItemView itemLongOilRev;

	TextView updateTV;// 更新时间

	LastGpsInfoReceiver lastGpsInfoReceiver;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		fragView = inflater.inflate(R.layout.fragment_envirn_layout, null);
		// The fields must be cleared first because initContents only looks up views whose field is
		// still null; otherwise a recreated layout would leave the fields pointing at the old,
		// discarded views.
		waterTempBoard = airInTempBoard = airAmountBoard = longOilReviceBoard = null;
		itemWaterTemp = itemAirInTemp = itemAirAmount = itemLongOilRev = null;
		updateTV = null;
		// Order matters: iniItemValue writes to the bound fields and always to updateTV, so the
		// views must be looked up before it runs.
		initContents();
		iniItemValue();
		registGpsInfoReceiver();
		return fragView;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Before onCreateView has bound the dials these fields are null; the catch swallows the
		// resulting exception so the lifecycle call still completes.
		try {
			waterTempBoard.setIsSleep(true);
			airInTempBoard.setIsSleep(true);
			airAmountBoard.setIsSleep(true);
			longOilReviceBoard.setIsSleep(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		try {
			waterTempBoard.setIsSleep(false);
			airInTempBoard.setIsSleep(false);
			airAmountBoard.setIsSleep(false);
			longOilReviceBoard.setIsSleep(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void registGpsInfoReceiver() {
		// Keeps one receiver per fragment instance, so a second onCreateView does not register a
		// duplicate.
		if (lastGpsInfoReceiver == null) {
			lastGpsInfoReceiver = new LastGpsInfoReceiver();
			WebSokectService.registBroadReceiver(lastGpsInfoReceiver, mActivity);
		}
	}

	public void initContents() {
		// Without an inflated layout nothing is bound and every field stays null.
		if (fragView != null) {
			if (waterTempBoard == null) {
				waterTempBoard = (DashBoardView) fragView
						.findViewById(R.id.dash_board_water_temp_view);
			}

			if (airInTempBoard == null) {
				airInTempBoard = (DashBoardView) fragView
						.findViewById(R.id.dash_board_airin_view);
			}

			if (airAmountBoard == null) {
				airAmountBoard = (DashBoardView) fragView
						.findViewById(R.id.dash_board_air_amount);
			}

			if (longOilReviceBoard == null) {
				longOilReviceBoard = (DashBoardView) fragView
						.findViewById(R.id.dash_board_longoill_reviceboard);
			}

			if (itemWaterTemp == null) {
				itemWaterTemp = (DisplayItemView) fragView
						.findViewById(R.id.item_water_temp);
			}

			if (itemAirInTemp == null) {
				itemAirInTemp = (DisplayItemView) fragView
						.findViewById(R.id.item_in_air_temp);
			}

			if (itemAirAmount == null) {
				itemAirAmount = (DisplayItemView) fragView
						.findViewById(R.id.item_air_amount);
			}

			if (itemLongOilRev == null) {
				itemLongOilRev = (DisplayItemView) fragView
						.findViewById(R.id.item_long_oil_rev);
			}

			if (updateTV == null) {
				updateTV = (TextView) fragView
						.findViewById(R.id.update_time_tv);
			}
		}
	}

	/**
	 * 添加相关数值
	 */
	public void iniItemValue() {
		// With no record held, no dial is drawn; only the refresh time below is updated, and the
		// dials wait for a later call through the receiver.
		if (SysModel.gpsInfo == null) {
			WebSokectService sokectService = WebSokectService.getSocketService();
			if (sokectService == null) {
				// 开启服务
				WebSokectService.startSocketService(mActivity);
			} else {
				// A null or empty call letter skips the request, so the screen stays empty until
				// another broadcast arrives.
				String callLetter = SysModel.getSelectedVehicleBean().getCallLetter();
				if (!TextUtils.isEmpty(callLetter)) {
					sokectService.getlastgps(callLetter);
				}
			}
		} else {
			// ACC defaults to on, so a missing or empty status list still shows live values.
			boolean isAccOpen = true;// ACC是否开启
			GBossDataBuff.GpsBaseInfo baseInfo = SysModel.gpsInfo.getBaseInfo();
			if (baseInfo != null) {
				List<Integer> statusList;
				// A failing status read is treated like an empty list.
				try {
					statusList = baseInfo.getStatusList();// Gps基本状态列表信息
				} catch (Exception e2) {
					e2.printStackTrace();
					statusList = null;
				}
				// Trace: [0x17, 0x21] gives true because 0x21 sets true and breaks at once; [0x21,
				// 0x17] also gives true; [0x17] alone gives false. So 0x21 anywhere in the list
				// wins over 0x17.
				if (statusList != null && !statusList.isEmpty()) {
					for (Integer pid : statusList) {
						if (pid == 0x21) {// ACC开启
							isAccOpen = true;
							break;
						} else if (pid == 0x17) {
							isAccOpen = false;
						}
					}
				}
				GBossDataBuff.OBDInfo obdInfo = baseInfo.getObdInfo();
				if (obdInfo != null) {
					// 水温
					double waterTemp = 0;
					if (isAccOpen) {
						waterTemp = obdInfo.getWaterTemperature();
					}
					// Maps 0-120 onto a 0-180 needle angle in integer arithmetic after truncation,
					// e.g. 90.7 becomes 90 * 180 / 120 = 135; with ACC off the reading is forced
					// to 0.
					waterTempBoard.startNeedleRotate(((int) waterTemp) * 180
							/ 120);
					itemWaterTemp.setItemValue(waterTemp + "");

					// 进气量
					double airDischange = 0;
					if (isAccOpen) {
						airDischange = obdInfo.getAirDischange();
					}
					// Maps 0-4200 onto 0-180 in floating point, then truncates: 2100 gives 90,
					// 3000 gives 128.
					airAmountBoard.startNeedleRotate((int) (180 * airDischange / 4200));
					itemAirAmount.setItemValue(airDischange + "");

					// 长期修正油量
					longOilReviceBoard.startNeedleRotate((int) CommonTool
							.formateDouble(obdInfo.getReviseOil() / 10.0)
							.doubleValue());
					// The needle above and this text both use the raw revision divided by 10 and
					// formatted, e.g. 125 gives 12.5, with no rescaling to 0-180. Unlike the other
					// three readings it is not zeroed when ACC is off.
					itemLongOilRev.setItemValue(CommonTool.formateDouble(obdInfo.getReviseOil() / 10.0) + "");

					// 进气温度
					double airInTemp = 0;
					if (isAccOpen) {
						airInTemp = obdInfo.getIntakeAirTemperature();
					}
					// Same 0-120 range as water temperature but computed in floating point: 60
					// gives 90.
					airInTempBoard.startNeedleRotate((int) (180 * airInTemp / 120));
					itemAirInTemp.setItemValue(airInTemp + "");
				}
			}
		}

		// 更新当前日期
		Date nowDate = new Date();
		// Written on every call, including when no data was available, so it shows the time of the
		// last attempt rather than the age of the data.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		updateTV.setText("更新时间：" + sdf.format(nowDate));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			// Clears each dial's running flag; the catch covers dials that were never bound.
			waterTempBoard.setRunningFlag(false);
			airInTempBoard.setRunningFlag(false);
			airAmountBoard.setRunningFlag(false);
			longOilReviceBoard.setRunningFlag(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (lastGpsInfoReceiver != null) {
			try {
				// Any failure to unregister is caught and printed so destroy still completes.
				mActivity.unregisterReceiver(lastGpsInfoReceiver);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	class LastGpsInfoReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Each broadcast redraws everything from SysModel; the intent's contents are not read.
			iniItemValue();
		}
	}

}
