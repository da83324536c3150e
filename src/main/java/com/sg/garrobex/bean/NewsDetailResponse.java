/*
 * Wraps a news detail reply: the status flag, readable through getFlag, and the NewDetailBean set
 * through setData.
 */
package com.sg.garrobex.bean;

import java.io.Serializable;

/**
 * 4S店新闻详情查询结果
 */
public class NewsDetailResponse implements Serializable {

	private static final long serialVersionUID = -397166456149109409L;

	/**0 为成功*/
	private int flag;
	/**新闻详情*/
	private NewDetailBean data;

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public void setData(NewDetailBean data) {
		this.data = data;
	}
}
