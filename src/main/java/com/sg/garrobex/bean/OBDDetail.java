/*
 * Holds one OBD fault record: the fault code and its explanation, the car and customer it belongs
 * to, contact counts, booking details and repair results. Each field has only a setter, and each
 * setter stores its value unchanged. Ids are longs, counts are ints, and all times, costs and
 * flags such as isRunOff stay strings.
 */
package com.sg.garrobex.bean;

import java.io.Serializable;

/**
 * 一条 OBD 故障记录
 */
public class OBDDetail implements Serializable {

	/**
	 * Changing this value makes instances serialized earlier unreadable; renaming a field or
	 * changing its type can break them as well.
	 */
	private static final long serialVersionUID = -591782469024494851L;

	/**故障id*/
	private long obdId;
	/**品牌id*/
	private long carBrandId;
	/**车型id*/
	private long carTypeId;
	/**客户id*/
	private long customerId;
	/**状态*/
	private int status;
	/**邮件次数*/
	private int mailTimes;
	/**短信次数*/
	private int messageTimes;
	/**预约次数*/
	private int orderTimes;
	/**故障码*/
	private String obdCode;
	/**故障说明*/
	private String obdExplain;
	/**首次故障时间*/
	private String firstObdTime;
	/**最近故障时间*/
	private String lastObdTime;
	/**特别说明*/
	private String specialString;
	/**品牌名称*/
	private String carBrandName;
	/**车型名称*/
	private String carTypeName;
	/**客户姓名*/
	private String customerName;
	/**发动机号*/
	private String engineNo;
	/**邮箱*/
	private String mail;
	/**预约备注*/
	private String orderRemark;
	/**预约时间*/
	private String orderTime;
	/**车牌号*/
	private String plateNumber;
	/**维修费用*/
	private String repairCosts;
	/**维修人*/
	private String repairMan;
	/**维修时间*/
	private String repairTime;
	/**销售时间*/
	private String saleTime;
	/**时间戳*/
	private String stamp;
	/**电话*/
	private String tel;
	/**终端号*/
	private String unitNumber;
	/**车架号*/
	private String vin;
	/**是否已排除*/
	private String isRunOff;
	/**维修结果*/
	private String repairResult;
	/**所属系统*/
	private String obdSystem;

	/**
	 * Ids are longs, so values beyond the int range are kept intact.
	 */
	public void setObdId(long obdId) {
		this.obdId = obdId;
	}

	public void setCarBrandId(long carBrandId) {
		this.carBrandId = carBrandId;
	}

	public void setCarTypeId(long carTypeId) {
		this.carTypeId = carTypeId;
	}

	public void setCustomerId(long customerId) {
		this.customerId = customerId;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * The three counters are ints with no range check; negative input is stored as is.
	 */
	public void setMailTimes(int mailTimes) {
		this.mailTimes = mailTimes;
	}

	public void setMessageTimes(int messageTimes) {
		this.messageTimes = messageTimes;
	}

	public void setOrderTimes(int orderTimes) {
		this.orderTimes = orderTimes;
	}

	public void setObdCode(String obdCode) {
		this.obdCode = obdCode;
	}

	public void setObdExplain(String obdExplain) {
		this.obdExplain = obdExplain;
	}

	/**
	 * First and last fault times are plain strings, so their order cannot be compared without
	 * parsing them.
	 */
	public void setFirstObdTime(String firstObdTime) {
		this.firstObdTime = firstObdTime;
	}

	public void setLastObdTime(String lastObdTime) {
		this.lastObdTime = lastObdTime;
	}

	public void setSpecialString(String specialString) {
		this.specialString = specialString;
	}

	public void setCarBrandName(String carBrandName) {
		this.carBrandName = carBrandName;
	}

	public void setCarTypeName(String carTypeName) {
		this.carTypeName = carTypeName;
	}

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

	public void setEngineNo(String engineNo) {
		this.engineNo = engineNo;
	}

	public void setMail(String mail) {
		this.mail = mail;
	}

	public void setOrderRemark(String orderRemark) {
		this.orderRemark = orderRemark;
	}

	public void setOrderTime(String orderTime) {
		this.orderTime = orderTime;
	}

	public void setPlateNumber(String plateNumber) {
		this.plateNumber = plateNumber;
	}

	/**
	 * The repair cost stays text, and no number or currency format is enforced.
	 */
	public void setRepairCosts(String repairCosts) {
		this.repairCosts = repairCosts;
	}

	public void setRepairMan(String repairMan) {
		this.repairMan = repairMan;
	}

	public void setRepairTime(String repairTime) {
		this.repairTime = repairTime;
	}

	public void setSaleTime(String saleTime) {
		this.saleTime = saleTime;
	}

	public void setStamp(String stamp) {
		this.stamp = stamp;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public void setUnitNumber(String unitNumber) {
		this.unitNumber = unitNumber;
	}

	public void setVin(String vin) {
		this.vin = vin;
	}

	/**
	 * isRunOff is a string, not a boolean; its value is stored as received and is not mapped to
	 * true or false.
	 */
	public void setIsRunOff(String isRunOff) {
		this.isRunOff = isRunOff;
	}

	public void setRepairResult(String repairResult) {
		this.repairResult = repairResult;
	}

	/**
	 * The fault's system is free text as well, stored without checks.
	 */
	public void setObdSystem(String obdSystem) {
		this.obdSystem = obdSystem;
	}
}
