/*
 * Holds a vehicle's last position together with its readings, such as fuel, temperatures and
 * engine speed, all filled through setters. getBaiduGeoPoint turns the stored WGS84 degrees into a
 * Baidu map point.
 */
package com.sg.garrobex.bean;

import com.baidu.mapapi.utils.CoordinateConvert;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.io.Serializable;

/**
 * 车辆最后位置及车况（经纬度为 WGS84 度）
 */
public class GPSINFO implements Serializable {

	/**
	 * A fixed serialVersionUID keeps instances serialized earlier readable after fields are added;
	 * changing a field's type can break them.
	 */
	private static final long serialVersionUID = -4550336923211468106L;

	/**方向*/
	private int direction;
	/**GPS时间*/
	private String gpsTime;
	/**历史记录id*/
	private long historyId;
	/**纬度*/
	private double lat;
	/**经度*/
	private double lon;
	/**里程*/
	private double mileage;
	/**油量*/
	private double oilContent;
	/**参考位置*/
	private String referencePosition;
	/**速度*/
	private double speed;
	/**服务器时间*/
	private String stamp;
	/**终端号*/
	private String unitNumber;
	/**车辆状态*/
	private String vehicleState;
	/**剩余油量*/
	private double oilRemain;
	/**小时油耗*/
	private double oilHour;
	/**平均油耗*/
	private double oilAve;
	/**水温*/
	private double waterTemperature;
	/**油量修正*/
	private int oilRevice;
	/**发动机转速*/
	private int engineSpeed;
	/**进气温度*/
	private double inletTemperature;
	/**空气流量*/
	private double airDischarge;

	public void setDirection(int direction) {
		this.direction = direction;
	}

	public void setGpsTime(String gpsTime) {
		this.gpsTime = gpsTime;
	}

	public void setHistoryId(long historyId) {
		this.historyId = historyId;
	}

	/**
	 * Latitude and longitude are kept in degrees as received; scaling to E6 happens only in
	 * getBaiduGeoPoint.
	 */
	public void setLat(double lat) {
		this.lat = lat;
	}

	public void setLon(double lon) {
		this.lon = lon;
	}

	public void setMileage(double mileage) {
		this.mileage = mileage;
	}

	public void setOilContent(double oilContent) {
		this.oilContent = oilContent;
	}

	public void setReferencePosition(String referencePosition) {
		this.referencePosition = referencePosition;
	}

	public void setSpeed(double speed) {
		this.speed = speed;
	}

	public void setStamp(String stamp) {
		this.stamp = stamp;
	}

	public void setUnitNumber(String unitNumber) {
		this.unitNumber = unitNumber;
	}

	public void setVehicleState(String vehicleState) {
		this.vehicleState = vehicleState;
	}

	public void setOilRemain(double oilRemain) {
		this.oilRemain = oilRemain;
	}

	public void setOilHour(double oilHour) {
		this.oilHour = oilHour;
	}

	public void setOilAve(double oilAve) {
		this.oilAve = oilAve;
	}

	public void setWaterTemperature(double waterTemperature) {
		this.waterTemperature = waterTemperature;
	}

	public void setOilRevice(int oilRevice) {
		this.oilRevice = oilRevice;
	}

	/**
	 * Engine speed, direction and oil correction are ints, while the other readings are doubles.
	 */
	public void setEngineSpeed(int engineSpeed) {
		this.engineSpeed = engineSpeed;
	}

	public void setInletTemperature(double inletTemperature) {
		this.inletTemperature = inletTemperature;
	}

	public void setAirDischarge(double airDischarge) {
		this.airDischarge = airDischarge;
	}

	/**
	 * 把 WGS84 经纬度转换为百度坐标点（E6 整数，纬度在前）
	 */
	public GeoPoint getBaiduGeoPoint() {
		// Degrees are multiplied by a million and cast to int, which truncates toward zero: lat
		// 30.1234567 gives 30123456, and lon 114.25 gives 114250000. Each call builds a new
		// GeoPoint before converting it and leaves the stored fields unchanged.
		return CoordinateConvert.fromWgs84ToBaidu(new GeoPoint((int) (lat * 1E6), (int) (lon * 1E6)));
	}
}
