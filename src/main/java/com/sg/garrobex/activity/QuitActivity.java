/*
 * Runs once quit has been confirmed: shows a short toast, hands itself to SysManager.quitSys to
 * end the program, and then finishes itself.
 */
package com.sg.garrobex.activity;

import android.os.Bundle;

import com.sg.garrobex.appengine.SysManager;
import com.sg.garrobex.view.ToastManager;

/**
 * 退出程序：登录页和主界面确认退出后打开，提示后结束程序。
 */
public class QuitActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ToastManager.showToastInShort(this, "已退出系统");
		SysManager.quitSys(this);
		finish();
	}
}
