/*
 * Holds a car model's maintenance schedule, with one text value for each serviced item plus an
 * average fuel consumption as a double. Setters and getters store and return the values unchanged.
 */
package com.sg.garrobex.bean;

import java.io.Serializable;

/**
 * 车型保养规则
 */
public class MaintanRuleDetailBean implements Serializable {

	/**
	 * A fixed serialVersionUID keeps instances serialized earlier readable after compatible
	 * changes such as added fields.
	 */
	private static final long serialVersionUID = -3582963055023465716L;

	/**规则id*/
	private String id;
	/**车型*/
	private String model;
	/**首保*/
	private String firstM;
	/**二保*/
	private String secondM;
	/**保养间隔*/
	private String intervale;
	/**机油*/
	private String engineOil;
	/**机油滤清器*/
	private String oilFilter;
	/**空气滤清器*/
	private String airFilter;
	/**燃油滤清器*/
	private String fuelFilter;
	/**火花塞*/
	private String sparkPlugs;
	/**油路*/
	private String oilChannels;
	/**冷却液*/
	private String coolantFluid;
	/**空调系统*/
	private String acSystem;
	/**变速箱油*/
	private String transmissionFluid;
	/**刹车油*/
	private String breakFluid;
	/**前刹车片*/
	private String breakFront;
	/**后刹车片*/
	private String breakRear;
	/**皮带*/
	private String belt;
	/**平均油耗*/
	private double fuelConsumptionAverage;
	/**助力转向油*/
	private String powerSteering;

	public void setId(String id) {
		this.id = id;
	}

	public void setModel(String model) {
		this.model = model;
	}

	/**
	 * The first and second service values are free text; nothing here parses them into mileage or
	 * time.
	 */
	public void setFirstM(String firstM) {
		this.firstM = firstM;
	}

	public void setSecondM(String secondM) {
		this.secondM = secondM;
	}

	/**
	 * The interval is also text, so any calculation must parse it first and handle null.
	 */
	public void setIntervale(String intervale) {
		this.intervale = intervale;
	}

	public void setEngineOil(String engineOil) {
		this.engineOil = engineOil;
	}

	public void setOilFilter(String oilFilter) {
		this.oilFilter = oilFilter;
	}

	public void setAirFilter(String airFilter) {
		this.airFilter = airFilter;
	}

	public void setFuelFilter(String fuelFilter) {
		this.fuelFilter = fuelFilter;
	}

	public void setSparkPlugs(String sparkPlugs) {
		this.sparkPlugs = sparkPlugs;
	}

	public void setOilChannels(String oilChannels) {
		this.oilChannels = oilChannels;
	}

	public void setCoolantFluid(String coolantFluid) {
		this.coolantFluid = coolantFluid;
	}

	public void setAcSystem(String acSystem) {
		this.acSystem = acSystem;
	}

	public void setTransmissionFluid(String transmissionFluid) {
		this.transmissionFluid = transmissionFluid;
	}

	public void setBreakFluid(String breakFluid) {
		this.breakFluid = breakFluid;
	}

	public void setBreakFront(String breakFront) {
		this.breakFront = breakFront;
	}

	public void setBreakRear(String breakRear) {
		this.breakRear = breakRear;
	}

	public void setBelt(String belt) {
		this.belt = belt;
	}

	/**
	 * This is the only numeric field. It defaults to 0.0 when never set, which cannot be told
	 * apart from a real zero.
	 */
	public void setFuelConsumptionAverage(double fuelConsumptionAverage) {
		this.fuelConsumptionAverage = fuelConsumptionAverage;
	}

	public void setPowerSteering(String powerSteering) {
		this.powerSteering = powerSteering;
	}

	/**
	 * Each getter returns null for an item the reply did not set.
	 */
	public String getModel() {
		return model;
	}

	public String getFirstM() {
		return firstM;
	}

	public String getSecondM() {
		return secondM;
	}

	public String getIntervale() {
		return intervale;
	}

	public String getEngineOil() {
		return engineOil;
	}

	public String getOilFilter() {
		return oilFilter;
	}

	public String getAirFilter() {
		return airFilter;
	}

	public String getFuelFilter() {
		return fuelFilter;
	}

	public String getSparkPlugs() {
		return sparkPlugs;
	}

	public String getOilChannels() {
		return oilChannels;
	}

	public String getCoolantFluid() {
		return coolantFluid;
	}

	public String getAcSystem() {
		return acSystem;
	}

	public String getTransmissionFluid() {
		return transmissionFluid;
	}

	public String getBreakFluid() {
		return breakFluid;
	}

	public String getBreakFront() {
		return breakFront;
	}

	public String getBreakRear() {
		return breakRear;
	}

	public String getBelt() {
		return belt;
	}

	public String getPowerSteering() {
		return powerSteering;
	}

	public double getFuelConsumptionAverage() {
		return fuelConsumptionAverage;
	}
}
