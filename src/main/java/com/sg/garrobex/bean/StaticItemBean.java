/*
 * Holds one day of driving statistics: time driven, distance, fuel used, the day's time value and
 * top speed. All are primitives, so any field never set reads as 0.
 */
package com.sg.garrobex.bean;

import java.io.Serializable;

/**
 * 行车统计中一天的明细
 */
public class StaticItemBean implements Serializable {

	private static final long serialVersionUID = 3529400919144716879L;

	/**行驶时长*/
	private long driveTimeLength;
	/**行驶里程*/
	private long totoalLength;
	/**油耗*/
	private double totalOil;
	/**日期*/
	private long time;
	/**最高速度*/
	private double maxSpeed;

	public long getDriveTimeLength() {
		return driveTimeLength;
	}

	public void setDriveTimeLength(long driveTimeLength) {
		this.driveTimeLength = driveTimeLength;
	}

	/**
	 * The getter and setter keep the field's spelling totoalLength, so renaming the field alone
	 * would break callers of these methods.
	 */
	public long getTotoalLength() {
		return totoalLength;
	}

	public void setTotoalLength(long totoalLength) {
		this.totoalLength = totoalLength;
	}

	public double getTotalOil() {
		return totalOil;
	}

	public void setTotalOil(double totalOil) {
		this.totalOil = totalOil;
	}

	/**
	 * time can be set but has no getter in this class.
	 */
	public void setTime(long time) {
		this.time = time;
	}

	public double getMaxSpeed() {
		return maxSpeed;
	}

	public void setMaxSpeed(double maxSpeed) {
		this.maxSpeed = maxSpeed;
	}
}
