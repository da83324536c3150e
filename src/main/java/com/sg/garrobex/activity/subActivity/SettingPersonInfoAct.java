/*
 * Shows and edits the current user's profile for the selected vehicle: name, sex, SIM number,
 * license date, license class and signature. onCreate fills the views from the cached user through
 * initItemValue. It then sends one of two query requests, chosen by SysModel.isDaPingTai. The
 * reply comes back through commonConectResult and parseUserInfo, and initItemValue runs again. All
 * edits go only into the TextViews, through a full-screen popup editor, a list dialog or a date
 * picker. The submit button validates those views in uploadEditedInfo and sends a modify request.
 * Only after a successful reply does updateAppData copy the view text into the cached UserBean.
 */
package com.sg.garrobex.activity.subActivity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputFilter.LengthFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sg.garrobex.R;
import com.sg.garrobex.activity.BaseActivity;
import com.sg.garrobex.appengine.sys.SysConst;
import com.sg.garrobex.appengine.sys.SysModel;
import com.sg.garrobex.bean.Car;
import com.sg.garrobex.bean.UserBean;
import com.sg.garrobex.bean.VehicleListItemBean;
import com.sg.garrobex.inf.IConnection;
import com.sg.garrobex.tools.CommonTool;
import com.sg.garrobex.tools.NetRequestTools;
import com.sg.garrobex.view.ProgressManager;
import com.sg.garrobex.view.ToastManager;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingPersonInfoAct extends BaseActivity implements OnClickListener, IConnection {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_person_layout);
		initContentView();
		// Without a selected vehicle no query is sent, but the views already show cached values
		// because initContentView ran first.
		VehicleListItemBean vb = SysModel.getSelectedVehicleBean();
		if (vb == null) {
			CommonTool.showAlertMessage(this, "提示", "很抱歉，暂未获取到车辆信息，不能继续车辆信息设置");
			return;
		}
		// The vehicle bean supplies both ids. The flag that picks the query request here is the
		// same one that hid rows in initContentView.
		String userGuid = SysModel.getSelectedVehicleBean().getCustomerId();
		String vehicleId = SysModel.getSelectedVehicleBean().getVehicleId();
		if (SysModel.isDaPingTai) {
			NetRequestTools.queryCustomerInfo(this, this, userGuid);
		} else {
			NetRequestTools.iceUserInfoQuery(this, this, userGuid, vehicleId);
		}
	}

	/**
	 * These views are the only edit buffer. Every editor writes into them, and uploadEditedInfo
	 * and updateAppData read back from them.
	 */
	TextView userNameTv, simValueTv;
	TextView sexualTv, driverLicenseDateTv, carTypeTv, signatureTv;
	Button submitButn;

	private void initContentView() {
		this.findViewById(R.id.title_back_butn).setOnClickListener(this);
		((TextView) this.findViewById(R.id.title_center_tv)).setText("个人设置");
		this.findViewById(R.id.title_right_img_butn).setVisibility(View.GONE);

		userNameTv = (TextView) this.findViewById(R.id.user_name_value_tv);
		simValueTv = (TextView) this.findViewById(R.id.user_sim_value_tv);
		sexualTv = (TextView) this.findViewById(R.id.user_sexual_value_tv);
		driverLicenseDateTv = (TextView) this.findViewById(R.id.user_driver_license_date_tv);
		carTypeTv = (TextView) this.findViewById(R.id.user_car_type_value_tv);
		signatureTv = (TextView) this.findViewById(R.id.user_signature_value_tv);
		submitButn = (Button) this.findViewById(R.id.person_submit_butn);
		submitButn.setOnClickListener(this);
		// In this mode the drive-date and license-class rows are hidden and the SIM row is
		// disabled, so only name, sex and signature can be edited. In the other mode all six rows
		// open an editor.
		if (SysModel.isDaPingTai) {
			this.findViewById(R.id.set_drive_date).setVisibility(View.GONE);
			this.findViewById(R.id.set_license_type).setVisibility(View.GONE);
			this.findViewById(R.id.set_sim_num).setEnabled(false);
		} else {
			this.findViewById(R.id.set_sim_num).setOnClickListener(this);
			this.findViewById(R.id.set_drive_date).setOnClickListener(this);
			this.findViewById(R.id.set_license_type).setOnClickListener(this);
		}
		this.findViewById(R.id.set_user_name).setOnClickListener(this);
		this.findViewById(R.id.set_sexual).setOnClickListener(this);
		this.findViewById(R.id.set_sign).setOnClickListener(this);
		// Runs before any network reply, so the screen first shows the cached data.
		initItemValue();
	}

	/**
	 * Each read and each setText has its own try block. A null user or a null field therefore
	 * blanks only that one view and does not stop the others. The literal text "null" is also
	 * shown as empty.
	 */
	private void initItemValue() {
		UserBean ub = null;
		try {
			ub = SysModel.USERINFO.getUser();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		String userName = null;
		try {
			userName = ub.getCustomerName();
		} catch (Exception e) {
			e.printStackTrace();
		}
		String sexual = null;
		try {
			// Sex code 1 shows 男 and any other code shows 女. If ub is null, the catch falls back
			// to 男.
			if (ub.getSex() == 1) {
				sexual = "男";
			} else {
				sexual = "女";
			}
		} catch (Exception e) {
			e.printStackTrace();
			sexual = "男";
		}
		String simNum = null;
		try {
			simNum = SysModel.getSelectedVehicleBean().getCallLetter();
		} catch (Exception e) {
			e.printStackTrace();
		}
		String licenseDate = null;
		try {
			licenseDate = ub.getLicenseDate();
			// Drops a fractional-second suffix, so a value ending in "12:30:00.0" ends in
			// "12:30:00", the same shape the date picker writes.
			if(licenseDate.contains(":00.0")){
				licenseDate = licenseDate.replace(":00.0", ":00");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		String carType = null;
		try {
			carType = ub.getDriveType();
		} catch (Exception e) {
			e.printStackTrace();
		}
		String signature = null;
		try {
			signature = ub.getSignature();
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			// A null userName throws here, and the catch writes an empty string instead.
			if (userName.equals("null")) {
				userName = "";
			}
			userNameTv.setText(userName);
		} catch (Exception e) {
			userNameTv.setText("");
			e.printStackTrace();
		}
		try {
			// sexual is never null here, because both branches and the catch above assign it.
			if (sexual.equals("null")) {
				sexual = "";
			}
			sexualTv.setText(sexual);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			if (simNum.equals("null")) {
				simNum = "";
			}
			simValueTv.setText(simNum);
		} catch (Exception e) {
			e.printStackTrace();
			simValueTv.setText("");
		}
		try {
			if (licenseDate.equals("null")) {
				licenseDate = "";
			}
			driverLicenseDateTv.setText(licenseDate);
		} catch (Exception e) {
			e.printStackTrace();
			driverLicenseDateTv.setText("");
		}
		try {
			if (carType.equals("null")) {
				carType = "";
			}
			carTypeTv.setText(carType);
		} catch (Exception e) {
			e.printStackTrace();
			carTypeTv.setText("");
		}
		try {
			if (signature.equals("null")) {
				signature = "";
			}
			signatureTv.setText(signature);
		} catch (Exception e) {
			e.printStackTrace();
			signatureTv.setText("");
		}
	}

	/**
	 * 上传用户信息编辑
	 */
	private void uploadEditedInfo() {
		// Only name, sex, license date and license class are read. Signature and SIM text are not
		// part of either modify request.
		String customerName = userNameTv.getText().toString();
		String sex = sexualTv.getText().toString();
		String licenseDate = driverLicenseDateTv.getText().toString();
		String driveType = carTypeTv.getText().toString();
		// The required fields depend on the mode: name and sex only, or those two plus license
		// date and class. An empty or "null" value stops the submit with a toast.
		if (SysModel.isDaPingTai) {
			if (isEmptyOrNull(customerName) || isEmptyOrNull(sex)) {
				ToastManager.showToastInShort(SettingPersonInfoAct.this, "您还有未设置的项哦，暂时不能提交");
				return;
			}
		} else {
			if (isEmptyOrNull(customerName) || isEmptyOrNull(sex) || isEmptyOrNull(licenseDate) || isEmptyOrNull(driveType)) {
				ToastManager.showToastInShort(SettingPersonInfoAct.this, "您还有未设置的项哦，暂时不能提交");
				return;
			}
		}
		// Checked again because a missing vehicle does not close the screen in onCreate.
		if (SysModel.getSelectedVehicleBean() == null) {
			ToastManager.showToastInShort(SettingPersonInfoAct.this, "很抱歉，暂未获取到车辆信息，不能继续车辆信息设置");
			return;
		}
		String vehicleId = SysModel.getSelectedVehicleBean().getVehicleId();
		String customerId = SysModel.getSelectedVehicleBean().getCustomerId();
		if (SysModel.isDaPingTai) {
			// This request sends sex as its displayed text.
			NetRequestTools.modifyUserProfile(this, this, true, vehicleId, customerId, customerName, sex);
		} else {
			// This request sends sex as a code: 男 becomes 1 and anything else becomes 2. This
			// matches initItemValue, which shows code 1 as 男.
			int sexValue = 0;
			if (sex.equals("男")) {
				sexValue = 1;
			} else {
				sexValue = 2;
			}
			NetRequestTools.iceUserInfoModify(this, this, true, customerId, customerName, vehicleId, licenseDate, driveType, sexValue);
		}
	}

	/**
	 * True for null, for empty text, and for the literal string "null", which initItemValue also
	 * shows as empty.
	 */
	private boolean isEmptyOrNull(String con) {
		if (TextUtils.isEmpty(con) || con.equals("null")) {
			return true;
		}
		return false;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.title_back_butn:
			finish();
			break;
		case R.id.set_user_name:
			// false and 0 select the plain-text layout with no length limit.
			showEditWindow(userNameTv, false, 0);
			break;
		case R.id.set_sim_num:

			showEditWindow(simValueTv, false, 0);
			break;
		case R.id.set_sexual:

			// Type 0 lists the two sex labels.
			showSelectListDialog(0, sexualTv);
			break;
		case R.id.set_drive_date:

			showDateDialog(driverLicenseDateTv);
			break;
		case R.id.set_license_type:

			showSelectListDialog(1, carTypeTv);
			break;
		case R.id.set_sign:

			// The signature editor caps input at 50 characters through a LengthFilter.
			showEditWindow(signatureTv, false, 50);
			break;
		case R.id.person_submit_butn:

			uploadEditedInfo();
			break;
		default:
			break;
		}
	}

	/**
	 * 
	 * @param type
	 *            0 性别 ； 1 驾照照类型
	 * @param targetTv
	 */
	private void showSelectListDialog(int type, TextView targetTv) {
		// The ListView is the dialog's whole content. Tapping a row writes that label into
		// targetTv and closes the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		ListView list = new ListView(this);
		list.setBackgroundColor(Color.WHITE);
		list.setDrawingCacheBackgroundColor(getResources().getColor(android.R.color.transparent));
		ArrayList<String> items = new ArrayList<String>();
		// Any type other than 0 or 1 leaves the list empty.
		if (type == 0) {
			items.add("男");
			items.add("女");
		} else if (type == 1) {
			items.add("A1");
			items.add("A2");
			items.add("A3");
			items.add("B1");
			items.add("B2");
			items.add("C1");
			items.add("C2");
			items.add("C3");
		}
		AlertListAdapter mAdapter = new AlertListAdapter(items);
		list.setAdapter(mAdapter);
		builder.setView(list);
		AlertDialog alertDialog = builder.create();
		// The item listener needs the dialog to dismiss it, so it is attached after create() and
		// before show().
		ListItemSelect itemSelect = new ListItemSelect(alertDialog, targetTv);
		list.setOnItemClickListener(itemSelect);
		alertDialog.show();
	}

	/**
	 * Always opens at today's date, whatever the view shows. DatePickCallBack writes the result as
	 * yyyy-MM-dd 00:00:00.
	 */
	private void showDateDialog(TextView targetTv) {
		DatePickCallBack callBack = new DatePickCallBack(targetTv);
		Calendar calendar = Calendar.getInstance();
		final DatePickerDialog datePickerDialog = new DatePickerDialog(this, callBack, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
		datePickerDialog.show();
	}

	/**
	 * 展示统一编辑输入框
	 * 
	 * @param targetTv
	 * @param isNum
	 *            是否数字输入
	 * @param limitNum
	 *            0 不限制
	 */
	private void showEditWindow(TextView targetTv, boolean isNum, int limitNum) {
		// Both layouts must contain input_edt, title_back_butn, title_right_butn, title_center_tv
		// and title_right_img_butn, because the code below looks them up without checks.
		View samplePopView = null;
		if (isNum) {
			samplePopView = LayoutInflater.from(this).inflate(R.layout.setting_edt_numformat_layout, null);
		} else {
			samplePopView = LayoutInflater.from(this).inflate(R.layout.setting_edit_layout, null);
		}

		// Passing true makes the popup focusable, so the EditText can take keyboard input.
		final PopupWindow popWindow = new PopupWindow(samplePopView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		popWindow.setAnimationStyle(R.style.popwindow_anim_horizontal_stype);
		ColorDrawable bg = new ColorDrawable();
		popWindow.setBackgroundDrawable(bg);
		EditText contentEdt = (EditText) samplePopView.findViewById(R.id.input_edt);
		// limitNum 0 or below adds no filter.
		if (limitNum > 0) {
			InputFilter[] filters = { new LengthFilter(limitNum) };
			contentEdt.setFilters(filters);
		}
		// Starts from the field's current text, so the user edits the existing value.
		contentEdt.setText(targetTv.getText());
		PopClickListener popClickListener = new PopClickListener(popWindow, contentEdt, targetTv);
		samplePopView.findViewById(R.id.title_back_butn).setOnClickListener(popClickListener);
		Button rightButn = (Button) samplePopView.findViewById(R.id.title_right_butn);
		rightButn.setVisibility(View.VISIBLE);
		rightButn.setText("完成");
		rightButn.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		rightButn.setOnClickListener(popClickListener);

		((TextView) samplePopView.findViewById(R.id.title_center_tv)).setText("编辑");
		samplePopView.findViewById(R.id.title_right_img_butn).setVisibility(View.GONE);
		// 弹窗置于状态栏下方，高度为可见区域高度
		Rect frame = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		int statusBarHeight = frame.top;
		// Replaces the MATCH_PARENT height given to the constructor with the visible frame height.
		popWindow.setHeight(frame.height());
		popWindow.showAtLocation(getWindow().getDecorView(), Gravity.TOP, 0, statusBarHeight);
	}

	/**
	 * Back dismisses the popup with no change. 完成 dismisses it and copies the trimmed input into
	 * the target view.
	 */
	class PopClickListener implements OnClickListener {
		private PopupWindow popWindow;
		private TextView targetTv;
		private EditText contentEdt;

		public PopClickListener(PopupWindow popWindow, EditText contentEdt, TextView targetTv) {
			this.popWindow = popWindow;
			this.contentEdt = contentEdt;
			this.targetTv = targetTv;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.title_back_butn:
				popWindow.dismiss();
				break;
			case R.id.title_right_butn:
				popWindow.dismiss();
				String edtContent = contentEdt.getText().toString().trim();
				// Blank or whitespace-only input keeps the old value, so this editor cannot clear
				// a field.
				if (!TextUtils.isEmpty(edtContent)) {
					this.targetTv.setText(edtContent);
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Reads the tapped label from the adapter rather than from the row view.
	 */
	private class ListItemSelect implements OnItemClickListener {
		private AlertDialog alertDialog;
		private TextView targetTv;

		public ListItemSelect(AlertDialog alertDialog, TextView targetTv) {
			this.alertDialog = alertDialog;
			this.targetTv = targetTv;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			AlertListAdapter mAdapter = (AlertListAdapter) parent.getAdapter();
			String typeName = mAdapter.getItem(position);
			targetTv.setText(typeName);
			alertDialog.dismiss();
		}
	}

	/**
	 * Backs the selection list with plain strings. getItem returns String, so ListItemSelect can
	 * use it without a cast.
	 */
	private class AlertListAdapter extends BaseAdapter {
		private ArrayList<String> items;

		public AlertListAdapter(ArrayList<String> items) {
			this.items = items;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public String getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Builds a fresh TextView for every row and does not reuse convertView.
			TextView tv = new TextView(SettingPersonInfoAct.this);
			tv.setTextColor(Color.rgb(65, 65, 65));
			tv.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
			tv.setPadding(10, 15, 15, 15);
			tv.setText(this.getItem(position));
			tv.setTextSize(17);
			return tv;
		}

	}

	private class DatePickCallBack implements OnDateSetListener {
		// 显示所选日期的控件
		private TextView targetTV;

		public DatePickCallBack(TextView targetTV) {
			this.targetTV = targetTV;
		}

		@Override
		public void onDateSet(DatePicker dp, int year, int month, int day) {
			StringBuffer sbBuffer = new StringBuffer();
			sbBuffer.append(year + "-");
			String month01 = month + 1 + "";
			if (month01.length() < 2)
				month01 = "0" + month01;
			sbBuffer.append(month01 + "-");
			String day01 = day + "";
			if (day01.length() < 2)
				day01 = "0" + day01;
			sbBuffer.append(day01);
			sbBuffer.append(" ");
			sbBuffer.append("00:00:00");
			targetTV.setText(sbBuffer);
		}
	}

	/**
	 * These IConnection callbacks do nothing on this screen and return 0. Replies are handled in
	 * commonConectResult(String, int).
	 */
	@Override
	public int loginResultArrive(String v, Object loginInfo) {
		return 0;
	}

	@Override
	public int commonConectResult(String result) {

		return 0;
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
	public void commonConectResult(String result, int mID) {
		// Closes the progress indicator for every reply id before dispatching.
		ProgressManager.closeProgress();
		switch (mID) {
		// Replies CONNECTION_MODIFY_USER_INFO_REQUEST and ICE_MODIFY_USER_INFO are handled
		// identically. After a successful result, the on-screen values are copied into the
		// cached user.
		case SysConst.CONNECTION_MODIFY_USER_INFO_REQUEST:// 修改用户信息结果
			ProgressManager.closeProgress();
			if (NetRequestTools.parseNetWorkResultFlag(this, result, true)) {
				ToastManager.showToastInShort(this, "修改成功");
				updateAppData();
			}
			break;
		case SysConst.ICE_MODIFY_USER_INFO:// 修改用户信息结果

			ProgressManager.closeProgress();
			if (NetRequestTools.parseNetWorkResultFlag(this, result, true)) {
				ToastManager.showToastInShort(this, "修改成功");
				updateAppData();
			}

			break;
		// Both query ids go to the same parser, whichever mode sent the request.
		case SysConst.CONNECTION_USER_INFO_QUERY:
			parseUserInfo(result);
			break;
		case SysConst.ICE_QUERY_USER_INFO:
			parseUserInfo(result);
			break;
		default:
			break;
		}
	}

	/**
	 * A null data object means the reply could not be read, and a toast is shown. Otherwise
	 * customerName and sex from the reply are merged into the cached user, and all views are
	 * redrawn. An empty name keeps the cached one, and a missing key skips only that field.
	 */
	public void parseUserInfo(String result) {
		JSONObject dataObj = NetRequestTools.parseNetWorkResultInfo(this, result, true);
		if (dataObj == null) {
			ToastManager.showToastInShort(SettingPersonInfoAct.this, "获取用户信息失败");
			return;
		}
		UserBean ub = null;
		try {
			ub = SysModel.USERINFO.getUser();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		try {
			dataObj.getString("customerId");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			String userName = dataObj.getString("customerName");
			if (!TextUtils.isEmpty(userName)) {
				ub.setCustomerName(userName);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		try {
			int sex = dataObj.getInt("sex");
			ub.setSex(sex);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		initItemValue();
	}

	/**
	 * Copies the view text into the cached user so initItemValue shows the saved values next time.
	 * Sex is stored as 1 for 男 and 2 otherwise. Outside isDaPingTai mode, SIM, license date, class
	 * and signature are also copied, and the SIM goes into the selected vehicle bean.
	 */
	private void updateAppData() {
		UserBean ub = null;
		try {
			ub = SysModel.USERINFO.getUser();
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		try {
			ub.setCustomerName(userNameTv.getText().toString());
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		try {
			if (sexualTv.getText().toString().equals("男")) {
				ub.setSex(1);
			} else {
				ub.setSex(2);
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		if (!SysModel.isDaPingTai) {
			try {
				SysModel.getSelectedVehicleBean().setCallLetter(simValueTv.getText().toString());
			} catch (Exception e1) {
				e1.printStackTrace();
			}

			try {
				ub.setLicenseDate(driverLicenseDateTv.getText().toString());
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			try {
				ub.setDriveType(carTypeTv.getText().toString());
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			try {
				ub.setSignature(signatureTv.getText().toString());
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	}

	@Override
	public int getCarHistroyResultArrive(String result, int type) {
		return 0;
	}

	@Override
	public int sendCarCommadeResultArrive(String result) {
		return 0;
	}

	@Override
	public int getCarHistroyStepResultArrive(String result, Car bean) {
		return 0;
	}
}
