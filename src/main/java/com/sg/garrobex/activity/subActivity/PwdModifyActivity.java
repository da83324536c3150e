/*
 * Lets the user change either a login password or a service password, using two panels in one
 * screen. onCreate wires the click handlers and opens the selection panel. Picking an item
 * switches to the form panel and sets modifyType, which onClick reads on submit to choose the
 * local checks and the NetRequestTools request. Replies come back through the IUserSetting and
 * IConnection callbacks, which close the progress dialog and show a toast. pwdWord carries the new
 * login password from submit to the callback that saves it in the preferences.
 */
package com.sg.garrobex.activity.subActivity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.sg.garrobex.R;
import com.sg.garrobex.activity.BaseActivity;
import com.sg.garrobex.appengine.sys.SysConst;
import com.sg.garrobex.appengine.sys.SysModel;
import com.sg.garrobex.bean.Car;
import com.sg.garrobex.inf.IConnection;
import com.sg.garrobex.inf.IUserSetting;
import com.sg.garrobex.tools.CipherTool;
import com.sg.garrobex.tools.NetRequestTools;
import com.sg.garrobex.view.ProgressManager;
import com.sg.garrobex.view.ToastManager;

import java.io.UnsupportedEncodingException;

/**
 * Implements three callback interfaces, but only the password callbacks do work; the rest return 0
 * and do nothing.
 */
public class PwdModifyActivity extends BaseActivity implements
		View.OnClickListener, IUserSetting, IConnection {

	/**
	 * 0 means login password and any other value means service password; it stays 0 until
	 * showPwdModView sets it.
	 */
	private int modifyType;
	EditText currPwdEt;
	EditText newPwdEdt;
	EditText newConfirmEdt;
	/**
	 * Stays null until a login-password submit passes every check; getUserMotifyPWDResultArrive
	 * reads it to store the new password.
	 */
	String pwdWord;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pwdmodify_layout);
		findViewById(R.id.title_back_butn).setOnClickListener(this);
		findViewById(R.id.pwd_submit).setOnClickListener(this);
		findViewById(R.id.title_progress_bar).setVisibility(View.GONE);
		findViewById(R.id.title_right_img_butn).setVisibility(View.GONE);
		findViewById(R.id.pwd_mody_view).setOnClickListener(this);
		findViewById(R.id.service_pwd_mody).setOnClickListener(this);
		currPwdEt = (EditText) findViewById(R.id.pwd_curr_edt);
		newPwdEdt = (EditText) findViewById(R.id.pwd_new_edt);
		newConfirmEdt = (EditText) findViewById(R.id.pwd_new_confirm_edt);
		showPwdSelecVIew();
	}

	/**
	 * Called on every panel switch, so text typed for one password type never carries over into
	 * the other form.
	 */
	private void initEdt() {
		currPwdEt.setText("");
		newPwdEdt.setText("");
		newConfirmEdt.setText("");
	}

	private void setTitle(String title) {
		((TextView) findViewById(R.id.title_center_tv)).setText(title);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so that getIntent returns the newest one.
		setIntent(intent);
	}

	private void showPwdModView(int modifyType) {
		initEdt();
		this.modifyType = modifyType;
		String title = "";
		if (modifyType == 0) {
			title = "登录密码修改";
		} else {
			title = "服务密码修改";
		}
		setTitle(title);
		View v = findViewById(R.id.pwd_select_item_view);
		v.setVisibility(View.GONE);
		v = findViewById(R.id.modify_view);
		v.setVisibility(View.VISIBLE);
		Animation anim = AnimationUtils.loadAnimation(this,
				R.anim.slide_bottom_in);
		v.startAnimation(anim);
	}

	private void showPwdSelecVIew() {
		initEdt();
		setTitle("隐私设置");
		View itemView = findViewById(R.id.pwd_select_item_view);
		itemView.setVisibility(View.VISIBLE);
		findViewById(R.id.modify_view).setVisibility(View.GONE);
		// The service-password item is hidden unless SysModel.isDaPingTai is true, so modifyType
		// can only become 1 when that flag holds.
		if (!SysModel.isDaPingTai) {
			findViewById(R.id.service_pwd_mody).setVisibility(View.GONE);
		}
		Animation anim = AnimationUtils.loadAnimation(this,
				R.anim.slide_top_in);
		itemView.startAnimation(anim);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back_butn:
			// On the form panel, back returns to the selection panel instead of closing the
			// activity.
			if (findViewById(R.id.modify_view).getVisibility() == View.VISIBLE) {
				showPwdSelecVIew();
			} else {
				this.finish();
			}
			break;
		case R.id.pwd_mody_view:
			showPwdModView(0);
			break;
		case R.id.service_pwd_mody:
			showPwdModView(1);
			break;
		case R.id.pwd_submit:
			String oldPwd = currPwdEt.getText().toString();
			// Spaces are removed from the new and confirm values but not from the old one, so "ab
			// c" is checked and sent as "abc".
			String newPwd = newPwdEdt.getText().toString().replace(" ", "");
			String confirmPwd = newConfirmEdt.getText().toString()
					.replace(" ", "");
			// This rejects the submit when any of the three fields is empty; only a fully filled
			// form goes on to the later checks.
			if (TextUtils.isEmpty(oldPwd) || TextUtils.isEmpty(newPwd)
					|| TextUtils.isEmpty(confirmPwd)) {
				ToastManager.showToastInShort(v.getContext(), "请添加完整的密码信息");
				return;
			}
			if (!newPwd.equals(confirmPwd)) {
				ToastManager.showToastInShort(v.getContext(),
						"两次输入新密码不一致，请重新输入");
				return;
			}
			if (newPwd.equals(oldPwd)) {
				ToastManager.showToastInShort(v.getContext(), "新密码不能和旧密码一样哦");
				return;
			}
			if (modifyType == 0) {
				SharedPreferences shareValue = getSharedPreferences(
						"PREFERENCE",
						MODE_PRIVATE);
				// The stored password is read with spaces stripped; if decoding throws, the
				// comparison below uses the still-encoded value.
				String pwd = shareValue.getString(
						"PASSWORD", "").replace(" ", "");
				try {
					pwd = CipherTool.getOriginStringForPerference(pwd);
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
				}
				if (oldPwd.equals(pwd)) {
					// 先判断两次输入是否一致，再判断新密码长度
					if (newPwd.equals(confirmPwd)) {
						if (newPwd.length() < 1) {
							ToastManager.showToastInLong(this, "新密码太短");
							return;
						}
						// The limit is 17 characters: a new password of 17 characters is accepted
						// and one of 18 is rejected.
						if (newPwd.length() > 17) {
							ToastManager.showToastInLong(this, "新密码太长");
							return;
						}
						// The dialog opens before the user lookup, so each failure branch below
						// must close it again before returning.
						ProgressManager.showProgress(this, "正在修改您的密码");
						// Saved before the request is sent so the result callback can store the
						// same value.
						pwdWord = newPwd;
						if (SysModel.isDaPingTai) {
							String userId = "";
							try {
								// Any exception while getting the user or its id is caught here,
								// and the request is not sent.
								userId = SysModel.USERINFO.getUser().getOpid();
							} catch (Exception e) {
								e.printStackTrace();
								ToastManager.showToastInShort(this, "未获取到用户信息，请尝试重新登录后操作");
								ProgressManager.closeProgress();
								return;
							}
							NetRequestTools.sendModifyPwdCommand(this, this, userId,
									newPwd, oldPwd);
						} else {
							String opid = SysModel.USERINFO.getUser().getCustomerId();
							if(opid == null) {
								ToastManager.showToastInShort(this, "未获取到用户信息，请尝试重新登录后操作");
								ProgressManager.closeProgress();
								return;
							}
							NetRequestTools.icePwdModify(this, this,opid, oldPwd, newPwd);
						}
					} else {
						ToastManager.showToastInLong(this, "新密码前后两次输入不一致哦。");
					}
				} else {
					ToastManager.showToastInLong(this, "当前密码不正确");
				}
			} else {
				// The service password path skips the stored-password comparison and opens no
				// progress dialog; it only needs the customer id.
				String customeId;
				try {
					customeId = SysModel.USERINFO
							.getUser().getCustomerId();
				} catch (Exception e) {
					e.printStackTrace();
					ToastManager.showToastInShort(this, "未获取到用户信息，请尝试重新登录后操作");
					return;
				}
				NetRequestTools.modifyServicePwdProfile(this, this, customeId, oldPwd, newPwd);
			}
			break;
		default:
			break;
		}

	}

	@Override
	public int getUserMotifyPWDResultArrive(String result,
											Object requestObject, boolean isneedtowait) {
		// The dialog is closed first, whatever the reply says.
		ProgressManager.closeProgress();
		boolean modifyFlag = NetRequestTools
				.parseNetWorkResultFlag(this, result, true);
		if (modifyFlag) {
			SharedPreferences shareValue = getSharedPreferences(
					"PREFERENCE",
					MODE_PRIVATE);
			SharedPreferences.Editor edit = shareValue.edit();
			try {
				// Stores the new password in encoded form so the next login-password change is
				// checked against it. If encoding throws, neither put runs and commit writes
				// nothing.
				edit.putString("PASSWORD",
						CipherTool.getCipherStringForPerference(pwdWord));
				edit.putBoolean(
						"PASSWORD_MODIFY_FLAGPASSWORD", true);
			} catch (Exception e) {
				Log.e("", e.getMessage());
			}
			edit.commit();
			ToastManager.showToastInLong(this, "密码修改成功");
			// Going back to the selection panel also clears the form through initEdt.
			showPwdSelecVIew();
		}
		return 0;
	}

	@Override
	public int loginResultArrive(String result, Object request) {
		return 0;
	}

	@Override
	public int commonConectResult(String result) {
		return 0;
	}

	@Override
	public void commonConectResult(String result, int connectType) {
		// The dialog is closed for every connectType, including the ones the switch ignores.
		ProgressManager.closeProgress();
		// Only connectType CONNECTION_MODIFY_SERVICE_PWD_REQUEST and ICE_MODIFY_PWD are handled;
		// other types just close the progress dialog.
		switch (connectType) {
			case SysConst.CONNECTION_MODIFY_SERVICE_PWD_REQUEST:
				boolean backFlag = NetRequestTools.parseNetWorkResultFlag(this, result, true);
				if(backFlag) {
					ToastManager.showToastInShort(this, "服务密码修改成功");
				}
				break;
			case SysConst.ICE_MODIFY_PWD:
				// This reply is parsed with parseModifyServicePwdProfile rather than
				// parseNetWorkResultFlag, and success only shows a toast.
				boolean modified = NetRequestTools.parseModifyServicePwdProfile(result, this);
				if(modified) {
					ToastManager.showToastInShort(this, "密码修改成功");
				}
				break;
			default:
				break;
		}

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
	public int getCarHistroyResultArrive(String result, int position) {
		return 0;
	}

	@Override
	public int sendCarCommadeResultArrive(String result) {
		return 0;
	}

	@Override
	public int getCarHistroyStepResultArrive(String result, Car vehicle) {
		return 0;
	}

	@Override
	public void getUserServicePwdModifyArrive(String result,
			Object requestObject, boolean isneedtowait) {
		// Same handling as the CONNECTION_MODIFY_SERVICE_PWD_REQUEST case in commonConectResult:
		// close the dialog and show a toast on success.
		ProgressManager.closeProgress();
		boolean backFlag = NetRequestTools.parseNetWorkResultFlag(this, result, true);
		if(backFlag) {
			ToastManager.showToastInShort(this, "服务密码修改成功");
		}
		
	}

}
