/*
 * Holds one vehicle's driving statistics: averages for fuel use and speed, engine voltage, top
 * speed, engine peak temperature and revolutions, and counts of fatigue, overspeed, braking and
 * acceleration events. Each of the twelve fields has a getter and setter that store and return the
 * value unchanged, with no range check, so negative or NaN values pass straight through. The
 * fields are package-private, so code in the same package can also read or write them without the
 * accessors.
 */
package com.sg.garrobex.bean;

/**
 * 车辆里程详情
 * 
 * 
 */
public class CarMilegeDetailBean {
	/**平均油耗*/
	double oilAverage;
	/**平均速度*/
	double averageSpeed;
	/**发动机电压*/
	double voltage;
	/**疲劳次数*/
	int fatigueDriveTime;
	/**极速*/
	double maxSpeed;
	/**超速次数*/
	int overspeedTime;
	/**紧急刹车次数*/
	int emergencyBreakTime;
	/**加速次数*/
	int accelerateTime;
	/**急加速次数*/
	int emergencyAccelerateTime;
	/**发动机最高温度*/
	double engineMaxTemperatrue;
	/**刹车次数*/
	int brakeTime;
	/**发动机最高转速*/
	int engineMaxSpeed;
	
	/**
	 * brakeTime and emergencyBreakTime are separate counters; an unset counter reads as 0, the int
	 * default, so a zero means either no events or a value never set.
	 */
	public int getBrakeTime() {
		return brakeTime;
	}
	public void setBrakeTime(int brakeTime) {
		this.brakeTime = brakeTime;
	}
	public int getEmergencyBreakTime() {
		return emergencyBreakTime;
	}
	public void setEmergencyBreakTime(int emergencyBreakTime) {
		this.emergencyBreakTime = emergencyBreakTime;
	}
	public int getAccelerateTime() {
		return accelerateTime;
	}
	public void setAccelerateTime(int accelerateTime) {
		this.accelerateTime = accelerateTime;
	}
	public int getEmergencyAccelerateTime() {
		return emergencyAccelerateTime;
	}
	public void setEmergencyAccelerateTime(int emergencyAccelerateTime) {
		this.emergencyAccelerateTime = emergencyAccelerateTime;
	}
	public double getAverageSpeed() {
		return averageSpeed;
	}
	public void setAverageSpeed(double averageSpeed) {
		this.averageSpeed = averageSpeed;
	}
	public double getEngineMaxTemperatrue() {
		return engineMaxTemperatrue;
	}
	public void setEngineMaxTemperatrue(double engineMaxTemperatrue) {
		this.engineMaxTemperatrue = engineMaxTemperatrue;
	}
	/**
	 * engineMaxSpeed is an int while maxSpeed is a double, so a fractional revolution value must
	 * be cast by the caller before it is set.
	 */
	public int getEngineMaxSpeed() {
		return engineMaxSpeed;
	}
	public void setEngineMaxSpeed(int engineMaxSpeed) {
		this.engineMaxSpeed = engineMaxSpeed;
	}
	public double getVoltage() {
		return voltage;
	}
	public void setVoltage(double voltage) {
		this.voltage = voltage;
	}
	public double getOilAverage() {
		return oilAverage;
	}
	public void setOilAverage(double oilAverage) {
		this.oilAverage = oilAverage;
	}
	public int getFatigueDriveTime() {
		return fatigueDriveTime;
	}
	public void setFatigueDriveTime(int fatigueDriveTime) {
		this.fatigueDriveTime = fatigueDriveTime;
	}
	public double getMaxSpeed() {
		return maxSpeed;
	}
	public void setMaxSpeed(double maxSpeed) {
		this.maxSpeed = maxSpeed;
	}
	public int getOverspeedTime() {
		return overspeedTime;
	}
	public void setOverspeedTime(int overspeedTime) {
		this.overspeedTime = overspeedTime;
	}

}
