/*
 * Wraps a last-position query reply as a status flag and the GPSINFO data, both stored as given.
 */
package com.sg.garrobex.bean;

import java.io.Serializable;

/**
 * 最后位置查询结果
 */
public class LastGpsInfo implements Serializable {

	private static final long serialVersionUID = 3916039171927987664L;

	/**0 为成功*/
	private int flag;
	/**位置信息*/
	private GPSINFO data;

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public void setData(GPSINFO data) {
		this.data = data;
	}
}
