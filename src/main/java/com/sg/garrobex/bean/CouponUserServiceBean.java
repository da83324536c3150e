/*
 * Serializable service entry whose content, activation time and name default to "" rather than
 * null.
 */
package com.sg.garrobex.bean;

import java.io.Serializable;

public class CouponUserServiceBean implements Serializable{

	private static  final long serialVersionUID = -39553831401916302L;

	public String serviceContent = "";
	public String serviceActiveTime = "";
	public String serviceName = "";
}
