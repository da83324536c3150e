/*
 * Holds a vehicle's last position from the ICE platform. Unlike GPSINFO, it exposes lat and lon
 * through getters and converts no coordinates, so a reader must convert the WGS84 degrees before
 * placing them on a Baidu map.
 */
package com.sg.garrobex.bean;

import java.io.Serializable;

/**
 * ICE 平台车辆最后位置（经纬度为 WGS84 度）
 */
public class ICELastGpsInfo implements Serializable {

	/**
	 * A fixed serialVersionUID keeps instances serialized earlier readable after compatible
	 * changes.
	 */
	private static final long serialVersionUID = 2778097497237765369L;

	/**服务器时间*/
	private String stamp;
	/**gps时间*/
	private String gpsTime;
	/**里程表读数*/
	private double mileage;
	/**油量*/
	private double nOil;
	/**速度*/
	private int speed;
	/**车辆状态列表，例如"3,4,6,6,1"*/
	private String vehicleState;
	/**方向*/
	private int direction;
	/**历史数据id（历史轨迹回放使用）*/
	private String historyId;
	/**参考位置*/
	private String referencePosition;
	/**终端号码*/
	private String unitNumber;
	/**纬度*/
	private double lat;
	/**经度*/
	private double lon;
	/**方向信息*/
	private String head;
	/**状态*/
	private String state;
	/**所属车辆的呼号*/
	private String callLetter;

	public void setStamp(String stamp) {
		this.stamp = stamp;
	}

	public String getGpsTime() {
		return gpsTime;
	}

	public void setGpsTime(String gpsTime) {
		this.gpsTime = gpsTime;
	}

	public void setMileage(double mileage) {
		this.mileage = mileage;
	}

	public void setnOil(double nOil) {
		this.nOil = nOil;
	}

	public int getSpeed() {
		return speed;
	}

	/**
	 * Speed is an int here, while GPSINFO keeps it as a double.
	 */
	public void setSpeed(int speed) {
		this.speed = speed;
	}

	public String getVehicleState() {
		return vehicleState;
	}

	/**
	 * The comma list is kept as one raw string; splitting it is left to whoever reads it.
	 */
	public void setVehicleState(String vehicleState) {
		this.vehicleState = vehicleState;
	}

	public int getDirection() {
		return direction;
	}

	public void setDirection(int direction) {
		this.direction = direction;
	}

	/**
	 * historyId is text here but a long in GPSINFO.
	 */
	public void setHistoryId(String historyId) {
		this.historyId = historyId;
	}

	public String getReferencePosition() {
		return referencePosition;
	}

	public void setReferencePosition(String referencePosition) {
		this.referencePosition = referencePosition;
	}

	public void setUnitNumber(String unitNumber) {
		this.unitNumber = unitNumber;
	}

	/**
	 * Returns the degrees exactly as they were set, with no conversion.
	 */
	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public double getLon() {
		return lon;
	}

	public void setLon(double lon) {
		this.lon = lon;
	}

	public void setHead(String head) {
		this.head = head;
	}

	public void setState(String state) {
		this.state = state;
	}

	public void setCallLetter(String callLetter) {
		this.callLetter = callLetter;
	}
}
