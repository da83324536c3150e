package com.sg.garrobex.bean;

import java.io.Serializable;

/**
 * 城市天气（缓存两小时）
 */
public class WheatherBean implements Serializable {

	private static final long serialVersionUID = -231764673253759356L;

	/**城市*/
	public String cityName;
	/**天气*/
	public String wheatherType;
	/**天气图标 drawable id*/
	public int imgId1;
	/**温度范围，如"20℃~28℃"*/
	public String temp;
	/**获取时间（毫秒）*/
	public long time;
}
