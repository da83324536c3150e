/*
 * Shows the selected vehicle's details in a settings screen, lets the user edit the oil price, oil
 * grade and registration date, and sends them to the server. On start the fields are filled from
 * the shared vehicle bean in SysModel, and then a vehicle-info query is sent. Its reply updates
 * that bean and refills the fields. Edits go through a full-screen popup, a date picker or an
 * oil-grade list dialog, and each writes only into a TextView. Submitting reads those TextViews,
 * converts the oil label to a server code, and uploads. When the server reports success, the
 * screen values are copied back into the shared bean.
 */
package com.sg.garrobex.activity.subActivity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sg.garrobex.R;
import com.sg.garrobex.activity.BaseActivity;
import com.sg.garrobex.appengine.sys.SysConst;
import com.sg.garrobex.appengine.sys.SysModel;
import com.sg.garrobex.bean.Car;
import com.sg.garrobex.inf.IConnection;
import com.sg.garrobex.tools.CommonTool;
import com.sg.garrobex.tools.NetRequestTools;
import com.sg.garrobex.view.ProgressManager;
import com.sg.garrobex.view.ToastManager;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements IConnection so NetRequestTools can report replies through commonConectResult(result,
 * connectType). The other callbacks of that interface do nothing here and return 0.
 */
public class SettingCarInfoAct extends BaseActivity implements View.OnClickListener,IConnection{

    /**
     * These TextViews hold the current, possibly edited, values. Upload and resetAppValue read
     * them back, so whatever text they show is what gets sent or stored.
     */
    TextView carBrandTv,//品牌
             carModelTv,//型号
             carLicenseTv,//车牌号
             carGegistDateTv,//登记日期
             oilValueTv,//油价
             oilTypeTv;//油类型

    Button submitButn;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_carinfo_layout);
        // Fills the fields from the bean before the network reply arrives, so the screen shows
        // cached values first and is refreshed when the query answers.
        initContentView();
        findViewById(R.id.title_back_butn).setOnClickListener(this);
        submitButn=(Button) findViewById(R.id.subMit_butn);
        submitButn.setOnClickListener(this);
        //进行车辆信息的召回
        if(SysModel.getSelectedVehicleBean()!=null){
            String vehicleId=SysModel.getSelectedVehicleBean().getVehicleId();
            NetRequestTools.queryVehicleInfo(this, this, vehicleId);
        }else{
            CommonTool.showAlertMessage(this, "提示", "未获取到车辆信息，不能进行设置操作");
        }
       
    }
    
    /**初始化主界面*/
    private void initContentView(){
        findViewById(R.id.title_back_butn).setOnClickListener(this);
        ((TextView)findViewById(R.id.title_center_tv)).setText("车辆设置");
        findViewById(R.id.title_right_img_butn).setVisibility(View.GONE);
        
        carBrandTv=(TextView)(findViewById(R.id.car_brand_value_tv));
        carModelTv=(TextView)(findViewById(R.id.car_model_value_tv));
        carLicenseTv=(TextView)(findViewById(R.id.car_license_value_tv));
        carGegistDateTv=(TextView)(findViewById(R.id.car_regist_date_value_tv));
        oilValueTv=(TextView)(findViewById(R.id.car_oil_value_tv));
        oilTypeTv=(TextView)(findViewById(R.id.car_oil_type_tv));
        
        initContentValue();
        View carBrandRela=findViewById(R.id.setting_car_brand);
        View carModelRela=findViewById(R.id.setting_car_model);
        View carLicenseRela=findViewById(R.id.setting_car_license);
        View oilPriceRela=findViewById(R.id.setting_oil_price);
        View oilTypeTextView=findViewById(R.id.setting_oil_type);
        View dateList=findViewById(R.id.set_regist_date);
        
        oilPriceRela.setOnClickListener(this);
        oilTypeTextView.setOnClickListener(this);
        dateList.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id. The popup's own back and done buttons are handled by
        // PopClickListener, because they are wired on the popup view, not here.
        switch (view.getId()) {
        case  R.id.title_back_butn:
            this.finish();
            break;
        case  R.id.setting_car_brand:
            showEditWindow(carBrandTv,false);
            break;
        case  R.id.setting_car_model:
            showEditWindow(carModelTv,false);
            break;
        case  R.id.setting_car_license:
            showEditWindow(carLicenseTv,false);
            break;
            
        case  R.id.setting_oil_price:
            // The oil price uses the numeric-format edit layout; the text fields use the plain
            // layout.
            showEditWindow(oilValueTv,true);
            break;
        case  R.id.setting_oil_type:
            showSelectOilTypeDialog();
            //显示油类型列表对话框 
            break;
        case  R.id.set_regist_date:
             showDateDialog(carGegistDateTv);
            break;
        case  R.id.subMit_butn:
             this.uploadEditedInfo();
             break;
        }
    }
    
    /**提交对应的内容*/
    private void uploadEditedInfo(){
        // Upload needs a selected vehicle with both a vehicleId and a customerId. If any of them
        // is missing, the user gets a toast and nothing is sent.
        if(SysModel.getSelectedVehicleBean()==null||
                (SysModel.getSelectedVehicleBean().getVehicleId()==null)||
            (SysModel.getSelectedVehicleBean()!=null)&&(SysModel.getSelectedVehicleBean().getCustomerId()==null)){
            ToastManager.showToastInShort(SettingCarInfoAct.this,"用户信息不完整，不能修改");
            return;
        }
        
        String vehicleId=SysModel.getSelectedVehicleBean().getVehicleId();
        String customerId=SysModel.getSelectedVehicleBean().getCustomerId();
        
        //这几个不进行上传
        String brandName=carBrandTv.getText().toString();//品牌
        String modelName=carModelTv.getText().toString();//型号
        String plateNo=carLicenseTv.getText().toString();//车牌号
        
    
        // Only these three values and the two ids are passed to uploadVehicleInfo.
        String price=oilValueTv.getText().toString();
        String oilGrade=oilTypeTv.getText().toString();
        String registerDate=carGegistDateTv.getText().toString();
        
        // A field showing the literal text "null" counts as unset, the same as empty, so such a
        // field blocks submission.
        if(isEmptyOrNull(price)||isEmptyOrNull(oilGrade)||isEmptyOrNull(registerDate)){
            ToastManager.showToastInShort(SettingCarInfoAct.this,"您还有未设置的项哦，暂时不能提交");
        }else{
            //油类型转换为服务端编码
            if(oilGrade.contains("90")){
                oilGrade="190";
            }else if(oilGrade.contains("93")){
                oilGrade="193";
            }else if(oilGrade.contains("97")){
                oilGrade="197";
            }else{
                oilGrade="200";
            }
            
            NetRequestTools.uploadVehicleInfo(this, this, vehicleId, customerId,  price, oilGrade,registerDate);
        }
        
    }
    
    /**
     * Returns true for null, "" or the exact string "null". Bean values converted to text can read
     * "null", and this keeps them from being treated as real values.
     */
    private boolean isEmptyOrNull(String content){
        if(TextUtils.isEmpty(content)||content.equals("null")){
            return true;
        }
        return false;
    }
    
    /**显示相应的时间控件对话框对话框
     * @param targetTv:设置对应的文本域**/
    private void showDateDialog(TextView targetTv) {
        DatePickCallBack callBack=new DatePickCallBack(targetTv);
        Calendar calendar=Calendar.getInstance();
        DatePickerDialog datePickerDialog=new DatePickerDialog(SettingCarInfoAct.this, callBack,calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }
    
    /**时间控件点击事件*/
    private class DatePickCallBack implements DatePickerDialog.OnDateSetListener{
        
        private TextView targetTV;
        
        public DatePickCallBack(TextView targetTV){
            this.targetTV=targetTV;
        }
        
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                int dayOfMonth) {
            StringBuffer sbBuffer=new StringBuffer();
            sbBuffer.append(new StringBuilder(String.valueOf(year)).append("-"));
            
            // DatePicker months are zero-based, so 1 is added. Month and day are zero-padded to
            // two digits: monthOfYear 2 and dayOfMonth 8 give "-03-08 00:00:00" after the year.
            String monthValue=new StringBuilder(String.valueOf((monthOfYear+1))).toString();
            if(monthValue.length()<2){
                monthValue="0"+monthValue;
            }
            
            sbBuffer.append(new StringBuilder(String.valueOf(monthValue)).append("-"));
            
            String dayDate=new StringBuilder(String.valueOf(dayOfMonth)).toString();
            if(dayDate.length()<2){
                dayDate="0"+dayDate;
            }
            
            sbBuffer.append(dayDate);
            sbBuffer.append(" ");
            sbBuffer.append("00:00:00");
            targetTV.setText(sbBuffer);
        }
        
    }
    
    /**显示油类型对话框*/
    private void showSelectOilTypeDialog(){
        AlertDialog.Builder builder=new AlertDialog.Builder(SettingCarInfoAct.this);
        ListView list=new ListView(SettingCarInfoAct.this);
        list.setBackgroundColor(Color.WHITE);
        list.setDrawingCacheBackgroundColor(getResources().getColor(android.R.color.transparent));
        // These four labels are also the only non-empty values initContentValue and resetAppValue
        // map to and from server codes. A label added here also needs a branch in those two
        // methods and in uploadEditedInfo.
        ArrayList<String> oilTypes=new ArrayList<String>();
        oilTypes.add("90#");
        oilTypes.add("93#");
        oilTypes.add("97#");
        oilTypes.add("0#");
        
        AlertListAdapter mAdapter=new AlertListAdapter(oilTypes);
        list.setAdapter(mAdapter);
        builder.setView(list);
        AlertDialog alertDialog=builder.create();
        // The dialog is created before the listener, because the listener keeps a reference to it
        // in order to dismiss it after a selection.
        ListItemSelect itemSelect=new ListItemSelect(alertDialog);
        list.setOnItemClickListener(itemSelect);
        alertDialog.show();
    }
    
    /**列表适配器*/
    private class AlertListAdapter extends BaseAdapter{
        
        private ArrayList<String> oilTypes;
        
        public AlertListAdapter(ArrayList<String> oilTypes){
            this.oilTypes=oilTypes;
        }
        
        @Override
        public int getCount() {
            return oilTypes.size();
        }

        @Override
        public String getItem(int idx) {
            return oilTypes.get(idx);
        }

        @Override
        public long getItemId(int idx) {
            return idx;
        }

        @Override
        public View getView(int position, View view, ViewGroup view2) {
            TextView tv=new TextView(SettingCarInfoAct.this);
            tv.setTextColor(Color.rgb(65, 65, 65));
            tv.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
            tv.setPadding(10, 15, 15, 15);
            tv.setText(getItem(position));
            tv.setTextSize(17);
            return tv;
        }
    }
    
    /**列表选择器*/
    private class ListItemSelect implements AdapterView.OnItemClickListener{
        private AlertDialog alertDialog;
        public ListItemSelect(AlertDialog alertDialog){
            this.alertDialog=alertDialog;
        }
        
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                long id) {
            // Reads the label from the list's adapter, so the text set matches the row that was
            // tapped.
            AlertListAdapter mAdapter=(AlertListAdapter)parent.getAdapter();
            String typeName=mAdapter.getItem(position);
            oilTypeTv.setText(typeName);
            alertDialog.dismiss();
        }
        
    }
    /**共用编辑选择型弹出框*/
    private void showEditWindow(TextView targetTv,boolean isNum){
        View samplePopView=null;
        if(isNum){
            samplePopView=LayoutInflater.from(SettingCarInfoAct.this).inflate(R.layout.setting_edt_numformat_layout,null);
        }else{
            samplePopView=LayoutInflater.from(SettingCarInfoAct.this).inflate(R.layout.setting_edit_layout,null);
        }
        // The last argument makes the popup focusable, so the EditText can receive keyboard input.
        PopupWindow popWindow=new PopupWindow(samplePopView, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT,true);
        popWindow.setAnimationStyle(R.style.popwindow_anim_horizontal_stype);
        // A ColorDrawable built with no argument has colour 0, which gives the popup a transparent
        // background.
        ColorDrawable dw = new ColorDrawable();  
        //赋予弹出框 背景色  
        popWindow.setBackgroundDrawable(dw);
        
        
        
        EditText contentEdt=(EditText)(samplePopView.findViewById(R.id.input_edt));
        contentEdt.setText(targetTv.getText());
        
        // One listener serves both title buttons. It keeps the window, the editor and the target
        // field, so it can close the popup and copy the text back.
        PopClickListener popClickListener=new PopClickListener(popWindow,contentEdt,targetTv);
        
        samplePopView.findViewById(R.id.title_back_butn).setOnClickListener(popClickListener);
        Button rightButn=(Button)samplePopView.findViewById(R.id.title_right_butn);
        rightButn.setVisibility(View.VISIBLE);
        rightButn.setText("完成");
        // Clears every compound drawable, so the right button shows only its text.
        rightButn.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        rightButn.setOnClickListener(popClickListener);
        
        ((TextView)samplePopView.findViewById(R.id.title_center_tv)).setText("编辑");
        samplePopView.findViewById(R.id.title_right_img_butn).setVisibility(View.GONE);
        
        // The visible display frame's top edge is the status bar height. The popup is sized to the
        // frame's height and placed just below the status bar, so it does not cover it.
        Rect frame = new Rect(); 
        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int statusBarHeight = frame.top;  
        
        popWindow.setHeight(frame.height()); 
        popWindow.showAtLocation(getWindow().getDecorView(), Gravity.TOP, 0, statusBarHeight);
    }
    
    /**点击事件处理类*/
     class PopClickListener implements View.OnClickListener{
        private PopupWindow popWindow;
        
        private EditText contentEdt;
        
        private TextView targetTv;
        
        public PopClickListener(PopupWindow popWindow,EditText contentEdt,TextView targetTv){
            this.popWindow=popWindow;
            this.contentEdt=contentEdt;
            this.targetTv=targetTv;
        }
        
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
            case R.id.title_back_butn:
                if(popWindow!=null){
                    popWindow.dismiss();
                }
                break;
            case R.id.title_right_butn:
                if(popWindow!=null){
                    popWindow.dismiss();
                }
                String edtContent=contentEdt.getText().toString().trim();
                // An empty or whitespace-only entry leaves targetTv unchanged, so Done cannot
                // clear a field.
                if(!TextUtils.isEmpty(edtContent)){
                    targetTv.setText(edtContent);
                }
                break;
            }
        }
        
    }
     
   
    
    /**初始化内容域*/
    private void initContentValue(){      
        try{
            String carBrandName=SysModel.getSelectedVehicleBean().getBrandName();
            // The bean may hold the literal text "null", and it is shown as blank.
            if(carBrandName.equals("null")){
                carBrandName="";
            }
            carBrandTv.setText(carBrandName);
        }catch(Exception ex){
            carBrandTv.setText("");
            ex.printStackTrace();
        }
         try{
               String  carTypeName=SysModel.getSelectedVehicleBean().getSeriesName();
               if(carTypeName.equals("null")){
                   carTypeName="";
               }
               
               carModelTv.setText(carTypeName);
         }catch(Exception ex){
             carModelTv.setText("");
              ex.printStackTrace();
         }
      
         try{
             String  plateNumber=SysModel.getSelectedVehicleBean().getPlateNo();
             if(plateNumber.equals("null")){
                  plateNumber="";
             }
             
             carLicenseTv.setText(plateNumber);
         }catch(Exception  ex){
             carLicenseTv.setText("");
             ex.printStackTrace();
         }
      
        
        try{
            String registerTime=SysModel.getSelectedVehicleBean().getRegisterDate();
            if(registerTime.equals("null")){
                registerTime="";
            }
            
            // Removes a trailing ".0" from a timestamp string, so "yyyy-MM-dd HH:mm:ss.0" displays
            // as "yyyy-MM-dd HH:mm:ss". String.replace removes every ".0" occurrence, not only the
            // last one.
            if(registerTime.contains(".0")){
                registerTime=registerTime.replace(".0",
						"");
            }
            
            carGegistDateTv.setText(registerTime);
        }catch(Exception ex){
            carGegistDateTv.setText("");
            ex.printStackTrace();
        }
        
        try{
            // The price is passed through CommonTool.formateDouble before display. If that throws,
            // for example because there is no bean, the field is blank.
            oilValueTv.setText(CommonTool.formateDouble(SysModel.getSelectedVehicleBean().getPrice())+"");
        }catch(Exception ex){
            oilValueTv.setText("");
            ex.printStackTrace();
        }
        
        try{
            String oilType=SysModel.getSelectedVehicleBean().getOilGrade();
            // Maps server codes back to labels by substring: "190" contains "90" and becomes
            // "90#", "193" becomes "93#", "197" becomes "97#". "200" contains none of those and
            // becomes "0#". Any other code shows blank.
            if(oilType.contains("90")){
                oilType="90#";
            }else if(oilType.contains("93")){
                oilType="93#";
            }else if(oilType.contains("97")){
                oilType="97#";
            }else if(oilType.contains("200")){
                oilType="0#";
            }else{
                oilType="";
            }
            oilTypeTv.setText(oilType);
        }catch(Exception ex){
            oilTypeTv.setText("");
            ex.printStackTrace();
        }
    }
    
    @Override
    public int loginResultArrive(String resultStr, Object validCode) {
        return 0;
    }

    @Override
    public int commonConectResult(String result) {
        return 0;
    }

    @Override
    public void commonConectResult(String result, int connectType) {
        // The progress indicator is closed before the reply is examined, for every connection
        // type.
        ProgressManager.closeProgress();
        switch (connectType) {
        // 修改在线车辆信息
        case SysConst.CONNECTION_VEHICLE_EDIT_QUERY:
            // Result of uploadVehicleInfo. The bean is updated from the screen only after the
            // server reports success, so a failed upload leaves the cached values as they were.
            boolean resultFlag = NetRequestTools.parseNetWorkResultFlag(
                    SettingCarInfoAct.this, result, true);
            if (resultFlag) {
                ToastManager.showToastInShort(SettingCarInfoAct.this, "修改成功");
                
                resetAppValue();
            }
            break;
        // Result of queryVehicleInfo. Each key is read in its own try block. A missing key makes
        // getString throw JSONException, which skips only that field, and an empty string never
        // overwrites the cached value.
        case SysConst.CONNECTION_VEHICLE_INFO_QUERY:
            JSONObject dataObj=NetRequestTools.parseNetWorkResultInfo(this, result, true);
            if(dataObj!=null){
                try{
                    SysModel.USERINFO.getUser();
                }catch(Exception ex){
                    ex.printStackTrace();
                }
               
                try{
                    String plateNo=dataObj.getString("plateNo");
                    if(!TextUtils.isEmpty(plateNo)){
                        SysModel.getSelectedVehicleBean().setPlateNo(plateNo);
                    }
                }catch(JSONException e){
                    e.printStackTrace();
                }
                
                try{
                    String brandName=dataObj.getString("brandName");
                    if(!TextUtils.isEmpty(brandName)){
                        SysModel.getSelectedVehicleBean().setBrandName(brandName);
                    }
                }catch(JSONException e){
                    e.printStackTrace();
                }
                
                try{
                    String seriesName=dataObj.getString("seriesName");
                    if(!TextUtils.isEmpty(seriesName)){
                        SysModel.getSelectedVehicleBean().setSeriesName(seriesName);
                    }
                }catch(JSONException e){
                    e.printStackTrace();
                }
                
                try{
                    String modelName=dataObj.getString("modelName");
                    if(!TextUtils.isEmpty(modelName)){
                        SysModel.getSelectedVehicleBean().setModelName(modelName);
                    }
                }catch(JSONException e){
                    e.printStackTrace();
                }
                
                try{
                    String registerDate=dataObj.getString("registerDate");
                    if(!TextUtils.isEmpty(registerDate)){
                        SysModel.getSelectedVehicleBean().setRegisterDate(registerDate);
                    }
                }catch(JSONException e){
                    e.printStackTrace();
                }
                
                
                try{
                    String oilGrade=dataObj.getString("oilGrade");
                    if(!TextUtils.isEmpty(oilGrade)){
                        SysModel.getSelectedVehicleBean().setOilGrade(oilGrade);
                    }
                }catch(JSONException e){
                    e.printStackTrace();
                }
                
                try{
                    // The price is set even when it is zero, because only an exception from
                    // getDouble stops it. It is formatted the same way initContentValue formats it
                    // for display.
                    Double oilPrice=dataObj.getDouble("price");
                    oilPrice=CommonTool.formateDouble(oilPrice);
                    SysModel.getSelectedVehicleBean().setPrice(oilPrice);
                }catch(JSONException e){
                    e.printStackTrace();
                }
                
                try{
                    String brand=dataObj.getString("brand");
                    if(!TextUtils.isEmpty(brand)){
                        SysModel.getSelectedVehicleBean().setBrand(brand);
                    }
                }catch(JSONException e){
                    e.printStackTrace();
                }
                
                try{
                    String series=dataObj.getString("series");
                    if(!TextUtils.isEmpty(series)){
                        SysModel.getSelectedVehicleBean().setSeries(series);
                    }
                }catch(JSONException e){
                    e.printStackTrace();
                }
                
                try{
                    String model=dataObj.getString("model");
                    if(!TextUtils.isEmpty(model)){
                        SysModel.getSelectedVehicleBean().setModel(model);
                    }
                }catch(JSONException e){
                    e.printStackTrace();
                }
                // This runs after the field updates, so the screen shows the freshly fetched
                // values.
                initContentValue();
            }
            break;
        }
    }
    /**修改对应内置对象*/
    private void resetAppValue(){
        try{
            SysModel.getSelectedVehicleBean().setBrandName(carBrandTv.getText().toString());
        }catch(Exception ex){
            ex.printStackTrace();
        }
      
        try{
            SysModel.getSelectedVehicleBean().setSeriesName(carModelTv.getText().toString());
        }catch(Exception ex){
            ex.printStackTrace();
        }
       
        try{
            SysModel.getSelectedVehicleBean().setPlateNo(carLicenseTv.getText().toString());
        }catch(Exception ex){
            ex.printStackTrace();
        }
        
        try{
            SysModel.getSelectedVehicleBean().setRegisterDate(carGegistDateTv.getText().toString());
        }catch(Exception ex){
            ex.printStackTrace();
        }
        
        try{
            // If the price text is not numeric, Float.parseFloat throws NumberFormatException,
            // which is caught, and the bean keeps its old price.
            SysModel.getSelectedVehicleBean().setPrice(CommonTool.formateDouble(Float.parseFloat(oilValueTv.getText().toString())));
        }catch(Exception ex){
            ex.printStackTrace();
        }
        
        try{
            String oilTypeValue=oilTypeTv.getText().toString();
            String oilType="";
            // Matches labels to the same codes the upload sent. The "0#" test must come last,
            // because "90#" also contains "0#" and would otherwise map to "200".
            if(oilTypeValue.contains("90#")){
                oilType="190";
            }else if(oilTypeValue.contains("93#")){
                oilType="193";
            }else if(oilTypeValue.contains("97#")){
                oilType="197";
            }else if(oilTypeValue.contains("0#")){
                oilType="200";
            }else{
                oilType="";
            }
            
            // An unrecognised label gives an empty code, which leaves the bean's oil grade as it
            // was rather than clearing it.
            if(!TextUtils.isEmpty(oilType)){
                SysModel.getSelectedVehicleBean().setOilGrade(oilType);
            }
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }

    @Override
    public int thirdpartyConectResult(String result) {
        return 0;
    }

    @Override
    public int containFileUploadConectResult(String result) {
        return 0;
    }

    @Override
    public int getCarHistroyResultArrive(String result, int position) {
        return 0;
    }

    @Override
    public int sendCarCommadeResultArrive(String result) {
        return 0;
    }

    @Override
    public int getCarHistroyStepResultArrive(String result, Car vehicle) {
        return 0;
    }

}
