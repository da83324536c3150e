package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK: the callback that receives fixes.
 */
public interface BDLocationListener {

	void onReceiveLocation(BDLocation location);

	void onReceivePoi(BDLocation poiLocation);
}
