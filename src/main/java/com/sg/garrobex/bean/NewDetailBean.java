/*
 * Holds the full text of one dealer news item and its three image references, all stored as
 * strings without checks.
 */
package com.sg.garrobex.bean;

import java.io.Serializable;

/**
 * 4S店新闻详情
 */
public class NewDetailBean implements Serializable {

	private static final long serialVersionUID = 532362323211357547L;

	/**正文*/
	private String content;
	/**正文图片*/
	private String imgContent;
	/**大图*/
	private String imgLarge;
	/**小图*/
	private String imgLittle;
	/**是否置顶*/
	private int isTop;
	/**发布时间*/
	private String newTime;
	/**标题*/
	private String title;

	/**
	 * Content is kept as given; this class neither trims it nor checks it for null.
	 */
	public void setContent(String content) {
		this.content = content;
	}

	public void setImgContent(String imgContent) {
		this.imgContent = imgContent;
	}

	public void setImgLarge(String imgLarge) {
		this.imgLarge = imgLarge;
	}

	public void setImgLittle(String imgLittle) {
		this.imgLittle = imgLittle;
	}

	/**
	 * isTop is an int, the same as in FsNews.
	 */
	public void setIsTop(int isTop) {
		this.isTop = isTop;
	}

	public void setNewTime(String newTime) {
		this.newTime = newTime;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
