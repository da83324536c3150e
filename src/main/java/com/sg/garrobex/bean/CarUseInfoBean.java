/*
 * Carries one trip row entirely as text: start and end time, start and end address, fuel per
 * hundred kilometres, total fuel, distance and brake count. The constructor fills all eight fields
 * at once and the getters and setters store and return values unchanged, with no parsing,
 * formatting or null substitution.
 */
package com.sg.garrobex.bean;

public class CarUseInfoBean {

	private String startTime;
	private String endTime;
	private String startAddr;
	private String endAddr;
	/**
	 * Kept as text as supplied; nothing here computes it from fuelConsumption and miles.
	 */
	private String fuelConsumptionPerHunred;
	private String fuelConsumption;
	private String miles;
	private String brakeTime;
	
	/**
	 * All eight parameters are String, so swapping two arguments still compiles and silently puts
	 * values in the wrong fields; pass them in exactly this order.
	 */
	public CarUseInfoBean(String startTime, String endTime, String startAddr, String endAddr, String fuelConsumptionPerHunred, String fuelConsumption,
			String miles, String brakeTime){
		this.startTime = startTime;
		this.endTime = endTime;
		this.startAddr = startAddr;
		this.endAddr = endAddr;
		this.fuelConsumptionPerHunred = fuelConsumptionPerHunred;
		this.fuelConsumption = fuelConsumption;
		this.miles = miles;
		this.brakeTime = brakeTime;
	}
	

	public String getMiles() {
		return miles;
	}

	public void setMiles(String miles) {
		this.miles = miles;
	}

	public String getBrakeTime() {
		return brakeTime;
	}

	public void setBrakeTime(String brakeTime) {
		this.brakeTime = brakeTime;
	}

	public String getStartAddr() {
		return startAddr;
	}

	public void setStartAddr(String startAddr) {
		this.startAddr = startAddr;
	}

	public String getEndAddr() {
		return endAddr;
	}

	public void setEndAddr(String endAddr) {
		this.endAddr = endAddr;
	}

	public String getFuelConsumptionPerHunred() {
		return fuelConsumptionPerHunred;
	}

	public void setFuelConsumptionPerHunred(String fuelConsumptionPerHunred) {
		this.fuelConsumptionPerHunred = fuelConsumptionPerHunred;
	}

	public String getFuelConsumption() {
		return fuelConsumption;
	}

	public void setFuelConsumption(String fuelConsumption) {
		this.fuelConsumption = fuelConsumption;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
	
	
}
