package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.platform.comapi.basestruct.GeoPoint;

/**
 * Stand-in for the Baidu map SDK: the bubble shown over a point. It keeps the view, point and
 * offset of the bubble being shown (null after hidePop); the stand-in map does not draw it.
 */
public class PopupOverlay extends Overlay {

	private MapView mapView;
	private PopupClickListener listener;
	View popView;
	GeoPoint popPoint;
	int popOffset;

	public PopupOverlay(MapView mapView, PopupClickListener listener) {
		this.mapView = mapView;
		this.listener = listener;
	}

	public void showPopup(View view, GeoPoint point, int yOffset) {
		popView = view;
		popPoint = point;
		popOffset = yOffset;
		mapView.refresh();
	}

	public void hidePop() {
		popView = null;
		popPoint = null;
		mapView.refresh();
	}
}
