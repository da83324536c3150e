/*
 * Builds JSON request bodies for the vehicle service's endpoints and parses the JSON replies, all
 * as static methods around shared state in SysModel. Each sender reads its URL from string
 * resources and fills a JSONObject. It then either hands the body to NetworkConnectThread or
 * BgConnectionThread with a request-type code that tags the reply for its callback, or calls
 * Connect.getFromCipherConnectionSession and uses the returned string directly. Many senders read
 * SysModel.USERINFO's session id, so they need the user that parseLoginJson stores there. Parsers
 * read either a success/datas/errorCode envelope or a flag/data envelope, show toasts on failure,
 * and a few write results back into SysModel.
 */
package com.sg.garrobex.tools;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cc.brarano.util.PromptUtil;

import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.flurry.android.FlurryAgent;
import com.sg.garrobex.R;
import com.sg.garrobex.appengine.BgConnectionThread;
import com.sg.garrobex.appengine.Connect;
import com.sg.garrobex.appengine.NetworkConnectThread;
import com.sg.garrobex.appengine.sys.SysConst;
import com.sg.garrobex.appengine.sys.SysModel;
import com.sg.garrobex.bean.AlarmInfoBean;
import com.sg.garrobex.bean.CarUsageInfoDetail;
import com.sg.garrobex.bean.CarUsageInfoResponse;
import com.sg.garrobex.bean.FSInfoBean;
import com.sg.garrobex.bean.FsNewsResponse;
import com.sg.garrobex.bean.LastGpsInfo;
import com.sg.garrobex.bean.MaintanRuleDetailBean;
import com.sg.garrobex.bean.NewsDetailResponse;
import com.sg.garrobex.bean.OilRankBean;
import com.sg.garrobex.bean.OilRankDetalBean;
import com.sg.garrobex.bean.UserInfo;
import com.sg.garrobex.bean.VehicleBean;
import com.sg.garrobex.bean.VehicleInfo;
import com.sg.garrobex.bean.VehicleListItemBean;
import com.sg.garrobex.inf.IBgConnection;
import com.sg.garrobex.inf.IConnection;
import com.sg.garrobex.inf.IUserSetting;
import com.sg.garrobex.view.ProgressManager;
import com.sg.garrobex.view.ToastManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetRequestTools {
    public static final int TAG_YESTERDAY = 1;
    public static final int TAG_TOWEEK = 2;
    public static final int TAG_TOMONTH = 3;
    // 指令 - 成功
    public static final int COMMAND_SUCESS = 0;
    // 指令 - 失败
    public static final int COMMAND_FAIL = -1;
    // ICE指令－找我的爱车
    public static final int ICE_COMMAND_SEARCH_CAR = 56;
    // ICE指令－远程断油电
    public static final int ICE_COMMAND_CLOSE_OIL_ELECTRIC = 57;
    // ICE指令－恢复断油电
    public static final int ICE_COMMAND_RESUME_OIL_ELECTRIC = 58;
    // ICE指令－远程落锁
    public static final int ICE_COMMAND_REMOTE_CLOSE_CAR_DOOR = 59;
    // 验证码：短信
    public static int VERY_TYPE_MSG = 1;
    // 验证码：邮箱
    public static int VERY_TYPE_EMAIL = 2;

    /**
     * Unwraps the success/datas envelope and returns the datas object only when success is true,
     * otherwise null, so every failure looks the same to the caller. Unparseable text or a missing
     * success field returns null with no toast, whatever showErrorMsg says. A success reply
     * without a datas object also gives null. Used by parseCustomerInfo, parseVehicleInfo,
     * parseMaintainInfo, parseMaintainRule, parseTraceInfo and parsrProvinceOilPriceResult.
     */
    public static JSONObject parseNetWorkResultInfo(Context context, String result, boolean showErrorMsg) {
        JSONObject resultObj = null;
        JSONObject dataObj = null;
        try {
            // Any parse failure, such as a malformed or non-JSON body, ends here with null before
            // success is looked at.
            resultObj = new JSONObject(result);
        } catch (Exception e) {
            e.printStackTrace();
            return dataObj;
        }
        boolean success = false;
        try {
            success = resultObj.getBoolean("success");
        } catch (Exception e) {
            e.printStackTrace();
            return dataObj;
        }
        // Only success true reaches datas; getJSONObject throws when datas is absent or is an
        // array, which leaves dataObj null.
        if (success) {
            dataObj = null;
            try {
                dataObj = resultObj.getJSONObject("datas");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (showErrorMsg) {
            // Failure branch, only when the caller asked for messages: e.g.
            // {"success":false,"errorCode":5,"errorMsg":"x"} toasts 网络请求失败，错误码5,错误信息：x and still
            // returns null.
            int errorCode = 0;
            try {
                errorCode = resultObj.getInt("errorCode");
            } catch (Exception e) {
                errorCode = 0;
                e.printStackTrace();
            }
            // errorMsg starts as the empty string, so a reply without errorMsg toasts the code
            // followed by the label with nothing after it.
            String errorMsg = "";
            try {
                errorMsg = resultObj.getString("errorMsg");
            } catch (Exception e) {
                e.printStackTrace();
            }
            ToastManager.showToastInShort(context, "网络请求失败，错误码" + errorCode + (errorMsg == null ? "" : ",错误信息：" + errorMsg));
        }
        return dataObj;
    }

    /**
     * Returns the reply's success field, or false when the body cannot be parsed or has no such
     * field. Several parse methods below (profile, service password, vehicle edit, score, maintain
     * switch) and sendAppPushInfoBindResultCommand delegate to it.
     */
    public static boolean parseNetWorkResultFlag(Context context, String result, boolean showErrorMsg) {
        JSONObject resultObj = null;
        boolean resultFlag = false;
        int errorCode = 0;
        try {
            resultObj = new JSONObject(result);
            resultFlag = resultObj.getBoolean("success");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // When parsing failed, resultObj is still null here, so both lookups throw inside their
        // own try blocks; the toast then shows code 0 and the fallback text 网络数据异常, so a failure
        // always produces a message when showErrorMsg is true.
        if (!resultFlag && showErrorMsg) {
            try {
                errorCode = resultObj.getInt("errorCode");
            } catch (Exception e) {
                errorCode = 0;
                e.printStackTrace();
            }
            String errorMsg = null;
            try {
                errorMsg = resultObj.getString("errorMsg");
            } catch (Exception e) {
                e.printStackTrace();
                errorMsg = "网络数据异常";
            }
            ToastManager.showToastInShort(context, "网络请求失败，错误码" + errorCode + ",错误信息：" + errorMsg);
        }
        return resultFlag;
    }

    /**
     * Same envelope rules as parseNetWorkResultInfo, but datas must be a JSON array;
     * parseVehicleList relies on this form.
     */
    public static JSONArray parseNetWorkResultInfoBackJsonArray(Context context, String result, boolean showErrorMsg) {
        JSONObject resultObj = null;
        JSONArray dataObj = null;
        try {
            resultObj = new JSONObject(result);
        } catch (Exception e) {
            e.printStackTrace();
            return dataObj;
        }
        boolean success = false;
        try {
            success = resultObj.getBoolean("success");
        } catch (Exception e) {
            e.printStackTrace();
            return dataObj;
        }
        if (success) {
            dataObj = null;
            try {
                // A datas object instead of an array makes getJSONArray throw, which leaves the
                // result null.
                dataObj = resultObj.getJSONArray("datas");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (showErrorMsg) {
            int errorCode = 0;
            try {
                errorCode = resultObj.getInt("errorCode");
            } catch (Exception e) {
                errorCode = 0;
                e.printStackTrace();
            }
            String errorMsg = "";
            try {
                errorMsg = resultObj.getString("errorMsg");
            } catch (Exception e) {
                e.printStackTrace();
            }
            ToastManager.showToastInShort(context, "网络请求失败，错误码" + errorCode + ",错误信息：" + errorMsg);
        }
        return dataObj;
    }

    /**
     * Shared sending path for many query methods below: tags a NetworkConnectThread with type so
     * the reply is routed to targetIconnect, and returns true without looking at any reply.
     * contentJso must be non-null because toString is called on it.
     */
    public static boolean executeInternetRequeset(Context context, IConnection targetIconnect, int type, String url, JSONObject contentJso) {
        NetworkConnectThread cn = new NetworkConnectThread(context);
        cn.onPreprocess(targetIconnect, type);
        // The session argument given to execute is always null on this path, unlike the senders
        // that pass SysModel.USERINFO's session id.
        String sessionId = null;

        String requestInfo = contentJso.toString();
        // 请求内容可能含密码，只记录请求地址
        Log.d("AppClient", "调试请求:" + url);
        cn.execute(url, requestInfo, sessionId);
        return true;
    }

    /**
     * 发送登录请求
     */
    public static int sendLoginCommand(Context context, IConnection parent, String loginName, String pwd) {
        // Every space is removed from both loginName and pwd, so "a b" is sent as "ab". A null
        // argument throws inside the try, which closes the progress dialog and returns -1;
        // otherwise 0 comes back without regard to the server's answer, which reaches parent
        // tagged CONNECTION_TYPE_LOGIN_ACTION.
        int result = 0;
        String url = context.getString(R.string.fsLoginURL);
        JSONObject obj = new JSONObject();
        try {
            obj.put("loginname", loginName.replace(" ", ""));
            obj.put("userPassword", pwd.replace(" ", ""));
        } catch (Exception e) {
            e.printStackTrace();
            ProgressManager.closeProgress();
            return -1;
        }
        String content = obj.toString();
        NetworkConnectThread connectThd = new NetworkConnectThread(context);
        connectThd.onPreprocess(parent, SysConst.CONNECTION_TYPE_LOGIN_ACTION, obj, false);
        // A null session is passed, as login is sent before any SysModel.USERINFO exists.
        connectThd.execute(url, content, null);
        return result;
    }

    /**
     * 发送获取车辆信息请求
     */
    public static int sendGetVehicleInfoCommand(Context context, IBgConnection parent, boolean useCach) {
        // Returns -1 without sending when SysModel.USERINFO is null, and 0 once the request is
        // handed to BgConnectionThread. The unit number is the selected vehicle's id; a null
        // selected vehicle throws inside the try, closes progress and returns -1.
        int result = -1;
        if (SysModel.USERINFO != null) {
            String url = context.getString(R.string.fsVehicleInfoURLV2);
            JSONObject obj = new JSONObject();
            try {
                obj.put("unitNumber", SysModel.getSelectedVehicleBean().getVehicleId());
            } catch (Exception e) {
                ProgressManager.closeProgress();
                return result;
            }
            String content = obj.toString();
            BgConnectionThread connectThd = new BgConnectionThread(context, parent, SysConst.BG_CONNECTION_TYPE_GET_VEHICLE_INFO, obj, true, useCach);
            connectThd.execute(url, content,
                    SysModel.USERINFO.getSessionId());

            result = 0;
        }
        return result;
    }

    public static int sendGetVehicleInfoCommandNeedRefresh(Context context, IBgConnection parent, boolean useCach) {
        // Same as sendGetVehicleInfoCommand except that the body also carries refresh:"refresh".
        // Both share BG_CONNECTION_TYPE_GET_VEHICLE_INFO, so the two requests carry the same type
        // tag.
        int result = -1;
        if (SysModel.USERINFO != null) {
            String url = context.getString(R.string.fsVehicleInfoURLV2);
            JSONObject obj = new JSONObject();
            try {
                obj.put("unitNumber", SysModel.getSelectedVehicleBean().getVehicleId());
                obj.put("refresh", "refresh");
            } catch (Exception e) {
                ProgressManager.closeProgress();
                return result;
            }
            String content = obj.toString();
            BgConnectionThread connectThd = new BgConnectionThread(context, parent, SysConst.BG_CONNECTION_TYPE_GET_VEHICLE_INFO, obj, true, useCach);
            connectThd.execute(url, content,
                    SysModel.USERINFO.getSessionId());

            result = 0;
        }
        return result;
    }

    /**
     * 向服务器获取最后一个点信息
     */
    public static int sendGetLastGPSInfoCommand(Context context, IBgConnection parent, boolean useCach) {
        // No USERINFO check here: getSessionId is called outside the try, so the caller must
        // already be logged in. A missing selected vehicle is caught during body building and
        // returns -1.
        String url = context.getString(R.string.fsLastGpsinfoURL);
        JSONObject obj = new JSONObject();
        try {
            obj.put("unitNumber", SysModel.getSelectedVehicleBean().getVehicleId());
        } catch (Exception e) {
            e.printStackTrace();
            ProgressManager.closeProgress();
            return -1;
        }
        String content = obj.toString();
        BgConnectionThread connectThd = new BgConnectionThread(context, parent, SysConst.BG_CONNECTION_TYPE_GET_LASTGPSINFO, obj, true, useCach);
        connectThd.execute(url, content,
                SysModel.USERINFO.getSessionId());
        return 0;
    }

    /**
     * 解析最后一个点，获取车辆当前状态
     */
    public static int parseLastGpsInfo(String JsonString) {
        // Returns the flag from the parsed LastGpsInfo, or -1 when the text does not start with
        // '{' or ResultObjectParser yields null. The prefix test is exact, so " {..." with a
        // leading space also gives -1; a null string throws at startsWith.
        int flag = -1;
        if (!JsonString.startsWith("{")) {
            flag = -1;
        } else {
            LastGpsInfo gpsinfo = ResultObjectParser.parseLastGpsInfo(JsonString);
            if (gpsinfo != null) {
                flag = gpsinfo.getFlag();
            }
        }
        return flag;
    }

    public static boolean parseLoginJson(String loginResult) {
        // Writes the parse result into SysModel.USERINFO before checking it, so a failed login
        // replaces any earlier user with that result, possibly null. Returns true only when
        // userInfo, its user and isSuccess are all present and true.
        boolean success = true;
        UserInfo userInfo = ResultObjectParser.parseUserInfo(loginResult);
        SysModel.USERINFO = userInfo;
        if (userInfo == null || userInfo.getUser() == null || !userInfo.isSuccess()) {
            //登录不成功
            success = false;
        } else {
            //登录成功
            String userOrigin = SysModel.USERINFO.getUser().getUserOrigin();
            // SysModel.isDaPingTai becomes true when userOrigin is null or exactly "1", and false
            // for any other value; e.g. "2" gives false. sendAppPushInfoBindResultCommand reads
            // this flag when deciding whether to send callLetter.
            if (null != userOrigin && !userOrigin.equals("1")){
                SysModel.isDaPingTai =false;
            }else {
                SysModel.isDaPingTai =true;
            }
        }
        return success;
    }

    /**
     * Synchronized on the class, which matters only against other static synchronized methods;
     * within this class it is the only one. Returns the VehicleInfo flag, or -1 when the text is
     * not '{'-prefixed or parsing gives null.
     */
    public synchronized static int parseVehicleJson(String JsonString) {
        int flag = -1;
        if (JsonString.startsWith("{")) {
            VehicleInfo vehicleInfo = ResultObjectParser.parseVehicleInfo(JsonString);
            if (vehicleInfo != null) {
                flag = vehicleInfo.getFlag();
            }
        }
        return flag;
    }

    /**
     * 百度地图响应数据解析
     */
    public static GeoPoint parseBDLocationReult(String result) {
        // Expects result.error and content.point.x/y. A point is built only when error reads as
        // the string "161"; a numeric 161 matches as well, since getString coerces numbers. Any
        // other value, a missing key or a non-numeric coordinate ends in the catch and returns
        // null.
        GeoPoint point = null;
        try {
            JSONObject json = new JSONObject(result);
            JSONObject jsonResult = json.getJSONObject("result");
            JSONObject jsonContent = json.getJSONObject("content");
            String error = jsonResult.getString("error");
            if (error != null && error.equals("161")) {
                JSONObject jsonPoint = jsonContent.getJSONObject("point");
                String lat = jsonPoint.getString("x");
                String lon = jsonPoint.getString("y");
                double latd = Double.parseDouble(lat);
                double lond = Double.parseDouble(lon);
                // Each coordinate is scaled by 1e7 and truncated toward zero by the int cast, x
                // before y; e.g. x "12.5" becomes 125000000.
                point = new GeoPoint((int) (latd * 1e7), (int) (lond * 1e7));
            }
        } catch (Exception e) {
            point = null;
        }
        return point;
    }

    /**
     * Sends the push-switch change through Connect.getFromCipherConnectionSession and parses the
     * string it returns, so the result comes back from this call rather than through a callback.
     * Returns false without sending when there is no user or no session id.
     */
    public static boolean sendAppPushSwitchCommand(Context context, int type, boolean off_on) {
        boolean success = false;
        if (SysModel.USERINFO != null && SysModel.USERINFO.getSessionId() != null) {
            String url = context.getString(R.string.fspushswitchInfoUpload);
            JSONObject obj = new JSONObject();

            //off_on==true,开，isoff参数为0，其他isoff为1
            int isoff = 0;
            if (off_on) {
                isoff = 0;
            } else {
                isoff = 1;
            }
            try {
                obj.put("userid", SysModel.USERINFO.getUser().getCustomerId());
                obj.put("type", type);
                obj.put("apptype", 0);
                obj.put("isoff", isoff);
            } catch (Exception e) {
                e.printStackTrace();
                ProgressManager.closeProgress();
                return success;
            }
            String s = Connect.getFromCipherConnectionSession(url, obj.toString(), SysModel.USERINFO.getSessionId());
            try {
                JSONObject jso = new JSONObject(s);
                // Only a flag equal to 0 counts as success; getInt also accepts the numeric string
                // "0". An unparseable reply or a missing flag is caught and leaves false.
                int flag = jso.getInt("flag");
                if (flag == 0)
                    success = true;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return success;
    }

    /**
     * 获取动态列表信息
     */
    public static int sendGetFSNewListCommand(Context context, IBgConnection parent, boolean useCach, int targetNumber) {
        // Asks for page targetNumber of the list for the logged-in user's depart,
        // SysConst.FS_NEWS_LIST_PAGE_SIZE rows per page. A missing user or depart throws inside
        // the try, closes progress and returns -1.
        String url = context.getString(R.string.fsNewsListByPageURL);
        JSONObject obj = new JSONObject();
        try {
            obj.put("departId", SysModel.USERINFO.getDepart().getDepartId());
            obj.put("curPageNo", targetNumber);
            obj.put("pageSize", SysConst.FS_NEWS_LIST_PAGE_SIZE);
        } catch (Exception e) {
            e.printStackTrace();
            ProgressManager.closeProgress();
            return -1;
        }
        String content = obj.toString();
        BgConnectionThread connectThd = new BgConnectionThread(context, parent, SysConst.BG_CONNECTION_TYPE_GET_NEWSLIST, obj, true, useCach);
        connectThd.execute(url, content,
                SysModel.USERINFO.getSessionId());
        return 0;
    }

    /**
     * Returns a one-entry map: key is the response flag and value the response, or key -1 with a
     * null value when parsing fails, so callers read the status from the key and must not expect a
     * value under -1.
     */
    public static HashMap<Integer, FsNewsResponse> parseFSNewsList(String result) {
        HashMap<Integer, FsNewsResponse> back = new HashMap<Integer, FsNewsResponse>();
        FsNewsResponse fsnewsResponse = ResultObjectParser.parseFsNewsResponse(result);
        if (fsnewsResponse == null) {
            back.put(-1, null);
        } else {
            back.put(fsnewsResponse.getFlag(), fsnewsResponse);

            //设置当前页数和最大页数
            try {
                // Side effect: both page counters in SysModel are overwritten from string fields.
                // The current page is assigned first, so curPageNo "2" with a non-numeric
                // pageCount sets the current page to 2, then parseInt throws and the total keeps
                // its old value.
                SysModel.NEWS_LIST_CURRENT_PAGE = Integer.parseInt(fsnewsResponse.getCurPageNo());
                SysModel.NEWS_LIST_TOTAL_PAGE = Integer.parseInt(fsnewsResponse.getPageCount());
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return back;
    }

    /**
     * 向服务器发送 获取服务详情请求
     */
    public static int sendGetFSIDetail(Context context, IBgConnection parent, boolean useCach) {
        // Requests the logged-in user's depart detail; a missing user or depart takes the same -1
        // path as the news list sender.
        String url = context.getString(R.string.fsDetailInfoURL);
        JSONObject obj = new JSONObject();
        try {
            obj.put("departId", SysModel.USERINFO.getDepart().getDepartId());
        } catch (Exception e) {
            e.printStackTrace();
            ProgressManager.closeProgress();
            return -1;
        }
        String content = obj.toString();
        BgConnectionThread connectThd = new BgConnectionThread(context, parent, SysConst.BG_CONNECTION_TYPE_GET_FS_DETAIL_INFO, obj, true, useCach);
        connectThd.execute(url, content,
                SysModel.USERINFO.getSessionId());

        return 0;
    }

    /**
     * When parsing gives an object, SysModel.FS_INFO is replaced with its data before the flag is
     * returned, so FS_INFO changes even when the flag reports failure. A null parse returns -1 and
     * leaves FS_INFO as it was.
     */
    public static int parseFSDetailInfo(String result) {
        int flag = -1;
        FSInfoBean fsInfoBean = ResultObjectParser.parseFSInfoBean(result);
        if (fsInfoBean != null) {
            SysModel.FS_INFO = fsInfoBean.getData();
            flag = fsInfoBean.getFlag();
        }
        return flag;
    }

    /**
     * 向服务器发送 获取动态详情请求
     */
    public static int sendGetNewDetail(Context context, IBgConnection parent, String newsId, boolean useCach) {
        // newsId goes out as the id field; with a null newsId the key is simply absent, because
        // JSONObject.put with a null value removes the mapping.
        String url = context.getString(R.string.fsNewDetailURL);
        JSONObject obj = new JSONObject();
        try {
            obj.put("id", newsId);
        } catch (Exception e) {
            e.printStackTrace();
            ProgressManager.closeProgress();
            return -1;
        }
        String content = obj.toString();
        BgConnectionThread connectThd = new BgConnectionThread(context, parent, SysConst.BG_CONNECTION_TYPE_GET_FS_NEWS_DETAIL, obj, true, useCach);
        connectThd.execute(url, content,
                SysModel.USERINFO.getSessionId());

        return 0;
    }

    /**
     * Same key-is-status map as parseFSNewsList, without touching any SysModel field.
     */
    public static HashMap<Integer, NewsDetailResponse> parseFSNewsDetail(String result) {
        HashMap<Integer, NewsDetailResponse> back = new HashMap<Integer, NewsDetailResponse>();
        NewsDetailResponse newsDetailResponse = ResultObjectParser.parseNewsDetailResponse(result);
        if (newsDetailResponse == null) {
            back.put(-1, null);
        } else {
            back.put(newsDetailResponse.getFlag(), newsDetailResponse);
        }
        return back;
    }

    /**
     * 向服务器获取车辆使用统计信息
     */
    public static int sendCarUsageInfoCommand(Context context, IBgConnection parent, boolean useCach, String callLetter, String tag, String month) {
        // month is added only when non-empty, so null and "" both leave it out. tag is a string
        // here, whereas getSummaryStaticInfo sends the tag as an int to the same URL resource.
        String url = context.getString(R.string.IntGetSummaryStaticURL);
        JSONObject obj = new JSONObject();
        try {
            obj.put("callLetter", callLetter);
            obj.put("tag", tag);
            if (!TextUtils.isEmpty(month)) {
                obj.put("month", month);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ProgressManager.closeProgress();
            return -1;
        }
        String content = obj.toString();
        BgConnectionThread connectThd = new BgConnectionThread(context, parent, SysConst.BG_CONNECTION_TYPE_GET_CAR_USAGE_INFO_LIST, obj, true, useCach);
        connectThd.execute(url, content,
                SysModel.USERINFO.getSessionId());
        return 0;
    }

    /**
     * Direct variant of the summary request: returns the reply string from
     * Connect.getFromCipherConnectionSession instead of using a callback.
     */
    public static String getSummaryStaticInfo(Context context, boolean showProbar, String callLetter, int dateTypeTag, String month) {
        String url = context.getString(R.string.IntGetSummaryStaticURL);
        JSONObject contentJso = new JSONObject();
        try {
            contentJso.put("callLetter", callLetter);
            contentJso.put("tag", dateTypeTag);
            // Only null leaves month out here; an empty month is still sent, unlike
            // sendCarUsageInfoCommand.
            if (month != null) {
                contentJso.put("month", month);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String sessionId = "";
        // A missing user is caught, so the session stays the empty string set above and is passed
        // on unchanged.
        try {
            sessionId = SysModel.USERINFO.getSessionId();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return Connect.getFromCipherConnectionSession(url, contentJso.toString(), sessionId);
    }

    /**
     * 向服务器发送 查询里程明细消息
     */
    public static int queryCarUseDetail(Context context, IBgConnection parent, boolean useCach, long id) {
        // Fetches one mileage detail record; id is written as a JSON number.
        String url = context.getString(R.string.vehicleGetMileageDetaillURL);
        JSONObject obj = new JSONObject();
        try {
            obj.put("id", id);
        } catch (Exception e) {
            e.printStackTrace();
            ProgressManager.closeProgress();
            return -1;
        }
        String content = obj.toString();
        BgConnectionThread connectThd = new BgConnectionThread(context, parent, SysConst.BG_CONNECTION_TYPE_GET_CAR_USAGE_DETAIL, obj, true, useCach);
        connectThd.execute(url, content,
                SysModel.USERINFO.getSessionId());

        return 0;
    }

    /**
     * 发送请求查询围栏信息
     */
    public static int queryFenceDetail(Context context, IConnection parent, boolean useCach, String unitNumber) {
        // Goes through NetworkConnectThread tagged CONNECTION_TYPE_FENCE_DATA, with the body
        // object also given to onPreprocess. Returns -1 only if the body cannot be built;
        // SysModel.USERINFO must be set, as its session id is read outside the try.
        int result = 0;
        String url = context.getString(R.string.fsFenceDetailURL);
        JSONObject obj = new JSONObject();
        try {
            obj.put("unitNumber", unitNumber);
        } catch (Exception e) {
            e.printStackTrace();
            ProgressManager.closeProgress();
            return -1;
        }
        String content = obj.toString();
        NetworkConnectThread connectThd = new NetworkConnectThread(context);
        connectThd.onPreprocess(parent, SysConst.CONNECTION_TYPE_FENCE_DATA, obj, false);
        connectThd.execute(url, content, SysModel.USERINFO.getSessionId());
        return result;
    }

    /**
     * 解析车辆使用详情
     */
    public static HashMap<Integer, CarUsageInfoResponse> parseCarUsageListInfo(String result) {
        // Each bare null outside a string is replaced with an empty JSON string before parsing.
        // For example {"oil":null} becomes {"oil":""}. A null result throws here, because this
        // line is outside any try.
        String s = ResultObjectParser.replaceNullTokens(result);
        // On failure the map holds generateNullCarUsageResponse under key -1 instead of null, so
        // the value is never null and only the key separates a real reply from the placeholder.
        HashMap<Integer, CarUsageInfoResponse> back = new HashMap<Integer, CarUsageInfoResponse>();
        if (!s.startsWith("{")) {
            back.put(-1, generateNullCarUsageResponse());
        } else {
            CarUsageInfoResponse carUsageInfoResponse = ResultObjectParser.parseCarUsageInfoResponse(s);
            if (carUsageInfoResponse == null) {
                back.put(-1, generateNullCarUsageResponse());
            } else {
                back.put(carUsageInfoResponse.getFlag(), carUsageInfoResponse);
            }
        }
        return back;
    }

    /**
     * 生成空的车辆使用详情
     */
    public static CarUsageInfoResponse generateNullCarUsageResponse() {
        // Placeholder with exactly one detail row (index 1, time 1, mile 0.0, oil 0.0), row count
        // 1, page count 1, current page 1 and flag 0. Flag 0 is the value the other parsers here
        // treat as success, so parseCarUsageListInfo's -1 key is what marks it as a fallback.
        CarUsageInfoDetail infoDetail = new CarUsageInfoDetail();
        List<CarUsageInfoDetail> detailList = new ArrayList<CarUsageInfoDetail>();

        infoDetail.setIndex(1);
        infoDetail.setTime(1);
        infoDetail.setMile(0.0);
        infoDetail.setOil(0.0);
        detailList.add(infoDetail);

        CarUsageInfoResponse carUsageInfoResponse = new CarUsageInfoResponse();
        carUsageInfoResponse.setRowsCount("1");
        carUsageInfoResponse.setPageCount("1");
        carUsageInfoResponse.setFlag(0);
        carUsageInfoResponse.setCurPageNo("1");
        carUsageInfoResponse.setData(detailList);

        return carUsageInfoResponse;
    }

    /**
     * 发送OBD确认 *
     */
    public static int sendOBDConfirmCommand(Context context, IBgConnection parent, String obdID) {
        // Confirms obdID for the selected vehicle. The argument that other senders fill from
        // useCach is fixed to false here, as it is in the maintain-confirm, logout and password
        // senders.
        int result = 0;
        String url = context.getString(R.string.fsOBDComfirmlURL);
        JSONObject obj = new JSONObject();
        try {
            obj.put("unitNumber", SysModel.getSelectedVehicleBean().getVehicleId());
            obj.put("obdId", obdID);
        } catch (Exception e) {
            e.printStackTrace();
            ProgressManager.closeProgress();
            return -1;
        }
        String content = obj.toString();
        BgConnectionThread connectThd = new BgConnectionThread(context, parent, SysConst.BG_CONNECTION_TYPE_GET_OBD_CONFIRM, obj, true, false);
        connectThd.execute(url, content,
                SysModel.USERINFO.getSessionId());
        return result;
    }

    /**
     * 发送保养确认 *
     */
    public static int sendMaintainConfirmCommand(Context context, IBgConnection parent, int iscomfirmed) {
        // maintanTime is the device's current time formatted by CommonTool.convertDate2String, so
        // the server gets the moment of the call; iscomfirmed is passed through as a number.
        int result = 0;
        String url = context.getString(R.string.fsMaintanComfirmlURL);
        JSONObject obj = new JSONObject();
        try {
            obj.put("unitNumber", SysModel.getSelectedVehicleBean().getVehicleId());
            obj.put("maintanTime", CommonTool.convertDate2String(new Date()));
            obj.put("iscomfirmed", iscomfirmed);
        } catch (Exception e) {
            e.printStackTrace();
            ProgressManager.closeProgress();
            return -1;
        }
        String content = obj.toString();
        BgConnectionThread connectThd = new BgConnectionThread(context, parent, SysConst.BG_CONNECTION_TYPE_GET_MAINTAN_CONFIRM, obj, true, false);
        connectThd.execute(url, content,
                SysModel.USERINFO.getSessionId());
        return result;
    }

    /**
     * 发送登出请求 *
     */
    public static int sendLogoutCommand(Context context, IBgConnection parent) {
        // The body is the empty object "{}", and the session id is the only thing identifying the
        // user. SysModel.USERINFO must be non-null, since nothing checks it before getSessionId.
        String url = context.getString(R.string.fsLogoutlURL);
        JSONObject obj = new JSONObject();
        String content = obj.toString();
        BgConnectionThread connectThd = new BgConnectionThread(context, parent, SysConst.BG_CONNECTION_LOGOUT, obj, true, false);
        connectThd.execute(url, content,
                SysModel.USERINFO.getSessionId());
        return 0;
    }

    /**
     * 解析保养规则 *
     */
    public static HashMap<Integer, MaintanRuleDetailBean> parseMaintanRule(Context context, String result) {
        // Always uses key 0, so unlike the other map-returning parsers the key carries no status:
        // the value is the parsed rule, or null when the text is not '{'-prefixed or parsing
        // fails. context is passed on to ResultObjectParser.
        HashMap<Integer, MaintanRuleDetailBean> back = new HashMap<Integer, MaintanRuleDetailBean>();
        if (!result.startsWith("{")) {
            back.put(0, null);
        } else {
            MaintanRuleDetailBean maintanRuleBean = ResultObjectParser.parseMaintanRuleResponse(context, result);
            if (maintanRuleBean == null) {
                back.put(0, null);
            } else {
                back.put(0, maintanRuleBean);
            }
        }
        return back;
    }

    /**
     * 发送修改密码请求 *
     */
    public static int sendModifyPwdCommand(Context context, IUserSetting parent, String opid, String pwd, String oldPassword) {
        // An empty or null opid shows a toast and returns -1 without sending; otherwise returns 0
        // after BgConnectionThread gets the request, with parent as the object handed to it.
        int result = 0;
        if (TextUtils.isEmpty(opid)) {
            ToastManager.showToastInShort(context, "未获取到用户信息，请求失败");
            result = -1;

        } else {
            String url = context.getString(R.string.IntGetpwdmodifyURL);
            JSONObject obj = new JSONObject();
            try {
                obj.put("opid", opid);
                obj.put("userPassword", pwd);
                obj.put("oldPassword", oldPassword);
            } catch (Exception e) {
                e.printStackTrace();
                ProgressManager.closeProgress();
                return -1;
            }
            String content = obj.toString();
            BgConnectionThread connectThd = new BgConnectionThread(context, parent, SysConst.BG_CONNECTION_MODIFY_PWD, obj, true, false);
            connectThd.execute(url, content,
                    SysModel.USERINFO.getSessionId());
        }
        return result;
    }

    /**
     * 发送获取系统的请求　*
     */
    public static int sendObdSystemCommand(Context context, IBgConnection parent, boolean usecach) {
        // Requires a selected vehicle and returns -1 without sending when its id is null. The
        // vehicle id is sent under the key carTypeId.
        int result = -1;
        if (SysModel.getSelectedVehicleBean().getVehicleId() != null) {
            String url = context.getString(R.string.fsVehicleSystemURL);
            JSONObject obj = new JSONObject();
            try {
                obj.put("carTypeId", SysModel.getSelectedVehicleBean().getVehicleId());
            } catch (Exception e) {
                e.printStackTrace();
                ProgressManager.closeProgress();
                return result;
            }
            String content = obj.toString();
            BgConnectionThread connectThd = new BgConnectionThread(context, parent, SysConst.BG_CONNECTION_OBD_SYSTEM, obj, true, usecach);
            connectThd.execute(url, content,
                    SysModel.USERINFO.getSessionId());
            result = 0;
        }
        return result;
    }

    /**
     * 发送删除驾驶信息的请求　*
     */
    public static boolean sendDriverInfoDelCommand(Context context, String ids) {
        // Direct call: returns true only when the reply's flag reads as the string "0"; a numeric
        // 0 also matches because getString coerces numbers. No user or no session returns false
        // without sending.
        boolean success = false;
        if (SysModel.USERINFO != null && SysModel.USERINFO.getSessionId() != null) {
            String url = context.getString(R.string.fsVehicleDeleteDetail);
            JSONObject obj = new JSONObject();
            try {
                obj.put("ids", ids);
                obj.put("unitNumber", SysModel.getSelectedVehicleBean().getVehicleId());
            } catch (Exception e) {
                e.printStackTrace();
                ProgressManager.closeProgress();
                return success;
            }
            String s = Connect.getFromCipherConnectionSession(url, obj.toString(), SysModel.USERINFO.getSessionId());
            JSONObject jso = null;
            try {
                jso = new JSONObject(s);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // A null or unparseable reply leaves jso null, so getString throws inside its try and
            // flag stays null, which yields false.
            String flag = null;
            try {
                flag = jso.getString("flag");
            } catch (Exception e) {
                e.printStackTrace();
            }
            if ("0".equals(flag)) {
                success = true;
            }
        }
        return success;
    }


    /**
     * 发送AppPush信息
     *
     * @param callLetter 手机号
     * @param customerId 用户id
     * @param pushUerId  百度推送的用户id
     * @param channelId  百度设备ChannelId
     * @return boolean
     */
    public static boolean sendAppPushInfoBindResultCommand(Context context, String callLetter, String customerId, String pushUerId, String channelId, String appId) {
        // Direct call whose result is parseNetWorkResultFlag's verdict with toasts turned off, so
        // a failure here is silent. deviceType is fixed at 0.
        boolean success = false;
        String url = context.getString(R.string.InGetNotibindURL);
        JSONObject obj = new JSONObject();
        try {
            obj.put("customerId", customerId);
            obj.put("deviceType", 0);
            obj.put("appId", appId);
            obj.put("channelId", channelId);
            obj.put("pushUserId", pushUerId);


            // callLetter is included only when SysModel.isDaPingTai is false, which parseLoginJson
            // derives from the user's origin.
            if (!SysModel.isDaPingTai) {
                obj.put("callLetter", callLetter);
            }

        } catch (Exception e) {
            e.printStackTrace();
            ProgressManager.closeProgress();
            return success;
        }

        Log.i("seg", "绑定参数:" + obj.toString());

        // Needs SysModel.USERINFO, read here outside any try.
        String s = Connect.getFromCipherConnectionSession(url, obj.toString(), SysModel.USERINFO.getSessionId());
        success = parseNetWorkResultFlag(context, s, false);
        return success;
    }

    public static boolean sendMaintenancePushMessageConfirmCommand(Context context) {
        // Takes the customer id from SharePrefenceTool and sends a null session, so this method
        // never reads SysModel.USERINFO.
        boolean success = false;
        String url = context.getString(R.string.fsmaintenacepushmessageconfirm);
        JSONObject obj = new JSONObject();
        long customid = SharePrefenceTool.getCustomIDPerference(context);
        try {
            obj.put("userId", customid);
        } catch (Exception e) {
            e.printStackTrace();
            return success;
        }

        String s = Connect.getFromCipherConnectionSession(url, obj.toString(),
                null);
        // Success requires a numeric flag of 0 in the parsed response. A null or unparseable
        // response, or a missing flag, leaves false.
        try {
            if (new JSONObject(s).getInt("flag") == 0) {
                success = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return success;
    }

    /**
     * 发送获取查询油耗排名的请求
     */
    public static OilRankBean sendOilRankCommand(Context context, int type) {
        // Returns the parsed rank, or null when no user is logged in, the body cannot be built, or
        // the reply's flag is not 0. The body carries the selected vehicle's customer id as
        // unitNumber and the number 1 as type.
        OilRankBean bean = null;
        if (SysModel.USERINFO != null) {
            String url = context.getString(R.string.fsgetOilRankCommand);
            JSONObject obj = new JSONObject();


            try {
                // Concatenating with "" turns the customer id into its string form, whatever its
                // declared type.
                obj.put("unitNumber", SysModel.getSelectedVehicleBean().getCustomerId() + "");
                obj.put("type", 1);
            } catch (Exception e) {
                e.printStackTrace();
                ProgressManager.closeProgress();
                return bean;
            }

            String s = Connect.getFromCipherConnectionSession(url, obj.toString(), SysModel.USERINFO.getSessionId());

            bean = parseOilRankResponse(s);
        }
        return bean;
    }

    /**
     * Returns null unless the reply's flag is 0. An unparseable reply leaves temp null, so getInt
     * throws and flag stays at its initial -1, which also leads to null. On flag 0 a bean with
     * data set is always returned.
     */
    public static OilRankBean parseOilRankResponse(String response) {
        JSONObject temp = null;
        OilRankBean result = new OilRankBean();
        int flag = -1;
        result.setFlag(flag);

        try {
            temp = new JSONObject(response);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            flag = temp.getInt("flag");
            result.setFlag(flag);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (flag == 0) {
            JSONObject tempItem = null;
            try {
                tempItem = temp.getJSONObject("data");
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Each detail field is read in its own try, so one bad field does not lose the rest.
            // If data was missing, tempItem is null, every getter throws and is caught, and the
            // detail bean keeps its defaults.
            OilRankDetalBean resutTeamp = new OilRankDetalBean();
            try {
                resutTeamp.setOil(tempItem.getDouble("oil"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                resutTeamp.setRankNum(tempItem.getInt("rankNum"));
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                resutTeamp.setTotalNum(tempItem.getInt("totalNum"));
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                resutTeamp.setType(tempItem.getInt("type"));
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                result.setData(resutTeamp);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            result = null;
        }
        return result;
    }

    /**
     * 发送获取验证码的请求 *
     *
     * @param type 1:短信验证码，其他:邮箱验证码
     */
    public static boolean sendVeryCodeGetRequset(Context context, IConnection parent, int type, String user) {
        // type picks the request code: VERY_TYPE_MSG (1) maps to CONNECTION_TYPE_VERY_MSG and any
        // other value, not only 2, maps to CONNECTION_TYPE_VERY_EMAIL; the raw type is also sent
        // in the body. No session is sent. Returns false only when the body cannot be built.
        boolean success = true;
        String url = context.getString(R.string.fsGetVeryCodeURL);
        JSONObject obj = new JSONObject();
        try {
            obj.put("user", user);
            obj.put("type", type);
        } catch (Exception e) {
            e.printStackTrace();
            ProgressManager.closeProgress();
            return false;
        }
        String content = obj.toString();
        NetworkConnectThread connectThd = new NetworkConnectThread(context);
        if (type == VERY_TYPE_MSG) {
            connectThd.onPreprocess(parent, SysConst.CONNECTION_TYPE_VERY_MSG, obj, false);
        } else {//根据这个值 走不同的子网络请求 上来解析
            connectThd.onPreprocess(parent, SysConst.CONNECTION_TYPE_VERY_EMAIL, obj, false);
        }
        connectThd.execute(url, content, null);
        return success;
    }

    /**
     * 用验证码修改密码的请求 *
     */
    public static int sendModifyPwdByMsgVery(Context context, IConnection parent, String code, String newPassword) {
        // Resets the password with a verification code; like login, it sends a null session.
        // Returns -1 only when the body cannot be built, otherwise 0.
        int result = 0;
        String url = context.getString(R.string.fsGetPwdBytVeryCodeURL);
        JSONObject obj = new JSONObject();
        try {
            obj.put("code", code);
            obj.put("newPassword", newPassword);
        } catch (Exception e) {
            e.printStackTrace();
            ProgressManager.closeProgress();
            return -1;
        }
        String content = obj.toString();
        NetworkConnectThread connectThd = new NetworkConnectThread(context);
        connectThd.onPreprocess(parent, SysConst.CONNECTION_TYPE_MODIFY_PWD_BY_CODE, obj, false);
        connectThd.execute(url, content, null);
        return result;
    }

    /**
     * 发送保养或OBD预约请求
     */
    public static boolean sendMaintainceOrOBDAppoint(Context context, IConnection parent, int requstType, String unitNumber, String orderTime, String orderContent) {
        boolean success = true;
        String url;
        if (requstType == 1) {//1：保养  其他：OBD
            url = context.getString(R.string.fsMaintanceOrderURL);
        } else {
            url = context.getString(R.string.fsOBDOrderURL);
        }
        JSONObject obj = new JSONObject();
        try {
            obj.put("unitNumber", unitNumber);
            obj.put("orderTime", orderTime);
            // orderContent is optional and left out when null. A build failure here returns false
            // without closing the progress dialog.
            if (orderContent != null) {
                obj.put("orderContent", orderContent);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        NetworkConnectThread conn = new NetworkConnectThread(context);
        // Both appointment kinds are tagged with the same type -1 through the two-argument
        // onPreprocess, and the session id is read outside any try.
        conn.onPreprocess(parent, -1);
        conn.execute(url, obj.toString(), SysModel.USERINFO.getSessionId());
        return success;
    }

    /**
     * 发送花费查询请求
     *
     * @param queryMonth  按照月份来查询
     * @param endTime     结束时间 ，格式 ：yyyyMMdd
     */
    public static int queryCarCost(String customerId, String queryMonth, String queryYear, String startTime, String endTime, int queryType, Context context, IConnection parent, boolean useCach) {
        // queryType becomes the callback tag. Returns -1 when the body cannot be built, else 0.
        String url = context.getString(R.string.fsFeeQueryURL);
        JSONObject obj = new JSONObject();
        try {
            obj.put("customerId", customerId);
        } catch (Exception e) {
            e.printStackTrace();
            ProgressManager.closeProgress();
            return -1;
        }

        try {
            // Exactly one period mode is chosen by the first non-empty of queryMonth, queryYear,
            // startTime: month gives type 001, year 002, a start time 004 (endTime added only if
            // non-empty), none of them 003 with no date field. E.g. empty month with a year set
            // sends year and 002 even if startTime was given.
            if (!TextUtils.isEmpty(queryMonth)) {
                obj.put("month", queryMonth);
                obj.put("type", "001");

            } else if (!TextUtils.isEmpty(queryYear)) {
                obj.put("year", queryYear);
                obj.put("type", "002");
            } else if (!TextUtils.isEmpty(startTime)) {
                obj.put("type", "004");
                obj.put("startTime", startTime);
                if (!TextUtils.isEmpty(endTime)) {
                    obj.put("endTime", endTime);
                }
            } else {
                obj.put("type", "003");
            }
        } catch (Exception e) {
            e.printStackTrace();
            ProgressManager.closeProgress();
            return -1;
        }

        String content = obj.toString();
        NetworkConnectThread connectThd = new NetworkConnectThread(context);
        connectThd.onPreprocess(parent, queryType);
        connectThd.execute(url, content,
                SysModel.USERINFO.getSessionId());
        return 0;
    }

    /**
     * 发送详细花费查询请求
     *
     * @param feeType    详细的消费类型
     * @param queryMonth 按照月份来查询
     * @param endTime    结束时间 ，格式 ：yyyyMMdd
     */
    public static int queryFeeDetail(String customerId, String feeType, String queryMonth, String queryYear, String startTime, String endTime, int queryConsist, Context context, IConnection parent, boolean useCach) {
        // Same period selection as queryCarCost plus feeType; queryConsist is the callback tag. A
        // null feeType leaves the key out, because put with null removes it.
        String url = context.getString(R.string.fsFeeDetailURL);
        JSONObject obj = new JSONObject();
        try {
            obj.put("customerId", customerId);
        } catch (Exception e) {
            e.printStackTrace();
            ProgressManager.closeProgress();
            return -1;
        }

        try {
            obj.put("feeType", feeType);
        } catch (Exception e) {
            e.printStackTrace();
            ProgressManager.closeProgress();
            return -1;
        }

        try {
            if (!TextUtils.isEmpty(queryMonth)) {
                obj.put("month", queryMonth);
                obj.put("type", "001");
            } else if (!TextUtils.isEmpty(queryYear)) {
                obj.put("year", queryYear);
                obj.put("type", "002");
            } else if (!TextUtils.isEmpty(startTime)) {
                obj.put("type", "004");
                obj.put("startTime", startTime);
                if (!TextUtils.isEmpty(endTime)) {
                    obj.put("endTime", endTime);
                }
            } else {
                obj.put("type", "003");
            }
        } catch (Exception e) {
            e.printStackTrace();
            ProgressManager.closeProgress();
            return -1;
        }

        String content = obj.toString();
        NetworkConnectThread connectThd = new NetworkConnectThread(context);
        connectThd.onPreprocess(parent, queryConsist);
        connectThd.execute(url, content,
                SysModel.USERINFO.getSessionId());
        return 0;
    }

    /**
     * 发送请求查询警情信息
     *
     * @param unitNumber 设备号，唯一标识
     * @param startTime  开始时间
     * @param endTime    结束时间
     * @return boolean
     */
    public static boolean queryAlarmInfo(String unitNumber, String startTime, String endTime, int queryConsist, Context context, IConnection parent, boolean useCach) {
        // Each field is put in its own try, and any failure closes progress and returns false;
        // otherwise true once the request is handed to NetworkConnectThread with queryConsist as
        // its type.
        boolean success = true;
        String url = context.getString(R.string.fsAlarmQueryURL);
        JSONObject obj = new JSONObject();
        try {
            obj.put("unitNumber", unitNumber);
        } catch (Exception e) {
            e.printStackTrace();
            ProgressManager.closeProgress();
            return false;
        }
        try {
            obj.put("startTime", startTime);
        } catch (Exception e) {
            e.printStackTrace();
            ProgressManager.closeProgress();
            return false;
        }
        try {
            obj.put("endTime", endTime);
        } catch (Exception e) {
            e.printStackTrace();
            ProgressManager.closeProgress();
            return false;
        }
        String content = obj.toString();
        NetworkConnectThread connectThd = new NetworkConnectThread(context);
        connectThd.onPreprocess(parent, queryConsist);
        connectThd.execute(url, content,
                SysModel.USERINFO.getSessionId());
        return success;
    }

    /**
     * Returns null in every non-result case: unparseable reply, a flag other than 0, total not
     * positive, data not an array, or no usable entries. Otherwise returns one AlarmInfoBean per
     * data entry that has a non-empty name and an arr array.
     */
    public static ArrayList<AlarmInfoBean> parseAlarmInfoResult(String result) {
        // Starting at -10 means a reply without a flag counts as failure rather than as 0.
        int flag = -10;
        JSONObject resutObj;
        try {
            resutObj = new JSONObject(result);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        try {
            flag = resutObj.getInt("flag");
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (flag != 0) {
            FlurryAgent.logEvent("警情信息查询失败:"+result);
            Log.e("seg", "警情信息查询失败");
            return null;
        } else {
            // A missing total stays 0 and is treated like no alarms, even if data holds entries.
            int resultTypeTotal = 0;
            try {
                resultTypeTotal = resutObj.getInt("total");
            } catch (Exception e) {
                e.printStackTrace();
            }
            //大于0有警情
            if (resultTypeTotal > 0) {
                JSONArray dataObj = null;
                try {
                    dataObj = resutObj.getJSONArray("data");
                } catch (Exception e) {
                    e.printStackTrace();
                    FlurryAgent.logEvent("警情数据解析出错,result:"+result);
                    return null;
                }
                ArrayList<AlarmInfoBean> alarmInfoBeans = new ArrayList<AlarmInfoBean>();
                // dataObj is non-null here, because getJSONArray either returns an array or throws
                // into the return above; non-object entries are skipped.
                for (int i = 0; i < dataObj.length(); i++) {
                    JSONObject alrmObj;
                    try {
                        alrmObj = dataObj.getJSONObject(i);
                    } catch (Exception e) {
                        e.printStackTrace();
                        continue;
                    }

                    String alarType = null;
                    try {
                        alarType = alrmObj.getString("name");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Entries without a name are dropped, and a named entry without arr is dropped
                    // by the continue below; a missing num only falls back to 0.
                    if (!TextUtils.isEmpty(alarType)) {
                        int alarNum = 0;
                        try {
                            alarNum = alrmObj.getInt("num");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        JSONArray jArr = null;
                        try {
                            jArr = alrmObj.getJSONArray("arr");
                        } catch (Exception e) {
                            e.printStackTrace();
                            continue;
                        }

                        ArrayList<String> stamps = new ArrayList<String>();
                        // A non-object item leaves jsonObject null, so reading stamp throws and is
                        // caught; only non-empty stamps are kept. E.g. arr
                        // [{"stamp":"a"},{},{"stamp":""}] yields ["a"].
                        for (int j = 0; j < jArr.length(); j++) {
                            JSONObject jsonObject = null;
                            try {
                                jsonObject = jArr.getJSONObject(j);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            String stamp = null;
                            try {
                                stamp = jsonObject.getString("stamp");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (!TextUtils.isEmpty(stamp)) {
                                stamps.add(stamp);
                            }
                        }

                        AlarmInfoBean alarmInfo = new AlarmInfoBean();
                        alarmInfo.setName(alarType);
                        alarmInfo.setNum(alarNum);
                        alarmInfo.setArr(stamps);
                        alarmInfoBeans.add(alarmInfo);
                    }
                }
                // If every entry was dropped, null is returned instead of an empty list, matching
                // the other no-alarm returns.
                if (alarmInfoBeans.isEmpty()) {
                    alarmInfoBeans = null;
                }
                return alarmInfoBeans;
            } else {
                Log.i("seg", "无警情");
                return null;
            }
        }
    }

    /**
     * 优惠券详情请求
     */
    public static int queryUserCouponInfo(Context context, IConnection parent, String customerId, int reqeustId) {
        // Returns -1 with a toast for an empty customerId or an empty session; a null USERINFO is
        // caught and also ends on the session toast. 0 means the request was handed to
        // NetworkConnectThread with reqeustId as its type and the body object also given to
        // onPreprocess.
        int result = -1;
        String url = context.getString(R.string.fsCouponDetailURL);
        JSONObject obj = new JSONObject();
        if (TextUtils.isEmpty(customerId)) {
            ToastManager.showToastInShort(context, "未获取到乘客信息");
        } else {
            try {
                obj.put("customerId", customerId);
            } catch (Exception e) {
                e.printStackTrace();
                ProgressManager.closeProgress();
                return result;
            }

            String content = obj.toString();
            String sessionId = null;
            try {
                sessionId = SysModel.USERINFO.getSessionId();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (TextUtils.isEmpty(sessionId)) {
                ToastManager.showToastInShort(context, "程序数据有误，请重新登录后使用");
            } else {
                NetworkConnectThread connectThd = new NetworkConnectThread(context);
                connectThd.onPreprocess(parent, reqeustId, obj, false);
                connectThd.execute(url, content, sessionId);
                result = 0;
            }
        }
        return result;
    }

    /**
     * 优惠券查询
     */
    public static int queryCouponNew(Context context, IConnection parent, String carTypeId, String departId, int reqeustId) {
        // Needs a non-empty carTypeId; departId is sent as given, so a null departId is simply
        // absent from the body. Session checks and return values follow queryUserCouponInfo.
        int result = -1;
        String url = context.getString(R.string.fsCouponNewQueryURL);
        JSONObject obj = new JSONObject();
        if (TextUtils.isEmpty(carTypeId)) {
            ToastManager.showToastInShort(context, "未获取到车辆信息");
        } else {
            try {
                obj.put("carTypeId", carTypeId);
            } catch (Exception e) {
                e.printStackTrace();
                ProgressManager.closeProgress();
                return result;
            }

            try {
                obj.put("departId", departId);
            } catch (Exception e) {
                e.printStackTrace();
                ProgressManager.closeProgress();
                return result;
            }

            String content = obj.toString();
            String sessionId = null;
            try {
                sessionId = SysModel.USERINFO.getSessionId();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (TextUtils.isEmpty(sessionId)) {
                ToastManager.showToastInShort(context, "程序数据有误，请重新登录后使用");
            } else {
                NetworkConnectThread connectThd = new NetworkConnectThread(context);
                connectThd.onPreprocess(parent, reqeustId, obj, false);
                connectThd.execute(url, content, sessionId);
                result = 0;
            }
        }
        return result;
    }

    /**
     * 上传 生成的 新订单
     */
    public static int uploadNewCouponOrder(Context context, IConnection parent, String customerId, JSONArray orderInfos, int reqeustId, Object requestObj) {
        // orderInfos is nested as a JSON array, not as text. Here requestObj, not the body, is the
        // object given to onPreprocess; other checks and returns follow queryUserCouponInfo.
        int result = -1;
        String url = context.getString(R.string.fsUploadOrderURL);
        JSONObject obj = new JSONObject();
        if (TextUtils.isEmpty(customerId)) {
            ToastManager.showToastInShort(context, "未获取到用户信息");
        } else {
            try {
                obj.put("customerId", customerId);
            } catch (Exception e) {
                e.printStackTrace();
                ProgressManager.closeProgress();
                return result;
            }

            try {
                obj.put("orderInfos", orderInfos);
            } catch (Exception e) {
                e.printStackTrace();
                ProgressManager.closeProgress();
                return result;
            }

            String content = obj.toString();
            String sessionId = null;
            try {
                sessionId = SysModel.USERINFO.getSessionId();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (TextUtils.isEmpty(sessionId)) {
                ToastManager.showToastInShort(context, "程序数据有误，请重新登录后使用");
            } else {

                NetworkConnectThread connectThd = new NetworkConnectThread(context);
                connectThd.onPreprocess(parent, reqeustId, requestObj, false);
                connectThd.execute(url, content, sessionId);

                result = 0;
            }
        }
        return result;
    }

    /**
     * 查询订单历史
     */
    public static int queryOrderHistory(Context context, IConnection parent, String customerId, int reqeustId) {
        // Fetches trade records for customerId with the same guard and return pattern as
        // queryUserCouponInfo.
        int result = -1;
        String url = context.getString(R.string.fsTradeRecordURL);
        JSONObject obj = new JSONObject();
        if (TextUtils.isEmpty(customerId)) {
            ToastManager.showToastInShort(context, "未获取到用户信息");
        } else {
            try {
                obj.put("customerId", customerId);
            } catch (Exception e) {
                e.printStackTrace();
                ProgressManager.closeProgress();
                return result;
            }

            String content = obj.toString();
            String sessionId = null;
            try {
                sessionId = SysModel.USERINFO.getSessionId();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (TextUtils.isEmpty(sessionId)) {
                ToastManager.showToastInShort(context, "程序数据有误，请重新登录后使用");
            } else {
                NetworkConnectThread connectThd = new NetworkConnectThread(context);
                connectThd.onPreprocess(parent, reqeustId, obj, false);
                connectThd.execute(url, content, sessionId);

                result = 0;
            }
        }
        return result;
    }

    /**
     * 查询订单详细信息
     */
    public static int queryOrderDetail(Context context, IConnection parent, String orderId, int reqeustType, Object requestObj) {
        // Fetches one order by orderId; like uploadNewCouponOrder it gives requestObj to
        // onPreprocess, with reqeustType as the callback tag.
        int result = -1;
        String url = context.getString(R.string.fsTradeDetailURL);
        JSONObject obj = new JSONObject();
        if (TextUtils.isEmpty(orderId)) {
            ToastManager.showToastInShort(context, "未获取到订单信息");
        } else {
            try {
                obj.put("orderId", orderId);
            } catch (Exception e) {
                e.printStackTrace();
                ProgressManager.closeProgress();
                return result;
            }

            String content = obj.toString();
            String sessionId = null;
            try {
                sessionId = SysModel.USERINFO.getSessionId();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (TextUtils.isEmpty(sessionId)) {
                ToastManager.showToastInShort(context, "程序数据有误，请重新登录后使用");
            } else {
                NetworkConnectThread connectThd = new NetworkConnectThread(context);
                connectThd.onPreprocess(parent, reqeustType, requestObj, false);
                connectThd.execute(url, content, sessionId);

                result = 0;
            }
        }
        return result;
    }

    /**
     * 取消订单
     */
    public static int cancelOrderRequest(Context context, IConnection parent, String orderId, int reqeustId) {
        // Cancels the order with orderId using the same empty-id and session checks as the other
        // order requests; returns 0 once handed off.
        int result = -1;
        String url = context.getString(R.string.fsTradeCancelURL);
        JSONObject obj = new JSONObject();
        if (TextUtils.isEmpty(orderId)) {
            ToastManager.showToastInShort(context, "未获取到订单信息");
        } else {
            try {
                obj.put("orderId", orderId);
            } catch (Exception e) {
                e.printStackTrace();
                ProgressManager.closeProgress();
                return result;
            }

            String content = obj.toString();
            String sessionId = null;
            try {
                sessionId = SysModel.USERINFO.getSessionId();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (TextUtils.isEmpty(sessionId)) {
                ToastManager.showToastInShort(context, "程序数据有误，请重新登录后使用");
            } else {
                NetworkConnectThread connectThd = new NetworkConnectThread(context);
                connectThd.onPreprocess(parent, reqeustId, obj, false);
                connectThd.execute(url, content, sessionId);

                result = 0;
            }
        }

        return result;
    }


    //查询用户用油信息
    public static void queryUerOilIno2(Context context, IConnection parent, boolean showProbar) {
        // A missing user shows 用户信息有误 and returns before any request. The progress dialog is
        // opened after execute, and only when showProbar is true.
        String url = context.getString(R.string.user_oil_query_url);
        JSONObject obj = new JSONObject();
        try {
            obj.put("userId", SysModel.USERINFO.getUser().getCustomerId());
        } catch (Exception e) {
            e.printStackTrace();
            ToastManager.showToastInShort(context, "用户信息有误");
            return;
        }
        NetworkConnectThread tc = new NetworkConnectThread(context);
        tc.onPreprocess(parent, SysConst.CONNECTION_USER_OIL_IFREQUEST);
        tc.execute(url, obj.toString(), SysModel.USERINFO.getSessionId());
        if (showProbar) {
            ProgressManager.showProgress(context, "正在查询用油信息");
        }
    }

    /**
     * Returns prices in the fixed order 90, 93, 97, 0 from data.oilPrice, or null on any failure.
     * A non-zero flag shows PromptUtil.promptFlag's text; an unparseable reply leaves jso null and
     * fails without a toast.
     */
    public static float[] parsrUserOilData2(String oilData, Context context) {
        int flag;
        float[] result = null;
        JSONObject jso = null;
        try {
            jso = new JSONObject(oilData);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            flag = jso.getInt("flag");
            if (flag == 0) {
                JSONObject dataObj = jso.getJSONObject("data");
                // SysModel.oilType is written before any price is read, so it changes even when a
                // later price fails and null is returned.
                SysModel.oilType = dataObj.getInt("oilGrade");

                JSONObject priceObj = dataObj.getJSONObject("oilPrice");
                // Prices arrive as strings and Float.parseFloat turns "7.25" into 7.25f; one
                // missing or bad price abandons the whole array.
                float price90 = Float.parseFloat(priceObj.getString("oil_90"));
                float price93 = Float.parseFloat(priceObj.getString("oil_93"));
                float price97 = Float.parseFloat(priceObj.getString("oil_97"));
                float price0 = Float.parseFloat(priceObj.getString("oil_0"));
                return result = new float[]{price90, price93, price97, price0};
            } else {
                ToastManager.showToastInShort(context, PromptUtil.promptFlag(flag));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    //根据省份查询油价
    public static void queryProvincePrice2(Context context, IConnection parent, boolean showProbar, String provinceName) {
        // Returns at once for a null context, the only sender in this class that checks it.
        // provinceName is sent unchanged, unlike queryFuelProvince, which strips suffixes first.
        if (context == null)
            return;
        String url = context.getString(R.string.province_oil_query_url);
        JSONObject obj = new JSONObject();
        try {
            obj.put("provinceName", provinceName);
        } catch (Exception e) {
            e.printStackTrace();
            ToastManager.showToastInShort(context, "查询数据有误");
            return;
        }
        NetworkConnectThread tc = new NetworkConnectThread(context);
        tc.onPreprocess(parent, SysConst.CONNECTION_PROVINCE_OIL_PRICE_REQUEST);
        tc.execute(url, obj.toString(), SysModel.USERINFO.getSessionId());
        if (showProbar) {
            ProgressManager.showProgress(context, "正在查询油价信息");
        }
    }

    /**
     * Same flag handling and price order as parsrUserOilData2, but the four prices sit directly in
     * data and no SysModel field is written.
     */
    public static float[] parsrProvinceOilData2(String oilData, Context context) {
        int flag;
        float[] result = null;
        JSONObject jso = null;
        try {
            jso = new JSONObject(oilData);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            flag = jso.getInt("flag");
            if (flag == 0) {
                JSONObject dataObj = jso.getJSONObject("data");
                float price90 = Float.parseFloat(dataObj.getString("oil_90"));
                float price93 = Float.parseFloat(dataObj.getString("oil_93"));
                float price97 = Float.parseFloat(dataObj.getString("oil_97"));
                float price0 = Float.parseFloat(dataObj.getString("oil_0"));
                return result = new float[]{price90, price93, price97, price0};
            } else {
                ToastManager.showToastInShort(context, PromptUtil.promptFlag(flag));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    //上传用户自定义油价
    public static void uploadCustomeOilPrice(Context context, IConnection parent, boolean showProbar, String customerId, String vehicleId, String oil90, String oil93, String oil97, String oil0) {
        // Each price is sent only when non-empty and as a string, so e.g. oil90 "7.1" with the
        // others empty sends just price90. A build failure shows 数据有误 and sends nothing.
        String url = context.getString(R.string.oil_user_upload_url);
        JSONObject obj = new JSONObject();
        try {
            obj.put("customerId", customerId);
            obj.put("vehicleId", vehicleId);
            if (!TextUtils.isEmpty(oil90)) {
                obj.put("price90", oil90);
            }
            if (!TextUtils.isEmpty(oil93)) {
                obj.put("price93", oil93);
            }
            if (!TextUtils.isEmpty(oil97)) {
                obj.put("price97", oil97);
            }
            if (!TextUtils.isEmpty(oil0)) {
                obj.put("price0", oil0);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastManager.showToastInShort(context, "数据有误");
            return;
        }
        NetworkConnectThread tc = new NetworkConnectThread(context);
        tc.onPreprocess(parent, SysConst.CONNECTION_CUSTOM_OIL_REQUEST);
        tc.execute(url, obj.toString(), SysModel.USERINFO.getSessionId());
        if (showProbar) {
            ProgressManager.showProgress(context, "正在上传油价信息");
        }
    }

    /**
     * Returns true only for flag 0, after a long success toast. A non-zero flag shows its prompt
     * text; a missing reply, unparseable reply or missing flag shows 数据上传出错了.
     */
    public static boolean parsrUploadCustomeOil(String result, Context context) {
        int flag;
        boolean shanghai = false;
        JSONObject jso = null;
        try {
            jso = new JSONObject(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            flag = jso.getInt("flag");
            if (flag == 0) {
                ToastManager.showToastInLong(context, "数据上传成功");
                shanghai = true;
            } else {
                ToastManager.showToastInShort(context, PromptUtil.promptFlag(flag));
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastManager.showToastInLong(context, "数据上传出错了");
        }
        return shanghai;
    }

    //修改,车辆信息
    public static void modifyCarProfile(Context context, IConnection parent, boolean showProbar, String oilPrice, String oilType, String registerTime, String plateNumber) {
        // The changed fields are nested under data; a null argument leaves its key out while an
        // empty string is still sent. A missing user shows 用户信息有误 and returns before any request.
        String url = context.getString(R.string.car_data_modi_url);
        JSONObject obj = new JSONObject();
        try {
            obj.put("userId", SysModel.USERINFO.getUser().getCustomerId());
            JSONObject dataObj = new JSONObject();
            if (oilPrice != null) {
                dataObj.put("oilPrice", oilPrice);
            }
            if (oilType != null) {
                dataObj.put("oilType", oilType);
            }
            if (registerTime != null) {
                dataObj.put("registerTime", registerTime);
            }
            if (plateNumber != null) {
                dataObj.put("plateNumber", plateNumber);
            }
            obj.put("data", dataObj);
        } catch (Exception e) {
            e.printStackTrace();
            ToastManager.showToastInShort(context, "用户信息有误");
            return;
        }
        NetworkConnectThread tc = new NetworkConnectThread(context);
        tc.onPreprocess(parent, SysConst.CONNECTION_MODIFY_CAR_INFO_REQUEST);
        tc.execute(url, obj.toString(), SysModel.USERINFO.getSessionId());
        if (showProbar) {
            ProgressManager.showProgress(context, "正在修改车辆信息");
        }
    }


    /**
     * Same flag handling as parsrUploadCustomeOil, with its own success and error texts.
     */
    public static boolean parseModifyCarProfile(String result, Context context) {
        boolean resultFlag = false;
        JSONObject jso = null;
        try {
            jso = new JSONObject(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            int flag = jso.getInt("flag");
            if (flag == 0) {
                ToastManager.showToastInLong(context, "修改成功");
                resultFlag = true;
            } else {
                ToastManager.showToastInShort(context, PromptUtil.promptFlag(flag));
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastManager.showToastInLong(context, "修改出错了");
        }
        return resultFlag;
    }

    //修改,个人信息
    public static void modifyUserProfile(Context context, IConnection parent, boolean showProbar, String vehicleId, String customerId, String customerName, String sex) {
        // Null arguments leave their keys out; customerId is always put.
        String url = context.getString(R.string.IntGet_user_porfile_update_url);
        JSONObject obj = new JSONObject();
        try {
            obj.put("customerId", customerId);
            if (customerName != null) {
                obj.put("customerName", customerName);
            }
            if (sex != null) {
                // Only exactly "男" maps to "1"; any other non-null text, including "", maps to
                // "2".
                obj.put("sex", sex.equals("男") ? "1" : "2");
            }
            if (vehicleId != null) {
                obj.put("vehicleId", vehicleId);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastManager.showToastInShort(context, "用户信息有误");
            return;
        }
        NetworkConnectThread tc = new NetworkConnectThread(context);
        tc.onPreprocess(parent, SysConst.CONNECTION_MODIFY_USER_INFO_REQUEST);
        tc.execute(url, obj.toString(), SysModel.USERINFO.getSessionId());
        if (showProbar) {
            ProgressManager.showProgress(context, "正在修改个人信息");
        }
    }

    /**
     * This reply uses the success/errorCode envelope, so it shares parseNetWorkResultFlag with
     * failure toasts on.
     */
    public static boolean parsrModifyUserProfile(String result, Context context) {
        return NetRequestTools.parseNetWorkResultFlag(context, result, true);
    }


    //修改,服务密码
    public static void modifyServicePwdProfile2(Context context, IConnection parent, boolean showProbar, String customerId, String oldServicePwd, String newServicePwd) {
        // The progress dialog opens before sending, and the request goes through
        // executeInternetRequeset, so no session is passed. A build failure shows 用户信息有误 without
        // opening progress.
        String url = context.getString(R.string.IntGetUserServicePwdUpdate_url);
        JSONObject obj = new JSONObject();
        try {
            obj.put("customerId", customerId);
            obj.put("servicePwd", oldServicePwd);
            obj.put("newServicePwd", newServicePwd);
        } catch (Exception e) {
            e.printStackTrace();
            ToastManager.showToastInShort(context, "用户信息有误");
            return;
        }
        if (showProbar) {
            ProgressManager.showProgress(context, "正在修改服务密码");
        }

        executeInternetRequeset(context, parent, SysConst.CONNECTION_MODIFY_SERVICE_PWD_REQUEST, url, obj);
    }

    /**
     * Background-thread version with the same body: progress always opens once the body is built.
     * Returns -1 for an empty customerId or a build error, else 0;
     * CONNECTION_MODIFY_SERVICE_PWD_REQUEST is the type given to BgConnectionThread.
     */
    public static int modifyServicePwdProfile(Context context, IUserSetting parent, String customerId, String oldServicePwd, String newServicePwd) {
        int result = 0;
        if (TextUtils.isEmpty(customerId)) {
            ToastManager.showToastInShort(context, "未获取到用户信息，请求失败");
            result = -1;
        } else {
            String url = context.getString(R.string.IntGetUserServicePwdUpdate_url);
            JSONObject obj = new JSONObject();
            try {
                obj.put("customerId", customerId);
                obj.put("servicePwd", oldServicePwd);
                obj.put("newServicePwd", newServicePwd);
            } catch (Exception e) {
                e.printStackTrace();
                ToastManager.showToastInShort(context, "用户信息有误");
                return -1;
            }
            String content = obj.toString();
            ProgressManager.showProgress(context, "正在修改服务密码");
            BgConnectionThread connectThd = new BgConnectionThread(context, parent, SysConst.CONNECTION_MODIFY_SERVICE_PWD_REQUEST, obj, true, false);
            connectThd.execute(url, content,
                    SysModel.USERINFO.getSessionId());
        }
        return result;
    }


    /**
     * Same envelope check as the other profile parsers, toasting on failure.
     */
    public static boolean parseModifyServicePwdProfile(String result, Context context) {
        return NetRequestTools.parseNetWorkResultFlag(context, result, true);
    }

    //推送开关的设置切换
    public static void modifyNoticeSwitcher(Context context, IConnection parent, boolean showProbar, int type, int isoff) {
        // isoff and type are sent as given, with no boolean mapping as in
        // sendAppPushSwitchCommand; apptype is fixed at 0.
        String url = context.getString(R.string.fsSwitchStateQueryURL);
        JSONObject obj = new JSONObject();
        try {
            obj.put("userId", SysModel.USERINFO.getUser().getCustomerId());
            obj.put("apptype", 0);
            obj.put("type", type);
            obj.put("isoff", isoff);
        } catch (Exception e) {
            e.printStackTrace();
            ToastManager.showToastInShort(context, "用户信息有误");
            return;
        }
        NetworkConnectThread tc = new NetworkConnectThread(context);
        tc.onPreprocess(parent, SysConst.CONNECTION_CHANGE_NOTICE_SWITCHER_REQUEST);
        tc.execute(url, obj.toString(), SysModel.USERINFO.getSessionId());
        if (showProbar) {
            ProgressManager.showProgress(context, "正在设置开关状态");
        }
    }

    /**
     * Reports only through toasts: long for success and for exceptions, short for a non-zero
     * flag's prompt.
     */
    public static void parsrNoticeSwitcher(String result, Context context) {
        int flag;
        JSONObject jso = null;
        try {
            jso = new JSONObject(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            flag = jso.getInt("flag");
            if (flag == 0) {
                ToastManager.showToastInLong(context, "修改成功");
            } else {
                ToastManager.showToastInShort(context, PromptUtil.promptFlag(flag));
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastManager.showToastInLong(context, "修改出错了");
        }
    }

    /**
     * Returns -1 only when the user id cannot be read, 0 otherwise, without waiting for the
     * answer.
     */
    public static int queryUnitType(Context context, IConnection parent, boolean showProbar) {
        int result = 0;
        String url = context.getString(R.string.car_model_query_url);
        JSONObject obj = new JSONObject();
        try {
            obj.put("userId", SysModel.USERINFO.getUser().getCustomerId());
        } catch (Exception e) {
            e.printStackTrace();
            ToastManager.showToastInShort(context, "用户信息有误");
            return -1;
        }
        NetworkConnectThread tc = new NetworkConnectThread(context);
        tc.onPreprocess(parent, SysConst.CONNECTION_QUERY_UNIT_TYPE);
        tc.execute(url, obj.toString(), SysModel.USERINFO.getSessionId());
        if (showProbar) {
            ProgressManager.showProgress(context, "正在获取终端信息");
        }
        return result;
    }

    /**
     * True only when flag is 0 and unitType equals 1. E.g. flag 0 with unitType 2 returns false
     * with no toast, while flag 0 with no unitType throws and shows 查询终端类型失败.
     */
    public static boolean parsrUnitTypeRequest(String result, Context context) {
        boolean success = false;
        int flag;
        JSONObject jso = null;
        try {
            jso = new JSONObject(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            flag = jso.getInt("flag");
            if (flag == 0) {
                int unitType = jso.getInt("unitType");
                if (unitType == 1) {
                    success = true;
                }
            } else {
                ToastManager.showToastInShort(context, PromptUtil.promptFlag(flag));
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastManager.showToastInLong(context, "查询终端类型失败");
        }
        return success;
    }

    /**
     * Sends the service password for checking; a build failure shows 验证服务密码失败 and sends nothing.
     */
    public static void validServicePwd(Context context, IConnection parent, boolean showProbar, String customerId, String servicePwd) {
        String url = context.getString(R.string.InGetValidServicePwdURL);
        JSONObject obj = new JSONObject();
        try {
            obj.put("customerId", customerId);
            obj.put("servicePwd", servicePwd);
        } catch (Exception e) {
            e.printStackTrace();
            ToastManager.showToastInShort(context, "验证服务密码失败");
            return;
        }
        NetworkConnectThread tc = new NetworkConnectThread(context);
        tc.onPreprocess(parent, SysConst.CONNECTION_VALID_SERVICE_PWD);
        tc.execute(url, obj.toString(), SysModel.USERINFO.getSessionId());
        if (showProbar) {
            ProgressManager.showProgress(context, "正在验证服务密码");
        }
    }

    /**
     * Returns the flag itself so callers can branch on the exact code, or -1 when the reply cannot
     * be read; 0 also shows 服务密码正确.
     */
    public static int parseValidServicePwd(String result, Context context) {
        int flag = -1;
        JSONObject jso = null;
        try {
            jso = new JSONObject(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            flag = jso.getInt("flag");
            if (flag == 0) {
                ToastManager.showToastInShort(context, "服务密码正确");
            } else {
                ToastManager.showToastInShort(context, PromptUtil.promptFlag(flag));
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastManager.showToastInLong(context, "查询终端类型失败");
        }
        return flag;
    }

    /**
     * unitNumber comes from the selected vehicle's customer id and the body's unitType is the
     * number 50. params is serialized to text, so the server gets a string field rather than a
     * nested object.
     */
    public static void sendCommandRequeset(Context context, IConnection parent, boolean showProbar, String commandNum, String unitType, JSONObject params) {
        String url = context.getString(R.string.instruct_send_url);
        JSONObject obj = new JSONObject();
        try {
            obj.put("unitNumber", SysModel.getSelectedVehicleBean().getCustomerId());
            obj.put("commandNum", commandNum);
            obj.put("unitType", 50);
            if (params != null) {
                obj.put("params", params.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastManager.showToastInShort(context, "用户信息有误");
            return;
        }
        NetworkConnectThread tc = new NetworkConnectThread(context);
        tc.onPreprocess(parent, SysConst.CONNECTION_INSTRUSTION_SEND);
        tc.execute(url, obj.toString(), SysModel.USERINFO.getSessionId());
        if (showProbar) {
            ProgressManager.showProgress(context, "正在发送指令");
        }
    }

    /**
     * Both outcomes use long toasts; nothing is returned, so callers learn the result only from
     * the toast.
     */
    public static void parseCommanRequest(String result, Context context) {
        int flag;
        JSONObject jso = null;
        try {
            jso = new JSONObject(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            flag = jso.getInt("flag");
            if (flag == 0) {
                ToastManager.showToastInLong(context, "指令发送成功");
            } else {
                ToastManager.showToastInLong(context, PromptUtil.promptFlag(flag));
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastManager.showToastInLong(context, "指令发送出错");
        }
    }

    /**
     * Returns mile, oil, maxSpeed and runTime from data in that order, or null. Each null return
     * is preceded by 获取行程信息出错, so a non-zero flag shows two toasts: its prompt text, then the
     * generic error.
     */
    public static double[] parseMillegeInfo(String result, Context context) {
        int flag;
        JSONObject jso = null;
        try {
            jso = new JSONObject(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            flag = jso.getInt("flag");
            if (flag == 0) {
                JSONObject dataObj = jso.getJSONObject("data");
                double dayMillege = dataObj.getDouble("mile");
                double dayOil = dataObj.getDouble("oil");
                double dayTopSpeed = dataObj.getDouble("maxSpeed");
                double runTime = dataObj.getDouble("runTime");
                return new double[]{dayMillege, dayOil, dayTopSpeed, runTime};
            } else {
                ToastManager.showToastInLong(context, PromptUtil.promptFlag(flag));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        ToastManager.showToastInLong(context, "获取行程信息出错");
        return null;
    }

    /**
     * The key is "Month" with a capital M. A build failure is only logged and the request is still
     * sent, through executeInternetRequeset without a session.
     */
    public static void queryMonthStaticInfo(Context context, IConnection parent, boolean showProbar, String callLetter, String month) {
        String url = context.getString(R.string.IntGetMonthStaticURL);
        JSONObject contentJso = new JSONObject();
        try {
            contentJso.put("callLetter", callLetter);
            contentJso.put("Month", month);
        } catch (Exception e) {
            e.printStackTrace();
        }
        executeInternetRequeset(context, parent, SysConst.CONNECTION_MONTH_STATIC_INFO_QUERY, url, contentJso);
        if (showProbar) {
            ProgressManager.showProgress(context, "正在查询...");
        }
    }

    /**
     * requestType is supplied by the caller, so this one sender can serve several callbacks.
     */
    public static void getCompreInfo(Context context, IConnection parent, boolean showProbar, int requestType) {
        String url = context.getString(R.string.compreInfo_url);
        JSONObject obj = new JSONObject();
        try {
            obj.put("unitNumber", SysModel.getSelectedVehicleBean().getCustomerId());
        } catch (Exception e) {
            e.printStackTrace();
            ToastManager.showToastInShort(context, "用户信息有误");
            return;
        }
        NetworkConnectThread tc = new NetworkConnectThread(context);
        tc.onPreprocess(parent, requestType);
        tc.execute(url, obj.toString(), SysModel.USERINFO.getSessionId());
        if (showProbar) {
            ProgressManager.showProgress(context, "正在查询...");
        }
    }

    /**
     * Six values in the fixed order aveSpeed, idilTime, engineMaxSpeed, maxSpeed, engineAveSpeed,
     * instantMaxSpeed, each passed through CommonTool.formateDouble; one missing field fails the
     * whole parse. As in parseMillegeInfo, a non-zero flag toasts twice.
     */
    public static double[] parseCompreInfo(String result, Context context) {
        int flag;
        JSONObject jso = null;
        try {
            jso = new JSONObject(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            flag = jso.getInt("flag");
            if (flag == 0) {
                JSONObject dataObj = jso.getJSONObject("data");
                double aveSpeed = dataObj.getDouble("aveSpeed");
                double idilTime = dataObj.getDouble("idilTime");
                double engineMaxSpeed = dataObj.getDouble("engineMaxSpeed");
                double maxSpeed = dataObj.getDouble("maxSpeed");
                double engineAveSpeed = dataObj.getDouble("engineAveSpeed");
                double instantMaxSpeed = dataObj.getDouble("instantMaxSpeed");
                return new double[]{CommonTool.formateDouble(aveSpeed), CommonTool.formateDouble(idilTime), CommonTool.formateDouble(engineMaxSpeed), CommonTool.formateDouble(maxSpeed), CommonTool.formateDouble(engineAveSpeed), CommonTool.formateDouble(instantMaxSpeed)};
            } else {
                ToastManager.showToastInLong(context, PromptUtil.promptFlag(flag));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        ToastManager.showToastInLong(context, "获取行程信息出错");
        return null;
    }

    /**
     * Direct call that returns the reply string, or null when the customer id cannot be read.
     * callLetter is added only when SysModel.isNewModelCar is false.
     */
    public static String queryContactAmount(Context context, String callLetter) {
        String url = context.getString(R.string.IntGetContactCountURL);
        JSONObject obj = new JSONObject();
        try {
            obj.put("customerId", SysModel.getSelectedVehicleBean().getCustomerId());
        } catch (Exception e) {
            e.printStackTrace();
            ProgressManager.closeProgress();
            return null;
        }
        if (!SysModel.isNewModelCar) {
            try {
                obj.put("callLetter", callLetter);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        String content = obj.toString();
        return Connect.getFromCipherConnectionSession(url, content, SysModel.USERINFO.getSessionId());
    }

    /**
     * Returns -1 only when the body cannot be built; the request goes through
     * executeInternetRequeset, so it carries no session.
     */
    public static int queryCustomerInfo(Context context, IConnection parent, String customerId) {
        String url = context.getString(R.string.IntGetCustmerInfo);
        JSONObject obj = new JSONObject();
        try {
            obj.put("customerId", customerId);
        } catch (Exception e) {
            e.printStackTrace();
            ProgressManager.closeProgress();
            return -1;
        }

        executeInternetRequeset(context, parent, SysConst.CONNECTION_USER_INFO_QUERY, url, obj);
        return 0;
    }

    public static void parseCustomerInfo(String result, Context context) {
        // showErrorMsg is true, so a failed reply shows the errorCode toast; a null result skips
        // the field reads.
        JSONObject resultObj = NetRequestTools.parseNetWorkResultInfo(context, result, true);
        if (resultObj != null) {
            try {
                resultObj.getString("customerId");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                resultObj.getString("customerName");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                resultObj.getString("sex");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                resultObj.getString("vehicleId");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                resultObj.getString("drIssuedate");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                resultObj.getString("drClass");
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * 车辆信息请求
     */
    public static void queryVehicleInfo(Context context, IConnection targetIconnect, String vehicleId) {
        // A build failure is only logged, and the request is still sent with whatever the body
        // holds.
        String url = context.getString(R.string.IntGetVehicleInfoURL);
        JSONObject contentJso = new JSONObject();
        try {
            contentJso.put("vehicleId", vehicleId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        executeInternetRequeset(context, targetIconnect, SysConst.CONNECTION_VEHICLE_INFO_QUERY, url, contentJso);
    }

    /**
     * Maps datas onto a VehicleBean with renamed keys: brand→carBrandId, model→carTypeId,
     * plateNo→plateNumber, price→oilPrice, oilGrade→oilType, registerDate→registerTime. Returns
     * null only when the envelope fails, with no toast; otherwise a bean whose missing fields keep
     * their defaults.
     */
    public static VehicleBean parseVehicleInfo(Context context, String result) {
        VehicleBean bean = null;
        JSONObject dataObj = NetRequestTools.parseNetWorkResultInfo(context, result, false);
        if (dataObj != null) {
            bean = new VehicleBean();

            try {
                bean.setVehicleId(dataObj.getString("vehicleId"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                bean.setCarBrandId(dataObj.getString("brand"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                bean.setCarBrandName(dataObj.getString("brandName"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                bean.setCarTypeId(dataObj.getString("model"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                bean.setCarTypeName(dataObj.getString("modelName"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                bean.setSeries(dataObj.getString("series"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                bean.setSeriesName(dataObj.getString("seriesName"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                bean.setEngineNo(dataObj.getString("engineNo"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                bean.setModelImage(dataObj.getString("modelImage"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                bean.setPlateNumber(dataObj.getString("plateNo"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                bean.setUnitNumber(dataObj.getString("unitNumber"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                bean.setVin(dataObj.getString("vin"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // price and displacement arrive as strings parsed with Float.parseFloat, e.g.
                // "1.6" becomes 1.6f; a missing or non-numeric value leaves the field unset.
                bean.setOilPrice(Float.parseFloat(dataObj.getString("price")));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                bean.setOilType(dataObj.getString("oilGrade"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                bean.setRegisterTime(dataObj.getString("registerDate"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                bean.setDisplacement(Float.parseFloat(dataObj.getString("displacement")));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                bean.setUnitType(dataObj.getString("unitType"));
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return bean;
    }


    /**
     * 车辆列表请求
     */
    public static void queryVehicleList(Context context, IConnection targetIconnect, String customerId) {
        // Sends customerId through executeInternetRequeset; the reply is an envelope whose datas
        // is an array.
        String url = context.getString(R.string.IntGetVehicleListURL);
        JSONObject contentJso = new JSONObject();
        try {
            contentJso.put("customerId", customerId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        executeInternetRequeset(context, targetIconnect, SysConst.CONNECTION_VEHICLE_LIST_QUERY, url, contentJso);
    }

    /**
     * Returns null when the envelope fails (no toast) or when no entry is added, never an empty
     * list. A non-object entry is skipped by the outer catch; inside an entry every field is
     * optional, and price uses getDouble, which also accepts a numeric string such as "6.5".
     */
    public static ArrayList<VehicleListItemBean> parseVehicleList(String result, Context context) {
        ArrayList<VehicleListItemBean> list = null;
        JSONArray dataObj = NetRequestTools.parseNetWorkResultInfoBackJsonArray(context, result, false);
        if (dataObj != null) {
            int length = dataObj.length();
            JSONObject carObj = null;
            list = new ArrayList<VehicleListItemBean>();
            for (int i = 0; i < length; i++) {
                try {
                    carObj = dataObj.getJSONObject(i);
                    VehicleListItemBean vehicleBean = new VehicleListItemBean();
                    try {
                        vehicleBean.setCustomerId(carObj.getString("customerId"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        vehicleBean.setCallLetter(carObj.getString("callLetter"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        vehicleBean.setPlateNo(carObj.getString("plateNo"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        vehicleBean.setVehicleId(carObj.getString("vehicleId"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        vehicleBean.setProductCode(carObj.getString("productCode"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        vehicleBean.setBrand(carObj.getString("brand"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        vehicleBean.setBrandName(carObj.getString("brandName"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        vehicleBean.setSeries(carObj.getString("series"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        vehicleBean.setSeriesName(carObj.getString("seriesName"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        vehicleBean.setModel(carObj.getString("model"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        vehicleBean.setModelName(carObj.getString("modelName"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        vehicleBean.setRegisterDate(carObj.getString("registerDate"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        vehicleBean.setOilGrade(carObj.getString("oilGrade"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        vehicleBean.setPrice(carObj.getDouble("price"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        vehicleBean.setOilVolume(carObj.getString("oilVolume"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    list.add(vehicleBean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (list.isEmpty()) {
                list = null;
            }
        }
        return list;
    }

    /**
     * Refuses with a toast when price, oilGrade and registerDate are all empty; that check runs
     * first, so its message wins when the ids are missing too. Only non-empty fields are sent,
     * progress opens before the hand-off, and true means only that the request went out.
     */
    public static boolean uploadVehicleInfo(Context context, IConnection targetIconnect, String vehicleId, String customerId, String price, String oilGrade, String registerDate) {
        boolean success = false;
        String url = context.getString(R.string.IntGetVehicleEditURL);
        JSONObject contentJso = new JSONObject();
        if (TextUtils.isEmpty(price) && TextUtils.isEmpty(oilGrade) && TextUtils.isEmpty(registerDate)) {
            ToastManager.showToastInShort(context, "未获取到需要修改的项，请求已取消");
        } else if (TextUtils.isEmpty(vehicleId) || TextUtils.isEmpty(customerId)) {
            ToastManager.showToastInShort(context, "用户信息错误，请求失败");
        } else {
            try {
                contentJso.put("vehicleId", vehicleId);
                contentJso.put("customerId", customerId);
            } catch (Exception e) {
                ToastManager.showToastInShort(context, "用户信息错误，请求失败");
                e.printStackTrace();
                return success;
            }
            if (!TextUtils.isEmpty(price)) {
                try {
                    contentJso.put("price", price);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (!TextUtils.isEmpty(oilGrade)) {
                try {
                    contentJso.put("oilGrade", oilGrade);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (!TextUtils.isEmpty(registerDate)) {
                try {
                    contentJso.put("registerDate", registerDate);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            ProgressManager.showProgress(context, "正在修改");
            executeInternetRequeset(context, targetIconnect, SysConst.CONNECTION_VEHICLE_EDIT_QUERY, url, contentJso);
            success = true;
        }
        return success;
    }

    /**
     * Vehicle-edit reply uses the success envelope; failures toast.
     */
    public static boolean parseVehicleEdt(String result, Context context) {
        return NetRequestTools.parseNetWorkResultFlag(context, result, true);
    }


    /**
     * 向服务器获取最新油价信息
     */
    public static void queryFuelToday(Context context, IConnection targetIconnect, String vehicleId) {
        // Shares the URL resource with queryFuelCustome but sends only vehicleId, tagged with the
        // literal type 36.
        String url = context.getString(R.string.IntGetFuelCustomePriceURL);
        JSONObject contentJso = new JSONObject();
        try {
            contentJso.put("vehicleId", vehicleId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        executeInternetRequeset(context, targetIconnect, 36, url, contentJso);
    }

    /**
     * 向服务器获取对应省份油价信息
     */
    public static void queryFuelProvince(Context context, IConnection targetIconnect, String province, boolean showProbar) {
        // Removes every 省 and then every 市 before sending, e.g. "广东省" becomes "广东" and "北京市"
        // becomes "北京". A null province sends nothing and opens no progress.
        String url = context.getString(R.string.IntGetFuelProvincePriceURL);
        JSONObject contentJso = new JSONObject();
        if (province != null) {
            if (province.contains("省")) {
                province = province.replace("省", "");
            }

            String s;
            if (province.contains("市")) {
                s = province.replace("市", "");
            } else {
                s = province;
            }
            try {
                contentJso.put("province", s);
            } catch (Exception e) {
                e.printStackTrace();
            }
            executeInternetRequeset(context, targetIconnect, SysConst.CONNECTION_FUEL_PRIVINCE_QUERY, url, contentJso);
            if (showProbar) {
                ProgressManager.showProgress(context, "正在查询油价信息");
            }
        }
    }

    /**
     * 解析对应省份油价信息
     */
    public static float[] parsrProvinceOilPriceResult(String oilData, Context context) {
        // Closes progress first, whatever the reply. Reads price90, price93, price97 and price0
        // from datas of the success envelope, with a toast on failure; each missing or non-numeric
        // price becomes 0 instead of failing the whole result, unlike parsrProvinceOilData2.
        ProgressManager.closeProgress();
        float[] result = null;
        JSONObject resultInfo = parseNetWorkResultInfo(context, oilData, true);
        if (resultInfo != null) {
            float price90 = 0;
            try {
                price90 = Float.parseFloat(resultInfo.getString("price90"));
            } catch (Exception e) {
                e.printStackTrace();
            }

            float price93 = 0;
            try {
                price93 = Float.parseFloat(resultInfo.getString("price93"));
            } catch (Exception e) {
                e.printStackTrace();
            }

            float price97 = 0;
            try {
                price97 = Float.parseFloat(resultInfo.getString("price97"));
            } catch (Exception e) {
                e.printStackTrace();
            }

            float price0 = 0;
            try {
                price0 = Float.parseFloat(resultInfo.getString("price0"));
            } catch (Exception e) {
                e.printStackTrace();
            }

            result = new float[]{price90, price93, price97, price0};
        }

        return result;

    }


    /**
     * 向服务器获取用户自定义油价信息
     */
    public static void queryFuelCustome(Context context, IConnection targetIconnect, String vehicleId, String customerId, boolean showProbar) {
        // Sends vehicleId and customerId; progress opens after the hand-off, only when showProbar
        // is true.
        String url = context.getString(R.string.IntGetFuelCustomePriceURL);
        JSONObject contentJso = new JSONObject();
        try {
            contentJso.put("vehicleId", vehicleId);
            contentJso.put("customerId", customerId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        executeInternetRequeset(context, targetIconnect, SysConst.CONNECTION_FUEL_CUSTOME_QUERY, url, contentJso);
        if (showProbar) {
            ProgressManager.showProgress(context, "正在查询油价信息");
        }
    }

    /**
     * 向服务器获取驾驶评分
     */
    public static void queryScoreInfo(Context context, IConnection targetIconnect, String vehicleId) {
        // Sends vehicleId through executeInternetRequeset tagged CONNECTION_SCORE_QUERY.
        String url = context.getString(R.string.IntGetScoreURL);
        JSONObject contentJso = new JSONObject();
        try {
            contentJso.put("vehicleId", vehicleId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        executeInternetRequeset(context, targetIconnect, SysConst.CONNECTION_SCORE_QUERY, url, contentJso);
    }

    /**
     * Returns only the envelope's success flag, toasting on failure.
     */
    public static boolean parseScoreInfo(String result, Context context) {
        return NetRequestTools.parseNetWorkResultFlag(context, result, true);
    }

    /**
     * 向服务器获取保养信息
     */
    public static void queryMaintainInfo(Context context, IConnection targetIconnect, String vehicleId, int totalMillege) {
        // totalMillege is written as a number under the key totalMileage.
        String url = context.getString(R.string.IntGetMaintainURL);
        JSONObject contentJso = new JSONObject();
        try {
            contentJso.put("vehicleId", vehicleId);
            contentJso.put("totalMileage", totalMillege);
        } catch (Exception e) {
            e.printStackTrace();
        }
        executeInternetRequeset(context, targetIconnect, SysConst.CONNECTION_MAINTAIN_QUERY, url, contentJso);
    }

    public static void parseMaintainInfo(String result, Context context) {
        // When the envelope fails, resultObj is null and the first getter throws into the catch,
        // so a failed reply only produces the toast.
        JSONObject resultObj = NetRequestTools.parseNetWorkResultInfo(context, result, true);
        try {
            resultObj.getString("vehicleId");
            resultObj.getInt("totalMileage");
            resultObj.getInt("maintainTime");
            resultObj.getInt("maintainMileage");
            resultObj.getInt("notice");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Direct call: notice is "1" when ifOpen is true and "0" otherwise, sent with a null session.
     * Returns the reply string, or null if the call throws.
     */
    public static String pushMaintainSwitch(Context context, String vehicleId, boolean ifOpen) {
        String result = null;
        String url = context.getString(R.string.IntGetMaintainSwtichURL);
        JSONObject contentJso = new JSONObject();
        try {
            contentJso.put("vehicleId", vehicleId);
            contentJso.put("notice", ifOpen ? "1" : "0");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            result = Connect.getFromCipherConnectionSession(url, contentJso.toString(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static void parseMaintainSwitch(String result, Context context) {
        // Discards the boolean; the effect is the failure toast.
        NetRequestTools.parseNetWorkResultFlag(context, result, true);
    }


    /**
     * modleId goes out under the key model, and the BG_CONNECTION_TYPE_GET_MAINTAN_RULE code tags
     * a NetworkConnectThread via executeInternetRequeset.
     */
    public static void queryMaintainRules(Context context, IConnection targetIconnect, String modleId) {
        String url = context.getString(R.string.IntGetMaintainRulesURL);
        JSONObject contentJso = new JSONObject();
        try {
            contentJso.put("model", modleId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        executeInternetRequeset(context, targetIconnect, SysConst.BG_CONNECTION_TYPE_GET_MAINTAN_RULE, url, contentJso);
    }

    public static void parseMaintainRule(String result, Context context) {
        // Only the failure toast is visible to callers, since nothing is returned.
        NetRequestTools.parseNetWorkResultInfo(context, result, true);
	}

	/**
	 * modleId is sent under the key vehicldId, tagged with the literal type 41.
	 */
	public static void queryTrackInfo(Context context, IConnection targetIconnect, String modleId) {
		String url = context.getString(R.string.IntGetTrackURL);
		JSONObject contentJso = new JSONObject();
		try {
			contentJso.put("vehicldId", modleId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		executeInternetRequeset(context, targetIconnect, 41, url, contentJso);
	}

	public static void parseTraceInfo(String result, Context context) {
		// Only the failure toast is visible to callers, since nothing is returned.
		NetRequestTools.parseNetWorkResultInfo(context, result, true);
	}

    /**
     * 发送获取到最后的车辆位置信息
     */
    public static int iceLastGpsQueryNeedRefresh(Context context, IConnection targetIconnect, String callLetter) {
        // Returns -1 without sending when SysModel.USERINFO is null or the body cannot be built,
        // else 0. The body adds refresh:"refresh", as in sendGetVehicleInfoCommandNeedRefresh.
        int result = -1;
        if (SysModel.USERINFO != null) {
            String url = context.getString(R.string.ICELastGpsURL);
            JSONObject obj = new JSONObject();
            try {
                obj.put("unitNumber", callLetter);
                obj.put("refresh", "refresh");
            } catch (Exception e) {
                ProgressManager.closeProgress();
                return result;
            }
            executeInternetRequeset(context, targetIconnect, SysConst.ICE_LAST_GPS, url, obj);
            result = 0;
        }
        return result;
    }

    /**
     * 服务密码验证
     */
    public static void iceVerifyServicePwd(Context context, IConnection targetIconnect, String callLetter, String servicePwd) {
        // Sends callLetter as unitNumber together with the service password, tagged
        // ICE_VERIFY_SERVICE_PWD.
        String url = context.getString(R.string.ICEServicePwdVerifyURL);
        JSONObject contentJso = new JSONObject();
        try {
            contentJso.put("unitNumber", callLetter);
            contentJso.put("servicePwd", servicePwd);
        } catch (Exception e) {
            e.printStackTrace();
        }
        executeInternetRequeset(context, targetIconnect, SysConst.ICE_VERIFY_SERVICE_PWD, url, contentJso);
    }

    /**
     * 发送指令
     */
    public static void iceSendCommand(Context context, IConnection targetIconnect, String callLetter, String commandNum, String unitType, String params) {
        // unitType and params come from the caller here, and params is sent as the given text; a
        // null params leaves the key out.
        String url = context.getString(R.string.ICECommandSendURL);
        JSONObject contentJso = new JSONObject();
        try {
            contentJso.put("unitNumber", callLetter);
            contentJso.put("commandNum", commandNum);
            contentJso.put("unitType", unitType);
            if (params != null) {
                contentJso.put("params", params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        executeInternetRequeset(context, targetIconnect, SysConst.ICE_SEND_COMMAND, url, contentJso);
    }

    /**
     * 获取用户信息
     */
    public static void iceUserInfoQuery(Context context, IConnection targetIconnect, String customerId, String vehicleId) {
        // Both ids are put as given; a null one drops its key, since put with null removes it.
        String url = context.getString(R.string.ICEGetUserInfoURL);
        JSONObject contentJso = new JSONObject();
        try {
            contentJso.put("customerId", customerId);
            contentJso.put("vehicleId", vehicleId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        executeInternetRequeset(context, targetIconnect, SysConst.ICE_QUERY_USER_INFO, url, contentJso);
    }

    /**
     * 个人信息修改
     */
    public static void iceUserInfoModify(Context context, IConnection targetIconnect, boolean showProbar, String customerId, String customerName, String vehicleId, String drIssuedate, String drClass, int sex) {
        // Every field is put even when null, and a null value removes its key, so only the present
        // fields are sent; sex goes as a number. Progress opens after the hand-off.
        String url = context.getString(R.string.ICEIModifyUserInfoURL);
        JSONObject contentJso = new JSONObject();
        try {
            contentJso.put("customerId", customerId);
            contentJso.put("customerName", customerName);
            contentJso.put("sex", sex);
            contentJso.put("vehicleId", vehicleId);
            contentJso.put("drIssuedate", drIssuedate);
            contentJso.put("drClass", drClass);
        } catch (Exception e) {
            e.printStackTrace();
        }
        executeInternetRequeset(context, targetIconnect, SysConst.ICE_MODIFY_USER_INFO, url, contentJso);
        if (showProbar) {
            ProgressManager.showProgress(context, "正在修改个人信息");
        }
    }

    /**
     * 密码修改
     */
    public static void icePwdModify(Context context, IConnection targetIconnect, String opid, String oldPassword, String userPassword) {
        // Sends opid with old and new passwords through executeInternetRequeset, so no session is
        // passed.
        String url = context.getString(R.string.ICEIModifyPwdURL);
        JSONObject contentJso = new JSONObject();
        try {
            contentJso.put("opid", opid);
            contentJso.put("oldPassword", oldPassword);
            contentJso.put("userPassword", userPassword);
        } catch (Exception e) {
            e.printStackTrace();
        }
        executeInternetRequeset(context, targetIconnect, SysConst.ICE_MODIFY_PWD, url, contentJso);
    }

    /**
     * 获取用户车辆列表（ICE链接）
     */
    public static void iceGetVehicleList(Context context, IConnection targetIconnect, String customerId) {
        // Sends customerId tagged ICE_GET_VEHICLE_LIST.
        String url = context.getString(R.string.ICECarlistURL);
        JSONObject contentJso = new JSONObject();
        try {
            contentJso.put("customerId", customerId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        executeInternetRequeset(context, targetIconnect, SysConst.ICE_GET_VEHICLE_LIST, url, contentJso);
    }

    /**
     * Sends callLetter tagged ICE_IS_MEMBER.
     */
    public static void iceIsMember(Context context, IConnection targetIconnect, String callLetter) {
        String url = context.getString(R.string.ICEIsMemberURL);
        JSONObject contentJso = new JSONObject();
        try {
            contentJso.put("callLetter", callLetter);
        } catch (Exception e) {
            e.printStackTrace();
        }
        executeInternetRequeset(context, targetIconnect, SysConst.ICE_IS_MEMBER, url, contentJso);
    }
}
