/*
 * One entry in a dealer's news list, filled through setters that store each value unchanged.
 */
package com.sg.garrobex.bean;

import java.io.Serializable;

/**
 * 4S店新闻列表中的一条
 */
public class FsNews implements Serializable {

	private static final long serialVersionUID = -2310006635629486879L;

	/**新闻id*/
	private long id;
	/**大图*/
	private String imgLarge;
	/**小图*/
	private String imgLittle;
	/**是否置顶*/
	private int isTop;
	/**发布时间*/
	private String newTime;
	/**摘要*/
	private String summary;
	/**标题*/
	private String title;

	/**
	 * The id is a long, while MainTainBean keeps its id as a string.
	 */
	public void setId(long id) {
		this.id = id;
	}

	public void setImgLarge(String imgLarge) {
		this.imgLarge = imgLarge;
	}

	public void setImgLittle(String imgLittle) {
		this.imgLittle = imgLittle;
	}

	/**
	 * isTop is an int flag, and no range of values is enforced.
	 */
	public void setIsTop(int isTop) {
		this.isTop = isTop;
	}

	/**
	 * The publish time stays a string; no date parsing happens here.
	 */
	public void setNewTime(String newTime) {
		this.newTime = newTime;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
