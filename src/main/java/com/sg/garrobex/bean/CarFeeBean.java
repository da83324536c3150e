package com.sg.garrobex.bean;

/**
 * 车辆费用详情
 * 
 * 
 */
public class CarFeeBean {
	/**日均花费*/
	public double totalDay;
	/**月均花费*/
	public double totalMonth;
	/**总费用*/
	public double totalFee;
	/**加油费*/
	public double oilFee;
	/**维修费*/
	public double repairFee;
	/**保养费*/
	public double maintainFee;
	/**洗车费*/
	public double washFee;
	/**停车费*/
	public double parkFee;
	/**过路费*/
	public double crossFee;
	/**装饰费*/
	public double decorateFee;
	/**年检费*/
	public double applianceFee;
	/**保险费*/
	public double insuranceFee;
	/**罚款费*/
	public double illegalFee;
	/**贷款费*/
	public double loanFee;
	/**其它费*/
	public double otherFee;
}
