/*
 * Hosts a password-recovery page in a WebView loaded from a string resource, showing the title
 * progress bar while pages load and letting Back walk the web history before leaving. It also
 * carries a native flow: onClick checks phone or email input and sends verification-code or
 * password-change requests through NetRequestTools, with this activity as the IConnection
 * callback. commonConectResult takes the replies by connectType: 10 with the SMS messages, 11 with
 * the email ones, 12 with the password-change ones. It parses the JSON flag and reports through
 * toasts, while a Handler countdown keeps the code button disabled between sends.
 */
package com.sg.garrobex.activity.subActivity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;

import com.sg.garrobex.R;
import com.sg.garrobex.activity.BaseActivity;
import com.sg.garrobex.appengine.sys.SysConst;
import com.sg.garrobex.bean.Car;
import com.sg.garrobex.inf.IConnection;
import com.sg.garrobex.tools.CommonTool;
import com.sg.garrobex.tools.NetRequestTools;
import com.sg.garrobex.view.ToastManager;

import org.json.JSONException;
import org.json.JSONObject;

public class PwdFindActivity extends BaseActivity implements View.OnClickListener,
		IConnection {

	EditText phoneEdt;
	EditText veryCodeEdt;
	EditText pwdEdt;
	EditText confirmEdt;
	EditText emailEdt;
	Button getVeryCodeButn;
	View confirmButn;
	View findByEmailView;
	View findByMsgView;
	WebView webView;
	/**
	 * Values for the CONTENT_EXTRA_KEY int extra that chooses between the SMS panel and the email
	 * panel.
	 */
	public static int CONTENT_FIND_BY_MSG = 1;
	public static int CONTENT_FIND_BY_EMAIL = 2;
	public static String CONTENT_EXTRA_KEY = "Pwd_type";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forget_pwd_layout);
		initContentView();
	}

	private void setProgressBarVisible(boolean isShow) {
		findViewById(R.id.title_progress_bar).setVisibility(
				isShow ? View.VISIBLE : View.GONE);
	}

	/**
	 * An absent extra defaults to the SMS panel, and any value other than CONTENT_FIND_BY_MSG
	 * shows the email panel.
	 */
	private void setContentVisiBility() {
		Intent intent = getIntent();
		int contentType = intent.getIntExtra(CONTENT_EXTRA_KEY,
				CONTENT_FIND_BY_MSG);
		if (contentType == CONTENT_FIND_BY_MSG) {
			findByMsgView.setVisibility(View.VISIBLE);
			findByEmailView.setVisibility(View.GONE);
		} else {
			findByMsgView.setVisibility(View.GONE);
			findByEmailView.setVisibility(View.VISIBLE);
		}
	}

	private void initContentView() {
		findViewById(R.id.cancel_butn).setOnClickListener(this);
		phoneEdt = (EditText) findViewById(R.id.forget_phone_edt);
		veryCodeEdt = (EditText) findViewById(R.id.forget_very_code_edt);
		pwdEdt = (EditText) findViewById(R.id.forget_pwd_edt);
		confirmEdt = (EditText) findViewById(R.id.forget_confirm_edt);
		emailEdt = (EditText) findViewById(R.id.pwd_email_edt);
		getVeryCodeButn = (Button) findViewById(R.id.cert_phone_btn);
		getVeryCodeButn.setOnClickListener(this);
		confirmButn = findViewById(R.id.forget_submit);
		confirmButn.setOnClickListener(this);
		findViewById(R.id.pwd_email_submit).setOnClickListener(this);
		findByMsgView = findViewById(R.id.find_by_msg_layout);
		findByEmailView = findViewById(R.id.find_by_email_layout);
		setContentVisiBility();
		webView = (WebView) findViewById(R.id.findpwdWebview);
		WebSettings set = webView.getSettings();
		set.setJavaScriptEnabled(true);
		// Loading the URL here and returning true keeps every link inside this WebView instead of
		// handing it to another app.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// The page callbacks drive the title progress bar, so it shows only while a page
				// is loading.
				setProgressBarVisible(true);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				setProgressBarVisible(false);
			}
		});
		webView.loadUrl(getString(R.string.findpwdURL));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// Back is used up by the web history while there is any; otherwise the default handling
		// applies, which normally finishes the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel_butn: {
			finish();
		}
			break;
		case R.id.cert_phone_btn: {
			// The countdown starts only when the request was actually sent, so a rejected phone
			// number leaves the button usable.
			if (getVeryCode()) {
				startCountting();
			}
		}
			break;
		case R.id.forget_submit: {
			String phone = phoneEdt.getText().toString().trim();
			String veryCode = veryCodeEdt.getText().toString();
			String newPwd = pwdEdt.getText().toString();
			String confirmPwd = confirmEdt.getText().toString();
			// Checks run in order: phone, code, both passwords non-empty, then a match; the first
			// failure shows a toast and returns without sending anything.
			if (TextUtils.isEmpty(phone) || !CommonTool.isMobileNum(phone)) {
				ToastManager.showToastInShort(this, "请输入正确的手机号码");
				return;
			}
			if (TextUtils.isEmpty(veryCode)) {
				ToastManager.showToastInShort(this, "请输入您收到的验证码");
				return;
			}
			if (TextUtils.isEmpty(newPwd) || TextUtils.isEmpty(confirmPwd)) {
				ToastManager.showToastInShort(this, "新密码不能为空");
				return;
			}
			if (!newPwd.equals(confirmPwd)) {
				ToastManager.showToastInShort(this, "两次输入密码不一致");
				return;
			}
			findViewById(R.id.title_progress_bar).setVisibility(View.VISIBLE);
			NetRequestTools.sendModifyPwdByMsgVery(this, this, veryCode, newPwd);
			// Submit stays disabled until the type-12 reply re-enables it, which blocks duplicate
			// requests while one is pending.
			confirmButn.setEnabled(false);
		}
			break;
		case R.id.pwd_email_submit: {
			String emailAddr = emailEdt.getText().toString().trim();
			if (TextUtils.isEmpty(emailAddr) || !CommonTool.isEmail(emailAddr)) {
				ToastManager.showToastInShort(this, "请输入有效的邮箱地址");
				return;
			}
			// The button is disabled only if the request was dispatched; the type-11 reply turns
			// it back on.
			if (NetRequestTools.sendVeryCodeGetRequset(this, this,
					NetRequestTools.VERY_TYPE_EMAIL, emailAddr)) {
				findViewById(R.id.title_progress_bar)
						.setVisibility(View.VISIBLE);
				v.setEnabled(false);
			}
		}
			break;
		default:
			break;
		}
	}

	/**
	 * Message 111 is one tick: decrement, show the seconds left and repeat one second later.
	 * Starting from 10, the first tick shows "9S" at once, and about nine seconds later the count
	 * reaches 0, the button is re-enabled and the resend label appears.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 111: {
				countNum--;
				if (countNum > 0) {
					getVeryCodeButn.setText(countNum + "S");
					msg.getTarget().sendEmptyMessageDelayed(111,
							1000);
				} else {
					getVeryCodeButn.setEnabled(true);
					getVeryCodeButn.setText("重新发送");
				}
			}
				break;
			}
		}
	};
	/**
	 * Countdown length in one-second ticks; the button shows one less than this on the first tick.
	 */
	private final int MAX_COUNT_NUM = 10;
	private int countNum = MAX_COUNT_NUM;

	private void startCountting() {
		countNum = MAX_COUNT_NUM;
		getVeryCodeButn.setEnabled(false);
		mHandler.sendEmptyMessage(111);
	}

	/**
	 * Re-enables submit first, so a fresh code allows another attempt even after a successful
	 * change disabled it. Returns false for an invalid phone or when NetRequestTools declines to
	 * send.
	 */
	private boolean getVeryCode() {
		boolean isSuccess = true;
		confirmButn.setEnabled(true);
		String phone = phoneEdt.getText().toString().trim();
		if (TextUtils.isEmpty(phone) || !CommonTool.isMobileNum(phone)) {
			ToastManager.showToastInShort(this, "请输入正确的手机号码");
			isSuccess = false;
		} else if (NetRequestTools.sendVeryCodeGetRequset(this, this,
				NetRequestTools.VERY_TYPE_MSG, phone)) {
			findViewById(R.id.title_progress_bar).setVisibility(View.VISIBLE);
		} else {

			isSuccess = false;
		}
		return isSuccess;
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
		switch (connectType) {
		// Type CONNECTION_TYPE_VERY_EMAIL re-enables the email button and then falls through to
		// share the parsing with CONNECTION_TYPE_VERY_MSG; the check below separates their messages.
		case SysConst.CONNECTION_TYPE_VERY_EMAIL:
			findViewById(R.id.pwd_email_submit).setEnabled(true);
		case SysConst.CONNECTION_TYPE_VERY_MSG: {
			findViewById(R.id.title_progress_bar).setVisibility(View.GONE);
			// flag stays -1 if the reply cannot be parsed: jso stays null, getInt then throws, and
			// the catch leaves -1, which leads to the generic failure message.
			int flag = -1;
			JSONObject jso = null;
			try {
				jso = new JSONObject(result);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
				flag = jso.getInt("flag");
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (connectType == SysConst.CONNECTION_TYPE_VERY_EMAIL) {
				if (flag == 0) {
					ToastManager.showToastInShort(this, "请求成功，请在邮箱中查收重置密码邮件");
				} else if (flag == 10) {
					ToastManager.showToastInLong(this,
							"您的邮箱信息未录入，暂不能使用邮箱找回功能，您可以致电客服协助完善邮箱信息。");
				} else {
					ToastManager.showToastInShort(this, "请求失败，请检查该邮箱是否注册");
				}
			} else {
				ToastManager.showToastInShort(this, result);
				Log.e("seg", result);
				// For the SMS request, flag 10 means the number is not registered and 0 means the
				// code is being sent; other flags show only the raw reply.
				if (flag == 10) {
					ToastManager.showToastInShort(this, "该手机号码尚未注册");
				} else if (flag == 0) {
					ToastManager.showToastInShort(this,
							"验证码正在发送到您的手机，请稍候...");
				}
			}
		}
			break;
		// Any password-change reply re-enables submit; only success (flag 0) disables it again so
		// a completed change cannot be resent. Flag 11 means the SMS code was rejected.
		case SysConst.CONNECTION_TYPE_MODIFY_PWD_BY_CODE: {
			findViewById(R.id.title_progress_bar).setVisibility(View.GONE);
			ToastManager.showToastInShort(this, result);
			confirmButn.setEnabled(true);
			Log.e("seg", result);
			int flag = -1;
			JSONObject jso = null;
			try {
				jso = new JSONObject(result);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
				flag = jso.getInt("flag");
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (flag == 11) {
				ToastManager.showToastInShort(this, "手机验证码无效，请检查验证码是否输入有误");
			} else if (flag == 0) {
				ToastManager.showToastInShort(this, "修改成功");
				confirmButn.setEnabled(false);
			} else {
				ToastManager.showToastInShort(this, "修改失败");
			}
		}
			break;
		}
	}

	/**
	 * The remaining IConnection callbacks do nothing and return 0.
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
	public int getCarHistroyResultArrive(String result, int position) {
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
