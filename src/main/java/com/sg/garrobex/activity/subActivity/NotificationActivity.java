/*
 * Shows one notification passed in through intent extras, sorting it by keywords in its
 * description into an electronic fence, alarm, maintenance, vehicle-condition or other reminder,
 * and labels and wires the two action buttons to match. In fence mode the buttons either return to
 * MainActivity or post a fence-off request. Otherwise they offer a call to the service phone or
 * open the order dialog. The server reply arrives in loginResultArrive, which on success clears
 * the shared fence state in SysModel.
 */
package com.sg.garrobex.activity.subActivity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sg.garrobex.R;
import com.sg.garrobex.activity.BaseActivity;
import com.sg.garrobex.activity.MainActivity;
import com.sg.garrobex.appengine.NetworkConnectThread;
import com.sg.garrobex.appengine.sys.SysConst;
import com.sg.garrobex.appengine.sys.SysModel;
import com.sg.garrobex.bean.Car;
import com.sg.garrobex.bean.FenceBean;
import com.sg.garrobex.inf.IConnection;
import com.sg.garrobex.tools.ActivityAnimator;
import com.sg.garrobex.tools.CommonTool;
import com.sg.garrobex.view.ToastManager;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationActivity extends BaseActivity implements View.OnClickListener,IConnection{

	public static final String NOTI_EXTRA = "NOTI_EXTRA";
	public static final String NOTI_TITLE = "NOTI_TITLE";
	
	 /**
	  * Set only in initContentView and read by onClick to choose what both action buttons do; the
	  * vehicle-condition branch never sets it, so it keeps its default false there.
	  */
	 boolean isFence =false;
	 /**
	  * Runs the delayed dial action posted from the call confirmation dialog.
	  */
	 public Handler handler = new Handler();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reset the shared SysModel notification flag and info as soon as this screen is created,
		// before the layout is built.
		SysModel.IFINTENTTONOTIFICATION = false;
		SysModel.NOTIFICATION_INFO = null;
		setContentView(R.layout.notification_layout);
		initContentView();
	}
	
	private void initContentView(){
		Intent intent = getIntent();
		// NOTI_EXTRA is required: descri is used with contains() directly, with no null check.
		String descri = intent.getStringExtra(NOTI_EXTRA);
		String titleContent = intent.getStringExtra(NOTI_TITLE);
		findViewById(R.id.title_back_butn).setOnClickListener(this);
		((TextView)findViewById(R.id.title_center_tv)).setText("提醒");
		findViewById(R.id.title_progress_bar).setVisibility(View.GONE);
		TextView notiTypeTv = (TextView)findViewById(R.id.noti_type);
		TextView notiContent = (TextView)findViewById(R.id.noti_content);
		Button  notiCall = (Button) findViewById(R.id.noti_callservice);
		Button notiOrderObd = (Button) findViewById(R.id.noti_order_obd);
		notiCall.setOnClickListener(this);
		notiOrderObd.setOnClickListener(this);
		notiTypeTv.setText(titleContent);
		
		//围栏提醒
		if(descri.contains("电子围栏") ){
			notiTypeTv.setText("围栏提醒");
			isFence = true;
			notiCall.setText("稍后提醒");
			notiOrderObd.setText("不再提醒");
			
			StringBuffer sBuffer = new StringBuffer();
			String carLisence = "";
			try {
				// If the selected vehicle lookup throws, the plate stays an empty string and the
				// message is still shown without it.
				carLisence =SysModel.getSelectedVehicleBean().getPlateNo();
			} catch (Exception e) {
				 
				e.printStackTrace();
			}
			 
			sBuffer.append("您的爱车").append(carLisence).append("已越出设定的电子围栏，在您尚未关闭的情况下，我们将没小时为您提醒一次。");
			
			notiContent.setText(sBuffer.toString());
		}else{
			if (descri.contains("警情")) {
				isFence = false;
				findViewById(R.id.noti_option_view).setVisibility(View.GONE);
				notiTypeTv.setText("警情提醒");
			} else if (descri.contains("保养")) {
				isFence = false;
				findViewById(R.id.noti_option_view).setVisibility(View.GONE);
				notiTypeTv.setText("保养提醒");
			} else if (descri.contains("车况")) {
				findViewById(R.id.noti_option_view).setVisibility(View.VISIBLE);
				notiTypeTv.setText("车况提醒");
			} else {
				// An unrecognised type hides both buttons but leaves the option container in its
				// layout default state.
				notiOrderObd.setVisibility(View.GONE);
				notiCall.setVisibility(View.GONE);
			}
			notiContent.setText(descri);
		}
	}

	
 
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back_butn: {//标题栏返回按钮
			back2Main();
		}
			break;
		case R.id.noti_callservice:
		{//致电服务顾问
			
			// In fence mode this button means remind later, so it only returns to the main screen
			// and sends nothing.
			if(isFence){
				back2Main();
			}else{
				// Dashes are stripped before dialing, e.g. "0755-1234" becomes "07551234".
				String tel = SysModel.USERINFO.getDepart().getObdTel().replace("-", "");
				showTelephoneConfirmDialog(tel);
			}
		}
			break;
		case R.id.noti_order_obd:
		{//在线下单
			if(isFence){
				try {
					// Turning the fence off passes isOff 1, so uploadFenceState ignores the zero
					// coordinates and radius.
					uploadFenceState(1, 0,0, 0);
				} catch (Exception e) {
					
					e.printStackTrace();
				}
			}else{
				Intent intent = new Intent(this, MaintainAndOBDOrderDialogActivity.class);
				intent.putExtra("dialog_type_extra", MaintainAndOBDOrderDialogActivity.DIALOG_TYPE_OBD);
				startActivity(intent);
			}
		}
			break;
		default:
			break;
		}	
	}
	 
	/**
	 * Returns without sending if userId, apptype or unitNumber cannot be added; a failure on isoff
	 * or on the coordinates is only logged and the request still goes out.
	 */
	protected void uploadFenceState(int isOff,double lon,double lat,int radius){
		String url = getString(R.string.fsFenceURL);
		
		JSONObject obj = new JSONObject();
		try {
			obj.put("userId", SysModel.USERINFO.getUser().getCustomerId());
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}
		//APP类型
		try {
			obj.put("apptype", 0);
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}
		//车辆号码
		try {
			obj.put("unitNumber", SysModel.getSelectedVehicleBean().getVehicleId());
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}
		//是否关闭
		try {
			obj.put("isoff", isOff);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// Coordinates, radius and the local fence copy are only set when turning the fence on
		// (isOff 0).
		if(isOff == 0){
			try {
				obj.put("lon", lon);
			} catch (JSONException e2) {
				e2.printStackTrace();
			}
			try {
				obj.put("lat", lat);
			} catch (JSONException e2) {
				e2.printStackTrace();
			}
			try {
				obj.put("radius", radius);
			} catch (JSONException e2) {
				e2.printStackTrace();
			}
			// Degrees are scaled by one million and truncated, e.g. lon 113.1234567 becomes
			// 113123456, and the bean is stored in SysModel before the server answers.
			FenceBean fenceBean = new FenceBean((int)(1000000*lon),(int)( 1000000*lat), radius);
			SysModel.fenceBean = fenceBean;
		}
		
		String content = obj.toString();
		String fenceContent = null;
		// fenceContent stays null when closing the fence and carries the full body when opening
		// it.
		if(isOff == 0){
			fenceContent = content;
		}
		NetworkConnectThread connectThd = new NetworkConnectThread(this);
		connectThd.onPreprocess(this,SysConst.CONNECTION_TYPE_FENCE_SET_STATE,fenceContent,false);
		connectThd.execute(new String[]{
				url,
				content,
				SysModel.USERINFO.getSessionId()
		});
	}
	
	
	/**
	 * Starts MainActivity, plays the back transition and finishes this activity so it does not
	 * stay on the back stack.
	 */
	private void back2Main() {
		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
		ActivityAnimator animator = new ActivityAnimator();
		animator.stackBackAnimation(NotificationActivity.this);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is routed to back2Main and consumed; every other key falls through to the default
		// handling.
		boolean result = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: {
			back2Main();
			result = true;
		}
			break;

		default:
			result = super.onKeyDown(keyCode, event);
			break;
		}

		return result;
	}
	
	public void showTelephoneConfirmDialog(final String telNumber) {
		String message = "您是否拨打4S店的专业咨询电话?";
		final Dialog dialog = new Dialog(this, R.style.callDialogStyle);
		View v = View.inflate(this, R.layout.common_alert_dialog, null);
		dialog.setContentView(v);
		Button confirm = ((Button) v.findViewById(R.id.positiveButton));
		confirm.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				// The dial runs 500 ms after the dialog is dismissed, not at once.
				handler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						CommonTool.doDialAction(NotificationActivity.this,
								telNumber);
					}
				}, 500);

			}
		});
		Button cancel = ((Button) v.findViewById(R.id.cancelButton));
		cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		TextView describeTextView = (TextView) v.findViewById(R.id.describe);
		describeTextView.setText(message);
		// Touching outside the dialog dismisses it like the cancel button, without dialing.
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}
	
	@Override
	public int loginResultArrive(String result, Object request) {
		JSONObject object = null;
		try {
			object = new JSONObject(result);
		} catch (JSONException e) {
			e.printStackTrace();
			return -1;
		}
		
		int flag = -1;
		try {
			flag = object.getInt("flag");
		} catch (Exception e) {
			e.printStackTrace();
			showAlertDialog("电子围栏关闭失败，是否进入程序查看?");
			return -1;
		}
		
		if(flag == 0){
			if(request == null){
				SysModel.fenceBean = null;
				SysModel.isFenceOn = false;
				ToastManager.showToastInShort(this, "围栏已关闭");
			}
		}else{
			showAlertDialog("电子围栏关闭失败，是否进入程序查看?");
		}
		return 0;
	}
	
	/**
	 * Confirm dismisses and goes back to the main screen; cancel only dismisses and stays on this
	 * notification.
	 */
	public void showAlertDialog(String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示");
		builder.setMessage(message);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				back2Main();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	/**
	 * The remaining IConnection callbacks are not used by this screen and just return 0 or do
	 * nothing.
	 */
	@Override
	public int commonConectResult(String response) {
		return 0;
	}

	@Override
	public void commonConectResult(String result, int connectType) {
		
	}

	@Override
	public int thirdpartyConectResult(String response) {
		return 0;
	}

	@Override
	public int containFileUploadConectResult(String response) {
		return 0;
	}

	@Override
	public int getCarHistroyResultArrive(String response, int position) {
		return 0;
	}

	@Override
	public int sendCarCommadeResultArrive(String response) {
		return 0;
	}

	@Override
	public int getCarHistroyStepResultArrive(String response, Car vehicle) {
		return 0;
	}
	
	
	
}
