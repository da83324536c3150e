package com.baidu.mapapi;

/**
 * Stand-in for the Baidu map SDK: the map manager's network and key-check callbacks.
 */
public interface MKGeneralListener {

	void onGetNetworkState(int iError);

	void onGetPermissionState(int iError);
}
