/*
 * Base for inbound message handlers. The constructor keeps the message payload and an optional
 * Context, and subclasses override decode and run; the defaults report OK, and response returns
 * null.
 */
package com.sg.garrobex.wbsocket.message.handler;

import android.content.Context;

import cc.brarano.gboss.comcenter.buff.ComCenterDataBuff;
import cc.brarano.gboss.comcenter.buff.ResultCode;

import com.google.protobuf.ByteString;

/**
* 报文处理基类
*/
public class ClientBaseHandler {

	protected ByteString msgcontent = null;
	
	protected int retcode = 0;
	protected String retmsg = "成功";
	/**
	 * Null when the one-argument constructor is used; subclasses then skip their broadcast.
	 */
	protected Context mcontext ;
	
	public ClientBaseHandler(ComCenterDataBuff.ComCenterMessage.ComCenterBaseMessage basemsg){
		msgcontent = basemsg.getContent();
	}
	public ClientBaseHandler(ComCenterDataBuff.ComCenterMessage.ComCenterBaseMessage basemsg,Context context){
		msgcontent = basemsg.getContent();
		mcontext = context;
	}
	
	public short decode(){
		return ResultCode.OK;
	}
	
	public short run(){
		return ResultCode.OK;
	}
	
	public byte[] response(){
		return null;
	}
}
