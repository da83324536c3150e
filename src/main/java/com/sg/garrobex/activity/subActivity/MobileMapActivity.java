/*
 * Full-screen Baidu map with two modes tracked in currMode. Real mode shows carOverlay with a
 * single marker built from SysModel's latest GPS data and asks for a fresh position;
 * MapDataReceiver redraws the marker on each GPS broadcast. History mode shows start and end
 * markers in hisOverlay and a line drawn from SysModel.hisGpsList, which is requested through
 * WebSokectService and redrawn for each page broadcast while hisLoading is set.
 * hisRealModeSwitcher is the only code that swaps the mode overlays and needs initMap to have run
 * first. back2Caller brings the launching screen forward with a fromMap flag.
 */
package com.sg.garrobex.activity.subActivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import cc.brarano.gboss.comcenter.buff.GBossDataBuff;

import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.utils.CoordinateConvert;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.sg.garrobex.R;
import com.sg.garrobex.activity.BaseActivity;
import com.sg.garrobex.activity.subActivity.main.maplayer.CarHistoryPostionOverlay;
import com.sg.garrobex.activity.subActivity.main.maplayer.CarLocationOverlay;
import com.sg.garrobex.activity.subActivity.main.maplayer.CustomOverlayItem;
import com.sg.garrobex.activity.subActivity.main.maplayer.CustomePopOverlay;
import com.sg.garrobex.activity.subActivity.main.maplayer.NewWholeLineOverLay;
import com.sg.garrobex.activity.subActivity.main.maplayer.TapMapAdrrInfoOverlay;
import com.sg.garrobex.appengine.SysApp;
import com.sg.garrobex.appengine.sys.SysModel;
import com.sg.garrobex.bean.CustomeGpsInfo;
import com.sg.garrobex.bean.GPSINFO;
import com.sg.garrobex.bean.ICELastGpsInfo;
import com.sg.garrobex.receiver.ScreenReceiver;
import com.sg.garrobex.tools.CommonTool;
import com.sg.garrobex.view.ToastManager;
import com.sg.garrobex.view.datepicker.DatePickDialog;
import com.sg.garrobex.wbsocket.WebSokectService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 全屏地图：实时监控(车辆位置随 GPS 广播刷新，点车显示气泡，点空白处查地址)和历史轨迹(行程或某天的轨迹线及起终点)。
 * 关闭时回到 className 指定的界面。
 */
public class MobileMapActivity extends BaseActivity implements View.OnClickListener {

	/** intent 中 type 为 1：回放 travelInfo 行程 */
	public static final int TYPE_HIS_TRAVEL = 1;
	/** hisRealModeSwitcher 的模式：1 实时，2 历史 */
	public static final int MODE_REAL = 1;
	public static final int MODE_HIS = 2;
	/** startRealQuery 的 type 放在此 extra 中，"show" 表示看实时路况 */
	public static final String EXTRA_SHOW_TYPE = "showType";
	public static final String SHOW_ROAD_STATE = "show";
	/** 历史轨迹点的信息类型 */
	private static final int HIS_TYPE_GPS = 2001;

	/**
	 * This is the real-mode button; its selected state marks the current mode.
	 */
	public View realSurvBtn;
	View hisSurvBtn;
	TextView titleTv;

	MapView mMapView;
	MapController mMapController;
	CustomePopOverlay popOverlay;
	TapMapAdrrInfoOverlay tapOverlay;
	CarLocationOverlay carOverlay;
	CarHistoryPostionOverlay hisOverlay;
	NewWholeLineOverLay lineOverlay;

	/**
	 * The fully qualified class to return to. When it is null, leaving the map only finishes this
	 * screen.
	 */
	private String className;
	private String showType;
	/**
	 * When set, history mode shows that trip and takes its markers from the trip's own start and
	 * end points. When null, history comes from a chosen date and the markers come from the first
	 * and last received points.
	 */
	private GBossDataBuff.TravelInfo travelInfo;
	/**
	 * MapDataReceiver uses this to ignore broadcasts meant for the other mode.
	 */
	private int currMode;
	/** 正在等待历史轨迹点 */
	private boolean hisLoading = false;

	private ScreenReceiver screenReceiver;
	private MapDataReceiver dataReceiver;
	private DatePickDialog datePickDialog;

	/**
	 * Formats the millisecond GPS time of socket positions as text for the car bubble.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	/**
	 * 打开实时监控
	 * 
	 * @param className
	 *            关闭地图后回到的界面
	 * @param type
	 *            "show" 为实时路况，可为 null
	 */
	public static void startRealQuery(Context context, String className, String type) {
		// When type is null the extra is stored as null, getStringExtra returns null in onCreate,
		// and the title reads as plain monitoring.
		Intent i = new Intent(context, MobileMapActivity.class);
		i.putExtra("className", className);
		i.putExtra(EXTRA_SHOW_TYPE, type);
		context.startActivity(i);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mobile_map_layout);
		findViewById(R.id.title_back_butn).setOnClickListener(this);
		titleTv = (TextView) findViewById(R.id.title_center_tv);
		realSurvBtn = findViewById(R.id.real_surv_butn);
		realSurvBtn.setOnClickListener(this);
		hisSurvBtn = findViewById(R.id.his_surv_butn);
		hisSurvBtn.setOnClickListener(this);
		// initMap must run before hisRealModeSwitcher is called below, because the switcher uses
		// the overlays and the map view.
		initMap();

		Intent intent = getIntent();
		className = intent.getStringExtra("className");
		showType = intent.getStringExtra(EXTRA_SHOW_TYPE);

		screenReceiver = new ScreenReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction(ScreenReceiver.SHOW_DATA_SELECT);
		filter.addAction(ScreenReceiver.SHOW_CURRENT_POSITION);
		filter.addAction(ScreenReceiver.FINISH);
		// This receiver and dataReceiver are both unregistered in onDestroy.
		registerReceiver(screenReceiver, filter);
		dataReceiver = new MapDataReceiver();
		// dataReceiver is handed to WebSokectService.registBroadReceiver for the socket actions.
		// The registration on the next line adds REFRESHVEHICCLEINFO, the broadcast through which
		// ICE accounts get their refreshed position.
		WebSokectService.registBroadReceiver(dataReceiver, this);
		registerReceiver(dataReceiver, new IntentFilter(ScreenReceiver.REFRESHVEHICCLEINFO));

		// Only type 1 with a travelInfo extra opens trip history; any other value, including a
		// missing extra (0), opens real mode.
		if (intent.getIntExtra("type", 0) == TYPE_HIS_TRAVEL) {
			travelInfo = (GBossDataBuff.TravelInfo) intent.getSerializableExtra("travelInfo");
			hisRealModeSwitcher(hisSurvBtn, MODE_HIS);
		} else {
			hisRealModeSwitcher(realSurvBtn, MODE_REAL);
		}
	}

	private void initMap() {
		mMapView = (MapView) findViewById(R.id.mobile_map_view);
		mMapView.setBuiltInZoomControls(false);
		mMapController = mMapView.getController();
		mMapController.setZoom(15);
		// One pop overlay is shared by the tap, car, and history overlays, so at most one bubble
		// is shown at a time.
		popOverlay = new CustomePopOverlay(this, mMapView, null);
		// 点地图查地址的图层要先加，车辆图层在它上面
		tapOverlay = new TapMapAdrrInfoOverlay(getResources().getDrawable(R.drawable.icon_locate), mMapView,
				popOverlay);
		// tapOverlay stays on the map in both modes. carOverlay and hisOverlay are only created
		// here; hisRealModeSwitcher adds and removes them.
		mMapView.getOverlays().add(tapOverlay);
		carOverlay = new CarLocationOverlay(getResources().getDrawable(R.drawable.icon_nav_car), this, mMapView,
				popOverlay, tapOverlay);
		hisOverlay = new CarHistoryPostionOverlay(getResources().getDrawable(R.drawable.mapact_start_ico), this,
				mMapView, popOverlay, mMapController);
	}

	/**
	 * 切换实时/历史模式
	 * 
	 * @param v
	 *            对应模式的按钮，置为选中
	 * @param mode
	 *            MODE_REAL 或 MODE_HIS
	 */
	public void hisRealModeSwitcher(View v, int mode) {
		// Both buttons are cleared before v is selected, so only the button for the new mode stays
		// highlighted.
		realSurvBtn.setSelected(false);
		hisSurvBtn.setSelected(false);
		v.setSelected(true);
		currMode = mode;
		// Every switch clears the open bubble and the tapped-address marker, so neither one
		// carries over into the other mode.
		popOverlay.hidePop();
		tapOverlay.removeAll();
		List<Overlay> overlays = mMapView.getOverlays();
		if (mode == MODE_REAL) {
			// Clearing hisLoading makes MapDataReceiver ignore history pages that arrive late from
			// a query started before this switch.
			hisLoading = false;
			setProgressBarVisible(false);
			overlays.remove(hisOverlay);
			if (lineOverlay != null) {
				overlays.remove(lineOverlay);
				lineOverlay = null;
			}
			// The contains checks keep repeated switches from adding the same overlay twice.
			if (!overlays.contains(carOverlay)) {
				overlays.add(carOverlay);
			}
			titleTv.setText(SHOW_ROAD_STATE.equals(showType) ? "实时路况" : "实时监控");
			// The cached position is drawn at once, then a fresh one is requested; the reply
			// broadcast calls refreshCarPosition again.
			refreshCarPosition();
			requestLastGps();
		} else {
			overlays.remove(carOverlay);
			if (lineOverlay != null) {
				overlays.remove(lineOverlay);
				lineOverlay = null;
			}
			// With travelInfo null (a date query), the map stays empty here until showDialog's
			// callback requests points.
			hisOverlay.removeAll();
			if (!overlays.contains(hisOverlay)) {
				overlays.add(hisOverlay);
			}
			titleTv.setText("历史轨迹");
			// For a trip, the markers and the map centre come from the trip's recorded start and
			// end, not from the points.
			if (travelInfo != null) {
				GeoPoint start = toBaiduPoint(travelInfo.getStartGps());
				setHisMarkers(start, toBaiduPoint(travelInfo.getEndGps()));
				mMapController.animateTo(start);
				String callLetter = travelInfo.getCallLetter();
				// If the trip carries no call letter, the currently selected vehicle's call letter
				// is used.
				if (TextUtils.isEmpty(callLetter)) {
					callLetter = getSelectedCallLetter();
				}
				requestHisGps(callLetter, travelInfo.getStartTime(), travelInfo.getEndTime());
			}
		}
		mMapView.refresh();
	}

	/**
	 * 选择日期，显示该车当天的轨迹
	 */
	public void showDialog() {
		// The dialog is built once and then reused on every later history-button press.
		if (datePickDialog == null) {
			datePickDialog = new DatePickDialog(this, false, true);
			datePickDialog.setIfShowDay(true);
			datePickDialog.setDateSetLisener(new DatePickDialog.DatePickOndismissListener() {

				@Override
				public void onDialogDismiss(Calendar calendar) {
					// 按日期查询，不再是某次行程
					travelInfo = null;
					// The switch runs first, so the old line and markers are gone and hisLoading
					// is still false; it sends no request because travelInfo is now null.
					hisRealModeSwitcher(hisSurvBtn, MODE_HIS);
					long startTime = calendar.getTimeInMillis();
					// Requests a 24-hour window from the chosen time with an inclusive end: start
					// + 86,400,000 − 1 ms. A start of 00:00:00.000 therefore ends at 23:59:59.999
					// on the same day.
					requestHisGps(getSelectedCallLetter(), startTime, startTime + 24 * 3600 * 1000L - 1);
				}
			});
		}
		datePickDialog.showDialog();
	}

	/**
	 * 用 SysModel.gpsInfo（ICE 账号用 SysModel.lastIceGpsInfo）刷新车辆标点并移到地图中心
	 */
	private void refreshCarPosition() {
		CustomeGpsInfo customeGpsInfo = new CustomeGpsInfo();
		GeoPoint p;
		int course;
		// When isDaPingTai is false the position comes from the ICE cache; otherwise it comes from
		// the socket's GpsInfo.
		if (!SysModel.isDaPingTai) {
			ICELastGpsInfo iceGps = SysModel.lastIceGpsInfo;
			if (iceGps == null) {
				return;
			}
			// ICE 位置单位是度
			p = CoordinateConvert.fromWgs84ToBaidu(new GeoPoint((int) (iceGps.getLat() * 1E6),
					(int) (iceGps.getLon() * 1E6)));
			course = iceGps.getDirection();
			customeGpsInfo.setCallLetter(getSelectedCallLetter());
			customeGpsInfo.setGpsTime(iceGps.getGpsTime());
			customeGpsInfo.setSpeed(iceGps.getSpeed());
			customeGpsInfo.setAddressInfo(iceGps.getReferencePosition());
		} else {
			if (SysModel.gpsInfo == null || !SysModel.gpsInfo.hasBaseInfo()) {
				return;
			}
			GBossDataBuff.GpsBaseInfo baseInfo = SysModel.gpsInfo.getBaseInfo();
			p = toBaiduPoint(baseInfo);
			course = baseInfo.getCourse();
			customeGpsInfo.setCallLetter(SysModel.gpsInfo.getCallLetter());
			// getGpsTime is in milliseconds and is shown in the yyyy-MM-dd HH:mm:ss form from sdf.
			customeGpsInfo.setGpsTime(sdf.format(new Date(baseInfo.getGpsTime())));
			// 速度单位 0.1km/h
			customeGpsInfo.setSpeed(baseInfo.getSpeed() / 10);
			// 没有参考位置时，点车后再反查地址
			if (SysModel.gpsInfo.hasReferPosition()) {
				customeGpsInfo.setAddressInfo(CommonTool.getReferePostion(SysModel.gpsInfo.getReferPosition()));
			}
		}
		customeGpsInfo.setGeoPoint(p);
		customeGpsInfo.setDirection(course);

		// The marker bitmap is chosen from the heading through CommonTool, so the car icon points
		// in its direction of travel.
		CustomOverlayItem item = new CustomOverlayItem(this, CommonTool.getCarDirectionBitMap(this, course), p,
				"车辆位置", "");
		item.setGpsInfo(customeGpsInfo);
		// 只有一辆车
		carOverlay.removeAll();
		carOverlay.addItem(item);
		// The map is recentred on every refresh, so after the user pans away the next GPS
		// broadcast pulls the view back to the car.
		mMapController.animateTo(p);
		mMapView.refresh();
	}

	/**
	 * 向 socket 服务请求车辆最新位置，结果由 ACTION_GPS_INFO_FLAG 广播送回；ICE 账号向服务器查询，结果由
	 * ScreenReceiver.REFRESHVEHICCLEINFO 广播送回
	 */
	private void requestLastGps() {
		if (!SysModel.isDaPingTai) {
			// The ICE path needs no call letter; its reply arrives as REFRESHVEHICCLEINFO.
			SysApp.sysApp.queryICEGpsInfoRefresh();
			return;
		}
		String callLetter = getSelectedCallLetter();
		// null means no vehicle is selected; see getSelectedCallLetter.
		if (callLetter == null) {
			return;
		}
		WebSokectService socketService = WebSokectService.getSocketService();
		// If the socket service is not running nothing is requested, and only the cached position
		// drawn before this call is shown.
		if (socketService != null) {
			socketService.getlastgps(callLetter);
		}
	}

	/**
	 * 请求时间段内的历史轨迹点，各页追加到 SysModel.hisGpsList 并以广播通知
	 */
	private void requestHisGps(String callLetter, long startTime, long endTime) {
		// Null or empty call letter: the toast is shown and hisLoading is left unchanged.
		if (TextUtils.isEmpty(callLetter)) {
			ToastManager.showToastInShort(this, "未获取到车辆信息，查询失败");
			return;
		}
		try {
			// hisLoading is set before the request so that pages arriving straight away are
			// accepted. If getSocketService() returns null, the call throws and the catch below
			// resets the flag and shows the failure toast.
			hisLoading = true;
			setProgressBarVisible(true);
			WebSokectService.getSocketService().getHistoryGps(callLetter, startTime, endTime, true, HIS_TYPE_GPS);
		} catch (Exception e) {
			e.printStackTrace();
			hisLoading = false;
			setProgressBarVisible(false);
			ToastManager.showToastInShort(this, "轨迹查询失败");
		}
	}

	/**
	 * 把已收到的轨迹点画成一条线；按日期查询时起终点取首末点
	 */
	private void drawHisLine() {
		List<GPSINFO> points = new ArrayList<GPSINFO>();
		// The loop runs over a snapshot of hisGpsList. Points appended while it runs are included
		// on the next page broadcast, since the whole line is rebuilt from the full list each
		// time.
		for (GBossDataBuff.GpsInfo gps : new ArrayList<GBossDataBuff.GpsInfo>(SysModel.hisGpsList)) {
			if (gps.hasBaseInfo()) {
				GPSINFO point = new GPSINFO();
				// Socket coordinates are integer microdegrees, and GPSINFO holds degrees; for
				// example, 39500000 becomes 39.5.
				point.setLat(gps.getBaseInfo().getLat() / 1E6);
				point.setLon(gps.getBaseInfo().getLng() / 1E6);
				points.add(point);
			}
		}
		// If no point has base info, the previous line, if any, stays on the map.
		if (points.isEmpty()) {
			return;
		}
		if (lineOverlay != null) {
			mMapView.getOverlays().remove(lineOverlay);
		}
		ConcurrentHashMap<Integer, GPSINFO[]> cach = new ConcurrentHashMap<Integer, GPSINFO[]>();
		// All points go in under key 0, so they are drawn as a single line.
		cach.put(0, points.toArray(new GPSINFO[points.size()]));
		lineOverlay = new NewWholeLineOverLay(mMapView, cach);
		lineOverlay.drawLine();
		// Trip markers were already set in hisRealModeSwitcher. Date queries take them from the
		// ends of the list; with 300 points the markers go at indexes 0 and 299, and the end
		// marker moves as more pages arrive.
		if (travelInfo == null) {
			GeoPoint start = points.get(0).getBaiduGeoPoint();
			setHisMarkers(start, points.get(points.size() - 1).getBaiduGeoPoint());
			mMapController.animateTo(start);
			mMapView.refresh();
		}
	}

	private void setHisMarkers(GeoPoint start, GeoPoint end) {
		// Clearing first keeps exactly two markers; each item sets its own icon over the overlay's
		// default start icon.
		hisOverlay.removeAll();
		OverlayItem startItem = new OverlayItem(start, "起点", "");
		startItem.setMarker(getResources().getDrawable(R.drawable.mapact_start_ico));
		hisOverlay.addItem(startItem);
		OverlayItem endItem = new OverlayItem(end, "终点", "");
		endItem.setMarker(getResources().getDrawable(R.drawable.mapact_end_ico));
		hisOverlay.addItem(endItem);
	}

	private GeoPoint toBaiduPoint(GBossDataBuff.GpsBaseInfo baseInfo) {
		// Socket coordinates are already integer microdegrees and are only converted from WGS84 to
		// Baidu coordinates.
		return CoordinateConvert.fromWgs84ToBaidu(new GeoPoint(baseInfo.getLat(), baseInfo.getLng()));
	}

	/**
	 * Returns null when no vehicle is selected or when the lookup throws for any other reason.
	 */
	private String getSelectedCallLetter() {
		try {
			return SysModel.getSelectedVehicleBean().getCallLetter();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private void setProgressBarVisible(boolean ifVisible) {
		findViewById(R.id.title_progress_bar).setVisibility(ifVisible ? View.VISIBLE : View.GONE);
	}

	/**
	 * 回到打开地图的界面
	 */
	private void back2Caller() {
		if (className != null) {
			Intent intent = new Intent();
			intent.setClassName(this, className);
			// MainActivity 据此切到位置页
			intent.putExtra("fromMap", true);
			// CLEAR_TOP with SINGLE_TOP closes the screens above the caller if it is already on
			// the stack and delivers this intent to that existing instance instead of creating a
			// new one.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
		}
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back_butn:
			back2Caller();
			break;
		case R.id.real_surv_butn:
			hisRealModeSwitcher(v, MODE_REAL);
			break;
		case R.id.his_surv_butn:
			// The history button only opens the date picker; the mode changes once a date has been
			// chosen.
			showDialog();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key goes through the same path as the title-bar back button, so the
		// caller is always brought forward.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back2Caller();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * socket 服务的更新广播：实时模式刷新车辆，历史模式画收到的轨迹
	 */
	class MapDataReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Position updates are used only in real mode; in history mode they are ignored, so
			// the car marker does not come back.
			if (WebSokectService.ACTION_GPS_INFO_FLAG.equals(action) || ScreenReceiver.REFRESHVEHICCLEINFO.equals(action)) {
				if (currMode == MODE_REAL) {
					refreshCarPosition();
				}
			} else if (WebSokectService.ACTION_HISTORY_FLAG.equals(action)
					|| WebSokectService.ACTION_HISTORY_LASTPAGE_FLAG.equals(action)) {
				// Pages are ignored unless a history query from this screen is pending, for
				// example after a switch to real mode in the middle of a query.
				if (currMode == MODE_HIS && hisLoading) {
					drawHisLine();
					// The last page is drawn first, then the loading state ends.
					if (WebSokectService.ACTION_HISTORY_LASTPAGE_FLAG.equals(action)) {
						hisLoading = false;
						setProgressBarVisible(false);
					}
				}
			} else if (WebSokectService.ACTION_NO_HISTORY_FLAG.equals(action)) {
				// An empty result ends the loading state and tells the user there is no track.
				if (currMode == MODE_HIS && hisLoading) {
					hisLoading = false;
					setProgressBarVisible(false);
					ToastManager.showToastInShort(MobileMapActivity.this, "未获取到轨迹数据");
				}
			}
		}
	}

	@Override
	protected void onResume() {
		// MapView needs the activity's resume and pause calls forwarded to it.
		mMapView.onResume();
		super.onResume();
	}

	@Override
	protected void onPause() {
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Both receivers are unregistered before the map view is destroyed, so no broadcast can
		// reach a destroyed map.
		unregisterReceiver(screenReceiver);
		unregisterReceiver(dataReceiver);
		mMapView.destroy();
		super.onDestroy();
	}
}
