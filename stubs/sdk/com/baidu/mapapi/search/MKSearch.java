package com.baidu.mapapi.search;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.BMapManager;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.Locale;

/**
 * Stand-in for the Baidu map SDK: map search. No geocoding server is rebuilt: reverseGeocode
 * answers onGetAddrResult on the main thread, error 0, with an address text made from the
 * coordinates it was given, e.g. "北纬22.5431 东经114.0579 附近".
 */
public class MKSearch {

	private MKSearchListener listener;
	private Handler handler = new Handler(Looper.getMainLooper());

	public void init(BMapManager manager, MKSearchListener listener) {
		this.listener = listener;
	}

	public int reverseGeocode(final GeoPoint point) {
		final MKSearchListener l = listener;
		handler.post(new Runnable() {
			@Override
			public void run() {
				MKAddrInfo info = new MKAddrInfo();
				info.geoPt = point;
				int lat = point.getLatitudeE6();
				int lng = point.getLongitudeE6();
				info.strAddr = String.format(Locale.US, "%s%.4f %s%.4f 附近", lat < 0 ? "南纬" : "北纬", Math.abs(lat) / 1E6,
						lng < 0 ? "西经" : "东经", Math.abs(lng) / 1E6);
				l.onGetAddrResult(info, 0);
			}
		});
		return 0;
	}
}
