/*
 * Lets the user switch push-notification categories on and off and keeps the switches, the shared
 * preferences and the server in step. On start the switches are filled from stored booleans, then
 * a query (connect type 14) asks the server for the real state. Its reply overwrites the
 * preferences and switches, and may start a fence-detail query whose result fills
 * SysModel.fenceBean. Each switch change runs a PushSettingUploadThread that sends the new value,
 * stores it only on success and reverts the switch on failure. The master switch gates the four
 * category switches through initSlipState.
 */
package com.sg.garrobex.activity.subActivity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.sg.garrobex.R;
import com.sg.garrobex.activity.BaseActivity;
import com.sg.garrobex.appengine.NetworkConnectThread;
import com.sg.garrobex.appengine.SysApp;
import com.sg.garrobex.appengine.sys.SysConst;
import com.sg.garrobex.appengine.sys.SysModel;
import com.sg.garrobex.bean.Car;
import com.sg.garrobex.bean.FenceBean;
import com.sg.garrobex.inf.IConnection;
import com.sg.garrobex.tools.NetRequestTools;
import com.sg.garrobex.view.OnChangedListener;
import com.sg.garrobex.view.ProgressManager;
import com.sg.garrobex.view.SlipButton;
import com.sg.garrobex.view.ToastManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives network replies through the IConnection callbacks; only commonConectResult(String, int)
 * and loginResultArrive act on them.
 */
public class SettingNotiAct extends BaseActivity implements View.OnClickListener, IConnection{
	SlipButton noticeAllSlip;
	SlipButton noticeInsuraneSlip;
	SlipButton noticeYearCheckSlip;
	SlipButton noticeLicenseChangeSlip;	
	SlipButton obdquickSwitcher,alarmquickSwitcher,maintenancequickSwitcher,renewSwitcher;
	/**
	 * Each key ends in the login name, so each login name has its own stored settings. The static
	 * keys take the name when the class is initialized and again in each onCreate.
	 */
	public static String P_PUSH_MAITENANCE = "PUSHMAITENANCE" + SysModel.USERINFO.getLoginName();
	public static String P_PUSH_OBD = "PUSHOBD" + SysModel.USERINFO.getLoginName();
	public static String P_PUSH_ALARM = "PUSHALARM" + SysModel.USERINFO.getLoginName();
	/**
	 * These two instance keys take the login name each time an activity instance is created.
	 */
	public final String P_PUSH_ALL ="PUBH_ALL" + SysModel.USERINFO.getLoginName();
	public final String P_PUSH_SERVICE_RENEW ="PUBHSSERVICERENEW" + SysModel.USERINFO.getLoginName();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_noti_layout);
		P_PUSH_MAITENANCE = "PUSHMAITENANCE" + SysModel.USERINFO.getLoginName();
		P_PUSH_OBD = "PUSHOBD" + SysModel.USERINFO.getLoginName();
		P_PUSH_ALARM = "PUSHALARM" + SysModel.USERINFO.getLoginName();
		initContentView();
	}
	/**
	 * Wires the title bar, binds the switches, restores the stored states, attaches the upload
	 * listeners and then starts the server query.
	 */
	private void initContentView(){		
		findViewById(R.id.title_back_butn).setOnClickListener(this);
		((TextView)findViewById(R.id.title_center_tv)).setText("消息提醒");
		findViewById(R.id.title_right_img_butn).setVisibility(View.GONE);
		noticeAllSlip = (SlipButton) findViewById(R.id.notice_all_slip_butn);
		noticeAllSlip.setChecked(true);
		noticeInsuraneSlip = (SlipButton) findViewById(R.id.notice_insurance);
		noticeYearCheckSlip = (SlipButton) findViewById(R.id.notice_license_year_check);
		noticeLicenseChangeSlip = (SlipButton) findViewById(R.id.notice_license_change);
		// A key that is missing reads as true, so every category starts enabled until something is
		// stored.
		SharedPreferences shareValue = this.getSharedPreferences("PREFERENCE", 	Context.MODE_PRIVATE);
		boolean isPushMaintenance = shareValue.getBoolean(P_PUSH_MAITENANCE, true);
		boolean isPushOBD =shareValue.getBoolean(P_PUSH_OBD, true);
		boolean isPushAlarm =shareValue.getBoolean(P_PUSH_ALARM, true);
		boolean isPushRenew = shareValue.getBoolean(P_PUSH_SERVICE_RENEW,true);
		obdquickSwitcher = ((SlipButton)findViewById(R.id.notice_obd));
		alarmquickSwitcher =((SlipButton)findViewById(R.id.notice_illege_drive));
		maintenancequickSwitcher=((SlipButton)findViewById(R.id.notice_maintain));
		renewSwitcher =((SlipButton)findViewById(R.id.notice_service));
		maintenancequickSwitcher.setChecked(isPushMaintenance);
		alarmquickSwitcher.setChecked(isPushAlarm);
		obdquickSwitcher.setChecked(isPushOBD);
		renewSwitcher.setChecked(isPushRenew);
		
		// Each listener carries the type code that the upload sends and that getKey maps back to a
		// preference key. The three insurance and licence switches get no listener.
		noticeAllSlip.setOnChangedListener("", new SlipOnChangedListener(PushSettingUploadThread.PUSH_ALL, noticeAllSlip));
		renewSwitcher.setOnChangedListener("", new SlipOnChangedListener(PushSettingUploadThread.PUSH_RENEW,renewSwitcher));
		maintenancequickSwitcher.setOnChangedListener("",  new SlipOnChangedListener(PushSettingUploadThread. PUSH_MAINTENANCE,maintenancequickSwitcher));
		alarmquickSwitcher.setOnChangedListener("", new SlipOnChangedListener(PushSettingUploadThread. PUSH_ALARM,alarmquickSwitcher));
		obdquickSwitcher.setOnChangedListener("", new SlipOnChangedListener(PushSettingUploadThread. PUSH_OBD,obdquickSwitcher));
		// Overrides the setChecked(true) above with the stored master state, so initSlipState
		// below sees the persisted value.
		noticeAllSlip.setChecked(shareValue.getBoolean( P_PUSH_ALL, true));
		
		// Local state is applied first so the screen is usable at once. queryPushState later
		// replaces it with the server's answer.
		initSlipState();
		queryPushState();
	}
	/**
	 * 根据总开关初始化各子开关状态
	 */
	private void initSlipState(){
		// Category switches can change only while the master is on. When the master is off they
		// are also forced unchecked. When it is on they keep their current values.
		renewSwitcher.setChangeAble(noticeAllSlip.NowChoose);
		maintenancequickSwitcher.setChangeAble(noticeAllSlip.NowChoose);
		alarmquickSwitcher.setChangeAble(noticeAllSlip.NowChoose);
		obdquickSwitcher.setChangeAble(noticeAllSlip.NowChoose);
		if(!noticeAllSlip.NowChoose)
		{
			renewSwitcher.setChecked(noticeAllSlip.NowChoose);
			maintenancequickSwitcher.setChecked(noticeAllSlip.NowChoose);
			alarmquickSwitcher.setChecked(noticeAllSlip.NowChoose);
			obdquickSwitcher.setChecked(noticeAllSlip.NowChoose);
		}
	}
	/**
	 * Sends the customer id and session id. If the JSON cannot be built, no request is made and
	 * the screen keeps its stored values.
	 */
	private void queryPushState()
	{
		String url = getString(R.string.fsSwitchStateQueryURL);
		JSONObject obj = new JSONObject();
		try{
			obj.put("userId", SysModel.USERINFO.getUser().getCustomerId());
		}catch(JSONException e)
		{
			e.printStackTrace();
			return;
		}
		String content =obj.toString();
		NetworkConnectThread connectThd = new NetworkConnectThread(this);
		// Tag CONNECTION_TYPE_QUERY_PUSH_STATE routes the reply to that case of commonConectResult.
		connectThd.onPreprocess(this, SysConst.CONNECTION_TYPE_QUERY_PUSH_STATE, null,false);
		connectThd.execute(new String[]{url,
				content, SysModel.USERINFO.getSessionId()});
	}
	/**
	 * An isOff of 0 enables the fence and sends lon, lat and radius. Any other value only sends
	 * the disable flag.
	 */
	protected void uploadFenceState(int isOff,double lon,double lat,int radius)
	{
		String url = getString(R.string.fsFenceURL);
		JSONObject obj = new JSONObject();
		try{
			obj.put("userId", SysModel.USERINFO.getUser().getCustomerId());
		}catch(JSONException e)
		{
			e.printStackTrace();
			return;
		}
		try{
			obj.put("apptype", 0);
		}catch(JSONException e)
		{
			e.printStackTrace();
			return;
		}
		try{
			obj.put("unitNumber",  SysModel.getSelectedVehicleBean().getVehicleId());
		}catch(JSONException e)
		{
			e.printStackTrace();
			return;
		}
		try{
			obj.put("isoff", isOff);
		}catch(JSONException e)
		{
			e.printStackTrace();
		}
		if(isOff==0){//打开电子围栏
			try{
				obj.put("lon", lon);
			}catch(JSONException e)
			{
				e.printStackTrace();
			}
			try{
				obj.put("lat", lat);
			}catch(JSONException e)
			{
				e.printStackTrace();
			}
			try{
				obj.put("radius", radius);
				}catch(JSONException e)
				{
					e.printStackTrace();
				}
				// Stores coordinates as integer micro-degrees, e.g. lon 120.5 and lat 30.25 become
				// 120500000 and 30250000. SysModel.fenceBean is set before the server has
				// answered.
				FenceBean fenceBean =new FenceBean((int)(lon*1E6),(int)(lat*1E6),radius);
				SysModel.fenceBean = fenceBean;
			
		}
		String content =obj.toString();
		// The request object is non-null only when enabling. loginResultArrive uses this to tell
		// an enable reply from a disable reply.
		String request =null;
		if(isOff==0)
			request =content;
		NetworkConnectThread connectThd = new NetworkConnectThread(this);
		// Tag CONNECTION_TYPE_FENCE_SET_STATE marks this as the fence request.
		connectThd.onPreprocess(this, SysConst.CONNECTION_TYPE_FENCE_SET_STATE, request,false);
		connectThd.execute(new String[]{url,
				content, SysModel.USERINFO.getSessionId()});
	}
	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
		case R.id.title_back_butn:
			finish();
			break;
		default:
			break;
		}
	}
	@Override
	public int commonConectResult(String result) {
		return 0;
	}
	/**
	 * Turns a switch change into one background upload for that switch's type code.
	 */
	class SlipOnChangedListener implements OnChangedListener
	{
		private int CHANGE_TYPE;
		SlipButton slipButton;
		
		private SlipOnChangedListener(int cHANGE_TYPE, SlipButton slipButton) {
		
			CHANGE_TYPE = cHANGE_TYPE;
			this.slipButton = slipButton;
		}

		@Override
		public void OnChanged(String strName, boolean checkState) {
			// checkState is ignored. The upload reads slipButton.NowChoose when it runs, so it
			// sends whatever the switch shows at that moment.
			PushSettingUploadThread ss = new PushSettingUploadThread(CHANGE_TYPE,slipButton);
			ss.execute(new String[]{""});
		}
		
	}
	/**
	 * Runs one switch upload off the UI thread. Progress is shown through mHandler, and the
	 * outcome is handled in onPostExecute on the UI thread.
	 */
	class PushSettingUploadThread extends AsyncTask<String, Integer, Boolean>
	{
		// 推送开关类型
		static final int PUSH_ALARM = 1;
		static final int PUSH_MAINTENANCE = 2;
		static final int PUSH_OBD = 3;
		static final int PUSH_RENEW = 4;
		static final int PUSH_ALL = 5;
		/**
		 * type is one of the PUSH_* codes above and selects both the server command and the
		 * preference key.
		 */
		int type;
		SlipButton slipButton;
		public PushSettingUploadThread(int type,SlipButton slipButton) {
			this.type = type;
			this.slipButton = slipButton;
		}
		private boolean uploadPushSwitch()
		{
			// Progress UI cannot be touched from the background thread, so show and hide requests
			// are posted to mHandler. Show is posted before the blocking send and hide after it.
			Message msg = mHandler.obtainMessage();
			msg.what = SHOW_PROGRESS_BAR;
			mHandler.sendMessage(msg);
			boolean result =NetRequestTools.sendAppPushSwitchCommand(SysApp.sysApp.getApplicationContext(),
					type,slipButton.NowChoose);		
			msg =mHandler.obtainMessage();
			msg.what = HIDE_PROGRESS_BAR;
			mHandler.sendMessage(msg);
			return result;
		}
		
		@Override
		protected Boolean doInBackground(String... params) {
			boolean result = uploadPushSwitch();
			// Only a confirmed upload is persisted. On failure the stored value stays as it was,
			// matching the revert in onPostExecute.
			if(result)
			{
            	SharedPreferences shareValue = SettingNotiAct.this.getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE);
            	SharedPreferences.Editor editor=shareValue.edit();
            	editor.putBoolean(getKey(),slipButton.NowChoose);
            	editor.commit();
            	
			}
			return result;
		}
		private String getKey()
		{
			// Maps a type code to its preference key. For a code outside the five cases it returns
			// null.
			String prefKey =null;
			switch(type)
			{
			case PushSettingUploadThread.PUSH_ALL:
				prefKey =P_PUSH_ALL;
				break;
			case PushSettingUploadThread.PUSH_ALARM:
				prefKey = P_PUSH_ALARM;
				break;
			case PushSettingUploadThread.PUSH_MAINTENANCE:
				prefKey = P_PUSH_MAITENANCE;
				break;
			case PushSettingUploadThread.PUSH_OBD:
				prefKey =  P_PUSH_OBD;
				break;
			case PushSettingUploadThread.PUSH_RENEW:
				prefKey = P_PUSH_SERVICE_RENEW;
				break;
			}
			
			
			return prefKey;
		}
		@Override
		protected void onPostExecute(Boolean result) 
		{
			// The switch is flipped back to its previous state so the screen again matches the
			// stored and server state.
			if (!result.booleanValue()) {
				ToastManager.showToastInLong(SysApp.sysApp.getApplicationContext(),
						"设置未成功,请稍后重试。");
				slipButton.setChecked(slipButton.NowChoose ? false : true);
				slipButton.invalidate();
			}else
			{
				// After a successful master change, initSlipState re-gates the category switches.
				// All four are then set to the master value and stored, while the master key
				// itself was stored in doInBackground.
				if(type == PushSettingUploadThread.PUSH_ALL)
				{
					initSlipState();
					boolean checkFlag =noticeAllSlip.NowChoose;
					renewSwitcher.setChecked(checkFlag);
					maintenancequickSwitcher.setChecked(checkFlag);
					alarmquickSwitcher.setChecked(checkFlag);
					obdquickSwitcher.setChecked(checkFlag);
					SharedPreferences shareValue = SettingNotiAct.this.getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor=shareValue.edit();
					editor.putBoolean( P_PUSH_MAITENANCE, checkFlag);
					editor.putBoolean( P_PUSH_OBD,  checkFlag);
					editor.putBoolean( P_PUSH_ALARM,checkFlag);
					editor.putBoolean( P_PUSH_SERVICE_RENEW,checkFlag);
					editor.commit();
				}
			}
			Log.i("seg",
					slipButton.toString()
							+ (result.booleanValue() ? "成功" : "失败"));
		}
		
	}
	/**
	 * Handles the fence reply. A reply that cannot be parsed or has no flag is reported as a
	 * failure and returns -1. Any other reply returns 0.
	 */
	@Override
	public int loginResultArrive(String result, Object request)
	{
		JSONObject object;
		try {
			object =new JSONObject(result);
		} catch (JSONException e) {
			e.printStackTrace();
			fenceOperateFail(request);
			return -1;
		}
		int flag = -1;
		try {
			flag =object.getInt("flag");
		} catch (Exception e) {
			e.printStackTrace();
			fenceOperateFail(request);
			return -1;
		}
		// A flag of 0 means success. Any other flag goes to fenceOperateFail.
		if(flag==0)
		{
			// A null request means the fence was being disabled, so the stored fence is cleared.
			// Otherwise it was enabled, and the user may jump to the map.
			if(request == null)
			{
				SysModel.fenceBean = null;
				SysModel.isFenceOn = false;
				ToastManager.showToastInShort(SettingNotiAct.this, "围栏已关闭");
			}else
			{
				SysModel.isFenceOn = true;
				//弹出提示框，告知打开成功
				AlertDialog.Builder builder =new AlertDialog.Builder(SettingNotiAct.this);
				builder.setTitle("温馨提示");
				builder.setMessage("您已开启电子围栏，是否跳转到地图界面查看？");
				builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						MobileMapActivity.startRealQuery(SettingNotiAct.this, SettingNotiAct.class.getName(), null);
					}
				});
				builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.create().show();
			}
		}else
			fenceOperateFail(request);
		return 0;
	}
	/**
	 * request is not used. This only logs the failure and shows a toast.
	 */
	public void fenceOperateFail(Object request)
	{
		Log.e("seg", "电子围栏状态改变失败");
		ToastManager.showToastInShort(
				this,
				"电子围栏操作失败，请稍候重试");
	}
	/**
	 * Case CONNECTION_TYPE_QUERY_PUSH_STATE is the push-state reply and case
	 * CONNECTION_TYPE_FENCE_DATA carries fence details. Other connect types are ignored.
	 */
	@Override
	public void commonConectResult(String result, int connectType) {
		switch(connectType)
		{
		case SysConst.CONNECTION_TYPE_QUERY_PUSH_STATE:{
			Log.i("seg", "state:"+result);
			JSONObject jso = null;
			try {
				jso =new JSONObject(result);
			} catch (Exception e) {
				e.printStackTrace();
			}
        	// The stored values are the fallback for any field the reply lacks or fails to parse.
        	SharedPreferences shareValue = this.getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE);
        	 shareValue.getBoolean(P_PUSH_ALL,true);
				boolean isPushMaintenance =(shareValue.getBoolean(P_PUSH_MAITENANCE, true));
				boolean isPushOBD = (shareValue.getBoolean(P_PUSH_OBD, true));
				boolean isPushAlarm = (shareValue.getBoolean(P_PUSH_ALARM, true));
				boolean isPushService = shareValue.getBoolean(P_PUSH_SERVICE_RENEW, true);
				try{
					// The server uses 0 for enabled, e.g. "maintain":0 gives true and "maintain":1
					// gives false. Each field is parsed on its own, so one bad field leaves the
					// others intact.
					if(jso.getInt("flag") == 0)
					{	
						JSONObject dataObj =null;
						try {
							dataObj =jso.getJSONObject("data");
						} catch (Exception e1) {
							e1.printStackTrace();
						}
						try {
							if(dataObj.getInt("maintain") == 0)
							{
								isPushMaintenance = true;
							}else
								isPushMaintenance =false;
						} catch (Exception e) {
							e.printStackTrace();
						}
						try {
							if(dataObj.getInt("obd") == 0)
							{
								isPushOBD = true;
							}else
								isPushOBD =false;
						} catch (Exception e) {
							e.printStackTrace();
						}
						try {
							if(dataObj.getInt("alarm") == 0)
							{
								isPushAlarm = true;
							}else
								isPushAlarm =false;
						} catch (Exception e) {
							e.printStackTrace();
						}
						try {
							// The fence has no switch here. A 0 only sets SysModel.isFenceOn and
							// fetches the fence details.
							if(dataObj.getInt("fence") == 0)
							{
								SysModel.isFenceOn = true;
								queryFenceData();
							}else
								SysModel.isFenceOn =false;
						} catch (Exception e) {
							e.printStackTrace();
						}
						try {
							if(dataObj.getInt("service") == 0)
							{
								isPushService = true;
								
							}else
								isPushService = false;
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}catch(Exception e){
					e.printStackTrace();
				}
				finally{
	            	// Runs even when parsing fails, so the screen is always redrawn from the
	            	// resolved values, either the server's or the stored ones.
	            	SharedPreferences.Editor editor=shareValue.edit();
	            	editor.putBoolean(P_PUSH_MAITENANCE, isPushMaintenance);
	            	editor.putBoolean(P_PUSH_OBD, isPushOBD);
	            	editor.putBoolean(P_PUSH_ALARM, isPushAlarm);
	            	editor.putBoolean(P_PUSH_SERVICE_RENEW, isPushService);
	            	editor.commit();
				// The master is derived rather than read from the server: it is on if any category
				// is on. For example, all four false turns the master off and locks the category
				// switches.
				boolean isPushAll = isPushMaintenance||isPushOBD||isPushAlarm||isPushService;
				maintenancequickSwitcher.setChangeAble(isPushAll);
				alarmquickSwitcher.setChangeAble(isPushAll);
				obdquickSwitcher.setChangeAble(isPushAll);
				renewSwitcher.setChangeAble(isPushAll);
				noticeAllSlip.setChecked(isPushAll);
				maintenancequickSwitcher.setChecked(isPushMaintenance);
				alarmquickSwitcher.setChecked(isPushAlarm);
				obdquickSwitcher.setChecked(isPushOBD);
				renewSwitcher.setChecked(isPushService);
				}
		}
		break;
		// Fills SysModel.fenceBean from the fence-detail reply. Flag 5 marks the fence as off, and
		// other flags change nothing.
		case SysConst.CONNECTION_TYPE_FENCE_DATA:	
		{
			JSONObject jso =null;
			try{
				jso =new JSONObject(result);
			}catch(Exception e)
			{
				e.printStackTrace();
				Log.e("seg", "电子围栏数据未获取到");
				return;
			}
			try {
				if(jso.getInt("flag") ==0)
				{
					SysModel.isFenceOn = true;
					JSONObject dataObj = jso.getJSONObject("data");
					// Converted to integer micro-degrees, the same form used by uploadFenceState.
					int lontiE6 =(int) (dataObj.getDouble("lon")*1E6);
					int latiE6 = (int)(dataObj.getDouble("lat")*1E6);
					int radiu =0; 
					try{
					 radiu=dataObj.getInt("radius");
					}catch(Exception e)
					{
						e.printStackTrace();
						// If radius is missing or not an integer, 500 is used.
						radiu = 500;
					}
					SysModel.fenceBean = new FenceBean(lontiE6,latiE6,radiu);
					return;
				}else if(jso.getInt("flag") ==5)
				{
					SysModel.isFenceOn = false;
					return;
				}
			}catch (Exception e) {
				e.printStackTrace();
				return;
			}
		}
		break;
		}
		
	}
	/**
	 * Any exception while starting the request, such as from getSelectedVehicleBean, is caught,
	 * and the fence details stay unfetched.
	 */
	private void queryFenceData(){
		try{
			NetRequestTools.queryFenceDetail(this, this, false, SysModel.getSelectedVehicleBean().getVehicleId());
		}catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	/**
	 * These IConnection callbacks have no use on this screen and return 0 without acting.
	 */
	@Override
	public int thirdpartyConectResult(String result) {
		return 0;
	}
	@Override
	public int containFileUploadConectResult(String result) {
		return 0;
	}
	@Override
	public int getCarHistroyResultArrive(String result,int queryType) {
		return 0;
	}
	@Override
	public int getCarHistroyStepResultArrive(String result,
			Car bean) {
		return 0;
	}
	@Override
	public int sendCarCommadeResultArrive(String result) {
		return 0;
	}
	/**
	 * Message codes posted by PushSettingUploadThread. Being negative keeps them apart from
	 * ordinary small what values.
	 */
	private final int SHOW_PROGRESS_BAR =-10001;
	private final int HIDE_PROGRESS_BAR =-10002;
	/**
	 * Created when the activity is constructed, so it runs on that thread's looper and the
	 * progress dialog is shown and closed there.
	 */
	Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what)
			{
			case SHOW_PROGRESS_BAR:
				String progressMessage = null;
				try{
					progressMessage = (String)msg.obj;
				}catch(Exception e)
				{
					e.printStackTrace();
				}
				// Upload messages carry no obj, so the default progress text is always used for
				// them.
				if(TextUtils.isEmpty(progressMessage))
					progressMessage = "正在处理...";
				ProgressManager.showProgress(SettingNotiAct.this,progressMessage);
				break;
			case HIDE_PROGRESS_BAR:
				ProgressManager.closeProgress();
				break;
			}
		}
	};
}
