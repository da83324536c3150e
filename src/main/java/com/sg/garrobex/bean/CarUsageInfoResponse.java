/*
 * Holds a trip list query reply: a status flag, the query type, paging values kept as text, and
 * the list of CarUsageInfoDetail.
 */
package com.sg.garrobex.bean;

import java.util.List;
import java.io.Serializable;

/**
 * 车辆使用情况（行程列表）查询结果，分页信息按服务器原文保存
 */
public class CarUsageInfoResponse implements Serializable {

	/**
	 * A fixed serialVersionUID keeps instances serialized earlier readable after compatible
	 * changes such as added fields.
	 */
	private static final long serialVersionUID = 1001016421294103094L;

	/**0 为成功*/
	private int flag;
	/**起始位置*/
	private String begin;
	/**当前页*/
	private String curPageNo;
	/**总页数*/
	private String pageCount;
	/**每页条数*/
	private String pageSize;
	/**总条数*/
	private String rowsCount;
	/**查询类型*/
	private int type;
	/**行程列表*/
	private List<CarUsageInfoDetail> data;

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	/**
	 * Paging values are stored as text with no parsing, so a reader must convert them and handle
	 * null or non-numeric input.
	 */
	public void setBegin(String begin) {
		this.begin = begin;
	}

	public void setCurPageNo(String curPageNo) {
		this.curPageNo = curPageNo;
	}

	public void setPageCount(String pageCount) {
		this.pageCount = pageCount;
	}

	public void setPageSize(String pageSize) {
		this.pageSize = pageSize;
	}

	public void setRowsCount(String rowsCount) {
		this.rowsCount = rowsCount;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setData(List<CarUsageInfoDetail> data) {
		this.data = data;
	}
}
