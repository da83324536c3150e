/*
 * Shows the personal settings screen and routes each entry's click to an activity, a service, a
 * dialog or the feedback popup. onCreate calls initSettinView, which hides some entries (the car
 * profile depending on SysModel.isDaPingTai) and registers the activity as click listener, so
 * onClick dispatches by view id. Feedback flows from the popup's send button through
 * FeedSendClikListener to uploadFeedBack, which filters the text, builds a JSON body and starts a
 * NetworkConnectThread with this activity as IConnection. The thread's answer returns in
 * commonConectResult, which closes the progress spinner and shows the outcome. Logging out resets
 * SysModel and returns to MainActivity.
 */
package com.sg.garrobex.activity.subActivity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sg.garrobex.R;
import com.sg.garrobex.activity.BaseActivity;
import com.sg.garrobex.activity.MainActivity;
import com.sg.garrobex.appengine.NetworkConnectThread;
import com.sg.garrobex.appengine.SysApp;
import com.sg.garrobex.appengine.sys.SysConst;
import com.sg.garrobex.appengine.sys.SysModel;
import com.sg.garrobex.bean.Car;
import com.sg.garrobex.bgservice.NewVersionUpdateService;
import com.sg.garrobex.inf.IConnection;
import com.sg.garrobex.tools.ActivityAnimator;
import com.sg.garrobex.tools.CommonTool;
import com.sg.garrobex.tools.NetRequestTools;
import com.sg.garrobex.tools.SysInfoTool;
import com.sg.garrobex.view.ProgressManager;
import com.sg.garrobex.view.ToastManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人设置Acitvity
 * 
 */
public class SettingActivity extends BaseActivity implements IConnection, View.OnClickListener {

    /** 显示提示框 */
    private final int SHOW_TOASTTEXT = 10002;
    /** 显示滚动条 */
    private final int SHOW_PROGRESS_BAR = -10001;
    /** 隐藏滚动条 */
    private final int HIDE_PROGRESS_BAR = -10002;
    /**
     * The feedback popup currently on screen; assigned by showFeedBackWindow and set back to null
     * by the popup's back button.
     */
    PopupWindow feedPopWindow;
    /**
     * Maps message codes to UI actions on the main thread: the two negative codes close or open
     * the progress dialog, and SHOW_TOASTTEXT shows a fixed failure toast.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HIDE_PROGRESS_BAR:
                    ProgressManager.closeProgress();
                    break;
                case SHOW_PROGRESS_BAR:
                    // msg.obj may carry the progress text; if it is not a String the cast fails,
                    // the exception is printed and message stays null.
                    String message = null;
                    try {
                        message = (String) msg.obj;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // A null or empty text falls back to the default processing label, so the
                    // progress dialog never shows a blank message.
                    if (TextUtils.isEmpty(message)) {
                        message = "正在处理...";
                    }
                    ProgressManager.showProgress(SettingActivity.this, message);
                    break;
                /** 显示提示框 */
                case SHOW_TOASTTEXT:
                    ToastManager.showToastInLong(SysApp.sysApp.getApplicationContext(),
                            "设置未成功,请稍后重试。");
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_tab_setting_layout);
        initSettinView();
    }

    /**
     * 初始化设置页
     */
    public void initSettinView() {
        // The car profile entry is only reachable when SysModel.isDaPingTai is true; otherwise it
        // is removed from the layout.
        if (!SysModel.isDaPingTai) {
            this.findViewById(R.id.setting_car_profile).setVisibility(View.GONE);
        } else {
            findViewById(R.id.setting_car_profile).setOnClickListener(this);
        }
        findViewById(R.id.setting_person).setOnClickListener(this);
        findViewById(R.id.title_back_butn).setOnClickListener(this);
        findViewById(R.id.title_right_img_butn).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.title_center_tv)).setText("个人设置");
        findViewById(R.id.setting_notice_zone).setOnClickListener(this);
        // The notice entry gets a listener but is hidden right after, so it stays hidden whatever
        // isDaPingTai is.
        findViewById(R.id.setting_notice_zone).setVisibility(View.GONE);
        if (!SysModel.isDaPingTai) {
            findViewById(R.id.setting_notice_zone).setVisibility(View.GONE);
        }
        findViewById(R.id.setting_privacy).setOnClickListener(this);

        findViewById(R.id.setting_offline_map_manager).setOnClickListener(this);
        findViewById(R.id.setting_feed_back).setOnClickListener(this);
        findViewById(R.id.setting_check_update).setOnClickListener(this);
        findViewById(R.id.setting_update_desc).setOnClickListener(this);
        findViewById(R.id.setting_contact).setOnClickListener(this);

        findViewById(R.id.log_off).setOnClickListener(this);

        // 流量统计入口隐藏
        View staticView = findViewById(R.id.setting_traffic_statistics);
        staticView.setVisibility(View.GONE);
    }

    /** 初始化App引导的显示 */
    private void initIndicatorView() {
        // Reads the per-version guide flags, defaulting to true when never saved; the keys match
        // the one written by saveTopClick.
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        // 获取本地存储
        boolean isFirstOpenBottom = sp.getBoolean("bottom_click" + SysInfoTool.getVerCode(this),
                true);
        boolean isFirstOpenTop = sp.getBoolean("top_click" + SysInfoTool.getVerCode(this), true);
    }

    /**
     * <p>
     * 方法说明:带动画跳转页面
     * </p>
     * 
     * @param i
     */
    public void startActivityWithAnim(Intent i) {
        // The stack animation is applied after startActivity so it overrides the transition of the
        // activity just launched.
        startActivity(i);
        ActivityAnimator aa = new ActivityAnimator();
        aa.stackAnimation(this);
    }

    /**
     * 记录设置已经点过踪迹信息
     * 
     * @param click
     */
    private void saveTopClick(boolean click) {
        // The key ends with the app's version code, so each new version starts with an unsaved
        // flag and reads the default again.
        saveClickState("top_click" + SysInfoTool.getVerCode(this), click);
    }

    private void saveClickState(String buttonName, boolean click) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor edit = sp.edit();
        edit.putBoolean(buttonName, click);
        // commit writes synchronously on the calling thread, so the value is stored when this
        // method returns.
        edit.commit();
    }

    /**
     * 显示关于窗口
     */
    public void showInfoDialog() {
        String title = "智行助手";
        // The version name comes from SysInfoTool at the time the dialog opens.
        String message = "版本:" + SysInfoTool.getVerName(this) + ".\n智行助手,关注您的爱车\n祝您使用愉快。";
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        android.app.AlertDialog ad = builder.create();
        // Touching outside the dialog dismisses it as well as the confirm button.
        ad.setCanceledOnTouchOutside(true);
        ad.show();

    }

    /**
     * Of the IConnection callbacks, this activity acts only on the two-argument
     * commonConectResult; the others do nothing and return 0.
     */
    @Override
    public int loginResultArrive(String rspDesc, Object request) {
        return 0;
    }

    @Override
    public int commonConectResult(String rspDesc) {
        return 0;
    }

    @Override
    public void commonConectResult(String rspDesc, int type) {
        // The spinner opened by uploadFeedBack is closed first, for every request type, before the
        // result is handled.
        ProgressManager.closeProgress();
        switch (type) {
            case SysConst.CONNECTION_FEED_BACK_REQUEST:// 客户反馈
                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
                builder.setTitle("提交结果");
                String msg;
                // The response text is checked by NetRequestTools; its boolean result alone picks
                // the success or failure message.
                if (NetRequestTools.parseNetWorkResultFlag(this, rspDesc, true)) {
                    msg = "意见提交成功，感谢您的反馈！";
                } else {
                    msg = "很抱歉，意见提交失败，您可尝试重新提交！";
                }
                builder.setMessage(msg);
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
                break;

            default:
                break;
        }

    }

    @Override
    public int thirdpartyConectResult(String rspDesc) {
        return 0;
    }

    @Override
    public int containFileUploadConectResult(String rspDesc) {
        return 0;
    }

    @Override
    public int getCarHistroyResultArrive(String rspDesc, int histroyType) {
        return 0;
    }

    @Override
    public int sendCarCommadeResultArrive(String rspDesc) {
        return 0;
    }

    @Override
    public int getCarHistroyStepResultArrive(String rspDesc, Car car) {
        return 0;
    }

    @Override
    public void onClick(View v) {
        Intent i;
        // Each case is keyed by a view id registered in initSettinView; ids without a listener
        // never reach here.
        switch (v.getId()) {
            case R.id.title_back_butn:
                finish();
                break;
            case R.id.setting_offline_map_manager:
                // The offline map screen opens only if CommonTool reports an SD card; otherwise a
                // long toast explains why nothing opens.
                if (CommonTool.ExistSDCard()) {
                    Intent int2 = new Intent(v.getContext(), OfflineManagerActivity.class);
                    startActivityWithAnim(int2);
                } else {
                    ToastManager.showToastInLong(this.getApplicationContext(), "没有检测到SD卡目录,无法使用离线地图");
                }
                break;
            case R.id.setting_car_profile:
                Intent intent = new Intent(v.getContext(), SettingCarInfoAct.class);
                startActivity(intent);
                break;
            case R.id.setting_person:
                Intent intent2 = new Intent(v.getContext(), SettingPersonInfoAct.class);
                startActivity(intent2);
                break;
            case R.id.setting_privacy:
                i = new Intent(v.getContext(), PwdModifyActivity.class);
                startActivityWithAnim(i);
                break;
            case R.id.setting_contact:
                Intent intent3 = new Intent(this, ContactManagerActivity.class);
                startActivity(intent3);
                break;
            case R.id.setting_notice_zone:
                i = new Intent(v.getContext(), SettingNotiAct.class);
                startActivityWithAnim(i);
                break;
            // 流量上传界面
            case R.id.setting_traffic_statistics:
                Intent int5 = new Intent(v.getContext(), SettingTrafficStaticActivity.class);
                startActivity(int5);
                break;
            case R.id.setting_check_update:
                i = new Intent();
                i.setClass(this, NewVersionUpdateService.class);
                // The isManual extra tells NewVersionUpdateService the check was requested by the
                // user from this screen.
                i.putExtra("isManual", true);
                startService(i);
                break;
            case R.id.setting_update_desc:
                android.app.AlertDialog.Builder builder1 = new android.app.AlertDialog.Builder(this);
                builder1.setTitle("更新说明");
                // Combines the current version name with the update_info string resource.
                builder1.setMessage("当前版本:" + SysInfoTool.getVerName(this) + "\n"
                        + getString(R.string.update_info));
                builder1.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
                builder1.create().show();
                break;
            case R.id.setting_feed_back:
                showFeedBackWindow();
                break;
            case R.id.log_off:
                // Logging out is two-step: CommonTool shows a confirm dialog, and only its
                // positive button runs the reset below.
                DialogInterface.OnClickListener positvClickListener = new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // SysModel is re-initialised before MainActivity starts, so the next
                        // screen sees the reset state.
                        SysModel.initSysInfo();
                        Intent t = new Intent();
                        t.setClass(SettingActivity.this, MainActivity.class);
                        // The finish extra is passed to MainActivity, and this activity then
                        // finishes itself.
                        t.putExtra("finish", true);
                        startActivity(t);
                        finish();
                        System.gc();
                    }
                };
                DialogInterface.OnClickListener negtiveClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                };
                CommonTool.showAlertDialog(this, "提示", "您是否要退出当前账户？", "确定", positvClickListener, "取消",
                        negtiveClickListener);
                break;
            default:
                break;
        }
    }

    private void showFeedBackWindow() {
        LayoutInflater mLayoutInflater = LayoutInflater.from(this);
        // Inflated with a null parent, so the popup root's layout parameters come from the
        // PopupWindow created below.
        View paramchoosepopwindow = mLayoutInflater.inflate(R.layout.setting_feed_layout, (ViewGroup) null);

        /** 返回按钮 */
        View backButn = paramchoosepopwindow.findViewById(R.id.title_back_butn);
        backButn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Dismisses the popup and clears the field; each send-screen opening builds a
                // fresh window.
                feedPopWindow.dismiss();
                feedPopWindow = null;
            }
        });
        /** 设置标题 */
        TextView titleTv = ((TextView) paramchoosepopwindow.findViewById(R.id.title_center_tv));
        titleTv.setText("意见反馈");
        /** 设置按钮 */
        View settingButn = paramchoosepopwindow.findViewById(R.id.title_right_img_butn);
        settingButn.setVisibility(View.GONE);

        // The edit text is passed to the send listener, which reads its current content only when
        // send is pressed.
        EditText feedEdt = (EditText) paramchoosepopwindow.findViewById(R.id.feed_content_edt);
        Button righBunt = (Button) paramchoosepopwindow.findViewById(R.id.title_right_butn);
        righBunt.setVisibility(View.VISIBLE);
        righBunt.setText("发送");
        righBunt.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        // The right title button is reused as the send action: made visible, relabelled and
        // stripped of its icon.
        righBunt.setOnClickListener(new FeedSendClikListener(feedEdt));

        View view = getWindow().getDecorView();
        // Full width, as tall as the decor view at this moment; the final true makes the popup
        // focusable so the edit text can receive typing.
        feedPopWindow = new PopupWindow(paramchoosepopwindow, ViewGroup.LayoutParams.FILL_PARENT, view.getHeight(), true);
        feedPopWindow.setBackgroundDrawable(new ColorDrawable());
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // Shown at the top, moved down by the decor view's on-screen y, so it covers the
        // activity's window area.
        feedPopWindow.showAtLocation(view, Gravity.TOP, 0, location[1]);
    }

    /**
     * Holds the edit text and, on send, validates it before calling uploadFeedBack.
     */
    private class FeedSendClikListener implements View.OnClickListener {

        private EditText feedEdt;

        public FeedSendClikListener(EditText feedEdt) {
            this.feedEdt = feedEdt;
        }

        @Override
        public void onClick(View v) {
            Editable feedContent = this.feedEdt.getText();
            // Null or empty input shows a short toast and sends nothing.
            if (TextUtils.isEmpty(feedContent)) {
                ToastManager.showToastInShort(v.getContext(), "请先输入反馈内容哦");
            } else {
                uploadFeedBack(feedContent.toString());
            }

        }
    }

    /**
     * 上传反馈结果
     * 
     * @param feedContent
     */
    private void uploadFeedBack(String feedContent) {
        String url = this.getString(R.string.IntFeedBackURL);

        JSONObject jso = new JSONObject();

        // Text is filtered first; characters outside the ranges kept by isEmojiCharacter, such as
        // surrogate halves, are removed.
        String content = filterEmoji(feedContent);
        try {
            // If the user or customer id cannot be read, the exception is caught, a toast is shown
            // and the method returns before any request starts.
            jso.put("customerId", SysModel.USERINFO.getUser().getCustomerId());
        } catch (Exception e1) {
            e1.printStackTrace();
            ToastManager.showToastInShort(this, "用户信息有误");
            return;
        }

        PackageManager manager = this.getPackageManager();
        // When the package lookup fails, info stays null; the put below then throws, is caught and
        // printed, and versionName is left out of the body.
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(this.getPackageName(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            jso.put("versionName", info.versionName);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        try {
            // device is sent as 0 and origin as 1, fixed values in every feedback request.
            jso.put("device", 0);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        try {
            jso.put("origin", 1);
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        try {
            jso.put("content", content);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        NetworkConnectThread conn = new NetworkConnectThread(this);
        jso.toString().getBytes();
        // Request type CONNECTION_FEED_BACK_REQUEST must match its case in commonConectResult, which
        // shows the submit result dialog.
        conn.onPreprocess(this,SysConst.CONNECTION_FEED_BACK_REQUEST);
        // The thread gets three strings: the feedback URL, the JSON body and the current session
        // id.
        conn.execute(new String[] {url, jso.toString(), SysModel.USERINFO.getSessionId()});
        // The spinner is opened after the request starts and closed in commonConectResult when the
        // answer arrives.
        ProgressManager.showProgress(this, "正在上传反馈内容");
    }

    /** 判断字符是否为可保留的普通字符（非Emoji） */
    private boolean isEmojiCharacter(char codePoint) {
        // Returns true for characters filterEmoji keeps: NUL, tab, LF, CR, 0x20–0xD7FF and
        // 0xE000–0xFFFD. Surrogate halves (0xD800–0xDFFF), which together encode characters above
        // 0xFFFF such as most emoji, return false, as do other control characters and 0xFFFE and
        // 0xFFFF.
        return (codePoint == 0x0) || (codePoint == 0x9) || (codePoint == 0xA)
                || (codePoint == 0xD) || ((codePoint >= 0x20) && (codePoint <= 0xD7FF))
                || ((codePoint >= 0xE000) && (codePoint <= 0xFFFD))
                || ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF));
    }

    /** 判断字符串中是否含有可保留的普通字符 */
    public boolean containsEmoji(String source) {
        // Returns true as soon as one character passes isEmojiCharacter; null or empty input
        // returns false.
        if (!TextUtils.isEmpty(source)) {
            int len = source.length();

            for (int i = 0; i < len; i++) {
                char codePoint = source.charAt(i);

                if (isEmojiCharacter(codePoint)) {
                    return true;
                }
            }
            return false;
        } else {
            return false;
        }
    }

    /** 过滤Emoji符号 */
    public String filterEmoji(String source) {
        // Example: "ok" followed by one emoji is four chars, 'o', 'k' and two surrogates; only 'o'
        // and 'k' pass, so buf ends as "ok" with length 2 and "ok" is returned.
        if (containsEmoji(source)) {
            StringBuilder buf = null;
            int len = source.length();
            for (int i = 0; i < len; i++) {
                char codePoint = source.charAt(i);
                if (isEmojiCharacter(codePoint)) {
                    // The builder is created lazily at the first kept character, sized to the
                    // input length.
                    if (buf == null) {
                        buf = new StringBuilder(source.length());
                    }
                    buf.append(codePoint);
                } else {
                    continue;
                }
            }

            if (buf != null) {
                // When no character was dropped, the lengths match and the original string is
                // returned instead of a copy.
                if (buf.length() == len) {
                    buf = null;
                    return source;
                } else {
                    return buf.toString();

                }
            } else {
                return source;
            }
        } else {
            // Null, empty input, or input made only of dropped characters comes back unchanged.
            return source;
        }
    }
}
