/*
 * Serializable parse result holding a list of CouponBean entries and an image path.
 */
package com.sg.garrobex.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class CouponParserResultBean implements Serializable{

	private static final long serialVersionUID = 723600657959761665L;
	public ArrayList<CouponBean> data;
	public String imgPath;

}
