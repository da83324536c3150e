/*
 * Serializable trip summary whose getters substitute defaults for unset values. Times and
 * addresses read as "无数据" when null, mile reads as "0", and negative oil reads as 0. Address
 * getters also drop one trailing ASCII or full-width comma and store the trimmed text back, so the
 * field changes on read.
 */
package com.sg.garrobex.bean;

import java.io.Serializable;

public class DriveInfo implements Serializable{

	private static final long serialVersionUID = -6429881840586291301L;
	
	/**急刹车次数*/
	private int brakeTime;
	/**行程公里*/
	String mile;
	/**开车时间*/
	String fireTime;
	/**开车地址*/
	String fireAddress;
	/**行程结束时间*/
	String flameOutTime;
	/**行程结束地址*/
	String flameOutAddress;
	/**行程油耗*/
	float oil;
	
	public int getBrakeTime() {
		return brakeTime;
	}

	public void setBrakeTime(int brakeTime) {
		this.brakeTime = brakeTime;
	}

	public String getFireTime() {
		return fireTime == null ? "无数据" : fireTime;
	}

	public void setFireTime(String fireTime) {
		this.fireTime = fireTime;
	}

	public String getMile() {
		return mile == null ? "0" : mile;
	}

	public void setMile(String mile) {
		this.mile = mile;
	}

	public String getFireAddress() {
		if(fireAddress != null) {
			if(fireAddress.endsWith(",") || fireAddress.endsWith("，")
					) {
				// Removes only one comma per call and saves the result, so "A路,," reads as "A路,"
				// the first time and "A路" the next; an empty string is returned unchanged.
				fireAddress = fireAddress.substring(0, fireAddress.length() - 1);
			}
			return fireAddress;
		}
		
		return "无数据";
	}

	public void setFireAddress(String fireAddress) {
		this.fireAddress = fireAddress;
	}

	public String getFlameOutTime() {
		return flameOutTime == null ? "无数据" : flameOutTime;
	}

	public void setFlameOutTime(String flameOutTime) {
		this.flameOutTime = flameOutTime;
	}

	public String getFlameOutAddress() {
		if(flameOutAddress != null) {
			if(flameOutAddress.endsWith(",") || flameOutAddress.endsWith("，")) {
				// Same one-comma trim and write-back as for the start address.
				flameOutAddress = flameOutAddress.substring(0, flameOutAddress.length() - 1);
			}
			return flameOutAddress;
		}
		
		return "无数据";
	}

	public void setFlameOutAddress(String flameOutAddress) {
		this.flameOutAddress = flameOutAddress;
	}

	public float getOil() {
		// Clamps only on read; the setter keeps negative values in the field.
		return oil < 0 ? 0 : oil;
	}

	public void setOil(float oil) {
		this.oil = oil;
	}
}
