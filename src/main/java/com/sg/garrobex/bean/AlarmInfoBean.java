/*
 * Holds one alarm type with its count and its list of times; num is set on its own and is not kept
 * equal to the list size.
 */
package com.sg.garrobex.bean;

import java.util.ArrayList;
import java.io.Serializable;

/**
 * 一类警情：名称、次数及各次警情时间
 */
public class AlarmInfoBean implements Serializable {

	private static final long serialVersionUID = 2191575365069103949L;

	/**警情类型名称*/
	private String name;
	/**警情次数*/
	private int num;
	/**各次警情时间*/
	private ArrayList<String> arr;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public ArrayList<String> getArr() {
		return arr;
	}

	/**
	 * Keeps the caller's list itself, not a copy, so later changes to that list show through
	 * getArr.
	 */
	public void setArr(ArrayList<String> arr) {
		this.arr = arr;
	}
}
