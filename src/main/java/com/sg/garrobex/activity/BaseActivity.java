/*
 * Registers each screen built on this base in SysApp.sysApp.activityList when it is created and
 * removes it when it is destroyed, so a program-wide quit can walk the list and finish the screens
 * that are still alive.
 */
package com.sg.garrobex.activity;

import android.app.Activity;
import android.os.Bundle;

import com.sg.garrobex.appengine.SysApp;

/**
 * 界面基类：创建时加入 SysApp 的界面列表，销毁时移除，以便退出程序时统一结束。
 */
public class BaseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApp.sysApp.activityList.add(this);
	}

	@Override
	protected void onDestroy() {
		// remove(this) drops only the first matching entry, so a screen that was added twice would
		// leave one copy behind.
		SysApp.sysApp.activityList.remove(this);
		super.onDestroy();
	}
}
