/*
 * Holds a vehicle's profile: ids and names for brand, model and series, engine number, model
 * image, plate, unit number, VIN, oil price and grade, registration date, displacement and unit
 * type. Every field has a setter only, so this class gives none of them back. Oil price and
 * displacement are floats; the rest are strings.
 */
package com.sg.garrobex.bean;

import java.io.Serializable;

/**
 * 车辆资料
 */
public class VehicleBean implements Serializable {

	/**
	 * Changing this value makes copies written earlier with Java serialization fail to read back.
	 */
	private static final long serialVersionUID = -766515332762847090L;

	/**车辆id*/
	private String vehicleId;
	/**品牌*/
	private String carBrandId;
	/**品牌名称*/
	private String carBrandName;
	/**车型*/
	private String carTypeId;
	/**车型名称*/
	private String carTypeName;
	/**车系*/
	private String series;
	/**车系名称*/
	private String seriesName;
	/**发动机号*/
	private String engineNo;
	/**车型图片*/
	private String modelImage;
	/**车牌号*/
	private String plateNumber;
	/**终端号*/
	private String unitNumber;
	/**车架号*/
	private String vin;
	/**油价*/
	private float oilPrice;
	/**油品*/
	private String oilType;
	/**上牌日期*/
	private String registerTime;
	/**排量*/
	private float displacement;
	/**终端类型*/
	private String unitType;

	public void setVehicleId(String vehicleId) {
		this.vehicleId = vehicleId;
	}

	public void setCarBrandId(String carBrandId) {
		this.carBrandId = carBrandId;
	}

	public void setCarBrandName(String carBrandName) {
		this.carBrandName = carBrandName;
	}

	public void setCarTypeId(String carTypeId) {
		this.carTypeId = carTypeId;
	}

	public void setCarTypeName(String carTypeName) {
		this.carTypeName = carTypeName;
	}

	public void setSeries(String series) {
		this.series = series;
	}

	public void setSeriesName(String seriesName) {
		this.seriesName = seriesName;
	}

	public void setEngineNo(String engineNo) {
		this.engineNo = engineNo;
	}

	public void setModelImage(String modelImage) {
		this.modelImage = modelImage;
	}

	public void setPlateNumber(String plateNumber) {
		this.plateNumber = plateNumber;
	}

	public void setUnitNumber(String unitNumber) {
		this.unitNumber = unitNumber;
	}

	public void setVin(String vin) {
		this.vin = vin;
	}

	/**
	 * Stored as a float here, while VehicleListItemBean keeps its oil price as a double.
	 */
	public void setOilPrice(float oilPrice) {
		this.oilPrice = oilPrice;
	}

	public void setOilType(String oilType) {
		this.oilType = oilType;
	}

	/**
	 * The registration date is kept as a string and is not parsed or checked.
	 */
	public void setRegisterTime(String registerTime) {
		this.registerTime = registerTime;
	}

	/**
	 * Displacement is a float, and reads as 0 if never set.
	 */
	public void setDisplacement(float displacement) {
		this.displacement = displacement;
	}

	public void setUnitType(String unitType) {
		this.unitType = unitType;
	}
}
