/*
 * Wraps a login reply (message id 8001). decode parses Login_ACK into retcode, retmsg and
 * username, and run broadcasts the raw payload to this app's receivers with type 0x1F41, which is
 * 8001. The broadcast carries the undecoded bytes, so the decoded fields are only visible to code
 * holding this handler.
 */
package com.sg.garrobex.wbsocket.message.handler;

import android.content.Context;
import android.content.Intent;

import cc.brarano.gboss.comcenter.buff.ComCenterDataBuff;
import cc.brarano.gboss.comcenter.buff.ResultCode;

import com.google.protobuf.InvalidProtocolBufferException;

public class LoginACKHandler extends ClientBaseHandler{

	public static final String LOGINACK = "LOGINACK";
	/**
	 * These stay at 0 and empty strings until decode succeeds.
	 */
	protected int retcode = 0;
	protected String retmsg = "";
	protected String username = "";
	public LoginACKHandler(ComCenterDataBuff.ComCenterMessage.ComCenterBaseMessage basemsg) {
		super(basemsg);
	}
	public LoginACKHandler(ComCenterDataBuff.ComCenterMessage.ComCenterBaseMessage basemsg,Context context) {
	
		super(basemsg,context);
	}
	/**
	 * Returns ResultCode.OK once the payload parses as Login_ACK and ResultCode.Decode_Error
	 * otherwise. On success retcode, retmsg and username hold the reply; on failure they keep their
	 * defaults.
	 */
	@Override
	public short decode() {
		short ret = ResultCode.Decode_Error;
		try {
			ComCenterDataBuff.Login_ACK loginack = ComCenterDataBuff.Login_ACK.parseFrom(msgcontent);
			retcode = loginack.getRetcode();
			retmsg  = loginack.getRetmsg();
			username  = loginack.getUsername();
			ret = ResultCode.OK;
		}	
		catch (InvalidProtocolBufferException e) {
		}
		return ret;
	}
	
	public short run(){
		// With no Context (one-argument constructor) the broadcast is skipped and only the base
		// result is returned.
		if(mcontext!=null){
			Intent i = new Intent();
			i.setAction("com.seg.wstest");
			i.setPackage(mcontext.getPackageName());
			i.putExtra("loginack", msgcontent.toByteArray());
			i.putExtra("type", (short)0x1F41);
			mcontext.sendBroadcast(i);
		}
		return super.run();
	}
}
