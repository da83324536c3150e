package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu map SDK: an overlay of marked items. Each marker is drawn centred on its
 * point. onTap(GeoPoint, MapView) finds the top item whose marker covers the point and hands its
 * index to onTap(int), which by default does not handle it.
 */
public class ItemizedOverlay<T extends OverlayItem> extends Overlay {

	private Drawable defaultMarker;
	private MapView mapView;
	private List<T> items = new ArrayList<T>();

	public ItemizedOverlay(Drawable defaultMarker, MapView mapView) {
		this.defaultMarker = defaultMarker;
		this.mapView = mapView;
	}

	public void addItem(T item) {
		items.add(item);
	}

	public void removeAll() {
		items.clear();
	}

	public List<T> getAllItem() {
		return items;
	}

	public T getItem(int index) {
		return items.get(index);
	}

	public int size() {
		return items.size();
	}

	protected boolean onTap(int index) {
		return false;
	}

	public boolean onTap(GeoPoint p, MapView mapView) {
		Point tap = mapView.toPixels(p);
		for (int i = items.size() - 1; i >= 0; i--) {
			Rect r = markerBounds(items.get(i), mapView);
			if (r != null && r.contains(tap.x, tap.y)) {
				return onTap(i);
			}
		}
		return false;
	}

	private Drawable markerOf(T item) {
		return item.getMarker() != null ? item.getMarker() : defaultMarker;
	}

	private Rect markerBounds(T item, MapView mapView) {
		Drawable m = markerOf(item);
		if (m == null) {
			return null;
		}
		Point pt = mapView.toPixels(item.getPoint());
		int w = m.getIntrinsicWidth(), h = m.getIntrinsicHeight();
		return new Rect(pt.x - w / 2, pt.y - h / 2, pt.x - w / 2 + w, pt.y - h / 2 + h);
	}

	@Override
	void draw(Canvas canvas, MapView mapView) {
		for (T item : new ArrayList<T>(items)) {
			Rect r = markerBounds(item, mapView);
			if (r != null) {
				Drawable m = markerOf(item);
				m.setBounds(r);
				m.draw(canvas);
			}
		}
	}
}
