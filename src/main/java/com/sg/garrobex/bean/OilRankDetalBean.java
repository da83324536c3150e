/*
 * Carries one fuel-consumption ranking: the average per-100-km figure, the vehicle's place, the
 * number ranked, a type and the vehicle's call letter. getRankPourcentage turns the place and
 * total into a whole percentage.
 */
package com.sg.garrobex.bean;

import java.io.Serializable;

/**
 * 油耗排名：百公里油耗及在同车型用户中的名次（1 为最好）
 */
public class OilRankDetalBean implements Serializable {

	private static final long serialVersionUID = -4053905846805269462L;

	/**平均百公里油耗*/
	private double oil;
	/**名次*/
	private int rankNum;
	/**参与排名的总数*/
	private int totalNum;
	/**排名类型*/
	private int type;
	/**所属车辆的呼号*/
	private String callLetter;

	public double getOil() {
		return oil;
	}

	public void setOil(double oil) {
		this.oil = oil;
	}

	public void setRankNum(int rankNum) {
		this.rankNum = rankNum;
	}

	public void setTotalNum(int totalNum) {
		this.totalNum = totalNum;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getCallLetter() {
		return callLetter;
	}

	public void setCallLetter(String callLetter) {
		this.callLetter = callLetter;
	}

	/**
	 * 击败的同车型用户百分比（0~100 的整数）：第 1 名/共 10 名为 90。
	 * 总数为 0（没有排名数据）时为 0。
	 */
	public int getRankPourcentage() {
		if (totalNum <= 0) {
			return 0;
		}
		// Multiplying before dividing keeps integer precision; rank 2 of 3 gives (3 - 2) * 100 / 3
		// = 33 with the fraction dropped, whereas dividing first would give 0.
		return (totalNum - rankNum) * 100 / totalNum;
	}
}
