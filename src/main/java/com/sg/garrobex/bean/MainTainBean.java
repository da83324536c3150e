/*
 * Holds a vehicle's maintenance status, with remaining hours and kilometres as ints. Getters cover
 * the vehicle id, remaining time, remaining mileage and the reminder switch.
 */
package com.sg.garrobex.bean;

import java.io.Serializable;

/**
 * 车辆保养信息
 */
public class MainTainBean implements Serializable {

	/**
	 * Changing this value makes instances serialized earlier unreadable.
	 */
	private static final long serialVersionUID = 2999123686710634085L;

	/**记录id*/
	private String id;
	/**车辆id*/
	private String vehicleId;
	/**总里程*/
	private int totalMileage;
	/**距下次保养剩余时间（小时）*/
	private int maintainTime;
	/**距下次保养剩余里程（公里），负数为已到期*/
	private int maintainMileage;
	/**保养提醒开关，0 为关*/
	private int notice;
	/**时间戳*/
	private String stamp;

	public void setId(String id) {
		this.id = id;
	}

	public String getVehicleId() {
		return vehicleId;
	}

	public void setVehicleId(String vehicleId) {
		this.vehicleId = vehicleId;
	}

	public void setTotalMileage(int totalMileage) {
		this.totalMileage = totalMileage;
	}

	public int getMaintainTime() {
		return maintainTime;
	}

	public void setMaintainTime(int maintainTime) {
		this.maintainTime = maintainTime;
	}

	public int getMaintainMileage() {
		return maintainMileage;
	}

	/**
	 * There is no range check, so a value passes to getMaintainMileage unchanged; for example,
	 * -500 stays -500.
	 */
	public void setMaintainMileage(int maintainMileage) {
		this.maintainMileage = maintainMileage;
	}

	public int getNotice() {
		return notice;
	}

	public void setNotice(int notice) {
		this.notice = notice;
	}

	public void setStamp(String stamp) {
		this.stamp = stamp;
	}
}
