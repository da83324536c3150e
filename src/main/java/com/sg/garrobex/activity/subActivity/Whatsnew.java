/*
 * First-run guide screen. Its start button saves P_I_FIRST_LOGIN as false in the "PREFERENCE"
 * preferences, opens LoginActivity, and finishes, so the guide is not left on the back stack.
 */
package com.sg.garrobex.activity.subActivity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.sg.garrobex.R;
import com.sg.garrobex.activity.SubBaseActivity;
import com.sg.garrobex.appengine.sys.SysConst;

/**
 * 首次使用的引导页：条款接受后由欢迎页打开，结束时记录首次启动已完成并进入登录界面。
 */
public class Whatsnew extends SubBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView is called.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.whatsnew_layout);
		findViewById(R.id.whatsnew_start_butn).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SharedPreferences.Editor editor = getSharedPreferences("PREFERENCE", MODE_PRIVATE).edit();
				editor.putBoolean(SysConst.P_I_FIRST_LOGIN, false);
				// commit writes the flag synchronously, so it is saved before LoginActivity
				// starts.
				editor.commit();
				startActivity(new Intent(Whatsnew.this, LoginActivity.class));
				finish();
			}
		});
	}
}
