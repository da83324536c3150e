/*
 * Groups the TradeBean orders of one month under that month's string, with public fields read and
 * written directly and no methods.
 */
package com.sg.garrobex.bean;

import java.util.ArrayList;
import java.io.Serializable;

/**
 * 一个月的交易记录
 */
public class TradeMonthBean implements Serializable {

	private static final long serialVersionUID = -1296713223219570675L;

	/**月份*/
	public String month;
	/**当月订单*/
	public ArrayList<TradeBean> orders;
}
