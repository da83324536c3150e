/*
 * Wraps an add-monitor reply (message id 8011) built by ClientHandlerFactory. decode checks that
 * the payload parses and keeps its retcode, while run forwards the raw payload bytes in an
 * app-local broadcast whether or not decode succeeded.
 */
package com.sg.garrobex.wbsocket.message.handler;

import android.content.Context;
import android.content.Intent;

import cc.brarano.gboss.comcenter.buff.ComCenterDataBuff;
import cc.brarano.gboss.comcenter.buff.ResultCode;

import com.google.protobuf.InvalidProtocolBufferException;

import java.util.ArrayList;

public class AddMonitorACKHandler extends ClientBaseHandler{

	protected int retcode = 0;
	protected String retmsg = "";
	
	protected ArrayList<String> callLetters;
	
	public AddMonitorACKHandler(ComCenterDataBuff.ComCenterMessage.ComCenterBaseMessage basemsg) {
		super(basemsg);
	}
	public AddMonitorACKHandler(ComCenterDataBuff.ComCenterMessage.ComCenterBaseMessage basemsg,Context context) {
		super(basemsg,context);
	}
	/**
	 * Returns ResultCode.OK once the payload parses as AddMonitor_ACK and ResultCode.Decode_Error
	 * if it does not; only retcode is kept from the reply.
	 */
	@Override
	public short decode() {
		short ret = ResultCode.Decode_Error;
		try {
			ComCenterDataBuff.AddMonitor_ACK loginack = ComCenterDataBuff.AddMonitor_ACK.parseFrom(msgcontent);
			retcode = loginack.getRetcode();
			ret = ResultCode.OK;
		}	
		catch (InvalidProtocolBufferException e) {
		}
		return ret;
	}
	
	public short run(){
		if(mcontext!=null){
			Intent i = new Intent();
			i.setAction("com.seg.wstest");
			i.setPackage(mcontext.getPackageName());
			// The full undecoded payload is sent, so receivers parse it themselves; 0x1F4B is
			// 8011, the same id the factory dispatched on.
			i.putExtra("addmonitorack", msgcontent.toByteArray());
			i.putExtra("type", (short)0x1F4B);
			mcontext.sendBroadcast(i);
		}
		// Delegates to the base, which always returns ResultCode.OK.
		return super.run();
	}
}
