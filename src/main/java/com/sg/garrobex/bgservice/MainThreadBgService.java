/*
 * Keeps a draggable floating button in a system-alert window over other apps, and shows it only
 * while a launcher activity is on top. onCreate inflates the ball, adds it to the WindowManager
 * using layout params taken from the application object, registers a receiver and builds the
 * update intent. The first onStartCommand starts a thread that reads the top activity every two
 * seconds and broadcasts a visible true/false flag. updateshowview switches the ball to match such
 * a flag, and dragging moves the window by rewriting the params' x and y.
 */
package com.sg.garrobex.bgservice;

import android.app.ActivityManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.sg.garrobex.R;
import com.sg.garrobex.activity.subActivity.MobileMapActivity;
import com.sg.garrobex.appengine.SysApp;
import com.sg.garrobex.receiver.BGServiceReciver;
import com.sg.garrobex.tools.SysInfoTool;

public class MainThreadBgService extends Service implements OnClickListener,
		OnKeyListener {

	private RelativeLayout menuLayout;
	private PopupWindow pop;


	private View ballView;//桌面小球view
	private Button floatImage;//浮动小球
	private View menuView;
	BroadcastReceiver mReceiver;
	/**
	 * Last raw screen coordinates of the touch, written by the touch listener before
	 * updateViewPosition reads them.
	 */
	private float x;
	private float y;
	/**
	 * Where the finger landed inside the button at ACTION_DOWN; subtracting it keeps the grabbed
	 * point under the finger instead of snapping the ball's corner there.
	 */
	private float mTouchStartX;
	private float mTouchStartY;
	WindowManager wm = null;// 窗口管理器
	/**
	 * Obtained from SysApp rather than created here, so every position change is written into that
	 * shared instance.
	 */
	WindowManager.LayoutParams ballWmParams = null;// 获取小球的数据结构
	/**
	 * Reset on ACTION_DOWN and set by any ACTION_MOVE, so it describes only the current gesture.
	 */
	private boolean ismoving = false;
	boolean isViewShowing = false;

	@Override
	public void onCreate() {
		super.onCreate();
		ballView = LayoutInflater.from(this).inflate(R.layout.floatball, null);
		floatImage = (Button) ballView.findViewById(R.id.float_image);

		// API 9 and up takes createView23, where a tap opens the map through a click listener.
		// Older versions take createView, where the map is opened from the touch listener once the
		// ball has moved.
		if (Build.VERSION.SDK_INT > 8)
			createView23();
		else
			createView();
		
		registerReceiver();
		
		// Built once and reused: getCurrentPk overwrites the "visible" extra before each send.
		// onCreate runs before onStartCommand, so this exists before the polling thread reads it.
		updateviewIntent = new Intent();
		updateviewIntent.setAction("com.seg.bgservice.updateview");
		
		
	}

	/**
	 * The receiver is given this service and listens for both the finish and update actions.
	 * onDestroy unregisters it.
	 */
	public void registerReceiver() {
		IntentFilter filter = new IntentFilter(
				"com.seg.bgservice.finishcomplet");
		filter.addAction("com.seg.bgservice.updateview");
		mReceiver = new BGServiceReciver(this);
		registerReceiver(mReceiver, filter);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		// 初始化 flurry 统计
		SysInfoTool.startFlurrySession(MainThreadBgService.this);
		FlurryAgent.logEvent("桌面小球服务启动");
		
		// The first onStartCommand starts the polling thread that checks the top activity every 2
		// seconds; later starts reuse it.
		if (pk == null) {
			pk = new PackageDetaction();//开启线程轮询当前包名
			pk.start();
		}
		return super.onStartCommand(intent, flags, startId);
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onClick(View v) {

		v.getId();
		
		if (pop != null && pop.isShowing()) {
			pop.dismiss();
			
		}

	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {

		Toast.makeText(getApplicationContext(), "keyCode:" + keyCode, 1000)
				.show();
		switch (keyCode) {
		case KeyEvent.KEYCODE_HOME:
			pop.dismiss();
			break;

		default:
			break;
		}
		// Returning true consumes every key this listener receives, not only HOME.
		return true;
	}

	
	private void showFloatImage() {
		ballView.setVisibility(View.VISIBLE);
		isViewShowing = true;
	}

	private synchronized void hideFloatImage() {
		ballView.setVisibility(View.GONE);
		isViewShowing = false;
	}

	private void createView() {
		
		// 关于布局显示
		wm = (WindowManager) getApplicationContext().getSystemService(
				Context.WINDOW_SERVICE);
		ballWmParams = ((SysApp)getApplication()).getMywmParams();// 获取SysApp全局窗口参数
		ballWmParams.type = LayoutParams.TYPE_SYSTEM_ALERT;
		ballWmParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;// 不获取焦点
		ballWmParams.gravity = Gravity.LEFT | Gravity.TOP;// 调整悬浮窗口至左上角
		// 以屏幕左上角为原点，设置x、y初始值
		ballWmParams.x = 0;
		ballWmParams.y = 0;
		ballWmParams.width = LayoutParams.WRAP_CONTENT;// 设置大小
		ballWmParams.height = LayoutParams.WRAP_CONTENT;
		ballWmParams.format = 1;
		wm.addView(ballView, ballWmParams);// 创建view

		// 以下主要实现悬浮球的移动
		floatImage.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean action = false;
				x = event.getRawX();
				y = event.getRawY();

				switch (event.getAction()) // 得到动作事件
				{
				case MotionEvent.ACTION_DOWN:
					ismoving = false;
					// 获取相对View的坐标，即以此View左上角为原点
					mTouchStartX = (int) event.getX();
					mTouchStartY = (int) event.getY();
					break;
				case MotionEvent.ACTION_MOVE:
					ismoving = true;
					updateViewPosition();
					break;
				case MotionEvent.ACTION_UP:
					mTouchStartX = mTouchStartY = 0.0f;
					break;

				}
				// After a move has been seen, every later event of the same gesture starts the map
				// activity and is consumed, ACTION_UP included.
				if (ismoving) {
					action = true;
					Intent i = new Intent(MainThreadBgService.this, MobileMapActivity.class);
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					i.putExtra("fromoutside", true);
					i.putExtra("type", 3);
					startActivity(i);
				}

				return action;
			}
		});

	}

	private void createView23() {
		
		wm = (WindowManager) getApplicationContext().getSystemService(
				Context.WINDOW_SERVICE);// 获取的是WindowManager
		ballWmParams = ((SysApp)getApplication()).getMywmParams();// 获取SysApp全局窗口参数
		ballWmParams.type = LayoutParams.TYPE_SYSTEM_ALERT;
		ballWmParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;// 不获取焦点
		ballWmParams.gravity = Gravity.LEFT | Gravity.TOP;// 调整悬浮窗口至左上角
		// 以屏幕左上角为原点，设置x、y初始值
		ballWmParams.x = 0;
		ballWmParams.y = 0;
		ballWmParams.width = LayoutParams.WRAP_CONTENT;// 设置大小
		ballWmParams.height = LayoutParams.WRAP_CONTENT;
		ballWmParams.format = 1;
		wm.addView(ballView, ballWmParams);// 创建View

		floatImage.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean action = false;
				x = event.getRawX();
				y = event.getRawY();

				switch (event.getAction()) // 得到动作事件
				{
				case MotionEvent.ACTION_DOWN:
					ismoving = false;
					// 获取相对View的坐标，即以此View左上角为原点
					mTouchStartX = (int) event.getX();
					mTouchStartY = (int) event.getY();
					break;
				case MotionEvent.ACTION_MOVE:
					ismoving = true;
					updateViewPosition();
					break;
				case MotionEvent.ACTION_UP:
					mTouchStartX = mTouchStartY = 0.0f;
					break;

				}
				// Consuming the events after a drag keeps the Button from seeing ACTION_UP, so the
				// click listener below fires only for a tap without movement.
				if (ismoving) {
					action = true;
				}

				return action;
			}
		});

		floatImage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(MainThreadBgService.this, MobileMapActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				i.putExtra("fromoutside", true);
				i.putExtra("type", 3);
				startActivity(i);
			}
		});
	}

	@Override
	public void onDestroy() {
		FlurryAgent.logEvent("桌面小球服务停止");
		SysInfoTool.stopFlurrySession(MainThreadBgService.this);
		// Undoes onCreate: the ball window and the receiver are removed before the process is
		// ended.
		wm.removeView(ballView);
		unregisterReceiver(mReceiver);
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(1);
		if (pk != null) {
			pk.interrupt();
		}

		super.onDestroy();
	}
	
	
	/**
	 * Example: a raw touch at (300, 500) with the start offset (20, 30) places the window at (280,
	 * 470), so the point first touched stays under the finger.
	 */
	private void updateViewPosition() {
		ballWmParams.x = (int) (x - mTouchStartX);
		ballWmParams.y = (int) (y - mTouchStartY);
		wm.updateViewLayout(ballView, ballWmParams);// 刷新显示
	}
	
	PackageDetaction pk;
	Intent updateviewIntent;
	
	class PackageDetaction extends Thread {

		public PackageDetaction() {
		}

		@Override
		public void run() {

			// An interrupt (onDestroy) ends the loop.
			while (true) {
				getCurrentPk();
				try {
					sleep(2000);
				} catch (InterruptedException e) {
					return;
				}
			}
		}

	}
	
	/**
	 * Takes the top activity of the most recent task and broadcasts visible=true when its class
	 * name contains "Launcher", otherwise false. Example: a class "com.android.launcher2.Launcher"
	 * gives true. It sends on every poll, even when the state is unchanged.
	 */
	public String getCurrentPk() {
		ActivityManager am = (ActivityManager) this
				.getSystemService(Context.ACTIVITY_SERVICE);
		String currentrunningpk = am.getRunningTasks(1).get(0).topActivity
				.getClassName();
		
		if(currentrunningpk.contains("Launcher")){
			updateviewIntent.putExtra("visible", true);
			sendBroadcast(updateviewIntent);
		}else{
			updateviewIntent.putExtra("visible", false);
			sendBroadcast(updateviewIntent);
		}
		return currentrunningpk;
	}
	
	/**
	 * Acts only on a change: a repeated true while the ball is shown, or false while it is gone,
	 * does nothing. A View.INVISIBLE ball matches neither branch.
	 */
	public void updateshowview(boolean visible){
		if (visible&&ballView != null && ballView.getVisibility() == View.GONE) {
			showFloatImage();
		} else if(!visible&&ballView != null && ballView.getVisibility() == View.VISIBLE) {
			hideFloatImage();
		}
	}
	
}
