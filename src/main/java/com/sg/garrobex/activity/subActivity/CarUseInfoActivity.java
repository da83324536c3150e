/*
 * Shows the trip history of the selected vehicle in a pull-to-refresh list. Requests go through
 * WebSokectService and are keyed by the vehicle's callLetter and a start/end time range. The reply
 * is not returned to the caller. It arrives as a broadcast to HistoryReceiver, which rebuilds the
 * adapter from the shared SysModel.hisTravelList. startTime and endTime hold the current range:
 * onCreate sets a wide default, the filter button's calendar popup resets it from a picked day,
 * and pull-to-refresh reuses whatever is stored. A Handler reports delete results with a toast and
 * a list redraw.
 */
package com.sg.garrobex.activity.subActivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sg.garrobex.R;
import com.sg.garrobex.activity.BaseActivity;
import com.sg.garrobex.appengine.sys.SysModel;
import com.sg.garrobex.inf.IBgConnection;
import com.sg.garrobex.view.CalendarView;
import com.sg.garrobex.view.ProgressManager;
import com.sg.garrobex.view.ToastManager;
import com.sg.garrobex.view.adapter.XListView;
import com.sg.garrobex.view.mileslist.CarHistoryListAdapter;
import com.sg.garrobex.wbsocket.WebSokectService;

import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 用车信息Activity
 */
public class CarUseInfoActivity extends BaseActivity implements IBgConnection,
        XListView.IXListViewListener, android.view.View.OnClickListener {

    /**
     * Wraps SysModel.hisTravelList directly and is replaced by a new instance on every
     * updateHisList call.
     */
    CarHistoryListAdapter carHistoryInfoAdapter;
    /**
     * Calendar filter popup, kept so updateHisList can dismiss it once results arrive.
     */
    PopupWindow pop;
    private XListView dataListView;
    private HistoryReceiver receiver;

    public ExecutorService executorService = Executors.newFixedThreadPool(1);

    /**
     * Query range, sent as milliseconds through getTimeInMillis. Both are changed in place by the
     * calendar picker and read by onRefresh.
     */
    private Calendar startTime;
    private Calendar endTime;

    /**
     * Created on the UI thread, so its messages may update views. what 11 means a delete succeeded
     * and redraws the adapter; -1 means it failed. Both hide the title spinner.
     */
    public Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 11:
                    setProgressBarVisible(false);
                    ToastManager.showToastInShort(CarUseInfoActivity.this, "删除成功");
                    if (carHistoryInfoAdapter != null) {
                        carHistoryInfoAdapter.notifyDataSetChanged();
                        Log.e("CarUseInfo", "删除后数据刷新了");
                    }
                    break;
                case -1:
                    setProgressBarVisible(false);
                    ToastManager.showToastInShort(CarUseInfoActivity.this, "删除失败");
                    break;
            }
        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_user_info_list_layout);
        // The receiver is registered before the first request so a reply broadcast can reach it;
        // onDestroy unregisters it.
        receiver = new HistoryReceiver();
        WebSokectService.registBroadReceiver(receiver, this);
        findViewById(R.id.title_back_butn).setOnClickListener(this);
        ((TextView) findViewById(R.id.title_center_tv)).setText("用车信息");
        findViewById(R.id.title_right_img_butn).setVisibility(View.GONE);

        initRightButn();

        dataListView = (XListView) findViewById(R.id.list_view);
        dataListView.setXListViewListener(this);
        carHistoryInfoAdapter = new CarHistoryListAdapter(this,
                SysModel.hisTravelList);
        dataListView.setAdapter(carHistoryInfoAdapter);
        dataListView.setPullRefreshEnable(true);
        // Load-more starts disabled; updateHisList sets it to the opposite of its lastPage flag.
        dataListView.setPullLoadEnable(false);

        // 获取当前时间日期
        startTime = Calendar.getInstance();
        // 设置时间
        startTime.set(2000, 1, 1);
        // Default range runs from the start date set above (Calendar months count from 0, so month
        // 1 is February of 2000) up to now. date also supplies the end of the first request.
        Date date = new Date();
        endTime = Calendar.getInstance();
        endTime.setTime(date);
        setProgressBarVisible(true);
        getHisGpsInfoReqeust(startTime.getTimeInMillis(), date.getTime());
    }

    // 接收历史行程的Receiver
    private class HistoryReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Every broadcast is treated as the last page, so load-more stays disabled after each
            // update.
            updateHisList(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        unregisterReceiver(receiver);

    }

    /**
     * 准备并开始请求行程数据
     */
    private void getHisGpsInfoReqeust(long startTime, long endTime) {
        // The parameters shadow the Calendar fields and are plain millisecond values.
        WebSokectService service = WebSokectService.getSocketService();
        String callLetter = null;
        try {
            // Any exception, such as having no selected vehicle, leaves callLetter null and ends
            // in the missing-vehicle toast below.
            callLetter = SysModel.getSelectedVehicleBean().getCallLetter();
        } catch (Exception e1) {

            e1.printStackTrace();
        }
        if (TextUtils.isEmpty(callLetter)) {

            ToastManager.showToastInShort(CarUseInfoActivity.this, "未获取到车辆信息，查询失败");
            onLoad();

        } else {
            // When no service exists, it is started and the vehicle's monitor is removed and then
            // added again. If the service is still null after starting, the calls below throw,
            // their catch blocks absorb it, and the null check that follows reports the failure.
            if (service == null) {
                //启动服务获取监控
                WebSokectService.startSocketService(getApplicationContext());
                service = WebSokectService.getSocketService();

                try {
                    service.removeMonitor(callLetter);

                } catch (Exception e) {

                    e.printStackTrace();
                }
                try {
                    service.addmonitor(callLetter);
                } catch (Exception e) {

                    e.printStackTrace();
                }
            }

            // Without a socket service (ICE accounts) the query fails into the no-data state.
            if (service == null) {
                ToastManager.showToastInShort(CarUseInfoActivity.this, "查询失败");
                // Redraws from the stored list and shows the no-data hint if that list is empty.
                updateHisList(true);
                return;
            }
            // The reply is delivered to HistoryReceiver, not returned here. The literal 2005 is
            // also passed by loadMoreContent.
            service.getHistoryGps(callLetter, startTime, endTime, false, 2005);
        }

    }

    private void initRightButn() {

        // Turns the title's right button into the filter button that opens the calendar popup in
        // onClick.
        Button rightButn = (Button) findViewById(R.id.title_right_butn);
        rightButn.setVisibility(View.VISIBLE);
        rightButn.setOnClickListener(this);
        rightButn.setCompoundDrawablesWithIntrinsicBounds(getResources()
                .getDrawable(R.drawable.list_filter_ico), null, null, null);
        rightButn.setPadding(3, 3, 3, 3);
        rightButn.setText("筛选");

    }

    /**
     * 加载内容进度圈
     *
     * @param ifVisible
     */
    public void setProgressBarVisible(boolean ifVisible) {
        // Title spinner; onLoad also hides it.
        View v = findViewById(R.id.title_progress_bar);
        v.setVisibility(ifVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * The IBgConnection callbacks are not used here, and each returns 0.
     */
    @Override
    public int geVehicleInfoResultArrive(String result, Object requestObject,
                                         boolean isneedtowait) {

        return 0;
    }

    @Override
    public int getLastGpsinfoResultArrive(String result, Object requestObject,
                                          boolean isneedtowait) {

        return 0;
    }

    @Override
    public int getFSNewsListResultArrive(String result, Object requestObject,
                                         boolean isneedtowait) {

        return 0;
    }

    @Override
    public int getFSDetailInfoResultArrive(String result, Object cachedObject,
                                           boolean isneedtowait) {

        return 0;
    }

    @Override
    public int getFSNewsDetailResultArrive(String result, Object cachedObject,
                                           boolean isneedtowait) {

        return 0;
    }

    /**
     * lastPage true disables pull-to-load. The list gets a new adapter over SysModel.hisTravelList
     * rather than a notify, and the hint view appears when that list has no items.
     */
    private void updateHisList(boolean lastPage) {

        if (dataListView != null) {
            dataListView.setPullLoadEnable(!lastPage);
            onLoad();
            TextView tv = (TextView) findViewById(R.id.hint_txt);
            View hint_content = findViewById(R.id.hint_content);
            carHistoryInfoAdapter = new CarHistoryListAdapter(this,
                    SysModel.hisTravelList);
            dataListView.setAdapter(carHistoryInfoAdapter);
            if (carHistoryInfoAdapter.getCount() > 0) {

                hint_content.setVisibility(View.GONE);
            } else {
                hint_content.setVisibility(View.VISIBLE);
                tv.setText("没有获取到行程数据!");
            }
            // Closes the calendar filter once its query has come back.
            if (pop != null && pop.isShowing()) {
                pop.dismiss();
            }
        }
    }

    @Override
    public int getCarUsageInfoListResultArrive(String result,
                                               Object requestObject, boolean isneedtowait) {

        return 0;
    }

    @Override
    public int getMaintanRuleResultArrive(String result, Object requestObject,
                                          boolean isneedtowait) {

        return 0;
    }

    @Override
    public int getOBDSystemResultArrive(String result, Object requestObject,
                                        boolean _isneedtowait) {

        return 0;
    }

    @Override
    public void onRefresh() {
        setProgressBarVisible(true);
        // Empties the adapter before the new request, so the list stays blank until the broadcast
        // refills it.
        carHistoryInfoAdapter.clearContent();
        // Reuses the stored range: the default from onCreate or the day last picked in the
        // calendar.
        getHisGpsInfoReqeust(startTime.getTimeInMillis(), endTime.getTimeInMillis());
    }

    @Override
    public void onLoadMore() {
        findViewById(R.id.title_progress_bar).setVisibility(View.VISIBLE);
        loadMoreContent();
    }


    /**
     * Ends every loading state: the global progress dialog, the title spinner, and the XListView
     * header and footer, then stamps the refresh time.
     */
    protected void onLoad() {
        ProgressManager.closeProgress();
        try {
            findViewById(R.id.title_progress_bar).setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (dataListView != null) {
            dataListView.stopRefresh();
            dataListView.stopLoadMore();
            dataListView.setRefreshTime("刚刚");
        }
    }

    /**
     * Asks the socket service for the next page of the last history query; results arrive through
     * HistoryReceiver just as after a refresh. A missing service throws inside the outer try and
     * is swallowed there, so no request is made.
     */
    public void loadMoreContent() {
        String callLetter = null;
        try {
            callLetter = SysModel.getSelectedVehicleBean().getCallLetter();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        try {
            if (TextUtils.isEmpty(callLetter)) {

                ToastManager.showToastInShort(CarUseInfoActivity.this, "未获取到车辆信息，查询失败");
                onLoad();
                return;
            }
            WebSokectService.getSocketService().getHistoryNextPage(
                    callLetter, 2005);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back_butn:
                finish();
                break;
            case R.id.title_right_butn:
                View v = LayoutInflater.from(this).inflate(R.layout.calendar_view_layout, null);
                View parentView = findViewById(R.id.mainView);
                // The popup fills the width, matches mainView's height and is focusable (the last
                // argument). The ColorDrawable background lets a touch outside dismiss it.
                pop = new PopupWindow(v, ViewGroup.LayoutParams.FILL_PARENT, parentView.getHeight(), true);
                pop.setBackgroundDrawable(new ColorDrawable());
                final CalendarView calendarView = (CalendarView) v.findViewById(R.id.calendar);
                // 获取上一个月的View
                View leftMonth = v.findViewById(R.id.calendarLeft);
                // 中间显示年和月
                final TextView centerDate = (TextView) v.findViewById(R.id.calendarCenter);
                // 获取下一个月的View
                View rightMonth = v.findViewById(R.id.calendarRight);
                // 设置当前是的年和月
                centerDate.setText(calendarView.getYearAndmonth());
                // 上一个月点击事件
                leftMonth.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        centerDate.setText(calendarView.clickLeftMonth());
                    }
                });
                // 下一个月点击事件
                rightMonth.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        centerDate.setText(calendarView.clickRightMonth());
                    }
                });
                // Dates after now are refused. Otherwise startTime and endTime are both reset from
                // the clicked date's time fields, and onRefresh reloads the list with them.
                calendarView.setOnItemClickListener(new CalendarView.OnItemClickListener() {
                    @Override
                    public void onItemClick(Date date) {
                        if (date.after(new Date())) {
                            ToastManager.showToastInShort(CarUseInfoActivity.this, "不能查询今天后的信息哦");
                        } else {
                            startTime.setTime(date);
                            startTime.set(Calendar.HOUR, 0);
                            startTime.set(Calendar.MINUTE, 0);
                            startTime.set(Calendar.SECOND, 0);

                            endTime.setTime(date);
                            endTime.set(Calendar.HOUR, 23);
                            endTime.set(Calendar.MINUTE, 59);
                            endTime.set(Calendar.SECOND, 59);
                            onRefresh();
                        }
                    }
                });
                // location[1] is mainView's top edge in the window, so with Gravity.TOP the popup
                // starts at that edge, over the list.
                int[] location = new int[2];
                parentView.getLocationInWindow(location); //获取在当前窗口内的绝对坐标
                pop.showAtLocation(parentView, Gravity.TOP, 0, location[1]);
                break;
        }
    }


}
