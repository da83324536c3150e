/*
 * Converts numeric or string status codes into user-facing Chinese prompt text through four
 * independent lookups: two switch tables for request and activation outcomes, a HashMap built on
 * each call for hex-style vehicle state strings, and a large switch for alarm and state event
 * codes. No method holds or shares state, so calls need no order. Unmatched numeric codes fall
 * back to a default text, and the string lookup falls back to the input itself.
 */
package cc.brarano.util;

import java.util.HashMap;

public class PromptUtil {
	/**
	 * Covers codes 0 to 15 and -1, -2; any other value, such as 16 or -3, gets the default
	 * network-error text.
	 */
	public static String promptFlag(int i) {
		switch (i) {
		case 0:
			return "成功";
		case 1:
			return "未登录或登录超时";
		case 2:
			return "用户名或密码错误";
		case 3:
			return "车队名称已存在";
		case 4:
			return "验证码错误";
		case 5:
			return "请求参数出错";
		case 6:
			return "查询结果无数据";

		case 7:
			return "非法的时间参数";
		case 8:
			return "指令发送失败";
		case 9:
			return "用户名不存在";
		case 10:
			return "车牌号不存在/手机号码不存在";
		case 11:
			return "手机找回密码,验证码失效";
		case 12:
			return "用户服务已过期OR无服务套餐信息";
		case 13:
			return "支付系统保存账单报错";
		case 14:
			return "服务密码错误";
		case 15:
			return "用户不存在";
		case -1:
			return "网络数据异常";
		case -2:
			return "日期格式异常";
		default:
			return "网络出错，检查手机网络";
		}
	}
	
	/**
	 * Codes 3 and 4 return the same not-logged-in text, so the message alone cannot tell them
	 * apart; unmatched values get the same default as promptFlag.
	 */
	public static String activeActionPrompt(int i) {
		switch (i) {
		case 0:
			return "激活成功";
		case 1:
			return  "用户已激活";
		case 2:
			return "用户名或密码错误";
		case 3:
			return "未登录或登录超时";
		case 4:
			return "未登录或登录超时";
		case 5:
			return "用户名不存在";
		case 6:
			return "车辆已绑定";
		case 7:
			return "sn号不存在";
		case 8:
			return "sn号码或初始密码错误";
		case 9:
			return "用户资料填写不完整";
		case -1:
			return "系统内部错误";
		case -2:
			return "网络不给力啊,请重新提交";
		default:
			return "网络出错，检查手机网络";
		}
	}


	public static String stateICEPrompt(String state) {
		// The map is rebuilt with 31 entries on every call, so each lookup pays for all the puts.
		HashMap<String, String> map = new HashMap<String, String>();
		// Most values begin with a tab character, which callers receive as part of the text; 3022
		// maps to an empty string, and that empty string is returned because only null triggers
		// the fallback.
		map.put("3001", "	车门没上锁");
		map.put("3002", "	车门已上锁");
		map.put("3003", "	车门开");
		map.put("3005", "	车辆点火");
		map.put("3006", "	车辆熄火");
		map.put("3007", "	车辆设防");
		map.put("3008", "	车辆撤防");
		map.put("3009", "	事故疑点");
		map.put("300A", "	加速");
		map.put("300B", "	刹车");
		map.put("300C", "	未刹车");
		map.put("300E", "	左转向");
		map.put("300F", "	右转向");
		map.put("3011", "	左转向灯亮");
		map.put("3012", "	右转向灯亮");
		map.put("3013", "	大灯亮");
		map.put("3014", "	雾灯");
		map.put("3015", "	远光灯");
		map.put("3016", "	倒车灯/空调开");
		map.put("3017", "	电瓶灯/空调关");
		map.put("3018", "	机油灯/左转向灯关");
		map.put("3019", "	喇叭鸣响/右转向灯关");
		map.put("3021", "	重车");
		map.put("3022", "");
		map.put("3023", "	任务车");
		map.put("3024", "	非任务车");
		map.put("3025", "	车辆处于断油电状态");
		map.put("3026", "	前门开");
		map.put("3027", "	前门关");
		map.put("3028", "	后门开");
		map.put("3029", "	后门关");
		// Keys match exactly and case-sensitively, so "300A" finds an entry but "300a" does not; a
		// null state yields null, since HashMap.get(null) finds no entry here.
		String code = map.get(state);
		// unknown codes are returned unchanged
		if (code == null)
			code = state;
		return code;
	}

	/**
	 * Codes form a sparse set from 1 to 1042, and gaps such as 26 to 31 or 43 return a single
	 * space, not null or an empty string.
	 */
	public static String statePrompt(int i) {

		switch (i) {
		case 1:
			return "申请医疗服务";
		case 2:
			return "申请故障服务";
		case 3:
			return "电瓶欠压";
		case 4:
			return "车台主电被切断";
		case 5:
			return "劫警";
		case 6:
			return "盗警";
		case 7:
			return "申请信息服务";
		case 8:
			return "遥控报警";
		case 9:
			return "手柄故障";
		case 10:
			return "GPS定位时间过长";
		case 11:
			return "二重密码锁报警";
		case 12:
			return "碰撞报警";
		case 13:
			return "越界报警";
		case 14:
			return "超速报警";
		case 15:
			return "遥控器电池电压过低";
		case 16:
			return "GPS接收机没有输出";
		case 17:
			return "拖吊报警";
		case 18:
			return "震动报警";
		case 19:
			return "后厢车门开启";
		case 20:
			return "遥控器故障";
		case 21:
			return "车门没上锁";
		case 22:
			return "车辆设防";
		case 23:
			return "车辆熄火";
		case 24:
			return "禁止时间行驶报警";
		case 25:
			return "车门已上锁";
		case 32:
			return "车辆撤防";
		case 33:
			return "车辆发动";
		case 34:
			return "发动机故障";
		case 35:
			return "事故疑点";
		case 36:
			return "疲劳驾驶";
		case 37:
			return "备用电池电压过低";
		case 38:
			return "油压过低";
		case 39:
			return "刹车";
		case 40:
			return "左转向灯亮";
		case 41:
			return "右转向灯亮";
		case 42:
			return "大灯亮";
		case 44:
			return "水温异常";
		case 50:
			return "GSM故障";
		case 51:
			return "LCD故障";
		case 52:
			return "键盘故障";
		case 53:
			return "计价器故障";
		case 54:
			return "轮胎在缓慢漏气";
		case 55:
			return "胎压低";
		case 56:
			return "胎压高";
		case 57:
			return "胎温高";
		case 58:
			return "超声波报警";
		case 59:
			return "重车";
		case 60:
			return "空车";
		case 61:
			return "任务车";
		case 62:
			return "开门盗警";
		case 63:
			return "点火盗警";
		case 64:
			return "GPS天线开路";
		case 65:
			return "GPS天线短路";
		case 66:
			return "后尾箱开";
		case 67:
			return "后尾箱关";
		case 68:
			return "终端休眠";
		case 69:
			return "终端关机";
		case 72:
			return "空调开";
		case 73:
			return "空调关";
		case 74:
			return "车窗开";
		case 75:
			return "车窗关";
		case 78:
			return "侧翻报警";
		case 79:
			return "SOS救援";
		case 80:
			return "偏离指定线路";
		case 83:
			return "车灯亮（不分车灯）";
		case 84:
			return "车灯关（不分车灯）";
		case 85:
			return "后雾灯亮";
		case 86:
			return "后雾灯关";
		case 87:
			return "前雾灯亮";
		case 88:
			return "前雾灯关";
		case 89:
			return "近光灯亮";
		case 90:
			return "近光灯关";
		case 91:
			return "小灯亮";
		case 92:
			return "小灯关";
		case 93:
			return "电源:On";
		case 94:
			return "电源:Start";
		case 96:
			return "总线故障";
		case 97:
			return "锁车电路故障";
		case 98:
			return "入界报警";
		case 101:
			return "右后门开";
		case 102:
			return "右后门关";
		case 103:
			return "左后门开";
		case 104:
			return "左后门关";
		case 105:
			return "右前门开";
		case 106:
			return "右前门关";
		case 107:
			return "左前门（司机）开";
		case 108:
			return "左前门（司机）关";
		case 111:
			return "档位P";
		case 112:
			return "档位N";
		case 113:
			return "档位R";
		case 114:
			return "档位D";
		case 115:
			return "转向灯关";
		case 116:
			return "右转向灯开";
		case 117:
			return "左转向灯开";
		case 118:
			return "危险灯开";
		// These repeat the texts of 72 and 73, and other texts recur too (14 and 1001, 36 and
		// 404), so text does not map back to a unique code.
		case 147:
			return "空调开";
		case 148:
			return "空调关";
		case 150:
			return "水泥倾倒";
		case 151:
			return "水泥超时";
		case 152:
			return "关键点内两次点火";
		case 153:
			return "关键点内停留时间过长";
		case 154:
			return "关键点内长时间不熄火";
		case 158:
			return "进关键点";
		case 159:
			return "出关键点";
		case 161:
			return "远程诊断读故障报警";
		case 185:
			return "远程诊断模块故障";

		case 200:
			return "点火上报";
		case 201:
			return "熄火上报";
		case 400:
			return "ACC开";
		case 401:
			return "ACC关";
		case 402:
			return "GPS定位";
		case 403:
			return "GPS不定位";
		case 404:
			return "疲劳驾驶";
		case 405:
			return "Obd故障警告";
		case 406:
			return "实时位置消息";
		case 407:
			return "插入设备";




		// Codes from 1000 up form a separate block; 1004 and 1009 share one text.
		case 1000:
			return "sos报警";
		case 1001:
			return "超速报警";
		case 1002:
			// This yields the same single space as the default branch, so callers see 1002 exactly
			// as an unknown code.
			return " ";
		case 1003:
			return "电池欠压报警";
		case 1004:
			return "电池过压报警";
		case 1005:
			return "进矩形区域报警";
		case 1006:
			return "出矩形区域报警";
		case 1007:
			return "碰撞报警";
		case 1008:
			return "到保养期报警";
		case 1009:
			return "电池过压报警";
		case 1010:
			return "车辆vin错误";
		case 1011:
			return "Obd故障严重报警";
		case 1012:
			return "插入设备";
		case 1042:
			return "酒后驾驶";
		default:
			return " ";
		}
	}
}
