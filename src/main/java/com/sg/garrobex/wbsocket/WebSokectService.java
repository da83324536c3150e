/*
 * Runs a started Android service that keeps one WebSocket connection to a comcenter server, logs
 * in, and exchanges protobuf messages that are wrapped in ComCenterMessage and encrypted with
 * CipherTool before sending. Request methods each build one or more ComCenterBaseMessage with a
 * numeric id, encode the batch and send the bytes only when Encode returns 0. Incoming binary
 * frames are decrypted in MyWebClientHandler, split into base messages and given to handlers from
 * ClientHandlerFactory, while the IConnection callbacks parse ACK payloads and post the results to
 * mHandler. mHandler runs on the main thread, updates the shared static state in SysModel and
 * sends broadcasts named by the ACTION_ constants. TcpClient connects, onConnect triggers login
 * and a 60 s heartbeat thread, and disconnects reconnect while the service runs. A ThreadCheck
 * poller posts stop and start messages as the app leaves or returns to the foreground, and the
 * static serveice field tracks the live instance.
 */
package com.sg.garrobex.wbsocket;

import android.app.ActivityManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import cc.brarano.gboss.comcenter.buff.ComCenterDataBuff;
import cc.brarano.gboss.comcenter.buff.GBossDataBuff;
import cc.brarano.gboss.comcenter.buff.ResultCode;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.sg.garrobex.R;
import com.sg.garrobex.appengine.SysApp;
import com.sg.garrobex.appengine.sys.SysModel;
import com.sg.garrobex.bean.CommandItemBean;
import com.sg.garrobex.db.CommandDBManager;
import com.sg.garrobex.tools.CommonTool;
import com.sg.garrobex.tools.LogUtil;
import com.sg.garrobex.wbsocket.constant.MessageResultConstant;
import com.sg.garrobex.wbsocket.inf.IConnection;
import com.sg.garrobex.wbsocket.message.handler.ClientBaseHandler;
import com.sg.garrobex.wbsocket.message.handler.ClientHandlerFactory;
import com.sg.garrobex.wbsocket.receiver.BackgroundServiceReceiver;
import com.sg.garrobex.wbsocket.util.CipherTool;
import com.sg.garrobex.wbsocket.util.Util;

import java.io.Serializable;
import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 通过websocket与服务器通信、接收推送信息的服务
 * 
 */
public class WebSokectService extends Service implements IConnection {

    /**
     * The service is only ever started, never bound, so binding yields no interface; other code
     * reaches the instance through the static getSocketService instead.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    /**
     * Running total of the raw, still encrypted bytes of every binary frame received;
     * onMessage(byte[]) adds to it, onStartCommand resets it to 0 and onDestroy writes it to the
     * log.
     */
    private int dataLength = 0;
    /**
     * The single socket client. TcpClient creates it lazily with the URI from resources and reuses
     * it on reconnect; only stopSoketService sets it back to null, so the next TcpClient builds a
     * fresh one.
     */
    WebSocketClient client;
    /**
     * The thread currently connecting; startClient creates one only when this is null or
     * terminated, and the thread clears the field itself once connect returns.
     */
    private TcpClient tcpClient;
    ComCenterDataBuff.ComCenterMessage.ComCenterBaseMessage.Builder commessage;
    ComCenterDataBuff.Login.Builder login;
    /**
     * Credentials that login() puts into the Login message; onStartCommand assigns both again on
     * every start.
     */
    private String loginName = "demo_user";// 登录用户名
    private String passWord = "PASSWORD_PLACEHOLDER";// 登录密码
    /**
     * Receiver for the "com.seg.wstest" action. It is null whenever it is not registered, which is
     * what lets registReceiver and unRegistReceiver be called repeatedly without double work.
     */
    BackgroundServiceReceiver backgroundServiceReceiver;
    /**
     * 创建连接
     */
    public static final int HANDLE_TCP_INIT = 1013;
    /**
     * 命令数据回调
     */
    public static final int HANDLE_TCP_ON_BYTE_MESSAGE = 1010;
    /**
     * 字符数据回调
     */
    public static final int HANDLE_TCP_ON_STRING_MESSAGE = 1009;
    /**
     * Posted when a frame fails to decrypt or parse, or when a message handler's decode or run
     * returns anything other than OK; the handler case only logs it.
     */
    public static final int HANDLE_ERROR_BYTE_MESSAGE = 1014;
    /**
     * 连接成功回调
     */
    public static final int HANDLE_TCP_ON_CONNECTION = 1011;
    /**
     * 连接关闭回调
     */
    public static final int HANDLE_TCP_ON_DISCONNECT = 1012;
    /**
     * 登录成功回调
     */
    public static final int HANDLE_LOGIN_ACK = 1015;
    /**
     * 登录失败回调
     */
    public static final int HANDLE_LOGIN_ACK_FAID = 1016;
    /**
     * 添加监控成功回调
     */
    public static final int HANDLE_ADD_MONITOR_ACK = 1017;
    /**
     * 添加监控失败回调
     */
    public static final int HANDLE_ADD_MONITOR_ACK_FAID = 1018;
    /**
     * 获取最后信息成功回调
     */
    public static final int HANDLE_LASTINFO_ACK = 1019;
    /**
     * 获取最后信息失败回调
     */
    public static final int HANDLE_LASTINFO_ACK_FAID = 1020;
    /**
     * 获取历史信息成功回调
     */
    public static final int HANDLE_HISTORYINFO_ACK = 1021;
    /**
     * 获取历史信息失败回调
     */
    public static final int HANDLE_HISTORYINFO_ACK_FAID = 1022;
    /**
     * 每页点100
     */
    public static final int PAGEBUMNER = 100;
    /**
     * 每页条数
     */
    public static final int PAGEBCOUNT = 90;
    /**
     * 为故障信息的标志
     */
    public static final int TYPE_FAULT_INFO = 0;
    /**
     * 为gps信息的标志
     */
    public static final int TYPE_GPS_INFO = 1;
    /**
     * 为行程信息的标志
     */
    public static final int TYPE_TRAVE_INFO = 2;

    /**
     * 历史行程
     */
    public static final int TYPE_HISTORY_INFO = 3;
    /**
     * 历史行程最后一页
     */
    public static final int TYPE_HISTORY_LASTPAGE = 4;
    /**
     * 历史行程轨迹
     */
    public static final int TYPE_HISTORY_GPSPOINT = 5;
    /**
     * 该字段用来标记接收的信息是故障信息
     */
    public static final String ACTION_FAULT_FLAG = "com.seg.client.PRF_FAULT_SAVE_FLAG";
    /**
     * 该字段用来标记接收的信息是GPS信息
     */
    public static final String ACTION_GPS_INFO_FLAG = "com.seg.client.PRF_GPS_INFO_FLAG";
    /**
     * 该字段用来标记接收的信息是行程信息
     */
    public static final String ACTION_TRAVE_INFO_FLAG = "com.seg.client.PRF_TRAVE_INFO_FLAG";
    /**
     * 该字段用来标记接收的信息是历史行程信息
     */
    public static final String ACTION_HISTORY_FLAG = "com.seg.client.PRF_HISTORY_INFO_FLAG";
    /**
     * 该字段用来标记接收的信息是历史行程最后一页信息
     */
    public static final String ACTION_HISTORY_LASTPAGE_FLAG = "com.seg.client.PRF_HISTORY_LASTPAGE_FLAG";
    /**
     * 该字段用来标记接收的信息是历史行程轨迹信息
     */
    public static final String ACTION_HISTORY_GPSPOINT_FLAG = "com.seg.client.PRF_HISTORY_GPSPOINT_FLAG";
    /**
     * 该字段用来标记接收的信息是历史行程信息为空
     */
    public static final String ACTION_NO_HISTORY_FLAG = "com.seg.client.PRF_NO_HISTORY_INFO_FLAG";
    /**
     * 远程关闭维护
     */
    public static final int COMMAND_REMOTE_CLOSE_MAINTAIN = 104;
    /**
     * 远程开启维护
     */
    public static final int COMMAND_REMOTE_OPEN_MAINTAIN = 103;

    /**
     * 定位
     */
    public static final int COMMAND_LOCATE_CAR = 1;
    /** 查找车辆 */
    public static final int COMMAND_FIND_CAR = 19;
    /**
     * 锁车
     */
    public static final int COMMAND_LOCK_CAR = 4;
    /**
     * 解锁
     */
    public static final int COMMAND_UNLOCK_CAR = 5;
    /**
     * 断油电
     */
    public static final int COMMAND_CLOSE_OIL_ELECTRIC = 6;
    /**
     * 恢复油电
     */
    public static final int COMMAND_RESUME_OIL_ELECTRIC = 7;
    /**
     * Static connection flag, created on the first onStartCommand: true from onConnect until
     * onDisconnect or onError. It is set from socket callbacks and read on the main thread by the
     * login ACK case, hence atomic. onStartCommand must run before any socket callback, since they
     * call set on it.
     */
    public static AtomicBoolean isConnectedAtomicBoolean;

    /**
     * All real setup lives in onStartCommand, which runs on every startService call; each step
     * there is guarded so repeated starts do not duplicate threads or receivers.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.saveLog("webservice启动", this);
        Log.i(getPackageName(), "websoket oncreate");
    }

    /**
     * Static handle to the running instance: set in onStartCommand, cleared in onDestroy and
     * stopSoketService. getSocketService returns it, and ThreadCheck and onDisconnect test it to
     * decide whether a service is live.
     */
    private static WebSokectService serveice;

    /**
     * Static so that one foreground poller outlives individual service instances; onStartCommand
     * replaces it only when it is missing or has terminated.
     */
    private static ThreadCheck threadCheck;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i(getPackageName(), "onstartcommand");
        // Published first so that code triggered by the following start steps, such as socket
        // callbacks, already sees this instance.
        serveice = this;
        if (isConnectedAtomicBoolean == null) {
            isConnectedAtomicBoolean = new AtomicBoolean(false);
        }
        // Adds this instance to the application's serviceList on every start call.
        SysApp.sysApp.serviceList.add(this);
        dataLength = 0;
        loginName = "demo_user";
        passWord = "PASSWORD_PLACEHOLDER";

        // Must be true before startClient: both the heartbeat loop and the reconnect in the
        // disconnect case stop acting once it is false.
        FLAG_RUNNING = true;
        registReceiver();
        startClient();

        // A poller left over from an earlier instance keeps running and is reused; a new one
        // starts only when none exists or the old one has finished.
        if (threadCheck == null || threadCheck.getState() == Thread.State.TERMINATED) {
            threadCheck = new ThreadCheck();
            threadCheck.start();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * True from onStartCommand until onDestroy. The heartbeat loop checks it after each sleep, and
     * the disconnect case checks it before reconnecting.
     */
    private boolean FLAG_RUNNING;

    /**
     * Heartbeat thread; startMaintainSocektThread creates one only while this is null, and the
     * thread clears it when its loop ends, so a reconnect does not add a second loop while one is
     * running.
     */
    private Thread testThread;

    @Override
    public void onDestroy() {
        // Cleared before the disconnect below so that a disconnect callback caused by it does not
        // start a new connection through the HANDLE_TCP_ON_DISCONNECT case.
        FLAG_RUNNING = false;
        unRegistReceiver();
        try {
            if (client != null) {
                client.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Interrupts the connecting thread and drops it, so a later start creates a new one.
        if (tcpClient != null) {
            tcpClient.interrupt();
            tcpClient = null;
        }
        // With the static handle cleared, getSocketService, ThreadCheck and the disconnect
        // callback all treat the service as gone.
        serveice = null;
        super.onDestroy();
        Log.i(getPackageName(), "服务停止");
        LogUtil.saveLog("webservice停止", this);
        LogUtil.saveLog("dataLength " + dataLength, this);

    }

    /**
     * Sends one heartbeat right away and then one every 60000 ms (60 s) until FLAG_RUNNING turns
     * false. onConnect calls this on every connection, but the null check on testThread keeps a
     * single loop.
     */
    private void startMaintainSocektThread() {
        if (testThread == null) {
            testThread = new Thread() {
                @Override
                public void run() {
                    while (FLAG_RUNNING) {
                        doMaintainConn();
                        try {
                            // The sleep follows the send, so the first heartbeat leaves
                            // immediately after connecting; an interrupt is only printed and the
                            // loop goes on.
                            Thread.sleep(60000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    // Clearing the field lets a later onConnect start a new heartbeat thread after
                    // this one has stopped.
                    testThread = null;
                }
            };
            testThread.start();
        }
    }

    /**
     * Connecting happens on a separate thread; called from onStartCommand and again from the
     * disconnect case, and it does nothing while a live tcpClient exists.
     */
    protected void startClient() {
        if (tcpClient == null || tcpClient.getState() == Thread.State.TERMINATED) {
            LogUtil.saveLog("启动websoket线程 ", this);
            tcpClient = new TcpClient();
            tcpClient.start();
        }
    }

    /**
     * Registers only once; a repeated onStartCommand finds the field set and skips registration.
     */
    protected void registReceiver() {
        if (backgroundServiceReceiver == null) {
            backgroundServiceReceiver = new BackgroundServiceReceiver(this);
            IntentFilter intentFilter = new IntentFilter("com.seg.wstest");
            registerReceiver(backgroundServiceReceiver, intentFilter);
        }
    }

    /**
     * An exception from unregisterReceiver, such as the receiver no longer being registered, is
     * printed and ignored; the field is cleared either way so a later registReceiver registers
     * again.
     */
    protected void unRegistReceiver() {
        if (backgroundServiceReceiver != null) {
            try {
                unregisterReceiver(backgroundServiceReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
            backgroundServiceReceiver = null;
        }
    }

    /**
     * 用于处理各种操作请求
     */
    public Handler mHandler = new Handler() {
        // The Handler is created with no Looper while the service is constructed, so it uses the
        // main thread's Looper; socket threads post here and the cases below run on the main
        // thread.
        @Override
        public void handleMessage(Message msg) {
            // what selects the case; obj carries the parsed ACK object for the success cases and
            // is null for the empty messages.
            int id = msg.what;
            Object content = msg.obj;
            switch (id) {
                case HANDLE_TCP_ON_BYTE_MESSAGE:
                    Log.i(getPackageName(), "收到byte数据");
                    break;
                case HANDLE_TCP_ON_CONNECTION:
                    // Broadcasts an intent whose action is the decimal text of
                    // HANDLE_TCP_ON_CONNECTION, "" + 1011 giving "1011", with char extra 'g', and
                    // then logs in over the new connection.
                    Intent intent = new Intent();
                    intent.putExtra("intent", 'g');
                    intent.setAction("" + HANDLE_TCP_ON_CONNECTION);
                    sendBroadcast(intent);
                    login();
                    Log.i(getPackageName(), "连接上了,正在登录");
                    break;
                case HANDLE_TCP_ON_DISCONNECT:
                    Log.i(getPackageName(), "连接关闭");
                    // Reconnects only while the service is running; startClient itself ignores the
                    // call if a connecting thread is still alive.
                    if (FLAG_RUNNING) {
                        startClient();
                    }
                    break;
                case HANDLE_TCP_INIT:
                    Log.i(getPackageName(), "初始化中");
                    break;
                case HANDLE_ERROR_BYTE_MESSAGE:
                    Log.i(getPackageName(), "收到错误信息");
                    break;
                case HANDLE_LOGIN_ACK:
                    // 登陆信息返回
                    ComCenterDataBuff.Login_ACK loginack = (ComCenterDataBuff.Login_ACK) content;
                    Log.i(getPackageName(), "登录成功");
                    // Every login ack on a connected socket monitors the selected car and asks
                    // its last info: a new connection has no monitor on the comcenter.
                    if (isConnectedAtomicBoolean.get()) {
                        // 添加监控
                        String gpsCallLetter = null;
                        // Nothing is requested when no vehicle is selected or the selected vehicle
                        // has no call letter.
                        if (SysModel.getSelectedVehicleBean() != null) {
                            gpsCallLetter = SysModel.getSelectedVehicleBean().getCallLetter();
                            if (gpsCallLetter != null) {
                                // An exception from addmonitor is caught here so the last-info
                                // request below still goes out.
                                try {
                                    addmonitor(gpsCallLetter);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                getlastgps(gpsCallLetter);
                            }
                        }
                    }

                    break;
                case HANDLE_LOGIN_ACK_FAID:
                    Log.i(getPackageName(), "登录失败");
                    break;
                case HANDLE_ADD_MONITOR_ACK:
                    // 添加监控成功
                    String gpsList = "";
                    ComCenterDataBuff.AddMonitor_ACK mack = (ComCenterDataBuff.AddMonitor_ACK) content;
                    List<String> backlist = mack.getCallLettersList();
                    for (int i = 0; i < mack.getCallLettersCount(); i++) {
                        gpsList += backlist.get(i) + ";";
                    }
                    Log.i(getPackageName(), "添加监控成功 " + gpsList);

                    break;
                case HANDLE_ADD_MONITOR_ACK_FAID:
                    // 添加监控失败
                    Log.i(getPackageName(), "添加监控失败");
                    break;
                case HANDLE_LASTINFO_ACK:
                    // 最后信息刷新
                    Log.i(getPackageName(), "收到信息更新");
                    // Reused across the fault, GPS and travel loops; each loop overwrites it with
                    // the call letter of the current entry.
                    String callLetter = "";
                    ComCenterDataBuff.GetLastInfo_ACK lastInfo = (ComCenterDataBuff.GetLastInfo_ACK) content;

                    List<GBossDataBuff.FaultInfo> faults = lastInfo.getFaultsList();
                    String gpsCallLetterss = null;
                    // If no vehicle is selected, getSelectedVehicleBean() returns null and the
                    // call throws; the catch leaves gpsCallLetterss null, which the loops below
                    // treat as "no selection".
                    try {
                        gpsCallLetterss = SysModel.getSelectedVehicleBean().getCallLetter();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Rows of two keys, errorInfo and errorTime, gathered across every matching
                    // fault record of this reply.
                    ArrayList<HashMap<String, String>> faulInfo = new ArrayList<HashMap<String, String>>();
                    for (GBossDataBuff.FaultInfo fault : faults) {
                        callLetter = fault.getCallLetter();
                        // 未选中车辆时处理全部故障信息
                        if (gpsCallLetterss != null && !callLetter.equals(gpsCallLetterss)) {
                            continue;
                        }
                        long faultTime = fault.getFaultTime();
                        for (GBossDataBuff.FaultDefine info : fault.getFaultsList()) {
                            for (String faukt : info.getFaultCodeList()) {
                                // Codes are compared in lower case, so both "B12" and "b12" are
                                // dropped while "C12" is kept.
                                String judgeFault = faukt.toLowerCase();
                                if (judgeFault.startsWith("b")) {
                                    continue;
                                }
                                HashMap<String, String> errorInfo = new HashMap<String, String>();
                                errorInfo.put("errorInfo", (info != null) ? faukt : "");
                                // errorTime holds the fault record's time as a decimal string; all
                                // codes of one record share it.
                                errorInfo.put("errorTime", faultTime + "");
                                faulInfo.add(errorInfo);
                            }
                        }
                        // Stored and broadcast after each matching record, so with several records
                        // the list grows and listeners are notified each time; with no matching
                        // record SysModel.faultInfo is left as it was and no fault broadcast is
                        // sent.
                        SysModel.faultInfo = faulInfo;
                        sendUpdateBroadCast(TYPE_FAULT_INFO);

                    }
                    List<GBossDataBuff.GpsInfo> gpses = lastInfo.getGpsesList();
                    // Only the entry for the selected vehicle can replace SysModel.gpsInfo, but
                    // every entry is saved under its own call letter; with no selection
                    // equals(null) is false, so nothing is replaced while all entries are still
                    // saved.
                    for (GBossDataBuff.GpsInfo gps : gpses) {
                        callLetter = gps.getCallLetter();
                        if (callLetter.equals(gpsCallLetterss)) {
                            boolean sendg = false;
                            // With a stored position, the new one needs base info and a gpsTime
                            // not older than the stored one, and it replaces the stored one only
                            // if it carries OBD info with totalDistance above 0. Example: stored
                            // time 100, new time 100 with distance 0 keeps the old position but
                            // sets sendg; new time 99 is rejected. With no stored position, any
                            // entry with base info is taken.
                            if (SysModel.gpsInfo != null && SysModel.gpsInfo.getBaseInfo() != null) {
                                if (gps != null && gps.hasBaseInfo() && gps.getBaseInfo() != null) {
                                    long oldGpsTime = SysModel.gpsInfo.getBaseInfo().getGpsTime();
                                    long newGpsTime = gps.getBaseInfo().getGpsTime();
                                    if (newGpsTime >= oldGpsTime) {
                                        if (gps.getBaseInfo().hasObdInfo()
                                                && gps.getBaseInfo().getObdInfo().getTotalDistance() > 0) {
                                            SysModel.gpsInfo = gps;
                                        } else {
                                            Log.i(getPackageName(), "未使用新数据，obdinfo未包含或总里程小于0");
                                        }
                                        sendg = true;
                                    } else {
                                        Log.i(getPackageName(), "gpsTime失效");
                                    }
                                } else {
                                    Log.i(getPackageName(), "gpsinfo失效");
                                }
                            } else if (gps != null && gps.hasBaseInfo() && gps.getBaseInfo() != null) {
                                SysModel.gpsInfo = gps;
                                sendg = true;
                            } else {
                                Log.i(getPackageName(), "gpsinfo或者baseinfo==null");
                            }
                            if (sendg) {
                                Log.i(getPackageName(), "获取到有效发送更新");
                            } else {
                                Log.i(getPackageName(), "未获取到有效更新");
                            }

                            // The GPS broadcast is sent whether or not the position was replaced;
                            // sendg only decides which log line appears.
                            sendUpdateBroadCast(TYPE_GPS_INFO);
                        }
                        // 保存
                        try {
                            // Stored under ACTION_GPS_INFO_FLAG plus "." plus the call letter, so
                            // call letter "X1" gives key "com.seg.client.PRF_GPS_INFO_FLAG.X1"; a
                            // save failure is printed and the loop continues.
                            savePrefInfo(gps, callLetter, TYPE_GPS_INFO);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                    List<GBossDataBuff.TravelInfo> travelInfos = lastInfo.getTravelsList();
                    // Travel entries follow the same pattern as GPS but without any time check:
                    // every matching entry replaces SysModel.travelInfo, so the last one in the
                    // list wins.
                    for (GBossDataBuff.TravelInfo travelInfo : travelInfos) {
                        callLetter = travelInfo.getCallLetter();
                        if (callLetter.equals(gpsCallLetterss)) {
                            SysModel.travelInfo = travelInfo;
                            sendUpdateBroadCast(TYPE_TRAVE_INFO);
                        }
                        // 保存
                        try {
                            savePrefInfo(travelInfo, callLetter, TYPE_TRAVE_INFO);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                    Log.i(getPackageName(), "获取最后信息成功");
                    break;
                case HANDLE_HISTORYINFO_ACK:
                    // 历史行程
                    StringBuilder hisstr = new StringBuilder();
                    ComCenterDataBuff.GetHistoryInfo_ACK hisInfo = (ComCenterDataBuff.GetHistoryInfo_ACK) content;
                    hisstr.append(hisInfo.toString());
                    List<GBossDataBuff.GpsInfo> gpsess = hisInfo.getGpsesList();
                    // Each page is appended to the SysModel lists; getHistoryGps clears the list
                    // for the requested type before a new query, so the lists accumulate all pages
                    // of that query. Both lists are appended from every reply.
                    if(gpsess!=null){
                        SysModel.hisGpsList.addAll(gpsess);
                    }
                    List<GBossDataBuff.TravelInfo> travels = hisInfo.getTravelsList();
                    if(travels!=null){
                        SysModel.hisTravelList.addAll(travels);
                    }
                    
                    // The last page is announced with TYPE_HISTORY_LASTPAGE instead of
                    // TYPE_HISTORY_INFO, which tells listeners the accumulated lists are complete.
                    boolean lastPage = hisInfo.getLastPage();
                    if (lastPage) {
                        sendUpdateBroadCast(TYPE_HISTORY_LASTPAGE);
                    } else {
                        sendUpdateBroadCast(TYPE_HISTORY_INFO);

                    }

                    break;
                case HANDLE_HISTORYINFO_ACK_FAID:
                    // Sent directly because sendUpdateBroadCast has no TYPE_ value that maps to
                    // ACTION_NO_HISTORY_FLAG.
                    Intent intentss = new Intent();
                    intentss.setAction(ACTION_NO_HISTORY_FLAG);
                    sendBroadcast(intentss);
                    Log.i(getPackageName(), "未获取到历史行程信息");
                    break;
                // The stop and start messages are posted by ThreadCheck when the app leaves or
                // returns to the foreground.
                case HANDLER_STOP_VERVICE:
                    stopSoketService();
                    break;
                case HANDLER_START_VERVICE:
                    resetSocketService();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Instance constants still work as case labels because final ints with constant initializers
     * are compile-time constants; 9999 and 9998 stay apart from the 1009 to 1022 codes used by the
     * other cases.
     */
    public final int HANDLER_STOP_VERVICE = 9999;
    private final int HANDLER_START_VERVICE = 9998;

    /**
     * 该字节传入变量为需要更新的内容
     * 
     * @param type
     *            参看本类的TYPE_常量
     */
    public void sendUpdateBroadCast(int type) {
        // Maps the TYPE_ codes 0 to 5 onto the matching ACTION_ strings; type 4 gives
        // ACTION_HISTORY_LASTPAGE_FLAG. Any other value returns without broadcasting.
        String actionStr = "";
        switch (type) {
            case TYPE_FAULT_INFO:// 故障信息
                actionStr = ACTION_FAULT_FLAG;
                break;
            case TYPE_GPS_INFO:// gps信息
                actionStr = ACTION_GPS_INFO_FLAG;
                break;
            case TYPE_TRAVE_INFO:// 行程信息
                actionStr = ACTION_TRAVE_INFO_FLAG;
                break;
            case TYPE_HISTORY_INFO:// 历史行程信息
                actionStr = ACTION_HISTORY_FLAG;
                break;
            case TYPE_HISTORY_LASTPAGE:// 历史行程最后一页信息
                actionStr = ACTION_HISTORY_LASTPAGE_FLAG;
                break;
            case TYPE_HISTORY_GPSPOINT:// 历史行程轨迹信息
                actionStr = ACTION_HISTORY_GPSPOINT_FLAG;
                break;
            default:
                return;
        }
        // The intent carries only an action and no extras; receivers read the new data from
        // SysModel.
        Intent intent = new Intent();
        intent.setAction(actionStr);
        sendBroadcast(intent);
        Log.i("com.seg.client", "websoket广播  " + actionStr);
    }

    /** 注册更新广播 */
    public static void registBroadReceiver(BroadcastReceiver receiver, Context context) {
        // Subscribes the receiver to the six actions that sendUpdateBroadCast can send plus
        // ACTION_NO_HISTORY_FLAG; the "1011" connection broadcast is not included. A registration
        // failure is only logged, and the caller is responsible for unregistering.
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_FAULT_FLAG);
        filter.addAction(ACTION_GPS_INFO_FLAG);
        filter.addAction(ACTION_TRAVE_INFO_FLAG);
        filter.addAction(ACTION_HISTORY_FLAG);
        filter.addAction(ACTION_HISTORY_LASTPAGE_FLAG);
        filter.addAction(ACTION_HISTORY_GPSPOINT_FLAG);
        filter.addAction(ACTION_NO_HISTORY_FLAG);
        try {
            context.registerReceiver(receiver, filter);
        } catch (Exception e) {
            Log.i("com.seg.client", "广播监听失败");
        }
    }

    /**
     * 该方法用于保存返回对象
     * 
     * @param object
     */
    public void savePrefInfo(Serializable object, String savekey, int savekeytype) throws Exception {
        // Only the fault, GPS and travel types are stored; any other type returns without saving.
        // The key is the type's ACTION_ string, a dot, and savekey.
        String key = "";
        switch (savekeytype) {
            case TYPE_FAULT_INFO:
                key = ACTION_FAULT_FLAG;
                break;
            case TYPE_GPS_INFO:
                key = ACTION_GPS_INFO_FLAG;
                break;
            case TYPE_TRAVE_INFO:
                key = ACTION_TRAVE_INFO_FLAG;
                break;
            default:
                return;
        }
        // Because the call letter is part of the key, each vehicle keeps its own last saved object
        // per type, and a new save for the same vehicle and type overwrites the previous one.
        CommonTool.saveObject(this, key + "." + savekey, object);
    }

    /**
     * 该方法用于获取保存信息
     * 
     * @param id
     * @param savekey
     */
    public Object getSavedInfo(int id, String savekey) {
        // Reads back with the same key scheme as savePrefInfo, returning null for unsupported
        // types; the caller must cast to what was saved, which the last-info handling writes as
        // GpsInfo for GPS and TravelInfo for travel.
        String key = "";
        switch (id) {
            case TYPE_FAULT_INFO:
                key = ACTION_FAULT_FLAG;
                break;
            case TYPE_GPS_INFO:
                key = ACTION_GPS_INFO_FLAG;
                break;
            case TYPE_TRAVE_INFO:
                key = ACTION_TRAVE_INFO_FLAG;
                break;
            default:
                return null;
        }
        return CommonTool.readObject(this, key + "." + savekey);
    }

    /*************************************************************************************
     * 服务器登陆返回
     */
    @Override
    public void LoginACK(byte[] source) {
        // One failure message is prepared up front and used by every failure path: arg1 is -1 for
        // a null payload, the server's retcode for a non-success answer, and stays 0 for a parse
        // error.
        Message errorMessage = mHandler.obtainMessage();
        errorMessage.what = HANDLE_LOGIN_ACK_FAID;
        if (source == null) {
            errorMessage.arg1 = -1;
            mHandler.sendMessage(errorMessage);
        } else {
            try {
                ByteString msgcontent = ByteString.copyFrom(source);
                ComCenterDataBuff.Login_ACK loginack = ComCenterDataBuff.Login_ACK.parseFrom(msgcontent);
                // Only a SUCCESS retcode yields HANDLE_LOGIN_ACK, with the parsed ack in obj.
                if (loginack.getRetcode() == MessageResultConstant.SUCCESS) {
                    Message msg = mHandler.obtainMessage();
                    msg.what = HANDLE_LOGIN_ACK;
                    msg.obj = loginack;
                    mHandler.sendMessage(msg);
                } else {
                    errorMessage.arg1 = loginack.getRetcode();
                    mHandler.sendMessage(errorMessage);
                }

            } catch (InvalidProtocolBufferException e) {
                mHandler.sendMessage(errorMessage);
            }
        }

    }

    /*************************************************************************************
     * 添加监控返回
     */
    @Override
    public void addMonitorACK(byte[] source) {
        // A null payload, a non-success retcode and a parse failure all produce the same empty
        // failure message; only success passes the parsed ack along.
        if (source == null) {
            mHandler.sendEmptyMessage(HANDLE_ADD_MONITOR_ACK_FAID);
        } else {
            try {
                ByteString msgcontent = ByteString.copyFrom(source);
                ComCenterDataBuff.AddMonitor_ACK mack = ComCenterDataBuff.AddMonitor_ACK.parseFrom(msgcontent);
                if (mack.getRetcode() == MessageResultConstant.SUCCESS) {
                    Message msg = new Message();
                    msg.what = HANDLE_ADD_MONITOR_ACK;
                    msg.obj = mack;
                    mHandler.sendMessage(msg);
                } else {
                    mHandler.sendEmptyMessage(HANDLE_ADD_MONITOR_ACK_FAID);
                }
            } catch (InvalidProtocolBufferException e) {
                mHandler.sendEmptyMessage(HANDLE_ADD_MONITOR_ACK_FAID);
            }
        }

    }

    /*************************************************************************************
     * 获取最后信息返回
     */
    @Override
    public void getLastInfACK(byte[] source) {
        // A null payload is logged and reported as failure without attempting to parse.
        if (source == null) {
            Log.i(getPackageName(), "最后信息返回：null");
            mHandler.sendEmptyMessage(HANDLE_LASTINFO_ACK_FAID);
        } else {
            try {
                ByteString msgcontent = ByteString.copyFrom(source);
                ComCenterDataBuff.GetLastInfo_ACK mack = ComCenterDataBuff.GetLastInfo_ACK.parseFrom(msgcontent);
                int rectCode = mack.getRetcode();
                Log.i(getPackageName(), "最后信息返回码：" + rectCode);
                // Return codes SUCCESS, GPSInfo_NO_DATA and FaultInfo_NO_DATA are all passed on as
                // HANDLE_LASTINFO_ACK and handled the same way. Any other code, or any exception while
                // parsing, maps to HANDLE_LASTINFO_ACK_FAID.
                if (rectCode == MessageResultConstant.SUCCESS) {
                    Message msg = new Message();
                    msg.what = HANDLE_LASTINFO_ACK;
                    msg.obj = mack;
                    mHandler.sendMessage(msg);
                } else if (rectCode == MessageResultConstant.GPSInfo_NO_DATA) {
                    Message msg = new Message();
                    msg.what = HANDLE_LASTINFO_ACK;
                    msg.obj = mack;
                    mHandler.sendMessage(msg);
                } else if (rectCode == MessageResultConstant.FaultInfo_NO_DATA) {
                    Message msg = new Message();
                    msg.what = HANDLE_LASTINFO_ACK;
                    msg.obj = mack;
                    mHandler.sendMessage(msg);
                } else {
                    mHandler.sendEmptyMessage(HANDLE_LASTINFO_ACK_FAID);
                }
            } catch (Exception e) {
                e.printStackTrace();
                mHandler.sendEmptyMessage(HANDLE_LASTINFO_ACK_FAID);
            }
        }
    }

    @Override
    public void getHistoryInfoACK(byte[] source) {
        // Only SUCCESS passes; every other retcode, a null payload and a parse failure lead to the
        // failure case, which broadcasts ACTION_NO_HISTORY_FLAG.
        if (source == null) {
            mHandler.sendEmptyMessage(HANDLE_HISTORYINFO_ACK_FAID);
        } else {
            try {
                ByteString msgcontent = ByteString.copyFrom(source);
                ComCenterDataBuff.GetHistoryInfo_ACK mack = ComCenterDataBuff.GetHistoryInfo_ACK.parseFrom(msgcontent);
                int rectCode = mack.getRetcode();
                if (rectCode == MessageResultConstant.SUCCESS) {
                    Message msg = new Message();
                    msg.what = HANDLE_HISTORYINFO_ACK;
                    msg.obj = mack;
                    mHandler.sendMessage(msg);
                } else {
                    mHandler.sendEmptyMessage(HANDLE_HISTORYINFO_ACK_FAID);
                }
            } catch (InvalidProtocolBufferException e) {
                mHandler.sendEmptyMessage(HANDLE_HISTORYINFO_ACK_FAID);
            }
        }

    }

    /**
     * Sends only when SysModel.isDaPingTai is true and otherwise drops the bytes without notice;
     * any exception from send, including one from a null client, is logged and swallowed.
     * getFaultInfo, getDeliverGPS, getDeliverTravel, getHistoryGps and sendCommand call
     * client.send directly, so neither the flag nor the catch applies to them.
     */
    private void sendClientCommand(byte[] command) {
        if (SysModel.isDaPingTai) {
            try {
                client.send(command);
            } catch (Exception e) {
                Log.e("ClientService", "发送指令出错：" + e.getMessage());
            }
        }
    }

    /**
     * Starts its own connecting thread without storing it in tcpClient, so startClient's guard
     * does not see it.
     */
    public void connect() {
        TcpClient ss = new TcpClient();
        ss.start();
    }

    /**
     * 发送心跳包维持连接
     */
    public void doMaintainConn() {
        // The heartbeat is one base message with id 1003 and no content. The batch is encrypted
        // with Encode(true, true), and only a 0 result sends cipher.destion; any other result
        // sends nothing.
        ComCenterDataBuff.ComCenterMessage.ComCenterBaseMessage.Builder build = ComCenterDataBuff.ComCenterMessage.ComCenterBaseMessage
                .newBuilder();
        build.setId(1003);
        ComCenterDataBuff.ComCenterMessage.Builder buildout = ComCenterDataBuff.ComCenterMessage.newBuilder();
        buildout.addMessages(build);
        CipherTool cipher = new CipherTool(buildout.build().toByteArray());
        int des = cipher.Encode(true, true);
        if (des == 0) {
            sendClientCommand(cipher.destion);
        }
    }

    /**
     * 简单的登录方法
     */
    public void login() {
        // 用户名，密码
        ComCenterDataBuff.Login.Builder login = ComCenterDataBuff.Login.newBuilder();
        // The Login message is serialized and then carried as the content of a base message with
        // id 1001, the same wrapping every request here uses.
        login.setUsername(loginName);
        login.setPassword(passWord);
        login.setUsertype("android");
        byte[] lb = login.build().toByteArray();
        // 发包
        ComCenterDataBuff.ComCenterMessage.ComCenterBaseMessage.Builder build = ComCenterDataBuff.ComCenterMessage.ComCenterBaseMessage
                .newBuilder();
        build.setId(1001);
        ByteString s = ByteString.copyFrom(lb);
        build.setContent(s);
        ComCenterDataBuff.ComCenterMessage.Builder buildout = ComCenterDataBuff.ComCenterMessage.newBuilder();
        buildout.addMessages(build);
        CipherTool cipher = new CipherTool(buildout.build().toByteArray());
        int des = cipher.Encode(true, true);
        if (des == 0) {
            sendClientCommand(cipher.destion);
        }

    }

    /**
     * Posts HANDLE_TCP_INIT, builds the client only on first use so reconnects reuse the same
     * client and handler, then calls connect and finally clears tcpClient so startClient may
     * create another thread.
     */
    class TcpClient extends Thread {
        @Override
        public void run() {
            mHandler.sendEmptyMessage(HANDLE_TCP_INIT);
            if (client == null) {
                URI uri = URI.create(getString(R.string.IntGetWBSOCKETURL));
                // Kept in a field so stopSoketService can switch off the handler's error-triggered
                // reconnect before disconnecting.
                mClientHandler = new MyWebClientHandler();
                client = new WebSocketClient(uri, mClientHandler, null);
            }
            client.connect();
            tcpClient = null;
        }
    }

    /**
     * 添加监控位置
     * 
     * @param callLetter
     *            车牌号
     */
    public void addmonitor(String callLetter) throws Exception {
        // Subscribes to one call letter with a base message of id 1011; exceptions propagate to
        // the caller, and every shown caller catches them.
        LinkedList<String> cl = new LinkedList<String>();
        cl.add(callLetter);
        ComCenterDataBuff.AddMonitor.Builder addMonitor = ComCenterDataBuff.AddMonitor.newBuilder();
        addMonitor.addAllCallLetters(cl);
        ComCenterDataBuff.ComCenterMessage.ComCenterBaseMessage.Builder build = ComCenterDataBuff.ComCenterMessage.ComCenterBaseMessage
                .newBuilder();
        build.setId(1011);
        build.setContent(ByteString.copyFrom(addMonitor.build().toByteArray()));
        ComCenterDataBuff.ComCenterMessage.Builder buildout = ComCenterDataBuff.ComCenterMessage.newBuilder();
        buildout.addMessages(build);
        CipherTool cipher = new CipherTool(buildout.build().toByteArray());
        int des = cipher.Encode(true, true);
        if (des == 0) {
            Log.i(getPackageName(), "添加监控指令已发送" + callLetter);
            sendClientCommand(cipher.destion);
        }
    }

    /**
     * 移除监控位置
     * 
     * @param callLetter
     *            车牌号
     */
    public void removeMonitor(String callLetter) throws Exception {
        // Unsubscribes one call letter with a base message of id 1012.
        LinkedList<String> cl = new LinkedList<String>();
        cl.add(callLetter);
        ComCenterDataBuff.RemoveMonitor.Builder removeMonitor = ComCenterDataBuff.RemoveMonitor.newBuilder();
        removeMonitor.addAllCallLetters(cl);
        ComCenterDataBuff.ComCenterMessage.ComCenterBaseMessage.Builder build = ComCenterDataBuff.ComCenterMessage.ComCenterBaseMessage
                .newBuilder();
        build.setId(1012);
        build.setContent(ByteString.copyFrom(removeMonitor.build().toByteArray()));
        ComCenterDataBuff.ComCenterMessage.Builder buildout = ComCenterDataBuff.ComCenterMessage.newBuilder();
        buildout.addMessages(build);
        CipherTool cipher = new CipherTool(buildout.build().toByteArray());
        int des = cipher.Encode(true, true);
        if (des == 0) {
            sendClientCommand(cipher.destion);
        }
    }

    /**
     * The same random UUID goes into the request and into the stored history row. The row is
     * written with state 0 before the request goes out, so an answer that comes back at once finds
     * it; it is written even when Encode returns nonzero or client.send throws.
     */
    public void sendCommand(String carPlateNum, String callLetter, int commandId) {
        // The command goes out as a base message with id 1051 naming one call letter and the
        // command id.
        ComCenterDataBuff.SendCommand.Builder commandBuilder = ComCenterDataBuff.SendCommand.newBuilder();
        commandBuilder.addCallLetters(callLetter);
        commandBuilder.setCmdId(commandId);
        String snId = UUID.randomUUID().toString();
        commandBuilder.setSn(snId);
        ComCenterDataBuff.ComCenterMessage.ComCenterBaseMessage.Builder build = ComCenterDataBuff.ComCenterMessage.ComCenterBaseMessage
                .newBuilder();
        build.setId(1051);
        build.setContent(ByteString.copyFrom(commandBuilder.build().toByteArray()));
        ComCenterDataBuff.ComCenterMessage.Builder buildout = ComCenterDataBuff.ComCenterMessage.newBuilder();
        buildout.addMessages(build);
        CipherTool cipher = new CipherTool(buildout.build().toByteArray());
        int des = cipher.Encode(true, true);

        CommandItemBean bean = new CommandItemBean();
        bean.setCarLisence(carPlateNum);
        bean.setCommand(commandId);
        bean.setCommandSN(snId);
        bean.setCommandState(bean.STATE_SENDED);
        // Send time is formatted as yyyy-MM-dd HH:mm:ss in the device's default time zone.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String time = dateFormat.format(new Date());
        bean.setSendTime(time);
        // A database manager is opened and closed for each command rather than kept open.
        CommandDBManager commandDBManager = new CommandDBManager(getApplicationContext());
        commandDBManager.addHisCommand(bean);
        commandDBManager.closeDB();
        if (des == 0) {
            client.send(cipher.destion);
        }
        Log.i(getPackageName(), "指令发送成功");
    }

    /**
     * 获取最后的位置信息
     * 
     * @param callLetter
     *            车牌号
     */
    public void getlastgps(String callLetter) {
        // Sends one encrypted frame holding three base messages, each with id 1013 and a
        // GetLastInfo for the same call letter, with info types 2001, 2005 and 2006 in that order;
        // these are the types that getDeliverGPS, getDeliverTravel and getFaultInfo each request
        // on their own.
        System.out.println("请求最后位置信息");
        ComCenterDataBuff.GetLastInfo.Builder messageTypeBuilder = ComCenterDataBuff.GetLastInfo.newBuilder();
        ArrayList<String> callLetters = new ArrayList<String>();
        callLetters.add(callLetter);
        messageTypeBuilder.addAllCallLetters(callLetters);
        messageTypeBuilder.setInfoType(2001);
        ComCenterDataBuff.ComCenterMessage.ComCenterBaseMessage.Builder sendPakageBuilder = ComCenterDataBuff.ComCenterMessage.ComCenterBaseMessage
                .newBuilder();
        sendPakageBuilder.setId(1013);
        sendPakageBuilder.setContent(ByteString.copyFrom(messageTypeBuilder.build().toByteArray()));
        ComCenterDataBuff.ComCenterMessage.Builder buildout = ComCenterDataBuff.ComCenterMessage.newBuilder();
        buildout.addMessages(sendPakageBuilder);

        // Reassigning the builder variables is harmless, as each earlier request was already
        // serialized into its base message's content before the next one is built.
        messageTypeBuilder = ComCenterDataBuff.GetLastInfo.newBuilder();
        messageTypeBuilder.addAllCallLetters(callLetters);
        messageTypeBuilder.setInfoType(2005);
        sendPakageBuilder = ComCenterDataBuff.ComCenterMessage.ComCenterBaseMessage.newBuilder();
        sendPakageBuilder.setId(1013);
        sendPakageBuilder.setContent(ByteString.copyFrom(messageTypeBuilder.build().toByteArray()));
        buildout.addMessages(sendPakageBuilder);

        messageTypeBuilder = ComCenterDataBuff.GetLastInfo.newBuilder();
        messageTypeBuilder.addAllCallLetters(callLetters);
        messageTypeBuilder.setInfoType(2006);
        sendPakageBuilder = ComCenterDataBuff.ComCenterMessage.ComCenterBaseMessage.newBuilder();
        sendPakageBuilder.setId(1013);
        sendPakageBuilder.setContent(ByteString.copyFrom(messageTypeBuilder.build().toByteArray()));
        buildout.addMessages(sendPakageBuilder);

        CipherTool cipher = new CipherTool(buildout.build().toByteArray());
        int des = cipher.Encode(true, true);
        if (des == 0) {
            sendClientCommand(cipher.destion);
        }
    }

    /**
     * 获取故障信息
     * 
     * @param callLetter
     */
    public void getFaultInfo(String callLetter) {
        // Asks only for info type 2006 for one call letter, sent straight through client.send.
        ArrayList<String> callLetters = new ArrayList<String>();
        callLetters.add(callLetter);
        ComCenterDataBuff.GetLastInfo.Builder messageTypeBuilder = ComCenterDataBuff.GetLastInfo.newBuilder();
        messageTypeBuilder.addAllCallLetters(callLetters);
        messageTypeBuilder.setInfoType(2006);
        ComCenterDataBuff.ComCenterMessage.ComCenterBaseMessage.Builder sendPakageBuilder = ComCenterDataBuff.ComCenterMessage.ComCenterBaseMessage
                .newBuilder();
        sendPakageBuilder.setId(1013);
        sendPakageBuilder.setContent(ByteString.copyFrom(messageTypeBuilder.build().toByteArray()));
        ComCenterDataBuff.ComCenterMessage.Builder buildout = ComCenterDataBuff.ComCenterMessage.newBuilder();
        buildout.addMessages(sendPakageBuilder);

        CipherTool cipher = new CipherTool(buildout.build().toByteArray());
        int des = cipher.Encode(true, true);
        if (des == 0) {
            client.send(cipher.destion);
        }
    }

    /**
     * 获取定位信息
     * 
     * @param callLetter
     */
    public void getDeliverGPS(String callLetter) {
        // Asks only for info type 2001 for one call letter, sent straight through client.send.
        ArrayList<String> callLetters = new ArrayList<String>();
        callLetters.add(callLetter);
        ComCenterDataBuff.GetLastInfo.Builder messageTypeBuilder = ComCenterDataBuff.GetLastInfo.newBuilder();
        messageTypeBuilder.addAllCallLetters(callLetters);
        messageTypeBuilder.setInfoType(2001);
        ComCenterDataBuff.ComCenterMessage.ComCenterBaseMessage.Builder sendPakageBuilder = ComCenterDataBuff.ComCenterMessage.ComCenterBaseMessage
                .newBuilder();
        sendPakageBuilder.setId(1013);
        sendPakageBuilder.setContent(ByteString.copyFrom(messageTypeBuilder.build().toByteArray()));
        ComCenterDataBuff.ComCenterMessage.Builder buildout = ComCenterDataBuff.ComCenterMessage.newBuilder();
        buildout.addMessages(sendPakageBuilder);

        CipherTool cipher = new CipherTool(buildout.build().toByteArray());
        int des = cipher.Encode(true, true);
        if (des == 0) {
            client.send(cipher.destion);
        }
    }

    /**
     * 获取行程信息
     * 
     * @param callLetter
     */
    public void getDeliverTravel(String callLetter) {
        // Asks only for info type 2005 for one call letter, sent straight through client.send.
        ArrayList<String> callLetters = new ArrayList<String>();
        callLetters.add(callLetter);
        ComCenterDataBuff.GetLastInfo.Builder messageTypeBuilder = ComCenterDataBuff.GetLastInfo.newBuilder();
        messageTypeBuilder.addAllCallLetters(callLetters);
        messageTypeBuilder.setInfoType(2005);
        ComCenterDataBuff.ComCenterMessage.ComCenterBaseMessage.Builder sendPakageBuilder = ComCenterDataBuff.ComCenterMessage.ComCenterBaseMessage
                .newBuilder();
        sendPakageBuilder.setId(1013);
        sendPakageBuilder.setContent(ByteString.copyFrom(messageTypeBuilder.build().toByteArray()));
        ComCenterDataBuff.ComCenterMessage.Builder buildout = ComCenterDataBuff.ComCenterMessage.newBuilder();
        buildout.addMessages(sendPakageBuilder);

        CipherTool cipher = new CipherTool(buildout.build().toByteArray());
        int des = cipher.Encode(true, true);
        if (des == 0) {
            client.send(cipher.destion);
        }
    }

    /**
     * 获取历史定位表
     * 
     * @param calLetter
     * @param startTime
     * @param endTime
     * @param autoNextPage
     * @param hisType
     */
    public void getHistoryGps(String calLetter, long startTime, long endTime, boolean autoNextPage, int hisType) {

        // 历史轨迹请求信息
        ComCenterDataBuff.GetHistoryInfo.Builder historyGpsRequest = ComCenterDataBuff.GetHistoryInfo.newBuilder();
        historyGpsRequest.setCallLetter(calLetter);// 车牌号
        // totalNumber and pageNumber are fixed here at 10000 and 500 whatever time range the
        // caller passes.
        int totalNum = 10000;
        historyGpsRequest.setTotalNumber(totalNum);// 行程数量
        historyGpsRequest.setStarttime(startTime);// 开始时间
        historyGpsRequest.setEndtime(endTime);// 结束时间
        int pageNum = 500;
        historyGpsRequest.setPageNumber(pageNum);// 每页数量
        String sn = UUID.randomUUID().toString();
        // The sn is kept so getHistoryNextPage asks for more of this same query; a new
        // getHistoryGps replaces it, so only the latest query can be paged.
        hisSn = sn;
        historyGpsRequest.setSn(sn);
        // Type 2005 clears the travel list and asks for reversed order, type 2001 clears the GPS
        // list and asks for normal order; any other type clears nothing and leaves reversed unset.
        if (hisType == 2005) {
            SysModel.hisTravelList.clear();
            historyGpsRequest.setReversed(true);
        } else if (hisType == 2001) {
            SysModel.hisGpsList.clear();
            historyGpsRequest.setReversed(false);
        }

        historyGpsRequest.setInfoType(hisType);// 信息类型
        Log.i(getPackageName(), "历史轨迹：sn:" + sn + ",callLetter:" + calLetter + ",startTime:" + startTime + ",endTime:"
                + endTime + ",pageNum:" + pageNum + ",totolNum:" + totalNum + ",autoNext:" + autoNextPage
                + ",historyType" + hisType);
        // 询问基础类
        ComCenterDataBuff.ComCenterMessage.ComCenterBaseMessage.Builder build = ComCenterDataBuff.ComCenterMessage.ComCenterBaseMessage
                .newBuilder();
        // Set after the log line, which is harmless because build() below reads every field set so
        // far.
        historyGpsRequest.setAutonextpage(autoNextPage);// 是否自动翻页
        build.setId(1014);
        build.setContent(ByteString.copyFrom(historyGpsRequest.build().toByteArray()));
        ComCenterDataBuff.ComCenterMessage.Builder buildout = ComCenterDataBuff.ComCenterMessage.newBuilder();
        buildout.addMessages(build);
        CipherTool cipher = new CipherTool(buildout.build().toByteArray());
        int des = cipher.Encode(true, true);
        if (des == 0) {
            client.send(cipher.destion);
        }

    }

    /**
     * 刷新历史行程
     * 
     * @param callLetter
     * @param hisType
     */
    public void getHistoryNextPage(String callLetter, int hisType) {
        // 历史轨迹请求信息
        ComCenterDataBuff.GetHistoryInfoNextPage.Builder historyGpsNextPageRequest = ComCenterDataBuff.GetHistoryInfoNextPage
                .newBuilder();
        // Pages the query started by the last getHistoryGps on this instance, identified by hisSn,
        // with a base message of id 1015.
        historyGpsNextPageRequest.setCallLetter(callLetter);// 车牌号
        historyGpsNextPageRequest.setInfoType(hisType);// 信息类型
        historyGpsNextPageRequest.setSn(hisSn);
        Log.i(getPackageName(), "callLetter:" + callLetter + ",hisType:" + hisType + ",sn:" + hisSn);
        // 询问基础类
        ComCenterDataBuff.ComCenterMessage.ComCenterBaseMessage.Builder build = ComCenterDataBuff.ComCenterMessage.ComCenterBaseMessage
                .newBuilder();
        build.setId(1015);
        build.setContent(ByteString.copyFrom(historyGpsNextPageRequest.build().toByteArray()));
        ComCenterDataBuff.ComCenterMessage.Builder buildout = ComCenterDataBuff.ComCenterMessage.newBuilder();
        buildout.addMessages(build);
        CipherTool cipher = new CipherTool(buildout.build().toByteArray());
        int des = cipher.Encode(true, true);
        if (des == 0) {
            sendClientCommand(cipher.destion);
        }
    }

    /**
     * 停止历史数据接收
     * 
     * @param callLetter
     */
    public void stopHistoryInfo(String callLetter) {
        // 历史轨迹请求信息
        ComCenterDataBuff.StopHistoryInfo.Builder stopHistoryInfoRequest = ComCenterDataBuff.StopHistoryInfo.newBuilder();
        // Stops history delivery for a call letter only, with no sn, using a base message of id
        // 1016.
        stopHistoryInfoRequest.setCallLetter(callLetter);// 车牌号
        // 询问基础类
        ComCenterDataBuff.ComCenterMessage.ComCenterBaseMessage.Builder build = ComCenterDataBuff.ComCenterMessage.ComCenterBaseMessage
                .newBuilder();
        build.setId(1016);
        build.setContent(ByteString.copyFrom(stopHistoryInfoRequest.build().toByteArray()));
        ComCenterDataBuff.ComCenterMessage.Builder buildout = ComCenterDataBuff.ComCenterMessage.newBuilder();
        buildout.addMessages(build);
        CipherTool cipher = new CipherTool(buildout.build().toByteArray());
        int des = cipher.Encode(true, true);
        if (des == 0) {
            sendClientCommand(cipher.destion);
        }
    }

    /**
     * This polls the top task every 5000 ms while the app runs. Moving to the foreground posts
     * HANDLER_START_VERVICE and moving to the background posts HANDLER_STOP_VERVICE. ifInfrontLast
     * starts false, so if the app is already in front, the first pass posts a start. It posts to
     * the handler of the running instance, or of the instance that created it when none runs.
     */
    class ThreadCheck extends Thread {
        /**
         * Foreground state seen by the previous poll; a change between polls is what triggers a
         * start or stop message.
         */
        private boolean ifInfrontLast = false;

        private Handler currentHandler() {
            WebSokectService current = serveice;
            return current != null ? current.mHandler : mHandler;
        }

        public void run() {
            super.run();
            // Polls until the app reports it is no longer running; a final stop is then posted
            // after the loop.
            while (SysApp.sysApp.getIsAppRunning()) {
                ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
                ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
                Log.d(getPackageName(), "pkg:" + cn.getPackageName());
                Log.d(getPackageName(), "cls:" + cn.getClassName());
                // Foreground means the top activity's package name contains this app's package
                // name as a substring, so a package "p.extra" also counts when the app's package
                // is "p".
                if (cn.getPackageName().contains(getPackageName())) {
                    // The inner branch only logs when already in front; a start message is posted
                    // only on the change from background to foreground.
                    if (!ifInfrontLast || client == null || serveice == null) {
                        if (!ifInfrontLast) {
                            Log.i(getPackageName(), "从后台到前台");
                            currentHandler().sendEmptyMessage(HANDLER_START_VERVICE);
                        }
                        Log.i(getPackageName(), "tcpClient == null" + (tcpClient == null) + "\n serveice == null?"
                                + (serveice == null));
                    }
                    ifInfrontLast = true;
                } else {
                    if (ifInfrontLast) {
                        Log.i(getPackageName(), "app从前台到后台");
                        currentHandler().sendEmptyMessage(HANDLER_STOP_VERVICE);
                    }

                    ifInfrontLast = false;
                }

                try {
                    sleep(5000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // Once the app stops running, one last stop message tears the socket down.
            currentHandler().sendEmptyMessage(HANDLER_STOP_VERVICE);
        }
    }

    private String hisSn = "";

    class MyWebClientHandler implements WebSocketClient.Handler {
        /**
         * True until stopSoketService clears it; only onError consults it, so an error raised
         * during a deliberate shutdown does not reconnect.
         */
        private boolean clientRunningFlag = true;

        @Override
        public void onConnect() {
            System.out.println("socket connect");
            // Posts the connection message, which logs in on the main thread, then starts the
            // heartbeat, then marks the socket connected.
            mHandler.sendEmptyMessage(HANDLE_TCP_ON_CONNECTION);
            startMaintainSocektThread();
            isConnectedAtomicBoolean.set(true);
        }

        public void setClientRunningFlag(boolean run) {
            clientRunningFlag = run;
        }

        @Override
        public void onMessage(String message) {
            System.out.println("收到数据:" + message);
            mHandler.sendEmptyMessage(HANDLE_TCP_ON_STRING_MESSAGE);
        }

        @Override
        public void onMessage(byte[] data) {
            System.out.println("服务端接受到:" + Util.bcd2str(data));
            LogUtil.saveLog("收到websoket长度 " + data.length, getApplication());
            // Counts the frame's raw length before decryption.
            dataLength = dataLength + data.length;

            // 解密
            CipherTool tool = new CipherTool(data);
            // A non-zero Decode result drops the whole frame after posting the error message.
            int ret = tool.Decode();
            if (ret != 0) {
                mHandler.sendEmptyMessage(HANDLE_ERROR_BYTE_MESSAGE);
            } else {
                ComCenterDataBuff.ComCenterMessage message;
                // 解析
                try {
                    message = ComCenterDataBuff.ComCenterMessage.parseFrom(tool.destion);
                } catch (InvalidProtocolBufferException e) {
                    Log.e(getPackageName(), "还原报错");
                    mHandler.sendEmptyMessage(HANDLE_ERROR_BYTE_MESSAGE);
                    return;
                }

                // 解析内容
                for (ComCenterDataBuff.ComCenterMessage.ComCenterBaseMessage msg : message.getMessagesList()) {
                    ClientBaseHandler handler = ClientHandlerFactory.CreateClientHandler(msg, WebSokectService.this);
                    if (handler != null) {
                        // Each message is decoded and then run; a failure at either step posts an
                        // error and moves on to the next message, so one bad message does not drop
                        // the rest of the frame.
                        short retcode = handler.decode();
                        if (retcode != ResultCode.OK) {
                            Log.e(getPackageName(),
                                    String.format("encode failed[%s]: %s, %s", retcode, msg.getId(), msg.getContent()));
                            mHandler.sendEmptyMessage(HANDLE_ERROR_BYTE_MESSAGE);
                            continue;
                        }
                        retcode = handler.run();
                        if (retcode != ResultCode.OK) {
                            mHandler.sendEmptyMessage(HANDLE_ERROR_BYTE_MESSAGE);
                            Log.e(getPackageName(),
                                    String.format("run failed[%s]: %s, %s", retcode, msg.getId(), msg.getContent()));
                            continue;
                        }
                    }
                }
            }

        }

        @Override
        public void onDisconnect(int code, String reason) {
            System.out.println("socket disconnect" + reason);
            // Reconnects only while serveice is set; stopSoketService and onDestroy clear it
            // first, so a deliberate shutdown does not reconnect.
            isConnectedAtomicBoolean.set(false);
            if (serveice != null) {
                mHandler.sendEmptyMessage(HANDLE_TCP_ON_DISCONNECT);
            }
        }

        @Override
        public void onError(Exception error) {
            System.out.println("socket error:" + error.getMessage());
            // Like onDisconnect, but also requires clientRunningFlag, which stopSoketService
            // clears before it disconnects.
            isConnectedAtomicBoolean.set(false);
            if ((serveice != null && clientRunningFlag)) {
                mHandler.sendEmptyMessage(HANDLE_TCP_ON_DISCONNECT);
            }
        }
    }

    /**
     * 启动后台信息服务
     */
    public static void startSocketService(Context context) {
        // Starts the service only when SysModel.isDaPingTai is true; otherwise the call has no
        // effect.
        Intent t = new Intent(context, WebSokectService.class);
        if (SysModel.isDaPingTai) {
            context.startService(t);
        }

    }

    /**
     * 停止服务
     */
    public void stopSoketService() {
        // The handler is marked as not running before disconnect, so a resulting error does not
        // reconnect. Client and handler are then dropped so the next TcpClient builds new ones,
        // and the static handle is cleared before stopSelf ends the service through onDestroy.
        unRegistReceiver();
        try {
            if (client != null) {
                mClientHandler.setClientRunningFlag(false);
                client.disconnect();
                mClientHandler = null;
                client = null;
                Log.i(getPackageName(), "断开websocket client");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.i(getPackageName(), "停止websocket client 失败");
        }
        serveice = null;
        stopSelf();

        Log.i(getPackageName(), "停止websocket client 失败");
    }

    /**
     * The handler of the current client; set by TcpClient and cleared together with client by
     * stopSoketService.
     */
    MyWebClientHandler mClientHandler;

    /**
     * 当app从后台到前台的时候，服务配置
     */
    private void resetSocketService() {
        // Runs when the app comes back to the foreground and only while the app reports running; a
        // missing service is started, and the selected vehicle then gets its monitor removed and
        // added again and its last info requested.
        boolean isRuning = SysApp.getInstance().getIsAppRunning();
        if (isRuning) {
            String gpsCallLetter = null;
            WebSokectService sokectService = getSocketService();
            if (sokectService == null) {
                startSocketService(SysApp.getInstance().getApplicationContext());
                sokectService = getSocketService();
            }
            try {
                gpsCallLetter = SysModel.getSelectedVehicleBean().getCallLetter();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            if (gpsCallLetter != null) {
                try {
                    // Each step has its own catch, so a failure in removing the monitor does not
                    // stop the re-add or the last-info request.
                    removeMonitor(gpsCallLetter);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    sokectService.addmonitor(gpsCallLetter);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    sokectService.getlastgps(gpsCallLetter);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * 获得服务，当控件再后台的时候为空
     * 
     * @return
     */
    public static WebSokectService getSocketService() throws NullPointerException {
        // Returns the static instance as it stands, which may be null; when it is null a start is
        // also requested, and the new instance is set only once its onStartCommand has run.
        if (serveice == null) {
            startSocketService(SysApp.sysApp);
        }
        return serveice;
    }

    @Override
    public void getDeliverGps(byte[] source) {
        // Handles a pushed position; a payload that fails to parse is printed and ignored.
        ComCenterDataBuff.DeliverGPS deliverGPS = null;
        try {
            deliverGPS = ComCenterDataBuff.DeliverGPS.parseFrom(source);
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
            return;
        }
        GBossDataBuff.GpsInfo gpsInfo = deliverGPS.getGpsinfo();
        String callLetter = gpsInfo.getCallLetter();
        String syscallLetter = null;
        try {
            syscallLetter = SysModel.getSelectedVehicleBean().getCallLetter();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        Log.i(getPackageName(), "deliverGps callLetter:" + callLetter + "；syscallLetter :" + syscallLetter);
        // A push for a vehicle other than the selected one unsubscribes that call letter; with no
        // vehicle selected every push is accepted.
        if (syscallLetter != null && !callLetter.equals(syscallLetter)) {
            Log.i(getPackageName(), "返回的结果不一致");
            try {
                removeMonitor(callLetter);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Log.i(getPackageName(), "gps更新啦");
            boolean sendg = false;
            if (SysModel.gpsInfo != null && SysModel.gpsInfo.getBaseInfo() != null) {
                if (gpsInfo != null && gpsInfo.hasBaseInfo() && gpsInfo.getBaseInfo() != null) {
                    long oldGpsTime = SysModel.gpsInfo.getBaseInfo().getGpsTime();
                    long newGpsTime = gpsInfo.getBaseInfo().getGpsTime();
                    if (newGpsTime >= oldGpsTime) {
                        // Unlike the last-info handling, a pushed position replaces the stored one
                        // whenever its gpsTime is not older, even without OBD distance, which is
                        // only logged; stored 100 and pushed 100 replaces it, pushed 99 does not.
                        SysModel.gpsInfo = gpsInfo;
                        if (!gpsInfo.getBaseInfo().hasObdInfo()
                                || gpsInfo.getBaseInfo().getObdInfo().getTotalDistance() <= 0) {
                            Log.i(getPackageName(), "推送新数据obdinfo未包含或总里程小于0");
                        }
                        sendg = true;
                    } else {
                        Log.i(getPackageName(), "gpsTime失效");
                    }
                } else {
                    Log.i(getPackageName(), "gpsinfo失效");
                }
            } else if (gpsInfo != null && gpsInfo.hasBaseInfo() && gpsInfo.getBaseInfo() != null) {
                SysModel.gpsInfo = gpsInfo;
                sendg = true;
            } else {
                Log.i(getPackageName(), "gpsinfo或者baseinfo==null");
            }
            if (sendg) {
                Log.i(getPackageName(), "获取到有效发送更新");
            } else {
                Log.i(getPackageName(), "未获取到有效更新");
            }
            // The GPS broadcast is sent for every accepted push whether or not the position was
            // replaced; sendg only chooses the log line.
            sendUpdateBroadCast(TYPE_GPS_INFO);
        }
        try {
            // After every push, including a rejected one, the monitor for the selected vehicle's
            // call letter is requested again.
            addmonitor(syscallLetter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
