/*
 * Defines the integer result codes returned by the backend and maps each one to a Chinese message
 * through getResponse. Codes -1 to 13 cover account and vehicle checks, 14 to 25 cover command and
 * transport failures, and 101 to 110 cover storage and empty-query results.
 */
package com.sg.garrobex.wbsocket.constant;

/**
 * 和后台通信消息回值
 * 
 * 
 */

public class MessageResultConstant {
	/**
	 * -1 is the only negative code. Values with no constant here share its text through the
	 * default branch.
	 */
	public static final int OTHER_ERROR = -1;
	public static final int SUCCESS = 0;
	public static final int USER_NO_EXIST = 1;
	public static final int PASSWORD_ERROR = 2;
	public static final int USER_EXIST = 3;
	public static final int LOGINNAME_EXIST = 4;
	public static final int MOBILE_EXIST = 5;
	public static final int MAIL_EXIST = 6; // MAIL已经存在
	public static final int USERID_NO_EXIST = 7;
	public static final int CAN_NOT_CHANGE_LOGINNAME = 8;
	public static final int CAR_NO_EXIST = 9;
	public static final int CALL_NO_EXIST = 10;
	public static final int USER_NO_CAR = 11;
	public static final int CAR_NO_CALL = 12;
	public static final int CARNO_EXIST = 13;

	/**
	 * No constant uses 19, so the numbering jumps from 18 to 20.
	 */
	public static final int NO_RESPONSE = 14;
	public static final int CMD_ID_ENUM_ERROR = 15; // 命令ID错误
	public static final int PARAM_ERROR = 16; // 参数错误
	public static final int SEND_ERROR = 17; // 发送失败
	public static final int CAR_NO_EXIST_SEC = 18; // 车辆不存在，车牌号错误

	public static final int COMPANY_EXIST = 20; // 商户不存在
	public static final int NOT_LOGIN = 21; // 用户没有登录
	public static final int DB_OPERATE_ERROR = 22; // 数据库操作错误
	public static final int UNABLE_CONNECT_SERVER = 23; // 不能连接到服务器
	public static final int ENCODE_ERROR = 24; // 数据包编码错误（打包）
	public static final int UNDECODE_FAIL = 25; // 解码失败, 数据包解码错误（解包）

	/**
	 * Codes above 100 report a storage failure or an empty result for last or historical
	 * positions, trips and faults. The GETNEXTPAGE codes apply when a following page is requested.
	 */
	public static final int HBASE_SAVE_ERROR = 101; // Hbase存储错误
	public static final int GPSInfo_NO_DATA = 102; // 没有最后位置
	public static final int LISHIWEIZHI_NO_DATA = 103; // 没有历史位置
	public static final int LISHIWEIZHI_GETNEXTPAGE_FAIL = 104; // 没有开始历史位置（取下一页时）
	public static final int TRAVELInfo_NO_DATA = 105; // 没有最后行程
	public static final int LISHIXINGCHENG_NO_DATA = 106; // 没有历史行程
	public static final int LISHIXINGCHENG_GETNEXTPAGE_FAIL = 107; // 没有开始历史行程（取下一页时）
	public static final int FaultInfo_NO_DATA = 108; // 没有最后故障
	public static final int LISHIGUZHANG_NO_DATA = 109; // 没有历史故障
	public static final int LISHIGUZHANG_GETNEXTPAGE_FAIL = 110; // 没有开始历史故障（取下一页时）

	/**
	 * 读取结果
	 * 
	 * @param result
	 */
	public static String getResponse(int result) {
		// Several codes map to the same text. USER_NO_EXIST and USERID_NO_EXIST give the same user
		// text, and CAR_NO_EXIST and CAR_NO_EXIST_SEC give the same car text. Callers that must
		// tell such cases apart should compare the int, not the returned string.
		String response;
		switch (result) {
		case OTHER_ERROR:
			response = "其它错误";
			break;
		case SUCCESS:
			response = "成功";
			break;
		// Code 1 and code 7 map to one text, so the string alone cannot tell which check failed.
		case USER_NO_EXIST:
			response = "用户不存在";
			break;
		case PASSWORD_ERROR:
			response = "密码错误";
			break;
		case USERID_NO_EXIST:
			response = "用户不存在";
			break;
		case USER_EXIST:
			response = "用户已经存在";
			break;
		case LOGINNAME_EXIST:
			response = "登录名已经存在";
			break;
		case MOBILE_EXIST:
			response = "手机号已经存在";
			break;
		case MAIL_EXIST:
			response = "Email已经存在";
			break;
		case CAN_NOT_CHANGE_LOGINNAME:
			response = "登录名不能修改";
			break;
		case CAR_NO_EXIST:
			response = "车辆不存在，车牌号错误";
			break;
		case CALL_NO_EXIST:
			response = "车台不存在, 呼号错误";
			break;
		case USER_NO_CAR:
			response = "用户没有该车辆";
			break;
		case CAR_NO_CALL:
			response = "车辆没有该车台";
			break;
		case CARNO_EXIST:
			response = "车载号码已经存在";
			break;
		// NO_RESPONSE means the command was sent but the terminal did not answer, which is
		// distinct from SEND_ERROR.
		case NO_RESPONSE:
			response = "指令发送成功但车台无反应";
			break;
		case CMD_ID_ENUM_ERROR:
			response = "命令ID错误";
			break;
		case PARAM_ERROR:
			response = "参数错误";
			break;
		case SEND_ERROR:
			response = "发送失败";
			break;
		case CAR_NO_EXIST_SEC:
			response = "车辆不存在，车牌号错误";
			break;

		case COMPANY_EXIST:
			response = "商户不存在";
			break;
		case NOT_LOGIN:
			response = "没有登录";
			break;
		case DB_OPERATE_ERROR:
			response = "数据库错误";
			break;
		case UNABLE_CONNECT_SERVER:
			response = "连接不成功";
			break;
		case ENCODE_ERROR:
			response = "编码（打包）错误";
			break;
		case UNDECODE_FAIL:
			response = "解码（解包）失败";
			break;

		case HBASE_SAVE_ERROR:
			response = "Hbase存储错误";
			break;

		case GPSInfo_NO_DATA:
			response = "没有最后位置";
			break;

		case LISHIWEIZHI_NO_DATA:
			response = "没有历史位置";
			break;
		case LISHIWEIZHI_GETNEXTPAGE_FAIL:
			response = "没有开始历史位置（取下一页时）";
			break;

		case TRAVELInfo_NO_DATA:
			response = "没有最后行程";
			break;

		case LISHIXINGCHENG_NO_DATA:
			response = "没有历史行程";
			break;
		case LISHIXINGCHENG_GETNEXTPAGE_FAIL:
			response = "没有开始历史行程（取下一页时）";
			break;

		case FaultInfo_NO_DATA:
			response = "没有最后故障";
			break;

		case LISHIGUZHANG_NO_DATA:
			response = "没有历史故障";
			break;
		case LISHIGUZHANG_GETNEXTPAGE_FAIL:
			response = "没有开始历史故障（取下一页时）";
			break;

		// Any unmatched value, for example 19 or 200, lands here and yields the same text as
		// OTHER_ERROR, so the method never returns null.
		default:
			response = "其它错误";
			break;
		}

		return response;
	}
}
