/*
 * Holds the operator record from a login reply: origin, identifiers, names, login name and
 * password, customer and contact data, sex, licence date, licence class and signature. Several
 * fields (dn, remark, loginName, userPassword, idcard, status, order, numberplate, email, tel)
 * have setters only, so nothing in this class hands them back out. Other fields have both a getter
 * and a setter.
 */
package com.sg.garrobex.bean;

import java.io.Serializable;

/**
 * 登录用户（操作员）信息，来自登录结果的 operator
 */
public class UserBean implements Serializable {

	/**
	 * Changing this value makes copies written earlier with Java serialization fail to read back.
	 */
	private static final long serialVersionUID = 749482529152857292L;

	/**用户来源，null 或 "1" 为大平台*/
	private String userOrigin;
	/**dn*/
	private String dn;
	/**操作员id*/
	private String opid;
	/**操作员姓名*/
	private String opname;
	/**备注*/
	private String remark;
	/**登录名*/
	private String loginName;
	/**密码*/
	private String userPassword;
	/**身份证号*/
	private String idcard;
	/**客户id*/
	private String customerId;
	/**状态*/
	private String status;
	/**客户姓名*/
	private String customerName;
	/**排序*/
	private String order;
	/**车牌号*/
	private String numberplate;
	/**邮箱*/
	private String email;
	/**电话*/
	private String tel;
	/**性别：1 男，2 女*/
	private int sex;
	/**驾照领证日期*/
	private String licenseDate;
	/**准驾车型*/
	private String driveType;
	/**个性签名*/
	private String signature;

	/**
	 * Returns the origin string unchanged, which may be null; callers must handle null themselves.
	 */
	public String getUserOrigin() {
		return userOrigin;
	}

	public void setUserOrigin(String userOrigin) {
		this.userOrigin = userOrigin;
	}

	public void setDn(String dn) {
		this.dn = dn;
	}

	public String getOpid() {
		return opid;
	}

	public void setOpid(String opid) {
		this.opid = opid;
	}

	public String getOpname() {
		return opname;
	}

	public void setOpname(String opname) {
		this.opname = opname;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	/**
	 * Stores the password exactly as passed in; no getter for it exists in this class.
	 */
	public void setUserPassword(String userPassword) {
		this.userPassword = userPassword;
	}

	public void setIdcard(String idcard) {
		this.idcard = idcard;
	}

	public String getCustomerId() {
		return customerId;
	}

	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getCustomerName() {
		return customerName;
	}

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

	public void setOrder(String order) {
		this.order = order;
	}

	public void setNumberplate(String numberplate) {
		this.numberplate = numberplate;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	/**
	 * sex is an int, so it reads as 0 until setSex is called; 0 is neither of the two codes listed
	 * for this field.
	 */
	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	/**
	 * Dates here are plain strings; this class does not parse or check their format.
	 */
	public String getLicenseDate() {
		return licenseDate;
	}

	public void setLicenseDate(String licenseDate) {
		this.licenseDate = licenseDate;
	}

	public String getDriveType() {
		return driveType;
	}

	public void setDriveType(String driveType) {
		this.driveType = driveType;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}
}
