/*
 * Serializable record of one purchasable service: id, name, detail text, image reference, unit
 * price and quantity.
 */
package com.sg.garrobex.bean;

import java.io.Serializable;

public class CouponBean implements Serializable {
	private static final long serialVersionUID = -663939983534032040L;

	public String serviceId;
	public String serviceName;
	public String serviceDetail;
	public String serviceImg;
	public double servicePrice;
	public int serviceNum;
	
}
