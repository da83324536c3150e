/*
 * Runs the app's main tabbed screen: three fragments in a ViewPager kept in step with a bottom
 * RadioGroup, all fed from static state in SysModel. On create it requests the vehicle list,
 * choosing between two request paths by SysModel.isDaPingTai, then selects the first vehicle and
 * refreshes the fragments by posting HANDLER_LOAD_PAGE_INFO to mHandler. Background threads (ICE
 * position polling, oil-rank query, login-info upload, websocket monitor refresh) write SysModel
 * fields and post messages to mHandler, so view work happens on the main thread. Network results
 * come back through the IConnection/IBgConnection callbacks. SysModel values are copied into the
 * saved-instance bundle and read back from it on restore.
 */
package com.sg.garrobex.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.sg.garrobex.R;
import com.sg.garrobex.activity.maintab.MainCarInfoFragment;
import com.sg.garrobex.activity.maintab.MainCarPositionFragment;
import com.sg.garrobex.activity.maintab.MainCarServiceFragment;
import com.sg.garrobex.activity.subActivity.SettingActivity;
import com.sg.garrobex.appengine.Connect;
import com.sg.garrobex.appengine.SysApp;
import com.sg.garrobex.appengine.sys.SysConst;
import com.sg.garrobex.appengine.sys.SysModel;
import com.sg.garrobex.bean.AlarmInfoBean;
import com.sg.garrobex.bean.Car;
import com.sg.garrobex.bean.CarFeeBean;
import com.sg.garrobex.bean.ICELastGpsInfo;
import com.sg.garrobex.bean.MaintanRuleDetailBean;
import com.sg.garrobex.bean.OilRankDetalBean;
import com.sg.garrobex.bean.StaticAllResultBean;
import com.sg.garrobex.bean.StaticItemBean;
import com.sg.garrobex.bean.UserInfo;
import com.sg.garrobex.bean.VehicleListItemBean;
import com.sg.garrobex.bgservice.BgStartPushService;
import com.sg.garrobex.inf.IBgConnection;
import com.sg.garrobex.inf.IConnection;
import com.sg.garrobex.receiver.ScreenReceiver;
import com.sg.garrobex.tools.ActivityAnimator;
import com.sg.garrobex.tools.CommonTool;
import com.sg.garrobex.tools.NetRequestTools;
import com.sg.garrobex.tools.ResultObjectParser;
import com.sg.garrobex.tools.SysInfoTool;
import com.sg.garrobex.view.CustomViewPager;
import com.sg.garrobex.view.ToastManager;
import com.sg.garrobex.wbsocket.WebSokectService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainActivity extends FragmentActivity implements IConnection, IBgConnection, View.OnClickListener {
	private CustomViewPager mTabPager;
	/**
	 * Indicator under the selected tab; its width is set to positionTabMap and it is moved with
	 * zero-length TranslateAnimations.
	 */
	private View mTabImg;// 动画图片
	private TextView titleTv;
	// 底部标签
	private int positionTabMap;
	TextView fuelConsumptionNum;// 油耗
	TextView pop_text;
	private MainCarInfoFragment frgmtCarInfo;
	private MainCarPositionFragment frgmtPosition;
	private MainCarServiceFragment frgmtService;
	private ProgressDialog progressDialog;
	LayoutInflater mInflater;
	/**
	 * Any broadcast only posts HANDLER_LOAD_PAGE_INFO (page reload) to the main-thread handler.
	 * onDestroy swallows the unregister exception, which also covers the case where isDaPingTai
	 * was false and the receiver was never passed to registBroadReceiver.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			mHandler.sendEmptyMessage(HANDLER_LOAD_PAGE_INFO);
		}
	};
	ScreenReceiver mReceiver;
	/**
	 * Current ICE polling thread; replaced in queryCarLastGpsInfo and told to stop in onDestroy.
	 */
	private ICELastGpsInfoQueryThread queryLastGpsThread;
	/**
	 * Poll period of the ICE thread: 1000 * 30 = 30,000 ms between rounds.
	 */
	private final int ICE_QUERY_INTERAL = 1000 * 30;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Title back 隐藏
		findViewById(R.id.title_back_butn).setVisibility(View.GONE);
		// 加入左上导航图标
		ImageButton leftButn = (ImageButton) findViewById(R.id.title_back_img_butn);
		leftButn.setVisibility(View.VISIBLE);
		leftButn.setImageResource(R.drawable.main_call_ico);
		leftButn.setPadding(3, 3, 3, 3);
		leftButn.setOnClickListener(this);

		// Title 文本按钮
		titleTv = (TextView) findViewById(R.id.title_center_tv);
		titleTv.setOnClickListener(this);
		setTitleText();

		// 加入右上菜单按钮
		ImageButton rightButn = (ImageButton) findViewById(R.id.title_right_img_butn);
		rightButn.setImageResource(R.drawable.dis_menu_handpick);
		rightButn.setOnClickListener(this);

		// 加载底部3个TAB布局
		initBottomLabelLayout();
		// Only this mode registers the websocket broadcast receiver, so pushed updates reload the
		// pages.
		if (SysModel.isDaPingTai) {
			WebSokectService.registBroadReceiver(receiver, MainActivity.this);
		}// 查询车辆列表
		// A vehicle-list request is made only when a user is logged in and no list is cached yet;
		// a cached list is reused as is.
		if (SysModel.USERINFO == null) {
			ToastManager.showToastInLong(MainActivity.this, "未获取到车辆信息!请重新登录");
		} else if (SysModel.vehicleList == null) {
			try {
				if (SysModel.isDaPingTai) {
					NetRequestTools.queryVehicleList(this, this, SysModel.USERINFO.getUser().getCustomerId());
				} else {
					NetRequestTools.iceGetVehicleList(this, this, SysModel.USERINFO.getUser().getCustomerId());
				}
				// The spinner is not cancelable; processVehicleList dismisses it when the list
				// result arrives.
				showProgressDialog("正在获取车辆信息");
			} catch (Exception e) {
				e.printStackTrace();
				ToastManager.showToastInLong(MainActivity.this, "未获取到车辆信息，请尝试重新登录");
			}
		}
		// 修复和启动推送服务
		if (SysModel.isDaPingTai) {
			BgStartPushService.startOrResumePushService(getApplicationContext());
		}
		// 初始化百度地图
		SysApp.sysApp.mBMapMan.start();
		// 检测intent操作
		processIntent();
		// Runs last, after the login state checks above, on its own thread.
		uploadLoginInfo();
	}

	/**
	 * Sends one report about this login to the uploadLoginInfo URL on a background thread; the
	 * result flag is only printed. customerId stays empty if USERINFO cannot be read, userType is
	 * 0 in DaPingTai mode and 1 otherwise, deviceType is always 0 and county is always empty.
	 */
	private void uploadLoginInfo() {
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				String url = getString(R.string.uploadLoginInfo);
				String customerId = "";
				try {
					customerId = SysModel.USERINFO.getUser().getCustomerId();
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				int userType = 1;
				if (SysModel.isDaPingTai) {
					userType = 0;
				}
				String brand = android.os.Build.MODEL;
				int deviceType = 0;// Android;
				String province = "";
				String city = "";
				String county = "";
				if (SysModel.currentProvinceName != null) {
					province = SysModel.currentProvinceName;
				}
				if (SysModel.currentCity != null) {
					city = SysModel.currentCity;
				}
				String version = SysInfoTool.getVerName(MainActivity.this);
				JSONObject jso = new JSONObject();
				// Each put has its own try, so one failing field does not stop the others from
				// being added.
				try {
					jso.put("customerId", customerId);
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					jso.put("userType", userType);
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					jso.put("brand", brand);
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					jso.put("deviceType", deviceType);
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					jso.put("province", province);
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					jso.put("city", city);
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					jso.put("county", county);
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					jso.put("version", version);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Sent with a null session id, unlike the ICE position request, which passes the
				// user's session id.
				String result = Connect.getFromCipherConnectionSession(url, jso.toString(), null);
				boolean resultFlag = NetRequestTools.parseNetWorkResultFlag(MainActivity.this, result, false);
				System.out.println("info flag :"+resultFlag);
			}
		};
		try {
			new Thread(runnable).start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 销燬线程;
		if (queryLastGpsThread != null) {
			queryLastGpsThread.setThreadRunning(false);
		}
		try {
			unregisterReceiver(receiver);
		} catch (Exception e) {
		}
	}

	// 初始化 是否显示过指示界面
	private void initIndicatorView() {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);
		sp.getBoolean("bottom_click" + SysInfoTool.getVerCode(MainActivity.this), true);
		sp.getBoolean("top_click" + SysInfoTool.getVerCode(MainActivity.this), true);
	}

	private void saveBottomClick(boolean saved) {
		saveClickState("bottom_click" + SysInfoTool.getVerCode(MainActivity.this), saved);
	}

	private void saveTopClick(boolean saved) {
		saveClickState("top_click" + SysInfoTool.getVerCode(MainActivity.this), saved);
	}

	/**
	 * Writes one boolean to the default shared preferences and commits it synchronously.
	 */
	private void saveClickState(String saveKey, boolean saveValue) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);
		SharedPreferences.Editor edit = sp.edit();
		edit.putBoolean(saveKey, saveValue);
		edit.commit();
	}

	private void querySecuInfo() {
		// 开始时间截
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.HOUR, -24);
		Date beginDate = new Date();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
	}

	// 加载底部 指示标签
	public void initBottomLabelLayout() {
		RadioGroup tabRadioGroup = (RadioGroup) findViewById(R.id.switch_tab_radiogroup);
		// 获得屏幕分辨率
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int displayWidth = dm.widthPixels;
		int tabCount = tabRadioGroup.getChildCount();
		positionTabMap = displayWidth / tabCount;
		mTabImg = findViewById(R.id.img_tab_now);
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mTabImg.getLayoutParams();
		lp.width = positionTabMap;
		mTabImg.setLayoutParams(lp);
		initViewPager(tabRadioGroup);
		// Registered after initViewPager so mTabPager exists when the first checked change
		// arrives.
		tabRadioGroup.setOnCheckedChangeListener(new RadiuOnCheckedChangeListener());
	}

	// 设置3个页面
	public void initViewPager(RadioGroup tabRadioGroup) {
		// 新建3个Fragment，一次性全部初始化
		mTabPager = (CustomViewPager) findViewById(R.id.tabpager);
		FragmentContentAdapter mPagerAdapter = new FragmentContentAdapter(getSupportFragmentManager());
		frgmtCarInfo = new MainCarInfoFragment();
		frgmtPosition = new MainCarPositionFragment();
		frgmtService = new MainCarServiceFragment();
		mPagerAdapter.addFragment(frgmtCarInfo);
		mPagerAdapter.addFragment(frgmtPosition);
		mPagerAdapter.addFragment(frgmtService);
		mTabPager.setAdapter(mPagerAdapter);
		// Keeping as many offscreen pages as there are pages (3) keeps all three fragments alive,
		// so loadPageInfo can reach each one whatever page is showing.
		mTabPager.setOffscreenPageLimit(mPagerAdapter.getCount());
		// 每次进入都默认显示第一个页面
		mTabPager.setCurrentItem(0);
		// 页面变化回调函数
		mTabPager.setOnPageChangeListener(new MyOnPageChangeListener(tabRadioGroup));
	}

	/**
	 * Main-thread dispatcher for work posted by background threads and delayed timers; each case
	 * only calls into views or fragments.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SET_FRAG_MENT:
				if (frgmtCarInfo != null)
					frgmtCarInfo.initRankInfo();
				break;
			case SHOW_POP_OIL:
				if (SysModel.myOilRankDetalBean == null) {
					Log.e("seg", "油耗排名数据");
					break;
				}
				// isRandPopShowed is set before showing, so the oil-rank popup appears at most
				// once while that flag stays true, even if several SHOW_POP_OIL messages are
				// queued.
				if (!SysModel.oilRankIsShowning && !SysModel.isRandPopShowed) {
					SysModel.isRandPopShowed = true;
					showPopView(SysModel.myOilRankDetalBean);
				}
				break;
			case HIDE_POP_OIL:
				popWindowDispearAnimation();
				break;
			case HANDLER_LOAD_PAGE_INFO:
				loadPageInfo();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Fills and slides in the oil-rank popup. Rating is percentage * 5 / 100, e.g. 80% gives 4.0
	 * stars. A pending HIDE_POP_OIL is removed first so an earlier timer cannot close this new
	 * showing early; the 2000 ms auto-hide is queued only when the slide-in animation ends.
	 */
	private void showPopView(OilRankDetalBean content) {// 让显示窗口显示2秒再自动的关闭
		mHandler.removeMessages(HIDE_POP_OIL);
		final View popView = findViewById(R.id.start_pop_view);
		popView.setVisibility(View.VISIBLE);
		fuelConsumptionNum = (TextView) findViewById(R.id.fuelConsumptionNum);
		fuelConsumptionNum.setText("您的车辆在本周平均百公里油耗为" + content.getOil() + "L");
		pop_text = (TextView) findViewById(R.id.pop_text);
		pop_text.setText("您的平均百公里油耗击败了全国" + content.getRankPourcentage() + "%同车型用户");
		RatingBar ratingBar = (RatingBar) findViewById(R.id.ratingBar);
		float t = content.getRankPourcentage() * 5.0f / 100.0f;
		ratingBar.setRating(t);
		popView.findViewById(R.id.pop_close_butn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mHandler.sendEmptyMessageDelayed(HIDE_POP_OIL, 0);
			}
		});
		// Returning true consumes every touch on the popup so nothing under it reacts while it is
		// visible; the listener is cleared when the hide animation ends.
		popView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				return true;
			}
		});// 油量监测，窗口显示

		Animation appearAnim = AnimationUtils.loadAnimation(this, R.anim.slide_bottom_in);
		appearAnim.setDuration(600);
		appearAnim.setFillAfter(true);
		appearAnim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation arg0) {
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {
			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				findViewById(R.id.start_pop_view).setVisibility(View.VISIBLE);
				SysModel.oilRankIsShowning = true;// 油耗排名已经显示
				mHandler.sendEmptyMessageDelayed(HIDE_POP_OIL, 2000);
			}
		});
		popView.startAnimation(appearAnim);
	}

	/**
	 * True only while the hide animation is running; set and cleared by its listener.
	 */
	boolean isstart = false;

	/**
	 * Slides the popup out and then marks it GONE; a second call after it is already GONE returns
	 * at once, so the close button and the 2000 ms timer can both fire without harm.
	 */
	public synchronized void popWindowDispearAnimation() {
		final View popView = findViewById(R.id.start_pop_view);
		if (popView == null || popView.getVisibility() == View.GONE) {
			return;
		}
		Animation disappearAnim = AnimationUtils.loadAnimation(this, R.anim.slide_bottom_out);
		disappearAnim.setDuration(400);
		disappearAnim.setFillAfter(true);
		disappearAnim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation arg0) {
				isstart = true;
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {
			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				final View popView = findViewById(R.id.start_pop_view);
				popView.setOnTouchListener(null);// 取消窗口的触摸拦截
				popView.setVisibility(View.GONE);
				// 显示标志
				SysModel.oilRankIsShowning = false;
				isstart = false;
			}
		});
		popView.startAnimation(disappearAnim);
	}

	/**
	 * Requests the total cost for the current customer; the answer arrives in commonConectResult
	 * under QUERY_COST_TOTAL.
	 */
	private void initCarAccountContent() {
		NetRequestTools.queryCarCost(SysModel.USERINFO.getUser().getCustomerId() + "", null, null, null, null,
				SysConst.QUERY_COST_TOTAL, this, this, false);
	}

	// 重新注册广播接收器
	@Override
	protected void onResume() {
		// Safe to call on every resume: registerReceiver creates and registers a receiver only
		// when mReceiver is null, and onPause unregisters and clears it.
		registerReceiver();
		// 使退出的计数次数为0
		keyBackClickCount = 0;
		if (!SysModel.isDaPingTai) {
			// Starts polling only when no thread exists or the last one was told to stop, so
			// resuming does not start a second poller.
			if (queryLastGpsThread == null || !queryLastGpsThread.isThreadRunning()) {
				queryCarLastGpsInfo();
			}
		}
		super.onResume();
	}

	// 解除广播接收器
	@Override
	protected void onPause() {
		// Pairs with registerReceiver in onResume; clearing mReceiver lets the next resume
		// register a new one.
		super.onPause();
		if (mReceiver != null) {
			unregisterReceiver(mReceiver);
			mReceiver = null;
		}

	}

	/**
	 * Stops any previous poller by flag before starting a new one; the old thread exits after its
	 * current sleep, so for up to 30 s both can be alive.
	 */
	public void queryCarLastGpsInfo() {
		if (!SysModel.isDaPingTai) {// 启动ICE位置查询线程
			if (queryLastGpsThread != null) {
				queryLastGpsThread.setThreadRunning(false);
			}
			queryLastGpsThread = new ICELastGpsInfoQueryThread();
			queryLastGpsThread.start();
		}
	}

	/**
	 * Polls the ICE server for the selected vehicle's last position every ICE_QUERY_INTERAL while
	 * the screen is on and the app is in the foreground. Each successful reply is copied into a
	 * new ICELastGpsInfo, stored in SysModel.lastIceGpsInfo and followed by a
	 * HANDLER_LOAD_PAGE_INFO post so the fragments redraw from it.
	 */
	class ICELastGpsInfoQueryThread extends Thread {
		/**
		 * Loop flag read by run and written from the main thread through setThreadRunning.
		 */
		private boolean threadRunning = true;

		public boolean isThreadRunning() {
			return threadRunning;
		}

		public void setThreadRunning(boolean threadRunning) {
			this.threadRunning = threadRunning;
		}

		@Override
		public void run() {
			while (threadRunning) {
				// 在屏幕打开状态下
				boolean isBackground = CommonTool.isBackground(getApplicationContext());
				// When the screen is off or the app is in the background, no request is made, but
				// the loop still sleeps and checks again.
				if (ScreenReceiver.wasScreenOn && !isBackground) {
					String callLetter = null;
					try {
						callLetter = SysModel.getSelectedVehicleBean().getCallLetter();
					} catch (Exception e) {
						e.printStackTrace();
						// With no selected vehicle yet, the thread retries after 2 s instead of
						// the full 30 s.
						try {
							Thread.sleep(2000);
						} catch (InterruptedException e1) {
							e1.printStackTrace();
						}
						continue;
					}
					if (!TextUtils.isEmpty(callLetter)) {
						String url = getString(R.string.ICELastGpsURL);
						JSONObject contentJso = new JSONObject();
						try {
							contentJso.put("unitNumber", callLetter);
						} catch (Exception e) {
							e.printStackTrace();
						}
						String sessionId = null;
						try {
							sessionId = SysModel.USERINFO.getSessionId();
						} catch (Exception e) {
							e.printStackTrace();
						}
						String result = Connect.getFromCipherConnectionSession(url, contentJso.toString(), sessionId);
						if (!TextUtils.isEmpty(result)) {
							JSONObject resultInfo = NetRequestTools.parseNetWorkResultInfo(MainActivity.this, result,
									false);
							if (resultInfo != null) {
								// Each field is read in its own try, so a missing or mistyped key
								// leaves that field at its default while the rest are still
								// filled.
								ICELastGpsInfo iceLgps = new ICELastGpsInfo();
								try {
									iceLgps.setStamp(resultInfo.getString("stamp"));
								} catch (Exception e) {
									e.printStackTrace();
								}
								try {
									iceLgps.setGpsTime(resultInfo.getString("gpsTime"));
								} catch (Exception e) {
									e.printStackTrace();
								}
								try {
									iceLgps.setMileage(resultInfo.getDouble("mileage"));
								} catch (Exception e) {
									e.printStackTrace();
								}
								try {
									iceLgps.setnOil(resultInfo.getDouble("nOil"));
								} catch (Exception e) {
									e.printStackTrace();
								}
								try {
									iceLgps.setSpeed(resultInfo.getInt("speed"));
								} catch (Exception e) {
									e.printStackTrace();
								}
								try {
									iceLgps.setVehicleState(resultInfo.getString("vehicleState"));
								} catch (Exception e) {
									e.printStackTrace();
								}
								try {
									iceLgps.setDirection(resultInfo.getInt("direction"));
								} catch (Exception e) {
									e.printStackTrace();
								}
								try {
									iceLgps.setHistoryId(resultInfo.getString("historyId"));
								} catch (Exception e) {
									e.printStackTrace();
								}
								try {
									iceLgps.setReferencePosition(resultInfo.getString("referencePosition"));
								} catch (Exception e) {
									e.printStackTrace();
								}
								try {
									iceLgps.setUnitNumber(resultInfo.getString("unitNumber"));
								} catch (Exception e) {
									e.printStackTrace();
								}
								try {
									iceLgps.setLat(resultInfo.getDouble("lat"));
								} catch (Exception e) {
									e.printStackTrace();
								}
								try {
									iceLgps.setLon(resultInfo.getDouble("lon"));
								} catch (Exception e) {
									e.printStackTrace();
								}
								try {
									iceLgps.setSpeed(resultInfo.getInt("speed"));
								} catch (Exception e) {
									e.printStackTrace();
								}
								try {
									iceLgps.setHead(resultInfo.getString("head"));
								} catch (Exception e) {
									e.printStackTrace();
								}
								try {
									iceLgps.setState(resultInfo.getString("state"));
								} catch (Exception e) {
									e.printStackTrace();
								}
								iceLgps.setCallLetter(callLetter);
								SysModel.lastIceGpsInfo = iceLgps;
								// Posting to mHandler moves the page reload onto the main thread.
								mHandler.sendEmptyMessage(HANDLER_LOAD_PAGE_INFO);
							}
						}
					}
				}
				Log.d("车圣助手", "ICE线程 ：ScreenReceiver.wasScreenOn:" + ScreenReceiver.wasScreenOn + ",isBackground?"
						+ isBackground);
				try {
					Thread.sleep(ICE_QUERY_INTERAL);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		Bundle bundle = new Bundle();
		if (SysModel.userId != null) {
			bundle.putString("SysModel.userId", SysModel.userId);
		}
		if (SysModel.currentProvinceName != null) {
			bundle.putString("SysModel.currentProvinceName", SysModel.currentProvinceName);
		}
		if (SysModel.currentCity != null) {
			bundle.putString("SysModel.currentCity", SysModel.currentCity);
		}
		if (SysModel.loginUserName != null) {
			bundle.putString("SysModel.loginUserName", SysModel.loginUserName);
		}
		if (SysModel.currentSelectCity != null) {
			bundle.putString("SysModel.currentSelectCity", SysModel.currentSelectCity);
		}
		if (SysModel.selectProVince != null) {
			bundle.putString("SysModel.selectProVince", SysModel.selectProVince);
		}
		if (SysModel.USERINFO != null) {
			bundle.putSerializable("SysModel.UserInfo", SysModel.USERINFO);
		}
		if (SysModel.SYS_MAINTAIN_RULE != null) {
			bundle.putSerializable("SysModel.SYS_MAINTAIN_RULE", SysModel.SYS_MAINTAIN_RULE);
		}
		if (SysModel.myOilRankDetalBean != null) {
			bundle.putSerializable("SysModel.myOilRankDetalBean", SysModel.myOilRankDetalBean);
		}
		if (SysModel.oilType > 0) {
			bundle.putInt("SysModel.oilType", SysModel.oilType);
		}
		if (SysModel.oilPrice != 0.0f) {
			bundle.putFloat("SysModel.oilPrice", SysModel.oilPrice);
		}
		outState.putBundle("bundle", bundle);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// No nested bundle means nothing was saved, and SysModel is left as it is.
		Bundle bundle = savedInstanceState.getBundle("bundle");
		if (bundle != null) {
			// SysModel fields are written on the calling thread, so they hold the restored values
			// once this returns.
			RestoreThread restoreThread = new RestoreThread(bundle);
			restoreThread.run();
		}
	}

	private int keyBackClickCount = 0;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean b;
		if (keyCode == KeyEvent.KEYCODE_BACK) {// 按下的如果是BACK
			switch (keyBackClickCount++) {
			case 0:
				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				Timer timer = new Timer();
				timer.schedule(new TimerTask() {
					@Override
					public void run() {
						keyBackClickCount = 0;
					}
				}, 3000);
				break;
			case 1:
				Intent intent = new Intent();
				intent.setClass(MainActivity.this, QuitActivity.class);
				startActivity(intent);
				finish();
				break;
			}
			b = true;
		} else {
			b = super.onKeyDown(keyCode, event);
		}
		return b;
	}

	@Override
	protected void onStart() {
		// 判断用户信息是否失效
		if (SysModel.USERINFO == null) {
			// 用户已经失效，重新进入登录界面
			DialogInterface.OnClickListener positvClickListener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					SysModel.initSysInfo();
					Intent t = new Intent();
					t.setClass(getApplicationContext(), MainActivity.class);
					t.putExtra("finish", true);
					startActivity(t);
					finish();
					System.gc();
				}
			};
			CommonTool.showAlertDialog(MainActivity.this, "提示", "应用数据失效，请重新登录，否则应用功能不能正常使用", "确定",
					positvClickListener, null, null);
		} else {// 如果用户信息没失效，
			// 检查WebSocket服务的启动
			if (WebSokectService.getSocketService() == null && SysModel.isDaPingTai) {
				WebSokectService.startSocketService(getApplicationContext());
			}
		}
		super.onStart();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes processIntent read the new intent rather than the one that first created
		// the activity.
		setIntent(intent);
		processIntent();
	}

	@SuppressWarnings("static-access")
	private void processIntent() {
		Intent intent = getIntent();
		if (intent.hasExtra("finish")) {
			// 增加更新检测标志
			SysModel.ISNEEDAUTO = true;
			Intent i = getBaseContext().getPackageManager()
					.getLaunchIntentForPackage(getBaseContext().getPackageName());
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			SysModel.USERINFO = null;
			SysModel.FS_INFO = null;
			SysModel.myOilRankDetalBean = null;
			SysModel.oilRankIsShowning = false;
			startActivityWithAnim(i);
			finish();
		}
		if (intent.hasExtra("fromMap")) {// 从地图那边来
			RadioButton button = (RadioButton) findViewById(R.id.radio_postion);
			button.setChecked(true);
		}
	}

	/**
	 * Starts the activity, then applies the stack transition animation from ActivityAnimator.
	 */
	public void startActivityWithAnim(Intent intent) {
		startActivity(intent);
		ActivityAnimator a = new ActivityAnimator();
		a.stackAnimation(MainActivity.this);

	}

	/**
	 * The IConnection callbacks from here to getOBDSystemResultArrive return 0 and do nothing,
	 * except geVehicleInfoResultArrive.
	 */
	@Override
	public int loginResultArrive(String result, Object request) {
		return 0;
	}

	@Override
	public int commonConectResult(String s) {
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
	public int getCarHistroyResultArrive(String s, int requestId) {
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

	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public int geVehicleInfoResultArrive(String result, Object requestObject, boolean isneedtowait) {
		// Hides the title bar spinner before parsing, so it goes away even if parsing fails.
		findViewById(R.id.title_progress_bar).setVisibility(View.GONE);
		NetRequestTools.parseVehicleJson(result);
		return 0;
	}

	// 加载界面的信息
	public void loadPageInfo() {
		if (frgmtCarInfo != null) {
			frgmtCarInfo.loadVehicleInfo();
		}
		if (frgmtPosition != null) {
			frgmtPosition.loadVehicleInfo();
		}
		if (frgmtService != null) {
			frgmtService.initButtonState();
		}
	}

	@Override
	public int getLastGpsinfoResultArrive(String result, Object requestObject, boolean isneedtowait) {
		return 0;
	}

	@Override
	public int getFSNewsListResultArrive(String result, Object requestObject, boolean isneedtowait) {
		return 0;
	}

	@Override
	public int getFSDetailInfoResultArrive(String result, Object requestObject, boolean isneedtowait) {
		return 0;
	}

	@Override
	public int getFSNewsDetailResultArrive(String result, Object requestObject, boolean isneedtowait) {
		return 0;
	}

	/**
	 * Creates and registers a ScreenReceiver for the refresh-vehicle action only when none is
	 * held, so calling twice registers once.
	 */
	public void registerReceiver() {
		// 注册广播接收器
		if (mReceiver == null) {
			final IntentFilter filter = new IntentFilter("com.seg.map.refreshvehicle");
			mReceiver = new ScreenReceiver(this);
			registerReceiver(mReceiver, filter);
		}
	}

	@Override
	public int getCarUsageInfoListResultArrive(String result, Object requestObject, boolean isneedtowait) {
		return 0;
	}

	@Override
	public int getMaintanRuleResultArrive(String result, Object requestObject, boolean isneedtowait) {
		return 0;
	}

	@Override
	public int getOBDSystemResultArrive(String result, Object requestObject, boolean isneedtowait) {
		return 0;
	}

	/**
	 * Dispatches network results by connect type. CONNECTION_VEHICLE_LIST_QUERY and
	 * ICE_GET_VEHICLE_LIST both carry a vehicle list. QUERY_COST_TOTAL matches the request id
	 * passed in initCarAccountContent. For QUERY_COST_TOMONTH and QUERY_COST_TODAY a null parse
	 * keeps the previous bean, while QUERY_COST_TOTAL and QUERY_ALARM_INFO overwrite the SysModel
	 * field with whatever the parser returns.
	 */
	@Override
	public void commonConectResult(String result, int connectType) {
		switch (connectType) {
		case SysConst.CONNECTION_VEHICLE_LIST_QUERY:
			processVehicleList(result);
			break;
		case SysConst.ICE_GET_VEHICLE_LIST:
			processVehicleList(result);
			break;
		// Vehicle detail results also close the progress dialog, because either kind of request
		// may have opened it.
		case SysConst.CONNECTION_VEHICLE_INFO_QUERY:
			NetRequestTools.parseVehicleInfo(MainActivity.this, result);
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			break;
		case SysConst.QUERY_COST_TOTAL:// "年月日总费用查询";
			System.out.println(result);
			if (ResultObjectParser.ifFlagRight(result)) {
				SysModel.totalFeeBean = ResultObjectParser.parseCostQueryValue(result);
			} else {
				FlurryAgent.logEvent("用车记账总费用查询失败,result:" + result);
				Log.e("seg", "总费用查询失败");
			}
			break;
		case SysConst.QUERY_COST_TOMONTH:// "月费用查询";
			System.out.println(result);
			if (ResultObjectParser.ifFlagRight(result)) {
				CarFeeBean mothFeeBean = ResultObjectParser.parseCostQueryValue(result);
				if (mothFeeBean != null) {
					SysModel.feeMonthBean = mothFeeBean;
				}
			} else {
				FlurryAgent.logEvent("用车记账查询失败,result:" + result);
				Log.e("seg", "月费用查询失败");
			}
			break;
		case SysConst.QUERY_COST_TODAY:// "天费用查询";
			System.out.println(result);
			if (ResultObjectParser.ifFlagRight(result)) {
				CarFeeBean dayFeeBean = ResultObjectParser.parseCostQueryValue(result);
				if (dayFeeBean != null) {
					SysModel.feeDayBean = dayFeeBean;
				}
			} else {
				FlurryAgent.logEvent("用车记账天查询失败,result:" + result);
				Log.e("seg", "天费用查询失败");
			}
			break;
		case SysConst.QUERY_ALARM_INFO:
			System.out.println("警情信息:" + result);
			ArrayList<AlarmInfoBean> infoResult = NetRequestTools.parseAlarmInfoResult(result);
			SysModel.alarmInfoList = infoResult;
			break;
		default:
			break;
		}
	}

	/**
	 * Handles the vehicle-list reply. The progress dialog is dismissed whatever the outcome. A
	 * null parse shows an alert, with a toast as fallback if the alert itself throws. Otherwise
	 * the list is cached, its first vehicle is selected, the oil rank is fetched in DaPingTai mode
	 * if needed, and the title and fragments are refreshed.
	 */
	public void processVehicleList(String result) {
		ArrayList<VehicleListItemBean> vehicleBeans = NetRequestTools.parseVehicleList(result, MainActivity.this);
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		if (vehicleBeans == null) {
			try {
				SysInfoTool.showAlertDialog(this, "提示", "未获取到车辆信息，请您尝试重新登录");
			} catch (Exception e) {
				e.printStackTrace();
				ToastManager.showToastInLong(getApplicationContext(), "未获取到车辆信息，请您尝试重新登录");
			}
		} else {
			SysModel.vehicleList = vehicleBeans;
			SysModel.setSelectedVehicleBean(SysModel.vehicleList.get(0), getApplicationContext());
			if (SysModel.isDaPingTai) {
				// 查询油耗排名
				if (SysModel.myOilRankDetalBean == null || !SysModel.isRandPopShowed) {
					logicCommandShowOilRank();
				}
			}
			setTitleText();
			getCurrCarData2Update();
		}
	}

	/**
	 * Fetches the selected vehicle's oil rank and weekly summary on a new thread, but only when no
	 * rank is cached or the cached one is for another vehicle. Then, if a rank exists, it tells
	 * the car-info fragment at once and queues the popup 2000 ms later unless it has already been
	 * shown.
	 */
	private void logicCommandShowOilRank() {
		new Thread(new Runnable() {
			public void run() {

				if (SysModel.isDaPingTai) {
					boolean rushCfg = false;
					// Stays "" if the selected vehicle cannot be read; an empty call letter still
					// goes into the request and the comparison below.
					String callLetter = "";
					try {
						callLetter = SysModel.getSelectedVehicleBean().getCallLetter();
						// 大屏台里面
					} catch (Exception e) {
					}
					if (SysModel.myOilRankDetalBean == null || !callLetter.equals(SysModel.myOilRankDetalBean.getCallLetter())) {
						rushCfg = true;
					}
					if (rushCfg) {
						String result = NetRequestTools.getSummaryStaticInfo(MainActivity.this, false, callLetter, 1,
								null);
						JSONObject dataObj = NetRequestTools.parseNetWorkResultInfo(MainActivity.this, result, false);
						JSONObject scoreObj = null;
						try {
							scoreObj = dataObj.getJSONObject("score");
						} catch (Exception e) {
						}
						int totalCount = 0;
						try {
							totalCount = scoreObj.getInt("totalCount");
						} catch (Exception e) {
						}
						int rank = 0;
						try {
							rank = scoreObj.getInt("rank");
						} catch (Exception e) {
						}
						double oilcast = 0;
						try {
							oilcast = scoreObj.getDouble("oilcast");
						} catch (Exception e) {
						}
						OilRankDetalBean detailBean = new OilRankDetalBean();
						detailBean.setOil(oilcast);
						detailBean.setRankNum(rank);
						detailBean.setTotalNum(totalCount);
						detailBean.setCallLetter(callLetter);
						// A missing "score" object clears the cached rank; a present object with
						// missing keys still gives a bean with zeros.
						SysModel.myOilRankDetalBean = scoreObj != null ? detailBean : null;
						// 周汇总信息
						try {
							JSONObject summaryObj = dataObj.getJSONObject("summary");
							StaticAllResultBean weekStaticResult = parseSummaryInfo(summaryObj);
							SysModel.weekStaticResult = weekStaticResult;
						} catch (Exception e) {
						}
					}
					// 随机弹出提示窗口
					if (SysModel.myOilRankDetalBean != null) {
						mHandler.sendEmptyMessage(SET_FRAG_MENT);
						if (!SysModel.isRandPopShowed) {// 显示，
							mHandler.sendEmptyMessageDelayed(SHOW_POP_OIL, 2000);
						}
					}
				}
			}
		}).start();
	}

	/**
	 * These message codes must stay distinct.
	 */
	private final int SET_FRAG_MENT = 1000;
	private final int SHOW_POP_OIL = 10003;
	private final int HIDE_POP_OIL = 10004;
	private final int HANDLER_LOAD_PAGE_INFO = 10005;

	/**
	 * Turns the summary JSON into a StaticAllResultBean; null input gives null. Top-level fields
	 * fall back to "" or 0. "content" is a JSON string parsed again into an object holding "i",
	 * "x" and the item array "d". Each array element becomes one StaticItemBean with keys "i",
	 * "m", "o", "t", "x", and unreadable values stay 0. An element that cannot be read still adds
	 * an all-zero bean, so 2 entries in "d" always give 2 beans.
	 */
	public StaticAllResultBean parseSummaryInfo(JSONObject dataObj) {
		StaticAllResultBean resultAll = null;
		if (dataObj != null) {
			resultAll = new StaticAllResultBean();
			String id = null;
			try {
				id = dataObj.getString("id");
				resultAll.setId(id);
			} catch (Exception e) {
				e.printStackTrace();
				resultAll.setId("");
			}
			String callLetter = null;
			try {
				callLetter = dataObj.getString("callLetter");
				resultAll.setCallLetter(callLetter);
			} catch (Exception e) {
				e.printStackTrace();
				resultAll.setCallLetter("");
			}
			double oilcast = 0;
			try {
				oilcast = dataObj.getDouble("oilcast");
				resultAll.setOilcast(oilcast);
			} catch (Exception e) {
				e.printStackTrace();
				resultAll.setOilcast(0);
			}
			String month = null;
			try {
				month = dataObj.getString("month");
				resultAll.setMonth(month);
			} catch (Exception e) {
				e.printStackTrace();
				resultAll.setMonth("");
			}
			String stamp = null;
			try {
				stamp = dataObj.getString("stamp");
				resultAll.setStamp(stamp);
			} catch (Exception e) {
				e.printStackTrace();
				resultAll.setStamp("");
			}
			// 详细内容
			JSONObject contentObj = null;
			String content = null;
			try {
				content = dataObj.getString("content");
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				contentObj = new JSONObject(content);
			} catch (Exception e) {
				e.printStackTrace();
			}
			long driveTimeLength = 0;
			try {
				driveTimeLength = contentObj.getLong("i");
				resultAll.setDriveTime(driveTimeLength);
			} catch (Exception e) {
				e.printStackTrace();
				resultAll.setDriveTime(0);
			}
			double maxSpeed = 0;
			try {
				maxSpeed = contentObj.getDouble("x");
				resultAll.setMaxSpeed(maxSpeed);
			} catch (Exception e) {
				e.printStackTrace();
				resultAll.setMaxSpeed(0);
			}
			// 详细的明细
			JSONArray jsonArray = null;
			try {
				jsonArray = contentObj.getJSONArray("d");
			} catch (Exception e) {
				e.printStackTrace();
			}
			// A missing "d" array gives length 0 and an empty item list, not an exception.
			int length = jsonArray == null ? 0 : jsonArray.length();
			ArrayList<StaticItemBean> staticBeans = new ArrayList<StaticItemBean>();
			for (int index = 0; index < length; index++) {
				JSONObject jso = null;
				try {
					jso = jsonArray.getJSONObject(index);
				} catch (Exception e) {
					e.printStackTrace();
				}
				long driveTime = 0;
				try {
					driveTime = jso.getLong("i");
				} catch (Exception e) {
					e.printStackTrace();
				}
				long totalMile = 0;
				try {
					totalMile = jso.getLong("m");
				} catch (Exception e) {
					e.printStackTrace();
				}
				double totalOil = 0;
				try {
					totalOil = jso.getDouble("o");
				} catch (Exception e) {
					e.printStackTrace();
				}
				long time = 0;
				try {
					time = jso.getLong("t");
				} catch (Exception e) {
					e.printStackTrace();
				}
				double itemMaxSpeed = 0;
				try {
					itemMaxSpeed = jso.getDouble("x");
				} catch (Exception e) {
					e.printStackTrace();
				}
				StaticItemBean itemBean = new StaticItemBean();
				itemBean.setDriveTimeLength(driveTime);
				itemBean.setTotoalLength(totalMile);
				itemBean.setTotalOil(totalOil);
				itemBean.setTime(time);
				itemBean.setMaxSpeed(itemMaxSpeed);
				staticBeans.add(itemBean);
			}
			resultAll.setItemBeans(staticBeans);
		}
		return resultAll;
	}

	@Override
	public void onClick(View v) {
		// Title text opens the vehicle picker, the left icon offers to call the dealer number and
		// the right icon opens settings.
		switch (v.getId()) {
		case R.id.title_center_tv:
			changeCurrCar();
			break;
		case R.id.title_back_img_butn:
			// Hyphens are stripped before dialing, e.g. "12-34-56" becomes "123456".
			String tel = SysModel.USERINFO.getDepart().getMaintainTel().replace("-", "");
			showTelephoneConfirmDialog(tel);
			break;
		case R.id.title_right_img_butn:
			Intent intent = new Intent(v.getContext(), SettingActivity.class);
			startActivity(intent);
			break;
		}
	}

	/**
	 * 弹出 确定拨打diaog
	 * 
	 */
	public void showTelephoneConfirmDialog(final String telNumber) {
		String message = "您是否拨打4S店的专业咨询电话?";
		final Dialog d = new Dialog(this, R.style.callDialogStyle);
		View v = View.inflate(this, R.layout.common_alert_dialog, null);
		d.setContentView(v);
		Button confirm = (Button) v.findViewById(R.id.positiveButton);
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				d.dismiss();
				// The dial action is posted 500 ms after dismiss, so it runs after the dialog has
				// closed.
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						CommonTool.doDialAction(MainActivity.this, telNumber);
					}
				}, 500);
			}
		});
		Button cancel = (Button) v.findViewById(R.id.cancelButton);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				d.dismiss();
			}
		});
		TextView describeTextView = (TextView) v.findViewById(R.id.describe);
		describeTextView.setText(message);
		d.setCanceledOnTouchOutside(true);
		d.show();
	}

	/**
	 * Copies each key found in the bundle back into its SysModel field; keys not present leave the
	 * current static values alone.
	 */
	class RestoreThread extends Thread {
		private Bundle bundle;

		public RestoreThread(Bundle bundle) {
			this.bundle = bundle;
		}

		@Override
		public void run() {
			if (bundle.containsKey("SysModel.loginUserName")) {
				SysModel.loginUserName = bundle.getString("SysModel.loginUserName");
			}
			if (bundle.containsKey("SysModel.userId")) {
				SysModel.userId = bundle.getString("SysModel.userId");
			}
			if (bundle.containsKey("SysModel.currentProvinceName")) {
				SysModel.currentProvinceName = bundle.getString("SysModel.currentProvinceName");
			}
			if (bundle.containsKey("SysModel.currentCity")) {
				SysModel.currentCity = bundle.getString("SysModel.currentCity");
			}
			if (bundle.containsKey("SysModel.loginUserName")) {
				SysModel.loginUserName = bundle.getString("SysModel.loginUserName");
			}
			if (bundle.containsKey("SysModel.currentSelectCity")) {
				SysModel.currentSelectCity = bundle.getString("SysModel.currentSelectCity");
			}
			if (bundle.containsKey("SysModel.selectProVince")) {
				SysModel.selectProVince = bundle.getString("SysModel.selectProVince");
			}
			if (bundle.containsKey("SysModel.serverCenterPhone")) {
				SysModel.serverCenterPhone = bundle.getString("SysModel.serverCenterPhone");
			}
			if (bundle.containsKey("SysModel.serverCenterPhone")) {
				SysModel.serverCenterPhone = bundle.getString("SysModel.serverCenterPhone");
			}
			if (bundle.containsKey("SysModel.UserInfo")) {
				SysModel.USERINFO = (UserInfo) bundle.getSerializable("SysModel.UserInfo");
			}
			if (bundle.containsKey("SysModel.SYS_MAINTAIN_RULE")) {
				SysModel.SYS_MAINTAIN_RULE = (MaintanRuleDetailBean) bundle
						.getSerializable("SysModel.SYS_MAINTAIN_RULE");
			}
			if (bundle.containsKey("SysModel.myOilRankDetalBean")) {
				SysModel.myOilRankDetalBean = (OilRankDetalBean) bundle
						.getSerializable("SysModel.myOilRankDetalBean");
			}
			if (bundle.containsKey("SysModel.myOilRankDetalBean")) {
				SysModel.myOilRankDetalBean = (OilRankDetalBean) bundle
						.getSerializable("SysModel.myOilRankDetalBean");
			}
			if (bundle.containsKey("SysModel.oilType")) {
				SysModel.oilType = bundle.getInt("SysModel.oilType");
			}
			if (bundle.containsKey("SysModel.oilPrice")) {
				SysModel.oilPrice = bundle.getFloat("SysModel.oilPrice");
			}
		}
	}

	/**
	 * Holds the three fragments in insertion order; positions match the RadioGroup's child order.
	 */
	class FragmentContentAdapter extends FragmentPagerAdapter {

		ArrayList<Fragment> fragments = new ArrayList<Fragment>();

		public FragmentContentAdapter(FragmentManager fm) {
			super(fm);
		}

		public void addFragment(Fragment fragment) {
			fragments.add(fragment);
			notifyDataSetChanged();
		}

		public boolean ifFragmentAdded(Fragment fragment) {
			return fragments.contains(fragment);
		}

		/**
		 * After a restore, FragmentPagerAdapter can return fragments the FragmentManager already
		 * holds instead of calling getItem, so the activity's fragment fields are pointed at
		 * whatever instance is actually attached.
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Fragment fragment = (Fragment) super.instantiateItem(container, position);
			if (fragment instanceof MainCarInfoFragment) {
				frgmtCarInfo = (MainCarInfoFragment) fragment;
			} else if (fragment instanceof MainCarPositionFragment) {
				frgmtPosition = (MainCarPositionFragment) fragment;
			} else if (fragment instanceof MainCarServiceFragment) {
				frgmtService = (MainCarServiceFragment) fragment;
			}
			return fragment;
		}

		@Override
		public Fragment getItem(int arg0) {
			return fragments.get(arg0);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}
	}

	/**
	 * Moves the indicator and checks the matching radio button when the user swipes pages.
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		private RadioGroup tabRadioGroup;

		private MyOnPageChangeListener(RadioGroup tabRadioGroup) {
			this.tabRadioGroup = tabRadioGroup;
		}

		@Override
		public void onPageSelected(int position) {
			int currPosition = tabRadioGroup.indexOfChild(findViewById(tabRadioGroup.getCheckedRadioButtonId()));
			// Equal indices mean the change came from the radio listener, which already moved the
			// indicator. Checking the button here fires that listener, which finds the pager
			// already on this page and does nothing, so the two listeners never loop.
			if (currPosition != position) {
				TranslateAnimation animation = new TranslateAnimation(positionTabMap * currPosition, positionTabMap
						* position, 0, 0);
				animation.setFillAfter(true);
				// Zero duration with fillAfter makes the indicator jump to its new place and stay
				// there.
				animation.setDuration(0);
				mTabImg.startAnimation(animation);
				try {
					((RadioButton) tabRadioGroup.getChildAt(position)).setChecked(true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	}

	/**
	 * Moves the indicator and the pager when a tab is tapped; setCurrentItem then fires
	 * onPageSelected, which sees the radio button already checked and skips.
	 */
	private class RadiuOnCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			RadioButton button = (RadioButton) group.findViewById(checkedId);
			int newIndex = group.indexOfChild(button);
			int currentIndex = mTabPager.getCurrentItem();
			if (currentIndex != newIndex) {
				TranslateAnimation animation = new TranslateAnimation(positionTabMap * currentIndex, positionTabMap
						* newIndex, 0, 0);
				animation.setFillAfter(true);
				animation.setDuration(0);
				mTabImg.startAnimation(animation);
				mTabPager.setCurrentItem(newIndex);
			}
		}
	}

	/**
	 * Posts the page reload before the vehicle check and again after it, so the fragments redraw
	 * even when no vehicle is selected. In DaPingTai mode it also refreshes the websocket
	 * subscription on a background thread.
	 */
	private void getCurrCarData2Update() {
		mHandler.sendEmptyMessage(HANDLER_LOAD_PAGE_INFO);
		if (SysModel.getSelectedVehicleBean() == null) {
			ToastManager.showToastInShort(this, "未获取到车辆信息");
		} else {
			// 更新车辆状态
			if (SysModel.isDaPingTai) {
				new Thread() {
					public void run() {
						getWebsoketCarinfo();
					};
				}.start();
			}
			mHandler.sendEmptyMessage(HANDLER_LOAD_PAGE_INFO);
		}
	}

	/**
	 * Re-subscribes the selected vehicle on the websocket: remove, add, then ask for its last GPS
	 * point. Each call has its own try, so one failure, including a null service, does not skip
	 * the rest.
	 */
	public void getWebsoketCarinfo() {
		String callLetter = SysModel.getSelectedVehicleBean().getCallLetter();
		WebSokectService socketService = WebSokectService.getSocketService();
		try {
			socketService.removeMonitor(callLetter);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			socketService.addmonitor(callLetter);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			socketService.getlastgps(callLetter);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows the selected vehicle's plate, a loading text when none is selected, or an
	 * unknown-plate text when the plate is empty.
	 */
	private void setTitleText() {
		String plateInfo;
		if (SysModel.getSelectedVehicleBean() == null) {
			plateInfo = "正在获取...";
		} else {
			String plateNo = SysModel.getSelectedVehicleBean().getPlateNo();
			if (!TextUtils.isEmpty(plateNo)) {
				plateInfo = plateNo;
			} else {
				plateInfo = "未知车牌";
			}
		}
		titleTv.setText(plateInfo);
	}

	/**
	 * Rebuilds SysModel.vehicleNameList from the cached list on every open, so picker index i is
	 * list index i; an empty plate becomes "未知车牌" plus its index, e.g. the third vehicle gives
	 * "未知车牌2". Picking one selects it, may refresh the oil rank, and updates the title and pages.
	 */
	private void changeCurrCar() {
		if (SysModel.vehicleList != null) {
			int length = SysModel.vehicleList.size();
			SysModel.vehicleNameList = new String[length];
			for (int i = 0; i < length; i++) {
				VehicleListItemBean vehicleBean = SysModel.vehicleList.get(i);
				String plateNum = vehicleBean.getPlateNo();
				if (TextUtils.isEmpty(plateNum)) {
					plateNum = "未知车牌" + i;
				}
				SysModel.vehicleNameList[i] = plateNum;
			}
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setItems(SysModel.vehicleNameList, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					SysModel.setSelectedVehicleBean(SysModel.vehicleList.get(which), getApplicationContext());
					if (SysModel.myOilRankDetalBean == null || !SysModel.isRandPopShowed) {
						logicCommandShowOilRank();
					}
					setTitleText();
					getCurrCarData2Update();
				}
			});
			builder.setTitle("请选择车辆");
			builder.create().show();
		} else {
			ToastManager.showToastInShort(this, "未获取到车辆信息，请尝试重新登录");
		}
	}

	/**
	 * Replaces a dialog that is still showing with a new one; being non-cancelable, it closes only
	 * through the dismiss calls in the result handlers.
	 */
	private void showProgressDialog(String msg) {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setCancelable(false);
		progressDialog.setTitle(msg);
		progressDialog.show();
	}
}
