/*
 * Shows a vehicle dashboard with gauges for speed, rotation speed, fuel and water temperature,
 * plus total mileage, door/lock/ACC checkboxes, the last address and fuel-cost texts, all drawn
 * from the shared SysModel.gpsInfo. refreshData asks WebSokectService to monitor the selected
 * vehicle and fetch its last GPS report. Each LastGpsInfoReceiver broadcast calls
 * initContentValues, which either queues a silent refresh (base info without OBD data) or redraws
 * every view. mHandler moves work onto the main thread: refresh requests, a 6-second flip of the
 * time text, and the progress and result of the screenshot-sharing thread. Reverse-geocoded
 * addresses are cached in addrInfo and addrGeo, so an unchanged position needs no new search.
 */
package com.sg.garrobex.activity.subActivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.CheckBox;
import android.widget.TextView;

import cc.brarano.gboss.comcenter.buff.GBossDataBuff;

import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKShareUrlResult;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.baidu.mapapi.utils.CoordinateConvert;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.sg.garrobex.R;
import com.sg.garrobex.activity.BaseActivity;
import com.sg.garrobex.appengine.SysApp;
import com.sg.garrobex.appengine.sys.SysModel;
import com.sg.garrobex.tools.CommonTool;
import com.sg.garrobex.tools.Rotate3dAnimation;
import com.sg.garrobex.tools.SysInfoTool;
import com.sg.garrobex.view.DashBoardView;
import com.sg.garrobex.view.DashLineView;
import com.sg.garrobex.view.ProgressManager;
import com.sg.garrobex.view.ToastManager;
import com.sg.garrobex.wbsocket.WebSokectService;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class DashBoardActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * The mileage view's needle shows vehicle speed and its value text shows total mileage; the
	 * view held in dashBoardSpeedView shows rotation speed.
	 */
	DashBoardView dashBoardAllMillegeView, dashBoardOilView,
			dashBoardSpeedView, dashBoardTemptureView;
	/**
	 * These views are bound lazily, only in the drawing branch of initContentValues. updateTv is
	 * nulled in onDestroy, which ends the message-210 flip loop.
	 */
	TextView updateTv, lastAdrrTv,oilAve,oilTemp;

	/**
	 * The checkboxes are bound lazily, and only once a report carries a non-empty status list.
	 */
	CheckBox chbCarDoor;
	CheckBox chbLock;
	CheckBox chbAcc;

	LastGpsInfoReceiver lastGpsInfoReceiver;

	/**
	 * Passes each positive scale from the mileage gauge to the dashed background line so the two
	 * stay in step. Zero or negative scales are ignored.
	 */
	DashBoardView.OnScalChangeListener listener = new DashBoardView.OnScalChangeListener() {
		@Override
		public void onScaleChanged(float scale) {
			if (scale > 0) {
				DashLineView lineBgImg = (DashLineView) findViewById(R.id.dash_line_bg_img);
				lineBgImg.setScale(scale);
			}
		}
	};

	/**
	 * Created on the UI thread, so every case runs there, including those posted from the
	 * screenshot thread in onClick. 505 and 506 refresh with and without a dialog, 210 flips the
	 * time text, 200 and 500 report the share outcome, and 1 and 2 open and close the progress
	 * dialog.
	 */
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 505:
				refreshData(true);
				break;
			case 506:
				refreshData(false);
				break;
			case 210:
				// Dropping pending 210 messages first keeps repeated taps on the time text from
				// stacking several loops. The next flip is queued only while updateTv is non-null.
				this.removeMessages(210);
				if (updateTv != null) {
					flipit();
					this.sendEmptyMessageDelayed(210, 6000);
				}
				break;
			case 200:
				// msg.obj is the screenshot path set by the thread in onClick.
				String fileString = (String) msg.obj;
				CommonTool.shareMsg(DashBoardActivity.this, "分享", "来自示例应用的分享",
						"我用示例应用分享了屏幕截图，大家来看看吧", fileString);
				break;
			case 500:
				ToastManager.showToastInShort(DashBoardActivity.this,
						"很抱歉，创建分享失败");
				break;
			case 1:
				ProgressManager.showProgress(DashBoardActivity.this, "正在处理..");
				break;
			case 2:
				ProgressManager.closeProgress();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.actvt_dash_board_layout);

		dashBoardAllMillegeView = (DashBoardView) findViewById(R.id.dash_board_all_millege_view);
		dashBoardAllMillegeView.setTextSize(CommonTool.dip2px(this, 15));
		dashBoardAllMillegeView.setValueTextSize(CommonTool.dip2px(this, 30));

		dashBoardOilView = (DashBoardView) findViewById(R.id.dash_board_water_temp_view);
		dashBoardSpeedView = (DashBoardView) findViewById(R.id.dash_board_airin_view);
		dashBoardTemptureView = (DashBoardView) findViewById(R.id.dash_board_temperature_view);
		dashBoardAllMillegeView.setScaleChangeListener(listener);
		findViewById(R.id.dash_refresh_butn).setOnClickListener(this);
		findViewById(R.id.title_back_butn).setOnClickListener(this);
		findViewById(R.id.map_butn).setOnClickListener(this);
		((TextView) findViewById(R.id.title_center_tv)).setText("仪表");
		View righButn = findViewById(R.id.title_right_img_butn);
		righButn.setVisibility(View.VISIBLE);
		righButn.setOnClickListener(this);
		// The views are found before initContentValues runs, and the first flip is queued 6 s
		// later so there is time for data and a tag to be set.
		initContentValues();
		registLastGpsInfoReceiver();
		mHandler.sendEmptyMessageDelayed(210, 6000);
	}

	private void registLastGpsInfoReceiver() {
		lastGpsInfoReceiver = new LastGpsInfoReceiver();
		WebSokectService.registBroadReceiver(lastGpsInfoReceiver, this);
	}

	@Override
	protected void onResume() {
		// Gauges are woken before the silent refresh, so each return to the screen requests fresh
		// data.
		dashBoardAllMillegeView.setIsSleep(false);
		dashBoardOilView.setIsSleep(false);
		dashBoardSpeedView.setIsSleep(false);
		dashBoardTemptureView.setIsSleep(false);
		refreshData(false);
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Puts every gauge to sleep while hidden; onResume reverses this.
		dashBoardAllMillegeView.setIsSleep(true);
		dashBoardOilView.setIsSleep(true);
		dashBoardSpeedView.setIsSleep(true);
		dashBoardTemptureView.setIsSleep(true);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (lastGpsInfoReceiver != null) {
			this.unregisterReceiver(lastGpsInfoReceiver);
		}

		// Clears every pending message, including the 210 loop and any queued 506 re-request, so
		// none reach a destroyed activity.
		mHandler.removeCallbacksAndMessages(null);
		updateTv = null;

		dashBoardAllMillegeView.setRunningFlag(false);
		dashBoardOilView.setRunningFlag(false);
		dashBoardSpeedView.setRunningFlag(false);
		dashBoardTemptureView.setRunningFlag(false);
	}

	/**
	 * Called from onCreate and from every receiver broadcast. It redraws everything from
	 * SysModel.gpsInfo, not from any intent data.
	 */
	private void initContentValues() {
		if (SysModel.gpsInfo != null && SysModel.gpsInfo.getBaseInfo() != null
				&& !SysModel.gpsInfo.getBaseInfo().hasObdInfo()) {
			// Base info without OBD data is not drawn. A silent request is retried 800 ms later
			// instead.
			mHandler.sendEmptyMessageDelayed(506, 800);
			Log.i(this.getPackageName(), "重新请求数据 ");
		} else {
			Log.i(this.getPackageName(), "未重新请求数据 ");
			// This branch also runs when gpsInfo or its base info is null. The progress UI is then
			// closed and the text views bound, but nothing is drawn.
			setProgressBar(View.GONE);
			ProgressManager.closeProgress();
			if (updateTv == null) {
				updateTv = (TextView) findViewById(R.id.update_time_tv);
				updateTv.setOnClickListener(this);
			}

			if (lastAdrrTv == null) {
				lastAdrrTv = (TextView) findViewById(R.id.last_address_tv);
			}

			// Only status 33 clears this flag. Without a status list the car counts as off, so
			// speed, rotation speed and temperature are all shown as zero.
			boolean isAccOff = true;

			SimpleDateFormat sdf = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");

			int millege = 0;
			int aveOilCost = 0;
			double tempOilCost = 0;
			int rotationSpeed = 0;
			int oilPercent = 0;
			double oil = 0.0;
			int temperture = 0;

			List<Integer> stateList = null;
			if (SysModel.gpsInfo != null
					&& SysModel.gpsInfo.getBaseInfo() != null
					&& SysModel.gpsInfo.hasBaseInfo()) {
				GBossDataBuff.GpsBaseInfo gpsBaseInfo = SysModel.gpsInfo.getBaseInfo();
				
				// If reading the status list fails, stateList stays null and the checkboxes keep
				// their previous state.
				try{
					stateList = gpsBaseInfo.getStatusList();
				}catch (Exception e) {
					e.printStackTrace();
				}

				if (stateList != null && !stateList.isEmpty()) {

					if (chbCarDoor == null) {
						chbCarDoor = (CheckBox) findViewById(R.id.chbox_car_window);
					}

					if (chbLock == null) {
						chbLock = (CheckBox) findViewById(R.id.chbox_lock);
					}

					if (chbAcc == null) {
						chbAcc = (CheckBox) findViewById(R.id.chbox_acc);
					}
					
					// All three boxes are reset first so a code missing from this report leaves no
					// stale check. Codes apply in list order and the later one wins, e.g. [21, 25]
					// ends with the door box checked.
					chbCarDoor.setChecked(false);
					chbLock.setChecked(false);
					chbAcc.setChecked(false);

					for (Integer state : stateList) {
						if (state == 21) {// 门关
							chbCarDoor.setChecked(false);
						} else if (state == 25) {// 门开
							chbCarDoor.setChecked(true);
						} else if (state == 22) {// 已设防
							chbLock.setChecked(true);
						} else if (state == 32) {// 已撤防
							chbLock.setChecked(false);
						} else if (state == 33) {// 打火
							chbAcc.setChecked(true);
							isAccOff = false;
						} else if (state == 23) {
							chbAcc.setChecked(false);// 熄火
						}
					}
				}

				Log.i(getPackageName(), "isacc off :" + isAccOff);

				String updateTime = null;
				try {
					// If formatting the report time throws, updateTime stays null and is replaced
					// below by the current time.
					updateTime = "上报时间：" + sdf.format(new Date(gpsBaseInfo.getGpsTime()));
				} catch (Exception e) {
					e.printStackTrace();
				}

				String lastGpsAdd = null;
				try {
					CommonTool.getReferePostion(SysModel.gpsInfo.getReferPosition());
				} catch (Exception e) {
					e.printStackTrace();
				}

				GBossDataBuff.OBDInfo obdInfo = gpsBaseInfo.getObdInfo();
				// OBD values are read only when the flag is set and the object is non-null;
				// otherwise every reading stays zero. oldGpsBaseInfo is replaced only when total
				// distance is present and non-negative.
				if (gpsBaseInfo.hasObdInfo() && obdInfo != null) {
					millege = obdInfo.getTotalDistance();// 里程
					oil = obdInfo.getRemainOil() / 100; 
					if (millege >= 0 && obdInfo.hasTotalDistance()) {
						oldGpsBaseInfo = gpsBaseInfo;
					} else {
						Log.e(this.getPackageName(), "新obdinfo" + "总里程为0");
					}
					
					// Integer division drops the remainder, e.g. 123456 is shown as 123.
					millege = millege / 1000;
					aveOilCost = obdInfo.getAverageOil();// 平均油耗
					tempOilCost = obdInfo.getHourOil();// 瞬时油耗
					rotationSpeed = obdInfo.getRotationSpeed();// 转速
					oilPercent = obdInfo.getRemainPercentOil();// 剩余油量
					temperture = obdInfo.getWaterTemperature();// 水温
				}

				// Integer division by 10, e.g. 655 gives 65.
				int speed = gpsBaseInfo.getSpeed() / 10;
				int x = SysModel.gpsInfo.getBaseInfo().getLat();
				int y = SysModel.gpsInfo.getBaseInfo().getLng();

				GeoPoint point = new GeoPoint(x, y);
				
				if (updateTime == null) {
					updateTime = "刷新时间：" + sdf.format(new Date());
				}

				String reflashTime = "刷新时间：" + sdf.format(new Date());
				// The tag holds {refresh time, report time}, and flipit's end listener toggles the
				// text between them. The text starts at the refresh time.
				updateTv.setTag(new String[] { reflashTime, updateTime });
				updateTv.setText(reflashTime);

				if (point != null) {
					point = CoordinateConvert.fromWgs84ToBaidu(point);// GPS坐标转化为百度坐标
					// An exact match with the last geocoded point reuses the cached address.
					// Otherwise a new reverse geocode runs, and its listener fills lastAdrrTv and
					// the cache. The cached point is the one in the search result, so reuse
					// depends on it matching the converted point exactly.
					if (addrInfo != null && addrGeo != null
							&& addrGeo.getLatitudeE6() == point.getLatitudeE6() 
							&& addrGeo.getLongitudeE6() == point.getLongitudeE6()) {
						lastGpsAdd = addrInfo;
						lastAdrrTv.setText(lastGpsAdd);
					} else {
						PositionSearchListener mSearchListener = new PositionSearchListener(lastAdrrTv);
						MKSearch mSearch = new MKSearch();
						mSearch.init(((SysApp) getApplication()).mBMapMan, mSearchListener);
						mSearch.reverseGeocode(point);
					}
				} else {
					lastGpsAdd = "未知位置";
					lastAdrrTv.setText(lastGpsAdd);
				}

				// Average consumption is stored in hundredths, e.g. 856 gives 8.56. The span
				// colours only the number after the line break white.
				String spanContent = "平均" + "\n" + CommonTool.formateDouble((float) aveOilCost * 0.01f);
				SpannableStringBuilder oilAveTvSpan = new SpannableStringBuilder(spanContent);
				oilAveTvSpan.setSpan(new ForegroundColorSpan(Color.WHITE),spanContent.indexOf("\n") + 1, spanContent.length(),
						Spanned.SPAN_INCLUSIVE_INCLUSIVE);

				if (oilAve == null) {
					oilAve = (TextView) findViewById(R.id.ave_oil_cost_tv);
				}

				oilAve.setText(oilAveTvSpan);

				if (oilTemp == null) {
					oilTemp = (TextView) findViewById(R.id.temp_oil_cost_tv);
				}
				
				// Instantaneous consumption uses the same hundredths scaling and colouring as the
				// average.
				String spanOilTem = "瞬时" + "\n" + CommonTool.formateDouble(tempOilCost * 0.01f);
				SpannableStringBuilder oilTempTvSpan = new SpannableStringBuilder(spanOilTem);
				oilTempTvSpan.setSpan(new ForegroundColorSpan(Color.WHITE),spanOilTem.indexOf("\n") + 1, spanOilTem.length(),
						Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				oilTemp.setText(oilTempTvSpan);

				// With ACC off, speed and rotation speed are forced to zero,
				// so stale readings never show while the engine is off.
				if (isAccOff) {
					speed = 0;
					rotationSpeed = 0;
				}
				dashBoardAllMillegeView.startNeedleRotate(speed);

				// The angle is 24 per 1000 r/min, clamped to 0..240, e.g. 3000 gives 72 and
				// 10000 gives 240.
				int rotationAngle = (int) (24f * rotationSpeed / 1000d);
				if (rotationAngle > 240) {
					rotationAngle = 240;
				}
				
				if (rotationAngle < 0) {
					rotationAngle = 0;
				}

				dashBoardSpeedView.startNeedleRotate(rotationAngle);

				// Percentage is stored in tenths, e.g. 735 gives 73.5.
				double oilPrecentValue = CommonTool.formateDouble(oilPercent / 10d);
				// No percentage reported: derive it from remaining litres and tank volume
				if(oilPrecentValue <= 0){
					// Tank volume comes from the selected vehicle. It falls back to 50 L when the
					// value is missing, unparsable or not positive, e.g. 20 L left in the default
					// tank gives 40%.
					try {
						double oilVolumeL = 0;
						try{
							oilVolumeL = Double.parseDouble(SysModel.getSelectedVehicleBean().getOilVolume());
						}catch (Exception e) {
							oilVolumeL = 0;
							Log.i(getPackageName(), "无油箱容量");
						}
						
						if(oilVolumeL <= 0){
							oilVolumeL = 50d;
						}
						
						oilPrecentValue = (oil / oilVolumeL) * 100d ;
						oilPrecentValue = CommonTool.formateDouble(oilPrecentValue);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
				// After clamping to 0..100, the needle turns 120 per 100%, e.g. 73.5% gives 88
				// once truncated to int.
				if(oilPrecentValue < 0){
					oilPrecentValue = 0;
				}else if(oilPrecentValue > 100){
					oilPrecentValue = 100;
				}

				dashBoardOilView.setTypeText(oilPrecentValue + "%");
				rotationAngle = (int) (oilPrecentValue * 120 / 100);
				dashBoardOilView.startNeedleRotate(rotationAngle);

				// The mileage in these units is the value text on the speed gauge.
				dashBoardAllMillegeView.setValueText(millege + "");

				// With ACC off the temperature shows 0. Otherwise it is clamped to -40..128 before
				// the angle is derived.
				if (isAccOff) {
					temperture = 0;
				} else {
					if (temperture < -40) {
						temperture = -40;
					} else if (temperture > 128) {
						temperture = 128;
					}
				}

				dashBoardTemptureView.setTypeText(temperture + "℃");
				// Integer angle of 120 per 180 degrees, e.g. 90 gives 60 and 128 gives 85.
				// Negative temperatures give negative angles, e.g. -40 gives -26.
				rotationAngle = temperture * 120 / 180;
				if (rotationAngle > 120) {
					rotationAngle = 120;
				}

				dashBoardTemptureView.startNeedleRotate(rotationAngle);
				Log.i(getPackageName(), "isaccoff:" + isAccOff + ",speed:" + speed);
			}
		}
	}

	/**
	 * Any visibility other than VISIBLE or GONE, such as INVISIBLE, is applied as GONE.
	 */
	private void setProgressBar(int visibility) {
		if ((visibility == View.VISIBLE) || (visibility == View.GONE)) {
			findViewById(R.id.title_progress_bar).setVisibility(visibility);
		} else {
			findViewById(R.id.title_progress_bar).setVisibility(View.GONE);
		}
	}

	private Interpolator accelerator = new AccelerateInterpolator();
	private Interpolator decelerator = new DecelerateInterpolator();

	/**
	 * Does nothing until the text view has been laid out (height above zero) and tagged by the
	 * drawing branch. The view turns 0 to 180 degrees about its centre over 600 ms, and the text
	 * is swapped when the turn ends.
	 */
	protected void flipit() {
		if (updateTv != null && updateTv.getHeight() != 0
				&& updateTv.getTag() != null) {
			final float centerX = updateTv.getWidth() / 2;
			final float centerY = updateTv.getHeight() / 2;
			final Rotate3dAnimation rotation1;
			rotation1 = new Rotate3dAnimation(0, 180, centerX, centerY, 310.0f,
					true);
			rotation1.setDuration(600);
			rotation1.setInterpolator(accelerator);
			rotation1.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					try {
						String[] tagStrings = (String[]) updateTv.getTag();
						String currString = updateTv.getText().toString();
						// Compares the current text with the refresh-time entry to decide which of
						// the two strings to show next.
						if (currString.equals(tagStrings[0])) {
							updateTv.setText(tagStrings[1]);
						} else {
							updateTv.setText(tagStrings[0]);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			updateTv.startAnimation(rotation1);
		}
	}

	/**
	 * Needs the selected vehicle's call letter. If reading it throws, a dialog is shown (a toast
	 * if the dialog fails too) and no request is sent.
	 */
	public void refreshData(boolean isShowDialog){
		String cardNumber = "";
		try {
			cardNumber = SysModel.getSelectedVehicleBean().getCallLetter();
		} catch (Exception e) {
			try {
				SysInfoTool.showAlertDialog(this, "提示", "未获取到车辆信息，请您尝试重新登录");
			} catch (Exception e2) {
				ToastManager.showToastInLong(getApplicationContext(),"未获取到车辆信息，请您尝试重新登录");
			}
			return;
		}
		
		try {
			WebSokectService socketService = WebSokectService.getSocketService();
			// With no service instance, the service is started and this call sends nothing.
			// Requests go out only when an instance already exists.
			if(socketService == null){
				WebSokectService.startSocketService(SysApp.sysApp);
			}
			
			if (socketService != null) {
				socketService.addmonitor(cardNumber);// 监听该车辆
				socketService.getlastgps(cardNumber);// 获取该车辆最后一次上报的信息
			}
			
			// The progress dialog opened here is closed by the drawing branch of
			// initContentValues, or by the catch below.
			if(isShowDialog){
				ProgressManager.showProgress(this, "正在刷新信息");
				setProgressBar(View.VISIBLE);
			}
		} catch (Exception e) {
			// Any failure while sending closes the progress UI and shows a short toast.
			e.printStackTrace();
			ProgressManager.closeProgress();
			setProgressBar(View.GONE);
			ToastManager.showToastInShort(this, "刷新失败");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dash_refresh_butn:
			refreshData(true);
			break;
		case R.id.map_butn:
			MobileMapActivity.startRealQuery(v.getContext(), this.getClass().getName(), null);
			break;	
		case R.id.title_back_butn:
			this.finish();
			break;
		case R.id.update_time_tv:
			mHandler.sendEmptyMessage(210);
			break;
		case R.id.title_right_img_butn:
			// Capture and save run off the main thread. Every UI step (progress, share, failure
			// toast) is posted to mHandler. The external cache directory is used unless reading
			// its path throws, in which case the internal cache is used.
			new Thread() {
				public void run() {
					String fileName;
					try {
						fileName = getExternalCacheDir().getAbsolutePath();
					} catch (Exception e) {
						e.printStackTrace();
						fileName = getCacheDir().getAbsolutePath();
					}

					fileName = fileName + "/screenshot.jpg";
					Bitmap bmp = CommonTool
							.takeScreenShot(DashBoardActivity.this);

					mHandler.sendEmptyMessage(1);
					boolean success = CommonTool.savePic(bmp, fileName);
					mHandler.sendEmptyMessage(2);
					if (success) {
						// 发送消息
						Message msg = mHandler.obtainMessage();
						msg.what = 200;
						msg.obj = fileName;
						mHandler.sendMessage(msg);
					} else {
						mHandler.sendEmptyMessage(500);
					}
				};
			}.start();

			break;
		default:
			break;
		}
	}

	/**
	 * Holds the last base info whose OBD data had a non-negative total distance.
	 */
	private GBossDataBuff.GpsBaseInfo oldGpsBaseInfo;
	/**
	 * Each broadcast triggers a full redraw; the intent itself is not read.
	 */
	class LastGpsInfoReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			Log.i(getPackageName(), "仪表盘接收到数据更新");
			initContentValues();
		}
	}

	/**
	 * Last reverse-geocoded address and the point it came from. Written by PositionSearchListener
	 * and read by initContentValues.
	 */
	private String addrInfo;
	private GeoPoint addrGeo;

	/**
	 * Only the address callback does any work; every other search callback is empty.
	 */
	private class PositionSearchListener implements MKSearchListener {

		private TextView targetTv;

		public PositionSearchListener(TextView targetTv) {
			this.targetTv = targetTv;
		}

		@Override
		public void onGetAddrResult(MKAddrInfo result, int iError) {
			// A null result shows the placeholder and leaves the cache as it was. An empty address
			// also shows the placeholder, but it is still cached and is shown as is on a later
			// exact match.
			if (result == null) {
				targetTv.setText("未知地名");
				return;
			}
			if (!TextUtils.isEmpty(result.strAddr)) {
				targetTv.setText(result.strAddr);
			} else {
				targetTv.setText("未知地名");
			}

			addrInfo = result.strAddr;
			addrGeo = result.geoPt;
		}

		@Override
		public void onGetBusDetailResult(MKBusLineResult result, int iError) {
		}

		@Override
		public void onGetDrivingRouteResult(MKDrivingRouteResult result,
				int iError) {

		}

		@Override
		public void onGetPoiDetailSearchResult(int type, int iError) {

		}

		@Override
		public void onGetPoiResult(MKPoiResult result, int type, int iError) {

		}

		@Override
		public void onGetShareUrlResult(MKShareUrlResult arg0, int arg1,
				int arg2) {

		}

		@Override
		public void onGetSuggestionResult(MKSuggestionResult result, int iError) {
		}

		@Override
		public void onGetTransitRouteResult(MKTransitRouteResult result,
				int iError) {

		}

		@Override
		public void onGetWalkingRouteResult(MKWalkingRouteResult result,
				int iError) {

		}

	}
}
