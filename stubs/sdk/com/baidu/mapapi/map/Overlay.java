package com.baidu.mapapi.map;

import android.graphics.Canvas;

/**
 * Stand-in for the Baidu map SDK: the base of everything MapView.getOverlays() holds. It draws
 * nothing unless a subclass here says so.
 */
public abstract class Overlay {

	void draw(Canvas canvas, MapView mapView) {
	}
}
