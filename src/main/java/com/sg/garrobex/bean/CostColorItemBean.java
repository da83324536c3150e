/*
 * Holds one cost category row for display: an icon resource id, a type label, a percentage text,
 * the amount and a background colour.
 */
package com.sg.garrobex.bean;

public class CostColorItemBean {
	public int icoResId;
	public String typeString;
	public String percentString;
	public double itemValue;
	public int bgColor;
	/**
	 * Argument order differs from field order: bgColor comes before itemValue.
	 */
	public CostColorItemBean(int icoResId, String typeString,
			String percentString, int bgColor, double itemValue) {
		super();
		this.icoResId = icoResId;
		this.typeString = typeString;
		this.percentString = percentString;
		this.itemValue = itemValue;
		this.bgColor = bgColor;
	}
	
	
}
