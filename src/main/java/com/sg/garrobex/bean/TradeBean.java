package com.sg.garrobex.bean;

import java.io.Serializable;

/**
 * 一条交易（订单）记录
 */
public class TradeBean implements Serializable {

	private static final long serialVersionUID = -3509439390356926495L;

	/**订单内容*/
	public String orderContent;
	/**订单id*/
	public String orderId;
	/**状态："0" 等待付款，"1" 支付完成，其他为订单过期*/
	public String state;
	/**下单时间*/
	public String time;
	/**金额*/
	public double fee;

	/**
	 * 是否已支付（状态为 "1"）
	 */
	public boolean isPayed() {
		return "1".equals(state);
	}
}
