package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu map SDK: the map view. No map renderer is rebuilt: it draws a plain
 * background and the item overlays' markers, placed around the controller's centre at a simple
 * linear scale for the zoom. A tap is offered to the item overlays (top first) as a GeoPoint;
 * otherwise it goes on to the view's own click handling.
 */
public class MapView extends View {

	private List<Overlay> overlays = new ArrayList<Overlay>();
	private MapController controller = new MapController(this);

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	public MapController getController() {
		return controller;
	}

	public void setBuiltInZoomControls(boolean on) {
	}

	public void refresh() {
		invalidate();
	}

	public void onPause() {
	}

	public void onResume() {
	}

	public void destroy() {
	}

	// 每像素对应的微度数（简单线性比例）
	private double scale() {
		return 360e6 / (256 * Math.pow(2, controller.zoom));
	}

	Point toPixels(GeoPoint p) {
		GeoPoint c = controller.center;
		return new Point((int) (getWidth() / 2 + (p.getLongitudeE6() - c.getLongitudeE6()) / scale()),
				(int) (getHeight() / 2 - (p.getLatitudeE6() - c.getLatitudeE6()) / scale()));
	}

	GeoPoint fromPixels(int x, int y) {
		GeoPoint c = controller.center;
		return new GeoPoint((int) (c.getLatitudeE6() - (y - getHeight() / 2) * scale()),
				(int) (c.getLongitudeE6() + (x - getWidth() / 2) * scale()));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(0xFFE8E4D8);
		for (Overlay o : new ArrayList<Overlay>(overlays)) {
			o.draw(canvas, this);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			GeoPoint p = fromPixels((int) event.getX(), (int) event.getY());
			List<Overlay> list = new ArrayList<Overlay>(overlays);
			for (int i = list.size() - 1; i >= 0; i--) {
				if (list.get(i) instanceof ItemizedOverlay && ((ItemizedOverlay<?>) list.get(i)).onTap(p, this)) {
					return true;
				}
			}
		}
		super.onTouchEvent(event);
		return true;
	}
}
