/*
 * Wraps a location push (message id 2001). decode only checks that the payload parses as
 * DeliverGPS, and run forwards the raw bytes in an app-local broadcast tagged with type 0x07D1,
 * which is 2001.
 */
package com.sg.garrobex.wbsocket.message.handler;

import android.content.Context;
import android.content.Intent;

import cc.brarano.gboss.comcenter.buff.ComCenterDataBuff;
import cc.brarano.gboss.comcenter.buff.ResultCode;

import com.google.protobuf.InvalidProtocolBufferException;

public class DeliverGPSACKHandler extends ClientBaseHandler{

	public static final String LOGINACK = "LOGINACK";
	protected int retcode = 0;
	public DeliverGPSACKHandler(ComCenterDataBuff.ComCenterMessage.ComCenterBaseMessage basemsg) {
		super(basemsg);
	}
	public DeliverGPSACKHandler(ComCenterDataBuff.ComCenterMessage.ComCenterBaseMessage basemsg,Context context) {
		super(basemsg,context);
	}
	/**
	 * Returns ResultCode.OK when the payload parses as DeliverGPS and ResultCode.Decode_Error
	 * otherwise; the GPS info is read but not kept.
	 */
	@Override
	public short decode() {
		short ret = ResultCode.Decode_Error;
		try {
			ComCenterDataBuff.DeliverGPS loginack = ComCenterDataBuff.DeliverGPS.parseFrom(msgcontent);
			loginack.getGpsinfo();
			ret = ResultCode.OK;
		}	
		catch (InvalidProtocolBufferException e) {
		}
		return ret;
	}
	
	public short run(){
		// Without a Context nothing is broadcast, yet run still returns ResultCode.OK from the
		// base.
		if(mcontext!=null){
			Intent i = new Intent();
			i.setAction("com.seg.wstest");
			// setPackage limits delivery to receivers in this app.
			i.setPackage(mcontext.getPackageName());
			// Receivers tell message kinds apart by the extra key and the type value.
			i.putExtra("delivergpsack", msgcontent.toByteArray());
			i.putExtra("type", (short)0x07D1);
			mcontext.sendBroadcast(i);
		}
		return super.run();
	}
}
