/*
 * Holds a driving summary for one week or month: the record id, call letter, per-100-km fuel use,
 * month, stamp, drive time, top speed and the per-day StaticItemBean entries. Only the call letter
 * and the day list have getters; the other fields are set here and not read within this class.
 */
package com.sg.garrobex.bean;

import java.util.ArrayList;
import java.io.Serializable;

/**
 * 一段时间（周/月）的行车统计汇总
 */
public class StaticAllResultBean implements Serializable {

	/**
	 * Changing this value makes copies written earlier with Java serialization fail to read back.
	 */
	private static final long serialVersionUID = 2053916026264701982L;

	/**记录id*/
	private String id;
	/**车辆呼号*/
	private String callLetter;
	/**百公里油耗*/
	private double oilcast;
	/**统计月份*/
	private String month;
	/**时间戳*/
	private String stamp;
	/**行驶时长*/
	private long driveTime;
	/**最高速度*/
	private double maxSpeed;
	/**每天的明细*/
	private ArrayList<StaticItemBean> itemBeans;

	public void setId(String id) {
		this.id = id;
	}

	public String getCallLetter() {
		return callLetter;
	}

	public void setCallLetter(String callLetter) {
		this.callLetter = callLetter;
	}

	public void setOilcast(double oilcast) {
		this.oilcast = oilcast;
	}

	public void setMonth(String month) {
		this.month = month;
	}

	public void setStamp(String stamp) {
		this.stamp = stamp;
	}

	public void setDriveTime(long driveTime) {
		this.driveTime = driveTime;
	}

	public void setMaxSpeed(double maxSpeed) {
		this.maxSpeed = maxSpeed;
	}

	/**
	 * Returns the stored list itself, so changes made by the caller show up in this bean; it is
	 * null until setItemBeans is called.
	 */
	public ArrayList<StaticItemBean> getItemBeans() {
		return itemBeans;
	}

	public void setItemBeans(ArrayList<StaticItemBean> itemBeans) {
		this.itemBeans = itemBeans;
	}
}
