package com.sg.garrobex.wbsocket.inf;

/**
* 连接接口
*/
public interface IConnection {
	/** 登录认证返回 */
	public abstract void LoginACK(byte[] bt);

	/** 获取定位信息 */
	public abstract void getDeliverGps(byte[] bt);
	
	/** 查车 功能 */
	public abstract void addMonitorACK(byte[] bt);
	
	/** 查车 功能 */
	public abstract void getLastInfACK(byte[] bt);
	
	/** 查车 功能 */
	public abstract void getHistoryInfoACK(byte[] bt);
	
}
