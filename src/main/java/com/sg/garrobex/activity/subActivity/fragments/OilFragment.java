/*
 * Shows the selected vehicle's driving figures for today and four editable oil prices, and works
 * out today's fuel cost from them. Three sources fill the screen: a socket history request
 * answered by broadcasts to HistoryGetReceiver, a network query for the user's custom prices, and
 * a network query for the province's prices. The network replies arrive in commonConectResult,
 * which merges them into oilPriceArray. Each change to prices goes through getOilPrice, which
 * posts message 100 so that mHandler redraws the four price rings and the money figure. A second
 * message, 300, shows a one-time hint dialog two seconds after the view is created.
 */
package com.sg.garrobex.activity.subActivity.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import cc.brarano.gboss.comcenter.buff.GBossDataBuff;

import com.sg.garrobex.R;
import com.sg.garrobex.activity.subActivity.ChartActivity;
import com.sg.garrobex.activity.subActivity.EnergyConsuptionActivity;
import com.sg.garrobex.activity.subActivity.carinfo.ChartMoneyFragment;
import com.sg.garrobex.appengine.sys.SysConst;
import com.sg.garrobex.appengine.sys.SysModel;
import com.sg.garrobex.bean.Car;
import com.sg.garrobex.db.CityNameDBHelper;
import com.sg.garrobex.inf.IConnection;
import com.sg.garrobex.tools.CommonTool;
import com.sg.garrobex.tools.NetRequestTools;
import com.sg.garrobex.view.DisplayItemView;
import com.sg.garrobex.view.OilRingView;
import com.sg.garrobex.view.ProgressManager;
import com.sg.garrobex.view.ToastManager;
import com.sg.garrobex.wbsocket.WebSokectService;

import java.util.Calendar;

import org.json.JSONObject;

/**
 * Is both the click listener for the history button and the IConnection callback target for every
 * NetRequestTools call made here.
 */
public class OilFragment extends BaseFragment implements View.OnClickListener,IConnection{
    View mFagView;
    DisplayItemView currdatMoneyView;
    DisplayItemView oilCurrDayTotalView;
    DisplayItemView currdayMilleView;
    DisplayItemView topSpeedView;
    DisplayItemView driveTimeLengthView;
    DisplayItemView oilPerHundredView;
    /**
     * Kept so that onDestroy can unregister it if the last-page or no-history broadcast never
     * arrived.
     */
    private HistoryGetReceiver receiver;
    /**
     * Litres used today, taken from the history totals; it multiplies SysModel.oilPrice to give
     * the money figure.
     */
    private double totalOil = 0;
    /**
     * The four prices shown in the rings, index 0 to 3, one per grade slot. A value of 0 is shown
     * until a reply fills the slot.
     */
    private float[] oilPriceArray = new float[]{0,0,0,0};
    /**
     * Prices from the edit fields, waiting for the server to confirm the upload. A value of 0
     * means the field was left blank.
     */
    private float[] tempPriceArray = new float[]{0,0,0,0};
    /**
     * Custom prices from the server or from a confirmed edit. A value of 0 means the slot has no
     * custom price, so a province price may fill it.
     */
    private float[] customPriceArray = new float[]{0,0,0,0};
    private OilRingView oilRating0;
    private OilRingView oilRating1;
    private OilRingView oilRating2;
    private OilRingView oilRating3;
    private EditText oilValue0;
    private EditText oilValue1;
    private EditText oilValue2;
    private EditText oilValue3;
    View oilShowView;
    View oilEdtView;
    
    EnergyConsuptionActivity activity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Throws ClassCastException if the host is any other activity; showNormPriceView and the
        // dialogs depend on this typed reference.
        this.activity = (EnergyConsuptionActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The three requests below are asynchronous, so their replies may come in any order; the
        // merge rules in commonConectResult handle that order.
        mFagView = inflater.inflate(R.layout.fragment_oil_layout,null);
        mFagView.findViewById(R.id.oil_his_data_butn).setOnClickListener(this);
        getHisInfo();
        queryUerDefineOil();
        queryProvinceOilPrice();
        
        // Message 100 looks up the views and shows the current, probably zero, prices. Message 300
        // checks the hint-dialog preference after a delay of 2000 ms.
        mHandler.sendEmptyMessage(100);
        mHandler.sendEmptyMessageDelayed(300, 2000);
        return mFagView;
    }
    
    /**
     * 获取历史行程信息
     */
    private void getHisInfo() {
        // If no service exists, one is started and the reference is fetched again.
        WebSokectService service = WebSokectService.getSocketService();
        if (service == null) {
            WebSokectService.startSocketService(getActivity());
            service = WebSokectService.getSocketService();
        }
        receiver = new HistoryGetReceiver();
        WebSokectService.registBroadReceiver(receiver, getActivity());
        String callLetter = SysModel.getSelectedVehicleBean().getCallLetter();
        // Start is midnight today on the device clock and end is now, so the request covers only
        // today's trips so far.
        Calendar startCalendar = Calendar.getInstance();
        startCalendar.set(Calendar.HOUR_OF_DAY, 0);
        startCalendar.set(Calendar.MINUTE, 0);
        startCalendar.set(Calendar.SECOND, 0);
        long startTime = startCalendar.getTimeInMillis();
        Calendar endCalendar = Calendar.getInstance();
        long endTime = endCalendar.getTimeInMillis();
        // The result lands in SysModel.hisTravelList and is signalled by broadcasts to the
        // receiver registered just above.
        service.getHistoryGps(callLetter, startTime, endTime, true, 2005);
    }

    /**
     * Formats each of the four prices into its ring. The money line is written only once a nonzero
     * total from history exists.
     */
    public void initOilPriceContent() {
        if (mFagView != null) {
            initDisplayItem();
            oilRating0.setValueText(""+CommonTool.formateDouble(oilPriceArray[0]));
            oilRating1.setValueText(""+CommonTool.formateDouble(oilPriceArray[1]));
            oilRating2.setValueText(""+CommonTool.formateDouble(oilPriceArray[2]));
            oilRating3.setValueText(""+CommonTool.formateDouble(oilPriceArray[3]));
            
            if (totalOil > 0) {// 当天消耗金额
                currdatMoneyView.setItemValue(""
                        + CommonTool.formateDouble(SysModel.oilPrice * totalOil));
            }
        }
    }

    /**
     * Looks up each view only while its field is still null, so repeated calls from message 100
     * cost nothing after the first. doStaticProcess and commonConectResult write into the item
     * views found here.
     */
    private void initDisplayItem() {
        if (mFagView != null) {
            if (oilCurrDayTotalView == null) {
                oilCurrDayTotalView = (DisplayItemView) mFagView
                        .findViewById(R.id.total_currday_oil_item);
            }
            if (driveTimeLengthView == null) {
                driveTimeLengthView = (DisplayItemView) mFagView
                        .findViewById(R.id.total_driver_time_length_item);
            }
            if (oilPerHundredView == null) {
                oilPerHundredView = (DisplayItemView) mFagView
                        .findViewById(R.id.oilCostPerHundredView);
            }

            if (currdayMilleView == null) {
                currdayMilleView = (DisplayItemView) mFagView
                        .findViewById(R.id.total_curr_day_millege);
            }
            if (topSpeedView == null) {
                topSpeedView = (DisplayItemView) mFagView
                        .findViewById(R.id.top_speed_item);
            }
             if (currdatMoneyView == null) {
                currdatMoneyView = (DisplayItemView) mFagView
                        .findViewById(R.id.total_currday_money);
            }

            if (oilShowView == null) {
                oilShowView = mFagView.findViewById(R.id.oil_show_view);
                // Tapping the price rings switches to edit mode.
                oilShowView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        showNormPriceView(true);
                    }
                });

            }
            if (oilEdtView == null) {
                oilEdtView = mFagView.findViewById(R.id.oil_edit_view);
            }
            if (oilRating0 == null) {
                oilRating0 = (OilRingView) mFagView.findViewById(R.id.priceView0);
            }
            if (oilRating1 == null) {
                oilRating1 = (OilRingView) mFagView.findViewById(R.id.priceView1);
            }
            if (oilRating2 == null) {
                oilRating2 = (OilRingView) mFagView.findViewById(R.id.priceView2);
            }
            if (oilRating3 == null) {
                oilRating3 = (OilRingView) mFagView.findViewById(R.id.priceView3);
            }
            if (oilValue0 == null) {
                oilValue0 = (EditText) mFagView.findViewById(R.id.oilValue0);
            }
            if (oilValue1 == null) {
                oilValue1 = (EditText) mFagView.findViewById(R.id.oilValue1);
            }
            if (oilValue2 == null) {
                oilValue2 = (EditText) mFagView.findViewById(R.id.oilValue2);
            }
            if (oilValue3 == null) {
                oilValue3 = (EditText) mFagView.findViewById(R.id.oilValue3);
            }
        }
    }

    /**
     * The positive button only closes the dialog, so message 300 shows it again the next time the
     * view is created.
     */
    protected void showHintDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("温馨提示");
        builder.setMessage("由于各城市油价存在不同的情况，您可以在右上角切换城市，也可以在设置中设置标准油价及油标.");
        builder.setPositiveButton("稍后提醒", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        // This button stores false under the key that message 300 reads, which stops the dialog
        // for good.
        builder.setNegativeButton("不再提醒", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                SharedPreferences mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
                SharedPreferences.Editor mEditor = mSharedPreferences.edit();
                // The key is built from the runtime class name; any subclass would therefore keep
                // its own setting.
                mEditor.putBoolean(OilFragment.this.getClass().getName()+".ifshowDialog", false);
                mEditor.commit();
            }
        });

        builder.create().show();
    }

    /**
     * With true, hides the rings, shows the edit fields and preloads them with the displayed
     * prices. With false, it does the reverse and sets the rings' tap listener again.
     */
    public void showNormPriceView(boolean isShEdt) {
        activity.initTitleContent(isShEdt);
        if (isShEdt) {
            oilShowView.setVisibility(View.GONE);
            oilEdtView.setVisibility(View.VISIBLE);

            // The fields get the formatted ring text, so an untouched field holds the current
            // price rather than blank.
            oilValue0.setText(oilRating0.getValueText());
            oilValue1.setText(oilRating1.getValueText());
            oilValue2.setText(oilRating2.getValueText());
            oilValue3.setText(oilRating3.getValueText());
        } else {
            oilShowView.setVisibility(View.VISIBLE);
            oilShowView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    showNormPriceView(true);
                }
            });

            oilEdtView.setVisibility(View.GONE);
        }
    }
    
    /**
     * Reads the four edit fields and saves the parsed values in tempPriceArray. It then uploads
     * the trimmed text, and commonConectResult applies the values once the server confirms.
     */
    public void modifyCustomePrice () {
        String price0 = oilValue0.getText().toString().trim();
        String price1 = oilValue1.getText().toString().trim();
        String price2 = oilValue2.getText().toString().trim();
        String price3 = oilValue3.getText().toString().trim();
        // The request is refused only when all four fields are blank; one filled field is enough.
        if(TextUtils.isEmpty(price0)&&TextUtils.isEmpty(price1) &&
                TextUtils.isEmpty(price2)&&(TextUtils.isEmpty(price3))) {
            ToastManager.showToastInShort(activity, "您还未输入任何油价信息哦");
            return;
        }  
        
        float amount0 = 0, amount1=0,amount2 = 0,amount3 = 0;
        // An empty field becomes 0, which later means "keep the current price". Text that is not a
        // number makes Float.parseFloat throw NumberFormatException, and a toast says so.
        try {
        if(price0.equals("")) {
            amount0 = 0;
        } else {
            amount0 = Float.parseFloat(price0) ;
        }
        if(price1.equals("")) {
            amount1 = 0;
        } else {
            amount1 = Float.parseFloat(price1) ;
        }
        if(price2.equals("")) {
            amount2 = 0;
        } else {
            amount2 = Float.parseFloat(price2) ;
        }
        if(price3.equals("")) {
            amount3 = 0;
        } else {
            amount3 = Float.parseFloat(price3) ;
        }
        } catch (NumberFormatException e) {
            ToastManager.showToastInShort(activity, "油价格式不正确");
            return;
        }
  
        // Typing 0 has the same later effect as leaving the field blank: the slot keeps its
        // current price. Example: fields "", "7.5", "", "" give {0, 7.5, 0, 0}, so only slot 1
        // changes on success.
        tempPriceArray[0] = amount0;
        tempPriceArray[1] = amount1;
        tempPriceArray[2] = amount2;
        tempPriceArray[3] = amount3;
        
        String customerId = SysModel.getSelectedVehicleBean().getCustomerId() ; 
        String vehicleId = SysModel.getSelectedVehicleBean().getVehicleId() ;
        // The raw strings are sent, not the parsed floats, so blank fields go to the server as
        // empty text.
        NetRequestTools.uploadCustomeOilPrice(activity,
                this, true, customerId, vehicleId, price0, price1,
                price2, price3);
    }
    
    public void onReceiverCityPosition() {//用户定位到当前城市
        processProvinceOil();
    }
    
    /**
     * Resolves the selected city to its province through the local city database and then asks for
     * that province's prices. Nothing happens when no city is selected.
     */
    private void processProvinceOil() {
        String cityName = SysModel.currentSelectCity;        
        if (cityName != null) {
            CityNameDBHelper helper = new CityNameDBHelper(getActivity());
            String cityProVince = helper.getCityProVince(cityName);
            if (!TextUtils.isEmpty(cityProVince)) {
                // Every city character is removed, not only a trailing one, before the province is
                // stored for queryProvinceOilPrice.
                SysModel.selectProVince = cityProVince.replace("市", "");
                queryProvinceOilPrice();
            } else {
                Log.e("seg", "未知省份，不能查询省份油价");
            }
            // Closed on both branches once the lookup is done.
            helper.closeDatabase();
        }
    }
    
    public void queryUerDefineOil() {
        String vehicleId = SysModel.getSelectedVehicleBean().getVehicleId();
        String customerId = SysModel.getSelectedVehicleBean().getCustomerId();
        NetRequestTools.queryFuelCustome(getActivity(), this,
                vehicleId, customerId, true);
    }
    
    /**
     * Strips the province and city characters from the stored name and requests that province's
     * prices. If no province is known yet, it falls back to processProvinceOil, which calls back
     * here only after setting a non-empty province, so the two cannot loop.
     */
    public void queryProvinceOilPrice() {
        if (SysModel.selectProVince != null) {
            if (SysModel.selectProVince.contains("省")) {
                SysModel.selectProVince = SysModel.selectProVince.replace("省", "");
            }
            SysModel.selectProVince = SysModel.selectProVince.replace("市", "");
            NetRequestTools.queryFuelProvince(getActivity(), this,
                    SysModel.selectProVince, false);
        } else {
            com.tencent.mm.sdk.platformtools.Log.e("seg", "省份信息未获取到");
            processProvinceOil();
        }
    }

    @Override
    public void onDestroy() {
        // Stops a pending hint dialog from appearing after the fragment is gone.
        mHandler.removeMessages(300);
        // The receiver may already have unregistered itself in onReceive. A second unregister
        // throws IllegalArgumentException, which is caught here.
        try {
            getActivity().unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }
    
    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // Leaves edit mode before opening the chart screen, so unsaved field text is dropped from
        // view.
        case R.id.oil_his_data_butn:
            showNormPriceView(false);
            v.getContext().startActivity(
                    new Intent(v.getContext(), ChartActivity.class));
            break;

        default:
            break;
        }
    }

    /**
     * These IConnection callbacks do nothing here and each returns 0; only the two-argument
     * commonConectResult handles replies.
     */
    @Override
    public int loginResultArrive(String data, Object listener) {
        return 0;
    }

    @Override
    public int commonConectResult(String data) {
        return 0;
    }

    @Override
    public int thirdpartyConectResult(String data) {
        return 0;
    }

    @Override
    public int containFileUploadConectResult(String data) {
        return 0;
    }

    @Override
    public int getCarHistroyResultArrive(String data, int totalpage) {
        return 0;
    }

    @Override
    public int sendCarCommadeResultArrive(String data) {
        return 0;
    }

    @Override
    public int getCarHistroyStepResultArrive(String data, Car bean) {
        return 0;
    }
    
    /**
     * Passes the current price array to ChartMoneyFragment.processOilPriceInfo before redrawing,
     * so SysModel.oilPrice is read only after that call.
     */
    public void getOilPrice(float[] mPrices) {
        ChartMoneyFragment.processOilPriceInfo(mPrices);
        mHandler.sendEmptyMessage(100);
    }
    
    /**
     * Runs initOilPriceContent for message 100 and the hint-dialog check for message 300; any
     * other message code is ignored.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 100:
                if (mFagView != null) {
                    initOilPriceContent();
                }
                break;
            // If the preference was never written, it defaults to true, so the dialog shows.
            case 300:
                SharedPreferences mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
                boolean ifShowDialog = mSharedPreferences.getBoolean(OilFragment.this.getClass().getName()+".ifshowDialog", true);
                if(ifShowDialog) {
                    showHintDialog();
                }
                break;
            default:
                break;
            }
        };
    };

    private class HistoryGetReceiver extends BroadcastReceiver {

        /**
         * Recomputes the totals on every history broadcast, so partial pages update the screen as
         * they arrive.
         */
        public void onReceive(Context context, Intent intent) {
            doStaticProcess();
            // The shared list is this fragment's only until its own answer ends; later history
            // requests (e.g. the chart screen's yesterday) refill it, so stop listening here.
            if (WebSokectService.ACTION_HISTORY_LASTPAGE_FLAG.equals(intent.getAction())
                    || WebSokectService.ACTION_NO_HISTORY_FLAG.equals(intent.getAction())) {
                context.unregisterReceiver(this);
            }
        }

        /**
         * Sums all of today's trips in SysModel.hisTravelList, converts the units, fills the item
         * views and then recomputes today's money. It needs the item views from initDisplayItem to
         * be in place.
         */
        private void doStaticProcess() {
            int size = SysModel.hisTravelList.size();
            double topSpeed = 0;
            double oilTotal = 0;
            double mileTotal = 0;
            int driveTime = 0;
            // Top speed is the largest single trip maximum. Oil, distance and duration are summed
            // over trips.
            for (int i = 0; i < size; i++) {
                GBossDataBuff.TravelInfo travelInfo = SysModel.hisTravelList.get(i);
                if (topSpeed < travelInfo.getMaxSpeed()) {
                    topSpeed = travelInfo.getMaxSpeed();
                }
                oilTotal += travelInfo.getTotalOil();
                mileTotal += travelInfo.getDistance();
                driveTime += travelInfo.getEndTime() - travelInfo.getStartTime();
            }
            // Raw values are scaled: speed by 10, oil by 100 and distance by 1000. For example,
            // oil 700 and distance 100000 give 7 L over 100 km, or 7 L per 100 km.
            topSpeed = topSpeed / 10;//km/h
            oilTotal = oilTotal / 100;//L
            // Milliseconds become seconds, then hours and leftover minutes. For example, 5,400,000
            // ms gives 5400 s, which is 1 hour and 0 minutes.
            driveTime = driveTime/1000;
            int driveHour = driveTime/3600;
            int driveMinute = (driveTime%3600)/60;
            mileTotal = mileTotal / 1000;//express by km
            double oilPerHundredKilo = 0;//升/百公里
            // With no distance the ratio is shown as 0, not the Infinity or NaN that a double
            // division by zero would give.
            if (mileTotal == 0) {
                oilPerHundredKilo = 0;
            } else {
                oilPerHundredKilo = 100 * oilTotal / mileTotal;
            }
            // Minutes are not zero-padded, so 1 hour 5 minutes reads "1:5".
            StringBuffer timeLengthInfo = new StringBuffer();
            timeLengthInfo.append(driveHour);
            timeLengthInfo.append(":");
            timeLengthInfo.append(driveMinute);
            currdayMilleView.setItemValue(""+CommonTool.formateDouble(mileTotal));
            oilCurrDayTotalView.setItemValue(""+CommonTool.formateDouble(oilTotal));
            topSpeedView.setItemValue(""+CommonTool.formateDouble(topSpeed));
            driveTimeLengthView.setItemValue(timeLengthInfo.toString());
            oilPerHundredView.setItemValue(""+CommonTool.formateDouble(oilPerHundredKilo));
            // Stored so that later price refreshes through message 100 can recompute the money
            // figure.
            totalOil = oilTotal;
            getOilPrice(oilPriceArray);
            currdatMoneyView.setItemValue(""+CommonTool.formateDouble(SysModel.oilPrice * totalOil));
        }
    }
    
    /**
     * Records whether the custom price reply (type 36) has arrived. If it has, a province reply
     * fills only the slots with no custom price (customPriceArray 0), so the prices of another
     * picked city's province replace the earlier ones there. If not, the province reply overwrites
     * all four, and any nonzero custom values arriving later replace them.
     */
    private boolean userOilQueryedFlag = false;//用户油标信息是否查询完毕
    /**
     * Handles every NetRequestTools reply by its request type. The progress indicator is closed
     * first, whichever branch runs.
     */
    @Override
    public void commonConectResult(String reulstInfo, int conectType) {
        ProgressManager.closeProgress();
        switch(conectType) {
        case SysConst.CONNECTION_FUEL_CUSTOME_QUERY://查询自定义油标
            // Set before parsing, so even a failed custom reply stops province replies from
            // overwriting all four slots.
            userOilQueryedFlag = true;
            JSONObject dataObj = NetRequestTools.parseNetWorkResultInfo(getActivity(), reulstInfo,  true);
            // Stays -1 if the field is missing or the parsed object is null, because any exception
            // from getInt is caught.
            int oilGrade = -1;
            try {
                oilGrade = dataObj.getInt("oilGrade");
            } catch (Exception e) {
                e.printStackTrace();
            }
            SysModel.oilType = oilGrade;
            
            float[] oilData = NetRequestTools.parsrProvinceOilPriceResult(
                    reulstInfo, getActivity());
            if(oilData == null) {
                ToastManager.showToastInShort(getActivity(), "油价查询失败");
                return;
            }            
            // The parsed array becomes the custom record. Its zero slots later let province prices
            // through.
            customPriceArray = oilData;
            // Only nonzero custom prices replace what is shown. For example, custom {0, 6.9, 0, 0}
            // changes slot 1 alone.
            if(oilData[0] != 0) {
                oilPriceArray[0] = oilData[0];
            } 
            if(oilData[1] != 0) {
                oilPriceArray[1] = oilData[1];
            }
            if(oilData[2] != 0) {
                oilPriceArray[2] = oilData[2];
            }
            if(oilData[3] != 0) {
                oilPriceArray[3] = oilData[3];
            }
            getOilPrice(oilPriceArray);
            break;
        case SysConst.CONNECTION_FUEL_PRIVINCE_QUERY://查询省份油标
            float[] provinceOilData = NetRequestTools.parsrProvinceOilPriceResult(
                    reulstInfo, getActivity());
            if(provinceOilData == null) {
                ToastManager.showToastInShort(activity, "未获取到本省油价信息");
                return;
            }
            // Example: custom {0, 6.9, 0, 0} with province {7.1, 7.5, 8.0, 6.5} gives a display of
            // {7.1, 6.9, 8.0, 6.5}.
            if(userOilQueryedFlag) {
                if(customPriceArray[0] == 0) {
                    oilPriceArray[0] = provinceOilData[0];
                } 
                if(customPriceArray[1] == 0) {
                    oilPriceArray[1] = provinceOilData[1];
                }
                if(customPriceArray[2] == 0) {
                    oilPriceArray[2] = provinceOilData[2];
                }
                if(customPriceArray[3] == 0) {
                    oilPriceArray[3] = provinceOilData[3];
                }
            } else {
                oilPriceArray[0] = provinceOilData[0];
                oilPriceArray[1] = provinceOilData[1];
                oilPriceArray[2] = provinceOilData[2];
                oilPriceArray[3] = provinceOilData[3];
            }
            getOilPrice(oilPriceArray);
            break;
        case SysConst.CONNECTION_CUSTOM_OIL_REQUEST://修改自定义油价
            // If the upload is not confirmed, tempPriceArray is left as it is and edit mode stays
            // open.
            boolean customePriceFlag = NetRequestTools.parseNetWorkResultFlag(
                    activity, reulstInfo, true);
            if (customePriceFlag) {
                ToastManager.showToastInShort(getActivity(), "修改油价成功");
                // Zero entries left a slot empty, so its current price is kept. The others are
                // custom prices from now on.
                if(tempPriceArray[0] != 0) {
                    oilPriceArray[0] = customPriceArray[0] = tempPriceArray[0];
                }
                if(tempPriceArray[1] != 0) {
                    oilPriceArray[1] = customPriceArray[1] = tempPriceArray[1];
                }
                if(tempPriceArray[2] != 0) {
                    oilPriceArray[2] = customPriceArray[2] = tempPriceArray[2];
                }
                if(tempPriceArray[3] != 0) {
                    oilPriceArray[3] = customPriceArray[3] = tempPriceArray[3];
                }
                // Returns to the ring view and redraws it with the merged prices.
                showNormPriceView(false);
                mHandler.sendEmptyMessage(100);
            }
            break;
        // Fills the four item views from the parsed mileage reply. Slot 1 is used as litres for
        // the money line, and totalOil is left unchanged.
        case SysConst.CONNECTION_MILLEGE_INFO://里程信息
            double[] dataArray = NetRequestTools.parseMillegeInfo(
                    reulstInfo, activity);
            if (dataArray != null) {
                currdayMilleView.setItemValue("" + CommonTool
                        .formateDouble(dataArray[0]));
                oilCurrDayTotalView.setItemValue("" + CommonTool
                        .formateDouble(dataArray[1]));
                topSpeedView.setItemValue("" + CommonTool
                        .formateDouble(dataArray[2]));
                driveTimeLengthView.setItemValue("" + CommonTool
                        .formateDouble(dataArray[3]));
                // Refreshes the price state before the money line is computed from
                // SysModel.oilPrice.
                getOilPrice(oilPriceArray);
                currdatMoneyView.setItemValue("" + CommonTool
                        .formateDouble(SysModel.oilPrice * dataArray[1]));
            }
            break;
        }
        
    }
}
