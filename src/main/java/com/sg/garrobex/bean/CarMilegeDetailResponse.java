/*
 * Wraps a mileage detail query reply as a status flag and a CarMilegeDetailBean, and stores both
 * exactly as given.
 */
package com.sg.garrobex.bean;

import java.io.Serializable;

/**
 * 车辆里程详情查询结果
 */
public class CarMilegeDetailResponse implements Serializable {

	private static final long serialVersionUID = -4295500321478930739L;

	/**0 为成功*/
	private int flag;
	/**详情*/
	private CarMilegeDetailBean data;

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public void setData(CarMilegeDetailBean data) {
		this.data = data;
	}
}
