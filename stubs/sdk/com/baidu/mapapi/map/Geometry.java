package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

/**
 * Stand-in for the Baidu map SDK: a shape's points (here a polyline), kept as set.
 */
public class Geometry {

	GeoPoint[] points;

	public void setPolyLine(GeoPoint[] points) {
		this.points = points;
	}
}
