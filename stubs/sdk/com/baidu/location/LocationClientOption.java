package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK: request options. They are kept as given; the stand-in
 * client does not act on them.
 */
public class LocationClientOption {

	String coorType;
	boolean poiExtraInfo;
	String addrType;
	int scanSpan;
	int priority;
	int poiNumber;
	boolean cacheDisabled;

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void setPoiExtraInfo(boolean poiExtraInfo) {
		this.poiExtraInfo = poiExtraInfo;
	}

	public void setAddrType(String addrType) {
		this.addrType = addrType;
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public void setPoiNumber(int poiNumber) {
		this.poiNumber = poiNumber;
	}

	public void disableCache(boolean disable) {
		this.cacheDisabled = disable;
	}
}
