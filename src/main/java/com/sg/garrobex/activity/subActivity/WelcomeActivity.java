/*
 * Entry screen that stores the screen size and map settings in static model fields, waits through
 * a short countdown and then decides where the user goes next. onResume posts the first countdown
 * message to mHandler, and when the count runs out dealWithNormalFlow picks one of these: the
 * login screen, the terms dialog, a network-settings dialog, or an automatic login with the saved
 * credentials. login() sends the request through NetRequestTools with this activity as the
 * IConnection callback. The reply arrives in loginResultArrive, which opens the main screen, the
 * notification screen or the login screen. userName and pwd must be set before login() is called.
 */
package com.sg.garrobex.activity.subActivity;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Window;

import com.sg.garrobex.R;
import com.sg.garrobex.activity.MainActivity;
import com.sg.garrobex.activity.SubBaseActivity;
import com.sg.garrobex.appengine.SysApp;
import com.sg.garrobex.appengine.SysManager;
import com.sg.garrobex.appengine.sys.MapModel;
import com.sg.garrobex.appengine.sys.SysModel;
import com.sg.garrobex.bean.Car;
import com.sg.garrobex.bgservice.NewVersionUpdateService;
import com.sg.garrobex.inf.IConnection;
import com.sg.garrobex.receiver.BGServiceReciver;
import com.sg.garrobex.tools.ActivityAnimator;
import com.sg.garrobex.tools.CipherTool;
import com.sg.garrobex.tools.CommonTool;
import com.sg.garrobex.tools.NetRequestTools;
import com.sg.garrobex.tools.PhoneInfoTool;
import com.sg.garrobex.view.ProgressManager;
import com.sg.garrobex.view.ToastManager;

import java.io.UnsupportedEncodingException;

/**
 * 系统入口 Activity
 */
public class WelcomeActivity extends SubBaseActivity implements IConnection {

	/** 登录名 */
	private String userName;
	/** 密码 */
	private String pwd;
	/** 停留时间 */
	private final int waitTime = 3;
	/**
	 * Set true in onResume and false in onStop; the handler checks it on every tick, so a stopped
	 * screen never reaches dealWithNormalFlow.
	 */
	private boolean runingTag = true;
	
	/** 是否通过intent来设置autologin */
	boolean isFromIntent = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Android requires window features to be requested before setContentView; requesting one
		// after the content is set throws.
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.welcome);

		BGServiceReciver.closefloatmenu(this, false);
		
		// 获得屏幕尺寸
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The screen size is kept in static SysModel fields so that other classes can read it
		// without a Display.
		SysModel.dm = dm;
		SysModel.width = dm.widthPixels;
		SysModel.height = dm.heightPixels;

		// 地图初始化配置
		SysModel.share = getSharedPreferences("PREFERENCE", MODE_PRIVATE);
		// The default "1,0,0,1" splits into four entries. Java's split drops trailing empty parts,
		// so a stored "1,0,," gives length 2, and the check below then restores the default.
		String temp = SysModel.share.getString("mapConfig", "1,0,0,1");
		if (temp != null) {
			MapModel.mapConfig = temp.split(",");
		}
		if (MapModel.mapConfig == null  || MapModel.mapConfig.length < 4) {
			temp = "1,0,0,1";
			MapModel.mapConfig = temp.split(",");
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		String time =  getString(R.string.welcomeWaitTime);
		// Integer.valueOf throws NumberFormatException if the resource string is not a plain
		// integer; an extra named "k" in the intent overrides the value with 0.
		SysModel.welcomeWaitTime = Integer.valueOf(time);
		Intent intent = this.getIntent();
		if (intent.hasExtra("k"))
		{
			SysModel.welcomeWaitTime = 0;
		}
		//如果登陆信息不空，则不需要登陆程序
		if (SysModel.USERINFO !=null ) {
			Intent intentMain = new Intent();
			intentMain.setClass(this, MainActivity.class);
			this.doActivityIntent(intentMain);
			this.finish();
			this.overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
		}
		// With isFromIntent set, dealWithNormalFlow skips the first-login, network and AUTO_LOGIN
		// checks and logs in with the stored credentials.
		if (getIntent().hasExtra("autologin")) {
			isFromIntent = true;
		}
		// The flag is set as soon as the service is started, so later onStart calls skip this
		// while it stays true.
		if (!SysModel.UPDATE_CHECKED) {
			// 并启动检查新版本服务
			Intent startVersionService = new Intent();
			startVersionService.setClass(this, NewVersionUpdateService.class);
			startVersionService.putExtra("isManual", false);
			startService(startVersionService);
			SysModel.UPDATE_CHECKED = true;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		runingTag = true;
		// Each resume starts a new countdown from waitTime, and runingTag is set again first so
		// that the ticks are acted on.
		Message msg = mHandler.obtainMessage();
		msg.what = 0;
		msg.arg1 = waitTime;
		mHandler.sendMessage(msg);
	}

	@Override
	protected void onStop() {
		runingTag = false;
		if (ProgressManager.isProgressShowing()) {
			ProgressManager.closeProgress();
		}
		
		super.onStop();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean res = true;
		// Back quits through SysManager, shows the home screen and returns true to consume the
		// key; every other key goes to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			SysManager.quitSys(WelcomeActivity.this);
			ProgressManager.closeProgress();
			Intent nIntent = new Intent(Intent.ACTION_MAIN);
			nIntent.addCategory(Intent.CATEGORY_HOME);
			doActivityIntent(nIntent);
			this.finish();
		}

		else {
			res = super.onKeyDown(keyCode, event);
		}

		return res;
	}
	
	/**
	 * The target activity is always started; an exception from the animator is only printed, so
	 * navigation still happens without the transition.
	 */
	public void doActivityIntent(Intent intent) {
		this.startActivity(intent);
		ActivityAnimator temAnimator;
		try {
			temAnimator = new ActivityAnimator();
			temAnimator.stackAnimation(WelcomeActivity.this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 每秒倒计时一次，结束后进入正常流程
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// Dropping queued ticks keeps two chains from running at once, for example after a
				// second onResume, so dealWithNormalFlow is not reached twice.
				removeMessages(0);
				if (runingTag) {
					// Trace with waitTime 3: the first message runs at once with arg1 3 and
					// reposts 2 after 1 s, then 2 reposts 1 after 1 s, then 1 becomes 0 and the
					// normal flow runs, about two seconds in all.
					int wt = msg.arg1;
					wt--;
					if(wt > 0){
						Message newMsg = mHandler.obtainMessage();
						newMsg.arg1 = wt;
						newMsg.what = 0;
						sendMessageDelayed(newMsg, 1000);
						return;
					}
					dealWithNormalFlow();
				}
				break;
			}
		}
	};

	/*
	 * 正常流程
	 */
	private void dealWithNormalFlow() {
		// This is the same "PREFERENCE" file that onCreate stored in SysModel.share.
		SharedPreferences NamePassword = getSharedPreferences("PREFERENCE", MODE_PRIVATE);
		if (isFromIntent) {
			String username = NamePassword.getString("LOGIN_NAME", "").replace(" ", "");
			// 获得用户名密码
			String password = NamePassword.getString("PASSWORD", "").replace(" ", "");
			try {
				// The stored password is decoded here; on UnsupportedEncodingException the stored,
				// still-encoded text is kept and sent as the password.
				password = CipherTool.getOriginStringForPerference(password);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			userName = username;
			pwd = password;
			login();
		} else if (true == SysModel.ISNEEDAUTO
				|| NamePassword.getBoolean("PASSWORD_MODIFY_FLAGPASSWORD", false)) {
			// 如果自动登录被修改了或者密码被修改，直接进入登陆界面
			SysModel.ISNEEDAUTO = false;
			// Either flag sends the user to LoginActivity. ISNEEDAUTO is reset here, but the
			// password flag is not cleared, so it keeps forcing this branch while it is stored as
			// true.
			Intent intent = new Intent();
			intent.setClass(this, LoginActivity.class);
			this.doActivityIntent(intent);
		} else {
			// A missing FIRST_LOGIN key reads as true, so a fresh install always shows the terms
			// dialog before anything else.
			boolean iFirstLogin = NamePassword.getBoolean("FIRST_LOGIN", true);// 首次登陆
			if (true == iFirstLogin) {
				softwareDeclare();// 首次登陆先确认软件服务条款
			} else {
				// 是否是自动登录
				boolean iAutoLogin = NamePassword.getBoolean("AUTO_LOGIN", false);

				// 检查手机网络是否可用
				boolean iNetAva = CommonTool.checkNetworkConnection(this);
				// Local connectivity is checked before the server: type 1 means no network, and
				// type 2 means a network that cannot reach BASEURL.
				if (!iNetAva) {
					settingConnect(1);
				} else {
					if (!PhoneInfoTool
							.checkServerConnectivity(getString(R.string.BASEURL))) {
						settingConnect(2);
					} else {
						if (true == iAutoLogin) {
							String username = NamePassword.getString(
									"LOGIN_NAME", "").replace(" ", "");
							// 获得用户名密码
							String password = NamePassword
									.getString("PASSWORD", "").replace(" ", "");
							try {
								password = CipherTool
										.getOriginStringForPerference(password);
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}

							userName = username;
							pwd = password;
							login();
						} else {

							Intent intent = new Intent();
							intent.setClass(this, LoginActivity.class);
							this.doActivityIntent(intent);
						}
					}
				}
			}
		}
	}
	
	/**
	 * Any type other than 2 gets the no-network text. "Yes" opens the wireless settings and quits
	 * the app; "No" opens LoginActivity and finishes this screen.
	 */
	private void settingConnect(final int  type){
		String title = "无可用网络连接";
		String message = "是否进行配置？";
		if (type == 2) {
			title = "没有正确解析到域名";
			message = "存在网络，但没有解析到正确的域名,是否查看网络配置?";
		}
		Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				try {
					Intent intent = new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS);
					doActivityIntent(intent);
					SysManager.quitSys(WelcomeActivity.this);
				} catch (Exception e) {
					ToastManager.showToastInShort(
							WelcomeActivity.this,
							"未跳转到网络配置，请到手机系统设置中修改网络连接");
				}
				dialog.dismiss();
			}
		});

		builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				Intent temIntent = new Intent(WelcomeActivity.this,
						LoginActivity.class);
				doActivityIntent(temIntent);
				WelcomeActivity.this.finish();
			}
		});
		// 创建警告提示对话框
		Dialog alertDialog = builder.create();
		alertDialog.show();
	}

	/**
	 * 确认软件使用条款
	 */
	private void softwareDeclare() {
		String info = getString(R.string.declare);
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// Returning true consumes every key, back included, so the dialog can only be left through
		// its two buttons.
		builder.setOnKeyListener(new OnKeyListener() {
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				return true;
			}
		});
		builder.setTitle("软件服务条款");
		builder.setMessage(info);
		builder.setIcon(R.drawable.help_set_car);
		builder.setPositiveButton("我接受", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				recallByDeclare(1);
			}
		});
		builder.setNegativeButton("不同意", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				recallByDeclare(2);
			}
		});
		builder.create().show();
	}
	
	/**
	 * Flag 1 (accepted) opens Whatsnew with request code 1, and Whatsnew is not kept in the back
	 * stack; any other flag quits the app.
	 */
	public void recallByDeclare(int flag) {
		if(flag == 1) {
			Intent intent = new Intent(WelcomeActivity.this,Whatsnew.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			this.startActivityForResult(intent,1);
			System.gc();
		}else {
			SysManager.quitSys(WelcomeActivity.this);
		}
	}

	/*
	 * 发送登录消息到服务器
	 */
	public void login() {
		// Spaces are stripped again here, so any caller's values are normalised before the checks
		// and the request.
		userName = userName.replace(" ", "");
		pwd = pwd.replace(" ", "");
		// 检查手机网络是否可用
		boolean iNetAva = CommonTool.checkNetworkConnection(this);
		if (!iNetAva) {
			settingConnect(1);
		}

		else {
			if (!PhoneInfoTool.checkServerConnectivity(getString(R.string.BASEURL))) {
				settingConnect(2);
			}
			else {
				// A return value of -1 means the request was not sent; otherwise the outcome comes
				// back through loginResultArrive.
				int res = NetRequestTools.sendLoginCommand(this, this, userName, pwd);
				if (-1 == res) {
					// 登录请求发送失败，直接跳到登陆界面
					Intent mainIntent = new Intent(this, LoginActivity.class);
					doActivityIntent(mainIntent);
					overridePendingTransition(R.anim.change_right_in, R.anim.change_left_out);
					this.finish();
				}
			}
		}
	}

	/**
	 * 处理登录连接
	 * 
	 * @param result
	 *            登录响应
	 */
	private synchronized void loginConnResult(String result) {
		// A null or empty reply is treated as a name-resolution failure and leads to the login
		// screen.
		if (null == result || result.equals("")) {
			//域名没有解析正确
			ToastManager.showToastInLong(
					SysApp.sysApp.getApplicationContext(), "域名解析失败！");
			Intent mainIntent = new Intent(this, LoginActivity.class);
			doActivityIntent(mainIntent);
		} else {
			boolean login = NetRequestTools.parseLoginJson(result);
			// After a successful parse, the entered name and password are copied into USERINFO and
			// saved; a failed write is only printed, so the login still completes.
			if (true == login) { // 跳到主页面,并保存用户信息
				SysModel.USERINFO.setLoginName(userName);
				SysModel.USERINFO.setPwd(pwd);
				try {
					SysApp.sysApp.Write_Data(SysModel.USERINFO);
				} catch (Throwable e) {
					e.printStackTrace();
				}
				
				SysApp.sysApp.doLoginSuccess();

				// 判断是否从通知跳转重新登陆
				Intent mainIntent;
				// The notification screen is chosen only when the flag is set and both the
				// notification info and title are non-null.
				if (SysModel.IFINTENTTONOTIFICATION && null != SysModel.NOTIFICATION_INFO
						&& null != SysModel.NOTIFICATION_TITLE) {
					mainIntent = new Intent(this, NotificationActivity.class);
					mainIntent.putExtra("NOTI_EXTRA", SysModel.NOTIFICATION_INFO);
					mainIntent.putExtra("NOTI_TITLE", SysModel.NOTIFICATION_TITLE);
				} else {
					mainIntent = new Intent(this, MainActivity.class);
				}
				doActivityIntent(mainIntent);
			} else { // 跳到登陆页面
				// The reason text falls back in order: a null USERINFO, then an empty error
				// message, then the server's own message.
				ToastManager
						.showToastInLong(
								SysApp.sysApp.getApplicationContext(),
								"自动登录失败！原因:"
										+ "失败原因："
										+ (SysModel.USERINFO == null ? "网络数据异常"
										: TextUtils
												.isEmpty(SysModel.USERINFO.getErrorMsg()) ? "未知异常"
												: SysModel.USERINFO.getErrorMsg()));
				Intent mainIntent = new Intent(this, LoginActivity.class);
				doActivityIntent(mainIntent);
				overridePendingTransition(R.anim.change_right_in, R.anim.change_left_out);
			}
		}
	}

	@Override
	public int loginResultArrive(String result, Object request) {
		// Login replies are routed here, and 0 is returned in every case.
		loginConnResult(result);
		return 0;
	}

	@Override
	public int commonConectResult(String result) {
		// This screen handles only login replies, so the remaining IConnection callbacks do
		// nothing and return 0.
		return 0;
	}

	@Override
	public void commonConectResult(String result, int connectType) {
		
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
	public int getCarHistroyResultArrive(String result, int tag) {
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
