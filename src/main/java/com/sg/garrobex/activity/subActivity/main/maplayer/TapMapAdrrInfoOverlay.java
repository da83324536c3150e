/*
 * Lets the user tap an empty spot on the map to get its address. A tap drops a single marker,
 * shows a popup right away with placeholder text, and starts a reverse geocode; the result later
 * replaces that text. tapPoint and tapText are shared by the tap handlers and by the asynchronous
 * AddrSearchListener, which ignores any reply that arrives after the marker is gone or that is for
 * another point. Tapping the existing marker only shows the popup again with the current text.
 */
package com.sg.garrobex.activity.subActivity.main.maplayer;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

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

/**
 * 点地图查地址的图层：点到地图空白处时在该点放一个标记，反查地址并用气泡显示。
 * 同一时间只有一个标记；车辆图层被点时会调 removeAll 清掉它。
 * 要放在车辆图层的下面(先加入 getOverlays)，点到车时由车辆图层先处理。
 */
public class TapMapAdrrInfoOverlay extends ItemizedOverlay<OverlayItem> {

	private MapView mMapView;
	private CustomePopOverlay popOverLay;
	private Drawable marker;

	private MKSearch mkSearch;
	/** 正在反查或已显示地址的点 */
	private GeoPoint tapPoint;
	/**
	 * Popup text for tapPoint. It starts as the placeholder, and the listener replaces it with the
	 * address or with the unknown-place text.
	 */
	private String tapText;

	public TapMapAdrrInfoOverlay(Drawable defaultMarker, MapView mapView,
			CustomePopOverlay popOverLay) {
		super(defaultMarker, mapView);
		this.marker = defaultMarker;
		this.mMapView = mapView;
		this.popOverLay = popOverLay;
	}

	@Override
	public boolean onTap(GeoPoint p, MapView mapView) {
		// 点到已有的标记：交给 onTap(int) 重新显示气泡
		if (super.onTap(p, mapView)) {
			return true;
		}
		// Clearing the previous marker keeps at most one item in the overlay, which is why
		// onTap(int) can ignore its index.
		removeAll();
		addItem(new OverlayItem(p, "", ""));
		tapPoint = p;
		// Set before the search starts so the popup has text at once; the reply comes later
		// through AddrSearchListener.
		tapText = "位置：正在解析中...";
		showPopWindow();
		searchAddress(p);
		// Redraws the map so the new marker appears.
		mMapView.refresh();
		return true;
	}

	@Override
	protected boolean onTap(int index) {
		showPopWindow();
		return true;
	}

	private void showPopWindow() {
		if (tapPoint == null) {
			return;
		}
		popOverLay.setText(tapText);
		try {
			// The second argument is half the marker's intrinsic height, e.g. 48 gives 24, or 0
			// when no drawable was given; an exception from the popup is only printed.
			popOverLay.showPopWindow(tapPoint, marker == null ? 0 : marker.getIntrinsicHeight() / 2);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void searchAddress(GeoPoint p) {
		// The MKSearch and its listener are created on the first tap and reused for every later
		// tap.
		if (mkSearch == null) {
			mkSearch = new MKSearch();
			mkSearch.init(SysApp.getInstance().mBMapMan, new AddrSearchListener());
		}
		try {
			mkSearch.reverseGeocode(p);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private class AddrSearchListener implements MKSearchListener {

		@Override
		public void onGetAddrResult(MKAddrInfo res, int error) {
			// 标记已被清掉，或结果不是最后点的那个点：不再显示
			if (size() == 0 || tapPoint == null) {
				return;
			}
			// Points are compared as exact E6 integers; a reply that carries no point is not
			// filtered here and is accepted.
			if (res != null && res.geoPt != null
					&& (res.geoPt.getLatitudeE6() != tapPoint.getLatitudeE6()
					|| res.geoPt.getLongitudeE6() != tapPoint.getLongitudeE6())) {
				return;
			}
			if (error == 0 && res != null && !TextUtils.isEmpty(res.strAddr)) {
				tapText = "位置：" + res.strAddr;
			} else {
				tapText = "位置：未知地名";
			}
			showPopWindow();
			// Redraws so the updated popup text appears.
			mMapView.refresh();
		}

		@Override
		public void onGetPoiResult(MKPoiResult res, int type, int error) {
		}

		@Override
		public void onGetPoiDetailSearchResult(int type, int error) {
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
		public void onGetBusDetailResult(MKBusLineResult res, int error) {
		}

		@Override
		public void onGetSuggestionResult(MKSuggestionResult res, int error) {
		}

		@Override
		public void onGetShareUrlResult(MKShareUrlResult res, int type, int error) {
		}
	}
}
