/*
 * Records one command sent for a vehicle: its item id, command code, send time, state, serial
 * number and returned message. The three STATE_ constants give the values commandState can be
 * compared with, and the plate getter substitutes a placeholder when none was set.
 */
package com.sg.garrobex.bean;

import android.text.TextUtils;

public class CommandItemBean {
	
	private int itemId;
	private String retmsg;// 命令返回码
	private String carLisence;
	private String sendTime;
	private int command;
	private int commandState;
	private String commandSN;// 命令流水号
	
	/**
	 * Declared final but not static, so they exist per instance and must be read through an
	 * object; nothing stops setCommandState from storing other numbers.
	 */
	public final int STATE_SENDED = 0;
	public final int STATE_SUCCESS = 1;
	public final int STATE_FAIL = 2;
	
	public int getItemId() {
		return itemId;
	}
	
	public void setItemId(int itemId) {
		this.itemId = itemId;
	}
	
	public String getRetmsg() {
		return retmsg;
	}
	
	public void setRetmsg(String retmsg) {
		this.retmsg = retmsg;
	}
	
	public String getCarLisence() {
		// The placeholder is written back to the field, so after the first read carLisence itself
		// holds "未知车牌" rather than null or empty.
		if (TextUtils.isEmpty(carLisence)) {
			carLisence = "未知车牌";
		}
	
		return carLisence;
	}
	
	public void setCarLisence(String carLisence) {
		this.carLisence = carLisence;
	}
	
	public String getSendTime() {
		return sendTime;
	}
	
	public void setSendTime(String sendTime) {
		this.sendTime = sendTime;
	}
	
	public int getCommand() {
		return command;
	}
	
	public void setCommand(int command) {
		this.command = command;
	}
	
	public int getCommandState() {
		return commandState;
	}
	
	public void setCommandState(int commandState) {
		this.commandState = commandState;
	}
	
	public String getCommandSN() {
		return commandSN;
	}
	
	public void setCommandSN(String commandSN) {
		this.commandSN = commandSN;
	}

}
