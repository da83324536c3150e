/*
 * Holds one vehicle from the vehicle list: customer id, call letter, plate, vehicle id, product
 * code, brand, series and model with their names, registration date, oil grade, price and tank
 * volume. brand, series and modelName have setters only. The other fields have a getter and a
 * setter.
 */
package com.sg.garrobex.bean;

import java.io.Serializable;

/**
 * 车辆列表中的一辆车（当前选中车辆见 SysModel.getSelectedVehicleBean）
 */
public class VehicleListItemBean implements Serializable {

	/**
	 * Changing this value makes copies written earlier with Java serialization fail to read back.
	 */
	private static final long serialVersionUID = -4290883552867764663L;

	/**客户id*/
	private String customerId;
	/**呼号（终端号）*/
	private String callLetter;
	/**车牌号*/
	private String plateNo;
	/**车辆id*/
	private String vehicleId;
	/**终端产品型号*/
	private String productCode;
	/**品牌*/
	private String brand;
	/**品牌名称*/
	private String brandName;
	/**车系*/
	private String series;
	/**车系名称*/
	private String seriesName;
	/**车型*/
	private String model;
	/**车型名称*/
	private String modelName;
	/**上牌日期*/
	private String registerDate;
	/**油品*/
	private String oilGrade;
	/**油价*/
	private double price;
	/**油箱容积（升）*/
	private String oilVolume;

	public String getCustomerId() {
		return customerId;
	}

	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}

	/**
	 * The call letter is returned as stored, which may be null if the list entry lacked it.
	 */
	public String getCallLetter() {
		return callLetter;
	}

	public void setCallLetter(String callLetter) {
		this.callLetter = callLetter;
	}

	public String getPlateNo() {
		return plateNo;
	}

	public void setPlateNo(String plateNo) {
		this.plateNo = plateNo;
	}

	public String getVehicleId() {
		return vehicleId;
	}

	public void setVehicleId(String vehicleId) {
		this.vehicleId = vehicleId;
	}

	public String getProductCode() {
		return productCode;
	}

	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}

	/**
	 * brand can be set but has no getter; read getBrandName for the display name.
	 */
	public void setBrand(String brand) {
		this.brand = brand;
	}

	public String getBrandName() {
		return brandName;
	}

	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}

	public void setSeries(String series) {
		this.series = series;
	}

	public String getSeriesName() {
		return seriesName;
	}

	public void setSeriesName(String seriesName) {
		this.seriesName = seriesName;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public void setModelName(String modelName) {
		this.modelName = modelName;
	}

	public String getRegisterDate() {
		return registerDate;
	}

	public void setRegisterDate(String registerDate) {
		this.registerDate = registerDate;
	}

	public String getOilGrade() {
		return oilGrade;
	}

	public void setOilGrade(String oilGrade) {
		this.oilGrade = oilGrade;
	}

	/**
	 * The price is a double, and reads as 0 if never set.
	 */
	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	/**
	 * The tank volume is kept as a string, so callers must parse it before doing any arithmetic.
	 */
	public String getOilVolume() {
		return oilVolume;
	}

	public void setOilVolume(String oilVolume) {
		this.oilVolume = oilVolume;
	}
}
