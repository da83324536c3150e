/*
 * Handles network, screen and app-defined broadcasts for whichever object one of its four
 * constructors stored. Network changes update SysModel.isNetWorkConnected. Screen off stops the
 * socket service and screen on restarts it and re-subscribes the selected vehicle, both only when
 * SysModel.isDaPingTai is set. The custom actions drive the map activity, the main activity or a
 * finish request on the stored target.
 */
package com.sg.garrobex.receiver;

import android.app.Activity;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.util.Log;

import com.sg.garrobex.activity.MainActivity;
import com.sg.garrobex.activity.subActivity.MobileMapActivity;
import com.sg.garrobex.appengine.SysApp;
import com.sg.garrobex.appengine.sys.SysModel;
import com.sg.garrobex.tools.CommonTool;
import com.sg.garrobex.view.ToastManager;
import com.sg.garrobex.wbsocket.WebSokectService;

/**
 * 屏幕关闭ScreenReceiver
 * 
 */
public class ScreenReceiver extends BroadcastReceiver {

	/**
	 * Shared by all instances and updated on every screen on or off broadcast, so other code can
	 * read the last screen state.
	 */
	public static boolean wasScreenOn = true;
	public static final String FINISH = "com.seg.map.finish";
	public static final String SHOW_DATA_SELECT = "com.seg.dateSelect.show";
	public static final String SHOW_CURRENT_POSITION = "com.seg.current.show";
	public static final String REFRESHPOSITION = "com.seg.map.refreshPosition";
	public static final String REFRESHVEHICCLEINFO = "com.seg.map.refreshvehicle";
	MobileMapActivity parent;
	MainActivity mainActivity;
	Service service;
	Context mActivity;

	/**
	 * Each constructor fills exactly one target field and leaves the others null, and onReceive
	 * picks its target from whichever field is set.
	 */
	public ScreenReceiver(MobileMapActivity main) {
		parent = main;

	}

	public ScreenReceiver(Context activity) {
		mActivity = activity;
	}

	public ScreenReceiver(Service activity) {
		service = activity;
	}

	public ScreenReceiver(MainActivity activity) {
		mainActivity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		String action = intent.getAction();

		if (null != action) {
			if (action
					.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
				// 检查网络
				boolean isConnect = CommonTool
						.checkNetworkConnection(context);
				// The flag always follows the latest connectivity broadcast. The disconnect toast
				// is only shown when CommonTool.isBackground reports false.
				if (isConnect) {// 如果有网络链接
					SysModel.isNetWorkConnected = true;
				} else {
					SysModel.isNetWorkConnected = false;
					if (!CommonTool.isBackground(context)) {
						ToastManager.showToastInShort(context, "网络连接已断开，请检查网络是否正常");
					}
				}
				Log.i("seg", "网络连接：" + SysModel.isNetWorkConnected);
			} else if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {// 屏幕锁屏

				// Stopping the socket while the screen is off ends live updates until the screen
				// comes back on.
				wasScreenOn = false;
				if (SysModel.isDaPingTai) {
					WebSokectService socketService = WebSokectService
							.getSocketService();
					if (socketService != null) {
						socketService.stopSoketService();
					}
					Log.i(context.getPackageName(), "屏幕关闭，停止socket服务");

				}

			} else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
				wasScreenOn = true;
				// Nothing is restarted unless SysApp reports the app as running, so a screen-on
				// event while the app is closed leaves the socket stopped.
				if (SysApp.getInstance().getIsAppRunning()) {
					Log.i(context.getPackageName(), "屏幕开启");
					if (SysModel.isDaPingTai) {

						WebSokectService socketService = WebSokectService
								.getSocketService();
						// If the socket service is gone, it is started with the application
						// context and fetched again before the vehicle is subscribed.
						if (socketService == null) {
							WebSokectService
									.startSocketService(context.getApplicationContext());
							socketService = WebSokectService
									.getSocketService();
						}
						Log.i(context.getPackageName(),
								"socketService=null?"
										+ (socketService == null));
						String registNo = null;
						// A missing selected vehicle throws here. The exception is caught and
						// registNo stays null, so the subscription steps below are skipped.
						try {
							registNo = SysModel.getSelectedVehicleBean()
									.getCallLetter();
						} catch (Exception e) {
							Log.i(context.getPackageName(),
									" SysModel.getSelectedVehicleBean().getCallLetter()= null");
						}

						// Removing the monitor first and then adding it again subscribes the
						// vehicle once. Each step has its own try, so a failure in one still lets
						// the next run, ending with a request for the last GPS fix.
						if (registNo != null && socketService != null) {
							try {
								socketService.removeMonitor(registNo);
							} catch (Exception e) {
								e.printStackTrace();
							}

							try {
								socketService.addmonitor(registNo);
							} catch (Exception ex) {
								ex.printStackTrace();
							}

							try {
								socketService.getlastgps(registNo);
							} catch (Exception ex) {
								ex.printStackTrace();
							}

						}

					}

				}
			} else if (intent.getAction().equals(SHOW_DATA_SELECT)) {
				// 显示数据选择框
				parent.showDialog();

			} else if (intent.getAction().equals(SHOW_CURRENT_POSITION)) {
				// 切换到当前位置
				parent.hisRealModeSwitcher(parent.realSurvBtn, MobileMapActivity.MODE_REAL);

			} else if (intent.getAction().equals(FINISH)) {
				// The targets are tried in order: the map activity, then a Context that is an
				// Activity, then the service. Only the first one set is closed.
				if (parent != null) {
					parent.finish();
				} else if (mActivity != null) {
					if (mActivity instanceof Activity) {
						((Activity) mActivity).finish();
					}
				} else if (service != null) {
					service.stopSelf();
				}

			} else if (intent.getAction().equals(REFRESHPOSITION)) {

			} else if (intent.getAction().equals(REFRESHVEHICCLEINFO)) {
				System.out.println("ssss+i lodIndfo");
				// Reloads the main activity's page, which is the target stored by the MainActivity
				// constructor.
				mainActivity.loadPageInfo();
			}
		}

	}

}
