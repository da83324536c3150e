/*
 * Holds the company record from the login result. Every field is a string stored without checks,
 * and getters exist only for the company number and the two service phone numbers.
 */
package com.sg.garrobex.bean;

import java.io.Serializable;

/**
 * 用户所属公司（4S店）信息，来自登录结果的 company
 */
public class DepartmentBean implements Serializable {

	/**
	 * Changing this value makes instances serialized earlier unreadable; renaming a field or
	 * changing its type can break them as well.
	 */
	private static final long serialVersionUID = 2897019354774810385L;

	/**dn*/
	private String dnId;
	/**公司编号 companyno*/
	private String departId;
	/**公司名称*/
	private String companyname;
	/**上级公司编号*/
	private String parentcompanyno;
	/**排序*/
	private String order;
	/**公司级别*/
	private String companylevel;
	/**操作员id*/
	private String opid;
	/**地址*/
	private String address;
	/**时间*/
	private String time;
	/**中文全称*/
	private String cnfullname;
	/**英文全称*/
	private String enfullname;
	/**公司类型*/
	private String companytype;
	/**坐标*/
	private String coordinates;
	/**电话*/
	private String phone;
	/**保养预约电话*/
	private String maintainTel;
	/**故障救援电话*/
	private String obdTel;

	public void setDnId(String dnId) {
		this.dnId = dnId;
	}

	public String getDepartId() {
		return departId;
	}

	/**
	 * The company number is stored under departId; the class has no field named companyno.
	 */
	public void setDepartId(String departId) {
		this.departId = departId;
	}

	public void setCompanyname(String companyname) {
		this.companyname = companyname;
	}

	public void setParentcompanyno(String parentcompanyno) {
		this.parentcompanyno = parentcompanyno;
	}

	public void setOrder(String order) {
		this.order = order;
	}

	public void setCompanylevel(String companylevel) {
		this.companylevel = companylevel;
	}

	public void setOpid(String opid) {
		this.opid = opid;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setCnfullname(String cnfullname) {
		this.cnfullname = cnfullname;
	}

	public void setEnfullname(String enfullname) {
		this.enfullname = enfullname;
	}

	public void setCompanytype(String companytype) {
		this.companytype = companytype;
	}

	/**
	 * Coordinates stay one unparsed string, and no format is enforced here.
	 */
	public void setCoordinates(String coordinates) {
		this.coordinates = coordinates;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	/**
	 * Returns null when the reply set no maintenance phone, so check for null before using it.
	 */
	public String getMaintainTel() {
		return maintainTel;
	}

	public void setMaintainTel(String maintainTel) {
		this.maintainTel = maintainTel;
	}

	/**
	 * Follows the same null rule as getMaintainTel.
	 */
	public String getObdTel() {
		return obdTel;
	}

	public void setObdTel(String obdTel) {
		this.obdTel = obdTel;
	}
}
