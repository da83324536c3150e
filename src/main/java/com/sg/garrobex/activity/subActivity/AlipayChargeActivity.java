package com.sg.garrobex.activity.subActivity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.sg.garrobex.R;
import com.sg.garrobex.activity.BaseActivity;
import com.sg.garrobex.appengine.Connect;
import com.sg.garrobex.appengine.sys.SysModel;
import com.sg.garrobex.bean.Car;
import com.sg.garrobex.bean.CouponTradeDetailBean;
import com.sg.garrobex.inf.IConnection;
import com.sg.garrobex.tools.CipherTool;
import com.sg.garrobex.view.ToastManager;

import java.io.UnsupportedEncodingException;

import org.apache.http.util.EncodingUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付宝充值界面
 */
public class AlipayChargeActivity extends BaseActivity implements
		View.OnClickListener, IConnection {
	/** 浏览器==  标题进度 */
	View loadingBar;
	/** 浏览器==  页面内容 */
	View webContentView;
	WebView alipayWebView;

	/** 显示支付结果的View== */
	View payResultView;
	View payResultBackButn;
	/** 支付结果Title==  进度*/
	View payResultProgbar;
	/** 支付结果Title==  按钮*/
	View payRightButn;
	/** 支付结果Title==  标题*/
	TextView resultTitleTv;
	/**
	 * successView and failView are toggled as a pair by showResultContent, so one is shown and the
	 * other hidden.
	 */
	View successView;
	View failView;

	/**
	 * Order read from the "CouponTradeDetailBean" extra in onCreate; its orderId goes into both
	 * the page request and the result query, so both refer to the same order.
	 */
	CouponTradeDetailBean detailBean;
	
	/**
	 * Fixed identifier sent as systemId in both encrypted requests.
	 */
	String systemId = "CSZS0001";

	/**
	 * Payment outcome; false until a result query or a merchant link sets it. It is read by
	 * showResultView, intent2Main and the exit menu item.
	 */
	private boolean paySucceed = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.alipaycharge);
		loadingBar = findViewById(R.id.title_loading_probar);
		webContentView = findViewById(R.id.payView);
		webContentView.setVisibility(View.VISIBLE);
		alipayWebView = (WebView) findViewById(R.id.charge_web_view);
		// detailBean has to be set before loadPayWeb runs at the end of onCreate, because the
		// request body is built from it.
		detailBean = (CouponTradeDetailBean) getIntent().getSerializableExtra("CouponTradeDetailBean");

		WebSettings webSettings = alipayWebView.getSettings();
		// 使JavaScript有效
		webSettings.setJavaScriptEnabled(true);
		// 不记住密码
		webSettings.setSavePassword(false);
		// 不允许缓存
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		// Progress 0 or 100 hides the title spinner; any value in between shows it.
		alipayWebView.setWebChromeClient(new WebChromeClient() {

			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				if (newProgress == 100 || newProgress == 0) {
					loadingBar.setVisibility(View.GONE);
				} else {
					loadingBar.setVisibility(View.VISIBLE);
				}
			}
		});
		alipayWebView.setWebViewClient(new WebViewClient() {
			// Created while onCreate runs, so messages posted from the query thread are handled on
			// the UI thread, where views may be touched. what 0 carries the Boolean result and
			// shows the result panel.
			private Handler mHandler = new Handler() {
				public void handleMessage(android.os.Message msg) {
					switch (msg.what) {
					case 0:
						paySucceed = (Boolean) msg.obj;
						showResultView();

						break;
					case 1:
						loadingBar.setVisibility(View.VISIBLE);
						break;
					case 2:
						loadingBar.setVisibility(View.GONE);
						break;
					}
				};
			};

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (url.startsWith("hnsgdh://backhome")) {
					queryPayResult();
				} else {
					if (url.startsWith("hnsgdh://merchant")) {
						paySucceed = false;
						showResultView();
					}
					view.loadUrl(url);
				}
				return true;
			}

			private void queryPayResult() {
				// The network call runs off the UI thread; its result comes back only as mHandler
				// message 0.
				Thread queryThread = new Thread() {
					public void run() {
						super.run();
						String cipherUrl = getString(R.string.fsAlipayResult);
						JSONObject jso = new JSONObject();
						try {
							jso.put("systemId", systemId);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						try {
							jso.put("orderId", detailBean.orderId);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						String resultStr = Connect
								.getFromCipherConnectionSession(cipherUrl,
										jso.toString(),
										SysModel.USERINFO.getSessionId());
						// Stays false if the reply cannot be parsed or has no boolean "success",
						// so such a reply is shown as a failed payment.
						boolean succeed = false;
						try {
							JSONObject jsoo = new JSONObject(resultStr);
							succeed = jsoo.getBoolean("success");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						Message msg = mHandler.obtainMessage();
						msg.what = 0;
						msg.obj = succeed;

						mHandler.sendMessage(msg);
					}
				};
				queryThread.start();
			}

			@Override
			public void onLoadResource(WebView view, String url) {
				super.onLoadResource(view, url);

				loadingBar.setVisibility(View.VISIBLE);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				loadingBar.setVisibility(View.GONE);
				ToastManager.showToastInShort(AlipayChargeActivity.this,
						"很抱歉,页面加载失败");
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				loadingBar.setVisibility(View.GONE);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				loadingBar.setVisibility(View.GONE);
			}
		});
		initPayResultView();
		loadPayWeb();

	}

	/**
	 * 以加密参数POST方式加载支付页面
	 */
	private void loadPayWeb() {
		// The body is the JSON string encrypted by CipherTool and sent as UTF-8 bytes through
		// postUrl, so the server gets a POST rather than URL parameters. If encryption throws,
		// postDate stays null.
		String cipherUrl = getString(R.string.fsAlipay);
		JSONObject jso = new JSONObject();
		try {
			jso.put("systemId", systemId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			jso.put("orderId", detailBean.orderId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String postDate = null;
		try {
			postDate = CipherTool.getCipherString(jso.toString());
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		alipayWebView.postUrl(cipherUrl, EncodingUtils.getBytes(postDate, "utf-8"));
	}

	@SuppressWarnings("deprecation")
	private void initPayResultView() {
		// The result panel starts hidden and its right title button is removed; only the back
		// button is wired, to onClick.
		payResultView = findViewById(R.id.pay_result_view);
		payResultBackButn = findViewById(R.id.title_back_butn);
		payResultBackButn.setOnClickListener(this);
		payResultProgbar = findViewById(R.id.title_progress_bar);
		payRightButn = findViewById(R.id.title_right_butn);
		payRightButn.setVisibility(View.GONE);
		successView = findViewById(R.id.pay_success_view);
		failView = findViewById(R.id.pay_fail_view);
		resultTitleTv = (TextView) findViewById(R.id.title_center_tv);
		resultTitleTv.setText("提示");
		payResultView.setVisibility(View.GONE);

	}

	/**
	 * true shows only successView; false shows only failView.
	 */
	public void showResultContent(boolean succeed) {
		if (succeed) {
			successView.setVisibility(View.VISIBLE);
			failView.setVisibility(View.GONE);
		} else {
			successView.setVisibility(View.GONE);
			failView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Hides the web content and fades in the result panel. paySucceed must be assigned before this
	 * call, since it picks the content.
	 */
	public void showResultView() {
		webContentView.setVisibility(View.GONE);
		payResultView.setVisibility(View.VISIBLE);
		showResultContent(paySucceed);
		Animation animation = AnimationUtils.loadAnimation(this,
				R.anim.fade_in);
		payResultView.setAnimation(animation);
		animation.start();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Keeps getIntent current. detailBean is read only in onCreate, so a new intent does not
		// change the order in use.
		setIntent(intent);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.title_back_butn:
			intent2Main();
			break;

		default:
			break;
		}
	}

	/**
	 * Opens CouponActivity with paySucceed as "payedResult", then clears the WebView and finishes.
	 */
	public void intent2Main() {
		Intent intent = new Intent(AlipayChargeActivity.this,
				CouponActivity.class);
		intent.putExtra("payedResult", paySucceed);
		startActivity(intent);
		finishCurrentPage();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Item id 0 is the one matched in onOptionsItemSelected.
		menu.add(0, 0, 0, "退出充值界面");
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 0:
			// Only a successful payment returns to CouponActivity; otherwise the page just closes.
			if (paySucceed) {
				intent2Main();
			}
			finishCurrentPage();
			break;
		default:
			break;
		}
		return true;
	}

	/**
	 * Clears the WebView cache and history before finishing, so no page of this payment stays
	 * stored in the WebView.
	 */
	public void finishCurrentPage() {
		alipayWebView.clearCache(true);
		alipayWebView.clearHistory();
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back steps through the WebView history first and asks before closing only when none
			// is left. Both branches return true, so the system never finishes the activity
			// directly on back.
			if (alipayWebView.canGoBack()) {
				alipayWebView.goBack(); // goBack()表示返回WebView的上一页面
				return true;
			} else {

				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("提醒");
				builder.setMessage("您要退出当前付款界面吗");
				builder.setNegativeButton("否",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();

							}
						});

				builder.setPositiveButton("是",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								finishCurrentPage();
							}
						});
				builder.create().show();
			}
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * The IConnection callbacks are not used here; each returns 0 or does nothing.
	 */
	@Override
	public int commonConectResult(String s) {

		return 0;
	}

	@Override
	public int loginResultArrive(String result, Object requestObject) {

		return 0;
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
	public int getCarHistroyResultArrive(String s, int pageCount) {

		return 0;
	}

	@Override
	public int sendCarCommadeResultArrive(String s) {

		return 0;
	}

	@Override
	public int getCarHistroyStepResultArrive(String s, Car vehicle) {

		return 0;
	}

	@Override
	public void commonConectResult(String result, int connType) {
			
		
	}


}
