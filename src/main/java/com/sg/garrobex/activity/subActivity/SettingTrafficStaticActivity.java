/*
 * Shows how much network traffic this app has used since the device booted. initContentView builds
 * the text once, at creation, from TrafficStats counters for the app's uid, so the figures do not
 * refresh while the screen stays open. The back button finishes the activity. The IConnection
 * callbacks do nothing beyond closing the progress indicator.
 */
package com.sg.garrobex.activity.subActivity;

import android.annotation.SuppressLint;
import android.content.pm.ApplicationInfo;
import android.net.ConnectivityManager;
import android.net.TrafficStats;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.sg.garrobex.R;
import com.sg.garrobex.activity.BaseActivity;
import com.sg.garrobex.bean.Car;
import com.sg.garrobex.inf.IConnection;
import com.sg.garrobex.tools.CommonTool;
import com.sg.garrobex.view.ProgressManager;

@SuppressLint("NewApi")
public class SettingTrafficStaticActivity extends BaseActivity implements OnClickListener, IConnection {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_traffic_layout);
		initContentView();
		// Sets the same listener that initContentView already attached to the back button.
		this.findViewById(R.id.title_back_butn).setOnClickListener(this);
	}

	TextView traffic_statics;

	private void initContentView() {
		this.findViewById(R.id.title_back_butn).setOnClickListener(this);
		((TextView) this.findViewById(R.id.title_center_tv)).setText("流量统计");
		this.findViewById(R.id.title_right_img_butn).setVisibility(View.GONE);
		TextView trafficInfoTv = (TextView) this.findViewById(R.id.traffic_statics);
		String trafficInfo = getTrafficInfo();
		trafficInfoTv.setText(trafficInfo);
	}

	/**
	 * Byte counters are divided by 1024 and labelled kb, so 2048 received bytes show as the
	 * formatted 2.0 followed by kb. A counter equal to TrafficStats.UNSUPPORTED shows 不可用 instead.
	 */
	public String getTrafficInfo() {
		ConnectivityManager manager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		ApplicationInfo info = getApplicationInfo();
		int uid = info.uid;
		StringBuilder sb = new StringBuilder();
		long d = TrafficStats.getUidRxBytes(uid);
		long u = TrafficStats.getUidTxBytes(uid);
		int version = Build.VERSION.SDK_INT;
		/**
		 * 单位 byte 需要除以1024 获取单位为 KB 除以 1024*1024 M
		 */
		sb.append("自本次开机app接受数据总字节数：\t\t\t\t" + (d == TrafficStats.UNSUPPORTED ? "不可用" : CommonTool.formateDouble(d / 1024.0) + "kb"));
		sb.append("\n自本次开机app发送字节总数：\t\t\t\t" + (u == TrafficStats.UNSUPPORTED ? "不可用" : CommonTool.formateDouble(u / 1024.0) + "kb"));

		// check device version //检查当前的手机版本
		if (version > 12) {
			// Packet counts are added only when SDK_INT is 13 or higher. They are formatted
			// through formateDouble as raw counts, with no unit conversion.
			long dPackage = TrafficStats.getUidRxPackets(uid);
			long uPackage = TrafficStats.getUidTxPackets(uid);
			sb.append("\n自本次开机app接受数据包总数：\t\t\t\t" + (dPackage == TrafficStats.UNSUPPORTED ? "不可用" : CommonTool.formateDouble(dPackage)));
			sb.append("\n自本次开机app发送数据包总数：\t\t\t\t" + (uPackage == TrafficStats.UNSUPPORTED ? "不可用" : CommonTool.formateDouble(uPackage)));
		}
		TrafficStats.getUidRxBytes(uid);
		return sb.toString();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.title_back_butn:
			finish();
			break;
		default:
			break;
		}
	}

	private boolean isEmptyOrNull(String con) {
		if (TextUtils.isEmpty(con) || con.equals("null")) {
			return true;
		}
		return false;
	}

	@Override
	public int loginResultArrive(String v, Object loginInfo) {
		return 0;
	}

	@Override
	public int commonConectResult(String result) {

		return 0;
	}

	@Override
	public int thirdpartyConectResult(String result) {

		return 0;
	}

	@Override
	public int containFileUploadConectResult(String result) {

		return 0;
	}

	@Override
	public void commonConectResult(String result, int mID) {
		// No reply ids are handled here, so every reply only closes the progress indicator.
		ProgressManager.closeProgress();
		switch (mID) {

		default:
			break;
		}
	}

	@Override
	public int getCarHistroyResultArrive(String result, int type) {
		return 0;
	}

	@Override
	public int sendCarCommadeResultArrive(String result) {
		return 0;
	}

	@Override
	public int getCarHistroyStepResultArrive(String result, Car bean) {

		return 0;
	}

}
