/*
 * Shows vehicle position markers and a popup bubble with time, address, speed and state when a
 * marker is tapped. Each tap first clears the tap-address overlay if it is on the map. The popup
 * text is then built from the item's CustomeGpsInfo. When the address is missing, the code reuses
 * the last reverse-geocoded address if the coordinates match exactly. Otherwise it starts an
 * asynchronous MKSearch reverse geocode whose listener writes the address back and redraws the
 * popup. Every item in this overlay must be a CustomOverlayItem.
 */
package com.sg.garrobex.activity.subActivity.main.maplayer;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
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
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.sg.garrobex.appengine.SysApp;
import com.sg.garrobex.bean.CustomeGpsInfo;

public class CarLocationOverlay extends ItemizedOverlay<OverlayItem> implements
		View.OnTouchListener {

	private MapView mMapView;

	/**
	 * Address from the most recent reverse-geocode result, paired with oldGeoPoint as a one-entry
	 * cache; it is null when that lookup failed.
	 */
	private String oldAddr;

	/**
	 * Point the most recent reverse-geocode result was requested for.
	 */
	private GeoPoint oldGeoPoint;

	public CarLocationOverlay(Drawable defaultMarker, Context context,
			MapView mapView, CustomePopOverlay popOverLay,
			TapMapAdrrInfoOverlay tapMapOverlay) {
		super(defaultMarker, mapView);
		mMapView = mapView;
		this.setContext(context);
		this.popOverLay = popOverLay;
		this.tapMapOverlay = tapMapOverlay;
	}

	@Override
	public int size() {
		return getAllItem().size();
	}

	@Override
	public boolean onTap(GeoPoint p, MapView mapView) {
		// The tap-address markers are cleared only when that overlay is currently attached to the
		// map.
		if (mMapView != null && tapMapOverlay != null
				&& mMapView.getOverlays().contains(tapMapOverlay)) {
			tapMapOverlay.removeAll();
		}
		// The map is refreshed on every tap, whether or not anything was cleared.
		mMapView.refresh();
		return super.onTap(p, mapView);
	}

	/**
	 * Entry point for showing a popup for a given item without going through an index; the map is
	 * refreshed only when the tap-address overlay was cleared.
	 */
	public void onTap(CustomOverlayItem item) {
		if (mMapView != null && tapMapOverlay != null
				&& mMapView.getOverlays().contains(tapMapOverlay)) {
			tapMapOverlay.removeAll();
			mMapView.refresh();
		}
		onShowPopOVerlay(item);
	}

	@Override
	protected boolean onTap(int index) {
		// The base result is ignored and true is always returned, so every marker tap counts as
		// handled.
		super.onTap(index);
		if (mMapView != null && tapMapOverlay != null
				&& mMapView.getOverlays().contains(tapMapOverlay)) {
			tapMapOverlay.removeAll();
		}
		// This cast throws if any added item is a plain OverlayItem.
		CustomOverlayItem item = (CustomOverlayItem) getItem(index);
		onShowPopOVerlay(item);
		return true;
	}

	private void onShowPopOVerlay(CustomOverlayItem item) {
		CustomeGpsInfo gpsInfo = item.getGpsInfo();
		// With no GPS info, a fixed message is shown and the popup still opens.
		if (gpsInfo == null) {
			popOverLay.setText("未获取到车辆信息");
		} else {
			String addressInfo = gpsInfo.getAddressInfo();
			GeoPoint newGeoPoint = gpsInfo.getGeoPoint();
			if (TextUtils.isEmpty(addressInfo)) {
				Log.e("互联", "oldGeoPoint=null?"
						+ ((oldGeoPoint == null) ? true : ",oldAddr = null?"
								+ (oldAddr == null)
								+ ",oldGeoPoint.getLatitudeE6() ="
								+ oldGeoPoint.getLatitudeE6()
								+ " ,newGeoPoint.getLatitudeE6()="
								+ newGeoPoint.getLatitudeE6()
								+ ",oldGeoPoint.getLongitudeE6() ="
								+ oldGeoPoint.getLongitudeE6()
								+ " ,newGeoPoint.getLongitudeE6()="
								+ newGeoPoint.getLongitudeE6()));
				// A new lookup runs unless the previous point matches in both E6 coordinates and a
				// cached address exists. For example, latitude 39915000 against 39915001 counts as
				// a new point. A null oldAddr from a failed lookup also causes a retry.
				if (oldGeoPoint == null
						|| oldAddr == null
						|| !(oldGeoPoint.getLatitudeE6() == newGeoPoint
								.getLatitudeE6() && oldGeoPoint
								.getLongitudeE6() == newGeoPoint
								.getLongitudeE6())) {
					Log.e("互联", "没保存过，转换经纬度，并保存");
					// converted=false makes getGpsInfoState show a placeholder and start the
					// reverse geocode.
					popOverLay.setText(getGpsInfoState(gpsInfo, item, false));
				} else {
					// The cached address is copied into the GPS info, so later taps on this item
					// take the non-empty-address branch.
					gpsInfo.setAddressInfo(oldAddr);
					Log.e("互联", "此经纬度地址已保存过");
					popOverLay.setText(getGpsInfoState(gpsInfo, item, true));
				}
			} else {
				popOverLay.setText(getGpsInfoState(gpsInfo, item, true));
			}
		}
		showPopWindow(item);
		mMapView.refresh();
	}

	private void showPopWindow(CustomOverlayItem item) {
		try {
			// The bubble is raised by half the marker's height; an item without a marker gives an
			// offset of 0. Exceptions are printed and swallowed.
			popOverLay.showPopWindow(item.getPoint(), item.getOverlayHeight()
					/ 2);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds the popup lines for time, location, speed and vehicle state. With an empty address
	 * and converted=false, it adds a placeholder and starts a lookup. With converted=true, the
	 * location line is left out.
	 */
	private String getGpsInfoState(CustomeGpsInfo customeGpsInfo,
			CustomOverlayItem item, boolean converted) {
		StringBuffer sBuff = new StringBuffer();
		try {
			sBuff.append("时间：" + customeGpsInfo.getGpsTime());
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		String addressInfo = customeGpsInfo.getAddressInfo();
		if (TextUtils.isEmpty(addressInfo)) {
			if (!converted) {
				sBuff.append("\n位置： 正在解析中...");
				// 解析地址
				initAddrContent(item);
			}
		} else {
			sBuff.append("\n位置：" + addressInfo);
		}
		sBuff.append("\n速度：" + customeGpsInfo.getSpeed() + "km/h");
		// The vehicle state line is added only when the text is longer than two characters.
		if (customeGpsInfo.getVehicleStateInfo() != null
				&& customeGpsInfo.getVehicleStateInfo().length() > 2) {
			sBuff.append("\n车辆状态：" + customeGpsInfo.getVehicleStateInfo());
		}
		return sBuff.toString();
	}

	/**
	 * Listener for the latest request; onGetAddrResult compares itself with it to tell whether its
	 * result is still current.
	 */
	LocateConvertListener newSearch;

	MKSearch mkSearch;

	private void initAddrContent(CustomOverlayItem item) {
		// Each request gets its own search and listener, so a late result is applied to the item
		// it was requested for.
		mkSearch = new MKSearch();
		newSearch = new LocateConvertListener();
		// Each search is bound to the application's shared map manager.
		mkSearch.init(SysApp.getInstance().mBMapMan, newSearch);
		newSearch.setItem(item);
		try {
			// The lookup is asynchronous; the address arrives later in onGetAddrResult on the
			// listener set above.
			mkSearch.reverseGeocode(item.getPoint());
			Log.e("互联", "正在转换气泡经纬度");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 定义一个接收智能百度地图返回地址结果的函数
	private class LocateConvertListener implements MKSearchListener {
		// 自定义成员变量,接收其他类传递过来的 item
		private CustomOverlayItem item;

		public CustomOverlayItem getItem() {
			return item;
		}

		public void setItem(CustomOverlayItem item) {
			this.item = item;
		}

		@Override
		public void onGetPoiDetailSearchResult(int type, int error) {
		}

		@Override
		public void onGetPoiResult(MKPoiResult res, int type, int error) {
		}

		@Override
		public void onGetDrivingRouteResult(MKDrivingRouteResult res, int error) {
		}

		@Override
		public void onGetTransitRouteResult(MKTransitRouteResult res, int error) {
		}

		@Override
		public void onGetWalkingRouteResult(MKWalkingRouteResult res, int error) {
		}

		@Override
		public void onGetAddrResult(MKAddrInfo res, int error) {
			// addr stays null when the search reports an error or returns no result.
			String addr = null;
			// 获取地址信息
			if (error == 0 && res != null) {
				addr = res.strAddr;
			}
			Log.e("互联", "气泡经纬度转换完成：" + addr);
			// Every result updates the cache and its own item's GPS info, even a late one.
			CustomeGpsInfo gpsInfo = item.getGpsInfo();
			oldGeoPoint = item.getPoint();
			oldAddr = addr;
			gpsInfo.setAddressInfo(addr);
			// Only the newest request redraws the popup. If marker A then marker B is tapped
			// before A's result arrives, A's item still gets its address but B's popup is left
			// alone.
			if (newSearch == this) {
				// 显示地址信息
				popOverLay.setText(getGpsInfoState(gpsInfo, item, true));
				// 显示气泡
				showPopWindow(item);
			}
		}

		@Override
		public void onGetBusDetailResult(MKBusLineResult result, int iError) {
		}

		@Override
		public void onGetSuggestionResult(MKSuggestionResult res, int arg1) {
		}

		@Override
		public void onGetShareUrlResult(MKShareUrlResult result, int type,
				int error) {
		}
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning false leaves touch events unconsumed, so the map view still handles them.
		return false;
	}

	private Context context;

	/**
	 * Popup shared by all markers; its text is overwritten on each tap.
	 */
	private CustomePopOverlay popOverLay;
	
	/**
	 * Overlay showing tapped-map address markers; it is cleared whenever a vehicle marker is
	 * tapped.
	 */
	private TapMapAdrrInfoOverlay tapMapOverlay;

}
