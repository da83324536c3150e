/*
 * Shows a booking dialog for the selected vehicle, set up as either a maintenance or a repair
 * appointment by an intent extra. onCreate wires the views, sets the title from the type and
 * preselects an appointment time, which is kept in currCalendar and replaced whenever the date
 * picker returns. On confirm the time is checked against the current time and sent with the note
 * through NetRequestTools, with this activity as the IConnection callback. A progress indicator
 * stays up until commonConectResult closes it and reads the reply's flag to decide between
 * finishing and reporting failure.
 */
package com.sg.garrobex.activity.subActivity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.sg.garrobex.R;
import com.sg.garrobex.activity.BaseActivity;
import com.sg.garrobex.appengine.sys.SysModel;
import com.sg.garrobex.bean.Car;
import com.sg.garrobex.inf.IConnection;
import com.sg.garrobex.tools.NetRequestTools;
import com.sg.garrobex.tools.SysInfoTool;
import com.sg.garrobex.view.ProgressManager;
import com.sg.garrobex.view.ToastManager;
import com.sg.garrobex.view.datepicker.DatePickDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

public class MaintainAndOBDOrderDialogActivity extends BaseActivity implements View.OnClickListener, IConnection{

	/**
	 * Values of DIALOG_EXSTRA, which are also passed on as the request type when sending.
	 */
	public static final int DIALOG_TYPE_MAINTAIN 				= 1;
	public static final int DIALOG_TYPE_OBD 					= 2;
	public static final String DIALOG_EXSTRA					= "dialog_type_extra";
	
	//保养or 维修
	private int DIALOG_TYPE;
	
	TextView dialogTitle;
	TextView appintTimeTv;
	EditText appointNote;
	
	View cancelButn,
		 confirmButn;
	
	/**
	 * Appointment time that is sent on confirm; first set by intAppointTime, then replaced by each
	 * date picker result.
	 */
	private Calendar currCalendar = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.maintain_and_obd_order_dialog_layout);
		
		dialogTitle = (TextView)findViewById(R.id.car_custome_appoint_service);
		appintTimeTv = (TextView)findViewById(R.id.appint_time);
		appointNote = (EditText)findViewById(R.id.appint_noti);
		cancelButn	= findViewById(R.id.order_cancel);
		confirmButn = findViewById(R.id.order_send);
		
		appintTimeTv.setOnClickListener(this);
		cancelButn.setOnClickListener(this);
		confirmButn.setOnClickListener(this);
		
		initContentType();
		intAppointTime();
	}
	
	/**设置预约时间，默认是一天后十点钟*/
	public void intAppointTime(){
		currCalendar = Calendar.getInstance();
		currCalendar.add(Calendar.DATE, 1);
		//将这个日期的时间设置为0
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		try {
			// Formatting to a date-only string and parsing it back drops the time of day. For
			// example, at 15:30 the calendar becomes midnight of the next day, and adding 10 hours
			// then gives 10:00:00. If parsing fails, the calendar keeps tomorrow at the current
			// time.
			Date nextDay = sdf.parse( sdf.format(currCalendar.getTime()) );
			currCalendar.setTime(nextDay);
			currCalendar.add(Calendar.HOUR, 10);
		} catch (Exception e) {
			e.printStackTrace(); 
		}
		setAppointTimeTxt(currCalendar);
	}
	
	private void initContentType(){
		// A missing extra defaults to maintenance, and any value other than 1 gets the repair
		// title.
		DIALOG_TYPE = getIntent().getIntExtra(DIALOG_EXSTRA, DIALOG_TYPE_MAINTAIN);
		if (DIALOG_TYPE == DIALOG_TYPE_MAINTAIN) {
			dialogTitle.setText("保养预约");
		} else {
			dialogTitle.setText("维修预约");
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// The Flurry session is bound to onStart/onStop so that events logged while the dialog is
		// visible fall inside a session.
		SysInfoTool.startFlurrySession(this);
	}

	@Override protected void onStop() {
		super.onStop();
		SysInfoTool.stopFlurrySession(this);
	}
	
	public void setAppointTimeTxt(Calendar calendar){
		SimpleDateFormat sFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String request = sFormat.format(calendar.getTime());
		appintTimeTv.setText(request);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//日期设置
		case R.id.appint_time:
			showDatePickDialog();
			break;
		case R.id.order_cancel:
			finish();
			break;
		case R.id.order_send:
			Calendar calendar = Calendar.getInstance();
			if	(currCalendar == null){
				ToastManager.showToastInShort(this, "请先选择预约的时间");
				return ;
			}
			// Rejects any chosen time that is earlier than the moment confirm is pressed.
			if ( currCalendar.before( calendar )) {
				ToastManager.showToastInShort(this, "预约时间已过去");
				return ;
			}
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String timeString = simpleDateFormat.format(currCalendar.getTime());
			String appointNoteContent = null;
			try {
				appointNoteContent = appointNote.getText().toString();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The first this is the context and the second is the IConnection that later receives
			// commonConectResult; DIALOG_TYPE tells the request which kind of appointment it is.
			NetRequestTools.sendMaintainceOrOBDAppoint(this, this, DIALOG_TYPE, SysModel.getSelectedVehicleBean().getVehicleId(), timeString, appointNoteContent);
			ProgressManager.showProgress(this,"正在发送预约信息..");
			break;
		}
	}
	
	/**显示日期选择的dialog*/
	private void showDatePickDialog(){
		DatePickDialog dialog = new DatePickDialog(this, true, false);
		dialog.setIfShowDay(true);
		dialog.setDateSetLisener(new DatePickDialog.DatePickOndismissListener() {
			@Override
			public void onDialogDismiss(Calendar calendar) {
				setAppointTimeTxt(calendar);
				// The picker's calendar object is stored as given, so later confirms use exactly
				// the time the picker returned.
				currCalendar = calendar;
			}
		});
		dialog.showDialog();
	}

	@Override
	public int loginResultArrive(String s, Object o) {
		return 0;
	}

	@Override
	public int commonConectResult(String s) {
		return 0;
	}

	@Override
	public void commonConectResult(String result, int connectType) {
		// Closes the progress indicator shown on send before the reply is handled.
		ProgressManager.closeProgress();
		Log.e("seg", result);
		parseRequestResult(result);
	}
	
	private void parseRequestResult(String result){
		JSONObject jso = null;
		try {
			jso = new JSONObject(result);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// If the reply is not valid JSON, jso stays null and getInt throws, which is caught, so
		// flag stays -1; any unparseable reply or reply without a flag counts as a failure.
		int flag = -1;
		try {
			flag = jso.getInt("flag");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if (flag == 0) {
			ToastManager.showToastInShort(this, "预约成功");
			finish();
		} else {
			// Each failure is logged as a Flurry event carrying the appointment type and the raw
			// reply.
			FlurryAgent.logEvent("预约失败,类型："+( (DIALOG_TYPE==DIALOG_TYPE_MAINTAIN)?"保养预约":"维修预约" )+"result:"+result );
			ToastManager.showToastInShort(this, "预约失败");
		}
	}

	@Override
	public int thirdpartyConectResult(String s) {
		return 0;
	}

	@Override
	public int containFileUploadConectResult(String s) {
		return 0;
	}

	@Override
	public int getCarHistroyResultArrive(String s, int pageNum) {
		return 0;
	}

	@Override
	public int sendCarCommadeResultArrive(String s) {
		return 0;
	}

	@Override
	public int getCarHistroyStepResultArrive(String s, Car ivehicle) {
		return 0;
	}

}
