/*
 * Holds shared, mutable map state in public static fields: destination coordinates, the center and
 * locate points, a start flag, four string config slots, a Handler and a satellite-view flag.
 */
package com.sg.garrobex.appengine.sys;

import android.os.Handler;

import com.baidu.platform.comapi.basestruct.GeoPoint;

/**
 * 地图公共类
 */

public class MapModel {
	public static int destinationLatitude ;
	public static int destinationLongitude;
	public static GeoPoint currentMapCenterPoint;
	public static GeoPoint locatePoint ;
	public static int startFlag = 0;

	// mapConfig[0]：自动刷新车位置标志位
	// mapConfig[1]: 车辆定位点
	// mapConfig[2]: 普通路况显示
	// mapConfig[3]: 模拟路况显示
	public static String[] mapConfig = new String[] { "1", "0", "0", "1" };

	public static Handler handler;
	// 卫星地图标志位
	public static boolean isSatelliteView = false;
}
