/*
 * Wraps one fuel-consumption ranking reply: an int flag where 0 means success, plus an
 * OilRankDetalBean holding the ranking, both readable and settable.
 */
package com.sg.garrobex.bean;

import java.io.Serializable;

/**
 * 油耗排名查询结果
 */
public class OilRankBean implements Serializable {

	private static final long serialVersionUID = -3599562927633413722L;

	/**0 为成功*/
	private int flag;
	/**排名详情*/
	private OilRankDetalBean data;

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public OilRankDetalBean getData() {
		return data;
	}

	public void setData(OilRankDetalBean data) {
		this.data = data;
	}
}
