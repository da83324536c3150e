/*
 * Lets the user correct the reported mileage and fuel values of one report. The reported values
 * come in as intent extras, and the user types the real values. saveEdit checks and parses them,
 * then uploadCorrectData posts them as JSON with a progress indicator. The reply comes back
 * through commonConectResult, which closes the progress and shows a success or failure tip based
 * on the flag field.
 */
package com.sg.garrobex.activity.subActivity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.sg.garrobex.R;
import com.sg.garrobex.activity.BaseActivity;
import com.sg.garrobex.appengine.NetworkConnectThread;
import com.sg.garrobex.appengine.sys.SysModel;
import com.sg.garrobex.bean.Car;
import com.sg.garrobex.inf.IConnection;
import com.sg.garrobex.tools.CommonTool;
import com.sg.garrobex.view.ProgressManager;
import com.sg.garrobex.view.ToastManager;

import org.json.JSONException;
import org.json.JSONObject;

public class OilCorrectActivity extends BaseActivity implements
		View.OnClickListener, IConnection {

	public static final String EXTRA_REPORTED_MILLEGE = "EXTRA_REPORTED_MILLEGE";
	public static final String EXTRA_REPORTED_OIL = "EXTRA_REPORTED_OIL";
	public static final String EXTRA_REPORTED_ID = "EXTRA_MILLEGE_ID";

	/**
	 * Filled from intent extras in initContent; each is 0 when its extra is missing.
	 */
	double reportedMillege;
	double reportedOil;
	long reportId;

	TextView reportedMillegeTv;
	TextView reportOilTv;

	EditText correctOilEdt;
	EditText correctMillegeEdt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.oil_correct_layout);
		((TextView) findViewById(R.id.title_center_tv)).setText("油耗里程校准");
		findViewById(R.id.title_back_butn).setOnClickListener(this);
		findViewById(R.id.title_progress_bar).setVisibility(View.GONE);

		reportedMillegeTv = (TextView) findViewById(R.id.reported_millege_tv);
		reportOilTv = (TextView) findViewById(R.id.reported_oil_tv);
		correctMillegeEdt = (EditText) findViewById(R.id.correct_millege_edt);
		correctOilEdt = (EditText) findViewById(R.id.correct_oil_edt);
		findViewById(R.id.modify_save_butn).setOnClickListener(this);
		initContent();
	}

	private void initContent() {
		Intent intent = getIntent();
		reportedMillege = intent.getDoubleExtra(EXTRA_REPORTED_MILLEGE, 0);
		reportedOil = intent.getDoubleExtra(EXTRA_REPORTED_OIL, 0);
		reportId = intent.getLongExtra(EXTRA_REPORTED_ID, 0);
		reportedMillegeTv.setText("上报里程：" + reportedMillege + "公里");
		reportOilTv.setText("上报油耗：" + reportedOil + "升");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back_butn:
			finish();
			break;
		case R.id.modify_save_butn:
			saveEdit();
			break;
		default:
			break;
		}
	}

	private void saveEdit() {
		String correctOil = correctOilEdt.getText().toString().trim();
		// Oil input is trimmed but mileage is not, so a whitespace-only mileage passes the empty
		// check and then fails parsing with the invalid value toast.
		String correctMillege = correctMillegeEdt.getText().toString();
		if (!TextUtils.isEmpty(correctOil)
				&& !TextUtils.isEmpty(correctMillege)) {
			// 上传数据
			double correctOilNum=0,correctMillegeNum = 0;
			try {
				// For example "12.5" parses to 12.5, while "abc" throws and the method returns
				// after a toast without uploading.
				correctOilNum = Double.parseDouble(correctOil);
				correctMillegeNum = Double.parseDouble(correctMillege);
			} catch (Exception e) {
				ToastManager.showToastInShort(this, "校准值无效，请重新输入");
				return;
			}
			// Argument order differs from the fields: reported mileage, id, reported oil, then
			// corrected mileage and corrected oil.
			uploadCorrectData(reportedMillege, reportId, reportedOil,
					correctMillegeNum, correctOilNum);
		} else {
			ToastManager.showToastInShort(this, "请先输入校准后的值");
		}
	}

	private void uploadCorrectData(double reportedMillegeNum, long currId,
			double reportedOilNum, double correctMillegeNum,
			double correctOilNum) {
		String url = getString(R.string.fsOilCorrectURL);

		JSONObject jso = new JSONObject();
		try {
			jso.put("unitNumber", SysModel.getSelectedVehicleBean()
					.getVehicleId());
			// Values are sent as strings built by concatenation, e.g. 120.0 becomes "120.0".
			jso.put("reportMileage", reportedMillegeNum + "");
			jso.put("reportOil", reportedOilNum + "");
			jso.put("realMileage", correctMillegeNum + "");
			jso.put("realOil", correctOilNum + "");
		} catch (Exception e) {
			e.printStackTrace();
			ToastManager.showToastInShort(this, "请求参数有误，请重新尝试");
			FlurryAgent.logEvent("油耗校准参数出错" + e.getMessage());
			return;
		}

		NetworkConnectThread connectThread = new NetworkConnectThread(this);
		connectThread.onPreprocess(this, -1);
		connectThread.execute(new String[] { url, jso.toString(),
				SysModel.USERINFO.getSessionId() });
		// The progress shown here is closed only in commonConectResult.
		ProgressManager.showProgress(this, "正在上传数据...");
	}

	@Override
	public int loginResultArrive(String result, Object request) {
		return 0;
	}

	@Override
	public int commonConectResult(String response) {
		return 0;
	}

	@Override
	public void commonConectResult(String result, int connectType) {
		// Progress is closed first so it is dismissed on every reply path, including unparsable
		// responses.
		ProgressManager.closeProgress();
		System.out.println(result);
		JSONObject jso = null;
		try {
			jso = new JSONObject(result);
		} catch (Exception e) {
			e.printStackTrace();
			CommonTool.showTips(this, R.drawable.tips_error,
					R.string.network_error);
			FlurryAgent.logEvent("修改里程油耗接口异常：" + e.getMessage());
			return;
		}
		// A missing or non-int flag leaves -1, so the reply is shown as a correction failure.
		int flag = -1;
		try {
			flag = jso.getInt("flag");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		if (flag == 0) {
			CommonTool.showTips(this, R.drawable.tips_success,
					R.string.correct_success);
		} else {
			CommonTool.showTips(this, R.drawable.tips_error,
					R.string.correct_fail);
		}
	}

	@Override
	public int thirdpartyConectResult(String response) {
		return 0;
	}

	@Override
	public int containFileUploadConectResult(String response) {
		return 0;
	}

	@Override
	public int getCarHistroyResultArrive(String response, int position) {
		return 0;
	}

	@Override
	public int sendCarCommadeResultArrive(String response) {
		return 0;
	}

	@Override
	public int getCarHistroyStepResultArrive(String response, Car vehicle) {
		return 0;
	}

}
