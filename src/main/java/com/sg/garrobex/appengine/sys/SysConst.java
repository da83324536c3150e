/*
 * Defines app-wide constants: the external-storage working folder and update file names, string
 * keys for stored login, reminder and SMS settings, page sizes, and integer codes that name
 * request types. Positive request codes run from 1 upward, with the ICE_ codes continuing at
 * 46–53. The BG_, QUERY_ and ADD_ codes count down from -100 to -119, so their sign keeps them
 * apart from the positive ones. Push-permission switch types take the values 1–5, and every field
 * is a final constant read by other classes.
 */
package com.sg.garrobex.appengine.sys;

import android.os.Environment;

public class SysConst {
	/**
	 * Computed once when the class loads, from the external storage directory; the trailing slash
	 * lets file names be appended directly, e.g. SEG_SOFTWARE_PATH + UPDATE_SAVENAME gives
	 * <storage>/fourservice/carsafeNew.apk.
	 */
	public static final String SEG_SOFTWARE_PATH = Environment
			.getExternalStorageDirectory() + "/fourservice/";

	public static final String FLURRY_KEY = "YOUR_FLURRY_API_KEY";

	public static final String UPDATE_SAVENAME = "carsafeNew.apk";

	public static final String TEMP_UPDATE_SAVENAME = "tempcarsafeNew.apk";

	/**
	 * Changing any of these key strings means values written under the old string are no longer
	 * read back under the new one.
	 */
	public static final String PREFENCE_SAVE = "PREFERENCE";

	public static final String P_REFRESH_INTERVALE = "REMIND_REFRESH_INTERVALE";

	public static final String P_LOGIN_NAME = "LOGIN_NAME";

	public static final String P_PASSWORD = "PASSWORD";

	/**
	 * Built from two literals at compile time: "PASSWORD_MODIFY_FLAG" + "PASSWORD" yields
	 * "PASSWORD_MODIFY_FLAGPASSWORD", which stays distinct from P_PASSWORD itself.
	 */
	public static final String PASSWORD_MODIFY_FLAG = "PASSWORD_MODIFY_FLAG"
			+ P_PASSWORD;

	public static final String P_REMAND_LOGIN_NAME = "REMIND_NAME";

	public static final String P_REMAND_LOGIN_PWD = "REMIND_PWD";

	public static final String P_REMAND_USER_INFO = "REMIND_USER_INFO";

	public static final String P_I_FIRST_LOGIN = "FIRST_LOGIN";

	public static final String P_IS_AUTO_LOGIN = "AUTO_LOGIN";

	public static final String P_REMAND_USER_LOGIN_DATE = "REMIND_USER_LOGIN_DATE";

	public static final String P_PREVENTION_SHOW_COMFIRM = "PDSHOW";

	public static final String P_SMS_NUMBER = "SMSNO";

	public static final String P_SMS_COMFIRM = "SMSSHOW";

	public static final int PREVENTOIN_PAGE_SIZE = 50;
	// 指令历史记录最大显示数
	public static final int HISPAGESIZE = 150;
	// 指令历史记录默认显示个数
	public static final int HISPAGESHOWSIZE = 250;

	/**
	 * Request-type codes are compared as plain ints, so two names that hold the same number cannot
	 * be told apart once passed as a value.
	 */
	public static final int CONNECTION_TYPE_LOGIN_ACTION = 1;

	public static final int CONNECTION_TYPE_CAR_LASTPOSITION_ACTION = 2;

	public static final int CAR_HISTROTY_STEP_ACTION = 13;

	// 版本兼容问题车的,第一次发送两个 tcp 指令，一个查外部电压，一个查apn和心跳。
	public static final int ACTIVE_VERIFY_COMMAND = 1;

	/**
	 * The ACTIVE_ and SETTING_ codes 1–11 reuse numbers also taken by CONNECTION_ codes, e.g. 1 is
	 * both ACTIVE_VERIFY_COMMAND and CONNECTION_TYPE_LOGIN_ACTION.
	 */
	public static final int ACTIVE_UNIQUE_COMMAND = 2;

	public static final int ACTIVE_USERPROFILE_REGISTER_COMMAND = 3;

	public static final int MODIFY_USERPROFILE_COMMAND = 4;

	public static final int SETTING_ALARMDOG_QUERY = 5;

	public static final int SETTING_PREVENTION_QUERY = 6;

	public static final int SETTING_GET_PREVILEGE_QUERY = 7;

	public static final int SETTING_HAND_SHACK_QUERY = 8;

	public static final int SETTING_ALRAM_CONFIRM_QUERY = 9;

	public static final int SETTING_PRIVILEGE_SWITCH__QUERY = 11;

	/**
	 * Holds 8, the same value as SETTING_HAND_SHACK_QUERY.
	 */
	public static final int CONNECTION_TYPE_RANK_QUERY = 8;

	/**
	 * Holds 10, as does BUCKGROUND_SYNCRONYZ_PREVENTION_CONFIRM.
	 */
	public static final int CONNECTION_TYPE_VERY_MSG = 10;

	/**
	 * Holds 11, as does SETTING_PRIVILEGE_SWITCH__QUERY.
	 */
	public static final int CONNECTION_TYPE_VERY_EMAIL = 11;

	public static final int CONNECTION_TYPE_MODIFY_PWD_BY_CODE = 12;

	/**
	 * Holds 13, as does CAR_HISTROTY_STEP_ACTION.
	 */
	public static final int CONNECTION_TYPE_MAINTAN_ODB_APPOINT = 13;

	public static final int CONNECTION_TYPE_QUERY_PUSH_STATE = 14;

	public static final int CONNECTION_TYPE_FENCE_SET_STATE = 15;

	public static final int CONNECTION_TYPE_FENCE_DATA = 16;

	public static final int CONNECTION_FEED_BACK_REQUEST = 17;

	public static final int CONNECTION_USER_OIL_IFREQUEST = 18;

	public static final int CONNECTION_PROVINCE_OIL_PRICE_REQUEST = 19;

	public static final int CONNECTION_CUSTOM_OIL_REQUEST = 20;

	public static final int CONNECTION_MODIFY_CAR_INFO_REQUEST = 21;

	public static final int CONNECTION_MODIFY_USER_INFO_REQUEST = 22;

	public static final int CONNECTION_MODIFY_SERVICE_PWD_REQUEST = 23;

	public static final int CONNECTION_CHANGE_NOTICE_SWITCHER_REQUEST = 24;
	// 单位类型查询
	public static final int CONNECTION_QUERY_UNIT_TYPE = 25;
	// 三大系统密码验证
	public static final int CONNECTION_VALID_SERVICE_PWD = 26;
	// 指令下发
	public static final int CONNECTION_INSTRUSTION_SEND = 27;
	// 里程数 信息 统计
	public static final int CONNECTION_MILLEGE_INFO = 28;
	// 昨日里程统计
	public static final int CONNECTION_MILLEGE_YESTERDAY = 29;
	// 近一周
	public static final int CONNECTION_MILLEGE_TOWEEK = 30;
	// 近一个月
	public static final int CONNECTION_MILLEGE_TOMONTH = 31;
	// 用户信息查询
	public static final int CONNECTION_USER_INFO_QUERY = 32;
	// 车辆信息查询
	public static final int CONNECTION_VEHICLE_INFO_QUERY = 33;
	// 车辆列表查询
	public static final int CONNECTION_VEHICLE_LIST_QUERY = 34;
	// 车辆编辑查询
	public static final int CONNECTION_VEHICLE_EDIT_QUERY = 35;
	// 根据城市名称查询是否支持加油卡
	public static final int CONNECTION_FUEL_CUSTOME_QUERY = 36;
	// 获取油量限制
	public static final int CONNECTION_FUEL_PRIVINCE_QUERY = 37;
	// 驾驶分数 静态
	public static final int CONNECTION_SCORE_QUERY = 38;

	/**
	 * The positive sequence runs unbroken from 10 to 53 across the CONNECTION_ and ICE_ codes, so
	 * 54 is the next value not yet used by any constant here.
	 */
	public static final int CONNECTION_MAINTAIN_QUERY = 39;
	// 维保 轿车 SWITCH开关
	public static final int CONNECTION_MAINTAIN_SWITCH_QUERY = 40;
	// 驾驶排名
	public static final int CONNECTION_RTACE_INFO_QUERY = 41;
	// 年检 静态
	public static final int CONNECTION_INSPECT_INFO_QUERY = 42;
	// 年检 动态
	public static final int CONNECTION_STATIC_INFO_QUERY = 43;
	// 月统计信息
	public static final int CONNECTION_MONTH_STATIC_INFO_QUERY = 44;
	// 维保规则查询确认
	public static final int CONNECTION_MAINTAIN_CONFIRM = 45;

	public static final int BUCKGROUND_SYNCRONYZ_PREVENTION_CONFIRM = 10;

	public static final int FS_NEWS_LIST_PAGE_SIZE = 10;

	public static final int FS_CAR_USAGE_LIST_PAGE_SIZE = 35;

	/**
	 * Package-qualified action string; its value must match exactly wherever it is sent and where
	 * it is matched.
	 */
	public static final String ACTION_LOCATE = "com.sg.garrobex.ACTION_LOCATE";
	// 最近gps信息
	public static final int ICE_LAST_GPS = 46;
	// 服务密码验证
	public static final int ICE_VERIFY_SERVICE_PWD = 47;
	// 发送用户命令
	public static final int ICE_SEND_COMMAND = 48;
	// 获取用户信息
	public static final int ICE_QUERY_USER_INFO = 49;
	// 修改用户信息
	public static final int ICE_MODIFY_USER_INFO = 50;
	// 修改服务密码
	public static final int ICE_MODIFY_PWD = 51;
	// 获取车辆列表
	public static final int ICE_GET_VEHICLE_LIST = 52;
	// 是否注册用户
	public static final int ICE_IS_MEMBER = 53;
	// 后台获取车辆信息
	public static final int BG_CONNECTION_TYPE_GET_VEHICLE_INFO = -100;
	// 车辆最新gps信息获取
	public static final int BG_CONNECTION_TYPE_GET_LASTGPSINFO = -101;

	// 车辆新闻数据
	public static final int BG_CONNECTION_TYPE_GET_NEWSLIST = -102;
	// 车辆新闻详细数据
	public static final int BG_CONNECTION_TYPE_GET_FS_DETAIL_INFO = -103;

	/**
	 * Negative codes step down by one per entry from -100 through -119 (ADD_COST_URL), so -120 is
	 * the next unused value and none collide with the positive codes.
	 */
	public static final int BG_CONNECTION_TYPE_GET_FS_NEWS_DETAIL = -104;
	// 车辆使用说明
	public static final int BG_CONNECTION_TYPE_GET_CAR_USAGE_INFO_LIST = -105;

	public static final int BG_CONNECTION_TYPE_GET_OBD_CONFIRM = -106;

	public static final int BG_CONNECTION_TYPE_GET_MAINTAN_CONFIRM = -107;

	public static final int BG_CONNECTION_LOGOUT = -108;

	public static final int BG_CONNECTION_TYPE_GET_MAINTAN_RULE = -109;

	public static final int BG_CONNECTION_MODIFY_PWD = -110;

	public static final int BG_CONNECTION_OBD_SYSTEM = -111;

	public static final int BG_CONNECTION_TYPE_GET_CAR_USAGE_DETAIL = -112;
	
	public static final int QUERY_COST_TODAY = -113;
	
	public static final int QUERY_COST_TOMONTH = -114;
	
	public static final int QUERY_COST_TOYEAR = -115;
	
	public static final int QUERY_COST_TOTAL = -116;
	
	public static final int QUERY_COST_DETAIL = -117;
	
	public static final int QUERY_ALARM_INFO = -118;
	/**
	 * 添加费用信息
	 */
	public static final int ADD_COST_URL = -119;
	
    public static final String FENCE_STATE = "FENCE_STATE";
    // 消息推送权限设置常量
    public static final int PUSH_ALARM_SWITCH_TYPE = 1;
    public static final int PUSH_MAITENANCE_SWITCH_TYPE = 2;
    public static final int PUSH_OBD_SWITCH_TYPE = 3;
    public static final int PUSH_RENEW_SERVICE_SWITCH_TYPE = 4;
    /**
     * Value 5 follows the four single switch types 1–4; these numbers overlap the ACTIVE_ and
     * CONNECTION_ codes, so they mean a switch type only where a push-switch value is expected.
     */
    public static final int PUSH_ALL_SWITCH_TYPE = 5;
    
}
