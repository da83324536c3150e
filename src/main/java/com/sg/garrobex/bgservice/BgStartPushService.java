/*
 * Runs as a started, unbound service that records itself in SysApp.sysApp.serviceList while alive
 * and removes itself when destroyed. startOrResumePushService issues startService, which either
 * creates the service or delivers another onStartCommand to the running instance. The shared list
 * is how other code can find and stop this service.
 */
package com.sg.garrobex.bgservice;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.sg.garrobex.appengine.SysApp;

/**
 * 推送服务：登录并取得车辆后启动（已启动时再次调用即恢复），退出程序时随 SysApp 的服务列表停止。
 * 推送通道本身（推送 SDK 的注册、绑定）不在本程序内。
 */
public class BgStartPushService extends Service {

	/**
	 * 启动或恢复推送服务
	 */
	public static void startOrResumePushService(Context context) {
		Intent intent = new Intent(context, BgStartPushService.class);
		// If the service is already running, this starts no second instance; the system only calls
		// onStartCommand again on the existing one.
		context.startService(intent);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// onStartCommand runs on every start request, so the contains check keeps a single entry
		// for this instance in the shared list.
		if (!SysApp.sysApp.serviceList.contains(this)) {
			SysApp.sysApp.serviceList.add(this);
		}
		// START_STICKY asks the system to recreate the service after it is killed, so it comes
		// back without a new start call.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		// Removing the entry on destroy keeps the shared list free of stopped services.
		SysApp.sysApp.serviceList.remove(this);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients cannot bind; the service is reached only through
		// startService.
		return null;
	}
}
