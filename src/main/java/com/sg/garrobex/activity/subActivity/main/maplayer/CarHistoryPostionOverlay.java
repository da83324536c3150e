/*
 * Defines a Baidu map marker layer built on ItemizedOverlay. Each constructor stores the map view,
 * popup overlay and map controller it is given, and builds a green, opaque, anti-aliased Paint.
 * The constructor that takes a flag sets isCarOverlay and uses a thicker stroke. The overlay's
 * size is read from the base class's item list, and both tap handlers pass straight through to the
 * base behaviour.
 */
package com.sg.garrobex.activity.subActivity.main.maplayer;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.map.PopupOverlay;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.sg.garrobex.activity.subActivity.MobileMapActivity;

public class CarHistoryPostionOverlay extends ItemizedOverlay<OverlayItem> {

	private MobileMapActivity parent;
	private Drawable itemDrawable;
	private MapView mMapView;
	private PopupOverlay popOverlay;
	// 是否是车相关标点对象
	private boolean isCarOverlay = false;
	private MapController mMapCtrl;
	private Paint paint;

	public CarHistoryPostionOverlay(Drawable defaultMarker, Context context,
			MapView mapView, PopupOverlay popOverlay, MapController mapCtrl) {
		super(defaultMarker, mapView);
		itemDrawable = defaultMarker;
		// The context must be a MobileMapActivity; any other Context makes this cast throw
		// ClassCastException.
		parent = ((MobileMapActivity) context);
		mMapView = mapView;
		this.popOverlay = popOverlay;
		this.mMapCtrl = mapCtrl;
		this.isCarOverlay = false;
		// Stroke width is 1.5 here and in the constructor without a context, and 3 in the
		// constructor that takes the car flag.
		paint = new Paint();
		paint.setAntiAlias(true);// 去锯齿
		paint.setColor(android.graphics.Color.GREEN);
		paint.setStrokeWidth(1.5f);
		paint.setAlpha(255);
	}

	// 由参数指定是否是汽车标点对象
	@SuppressWarnings("unchecked")
	public CarHistoryPostionOverlay(Drawable defaultMarker, Context context,
			MapView mapView, PopupOverlay popOverlay, MapController mapCtrl,
			boolean _isCarOverlay) {
		super(defaultMarker, mapView);
		itemDrawable = defaultMarker;
		parent = ((MobileMapActivity) context);
		mMapView = mapView;
		this.popOverlay = popOverlay;
		this.mMapCtrl = mapCtrl;
		// This is the only constructor that can set isCarOverlay to true; the other two set it to
		// false.
		this.isCarOverlay = _isCarOverlay;
		paint = new Paint();
		paint.setAntiAlias(true);// 去锯齿
		paint.setColor(android.graphics.Color.GREEN);
		paint.setStrokeWidth(3f);
		paint.setAlpha(255);
	}

	@SuppressWarnings("unchecked")
	public CarHistoryPostionOverlay(Drawable defaultMarker, MapView mapView,
			PopupOverlay popOverlay, MapController mapCtrl) {
		// This constructor takes no Context, so parent keeps its default null.
		super(defaultMarker, mapView);
		itemDrawable = defaultMarker;
		mMapView = mapView;
		this.popOverlay = popOverlay;
		this.mMapCtrl = mapCtrl;
		this.isCarOverlay = false;
		paint = new Paint();
		paint.setAntiAlias(true);// 去锯齿
		paint.setColor(android.graphics.Color.GREEN);
		paint.setStrokeWidth(1.5f);
		paint.setAlpha(255);
	}

	@Override
	public int size() {
		// The count is taken from getAllItem() on each call, so it follows items added to or
		// removed from the base overlay without a separate counter.
		return getAllItem().size();
	}

	@Override
	public boolean onTap(GeoPoint p, MapView mapView) {
		return super.onTap(p, mapView);
	}

	@Override
	protected boolean onTap(int index) {
		return super.onTap(index);
	}

}
