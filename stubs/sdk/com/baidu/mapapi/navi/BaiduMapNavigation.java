package com.baidu.mapapi.navi;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Baidu map SDK: navigation helper. There is no map app to fetch here, so the
 * request only logs that it is unavailable.
 */
public class BaiduMapNavigation {

	public static void GetLatestBaiduMapApp(Context context) {
		Log.i("BaiduMapNavigation", "map app download unavailable");
	}
}
