package com.sg.garrobex.bean;

import com.baidu.mapapi.utils.CoordinateConvert;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.io.Serializable;

/**
 * Describes a circular fence: a centre in integer degrees times 1,000,000 plus a radius.
 */
public class FenceBean implements Serializable{
	private int lontiE6;
	private int latiE6;
	public int radiu;
	private static final double lon = 0d;
	private static final long serialVersionUID = -9126183666489324470L;

	public FenceBean(int lontiE6, int latiE6, int radiu) {
		super();
		this.lontiE6 = lontiE6;
		this.latiE6 = latiE6;
		this.radiu = radiu;
	}

	public GeoPoint getGpsPoint() {

		// GeoPoint takes latitude first, so the stored longitude goes second; for example 116.404
		// degrees is held as 116404000.
		return new GeoPoint(latiE6, lontiE6);
	}
	public GeoPoint getBaiduPoin() {
		GeoPoint geoPoint;
		try {
			// Treats the stored point as WGS84 and converts it to Baidu coordinates; any exception
			// yields GeoPoint(1,1), a point near 0,0, rather than an error.
			geoPoint = CoordinateConvert.fromWgs84ToBaidu(new GeoPoint(latiE6, lontiE6));
		} catch (Exception e) {
			geoPoint = new GeoPoint(1,1);
		}
		
		return geoPoint;
	}
	public int getRadiu() {
		return radiu;
	}

}
