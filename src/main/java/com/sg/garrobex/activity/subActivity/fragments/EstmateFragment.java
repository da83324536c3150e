/*
 * Shows a trip summary for the selected vehicle: six travel figures from SysModel.travelInfo,
 * three rating texts derived from them, and a rank score. onCreateView registers a receiver that
 * re-runs the travel display on every broadcast, fills the figures, then shows the score. When no
 * travel record is held, the display starts the socket service or requests the record instead of
 * drawing. A background job can load the oil rank from preferences or the network and then refresh
 * the score through a handler; the connection callbacks do no work.
 */
package com.sg.garrobex.activity.subActivity.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cc.brarano.gboss.comcenter.buff.GBossDataBuff;

import com.sg.garrobex.R;
import com.sg.garrobex.appengine.sys.SysModel;
import com.sg.garrobex.bean.Car;
import com.sg.garrobex.bean.OilRankBean;
import com.sg.garrobex.bean.OilRankDetalBean;
import com.sg.garrobex.inf.IConnection;
import com.sg.garrobex.tools.CommonTool;
import com.sg.garrobex.tools.NetRequestTools;
import com.sg.garrobex.tools.SharePrefenceTool;
import com.sg.garrobex.wbsocket.WebSokectService;

public class EstmateFragment extends BaseFragment implements IConnection {

	private View fragView;

	private final int QUERY_RANK_INFO = -1;// 查询排名数据

	/**
	 * Item下标类型
	 */
	private final int AVE_SPEED = 0;// 平均车速

	private final int IDIL_TIME = 1;// 怠速时长

	private final int MAX_ROTATE_SPEED = 2;// 最高转速单位:r/min

	private final int MAX_SPEED = 3;// 最高车速单位:km/h

	private final int AVE_RATATE_SPEED = 4;// 平均转速

	private final int TOP_MAX_OIL_CURR = 5;// 最高瞬时油耗

	LastGpsInfoReceiver lastGpsInfoReceiver;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		fragView = inflater.inflate(R.layout.fragment_estmate_layout, null);

		// Registering before the first fill means the receiver is already in place when the
		// request made in initItemDisplay is answered by a broadcast.
		registGpsInfoReceiver();
		initItemDisplay();

		initRankInfo();

		return fragView;
	}

	private void registGpsInfoReceiver() {
		// One receiver per fragment instance; later calls return early.
		if (lastGpsInfoReceiver != null) {
			return;
		}
		lastGpsInfoReceiver = new LastGpsInfoReceiver();
		WebSokectService.registBroadReceiver(lastGpsInfoReceiver,
				getActivity());
	}

	private void initItemDisplay() {

		// Without an attached activity neither the service nor the views are touched.
		if (getActivity() != null) {
			if (SysModel.travelInfo == null) {
				WebSokectService sokectService = WebSokectService.getSocketService();
				if (sokectService == null) {
					// 开启服务
					WebSokectService.startSocketService(getActivity());
				} else {
					// A null or empty call letter skips the request, so the figures stay unfilled
					// until a later broadcast.
					String callLetter = SysModel.getSelectedVehicleBean().getCallLetter();
					if (!TextUtils.isEmpty(callLetter)) {
						sokectService.getDeliverTravel(callLetter);
					}
				}
			} else {
				// 行程信息对象
				GBossDataBuff.TravelInfo travelInfo = SysModel.travelInfo;
                //平均转速
                double engineAveSpeed = travelInfo.getAverageRotationSpeed();
                //平均车速
                double aveSpeed = travelInfo.getAverageSpeed()/10;
                //怠速时长 
                double idilTime = travelInfo.getIdleTime()/60;
				//最高瞬时油耗 
				double instantMaxSpeed = travelInfo.getMaxOil()/100;
				//最高转速
                double engineMaxSpeed = travelInfo.getMaxRotationSpeed();
				//最高车速
                double maxSpeed = travelInfo.getMaxSpeed()/10;
				// Element order must match the index constants: 0 average speed, 1 idle time, 2
				// max rotation, 3 max speed, 4 average rotation, 5 max oil. Swapping two entries
				// would put the wrong figure under a label in initViews.
				double[] value = {
						CommonTool.formateDouble(aveSpeed),
						CommonTool.formateDouble(idilTime),
						CommonTool.formateDouble(engineMaxSpeed),
						CommonTool.formateDouble(maxSpeed),
						CommonTool.formateDouble(engineAveSpeed),//平均转速 
						CommonTool.formateDouble(instantMaxSpeed) };
				initViews(value);
			}
		}
	}

	/**
	 * Looks each TextView up again on every call instead of caching it, so it writes into whatever
	 * layout fragView currently holds; fragView must already be inflated.
	 */
	public void initViews(final double[] estmDataArr) {

		// 平均车速
		TextView averSpeedTv = (TextView) fragView
				.findViewById(R.id.aver_speed_tv);
		averSpeedTv.setText("平均车速:" + estmDataArr[AVE_SPEED] + "Km/h");
		// 怠速时长
		TextView idleValueTv = (TextView) fragView
				.findViewById(R.id.idle_value_tv);
		idleValueTv.setText("怠速时长: " + estmDataArr[IDIL_TIME] + "分钟");
		// 最高车速
		TextView topSpeedTv = (TextView) fragView
				.findViewById(R.id.top_speed_tv);
		topSpeedTv.setText("最高车速:" + estmDataArr[MAX_SPEED] + "Km/h");
		// 最高转速
		TextView topRotatTv = (TextView) fragView
				.findViewById(R.id.top_rotate_tv);
		topRotatTv.setText("最高转速:" + estmDataArr[MAX_ROTATE_SPEED] + "r/min");
		// 平均转速
		TextView aveRotateTv = (TextView) fragView
				.findViewById(R.id.ave_rotate_tv);
		// An average rotation of exactly 0 is shown as "-" instead of "0.0"; the other figures
		// print their formatted value as is, e.g. 45.6.
		aveRotateTv
				.setText("平均转速:"
						+ (estmDataArr[AVE_RATATE_SPEED] == 0 ? "-"
								: estmDataArr[AVE_RATATE_SPEED]) + "r/min");
		TextView topSpeedAtTimeTv = (TextView) fragView
				.findViewById(R.id.top_speed_at_time_tv);
		topSpeedAtTimeTv.setText("最高瞬时:" + estmDataArr[TOP_MAX_OIL_CURR] + "L/km");
		// 平均时速等级
		TextView averSpeedLevelTv = (TextView) fragView
				.findViewById(R.id.ave_speed_level);
		averSpeedLevelTv.setText("平均时速："
				+ getAveSpeedLevel(estmDataArr[AVE_SPEED]));
		// 平均怠速等级
		TextView averIdleLevelTv = (TextView) fragView
				.findViewById(R.id.ave_idle_level_tv);
		// getIdleLevel ignores its argument and always returns the same label, so the 0 passed
		// here has no effect.
		averIdleLevelTv.setText("平均怠速："
				+ getIdleLevel(0));
		// 怠速时长等级
		TextView idleValueLeveTv = (TextView) fragView
				.findViewById(R.id.idle_value_level_tv);
		// Example: 30.0 minutes rates 正常 and 30.5 rates 偏长.
		idleValueLeveTv.setText("怠速时长:"
				+ getIdleLengthLevel(estmDataArr[IDIL_TIME]));
	}

	/**
	 * 显示排名结果
	 */
	private void initRankInfo() {
		// Shows SysModel.rankScore as is; the oil rank bean loaded by logicCommandShowOilRank is
		// not read here.
		TextView rankTv = (TextView) fragView.findViewById(R.id.rank_state_tv);
		rankTv.setText(SysModel.rankScore + "分");
	}

	// 当前油耗排名
	private void logicCommandShowOilRank() {
		// Runs on a new thread because it may read preferences and make a network request; the
		// view is only touched later through mHandler.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// An already loaded bean wins; otherwise the preferences copy for this customer is
				// used, and the network is asked only when that is also missing.
				if (SysModel.myOilRankDetalBean == null) {
					OilRankDetalBean temp = SharePrefenceTool
							.getOilRankPerference(
									getActivity(), SysModel.USERINFO.getUser()
											.getCustomerId(), 1);
					if (temp == null) {// 如果为空，则到服务器去取
						OilRankBean rankBean = NetRequestTools
								.sendOilRankCommand(getActivity(), 1);
						// A response counts only with flag 0 and non-null data; anything else
						// leaves the bean null, and no refresh is posted.
						if (rankBean != null && rankBean.getFlag() == 0
								&& rankBean.getData() != null) {
							SysModel.myOilRankDetalBean = rankBean.getData();
						}
					} else {
						SysModel.myOilRankDetalBean = temp;
					}
				}

				if (SysModel.myOilRankDetalBean != null) {
					// Message 200 is delivered after 2000 ms on the handler's thread, where
					// initRankInfo updates the view.
					mHandler.sendEmptyMessageDelayed(200, 2000);
				}
			}
		}).start();
	}

	/**
	 * Created without a Looper argument, so it is bound to the thread that creates the fragment;
	 * only what 200 is handled, and any other message is ignored.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 200:
				initRankInfo();
				break;
			}
		}
	};

	/**
	 * 根据平均时速获取平均时速等级
	 */
	private String getAveSpeedLevel(double currspeed) {
		String content = "";
		// Example: 14.9 gives 过低, both 15 and 50 give 正常, and 50.1 gives 过快.
		if (currspeed < 15) {
			content = "过低";
		} else if (currspeed >= 15 && currspeed <= 50) {
			content = "正常";
		} else {
			content = "过快";
		}
		return content;
	}

	/**
	 * 根据平均怠速获取平均怠速等级
	 */
	private String getIdleLevel(double ideSpeed) {
		return "理想状态";
	}

	/**
	 * 根据怠速时长获取怠速时长等级
	 */
	private String getIdleLengthLevel(double idleMinis) {
		return idleMinis <= 30 ? "正常" : "偏长";
	}

	@Override
	public void onDestroy() {
		// Unregisters before super.onDestroy; any failure, including a missing activity, is caught
		// and printed.
		if (lastGpsInfoReceiver != null) {
			try {
				getActivity().unregisterReceiver(lastGpsInfoReceiver);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		super.onDestroy();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	class LastGpsInfoReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Redraws the travel figures on every broadcast; the intent is not read, and the rank
			// score is not refreshed.
			initItemDisplay();
		}
	}

	/**
	 * The IConnection callbacks below do no work and return 0 where a value is required.
	 */
	@Override
	public int loginResultArrive(String result, Object request) {
		return 0;
	}

	@Override
	public int commonConectResult(String errorMsg) {
		return 0;
	}

	@Override
	public void commonConectResult(String errorMsg, int requestType) {
		// Only QUERY_RANK_INFO is matched and its case is empty, so no request type has any
		// effect.
		switch (requestType) {
		case QUERY_RANK_INFO:

			break;
		}
	}

	@Override
	public int thirdpartyConectResult(String errorMsg) {
		return 0;
	}

	@Override
	public int containFileUploadConectResult(String errorMsg) {
		return 0;
	}

	@Override
	public int getCarHistroyResultArrive(String errorMsg, int dataType) {
		return 0;
	}

	@Override
	public int sendCarCommadeResultArrive(String errorMsg) {
		return 0;
	}

	@Override
	public int getCarHistroyStepResultArrive(String result, Car carBean) {
		return 0;
	}
}
