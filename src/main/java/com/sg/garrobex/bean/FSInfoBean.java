/*
 * Wraps a dealer detail query reply. getData returns null when no detail was set, so check getFlag
 * and null before reading the detail.
 */
package com.sg.garrobex.bean;

import java.io.Serializable;

/**
 * 4S店详情查询结果
 */
public class FSInfoBean implements Serializable {

	private static final long serialVersionUID = -3058788307337272479L;

	/**0 为成功*/
	private int flag;
	/**店详情*/
	private FSInfoDetailBean data;

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public FSInfoDetailBean getData() {
		return data;
	}

	public void setData(FSInfoDetailBean data) {
		this.data = data;
	}
}
