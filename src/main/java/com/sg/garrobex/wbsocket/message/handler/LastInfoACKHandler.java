/*
 * Wraps a last-info reply (message id 8013). decode validates the payload as GetLastInfo_ACK, and
 * run broadcasts the raw bytes to this app's receivers under action "com.seg.wstest" with type
 * 0x1F4D, which is 8013.
 */
package com.sg.garrobex.wbsocket.message.handler;

import android.content.Context;
import android.content.Intent;

import cc.brarano.gboss.comcenter.buff.ComCenterDataBuff;
import cc.brarano.gboss.comcenter.buff.ResultCode;

import com.google.protobuf.InvalidProtocolBufferException;

public class LastInfoACKHandler extends ClientBaseHandler{

	public static final String LOGINACK = "LOGINACK";
	protected int retcode = 0;
	public LastInfoACKHandler(ComCenterDataBuff.ComCenterMessage.ComCenterBaseMessage basemsg) {
		super(basemsg);
	}
	public LastInfoACKHandler(ComCenterDataBuff.ComCenterMessage.ComCenterBaseMessage basemsg,Context context) {
		super(basemsg,context);
	}
	/**
	 * Parses only to validate: ResultCode.OK on success, ResultCode.Decode_Error on a malformed
	 * payload. Nothing from the reply is stored.
	 */
	@Override
	public short decode() {
		short ret = ResultCode.Decode_Error;
		try {
			ComCenterDataBuff.GetLastInfo_ACK.parseFrom(msgcontent);
			ret = ResultCode.OK;
		}	
		catch (InvalidProtocolBufferException e) {
		}
		return ret;
	}
	
	public short run(){
		// run does not consult decode's result, so even a payload that failed to parse is
		// broadcast.
		if(mcontext!=null){
			Intent i = new Intent();
			i.setAction("com.seg.wstest");
			i.setPackage(mcontext.getPackageName());
			i.putExtra("lastinfoack", msgcontent.toByteArray());
			i.putExtra("type", (short)0x1F4D);
			mcontext.sendBroadcast(i);
		}
		// The base run always reports ResultCode.OK, with or without a Context.
		return super.run();
	}
}
