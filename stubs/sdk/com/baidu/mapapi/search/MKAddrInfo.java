package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

/**
 * Stand-in for the Baidu map SDK: a reverse-geocoding answer (address text and its point).
 */
public class MKAddrInfo {

	public String strAddr;
	public GeoPoint geoPt;
}
