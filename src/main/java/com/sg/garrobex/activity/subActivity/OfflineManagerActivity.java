/*
 * Shows the offline-map layout under the offline-manager title. The only click it handles is the
 * title-bar back button, which finishes the screen.
 */
package com.sg.garrobex.activity.subActivity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sg.garrobex.R;
import com.sg.garrobex.activity.BaseActivity;

/**
 * 离线地图管理（设置中有 SD 卡时进入）。地图为替身，没有离线地图包，只显示尚未下载。
 */
public class OfflineManagerActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.offline_manager_layout);
		findViewById(R.id.title_back_butn).setOnClickListener(this);
		((TextView) findViewById(R.id.title_center_tv)).setText(R.string.offline_manager_title);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back_butn:
			finish();
			break;

		default:
			break;
		}
	}
}
