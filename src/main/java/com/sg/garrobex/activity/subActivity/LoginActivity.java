/*
 * Runs the login screen: onCreate fills the name, password and two checkboxes from the private
 * "PREFERENCE" store, and the button handler or the guest link calls login, which sends the
 * request through NetRequestTools with this activity as the IConnection callback. The reply comes
 * back through loginResultArrive into loginConnResultProcess, which either shows the failure
 * reason or saves preferences, persists SysModel.USERINFO and opens the main or notification
 * screen. The isLoging and imwaiting flags are shared between these steps and onResume. The
 * currCount/tempCount pair lets a reply arrive after the user has cancelled the wait dialog and
 * still be dropped.
 */
package com.sg.garrobex.activity.subActivity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.CharacterStyle;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.flurry.android.FlurryAgent;
import com.sg.garrobex.R;
import com.sg.garrobex.activity.BaseActivity;
import com.sg.garrobex.activity.MainActivity;
import com.sg.garrobex.activity.QuitActivity;
import com.sg.garrobex.appengine.SysApp;
import com.sg.garrobex.appengine.SysManager;
import com.sg.garrobex.appengine.sys.SysModel;
import com.sg.garrobex.bean.Car;
import com.sg.garrobex.dialog.WaitDialog;
import com.sg.garrobex.inf.IConnection;
import com.sg.garrobex.tools.ActivityAnimator;
import com.sg.garrobex.tools.CipherTool;
import com.sg.garrobex.tools.CommonTool;
import com.sg.garrobex.tools.NetRequestTools;
import com.sg.garrobex.view.ProgressManager;
import com.sg.garrobex.view.ToastManager;

import java.io.UnsupportedEncodingException;
import java.util.Date;

/**
 * 登录页面activity<br>
 * <b>功能：</b>管理登录交互<br>
 */
public class LoginActivity extends BaseActivity implements IConnection{
	/**
	 * Tag used by the Log.e calls when decoding or encoding the stored password fails.
	 */
	private static final String CLASS_NAME = "loginActivity";
	
	/*
	 * 登录按钮
	 */
	private Button loginBtn;
	
	private EditText userNameInput;
	
	private EditText pwdInput;
	
	/**
	 * Restored from REMIND_USER_INFO and written back on a successful login; when checked, the
	 * stored password is refilled on the next onCreate.
	 */
	CheckBox savePwdChckBox;
	
	/**
	 * Restored from AUTO_LOGIN and saved back on success; this class only reads and stores the
	 * flag.
	 */
	CheckBox autoLoginCheckBox;

	/**
	 * Assigned in loginConnResultProcess to either the NotificationActivity intent or the
	 * MainActivity intent.
	 */
	Intent mainIntent;
	
	/**
	 * Kept as a field because showFindPwdWindow anchors the popup to this root view.
	 */
	private View contentView;
	
	/**
	 * Guest credentials used by the mock_login link; they are typed into the fields so the success
	 * path saves them like entered ones.
	 */
	private final String mockUserName = "guest";
	
	private final String mockUserPwd = "123456";
	
	/* ************************************************ */
	/* ****************** Activity life ***************** */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, since Android rejects window feature requests once
		// content has been added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		/*
		 * 初始化各个资源
		 */
		contentView = LayoutInflater.from(this).inflate(
				R.layout.login_layout,
				null);
		
		this.setContentView(contentView);
		
		/*
		 * 初始化登录界面各个对象
		 */
		SharedPreferences shareValue = getSharedPreferences("PREFERENCE",
				MODE_PRIVATE);
		// Declared outside the block because it is used again after the block to decide whether to
		// refill the password.
		boolean iSaveUserInfo;

		{
		loginBtn = (Button) this.findViewById(R.id.loginBtn);
		// The button is set to one third of the width stored in SysModel.width.
		loginBtn.setWidth(SysModel.width/3);
		userNameInput = (EditText) this.findViewById(R.id.userNameEditText);
		pwdInput = (EditText) this.findViewById(R.id.pwdEditText);
		
		SpannableStringBuilder spannable = new SpannableStringBuilder(" 忘记密码？");
		CharacterStyle span = new UnderlineSpan();
		
		String text= "先体验下？";
		SpannableStringBuilder tempSpannable = new SpannableStringBuilder(text);
		CharacterStyle tempspan = new UnderlineSpan();
		int lenght = text.length();
		tempSpannable.setSpan(tempspan, 0, lenght, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		iSaveUserInfo = shareValue.getBoolean(
				"REMIND_USER_INFO", false);
		savePwdChckBox = (CheckBox) findViewById(R.id.savePwdChkBox);
		savePwdChckBox.setChecked(iSaveUserInfo);
		
		// The empty default leaves the name field blank when no login has been saved yet.
		String userName = shareValue.getString(
				"LOGIN_NAME", "");
		
		userNameInput.setText(userName);
		
		autoLoginCheckBox = (CheckBox) findViewById(R.id.autoLoginCheckBox);
		
			this.findViewById(R.id.forget_pwd).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					showFindPwdWindow();
				}
			});

			// Calls login directly and skips the imwaiting check that loginBtnClickHandler
			// applies.
			this.findViewById(R.id.mock_login).setOnClickListener(new View.OnClickListener() {
			
				@Override
				public void onClick(View v) {
					userNameInput.setText(mockUserName);
					pwdInput.setText(mockUserPwd);
					login(mockUserName, mockUserPwd);
				}
			});
		}
			
		boolean isAutoLogin = shareValue.getBoolean(
				"AUTO_LOGIN", false);
		autoLoginCheckBox.setChecked(isAutoLogin);
		
		// The password is refilled only when saving is enabled and PASSWORD_MODIFY_FLAGPASSWORD is
		// not set; addPerference resets that flag to false on each successful login.
		if (iSaveUserInfo && !shareValue.getBoolean(
				"PASSWORD_MODIFY_FLAGPASSWORD", false)) {
			String pwd = shareValue.getString(
					"PASSWORD", "");

			try {
				pwdInput.setText(CipherTool.getOriginStringForPerference(pwd));
			} catch (UnsupportedEncodingException e) {
				// On a decode failure the error is logged and the password field stays empty.
				Log.e(CLASS_NAME, e.getMessage());
			}
		}

	}
	
	/**
	 * Set to true once the popup is shown and back to false by its dismiss listener; while it is
	 * true, onKeyDown consumes every key.
	 */
	private boolean isPopwindowShowing = false;
	
	/**
	 * 弹出popwindow选择找回密码的方式
	 */
	protected void showFindPwdWindow() {
		
		// Both dimensions are FILL_PARENT, so the popup window spans the whole screen.
		View  popView = LayoutInflater.from(this).inflate(
		R.layout.loging_pwd_forget_pop_layout, null);
		
		final PopupWindow popWindow = 
				new PopupWindow(popView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		
		// A single listener serves all three buttons and tells them apart by view id.
		PopWindowClickListener clickListener =
				new PopWindowClickListener(popWindow);
		
		popView.findViewById(R.id.pwd_find_by_msg).setOnClickListener(clickListener);
		popView.findViewById(R.id.pwd_find_by_email).setOnClickListener(clickListener);
		popView.findViewById(R.id.pwd_cancel).setOnClickListener(clickListener);
		
		popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			
			@Override
			public void onDismiss() {
				isPopwindowShowing = false;
			}
		});
		
		popWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
		popWindow.setAnimationStyle(R.style.pwdPopAnimStyle);
		isPopwindowShowing = true;
		
		// Setting a non-null background lets PopupWindow handle outside touches and back; update()
		// applies the properties changed after showAtLocation.
		popWindow.setBackgroundDrawable(new ColorDrawable());
		
		popWindow.update();
	}
	
	/**
	 * Handles the three popup buttons and keeps the popup so it can dismiss it.
	 */
	class PopWindowClickListener implements View.OnClickListener{

		PopupWindow popWindow;
		
		public PopWindowClickListener(PopupWindow popWindow){
			this.popWindow = popWindow;
		}
		
		@Override
		public void onClick(View v) {
			
			switch (v.getId()) {
			// The message option opens PwdFindActivity in find-by-message mode and then closes the
			// popup.
			case R.id.pwd_find_by_msg:
					Intent intent = new Intent(
							LoginActivity.this,
							PwdFindActivity.class);
					intent.putExtra(PwdFindActivity.CONTENT_EXTRA_KEY, 
							PwdFindActivity.CONTENT_FIND_BY_MSG);
					doActivityIntent(intent);
					popWindow.dismiss();
				break;
			// The email option only asks whether to call customer service; the popup stays open,
			// and confirming calls CommonTool.doDialAction with a null argument.
			case R.id.pwd_find_by_email:
				AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
				builder.setTitle("提示");
				builder.setMessage("找回密码需要在客户的帮助下进行，请点击\"确定\"拨打客服电话。");
				builder.setPositiveButton("确定",new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						CommonTool.doDialAction(
								LoginActivity.this,
								null);
						dialog.dismiss();
						
					}
				});
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				// If showing the dialog throws, the exception is printed and the click does
				// nothing more.
				try {
					
					builder.create().show();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case R.id.pwd_cancel:
				popWindow.dismiss();
				break;
			}
			
		}
		
	}
	
	/**
	 * 以动画的形式开启新的activity
	 * 
	 * @param intent
	 */
	public void doActivityIntent(Intent intent) {
		// The target is started first, so a failure of the fade transition is printed without
		// undoing the launch.
		startActivity(intent);
		try {
			ActivityAnimator anim = new ActivityAnimator();
			anim.fadeAnimation(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// If a request is still in flight when the screen resumes, the button stays disabled and
		// the wait dialog is shown again.
		if (!this.isLoging) {
			// 登录按钮可用
			loginBtn.setEnabled(true);
			
		} else {
			loginBtn.setEnabled(false);
			showWaitDialog();
		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {

	}

	@Override
	public void onStart() {
		// Sets the shared request timeout to 15 * 1000 = 15000 ms on every start.
		SysModel.timeOut=15*1000;
		Intent tempIntent=this.getIntent();
		String name=tempIntent.getStringExtra("name");
		String pwd=tempIntent.getStringExtra("pwd");
		// Both extras must be non-null; since onStart runs after onCreate, they replace the saved
		// name and password.
		if(name!=null&&pwd!=null)
		{
			userNameInput.setText(name);
			pwdInput.setText(pwd);
		}
	    super.onStart();
		// An iquit extra equal to 111 makes this screen call SysManager.quitSys after starting.
		if(getIntent().getIntExtra("iquit", 0)==111)
			SysManager.quitSys(this);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}

	public Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {

			}
		}
	};
	


	int times = 0;
	/**
	 * Set while loginBtnClickHandler is inside login, so repeated clicks do not send a second
	 * request; it is cleared in login and in loginConnResultProcess.
	 */
	boolean imwaiting = false;
	
	/**
	 * True from a successful send until the reply is processed or the wait dialog is cancelled
	 * with back.
	 */
	private boolean isLoging = false;
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true swallows the key, back included, so neither the exit dialog nor super
		// sees it while the popup is up.
		if (isPopwindowShowing) {
			return isPopwindowShowing;
		}
		
		// Back asks whether to exit; "Yes" opens QuitActivity with a fade and finishes this
		// screen.
		if(keyCode == KeyEvent.KEYCODE_BACK)
        {
			 AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
             builder.setTitle("系统退出");
             builder.setMessage("亲，您是否要退出系统？");
             builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
            	 
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					Intent intent = new Intent();
					intent.setClass(LoginActivity.this, QuitActivity.class);
					doActivityIntent(intent);
					LoginActivity.this.finish();
				}
			});
             builder.setNegativeButton("否",new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
             builder.create().show();
     
             return true;
        }
		else
			return super.onKeyDown(keyCode, event);
	}

	
	
	
	/**
	 * 登录
	 * 
	 * 
	 * @param view
	 */
	public void loginBtnClickHandler(View view) {
		String userName = userNameInput.getText().toString();
		String pwd = pwdInput.getText().toString();

		// getText().toString() does not return null, so the empty checks decide; spaces are
		// stripped only in login, so a name of "  " passes here and is sent as "".
		if (userName == null || "".equals(userName) || pwd == null
				|| "".equals(pwd)) {
			ToastManager.showToastInShort(LoginActivity.this, "请输入用户名和密码");
		} else {
			if(!imwaiting)
			{
				imwaiting=true;
				login(userName, pwd);
				
			}	
		}

	}
	
	public void login(String userName, String pwd) {
		// Spaces are removed anywhere in the text, e.g. "ab c" becomes "abc", before the network
		// check and the send.
		userName=userName.replace(" ", "");
		pwd=pwd.replace(" ", "");
		boolean flag_Network_Error = CommonTool
				.checkNetworkConnection(LoginActivity.this);
		// With no connection, the settings prompt is shown and imwaiting is cleared so the button
		// can be pressed again.
		if (!flag_Network_Error) {
			settingConnect();
			imwaiting=false;
			return;
		} else {
			// Records the current generation. If the wait dialog is then cancelled, currCount
			// becomes 1 while tempCount stays 0, so loginResultArrive drops the late reply.
			tempCount = currCount;       
			int requestFlag = NetRequestTools.sendLoginCommand(
					LoginActivity.this, this, userName, pwd);

			// A return of 0 from sendLoginCommand is treated as sent: the wait dialog is shown and
			// the button stays disabled until the reply.
			if (requestFlag == 0) {
				isLoging = true;
				showWaitDialog();
				
				loginBtn.setEnabled(false);
			} else {
				isLoging = false;
				ToastManager.showToastInShort(LoginActivity.this, "请求登录失败");
				loginBtn.setEnabled(true);
			}
			
			imwaiting = false;
		}
		
	}
	
private void showWaitDialog() {
	WaitDialog dialog = ProgressManager.showProgress(LoginActivity.this,
			"信息验证中...");

	// ProgressManager may return null, in which case the dialog has no back handling.
	if (dialog != null) {
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				// Back closes the dialog, re-enables the button and advances currCount; returning
				// false leaves the key to default handling as well.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					dialog.dismiss();
					loginBtn.setEnabled(true);
					currCount++;
					isLoging = false;
				}
				return false;
			}
		});

	}
}

	
	
	/**
	 * 处理登录连接之后的信息。
	 * 
	 * @param result
	 */
	private synchronized void loginConnResultProcess(String result) {


		// The button and flags are reset before parsing, so the screen is usable again whatever
		// the result.
		loginBtn.setEnabled(true);
		imwaiting=false;
		
		boolean resultFlag = NetRequestTools.parseLoginJson(result);
		isLoging = false;
		ProgressManager.closeProgress();

		long start = System.currentTimeMillis();
		if (!resultFlag) {

			AlertDialog.Builder builder = new AlertDialog.Builder(
					LoginActivity.this);

			builder.setIcon(R.drawable.ic_launcher);
			builder.setTitle("登录错误");

			StringBuffer failReason = new StringBuffer();
			failReason.append("失败原因：");

			// The message falls back to a network-data error when USERINFO is null, and to an
			// unknown error when its error message is empty.
			if (SysModel.USERINFO == null) {
				failReason.append("网络数据异常");
			} else {
				String errMsg = SysModel.USERINFO.getErrorMsg();
				if (TextUtils.isEmpty(errMsg)) {
					failReason.append("未知异常");
				} else {
					failReason.append(errMsg);
				}
			}

			builder.setMessage(failReason);
			if (SysModel.USERINFO == null) {
				
			}
			builder.setNegativeButton("确定",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			builder.create().show();
			// The analytics event records the raw response text after the error dialog is shown.
			FlurryAgent.logEvent("用户登录失败:"+result);
		} else {
			

			boolean isAuto = autoLoginCheckBox.isChecked();
			boolean isSavePwd = savePwdChckBox.isChecked();
			

			// USERINFO keeps the space-stripped password and the name as typed, while
			// addPerference receives the password field text unstripped.
			SysModel.USERINFO.setPwd(pwdInput
					.getText().toString().replace(" ", ""));
			SysModel.USERINFO.setLoginName(userNameInput
					.getText().toString());
			addPerference(SysModel.USERINFO.getLoginName(),
					pwdInput.getText().toString(),
					CommonTool.convertDate2String(new Date()), isSavePwd,
					isAuto);
			try {
				// Throwable is caught so that a failing write does not stop navigation to the next
				// screen.
				SysApp.sysApp.Write_Data(SysModel.USERINFO);
			} catch (Throwable e) {
				e.printStackTrace();
			}

			// do flurry analysis
			FlurryAgent.setUserId(userNameInput.getText().toString());
			
			SysApp.sysApp.doLoginSuccess();
			
			// 进入主页
			mainIntent = null;

			long end1 = System.currentTimeMillis();

			System.out.println("time1:"+(end1-start));

			// The notification screen is chosen only when the flag is set and both the info and
			// the title are non-null; otherwise MainActivity opens.
			if (SysModel.IFINTENTTONOTIFICATION && SysModel.NOTIFICATION_INFO!=null && SysModel.NOTIFICATION_TITLE!=null) {
				mainIntent = new Intent(LoginActivity.this, NotificationActivity.class);
				mainIntent.putExtra("NOTI_EXTRA",SysModel.NOTIFICATION_INFO);
				mainIntent.putExtra("NOTI_TITLE",SysModel.NOTIFICATION_TITLE);
			} else {
				mainIntent = new Intent(LoginActivity.this, MainActivity.class);
			}
			
			long end = System.currentTimeMillis();
			System.out.println("start_trans"+end);
			System.out.println("time:"+(end-start));


			// The next screen is started and then this one finishes, which takes login off the
			// back stack.
			doActivityIntent(mainIntent);

			// 关闭登录页面
			finish();
		}
	}



	/**
	 * 添加用户登录信息
	 * 
	 * @param userName
	 *            登录名
	 * @param pwd
	 *            密码
	 */
	private void addPerference(String userName,
			String pwd, String dateFormat, boolean isReamind,
			boolean isAutoLogin) {
		// Writes every login setting in one commit; if encrypting the password throws, the other
		// keys are still committed without a new PASSWORD.
		SharedPreferences shareValue = getSharedPreferences("PREFERENCE",
				MODE_PRIVATE);
		SharedPreferences.Editor edit = shareValue.edit();

		edit.putBoolean("REMIND_USER_INFO", isReamind);
		edit.putString("LOGIN_NAME", userName);
		edit.putString("REMIND_USER_LOGIN_DATE", dateFormat);
		edit.putBoolean("AUTO_LOGIN", isAutoLogin);
		edit.putBoolean("PASSWORD_MODIFY_FLAGPASSWORD", false);
		try {
			edit.putString("PASSWORD",
					CipherTool.getCipherStringForPerference(pwd));
		} catch (Exception e) {
			Log.e(CLASS_NAME, e.getMessage());
		}
		edit.commit();
	}

	/**
	 * 删除用户登录信息
	 * 
	 * @param userName
	 *            登录名
	 * @param pwd
	 *            密码
	 */
	private void removePerference(String userName, String pwd,
			String dateFormat, boolean isAutoLogin) {
		SharedPreferences shareValue = getSharedPreferences("PREFERENCE",
				MODE_PRIVATE);
		SharedPreferences.Editor edit = shareValue.edit();

		edit.putBoolean("REMIND_USER_INFO", false);
		edit.putString("REMIND_NAME", userName);
		edit.putString("REMIND_USER_LOGIN_DATE", dateFormat);
		edit.putBoolean("AUTO_LOGIN", isAutoLogin);
		try {
			edit.putString("PASSWORD",
					CipherTool.getCipherStringForPerference(pwd));
		} catch (UnsupportedEncodingException e) {
			Log.e(CLASS_NAME, e.getMessage());
		}
		edit.commit();
	}

	/**
	 * "Yes" opens the wireless settings and then calls SysManager.quitSys; "No" only closes the
	 * dialog.
	 */
	private void settingConnect() {
		AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
		builder.setTitle("无可用网络连接");
		builder.setMessage("是否进行配置？");
		builder.setPositiveButton("是", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				startActivityForResult(new Intent(
						Settings.ACTION_WIRELESS_SETTINGS), 0);
				dialog.dismiss();
				SysManager.quitSys(LoginActivity.this);
			}
		});
		builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int arg1) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	/**
	 * Generation counter advanced each time the wait dialog is cancelled; tempCount holds its
	 * value at the last send.
	 */
	private int currCount = 0;
	private int tempCount = currCount;

	@Override
	public void commonConectResult(String result, int connectType) {
		switch (connectType) {
		default:
			break;
		}

	}

	/**
	 * Returns -1 and ignores the reply when the generation has changed since the send; otherwise
	 * it processes the reply and returns 0.
	 */
	@Override
	public int loginResultArrive(String result, Object requst) {
int flag = -1;
		
		if (tempCount != currCount) {
			return flag;
		} else {
			loginConnResultProcess(result);
			flag = 0;
		}
		
		return flag;
	}

	/**
	 * Like the remaining callbacks, this does nothing and returns 0, because this screen only acts
	 * on login replies.
	 */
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
	public int getCarHistroyResultArrive(String result, int what) {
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
}
