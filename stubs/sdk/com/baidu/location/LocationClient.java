package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu location SDK: the location client. No positioning is rebuilt: start and
 * requestLocation post one fix, made from the static fields below, to the registered listeners on
 * the main thread. A posted fix is dropped if the client was stopped before it ran.
 */
public class LocationClient {

	// 替身定位结果（与替身后台一致：深圳）
	public static String city = "深圳市";
	public static String province = "广东省";
	public static double latitude = 22.543099;
	public static double longitude = 114.057868;

	private Context context;
	private String ak;
	private LocationClientOption option;
	private List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private boolean started = false;
	private Handler handler = new Handler(Looper.getMainLooper());

	public LocationClient(Context context) {
		this.context = context;
	}

	public void setAK(String ak) {
		this.ak = ak;
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public void start() {
		started = true;
		postLocation();
	}

	public void stop() {
		started = false;
	}

	public boolean isStarted() {
		return started;
	}

	public void requestLocation() {
		postLocation();
	}

	private void postLocation() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!started) {
					return;
				}
				BDLocation location = new BDLocation(latitude, longitude, province, city);
				for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
					l.onReceiveLocation(location);
				}
			}
		});
	}
}
