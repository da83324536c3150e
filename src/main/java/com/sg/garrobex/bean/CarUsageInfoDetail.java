/*
 * Describes one trip: its id, distance, duration, fuel used, the start and stop times and
 * addresses, and a selection flag for list display. Getters clean up what setters stored: negative
 * distance or fuel reads as 0, and a missing address reads as "无数据". getCKOilCast derives fuel per
 * 100 km from the raw fields and hands the result to CommonTool.getPresionNumber.
 */
package com.sg.garrobex.bean;

import com.sg.garrobex.tools.CommonTool;

import java.io.Serializable;

/**
 * 车辆里程详情
 * 
 * 
 */
public class CarUsageInfoDetail implements Serializable{

	/**
	 * Fixed so that serialized instances keep matching this class; changing it makes previously
	 * serialized objects fail to deserialize.
	 */
	private static final long serialVersionUID = 1490258607396892026L;
	String brakeTime;
	public String getBrakeTime() {
		return brakeTime;
	}

	public void setBrakeTime(String brakeTime) {
		this.brakeTime = brakeTime;
	}


	long id;
	
	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}
	/**是否被选中*/
	boolean ischecked;
	
	public boolean isIschecked() {
		return ischecked;
	}

	public void setIschecked(boolean ischecked) {
		this.ischecked = ischecked;
	}
	/**行程公里*/
	double mile;
	/**行程时间*/
	int time;
	/**行程油耗*/
	double oil;
	/**车辆序号*/
	int index;
	/**打火时间*/
	String fireTime;
	/**打火地点*/
	String fireAddress;
	/**熄火时间*/
	String flameOutTime;
	/**熄火地点*/
	String flameOutAddress;
	
	public double getMile() {
		// The setter stores negative values unchanged; only reads clamp, so the field itself can
		// still hold a negative.
		return mile < 0 ? 0 : mile;
	}
	public void setMile(double mile) {
		this.mile = mile;
	}
	public int getTime() {
		return time;
	}
	public void setTime(int time) {
		this.time = time;
	}
	public double getOil() {
		return oil < 0 ? 0 : oil;
	}
	public void setOil(double oil) {
		this.oil = oil;
	}
	public int getIndex() {
		return index;
	}
	public void setIndex(int index) {
		this.index = index;
	}
	public String getFireTime() {
		return fireTime;
	}
	public void setFireTime(String fireTime) {
		this.fireTime = fireTime;
	}
	public String getFireAddress() {
		// Covers both a Java null and the four-character text "null"; an empty string is returned
		// as is.
		return fireAddress == null || fireAddress.equals("null") ? "无数据" : fireAddress;
	}
	public void setFireAddress(String fireAddress) {
		this.fireAddress = fireAddress;
	}
	public String getFlameOutTime() {
		return flameOutTime;
	}
	public void setFlameOutTime(String flameOutTime) {
		this.flameOutTime = flameOutTime;
	}
	public String getFlameOutAddress() {
		return flameOutAddress == null || flameOutAddress.equals("null") ? "无数据" : flameOutAddress;
	}
	public void setFlameOutAddress(String flameOutAddress) {
		this.flameOutAddress = flameOutAddress;
	}
	
	/**
	 * Public field with no accessor, false until some caller sets it.
	 */
	public boolean ifShowDetail = false;
	
	/**
	 * 返回全程百公里油耗
	 */
	public double getCKOilCast() {
		double cast = 0.0;
		// Skips the division when mile is 0 or NaN, leaving 0.0.
		if (mile != 0 && !Double.isNaN(mile)) {
			// Uses the raw fields, not the clamped getters; for example oil 5.4 and mile 60 give
			// 5.4 * 100 / 60 = 9.0.
			cast = (oil * 100) / mile;
		}
		
		return CommonTool.getPresionNumber(cast);
	}
}
