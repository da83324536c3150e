package com.baidu.mapapi;

import android.content.Context;

/**
 * Stand-in for the Baidu map SDK: the map manager. There is no map engine or key check here;
 * init always succeeds and reports the key as accepted (0).
 */
public class BMapManager {

	private Context context;

	public BMapManager(Context context) {
		this.context = context;
	}

	public boolean init(MKGeneralListener listener) {
		if (listener != null) {
			listener.onGetPermissionState(0);
		}
		return true;
	}

	public void start() {
	}

	public void destroy() {
	}
}
