/*
 * Holds the GPS summary inside the vehicle info: time and state as text, mileage as a float and
 * remaining fuel as an int.
 */
package com.sg.garrobex.bean;

import java.io.Serializable;

/**
 * 车辆信息中的 GPS 概况
 */
public class GpsInfoMain implements Serializable {

	private static final long serialVersionUID = 919655947664834616L;

	/**GPS时间*/
	private String gpsTime;
	/**总里程*/
	private float mileage;
	/**剩余油量*/
	private int oilRemain;
	/**车辆状态*/
	private String vehicleState;

	public void setGpsTime(String gpsTime) {
		this.gpsTime = gpsTime;
	}

	public void setMileage(float mileage) {
		this.mileage = mileage;
	}

	/**
	 * Remaining fuel is an int here, while GPSINFO keeps it as a double.
	 */
	public void setOilRemain(int oilRemain) {
		this.oilRemain = oilRemain;
	}

	public void setVehicleState(String vehicleState) {
		this.vehicleState = vehicleState;
	}
}
