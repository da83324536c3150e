/*
 * Shuts the app down in order: it finishes each recorded activity, stops each recorded service,
 * runs SysApp's cleanup and finally kills the process.
 */
package com.sg.garrobex.appengine;

import android.app.Activity;
import android.app.Service;
import android.content.Context;

import java.util.ArrayList;

/**
 * 退出程序
 */
public class SysManager {

	/**
	 * 结束 SysApp 记录的所有界面和服务，执行程序的退出清理，然后结束进程。
	 */
	public static void quitSys(Context context) {
		SysApp app = SysApp.getInstance();
		// 复制一份再遍历：界面结束时会从列表中移除自己
		for (Activity activity : new ArrayList<Activity>(app.activityList)) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		app.activityList.clear();
		for (Service service : new ArrayList<Service>(app.serviceList)) {
			service.stopSelf();
		}
		app.serviceList.clear();

		SysApp.quite();
		// No code after this call runs, so all cleanup must come before it.
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
