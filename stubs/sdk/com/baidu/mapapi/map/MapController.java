package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

/**
 * Stand-in for the Baidu map SDK: the map's centre and zoom. Moves are applied at once (no
 * animation) and the map is redrawn.
 */
public class MapController {

	private MapView mapView;
	GeoPoint center = new GeoPoint(0, 0);
	float zoom = 12;

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	public void setCenter(GeoPoint point) {
		center = point;
		mapView.refresh();
	}

	public void animateTo(GeoPoint point) {
		setCenter(point);
	}

	public void setZoom(float zoom) {
		this.zoom = zoom;
		mapView.refresh();
	}
}
