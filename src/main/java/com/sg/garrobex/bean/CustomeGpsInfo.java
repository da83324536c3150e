/*
 * Holds one position report: a Baidu GeoPoint, an identifier string, heading, speed, GPS time,
 * address text and a status text. Accessors store and return values unchanged except the address,
 * whose setter turns null into "".
 */
package com.sg.garrobex.bean;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class CustomeGpsInfo {
	private GeoPoint geoPoint;
	private String callLetter;
	private int direction;
	private String addressInfo;
	private String gpsTime;
	private String vehicleStateInfo;// 车辆状态文本
	private int speed;// 车速

	public String getVehicleStateInfo() {
		return vehicleStateInfo;
	}

	public void setVehicleStateInfo(String vehicleStateInfo) {
		this.vehicleStateInfo = vehicleStateInfo;
	}

	public String getGpsTime() {
		return gpsTime;
	}

	public int getSpeed() {
		return speed;
	}

	public void setSpeed(int speed) {
		this.speed = speed;
	}

	public void setGpsTime(String gpsTime) {
		this.gpsTime = gpsTime;
	}

	public String getAddressInfo() {
		return addressInfo;
	}

	public void setAddressInfo(String addressInfo) {
		this.addressInfo = addressInfo;

		// Only null is replaced; an empty or blank address is kept as given.
		if (addressInfo == null) {
			this.addressInfo = "";
		}
	}

	public int getDirection() {
		return direction;
	}

	public void setDirection(int direction) {
		this.direction = direction;
	}

	public GeoPoint getGeoPoint() {
		return geoPoint;
	}

	public void setGeoPoint(GeoPoint geoPoint) {
		this.geoPoint = geoPoint;
	}

	public String getCallLetter() {
		return callLetter;
	}

	public void setCallLetter(String callLetter) {
		this.callLetter = callLetter;
	}

}
