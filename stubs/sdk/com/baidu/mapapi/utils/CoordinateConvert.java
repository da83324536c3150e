package com.baidu.mapapi.utils;

import com.baidu.platform.comapi.basestruct.GeoPoint;

/**
 * Stand-in for the Baidu map SDK: coordinate conversion. No datum shift is rebuilt; the point
 * comes back as it was given.
 */
public class CoordinateConvert {

	public static GeoPoint fromWgs84ToBaidu(GeoPoint point) {
		return point;
	}
}
