/*
 * Holds one maintenance reminder from the vehicle info, with remaining mileage and time as doubles
 * and the confirmed and remind flags as ints.
 */
package com.sg.garrobex.bean;

import java.io.Serializable;

/**
 * 车辆信息中的保养提醒
 */
public class MaintenanceInfo implements Serializable {

	/**
	 * A fixed serialVersionUID keeps instances serialized earlier readable.
	 */
	private static final long serialVersionUID = 156160018289834356L;

	/**是否已确认*/
	private int iscomfirmed;
	/**保养id*/
	private long maintainId;
	/**保养名称*/
	private String maintainName;
	/**是否需要提醒*/
	private int needtoremind;
	/**剩余里程*/
	private double remainMileage;
	/**剩余时间*/
	private double remainTime;

	public void setIscomfirmed(int iscomfirmed) {
		this.iscomfirmed = iscomfirmed;
	}

	public void setMaintainId(long maintainId) {
		this.maintainId = maintainId;
	}

	public void setMaintainName(String maintainName) {
		this.maintainName = maintainName;
	}

	public void setNeedtoremind(int needtoremind) {
		this.needtoremind = needtoremind;
	}

	/**
	 * Fractions are kept here, unlike the int values in MainTainBean.
	 */
	public void setRemainMileage(double remainMileage) {
		this.remainMileage = remainMileage;
	}

	public void setRemainTime(double remainTime) {
		this.remainTime = remainTime;
	}
}
