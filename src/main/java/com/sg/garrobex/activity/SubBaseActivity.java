/*
 * Base for launch and upgrade-prompt screens that keeps the same activityList bookkeeping as
 * BaseActivity. The difference is on destroy: removeAll with a singleton removes every copy of
 * this screen, where BaseActivity's remove(this) drops only one.
 */
package com.sg.garrobex.activity;

import android.app.Activity;
import android.os.Bundle;

import com.sg.garrobex.appengine.SysApp;

import java.util.Collections;

/**
 * 启动、升级提示等界面的基类：创建时加入 SysApp 的界面列表，销毁时移除。
 */
public class SubBaseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A plain add, so the list can hold duplicates. The onDestroy below depends on that.
		SysApp.sysApp.activityList.add(this);
	}

	@Override
	protected void onDestroy() {
		// 子类可能自己又加入过一次（如 UpdateShowActivity），全部移除
		SysApp.sysApp.activityList.removeAll(Collections.singleton(this));
		super.onDestroy();
	}
}
