/*
 * Holds one page of dealer news with paging values kept as the server's text. curPageNo and
 * pageCount have getters so a reader can tell whether more pages follow.
 */
package com.sg.garrobex.bean;

import java.util.ArrayList;
import java.io.Serializable;

/**
 * 4S店新闻列表查询结果，分页信息按服务器原文保存
 */
public class FsNewsResponse implements Serializable {

	private static final long serialVersionUID = -867520687136257068L;

	/**0 为成功*/
	private int flag;
	/**当前页*/
	private String curPageNo;
	/**总页数*/
	private String pageCount;
	/**每页条数*/
	private String pageSize;
	/**总条数*/
	private String rowsCount;
	/**新闻列表*/
	private ArrayList<FsNews> data;

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public String getCurPageNo() {
		return curPageNo;
	}

	public void setCurPageNo(String curPageNo) {
		this.curPageNo = curPageNo;
	}

	/**
	 * Both paging values are strings, so compare them only after parsing; as text, "10" sorts
	 * before "2".
	 */
	public String getPageCount() {
		return pageCount;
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

	/**
	 * Stores the given list by reference, not as a copy.
	 */
	public void setData(ArrayList<FsNews> data) {
		this.data = data;
	}
}
