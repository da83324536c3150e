package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu map SDK: an overlay of shapes. It keeps the shapes it is given; the
 * stand-in map does not draw them.
 */
public class GraphicsOverlay extends Overlay {

	private MapView mapView;
	List<Graphic> graphics = new ArrayList<Graphic>();

	public GraphicsOverlay(MapView mapView) {
		this.mapView = mapView;
	}

	public void setData(Graphic graphic) {
		graphics.add(graphic);
	}
}
