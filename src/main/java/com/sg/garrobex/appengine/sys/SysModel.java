/*
 * Holds the app's process-wide session state in public static fields: login identity, the selected
 * vehicle and its cached GPS, fault, travel and statistics data, location and city, map and list
 * paging, fees, fence and oil settings. Three getters create their map or list lazily whenever the
 * field is null. setSelectedVehicleBean switches the active vehicle: it recomputes isNewModelCar,
 * sends a websocket locate command or starts the push service depending on isDaPingTai, then
 * clears the previous vehicle's cached data. initSysInfo returns most fields to their declared
 * defaults, and the lazy getters rebuild what it nulls.
 */
package com.sg.garrobex.appengine.sys;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import cc.brarano.gboss.comcenter.buff.GBossDataBuff;

import com.baidu.location.BDLocation;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.sg.garrobex.appengine.NetworkConnectThread;
import com.sg.garrobex.bean.AlarmInfoBean;
import com.sg.garrobex.bean.Car;
import com.sg.garrobex.bean.CarFeeBean;
import com.sg.garrobex.bean.FSInfoDetailBean;
import com.sg.garrobex.bean.FenceBean;
import com.sg.garrobex.bean.ICELastGpsInfo;
import com.sg.garrobex.bean.MainTainBean;
import com.sg.garrobex.bean.MaintanRuleDetailBean;
import com.sg.garrobex.bean.OBDSysBean;
import com.sg.garrobex.bean.OBDSysResponseBean;
import com.sg.garrobex.bean.OilRankDetalBean;
import com.sg.garrobex.bean.StaticAllResultBean;
import com.sg.garrobex.bean.UserInfo;
import com.sg.garrobex.bean.UserProfile;
import com.sg.garrobex.bean.VehicleListItemBean;
import com.sg.garrobex.bean.WheatherBean;
import com.sg.garrobex.bgservice.BgStartPushService;
import com.sg.garrobex.wbsocket.WebSokectService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SysModel {
	/**
	 * 允许出现异常时弹窗
	 */
	public final static boolean debug = false;
	/**
	 * 允许写log日志
	 */
	public final static boolean doLog = true;
	// 测试交通 页面 是否开启
	public final static boolean showTraficStatic = false;
	/**
	 * websokect 是否开启
	 */
	public final static boolean allow_webosoket = true;
	/**
	 * 在线升级是否需要检查版本号
	 */
	public static boolean UPDATE_CHECKED = false;

	/**
	 * 用户当前网络是否连接
	 */

	public static boolean isNetWorkConnected = true;

	/**
	 * 当前activity引用
	 */
	public static Activity currentActivity = null;
	/**
	 * 主界面宽度
	 */
	public static int width;// 屏幕宽度
	/**
	 * 主界面高度
	 */
	public static int height;
	/**
	 * 当前手机屏幕数据
	 */
	public static DisplayMetrics dm = null;
	/**
	 * 当前连接超时时间
	 */
	public static int timeOut = 30000;
	/**
	 * 是否自发短信
	 */
	public static boolean i_scan_sms = true;

	/**
	 * 云端最新版本号(-1代表板本号 获取失败)
	 */
	public static long newVerCode = -1L;

	/**
	 * 欢迎界面最长等待时间
	 */
	public static int welcomeWaitTime = 0;
	/**
	 * 后台服务是否启动
	 */
	public static boolean iBackServiceStart = false;
	/**
	 * 加油卡获取续费信息 注册，设置密码 查询使用。
	 */

	public static ArrayList<VehicleListItemBean> vehicleList;
	/**
	 * 绑定设备序列号为key的map
	 */
	public static HashMap<String, String> unitid_plate;

	/**
	 * plate
	 */
	public static HashMap<String, String> getUnitid_plate() {
		// Created on the first call or after initSysInfo sets the field to null, so callers of
		// this getter get an empty map rather than null.
		if (unitid_plate == null) {
			unitid_plate = new HashMap<String, String>();
		}
		return unitid_plate;
	}

	/**
	 * 当前选中车辆bean
	 */
	private static VehicleListItemBean currSelectedVhicle;

	/**
	 * 获取当前选中车辆bean
	 */
	public static VehicleListItemBean getSelectedVehicleBean() {
		return currSelectedVhicle;
	}

	/**
	 * The argument must be non-null: its product code is read right after assignment, so null
	 * throws NullPointerException with the field already set to null.
	 */
	public static void setSelectedVehicleBean(
			VehicleListItemBean selectVhicleListItem, Context context) {
		currSelectedVhicle = selectVhicleListItem;
		
		String carModel=currSelectedVhicle.getProductCode();
		// Reset first so the flag never carries over from the previous vehicle; it turns true only
		// in isDaPingTai mode with a matching code.
		isNewModelCar=false;
		if(isDaPingTai){
			if (!TextUtils.isEmpty(carModel)) {
				carModel=carModel.toUpperCase();
				// Matching is prefix-only on the upper-cased code, e.g. "tgo12" becomes "TGO12"
				// and sets the flag, while "XTGS" does not; a null or empty code leaves it false.
				if (carModel.startsWith("TGS")||carModel.startsWith("TGO")) {
					isNewModelCar=true;
				}
			}try {
				// Any exception while sending the locate command is printed and swallowed, so the
				// selection and the cache resets below still happen.
				String plateNum = currSelectedVhicle.getPlateNo();
				String deviceSN = currSelectedVhicle.getCallLetter();
				WebSokectService.getSocketService().sendCommand(plateNum,
						deviceSN,WebSokectService.COMMAND_LOCATE_CAR);
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else {
			// Outside isDaPingTai mode no locate command is sent; the context is used only to
			// start or resume the push service.
			BgStartPushService.startOrResumePushService(context);
		} 
		
		
		
		/**
		 * 重置
		 */
		myOilRankDetalBean = null;
		// Clears data cached for the previous vehicle so it is not shown for the new one;
		// hisTravelList is emptied in place rather than replaced, so other holders of that list
		// see it empty too.
		isRandPopShowed = false;
		gpsInfo = null;
		faultInfo = null;
		travelInfo = null;
		weekStaticResult = null;
		hisTravelList.clear();

	}

	/**
	 * 当前选中车辆名称列表
	 */
	public static String vehicleNameList[];

	public static String loginUserName = null;

	public static String userId = null;

	public static boolean contactQuery = false;

	public static String currentProvinceName = null;

	public static String currentCity = null;

	/**
	 * 城市选择界面，当前点击选择的城市(非市级权限list中城市便于服务端统计)
	 */
	public static String currentSelectCity;

	public static String selectProVince;
	/**
	 * 当前定位信息
	 */
	public static BDLocation bdLoaction;

	/**
	 * 地图界面刷新后city
	 */
	public static String currentMapCenterCity = null;

	public static Map<String, String> weatherExponent;

	public static WheatherBean wheatherBean;

	public static SharedPreferences share;

	/**
	 * 服务超领热线电话
	 */
	public static String serverCenterPhone = null;
	/**
	 * 密码找回指令
	 */
	public static String retrievePwdOrder = null;
	/**
	 * 密码找回电话号码
	 */
	public static String retrievePwdPhoneNo = null;
	// 是否保存服务密码
	public static boolean iSaveServerPwd = false;
	// 最大gps获取次数
	public static int maxGetLocateNum = 4;
	public static boolean iQuitMobileMap = false;
	// 服务超领热线
	public static String servicePhone = null;

	public static int carRefreshIntervale = 0;

	public static NetworkConnectThread currentConnectionThread;

	public static GeoPoint lastPosition = null;

	public static int currentSelectGroup = 0;

	public static int currentSelectGroupCarPosition = 0;

	public static String prompting;
	// 车辆选择跳转到好友车界面标识 0，是车，1是组
	public static int selectGroupPosition = -1;
	// 车辆选择跳转到好友车界面标题索引进程值
	public static int tabPoisition = 0;
	// 车辆选择跳转，选中车的鉴权码，通行位，及最后一次位置
	public static Car selectCar = null;
	// 当前车点位置
	public static GeoPoint Sys_Phone_Location = null;
	// 个人信息
	public static UserProfile sysUserProfile = null;
	// 消息推送sokect
	public static boolean WEBSOCKETISCONNECTIONET = false;

	public static boolean iExperience = false;

	// 程序socket连接池
	public static ArrayList<NetworkConnectThread> connectArrayList = null;

	/**
	 * 连接池，为空时创建
	 */
	public static ArrayList<NetworkConnectThread> getConnectionPool() {
		// Same lazy pattern as getUnitid_plate: a null pool, including after initSysInfo, is
		// replaced by a new empty list.
		if (connectArrayList == null) {
			connectArrayList = new ArrayList<NetworkConnectThread>();
		}
		return connectArrayList;
	}

	/**
	 * Recomputed by each setSelectedVehicleBean call and not touched by initSysInfo.
	 */
	public static boolean isNewModelCar = false;

	/**
	 * Chooses the branch in setSelectedVehicleBean: true sends a websocket locate command, false
	 * starts the push service; initSysInfo leaves it unchanged.
	 */
	public static boolean isDaPingTai = false;
	// 虚拟实验
	public static boolean isMockMode = false;

	// 用户信息
	public static UserInfo USERINFO = null;
	/**
	 * 车信息实体
	 */
	public static GBossDataBuff.GpsInfo gpsInfo;
	/**
	 * 车故障信息列表
	 */
	public static ArrayList<HashMap<String, String>> faultInfo;
	/**
	 * 车行车车辆信息
	 */
	public static GBossDataBuff.TravelInfo travelInfo;
	/**
	 * 车辆统计周报数据
	 */
	public static StaticAllResultBean weekStaticResult;
	/**
	 * 历史行程列表
	 */
	public static List<GBossDataBuff.TravelInfo> hisTravelList = new ArrayList<GBossDataBuff.TravelInfo>();


	/*
	 * 历史轨迹点集合
	 */
	public static List<GBossDataBuff.GpsInfo> hisGpsList = new ArrayList<GBossDataBuff.GpsInfo>();

	// 地图类型 1:卫星地图 2:实时路况
	public static int mapType = 1;
	// 新闻列表当前页
	public static int NEWS_LIST_CURRENT_PAGE = 0;
	// 新闻总页数
	public static int NEWS_LIST_TOTAL_PAGE = 0;
	// 福速中心
	public static FSInfoDetailBean FS_INFO = null;
	// OBD系统当前页概况请求
	public static int OBD_LIST_CURRENT_PAGE = 0;
	// OBD系统总页数
	public static int OBD_LIST_TOTAL_PAGE = 0;
	/**
	 * 是否已查看的proId集合
	 */
	public static HashMap<Long, Boolean> COMFIRMED_OBD_CONTENT;

	/**
	 * Creates the map of viewed item ids on demand; initSysInfo nulls it, so viewed state is lost
	 * and the next call starts from an empty map.
	 */
	public static HashMap<Long, Boolean> get_COMFIRMED_OBD_CONTENT() {
		if (COMFIRMED_OBD_CONTENT == null) {
			COMFIRMED_OBD_CONTENT = new HashMap<Long, Boolean>();
		}
		return COMFIRMED_OBD_CONTENT;
	}

	// 上次查询维保规则是否已查看
	public static boolean COMFIRMED_MAINTAN = false;
	public static boolean ISNEEDAUTO = false;
	public static boolean IFINTENTTONOTIFICATION = false;

	/**
	 * Returns a response bean whose data list is empty rather than null, so callers can iterate it
	 * without a null check.
	 */
	public static OBDSysResponseBean generateMockData() {
		OBDSysResponseBean ss = new OBDSysResponseBean();
		List<OBDSysBean> data = new ArrayList<OBDSysBean>();
		ss.setData(data);
		return ss;
	}

	public static MaintanRuleDetailBean SYS_MAINTAIN_RULE = null;

	public static OilRankDetalBean myOilRankDetalBean = null;

	public static boolean oilRankIsShowning = false;

	public static int OUTSIDETYPE = 0;

	public static String NOTIFICATION_INFO = null;

	public static String NOTIFICATION_TITLE = null;

	public static CarFeeBean feeDayBean;
	public static CarFeeBean feeMonthBean;
	public static MainTainBean mtBean;
	public static ArrayList<AlarmInfoBean> alarmInfoList;
	public static CarFeeBean totalFeeBean;
	// 开启围栏
	public static boolean isFenceOn = false;
	// 围栏时间
	public static FenceBean fenceBean;
	// 所属省oil等级
	public static int oilType = -1;
	// 当前省oil价格
	public static float oilPrice = 0F;
	/**
	 * 更改越多显示一次
	 */
	public static boolean isRandPopShowed = false;
	/**
	 * 联系人数量
	 */
	public static int contactNum = 0;
	/**
	 * 车排名
	 */
	public static int rankScore = 100;

	public static int usingViolation = 0;

	public static String violationUserName = null;

	public static String violationPwd = null;

	public static String serverVersionName = null;

	public static StaticAllResultBean monthStaticResult;

	public static ICELastGpsInfo lastIceGpsInfo;

	/**
	 * The only instance field; every other member is static, so this value belongs to a SysModel
	 * object rather than to the shared state.
	 */
	public String TcpCommad;

	/**
	 * Returns the session fields to the values they are declared with, e.g. rankScore 100,
	 * newVerCode -1, selectGroupPosition -1, maxGetLocateNum 4, mapType 1, oilType -1. Screen
	 * metrics, the preferences handle, isDaPingTai, isNewModelCar, mtBean, monthStaticResult,
	 * lastIceGpsInfo and the contents of hisTravelList and hisGpsList are left as they are.
	 */
	public static void initSysInfo() {
		rankScore = 100;
		weekStaticResult = null;
		currentActivity = null;
		loginUserName = null;
		userId = null;
		i_scan_sms = true;
		newVerCode = -1L;
		serverVersionName = null;
		currentProvinceName = null;
		currentCity = null;
		currentSelectCity = null;
		selectProVince = null;
		bdLoaction = null;
		currentMapCenterCity = null;
		weatherExponent = null;
		serverCenterPhone = null;
		retrievePwdOrder = null;
		retrievePwdPhoneNo = null;
		welcomeWaitTime = 0;
		iBackServiceStart = false;
		usingViolation = 0;
		violationUserName = null;
		violationPwd = null;
		iSaveServerPwd = false;
		maxGetLocateNum = 4;
		iQuitMobileMap = false;
		servicePhone = null;
		carRefreshIntervale = 0;
		lastPosition = null;
		currentSelectGroup = 0;
		currentSelectGroupCarPosition = 0;
		selectGroupPosition = -1;
		tabPoisition = 0;
		isMockMode = false;
		// unitid_plate, connectArrayList and COMFIRMED_OBD_CONTENT are nulled rather than cleared;
		// their getters rebuild each one empty on next use, while direct field reads see null
		// until then.
		unitid_plate = null;
		selectCar = null;
		Sys_Phone_Location = null;
		sysUserProfile = null;
		WEBSOCKETISCONNECTIONET = false;
		currentConnectionThread = null;
		iExperience = false;
		connectArrayList = null;
		USERINFO = null;
		mapType = 1;
		NEWS_LIST_CURRENT_PAGE = 0;
		NEWS_LIST_TOTAL_PAGE = 0;
		FS_INFO = null;
		OBD_LIST_CURRENT_PAGE = 0;
		OBD_LIST_TOTAL_PAGE = 0;
		COMFIRMED_OBD_CONTENT = null;
		COMFIRMED_MAINTAN = false;
		SYS_MAINTAIN_RULE = null;
		ISNEEDAUTO = false;
		IFINTENTTONOTIFICATION = false;
		myOilRankDetalBean = null;
		oilRankIsShowning = false;
		OUTSIDETYPE = 0;
		NOTIFICATION_INFO = null;
		NOTIFICATION_TITLE = null;
		feeDayBean = null;
		feeMonthBean = null;
		alarmInfoList = null;
		totalFeeBean = null;
		fenceBean = null;
		isFenceOn = false;
		oilType = -1;
		oilPrice = 0F;
		isRandPopShowed = false;
		vehicleList = null;
		// After this, getSelectedVehicleBean returns null until setSelectedVehicleBean is called
		// again.
		currSelectedVhicle = null;
		vehicleNameList = null;
		gpsInfo = null;
		faultInfo = null;
		travelInfo = null;
	}
}
