/*
 * Wraps a history-info reply (message id 8014). Unlike the other handlers, decode does no parsing
 * and always returns ResultCode.OK, so a malformed payload is only found by whoever receives the
 * broadcast from run.
 */
package com.sg.garrobex.wbsocket.message.handler;

import android.content.Context;
import android.content.Intent;

import cc.brarano.gboss.comcenter.buff.ComCenterDataBuff;
import cc.brarano.gboss.comcenter.buff.ResultCode;

public class HistoryInfoHandleACK extends ClientBaseHandler{

	public static final String LOGINACK = "LOGINACK";
	protected int retcode = 0;
	public HistoryInfoHandleACK(ComCenterDataBuff.ComCenterMessage.ComCenterBaseMessage basemsg) {
		super(basemsg);
	}
	public HistoryInfoHandleACK(ComCenterDataBuff.ComCenterMessage.ComCenterBaseMessage basemsg,Context context) {
		super(basemsg,context);
	}
	@Override
	public short decode() {
		short ret = ResultCode.OK;
		return ret;
	}
	
	public short run(){
		if(mcontext!=null){
			Intent i = new Intent();
			i.setAction("com.seg.wstest");
			i.setPackage(mcontext.getPackageName());
			i.putExtra("historyinfoack", msgcontent.toByteArray());
			// 0x1F4E equals 8014, the id this handler is created for.
			i.putExtra("type", (short)0x1F4E);
			mcontext.sendBroadcast(i);
		}
		return super.run();
	}
}
