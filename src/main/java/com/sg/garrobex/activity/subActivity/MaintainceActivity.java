/*
 * Shows the selected vehicle's maintenance status: odometer kilometres, remaining mileage and
 * days, and a reminder switch, with buttons to start the next cycle, view the rule popup or book a
 * service. initViewContents is the central step and is re-entered from several places. Without GPS
 * data it asks the socket service for it, and VehicleReceiver calls back in. With GPS data it
 * renders the cached SysModel.mtBean, or queries the server when that bean belongs to another
 * vehicle. commonConectResult rebuilds mtBean and re-renders. Switch changes go through
 * PushSettingUploadThread, which reports back through mHandler.
 */
package com.sg.garrobex.activity.subActivity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.sg.garrobex.R;
import com.sg.garrobex.activity.BaseActivity;
import com.sg.garrobex.appengine.NetworkConnectThread;
import com.sg.garrobex.appengine.SysApp;
import com.sg.garrobex.appengine.sys.SysConst;
import com.sg.garrobex.appengine.sys.SysModel;
import com.sg.garrobex.bean.Car;
import com.sg.garrobex.bean.MainTainBean;
import com.sg.garrobex.bean.MaintanRuleDetailBean;
import com.sg.garrobex.inf.IConnection;
import com.sg.garrobex.tools.NetRequestTools;
import com.sg.garrobex.tools.ResultObjectParser;
import com.sg.garrobex.view.OnChangedListener;
import com.sg.garrobex.view.ProgressManager;
import com.sg.garrobex.view.SlipButton;
import com.sg.garrobex.view.ToastManager;
import com.sg.garrobex.view.VintagePopupView;
import com.sg.garrobex.wbsocket.WebSokectService;

import org.json.JSONObject;

public class MaintainceActivity extends BaseActivity implements View.OnClickListener,IConnection{

    private TextView						mileCount;						// 公里数
    private TextView						mileLeftTv;						// 保养剩余里程
    private TextView						dateLeftTv;						// 保养剩余时间
    VehicleReceiver mReceiver;
    SlipButton slipButton;															// 保养提醒
    protected VintagePopupView vin;
	/**
	 * Message codes for mHandler; they are kept distinct from 100, the code posted by the
	 * cycle-view button.
	 */
	private final int SHOW_TOASTTEXT = 10002;
	private final int SHOW_PROGRESS_BAR = -10001;
	private final int HIDE_PROGRESS_BAR = -10002;
	private final int SHOW_MESSEGE = -100;
	/**
	 * Created as an activity field, so it runs on the main thread, and PushSettingUploadThread can
	 * drive progress and toasts from its background thread through it.
	 */
	private Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case HIDE_PROGRESS_BAR:// 隐藏正在进度条
				ProgressManager.closeProgress();
				break;
			case SHOW_PROGRESS_BAR:// 显示正在进度条
				String text = null;
				try
				{
					text = (String) msg.obj;
				} catch (Exception e)
				{
					e.printStackTrace();
				}
				if (TextUtils.isEmpty(text))
				{
					text = "正在处理...";
				}
				ProgressManager.showProgress(MaintainceActivity.this, text);
				break;
			case SHOW_MESSEGE:// 友好的的提示信息，通过一个handler进行定义，参数是提示文本
				try
				{
					String str = (String) msg.obj;
					ToastManager.showToastInShort(MaintainceActivity.this, str);
				} catch (Exception e)
				{
					e.printStackTrace();
				}

				break;

			case SHOW_TOASTTEXT:
				ToastManager.showToastInLong(SysApp.sysApp.getApplicationContext(),
						"设置未成功,请稍后重试。");
				break;
			// Opens the rules popup. When no rules are cached, it first starts a rule query for
			// the vehicle's model, and commonConectResult fills the popup later. If the model is
			// missing or the literal text "null", it toasts and breaks before the popup is shown.
			case 100:
				if(SysModel.SYS_MAINTAIN_RULE == null){
					String userModle = null;
					try {
						userModle = SysModel.getSelectedVehicleBean().getModel();
					} catch (Exception e) {
						e.printStackTrace();
					}
					if(userModle != null && !userModle.equals("null") ){
						ProgressManager.showProgress(MaintainceActivity.this, "正在加载...");
						NetRequestTools.queryMaintainRules(MaintainceActivity.this,MaintainceActivity.this, userModle);
					}else{
						ToastManager.showToastInShort(MaintainceActivity.this, "未获取到车型信息，不能查询保养规则");
						break;
					}
				}
				// The popup is built once and reused on later clicks; commonConectResult relies on
				// vin being set by this point.
				if(vin == null){
					vin = new VintagePopupView(MaintainceActivity.this, MaintainceActivity.this);
				}
				vin.showPopupWindow(getWindow().getDecorView());
				break;
			default:
				break;
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_maintain_layout);
		initContent();
		initViewContents();
	}

	/**
	 * 查询当前保养信息
	 */
	private void queryMaintainInfo(int totalMillege) {
		// The vehicle id is sent together with the odometer value computed in initViewContents;
		// the answer arrives as CONNECTION_MAINTAIN_QUERY.
		String vihicleId = SysModel.getSelectedVehicleBean().getVehicleId();
		NetRequestTools.queryMaintainInfo(this, this, vihicleId, totalMillege);
		ifShowProgressBar(true);
	}

	/**
	 * 在标题栏显示或者隐藏正在进行请求的进度条
	 * 
	 * @param ifShow
	 *            是否显示
	 */
	private void ifShowProgressBar(boolean ifShow) {
		findViewById(R.id.title_progress_bar).setVisibility(ifShow ? View.VISIBLE : View.GONE);
	}

	private void initContent() {
		findViewById(R.id.title_back_butn).setOnClickListener(this);
		((TextView) findViewById(R.id.title_center_tv)).setText("保养");
		findViewById(R.id.title_right_img_butn).setVisibility(View.GONE);
		findViewById(R.id.maintain_next_cycle_btn).setOnClickListener(this);
		findViewById(R.id.maintain_cycle_view_btn).setOnClickListener(this);
		findViewById(R.id.maintain_appoint_btn).setOnClickListener(this);

		mileCount = (TextView) findViewById(R.id.maintain_count_tv);// 公里数
		mileLeftTv = (TextView) findViewById(R.id.maintain_mile_left_tv);// 保养剩余里程
		dateLeftTv = (TextView) findViewById(R.id.maintain_date_left_tv);// 保养剩余时间

		slipButton = (SlipButton) findViewById(R.id.notice_slip_butn);
		// The listener gets its own reference to the same switch so it can flip it back when an
		// update cannot be sent or fails.
		slipButton.setOnChangedListener(SettingNotiAct.P_PUSH_MAITENANCE,
				new SlipOnChangedListener(SysConst.PUSH_MAITENANCE_SWITCH_TYPE, slipButton));
	}

	/**
	 * Registers at most once per activity, because the null check keeps later calls from adding a
	 * second receiver.
	 */
	public void registReceiver(){
		if(mReceiver == null){
			mReceiver = new VehicleReceiver();
			WebSokectService.registBroadReceiver(mReceiver,this);
		}
	}
	
	public void initViewContents(){
		// Without GPS data it requests it and waits for VehicleReceiver to call this method again.
		// If the socket service is not running, it starts it and gives up for now instead.
		if(SysModel.gpsInfo == null){
			registReceiver();
			ProgressManager.showProgress(this, "正在获取保养信息");
			WebSokectService socketSerice = WebSokectService.getSocketService(); 
			if(socketSerice != null){
				socketSerice.getDeliverGPS(SysModel.getSelectedVehicleBean().getCallLetter());
			}else{
				ProgressManager.closeProgress();
				ToastManager.showToastInShort(this.getApplicationContext(), 
						"获取保养信息失败，请稍后重试");
				WebSokectService.startSocketService(this.getApplicationContext());
			}
		}else{
			
			int totalMillege = 0;
			
			try {
				// Total distance is divided by 1000 with integer division, for example 12345678
				// becomes 12345. On any failure along the chain the odometer shows 0.
				totalMillege = SysModel.gpsInfo.getBaseInfo().getObdInfo().getTotalDistance() / 1000;
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			mileCount.setText(totalMillege + "");
			
			// The cached bean is used only if it belongs to the currently selected vehicle;
			// otherwise a fresh query is made.
			if(SysModel.mtBean != null && SysModel.mtBean.getVehicleId().equals(SysModel.getSelectedVehicleBean().getVehicleId())){
				int remainMillege = SysModel.mtBean.getMaintainMileage();
				String millegeString = null;
				// Zero or more is grey; a negative value, such as -300, is shown red with the
				// overdue suffix.
				if(remainMillege >= 0 ){
					millegeString = remainMillege + " 公里";
					mileLeftTv.setTextColor( Color.rgb(96, 96, 96) );
				}else{
					millegeString = remainMillege + " 公里(保养到期)";
					mileLeftTv.setTextColor( Color.rgb(255, 65, 65) );
				}
				mileLeftTv.setText(millegeString);
				
				
				double remainTime = SysModel.mtBean.getMaintainTime();
				String dateString = null;
				// The value is divided by 24 and truncated to whole days. 30 gives 1.25, shown as
				// 1天 in grey. Exactly 24 gives 1, which is not greater than 1, so it is shown red
				// as 1天(保养到期).
				if((remainTime / 24) > 1){
					dateString = (int)(remainTime/24) + "天";
					dateLeftTv.setTextColor( Color.rgb(96, 96, 96) );
				}else{
					dateString = (int)(remainTime/24) + "天(保养到期)";
					dateLeftTv.setTextColor( Color.rgb(255, 65, 65) );
				}
				dateLeftTv.setText(dateString);
				
				
				// Any non-zero notice value counts as switched on.
				slipButton.setChecked(SysModel.mtBean.getNotice() != 0);
			}else{
				queryMaintainInfo(totalMillege);
			}
		}
		
	}
	/**
	 * Nothing is sent until the user confirms; cancelling only closes the dialog.
	 */
	public void showConfirmDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("温馨提示");
		builder.setMessage("完成了本次保养才能进入下一个保养周期，您确定进入下一个保养周期吗？");
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				enterNextMaintain();
			}
		});
		builder.create().show();
	}

	/**
	 * 进入下一个保养周期 
	 */
	private void enterNextMaintain(){
		// If the vehicle id cannot be put into the JSON, the request is abandoned after a toast,
		// so no empty body is sent.
		String url = getString(R.string.IntGetMaintainConfirmURL);
		JSONObject obj = new JSONObject();
		try {
			obj.put("vehicleId", SysModel.getSelectedVehicleBean().getVehicleId());
		} catch (Exception e) {
			e.printStackTrace();
			ToastManager.showToastInShort(this, "用户信息有误");
			return;
		}
		NetworkConnectThread tc = new NetworkConnectThread(this);
		// Type CONNECTION_MAINTAIN_CONFIRM routes the answer to that case of commonConectResult.
		tc.onPreprocess(this, SysConst.CONNECTION_MAINTAIN_CONFIRM);
		tc.execute(url, obj.toString(),SysModel.USERINFO.getSessionId());
		ProgressManager.showProgress(this, "正在处理...");	
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only unregisters when registReceiver actually created a receiver during this activity's
		// life.
		if(mReceiver != null){
			unregisterReceiver(mReceiver);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back_butn:// 返回点击
			finish();
			break;
		case R.id.maintain_next_cycle_btn:// 进入下一个保养周期
			showConfirmDialog();
			break;
		case R.id.maintain_cycle_view_btn:// 保养周期
			mHandler.sendEmptyMessageDelayed(100, 200);
			break;
		case R.id.maintain_appoint_btn:// 预约保养
			Intent intent = new Intent(this, MaintainAndOBDOrderDialogActivity.class);
			intent.putExtra("dialog_type_extra",MaintainAndOBDOrderDialogActivity.DIALOG_TYPE_MAINTAIN);
			startActivity(intent);
			break;
		}
	}

	@Override
	public int loginResultArrive(String resultJson, Object request) {
		return 0;
	}

	@Override
	public int commonConectResult(String resultJson) {
		return 0;
	}

	@Override
	public void commonConectResult(String resultJson, int connectionType) {
		// Every answer closes the global progress dialog first, whatever its type.
		ProgressManager.closeProgress();
		switch (connectionType) {
		case SysConst.BG_CONNECTION_TYPE_GET_MAINTAN_RULE:// 获取系统的保养规则
			MaintanRuleDetailBean maintanRuleBean = ResultObjectParser.parseMaintanRuleResponse(this, resultJson);
			SysModel.SYS_MAINTAIN_RULE = maintanRuleBean;
			// Rules are cached globally even when parsing gives null. A successful parse refreshes
			// the grid only while the popup is open.
			if(maintanRuleBean != null && vin.mPopupWindow.isShowing()){
				vin.settingAndFrefreshGridData();
			}else{
				if(maintanRuleBean == null){
					if(vin.mPopupWindow.isShowing()){
						vin.showErrorView();
					}
					// count starts at 0 and is only ever increased, so failed rule loads are
					// retried at most twice for the whole life of this activity.
					if(count++< 2){
						NetRequestTools.queryMaintainRules(this,this, SysModel.getSelectedVehicleBean().getModel());
					}
				}
			}
			break;
		case 26:
			ProgressManager.closeProgress();
			// Confirms success only when the result flag parses as true.
			if(NetRequestTools.parseNetWorkResultFlag(this, resultJson, true)){
				ToastManager.showToastInLong(this, "设置成功");
			}
			break;
		// Each field is read on its own, so a missing key leaves only that field unset while the
		// rest are kept; a missing vehicleId takes the selected vehicle's.
		case SysConst.CONNECTION_MAINTAIN_QUERY://保养信息查询结果
			System.out.println("查询到的保养情况："+(resultJson == null ? "null" : resultJson));
			ifShowProgressBar(false);
			// The title-bar spinner started by queryMaintainInfo is hidden before parsing; if
			// there is no usable info object, the screen keeps its old values.
			JSONObject jsonObj = NetRequestTools.parseNetWorkResultInfo(this, resultJson, true);
			if(jsonObj != null){
				SysModel.mtBean = new MainTainBean();
				try {
					SysModel.mtBean.setId(jsonObj.getString("id"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					SysModel.mtBean.setTotalMileage(jsonObj.getInt("totalMileage"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					SysModel.mtBean.setMaintainTime(jsonObj.getInt("maintainTime"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					SysModel.mtBean.setMaintainMileage(jsonObj.getInt("maintainMileage"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					SysModel.mtBean.setNotice(jsonObj.getInt("notice"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					SysModel.mtBean.setStamp(jsonObj.getString("stamp"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					SysModel.mtBean.setVehicleId(jsonObj.getString("vehicleId"));
				} catch (Exception e) {
					e.printStackTrace();
					// 结果未带车辆编号时，即为所查询的当前车辆
					SysModel.mtBean.setVehicleId(SysModel.getSelectedVehicleBean().getVehicleId());
				}
				// Re-rendering now finds an mtBean that matches the vehicle, so it fills the views
				// instead of querying again.
				initViewContents();
			}
			break;
		case SysConst.CONNECTION_MAINTAIN_CONFIRM://进入下一个保养周期
			if(NetRequestTools.parseNetWorkResultFlag(this, resultJson, true)){
				ToastManager.showToastInShort(this, "操作成功");
				// Clearing the cache makes initViewContents query the server again, so the new
				// cycle's figures are shown.
				SysModel.mtBean = null;
				initViewContents();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public int thirdpartyConectResult(String resultJson) {
		return 0;
	}

	@Override
	public int containFileUploadConectResult(String resultJson) {
		return 0;
	}

	@Override
	public int getCarHistroyResultArrive(String result, int invoke_extra) {
		return 0;
	}

	@Override
	public int sendCarCommadeResultArrive(String resultJson) {
		return 0;
	}

	@Override
	public int getCarHistroyStepResultArrive(String result, Car vehiclePMsgBean) {
		return 0;
	}
	/**
	 * Retry counter for rule queries, used only in commonConectResult.
	 */
	int count = 0;

	
	/**
	 * Whatever the broadcast holds, it closes the progress dialog and re-renders. This succeeds
	 * once SysModel.gpsInfo has been filled; otherwise it starts another GPS request.
	 */
	private class VehicleReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			ProgressManager.closeProgress();
			initViewContents();
		}
		
	}
	/**
	 * slipButton改变后需要处理的一些东西
	 */
	class SlipOnChangedListener implements OnChangedListener{

		/**
		 * Passed to each upload task and copied into the SHOW_TOASTTEXT message.
		 */
		private int CHANGE_TYPE;																							// 每一个实例都应该有一个常量来进行标记
		SlipButton slipButton;
		
		private SlipOnChangedListener(int cHANGE_TYPE,SlipButton slipButton){
			CHANGE_TYPE = cHANGE_TYPE;
			this.slipButton = slipButton;
		}
		@Override
		public void OnChanged(String strName, boolean check) {
			// Without a cached status there is nothing to update, so the switch is set back to its
			// previous position.
			if(SysModel.mtBean == null){
				ToastManager.showToastInShort(MaintainceActivity.this, "未获取到当前状态信息，请重新登录后重试");
				slipButton.setChecked(!check);
			}else{
				PushSettingUploadThread uploadThread = new PushSettingUploadThread(CHANGE_TYPE,slipButton);
				uploadThread.execute("");
			}
		}
	}
	
	/**
	 * 推送设置信息上传线程
	 */
	class PushSettingUploadThread extends AsyncTask<String, Integer, String>{
		int type;
		boolean ifChecked;
		SlipButton slipButton;// 要改变的slipButton
		public PushSettingUploadThread(int type,SlipButton slipButton) {
			this.type = type;
			this.slipButton = slipButton;
			// The desired state is captured when the task is built, so the upload and any revert
			// use the value the user chose.
			ifChecked = slipButton.NowChoose;
		}
		
		@Override
		protected String doInBackground(String... params) {
			
			//---------------显示进度条-------------  
			Message msg = mHandler.obtainMessage();
			msg.what = SHOW_PROGRESS_BAR;
			mHandler.sendMessage(msg);
			String result = NetRequestTools.pushMaintainSwitch(MaintainceActivity.this,
					SysModel.getSelectedVehicleBean().getVehicleId(), ifChecked);
			
			//---------------隐藏进度条------------- 
			msg = mHandler.obtainMessage();
			msg.what = HIDE_PROGRESS_BAR;
			mHandler.sendMessage(msg);
			
			// A null reply means the request failed outright and gets the long retry toast.
			// Otherwise the reply becomes "success" or null, depending on its flag, which is what
			// onPostExecute checks.
			if (result == null) {
				msg = mHandler.obtainMessage();
				msg.what = SHOW_TOASTTEXT;
				msg.arg1 = type;
				mHandler.sendMessage(msg);
			} else {
				boolean flag = NetRequestTools.parseNetWorkResultFlag(MaintainceActivity.this, result,false);
				if (flag) {
					result = "success";
				}else{
					result = null;
				}
			}

			return result;
		}
		
		@Override
		protected void onPostExecute(String result) {
			
			// On failure the switch is set back. On success the cached notice becomes 1 for on and
			// 0 for off, so later renders match the server.
			if(result == null){
				slipButton.setChecked(!ifChecked);
			}else{
				SysModel.mtBean.setNotice(!ifChecked ? 0:1);
				//---------------显示提示信息------------- 
				Message msg = mHandler.obtainMessage();
				msg.obj = "设置成功";
				msg.what = SHOW_MESSEGE;
				mHandler.sendMessage(msg);
			}
		};
	}
}
