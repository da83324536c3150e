/*
 * Serializable record of one coupon purchase: deal number, order id, total fee, payment type code,
 * time and the list of services bought.
 */
package com.sg.garrobex.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class CouponTradeDetailBean implements Serializable {
	private static final long serialVersionUID = -3560386731172256590L;
	/**优惠单编号*/
	public String deelId;
	/**订单id*/
	public String orderId;
	/**团购总费用*/
	public double feeCount;
	/**支付类型*/
	public int payType;
	/**交易时间*/
	public String deelTime;
	/**详情*/
	public ArrayList<CouponBean> commoiditys;
}
