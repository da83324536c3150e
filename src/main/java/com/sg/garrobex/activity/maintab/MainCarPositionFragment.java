/*
 * Shows the vehicle's position and latest trip summary on a map tab. When the view is first
 * created it is inflated once, the buttons are bound, the map is centred on a stored or default
 * point, and loadVehicleInfo fills the trip fields from SysModel. It then calls refreshMapCenter
 * to draw a single car marker. Missing start or end place names are filled in asynchronously:
 * setAddrInfo starts a reverse geocode, and PositionSearchListener writes the result into the
 * TextView and into the addrStart/geoStart or addrEnd/geoEnd cache fields. onResume repeats the
 * load, and the buttons lead to the full map activity, the history screen or the external
 * navigation app.
 */
package com.sg.garrobex.activity.maintab;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import cc.brarano.gboss.comcenter.buff.GBossDataBuff;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.navi.BaiduMapNavigation;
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
import com.sg.garrobex.activity.MainActivity;
import com.sg.garrobex.activity.subActivity.CarUseInfoActivity;
import com.sg.garrobex.activity.subActivity.MobileMapActivity;
import com.sg.garrobex.activity.subActivity.fragments.BaseFragment;
import com.sg.garrobex.appengine.SysApp;
import com.sg.garrobex.appengine.sys.SysModel;
import com.sg.garrobex.tools.CommonTool;
import com.sg.garrobex.tools.NetRequestTools;
import com.sg.garrobex.view.ToastManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Map lifecycle calls (onPause, onResume, onDestroy) are forwarded to mMapView. All views are
 * looked up lazily and then kept in fields, so repeated loads reuse them.
 */
public class MainCarPositionFragment extends BaseFragment implements View.OnClickListener {
	View tabPostionView;
	View tabposHisButn;
	View tabposRoadStateButn;
	View tabposGuideButn;
	View topView;
	int topViewHeight = -1;
	// 定位按钮
	View tabpostLocateButn;
	TextView tabposFireAdrrTv;
	TextView tabposFireTimeTv;
	TextView tabposFireOffTv;
	TextView tabposFireOffTimeTv;
	TextView tabposOil100KmTv;
	TextView tabposCurrOilTV;
	TextView tabposCurrMilgeTV;
	TextView tapbosBreakTmTv;

	/**
	 * Last reverse-geocoded start/end address and point, used by setAddrInfo to skip a search when
	 * the point has not changed.
	 */
	private String addrStart;
	private GeoPoint geoStart;
	private String addrEnd;
	private GeoPoint geoEnd;

	/**
	 * Tags passed to PositionSearchListener so a result updates the start cache or the end cache.
	 */
	private final int TYPE_START = 0;
	private final int TYPE_END = 1;

	double oilCatCk = 0;

	MapController mMapController;
	MyOverlay carOverLay;
	MapView mMapView = null;
	MKSearch mMKSearch = null;

	Handler handler = new Handler();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated view is kept across onCreateView calls, so initialisation and the first
		// data load happen only once per fragment instance.
		if (tabPostionView == null) {
			tabPostionView = inflater.inflate(R.layout.main_tab_position, null);
			initTabPositionView();
			initBaiduMap();
			initMapViewHeight();
			loadVehicleInfo();
		}
		// One-shot layout listeners: each re-applies the map height after the first layout pass,
		// when the window metrics and layout params are settled, and then removes itself. They are
		// registered again on every onCreateView.
		ViewTreeObserver vto = topView.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				initMapViewHeight();
				topView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			}
		});
		ViewTreeObserver mapObserver = mMapView.getViewTreeObserver();
		mapObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				initMapViewHeight();
				mMapView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			}
		});
		return tabPostionView;
	}

	/**
	 * Sizes the map from the screen height. Nothing is done while any required view or the
	 * activity is missing, or while the fragment is being removed or detached.
	 */
	private void initMapViewHeight() {
		if (tabPostionView == null || mMapView == null || topView == null || getActivity() == null || isRemoving() || isDetached()) {
			return;
		}
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		final int heightSize = dm.heightPixels;
		final ViewGroup.LayoutParams layoutParas = mMapView.getLayoutParams();
		// Only a fixed pixel height is replaced. MATCH_PARENT (-1) and WRAP_CONTENT (-2) fail this
		// check and are left as laid out.
		if (layoutParas.height > 0) {
			// On a 1920-pixel-high screen the map becomes 768 px and topView is shown on the
			// new-model big-platform case; otherwise it is 960 px and topView is hidden.
			if (SysModel.isDaPingTai && SysModel.isNewModelCar) {
				layoutParas.height = heightSize * 2 / 5;
				mMapView.setLayoutParams(layoutParas);
				topView.setVisibility(View.VISIBLE);
			} else {
				layoutParas.height = heightSize / 2;
				mMapView.setLayoutParams(layoutParas);
				topView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Each button is bound at most once because of the null checks, so calling this again from
	 * onResume does not rebind listeners.
	 */
	public void initTabPositionView() {
		if (tabPostionView != null) {
			if (topView == null) {
				topView = tabPostionView.findViewById(R.id.top_view);
			}
			if (tabposHisButn == null) {
				tabposHisButn = tabPostionView.findViewById(R.id.his_butn);
				tabposHisButn.setOnClickListener(this);
			}
			if (tabposRoadStateButn == null) {
				tabposRoadStateButn = tabPostionView.findViewById(R.id.road_state_butn);
				tabposRoadStateButn.setOnClickListener(this);
			}
			if (tabpostLocateButn == null) {
				tabpostLocateButn = tabPostionView.findViewById(R.id.locate_btn);
				tabpostLocateButn.setOnClickListener(this);
			}
			if (tabposGuideButn == null) {
				tabposGuideButn = tabPostionView.findViewById(R.id.guide_btn);
				tabposGuideButn.setOnClickListener(this);
			}
		}
	}

	/**
	 * Fills the trip summary and then moves the car marker. It returns early before the view
	 * exists or while the fragment is hidden or being removed.
	 */
	public void loadVehicleInfo() {
		if (tabPostionView == null) {
			return;
		}
		if (isHidden() || isRemoving()) {
			return;
		}
		if (mMapView == null) {
			mMapView = (MapView) tabPostionView.findViewById(R.id.main_map_view);
		}
		initMapViewHeight();
		if (tabposFireAdrrTv == null) {
			tabposFireAdrrTv = (TextView) tabPostionView.findViewById(R.id.fireAdress);
		}
		if (tabposFireTimeTv == null) {
			tabposFireTimeTv = (TextView) tabPostionView.findViewById(R.id.fireontime);
		}
		if (tabposFireOffTv == null) {
			tabposFireOffTv = (TextView) tabPostionView.findViewById(R.id.enginOffAdress);
		}
		if (tabposFireOffTimeTv == null) {
			tabposFireOffTimeTv = (TextView) tabPostionView.findViewById(R.id.fireofftime);
		}
		if (tabposOil100KmTv == null) {
			tabposOil100KmTv = (TextView) tabPostionView.findViewById(R.id.oilCKCastValue);
		}
		if (tabposCurrOilTV == null) {
			tabposCurrOilTV = (TextView) tabPostionView.findViewById(R.id.oilCurrCostValue);
		}
		if (tabposCurrMilgeTV == null) {
			tabposCurrMilgeTV = (TextView) tabPostionView.findViewById(R.id.milageCastEdit);
		}
		if (tapbosBreakTmTv == null) {
			tapbosBreakTmTv = (TextView) tabPostionView.findViewById(R.id.break_time);
		}

		// Trip fields are filled only on the big-platform path with trip data present. Otherwise
		// the previous texts stay, but the map is still refreshed.
		if (SysModel.isDaPingTai && SysModel.travelInfo != null) {
			// One Date object is reused: it is set to the end time for the stop label and then to
			// the start time for the start label.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
			Date date = new Date();
			// 设置停车和启动时间
			final long fireOffTime = SysModel.travelInfo.getEndTime();
			date.setTime(fireOffTime);
			tabposFireOffTimeTv.setText(sdf.format(date));
			final long fireTime = SysModel.travelInfo.getStartTime();
			date.setTime(fireTime);
			tabposFireTimeTv.setText(sdf.format(date));

			// 设置启动和停车地址
			final String fireAddrr = CommonTool.getReferePostion(SysModel.travelInfo.getStartReferPos());
			final String fileOffAddrr = CommonTool.getReferePostion(SysModel.travelInfo.getEndReferPos());

			SysApp application = (SysApp) getActivity().getApplication();
			// A non-empty reference-position text is used directly. Otherwise the GPS fix is
			// converted from WGS84 to Baidu coordinates and reverse geocoded, and any exception,
			// such as a missing GPS object, shows the unknown-place text instead.
			if (!TextUtils.isEmpty(fireAddrr)) {
				tabposFireAdrrTv.setText(fireAddrr);
			} else {
				try {
					int startLat = SysModel.travelInfo.getStartGps().getLat();
					int startLng = SysModel.travelInfo.getStartGps().getLng();
					GeoPoint startGeo = CoordinateConvert.fromWgs84ToBaidu(new GeoPoint(startLat, startLng));
					// The cache fields are passed by value. The listener updates the fields
					// themselves when the search answers, so the next call sees the new cache.
					setAddrInfo(TYPE_START, addrStart, geoStart, startGeo, tabposFireAdrrTv);
				} catch (Exception e) {
					e.printStackTrace();
					tabposFireAdrrTv.setText("未知地名");
				}
			}
			if (!TextUtils.isEmpty(fileOffAddrr)) {
				tabposFireOffTv.setText(fileOffAddrr);
			} else {
				try {
					int endlat = SysModel.travelInfo.getEndGps().getLat();
					int endlng = SysModel.travelInfo.getEndGps().getLng();
					GeoPoint endGeo = CoordinateConvert.fromWgs84ToBaidu(new GeoPoint(endlat, endlng));
					setAddrInfo(TYPE_END, addrEnd, geoEnd, endGeo, tabposFireOffTv);
				} catch (Exception e) {
					e.printStackTrace();
					tabposFireOffTv.setText("未知地名");
				}
			}
			// 油耗、急刹车次数、里程
			tabposCurrOilTV.setText(SysModel.travelInfo.getTotalOil() + "");
			String breakInfo = "";
			try {
				// The brake count is the sum of quick and emergency brakes, shown only for
				// new-model cars. Other cars show "-". If reading the counts throws, the empty
				// string is shown.
				if (SysModel.isDaPingTai && SysModel.isNewModelCar) {
					breakInfo = (SysModel.travelInfo.getQuickBrakeCount() + SysModel.travelInfo.getEmergencyBrakeCount()) + "";
				} else {
					breakInfo = "-";
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			tapbosBreakTmTv.setText(breakInfo);
			// Distance is divided by 1000 and average oil by 100 before being shown as text.
			tabposCurrMilgeTV.setText((SysModel.travelInfo.getDistance() / 1000) + "");
			tabposOil100KmTv.setText((SysModel.travelInfo.getAverageOil() / 100) + "");
		}
		refreshMapCenter();

	}

	/**
	 * A reverse geocode starts when there is no cached address or point, or when either E6
	 * coordinate differs from the cached point. The next call compares against the point the
	 * search returned, not the point that was sent.
	 */
	public void setAddrInfo(int type, String currAddr, GeoPoint lastGeoPoint, GeoPoint geoPoint, TextView targetTextView) {
		if (currAddr == null || lastGeoPoint == null || lastGeoPoint.getLatitudeE6() != geoPoint.getLatitudeE6()
				|| lastGeoPoint.getLongitudeE6() != geoPoint.getLongitudeE6()) {
			// Each search gets its own MKSearch and listener, bound to the application's map
			// manager, so a start search and an end search can be pending at the same time.
			final PositionSearchListener mSearchListener = new PositionSearchListener(targetTextView, type);
			MKSearch mapSearch = new MKSearch();
			SysApp app = (SysApp) getActivity().getApplication();
			mapSearch.init(app.mBMapMan, mSearchListener);
			mapSearch.reverseGeocode(geoPoint);
		} else {
			if (TextUtils.isEmpty(currAddr)) {
				targetTextView.setText("未知位置");
			}
		}
	}

	/**
	 * Receives reverse-geocode results for one TextView. Only the address callback is used.
	 */
	private class PositionSearchListener implements MKSearchListener {
		private TextView targetTv;
		private int type;

		public PositionSearchListener(TextView targetTv, int type) {
			this.targetTv = targetTv;
			this.type = type;
		}

		@Override
		public void onGetAddrResult(MKAddrInfo address, int error) {
			// A null result shows the unknown-place text and leaves the cache unchanged, so the
			// next load searches again.
			if (address == null) {
				targetTv.setText("未知地名");
				return;
			}
			if (!TextUtils.isEmpty(address.strAddr)) {
				targetTv.setText(address.strAddr);
			} else {
				targetTv.setText("未知地名");
			}
			// The cache is stored even when strAddr is empty. setAddrInfo then shows its
			// unknown-position text without searching again for the same point.
			if (type == TYPE_START) {
				geoStart = address.geoPt;
				addrStart = address.strAddr;
			} else if (type == TYPE_END) {
				geoEnd = address.geoPt;
				addrEnd = address.strAddr;
			}
		}

		@Override
		public void onGetBusDetailResult(MKBusLineResult result, int error) {

		}

		@Override
		public void onGetDrivingRouteResult(MKDrivingRouteResult result, int error) {

		}

		@Override
		public void onGetPoiDetailSearchResult(int type, int error) {

		}

		@Override
		public void onGetPoiResult(MKPoiResult result, int type, int error) {

		}

		@Override
		public void onGetShareUrlResult(MKShareUrlResult result, int type, int error) {

		}

		@Override
		public void onGetSuggestionResult(MKSuggestionResult result, int error) {

		}

		@Override
		public void onGetTransitRouteResult(MKTransitRouteResult result, int error) {

		}

		@Override
		public void onGetWalkingRouteResult(MKWalkingRouteResult result, int error) {

		}

	}

	/**
	 * Creates the map only once. A tap on the map opens the full map view without traffic.
	 */
	private void initBaiduMap() {
		if (tabPostionView != null) {
			if (mMapView == null) {
				mMapView = (MapView) tabPostionView.findViewById(R.id.main_map_view);
				mMapView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						intent2Map(false);
					}
				});
				mMapView.setBuiltInZoomControls(false);
				mMapController = mMapView.getController();
				SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
				GeoPoint point;
				// The last GPS fix is stored as decimal-degree strings and turned into E6
				// integers. For example, "22.5" becomes 22500000 before the WGS84-to-Baidu
				// conversion. Without both keys, a fixed default point is used.
				if (sp.contains("SysModel.LASTGPSINFO.LAT") && sp.contains("SysModel.LASTGPSINFO.LON")) {
					double lat = Double.parseDouble(sp.getString("SysModel.LASTGPSINFO.LAT", "0"));
					double lon = Double.parseDouble(sp.getString("SysModel.LASTGPSINFO.LON", "0"));
					point = CoordinateConvert.fromWgs84ToBaidu(new GeoPoint((int) (lat * 1E6), (int) (lon * 1E6)));
				} else {
					point = new GeoPoint(39915333, 116404333);
				}
				mMapController.setCenter(point);
				mMapController.setZoom(14);
				// All overlays are cleared, leaving only the car overlay that refreshMapCenter
				// fills.
				mMapView.getOverlays().clear();
				carOverLay = new MyOverlay(getResources().getDrawable(R.drawable.icon_nav_car), mMapView);
				mMapView.getOverlays().add(carOverLay);
			}
		}
	}

	/**
	 * 刷新车辆在地图上的位置
	 */
	private synchronized void refreshMapCenter() {
		// Synchronized so that two refreshes cannot clear and add car items on the shared overlay
		// at the same time.
		int lat, longtitude, course;
		// On the big platform the buffered GPS coordinates are used as GeoPoint integers
		// unchanged. Otherwise decimal degrees are scaled by 1E6, so 30.25 becomes 30250000.
		// Either way, nothing happens without a fix.
		if (SysModel.isDaPingTai) {
			if (SysModel.gpsInfo == null) {
				return;
			}
			final GBossDataBuff.GpsBaseInfo gpBaseInfo = SysModel.gpsInfo.getBaseInfo();
			if (gpBaseInfo == null) {
				return;
			}
			lat = gpBaseInfo.getLat();
			longtitude = gpBaseInfo.getLng();
			course = gpBaseInfo.getCourse();
		} else {
			if (SysModel.lastIceGpsInfo == null) {
				return;
			}
			lat = (int) (SysModel.lastIceGpsInfo.getLat() * 1E6);
			longtitude = (int) (SysModel.lastIceGpsInfo.getLon() * 1E6);
			course = SysModel.lastIceGpsInfo.getDirection();
		}
		try {
			GeoPoint p = new GeoPoint(lat, longtitude);
			p = CoordinateConvert.fromWgs84ToBaidu(p);

			OverlayItem item2 = new OverlayItem(p, "车辆位置", "");
			// The marker bitmap is chosen from the heading, so the car icon points in the
			// direction of travel.
			BitmapDrawable temp = CommonTool.getCarDirectionBitMap(getActivity(), course);
			item2.setMarker(temp);
			item2.setAnchor(1);
			// 首次进入定位可能是空
			if (mMapView == null || mMapController == null) {
				mMapView = (MapView) tabPostionView.findViewById(R.id.main_map_view);
				mMapView.setBuiltInZoomControls(false);
				mMapController = mMapView.getController();
			}

			// 因为只有一辆车，移除所有的mark
			if (carOverLay != null) {
				carOverLay.removeAll();
			} else {
				carOverLay = new MyOverlay(getResources().getDrawable(R.drawable.icon_nav_car), mMapView);
			}
			carOverLay.addItem(item2);
			// The overlay is attached only when it is not already there, so repeated refreshes do
			// not stack copies of it.
			if (!mMapView.getOverlays().contains(carOverLay)) {
				mMapView.getOverlays().add(carOverLay);
			}
			// Animates to the new position and redraws. Any exception during conversion or drawing
			// is logged and the map keeps its previous state.
			mMapController.animateTo(p);
			mMapView.refresh();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Item overlay for the single car marker. A tap on an item is reported as handled, while a tap
	 * on empty map space is left unhandled.
	 */
	public class MyOverlay extends ItemizedOverlay {
		public MyOverlay(Drawable defaultMarker, MapView mapView) {
			super(defaultMarker, mapView);
		}

		@Override
		public boolean onTap(int index) {
			getItem(index);
			return true;
		}

		@Override
		public boolean onTap(GeoPoint pt, MapView mMapView) {
			return false;
		}
	}

	/**
	 * 释放MapView
	 */
	@Override
	public void onDestroy() {
		if (mMapView != null) {
			mMapView.destroy();
		}
		super.onDestroy();
	}

	@Override
	public void onPause() {
		if (mMapView != null) {
			mMapView.onPause();
		}
		super.onPause();
	}

	@Override
	public void onResume() {
		if (mMapView != null) {
			mMapView.onResume();
		}
		initTabPositionView();
		loadVehicleInfo();
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_map_view:
			intent2Map(false);
			break;
		case R.id.his_butn:
			Intent intent = new Intent(v.getContext(), CarUseInfoActivity.class);
			startActivity(intent);
			break;
		case R.id.road_state_butn:
			intent2Map(true);
			break;
		// Opens the map and finishes this activity. On the non-big-platform path it also asks the
		// server to refresh vehicle info and the GPS fix.
		case R.id.locate_btn:
			intent2Map(false);
			// 调用刷新接口刷新车辆信息
			if (!SysModel.isDaPingTai) {

				NetRequestTools.sendGetVehicleInfoCommandNeedRefresh(SysApp.sysApp, SysApp.sysApp, false);
				SysApp.sysApp.queryICEGpsInfoRefresh();
			}
			break;
		case R.id.guide_btn:
			startNavi();
			break;
		default:
			break;
		}
	}

	// 打开地图导航
	public void startNavi() {
		try {
			Intent intent = Intent
					.parseUri("intent://map/direction#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end", 0);
			startActivity(intent); // 启动调用
		} catch (Exception e) {
			e.printStackTrace();
			FragmentActivity activity = getActivity();
			// 可能未安装百度地图客户端
			if (isInstallByread("com.baidu.BaiduMap", activity)) {
				// 已安装
				ToastManager.showToastInShort(getActivity(), "调用导航功能失败");
			} else {
				// 未安装
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setMessage("您尚未安装百度地图app或app版本过低，点击确认安装？");
				builder.setTitle("提示");

				builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// The confirm button hands the user to the Baidu SDK helper to get the
						// latest Baidu Map app.
						BaiduMapNavigation.GetLatestBaiduMapApp(getActivity());
					}
				});

				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.create().show();

			}
		}
	}

	// 得到当前已安装的包(是否含有百度地图)
	private boolean isInstallByread(String packageName, Context context) {
		List<PackageInfo> pinfo = context.getPackageManager().getInstalledPackages(0);
		List<String> pName = new ArrayList<String>();
		if (pinfo != null) {
			for (int i = 0; i < pinfo.size(); i++) {
				String pn = pinfo.get(i).packageName;
				pName.add(pn);
			}
		}
		return pName.contains(packageName);// 判断百度地图包是否存在
	}

	/**
	 * Both branches open MobileMapActivity with MainActivity's class name as the return target and
	 * finish the host activity. Only the third argument differs: "show" when traffic is requested,
	 * null otherwise.
	 */
	private void intent2Map(boolean showTraffic) {
		if (showTraffic) {
			MobileMapActivity.startRealQuery(getActivity(), MainActivity.class.getName(), "show");
			getActivity().finish();
		} else {
			MobileMapActivity.startRealQuery(getActivity(), MainActivity.class.getName(), null);
			getActivity().finish();
		}
	}
}
