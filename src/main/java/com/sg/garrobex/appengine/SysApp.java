/*
 * Application-wide singleton that, when the process starts, sets up the map manager, the location
 * client, crash handling, analytics, the background socket service and a receiver for connectivity
 * and screen events, and tears most of these down in onTerminate. Location fixes reach
 * CustomReceiveListenner, which stores the fix and a trimmed city name in SysModel and broadcasts
 * ACTION_LOCATE. The same object is passed to NetRequestTools as the callback for network
 * requests; its result methods parse responses into SysModel and send broadcasts so screens can
 * refresh. A separate group of methods turns UserInfo and GPSINFO objects into Base64 strings
 * under separate keys of one private preferences file and reads them back. onCreate must run
 * before getInstance, quite or any method that uses mLocationClient, because those fields are set
 * there.
 */
package com.sg.garrobex.appengine;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import com.baidu.frontia.FrontiaApplication;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKGeneralListener;
import com.flurry.android.FlurryAgent;
import com.sg.garrobex.appengine.sys.SysConst;
import com.sg.garrobex.appengine.sys.SysModel;
import com.sg.garrobex.bean.Car;
import com.sg.garrobex.bean.GPSINFO;
import com.sg.garrobex.bean.ICELastGpsInfo;
import com.sg.garrobex.bean.UserInfo;
import com.sg.garrobex.inf.IBgConnection;
import com.sg.garrobex.inf.IConnection;
import com.sg.garrobex.receiver.ScreenReceiver;
import com.sg.garrobex.tools.NetRequestTools;
import com.sg.garrobex.tools.SharePrefenceTool;
import com.sg.garrobex.tools.SysInfoTool;
import com.sg.garrobex.view.ProgressManager;
import com.sg.garrobex.view.ToastManager;
import com.sg.garrobex.wbsocket.WebSokectService;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SysApp extends FrontiaApplication implements IBgConnection, IConnection {

    /**
     * Assigned in onCreate and null before it, so static access through getInstance or quite only
     * works once the application object exists.
     */
    public static SysApp sysApp;
    /**
     * True from onCreate until onTerminate; nothing else changes it.
     */
    private boolean isRunning = false;
    public BMapManager mBMapMan;
    // 此处baidumap api的密钥
    public String mStrKey = "YOUR_BAIDU_API_KEY";
    /**
     * Written only by MyGeneralListener.onGetPermissionState, false after a nonzero permission
     * result and true after zero; it starts true, so readers see the key as valid until the
     * callback says otherwise.
     */
    public boolean m_bKeyRight = true;

    /**
     * A single instance handed out by getMywmParams, so every caller changes the same object.
     */
    private WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();

    // ===【百度相关变量定义】===
    public LocationClient mLocationClient = null;
    /**
     * Created together with the application so the same instance is registered in
     * createLocationClient and unregistered in onTerminate.
     */
    private CustomReceiveListenner locationReceiveListenner = new CustomReceiveListenner();

    /**
     * This class only creates these two lists; it never adds to or reads from them.
     */
    public List<Activity> activityList = new ArrayList<Activity>();
    public List<Service> serviceList = new ArrayList<Service>();

    /**
     * Null until registerReceiver runs; that method's null check keeps the receiver from being
     * registered twice, and onTerminate uses it to decide whether to unregister.
     */
    ScreenReceiver mReceiver;

    public static SysApp getInstance() {
        return sysApp;
    }

    public boolean getIsAppRunning() {
        return this.isRunning;
    }

    public WindowManager.LayoutParams getMywmParams() {
        return wmParams;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        SysApp.sysApp = this;
        // The later steps run in order: the map manager is set up first, then createLocationClient
        // builds and starts mLocationClient, which the direct requestLocation call right after it
        // needs because that call has no null check.
        this.isRunning = true;


        // ===【百度地图相关初始化】===
        initMapManager();
        // 初始化地理位置接口
        createLocationClient();
        // 开始通过地理位置接口发出请求
        mLocationClient.requestLocation();

        CatchHandler.getInstance().init(getApplicationContext());

        // 启动访问统计
        SysInfoTool.startFlurrySession(this);
        FlurryAgent.logEvent("程序启动");

        //启动后台socket 进程
        WebSokectService.startSocketService(this);

        // Calls the no-argument overload below, which registers the receiver at most once.
        registerReceiver();

    }

    /**
     * Overloads Context.registerReceiver; the two-argument call inside goes to the framework
     * method.
     */
    public void registerReceiver() {
        if (mReceiver == null) {
            IntentFilter filter = new IntentFilter();
            // Network connectivity changes and screen off/on events all go to one ScreenReceiver
            // built with this application.
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            filter.addAction(Intent.ACTION_SCREEN_ON);
            mReceiver = new ScreenReceiver(this);
            registerReceiver(mReceiver, filter);
        }
    }

    /**
     * Empty; calling it has no effect.
     */
    public void getRankInfo() {

    }

    /**
     * 启动定位并请求一次位置
     */
    public void requestLocation() {
        // The location listener stops the client after each fix that has a city, so the client is
        // restarted here before a new fix is asked for.
        if (!mLocationClient.isStarted()) {
            mLocationClient.start();
        }

        mLocationClient.requestLocation();
    }


    public void initMapManager() {
        // The manager is created only once, but init is called again with a new MyGeneralListener
        // on every call.
        if (mBMapMan == null) {
            mBMapMan = new BMapManager(this);
        }

        // init returning false is reported only by a long toast; mBMapMan keeps the object that
        // failed to initialise.
        if (!mBMapMan.init(new MyGeneralListener())) {
            Toast.makeText(SysApp.getInstance().getApplicationContext(), "BMapManager  初始化错误!",
                    Toast.LENGTH_LONG).show();
        }
    }


    @Override
    public void onTerminate() {

        if (mReceiver != null) {
            try {
                // Unregistering a receiver that is not registered throws IllegalArgumentException;
                // it is caught and logged so the rest of the teardown still runs.
                unregisterReceiver(mReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        if (mLocationClient != null) {
            try {
                // Any failure here is swallowed so that stop and the null assignment below still
                // happen.
                mLocationClient.unRegisterLocationListener(locationReceiveListenner);
            } catch (Exception e) {
            }

            mLocationClient.stop();
            // After this the field is null, and requestLocation dereferences it without a check.
            mLocationClient = null;
        }

        if (mBMapMan != null) {
            mBMapMan.destroy();
            mBMapMan = null;
        }

        this.isRunning = false;

        try {
            // The static accessor returns null when no socket service instance exists, and in that
            // case nothing is stopped.
            WebSokectService service = WebSokectService.getSocketService();
            if (service != null) {
                service.stopSelf();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // The exit event is logged while the Flurry session is still open, before stopSession ends
        // it.
        FlurryAgent.logEvent("程序退出");
        //取消访问统计
        SysInfoTool.stopFlurrySession(this);
        super.onTerminate();
    }

    /**
     * Static shortcut that runs the same teardown as onTerminate on the singleton; it needs
     * onCreate to have set sysApp first.
     */
    public static void quite() {
        sysApp.onTerminate();
    }

    /**
     * 创建
     * location 实例并初始化
     */
    private void createLocationClient() {
        // The key and the listener are attached only when the client is first built; the options
        // are reapplied and start is called on every call.
        if (mLocationClient == null) {
            mLocationClient = new LocationClient(this);
            mLocationClient.setAK(mStrKey);
            mLocationClient.registerLocationListener(locationReceiveListenner);
        }

        // 设置相关参数
        setLocationOption();

        mLocationClient.start();
    }

    /**
     * 初始化LocationOption类对象
     */
    private void setLocationOption() {
        LocationClientOption option = new LocationClientOption();

        // Asks for Baidu bd09ll latitude/longitude coordinates and full address data, no POI
        // extras.
        option.setCoorType("bd09ll");
        option.setPoiExtraInfo(false);
        option.setAddrType("all");

        // 3 × 60 × 1000 = 180000 ms, so while the client runs it scans every three minutes.
        option.setScanSpan(3 * 60 * 1000);//3分钟刷新一次
        option.setPriority(2); // 设置定位优先级
        option.setPoiNumber(10); // 最多返回POI个数

        // With the cache disabled, each result is a fresh fix rather than a stored one.
        option.disableCache(true); // 禁止启用缓存定位
        mLocationClient.setLocOption(option);
    }

    /**
     * Description 百度自定义接收broadCast的方式
     */
    private class CustomReceiveListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {

            // A fix without a city is dropped completely: SysModel stays as it was, no broadcast
            // is sent and the client keeps scanning.
            if (location != null&&!TextUtils.isEmpty(location.getCity())) {
                SysModel.bdLoaction = location;

                try {
                    StringBuffer cityName = new StringBuffer(location.getCity());

                    // Only names longer than two characters lose their last 市, and an index of 0
                    // is not removed. For example "深圳市" has length 3 and lastIndexOf returns 2,
                    // giving "深圳"; a two-character name keeps its 市.
                    if (cityName.length() > 2) {
                        int deleteIndex = cityName.lastIndexOf("市");
                        if (deleteIndex > 0) {
                            cityName.deleteCharAt(deleteIndex);
                        }
                    }

                    SysModel.currentCity = cityName.toString();
                    Log.i("seg", SysModel.currentCity);

                    // Tells listeners that SysModel.currentCity and SysModel.bdLoaction now hold
                    // the new fix.
                    Intent intent = new Intent();
                    intent.setAction("com.sg.garrobex.ACTION_LOCATE");
                    // 发送定位成功的 广播
                    sendBroadcast(intent);

                    // Stopping after the first usable fix ends the three-minute periodic scans;
                    // requestLocation starts the client again.
                    mLocationClient.stop();
                } catch (Exception e) {
                    e.printStackTrace();
                    // SysModel.bdLoaction was already set above, so after an exception the
                    // location is kept while the city becomes empty.
                    SysModel.currentCity = "";
                }
            }
        }

        @Override
        public void onReceivePoi(BDLocation poiLocation) {

        }

    }

    // 常用事件监听，用来处理通常的网络错误，授权验证错误等
    public class MyGeneralListener implements MKGeneralListener {

        @Override
        public void onGetNetworkState(int iError) {
            // Only error codes 2 and 3 show a toast, each with its own text; all other codes are
            // ignored.
            if (iError == 2) {
                Toast.makeText(SysApp.getInstance().getApplicationContext(), "您的网络出错啦！",
                        Toast.LENGTH_LONG).show();
            } else if (iError == 3) {
                Toast.makeText(SysApp.getInstance().getApplicationContext(), "网络出错了！！",
                        Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onGetPermissionState(int iError) {
            // Any nonzero permission code marks the key as invalid; only zero marks it valid.
            if (iError != 0) {
                Log.e("seg", "未能正确加载地图模块 :" + iError);
                SysApp.getInstance().m_bKeyRight = false;
            } else {
                SysApp.getInstance().m_bKeyRight = true;
                Log.i("seg", "key认证成功");
            }
        }
    }


    public void doLoginSuccess() {
        // The customer id is saved only when both USERINFO and its user object exist; otherwise
        // nothing is stored.
        if (SysModel.USERINFO != null && SysModel.USERINFO.getUser() != null) {
            //存储用户的custumid 作为程序唯一标示
            SharePrefenceTool.saveCustomIDPerference(this, SysModel.USERINFO.getUser().getCustomerId());
        }
    }


    // ===【获取车辆基本信息】===

    VehicleInfoQueryThread vehicleInfoThread;

    /**
     * Runs the vehicle-info request off the calling thread. While it runs, the vehicleInfoThread
     * field is non-null, and that field is what updateVehicleInfo checks.
     */
    private class VehicleInfoQueryThread extends Thread {

        VehicleInfoQueryThread() {
            setName("LastGpsRequestThread");
        }

        @Override
        public void run() {
            try {
                // Exceptions are logged here so that the field reset below still runs.
                NetRequestTools.sendGetVehicleInfoCommand(SysApp.this, SysApp.this, false);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Clearing the field lets updateVehicleInfo start a new query; if it stayed set, every
            // later call would only show the toast.
            vehicleInfoThread = null;
        }

    }

    @Override
    public int geVehicleInfoResultArrive(String resultMsg, Object obj,
                                         boolean needretry) {
        // The raw response is handed to the parser, and 0 is returned whatever the content.
        NetRequestTools.parseVehicleJson(resultMsg);
        return 0;
    }

    public void updateVehicleInfo() {
        // Allows one query at a time: a call while the thread runs shows a short toast and starts
        // nothing.
        if (vehicleInfoThread != null) {
            ToastManager.showToastInShort(this, "正在查询");
        } else {
            vehicleInfoThread = new VehicleInfoQueryThread();
            vehicleInfoThread.start();
        }
    }

    /**
     * synchronized, so responses that arrive at the same time are parsed one after another. Each
     * call closes the progress dialog, parses the response and sends refreshPosition with an empty
     * bundle.
     */
    @Override
    public synchronized int getLastGpsinfoResultArrive(String resultMsg,
                                                       Object obj, boolean needretry) {
        ProgressManager.closeProgress();
        NetRequestTools.parseLastGpsInfo(resultMsg);
        Intent i = new Intent();
        i.setAction("com.seg.map.refreshPosition");
        Bundle mBundle = new Bundle();
        i.putExtras(mBundle);
        this.sendBroadcast(i);
        return 0;
    }

    @Override
    public int getFSNewsListResultArrive(String resultMsg, Object obj,
                                         boolean needretry) {
        NetRequestTools.parseLastGpsInfo(resultMsg);
        NetRequestTools.parseFSNewsList(resultMsg);

        return 0;
    }

    /**
     * This and the other callbacks that return 0 straight away leave the response unused and send
     * no broadcast.
     */
    @Override
    public int getFSDetailInfoResultArrive(String resultMsg, Object obj,
                                           boolean needretry) {

        return 0;
    }

    @Override
    public int getFSNewsDetailResultArrive(String resultMsg, Object obj,
                                           boolean needretry) {

        return 0;
    }


    @Override
    public int getCarUsageInfoListResultArrive(String resultMsg, Object obj,
                                               boolean needretry) {
        NetRequestTools.parseCarUsageListInfo(resultMsg);
        return 0;
    }

    @Override
    public int getMaintanRuleResultArrive(String resultMsg, Object obj,
                                          boolean needretry) {

        return 0;
    }

    @Override
    public synchronized int getOBDSystemResultArrive(String resultMsg, Object obj,
                                                     boolean needretry) {

        return 0;
    }

    @Override
    public int loginResultArrive(String resultMsg, Object obj) {
        return 0;
    }

    @Override
    public int commonConectResult(String resultMsg) {
        return 0;
    }

    @Override
    public int thirdpartyConectResult(String resultMsg) {
        return 0;
    }

    @Override
    public int containFileUploadConectResult(String resultMsg) {
        return 0;
    }

    @SuppressLint("NewApi")
    public void Write_Data(UserInfo userinfo) throws Throwable {

        ByteArrayOutputStream mByteArrayOutputStream = new ByteArrayOutputStream();
        ObjectOutputStream mObjectOutputStream = new ObjectOutputStream(
                mByteArrayOutputStream);

        mObjectOutputStream.writeObject(userinfo);

        // User and GPS data share this file under separate keys.
        SharedPreferences mSharedPreferences = getSharedPreferences(
                "PREFERENCE", MODE_PRIVATE);
        SharedPreferences.Editor editor = mSharedPreferences.edit();

        // Base64.DEFAULT wraps lines. Decoding with the same flag accepts the wrapped text.
        String encoded = new String(Base64.encode(
                mByteArrayOutputStream.toByteArray(), Base64.DEFAULT));

        editor.putString("userinfo", encoded);
        // commit writes to storage on the calling thread before it returns.
        editor.commit();
        mObjectOutputStream.close();
    }

    /**
     * Reverses Write_Data(UserInfo) and also puts the result into SysModel.USERINFO. An exception
     * from decoding or deserialization propagates before that assignment, so SysModel.USERINFO
     * stays unchanged on failure.
     */
    public UserInfo getUserInfo() throws Throwable {
        UserInfo userInfo = null;
        SharedPreferences mSharedPreferences = getSharedPreferences(
                "PREFERENCE", MODE_PRIVATE);
        String encoded = mSharedPreferences.getString("userinfo", "");

        // Decoding with DEFAULT matches the flag used when the value was written.
        byte[] bytes = Base64.decode(encoded.getBytes(), Base64.DEFAULT);

        ByteArrayInputStream mByteArrayInputStream = new ByteArrayInputStream(
                bytes);
        ObjectInputStream mObjectInputStream = new ObjectInputStream(
                mByteArrayInputStream);
        userInfo = (UserInfo) mObjectInputStream.readObject();
        SysModel.USERINFO = userInfo;
        mObjectInputStream.close();
        return userInfo;
    }

    @SuppressLint("NewApi")
    public void Write_Data(GPSINFO gpsinfo) throws Throwable {

        ByteArrayOutputStream mByteArrayOutputStream = new ByteArrayOutputStream();
        ObjectOutputStream mObjectOutputStream = new ObjectOutputStream(
                mByteArrayOutputStream);

        mObjectOutputStream.writeObject(gpsinfo);

        SharedPreferences mSharedPreferences = getSharedPreferences(
                "PREFERENCE", MODE_PRIVATE);
        SharedPreferences.Editor editor = mSharedPreferences.edit();

        String encoded = new String(Base64.encode(
                mByteArrayOutputStream.toByteArray(), Base64.DEFAULT));

        editor.putString("gpsinfo", encoded);
        editor.commit();
        mObjectOutputStream.close();
    }

    @SuppressLint("NewApi")
    public GPSINFO getGpsInfo() throws Throwable {
        GPSINFO gpsInfo = null;
        SharedPreferences mSharedPreferences = getSharedPreferences(
                "PREFERENCE", MODE_PRIVATE);
        String encoded = mSharedPreferences.getString("gpsinfo", "");

        byte[] bytes = Base64.decode(encoded.getBytes(), Base64.DEFAULT);

        ByteArrayInputStream mByteArrayInputStream = new ByteArrayInputStream(
                bytes);
        ObjectInputStream mObjectInputStream = new ObjectInputStream(
                mByteArrayInputStream);
        gpsInfo = (GPSINFO) mObjectInputStream.readObject();
        mObjectInputStream.close();
        return gpsInfo;
    }

    /**
     * 车辆定位信息 ，参照 maplistactivity 获取
     */
    public void queryICEGpsInfoRefresh() {
        // success becomes true only when the request returns 0 without throwing; in that case the
        // refreshvehicle broadcast comes later from commonConectResult once an ICE_LAST_GPS result
        // is parsed.
        boolean success = false;
        try {
            // If no vehicle is selected the exception is caught, success stays false and the
            // finish broadcast is sent at once.
            String callLetter = SysModel.getSelectedVehicleBean().getCallLetter();
            int requstResult = NetRequestTools.iceLastGpsQueryNeedRefresh(sysApp, sysApp, callLetter);
            if (requstResult == 0) {
                success = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!success) {
            // Sent right away on failure so that screens waiting on refreshvehicle are not left
            // waiting.
            sendFinishBroadCast();
        }
    }

    /**
     * The same action signals both a failed request and a completed parse; receivers cannot tell
     * the two apart.
     */
    private void sendFinishBroadCast() {
        Intent intent = new Intent();
        intent.setAction("com.seg.map.refreshvehicle");
        this.sendBroadcast(intent);
    }

    @Override
    public void commonConectResult(String resultMsg, int connectType) {
        // Only connect type ICE_LAST_GPS is handled; other types are ignored.
        switch (connectType) {
            //实时车辆信息获取
            case SysConst.ICE_LAST_GPS:
                // The broadcast follows even when parsing leaves SysModel.lastIceGpsInfo
                // unchanged.
                parseICEGpsInfo(resultMsg);
                sendFinishBroadCast();
                break;
        }
    }


    /**
     * Builds an ICELastGpsInfo one field at a time, each in its own try, so a missing or wrongly
     * typed key leaves only that field unset. SysModel.lastIceGpsInfo is replaced only when
     * resultMsg is non-empty and parseNetWorkResultInfo returns non-null. For example, a reply
     * without "nOil" still produces an object with lat and lon set.
     */
    private void parseICEGpsInfo(String resultMsg) {
        if (!TextUtils.isEmpty(resultMsg)) {

            JSONObject resultInfo = NetRequestTools.parseNetWorkResultInfo(this, resultMsg, false);

            if (resultInfo != null) {
                ICELastGpsInfo iceLgps = new ICELastGpsInfo();

                //服务器时间
                try {
                    iceLgps.setStamp(resultInfo.getString("stamp"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //gps时间
                try {
                    iceLgps.setGpsTime(resultInfo.getString("gpsTime"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //里程表读数
                try {
                    // org.json's getDouble also accepts numeric strings such as "1234.5", so
                    // numbers the server sends as quoted strings still parse.
                    iceLgps.setMileage(resultInfo.getDouble("mileage"));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    iceLgps.setnOil(resultInfo.getDouble("nOil"));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    iceLgps.setSpeed(resultInfo.getInt("speed"));
                } catch (Exception e) {

                    e.printStackTrace();
                }
                //状态
                try {
                    iceLgps.setVehicleState(resultInfo.getString("vehicleState"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //方向
                try {
                    iceLgps.setDirection(resultInfo.getInt("direction"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //routeHeader历史数据id（做历史轨迹回放使用）
                try {
                    iceLgps.setHistoryId(resultInfo.getString("historyId"));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                //参考位置
                try {
                    iceLgps.setReferencePosition(resultInfo.getString("referencePosition"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //waytek号码
                try {
                    iceLgps.setUnitNumber(resultInfo.getString("unitNumber"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //纬度
                try {
                    iceLgps.setLat(resultInfo.getDouble("lat"));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                //经度
                try {
                    iceLgps.setLon(resultInfo.getDouble("lon"));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                //路速度
                try {
                    iceLgps.setSpeed(resultInfo.getInt("speed"));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                //方向信息
                try {
                    iceLgps.setHead(resultInfo.getString("head"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    iceLgps.setState(resultInfo.getString("state"));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Stays empty when no vehicle is selected, so the stored object always gets a
                // non-null call letter.
                String callLetter = "";
                try {
                    callLetter = SysModel.getSelectedVehicleBean().getCallLetter();

                } catch (Exception e) {

                }
                iceLgps.setCallLetter(callLetter);

                // Published only after all fields are set, so readers never see a half-filled
                // object through this field.
                SysModel.lastIceGpsInfo = iceLgps;
            }
        }
    }

    /**
     * Like the other stubs below, it returns 0 and does nothing with its arguments.
     */
    @Override
    public int getCarHistroyResultArrive(String carid, int resultCode) {
        return 0;
    }

    @Override
    public int sendCarCommadeResultArrive(String resultMsg) {
        return 0;
    }

    @Override
    public int getCarHistroyStepResultArrive(String resultMsg, Car mCar) {
        return 0;
    }
}
