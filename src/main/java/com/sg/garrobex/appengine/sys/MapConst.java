/*
 * Holds static map settings: Chinese labels for walking, driving and bus routes, three
 * locate-toggle mode codes 0–2, the mapConfig key string, and a mutable websocket-online flag.
 */
package com.sg.garrobex.appengine.sys;

/**
 * map参数变量
 * 
 */
public class MapConst {
	public static boolean isWebSocketOnline = false;

	public static final String WALK = "步行";

	public static final String DRIVER = "驾车";

	public static final String BUS = "公交";

	// 自动聚焦模式 下次点击定位点时 车在周围往返
	public static final int LOCATE_CHANGE_AUTO = 0;

	// 定位点
	public static final int LOCATE_CHANGE_TO_NAV = 1;

	// 车
	public static final int LOCATE_CHANGE_TO_SURFING = 2;

	public static final String MAP_CONFIG = "mapConfig";

	public static void generateCar() {
	}
}
