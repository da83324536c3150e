/*
 * One location fix, whose four values are set only by its package-private constructor.
 */
package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK: one fix (degrees, province, city).
 */
public class BDLocation {

	private double latitude;
	private double longitude;
	private String province;
	private String city;

	BDLocation(double latitude, double longitude, String province, String city) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.province = province;
		this.city = city;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}
}
