/*
 * Hosts the history-statistics tabs. A RadioGroup drives fragment swaps in R.id.chart_content.
 * Each check change builds a new fragment and replaces the current one, so returning to a tab
 * loads its data again. Checking the summary tab at the end of onCreate produces the first page.
 */
package com.sg.garrobex.activity.subActivity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.sg.garrobex.R;
import com.sg.garrobex.activity.subActivity.carinfo.ChartMillegeFragment;
import com.sg.garrobex.activity.subActivity.carinfo.ChartMoneyFragment;
import com.sg.garrobex.activity.subActivity.carinfo.ChartOilAvaryFragment;
import com.sg.garrobex.activity.subActivity.carinfo.ChartOilFragment;
import com.sg.garrobex.activity.subActivity.carinfo.ChatStatisticsAllFragment;

/**
 * 历史数据：统计汇总和月里程、月油耗、月百公里油耗、月花费柱形图，顶部页签切换。
 * 每次切换都新建对应的 fragment 替换内容区，新 fragment 在 onCreateView 中自行查询数据。
 */
public class ChartActivity extends FragmentActivity implements View.OnClickListener {

	RadioGroup radioGroup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chart_activity_layout);
		findViewById(R.id.title_back_butn).setOnClickListener(this);

		radioGroup = (RadioGroup) findViewById(R.id.chart_tab_group);
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				Fragment fragment = null;
				// Any id not listed leaves fragment null, and the current content stays in place.
				switch (checkedId) {
				case R.id.chart_tab_all:
					fragment = new ChatStatisticsAllFragment();
					break;
				case R.id.chart_tab_millege:
					fragment = new ChartMillegeFragment();
					break;
				case R.id.chart_tab_oil:
					fragment = new ChartOilFragment();
					break;
				case R.id.chart_tab_oil_avary:
					fragment = new ChartOilAvaryFragment();
					break;
				case R.id.chart_tab_money:
					fragment = new ChartMoneyFragment();
					break;
				}
				if (fragment != null) {
					// Nothing is added to the back stack, so the back key closes the activity
					// instead of stepping back through tabs.
					getSupportFragmentManager().beginTransaction().replace(R.id.chart_content, fragment).commit();
				}
			}
		});
		// 默认显示统计汇总；布局中不预选，这里选中才会触发监听
		RadioButton radioButton = (RadioButton) radioGroup.findViewById(R.id.chart_tab_all);
		// This must run after setOnCheckedChangeListener; otherwise the first fragment is never
		// created and the content area stays empty.
		radioButton.setChecked(true);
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
