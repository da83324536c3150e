package com.baidu.mapapi.map;

import android.graphics.drawable.Drawable;

import com.baidu.platform.comapi.basestruct.GeoPoint;

/**
 * Stand-in for the Baidu map SDK: one marked point. Without its own marker the overlay's default
 * marker is drawn.
 */
public class OverlayItem {

	private GeoPoint point;
	private String title;
	private String snippet;
	private Drawable marker;
	private int anchor;

	public OverlayItem(GeoPoint point, String title, String snippet) {
		this.point = point;
		this.title = title;
		this.snippet = snippet;
	}

	public GeoPoint getPoint() {
		return point;
	}

	public Drawable getMarker() {
		return marker;
	}

	public void setMarker(Drawable marker) {
		this.marker = marker;
	}

	public void setAnchor(int anchor) {
		this.anchor = anchor;
	}
}
