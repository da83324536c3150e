/*
 * Serializable record for a service outlet: its nature, brand, ids, name, image, address,
 * introduction and two phone numbers. Getters return stored values unchanged except three: the
 * nature defaults to "4S店" and both phone numbers default to the fixed string "4000000000" when
 * null. Only null triggers these defaults; an empty string set through a setter is returned as an
 * empty string.
 */
package com.sg.garrobex.bean;

import java.io.Serializable;

public class FSInfoDetailBean implements Serializable{

	private static final long serialVersionUID = -3501805976175263102L;
	
	String departNatrue;
	String obdTel;
	String maintainTel;
	String brand;
	String departId;
	String departPId;
	String departName;
	String departImage;
	String address;
	String departIntro;
	public String getDepartNatrue() {
		return departNatrue == null ? "4S店" : departNatrue;
	}

	public void setDepartNatrue(String departNatrue) {
		this.departNatrue = departNatrue;
	}

	public String getDepartId() {
		return departId;
	}

	public void setDepartId(String departId) {
		this.departId = departId;
	}

	public String getDepartName() {
		return departName;
	}

	public void setDepartName(String departName) {
		this.departName = departName;
	}

	public String getObdTel() {
		// Substitutes the same fallback number as getMaintainTel, so both can return the same text
		// when neither was set.
		return obdTel == null ? "4000000000" : obdTel;
	}

	public void setObdTel(String obdTel) {
		this.obdTel = obdTel;
	}

	public String getMaintainTel() {
		return maintainTel == null ? "4000000000" : maintainTel;
	}

	public void setMaintainTel(String maintainTel) {
		this.maintainTel = maintainTel;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getBrand() {
		return brand;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public String getDepartPId() {
		return departPId;
	}

	public void setDepartPId(String departPId) {
		this.departPId = departPId;
	}

	public String getDepartImage() {
		return departImage;
	}

	public void setDepartImage(String departImage) {
		this.departImage = departImage;
	}

	public String getDepartIntro() {
		return departIntro;
	}

	public void setDepartIntro(String departIntro) {
		this.departIntro = departIntro;
	}
	
}
