/*
 * Lists remote vehicle actions and, once the user enters a service password that a server accepts,
 * sends the chosen command to the selected vehicle. initContents builds the list from
 * initRsultListBean. onItemClick maps the tapped item to a command number, routes the oil items to
 * a phone-call dialog, and sends the rest to showPwdDialog. The dialog's confirm listener starts
 * ValidServicePwdAsynTask; on success, the platform branch (SysModel.isDaPingTai) sends through
 * WebSokectService via sendSocketCommand and the other branch chains ICECommandTask. Every step
 * reads shared static state from SysModel: the platform flags, the selected vehicle and the user
 * or session info.
 */
package com.sg.garrobex.activity.subActivity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sg.garrobex.R;
import com.sg.garrobex.activity.BaseActivity;
import com.sg.garrobex.appengine.Connect;
import com.sg.garrobex.appengine.sys.SysConst;
import com.sg.garrobex.appengine.sys.SysModel;
import com.sg.garrobex.bean.Car;
import com.sg.garrobex.bean.VehicleListItemBean;
import com.sg.garrobex.inf.IConnection;
import com.sg.garrobex.tools.CommonTool;
import com.sg.garrobex.tools.NetRequestTools;
import com.sg.garrobex.view.ProgressManager;
import com.sg.garrobex.view.ToastManager;
import com.sg.garrobex.wbsocket.WebSokectService;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 远程控制中心
 *
 */
public class RemoteControlActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener,IConnection {
	
    /**
     * The layout must be set before initContents, because initContents looks up every view by id.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.actvt_remote_control_layout);
	initContents();
    }
    
    /**
     * Called only from the CONNECTION_QUERY_UNIT_TYPE callback, with a View visibility constant
     * such as View.GONE, to hide the title progress bar.
     */
    @SuppressWarnings("deprecation")
    private void setProgressBarVisibiliy(int status) {
	findViewById(R.id.title_progress_bar).setVisibility(status);
    }
    
    /**
     * Wires the title bar: the back button goes to onClick, and the right image button is hidden.
     * It then fills the list once; later changes to the SysModel flags do not change the items
     * shown.
     */
    public void initContents() {
    	View backButn =  findViewById(R.id.title_back_butn);
    	backButn.setOnClickListener(this);
    	TextView titleNameTv =(TextView) findViewById(R.id.title_center_tv);
    	titleNameTv.setText("遥控");
    	
    	findViewById(R.id.title_right_img_butn).setVisibility(View.GONE);
    	
    	ListView resultList =(ListView) findViewById(R.id.check_result_item_list);
    	// The items depend on SysModel.isDaPingTai and SysModel.isNewModelCar as they are read at
    	// this moment.
    	ArrayList<RemoteListItemBean> beans =  initRsultListBean();
    	RemoteListAdapter resultAdapter = new RemoteListAdapter(beans, this);
    	resultList.setAdapter(resultAdapter);
    	
    	// onItemClick gets the bean back through parent.getAdapter(), so the list must keep this
    	// adapter type.
    	resultList.setOnItemClickListener(this);
    }
    
    /**
     * Reached only on the platform branch, after the password is verified. The checks run in
     * order: no selected vehicle gives a toast and stops; no running service starts one and asks
     * the user to retry; a null call letter gives a toast; otherwise the command is sent and the
     * confirmation is shown.
     */
    public void sendSocketCommand(int commandNum) {
	WebSokectService service = WebSokectService.getSocketService();
	VehicleListItemBean vehicle = SysModel.getSelectedVehicleBean();
	String callLetter = null;
	String carLisence = null;
	if (vehicle == null) {
	    ToastManager.showToastInShort(this, "指令未发送，未获取到车辆信息");
	    return;
	}
	callLetter = vehicle.getCallLetter();
	carLisence = vehicle.getPlateNo();
	if (service==null) {
	    // Starting the service does not queue this command, so the user must tap the action again
	    // once the service is up.
	    WebSokectService.startSocketService(getApplicationContext());
	    ToastManager.showToastInShort(this, "指令未发送，请稍后重试");
	}else if (callLetter == null) {
	    ToastManager.showToastInShort(this, "未获取到车辆信息，请重新登录");
	}else {
	    // Only the call letter is checked; the plate number is passed as read. The dialog opens as
	    // soon as sendCommand returns, without waiting for any reply.
	    service.sendCommand(carLisence, callLetter, commandNum);
	    showConfirmDialog();
	}
    }
    
    /**
     * A plain notice whose only button dismisses it.
     */
    public void showConfirmDialog() {
	AlertDialog.Builder builder = new AlertDialog.Builder(this);
	builder.setTitle("温馨提示");
	builder.setMessage("指令已发送！");
	builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
	    
	    @Override
	    public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	    }
	});
	AlertDialog alertDialog = builder.create();
	alertDialog.show();
    }
    
    /**
     * The command comes from the item's drawable id, not from bean.commandNum, so this switch and
     * initRsultListBean must stay in step. For example, remote_lock gives COMMAND_LOCK_CAR on the
     * platform branch and ICE_COMMAND_REMOTE_CLOSE_CAR_DOOR on the other.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    	RemoteListAdapter resultAdapter =(RemoteListAdapter) parent.getAdapter();
    	int commandNum;
    	RemoteListItemBean itemBean = resultAdapter.getItem(position);   	
    
    	// Two switches are needed because the two backends number their commands differently:
    	// WebSokectService constants here, NetRequestTools ICE constants below.
    	if (SysModel.isDaPingTai) {
    	//socket通信	
    	switch (itemBean.imgRsource) {
    	case R.drawable.remote_seek:
	    commandNum = WebSokectService.COMMAND_FIND_CAR;
	    break;
        case R.drawable.remote_lock:
            commandNum = WebSokectService.COMMAND_LOCK_CAR;
            break;
        case R.drawable.remote_unlock:
            commandNum = WebSokectService.COMMAND_UNLOCK_CAR;
            break;
        // Both oil items open the call dialog with a null number and never send a command.
        case R.drawable.remote_oil_open:
            case R.drawable.remote_oil_close:
                    showTelephoneConfirmDialog(null);
                    return;
        case R.drawable.remote_open_maintain:
            commandNum = WebSokectService.COMMAND_REMOTE_OPEN_MAINTAIN;
            break;
            case R.drawable.remote_close_maintain:
                commandNum = WebSokectService.COMMAND_REMOTE_CLOSE_MAINTAIN;
                break;
        // These returns also satisfy Java's definite assignment: every path that reaches
        // showPwdDialog has set commandNum.
        default:
	    return;
	}
    	}else {
    	// The other branch maps only seek, lock and the oil items; any other drawable returns
    	// without action.
    	switch (itemBean.imgRsource) {
    	case R.drawable.remote_seek:
	    commandNum = NetRequestTools.ICE_COMMAND_SEARCH_CAR;
	    break;
        case R.drawable.remote_lock:
            commandNum = NetRequestTools.ICE_COMMAND_REMOTE_CLOSE_CAR_DOOR;
            break;
        case R.drawable.remote_oil_open:
            case R.drawable.remote_oil_close:
                    showTelephoneConfirmDialog(null);
                    return;
        default:
	    return;
	}
    	}
    	
        // Each command that can be sent goes through the password dialog first.
        showPwdDialog(commandNum);
    }
    
    /**
     * A custom Dialog built from common_alert_dialog. Confirm dismisses the dialog and dials after
     * a delay, cancel only dismisses, and a touch outside also closes it.
     */
    public void showTelephoneConfirmDialog(final String number) {
	{
	    String describe = "为保证您的行车安全，需致电客户服务中心协助操作！";
	    String negButnName = "取消";
	    String posButnName = "立即拨打";
	    final Dialog dialog = new Dialog(this, R.style.callDialogStyle);

	    View v = View.inflate(this, R.layout.common_alert_dialog, null);
	    dialog.setContentView(v);

	    Button confirm = (Button) v.findViewById(R.id.positiveButton);
	    confirm.setText(posButnName);
	    confirm.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
		    dialog.dismiss();
		    // The Handler is created in a UI click callback, so the dial runs on the main looper
		    // 500 ms after the dialog closes.
		    Handler handler = new Handler();
		    handler.postDelayed(new Runnable() {
			@Override
			public void run() {
			    CommonTool.doDialAction(RemoteControlActivity.this, number);
			}
		    }, 500);

		}
	    });

	    Button cancel = (Button) v.findViewById(R.id.cancelButton);
	    cancel.setText(negButnName);
	    cancel.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
		    dialog.dismiss();

		}
	    });

	    TextView describeTextView = (TextView) v.findViewById(R.id.describe);
	    describeTextView.setText(describe);

	    dialog.setCanceledOnTouchOutside(true);
	    dialog.show();
	}
    }
    
    /**
     * Only the pwd_0 field is read. Both buttons are plain views driven by DialogClikListener:
     * type 1 closes the dialog, and type 0 validates. The cancel listener gets a null EditText
     * because case 1 never reads it.
     */
    private void showPwdDialog(final int commandNum) {
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_pwd_input_layout, null);
    	
    	View negativIView = contentView.findViewById(R.id.butn_negtive);
    	View postiveIView = contentView.findViewById(R.id.butn_postive);
    	
    	final EditText editText0 =(EditText) contentView.findViewById(R.id.pwd_0);
    	editText0.requestFocus();
    	builder.setView(contentView);
    	final AlertDialog alertDialog = builder.create();
    	negativIView.setOnClickListener(new DialogClikListener(1,alertDialog,commandNum,null));
    	postiveIView.setOnClickListener(new DialogClikListener(0,alertDialog,commandNum,editText0));
    	alertDialog.show();
    }
    
    /**
     * The order is seek, lock, unlock (platform only), oil close, oil open, then close and open
     * maintain (platform with a new-model car). For example, the platform with an old model gives
     * 5 items, the other branch 4, and the platform with a new model 7. onItemClick switches on
     * imgRsource rather than on the commandNum stored here.
     */
    private ArrayList<RemoteListItemBean> initRsultListBean() {
	ArrayList<RemoteListItemBean>beans = new ArrayList<RemoteListItemBean>();
	RemoteListItemBean bean = new RemoteListItemBean();
	bean.imgRsource = R.drawable.remote_seek;
	bean.itemName = "远程寻车";
	bean.commandNum = 1;
	beans.add(bean);
	
	RemoteListItemBean bean1 = new RemoteListItemBean();
	bean1.imgRsource = R.drawable.remote_lock;
	bean1.itemName = "关闭中控锁";
	bean1.commandNum = WebSokectService.COMMAND_LOCK_CAR;
	beans.add(bean1);
	
	if (SysModel.isDaPingTai) {//大平台
	    RemoteListItemBean bean2 = new RemoteListItemBean();
	    bean2.imgRsource = R.drawable.remote_unlock;
	    bean2.commandNum = WebSokectService.COMMAND_UNLOCK_CAR;
	    bean2.itemName = "打开中控锁";
	    beans.add(bean2);
	}
	
	RemoteListItemBean bean2 = new RemoteListItemBean();
	bean2.imgRsource = R.drawable.remote_oil_close;
	bean2.commandNum = WebSokectService.COMMAND_CLOSE_OIL_ELECTRIC;
	bean2.itemName = "关闭油路";
	beans.add(bean2);
	
	RemoteListItemBean bean3 = new RemoteListItemBean();
	bean3.imgRsource = R.drawable.remote_oil_open;
	bean3.commandNum = WebSokectService.COMMAND_RESUME_OIL_ELECTRIC;
	bean3.itemName = "打开油路";
	beans.add(bean3);

	if (SysModel.isDaPingTai && SysModel.isNewModelCar) {
		RemoteListItemBean bean4 = new RemoteListItemBean();
		bean4.imgRsource = R.drawable.remote_close_maintain;
		bean4.commandNum = 103;
		bean4.itemName = "关闭维修模式";
		beans.add(bean4);

		RemoteListItemBean bean5 = new RemoteListItemBean();
		bean5.imgRsource = R.drawable.remote_open_maintain;
		bean5.commandNum = 102;
		bean5.itemName = "打开维修模式";
		beans.add(bean5);
	}

	return beans;
    }

    /**
     * Serves the fixed bean list; the item id is simply the position.
     */
    class RemoteListAdapter extends BaseAdapter {
	
	private ArrayList<RemoteListItemBean>beans;
	private Context context;
	
	private RemoteListAdapter(ArrayList<RemoteListItemBean> beans,Context context) {
	    this.beans = beans;
	    this.context = context;
	}
	@Override
	public int getCount() {
	    return beans.size();
	}

	@Override
	public RemoteListItemBean getItem(int position) {
	    return beans.get(position);
	}

	@Override
	public long getItemId(int position) {
	    return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	    // A new row is inflated on every call and convertView is not reused, so no state carries
	    // over between positions.
	    View view =  LayoutInflater.from(context).inflate(R.layout.exam_result_item_layout, null);
	    // The last row hides its bottom divider; with 4 items, position 3 hides it and positions 0
	    // to 2 show it.
	    if (position == getCount()-1) {
		view.findViewById(R.id.item_bottom_line).setVisibility(View.GONE);
	    }else {
		view.findViewById(R.id.item_bottom_line).setVisibility(View.VISIBLE);
	    }

	    TextView itemNameTv = (TextView) view.findViewById(R.id.item_name_tv);
	    TextView itemValueTv = (TextView) view.findViewById(R.id.item_value_tv);
	    ImageView itemImg =(ImageView) view.findViewById(R.id.item_img);
	    RemoteListItemBean itemBean = getItem(position);
	    itemImg.setImageResource(itemBean.imgRsource);
	    itemNameTv.setText(itemBean.itemName);
	    
	    // The value column shows a grey bold ">" arrow, not any value.
	    itemValueTv.setTextColor(Color.parseColor("#CBCBCB"));
	    itemValueTv.setText(">");
	    itemValueTv.getPaint().setFakeBoldText(true);
	    view.setBackgroundResource(R.drawable.bg_white_or_blue_press_selector);
	    return view;
	}
	
    }
    
    /**
     * imgRsource is both the row icon and the key that onItemClick switches on.
     */
    private class RemoteListItemBean {
	int commandNum;
	int imgRsource;
	String itemName;
    }
    
    /**
     * Only the title back button is handled; it finishes the activity.
     */
    @Override
    public void onClick(View v) {
	switch (v.getId()) {
	case R.id.title_back_butn:
	    finish();
	    break;
	default:
	    break;
	} 
    }
    
    /**
     * Type 0 is the confirm button and type 1 the cancel button; any other type does nothing on
     * click.
     */
    private class DialogClikListener implements View.OnClickListener {
    	
    	int type;
    	private AlertDialog alertDialog;
    	private int commandNum;
    	private EditText editText;
    	public DialogClikListener(int type,AlertDialog alertDialog,int commandNum,EditText editText) {
    	    this.type = type;
    	    this.alertDialog = alertDialog;
    	    this.commandNum = commandNum;
    	    this.editText = editText;
    	}
    
    	@Override
    	public void onClick(View v) {
    	    switch (type) {
    	    case 0:
    		String servicePwd = "";
    		servicePwd =editText.getText().toString().trim();
    		// An empty entry after trimming leaves the dialog open so the user can retry.
    		if (TextUtils.isEmpty(servicePwd)) {
    		    ToastManager.showToastInShort(v.getContext(), "请输入有效的服务密码");
    		    return;
    		}
    		// The dialog closes before the user and vehicle checks below, so a failed check means
    		// reopening it from the list.
    		alertDialog.dismiss();
    		
    		// The platform branch verifies by customer id, and the other branch by the vehicle's
    		// call letter sent as unitNumber. The task gets null for whichever one it does not
    		// use.
    		if (SysModel.isDaPingTai) {
    			  String customerId = null;
      		    	// The getter chain throws if the user info is not loaded; the catch leaves
      		    	// customerId null, and the check below reports it.
      		    	try {
    		    	     customerId = SysModel.USERINFO.getUser().getCustomerId();
    		    	} catch (Exception e) {
    		    	    e.printStackTrace();
    		    	}
      		    	
      		    	if (TextUtils.isEmpty(customerId)) {
    		    	    ToastManager.showToastInShort(v.getContext(), "未获取到当前用户信息，请尝试重新登录后操作");
    		    	    return;
      		    	}  
      		    	// The "" argument is not read by doInBackground.
      		    	ValidServicePwdAsynTask validTask = new ValidServicePwdAsynTask(RemoteControlActivity.this, customerId, null, servicePwd, commandNum);
      		    	validTask.execute("");
    		}else {
    			VehicleListItemBean bean = SysModel.getSelectedVehicleBean();
    			if (bean == null) {
    			    ToastManager.showToastInShort(v.getContext(), "指令未发送，未获取到车辆信息");
    			    return;
    			}
    			String unitNumber = bean.getCallLetter();
    			if (TextUtils.isEmpty(unitNumber)) {
    			    ToastManager.showToastInShort(v.getContext(), "未获取到当前车辆信息，指令发送失败");
    			    return;
    			}
    			ValidServicePwdAsynTask validTask = new ValidServicePwdAsynTask(RemoteControlActivity.this, null, unitNumber, servicePwd, commandNum);
    			validTask.execute("");
    		}
    		
    		
    		break;
    	case 1:
    	    alertDialog.dismiss();
    	    break;
    	    }
    	}
    	    
    }
    
   
    /**
     * Once its field receives text, it moves focus to the next field in editTexts, but only if
     * that field is empty; after the last field it focuses posiButn. For example, with three
     * fields, text in index 1 focuses index 2, and text in index 2 focuses the button. If editText
     * is missing from the list, indexOf gives -1 and focus goes to index 0.
     */
    private class EdtChangeListener implements TextWatcher {
    	
    	private ArrayList<EditText> editTexts;
    	private EditText editText;
    	private View posiButn;
    	private EdtChangeListener(ArrayList<EditText> editTexts,EditText editText, View posiButn) {
    	    this.editTexts = editTexts;
    	    this.editText = editText;
    	    this.posiButn = posiButn;
    	}
    
    	@Override
    	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    	}
    
    	@Override
    	public void onTextChanged(CharSequence s, int start, int before, int count) {
    		
    	}
    
    	@Override
    	public void afterTextChanged(Editable s) {
    		if (!TextUtils.isEmpty(s)) {
		    int currIndex = editTexts.indexOf(editText);
		    if ((currIndex+1) <=editTexts.size()-1) {
			EditText editText2 = editTexts.get(currIndex+1);
			if (TextUtils.isEmpty(editText2.getText())) {
			    editText2.requestFocus();
			}
		    }else {
			this.posiButn.requestFocus();
		    }
		}
    	}
    
    }
    
    /**
     * Clears its field on gaining focus, so revisiting a field replaces its content instead of
     * appending.
     */
    private class FocusChangeListener implements View.OnFocusChangeListener {
    
    	private EditText editText;
    	private FocusChangeListener(EditText editText) {
    	    this.editText = editText;
    	}
    	@Override
    	public void onFocusChange(View v, boolean hasFocus) {
    	    if (hasFocus) {
		this.editText.setText("");
    	    }
    	}
    }

    /**
     * These IConnection callbacks do no work here and return 0.
     */
    @Override
    public int loginResultArrive(String resultJson, Object object) {
	return 0;
    }

    @Override
    public int commonConectResult(String json) {
	return 0;
    }

    @Override
    public int thirdpartyConectResult(String json) {
	return 0;
    }

    @Override
    public int containFileUploadConectResult(String json) {
	return 0;
    }

    @Override
    public int getCarHistroyResultArrive(String json, int type) {
	return 0;
    }

    @Override
    public int sendCarCommadeResultArrive(String json) {
	return 0;
    }

    @Override
    public int getCarHistroyStepResultArrive(String json, Car carTrast) {
	return 0;
    }
    
    @Override
    public void commonConectResult(String json, int type) {
    	// Only types CONNECTION_VALID_SERVICE_PWD, CONNECTION_INSTRUSTION_SEND and
    	// CONNECTION_QUERY_UNIT_TYPE are handled; any other type is ignored.
    	switch (type) {
    	// The progress indicator is closed first on both the failure path and the success path. On
    	// success, a command request goes out through NetRequestTools with "0" as the command
    	// number and the selected vehicle's id as the unit type.
    	case SysConst.CONNECTION_VALID_SERVICE_PWD:
    		ProgressManager.closeProgress();
    		final boolean result = NetRequestTools.parseNetWorkResultFlag(RemoteControlActivity.this, json, true);
    		if (!result) {
    			ToastManager.showToastInShort(this, "验证服务密码失败，您可以重新尝试");
    			return;
    		}
    		
    		try {
    			// A null selected vehicle throws here, and the catch turns it into a failure
    			// toast.
    			String unitType = SysModel.getSelectedVehicleBean().getVehicleId();
    			int commandNum = 0;
    			NetRequestTools.sendCommandRequeset(this, this, true, commandNum+"", unitType, null);
			} catch (Exception e) {
				e.printStackTrace();
				ToastManager.showToastInLong(this, "验证服务密码失败");
			}
    		break;
    	case SysConst.CONNECTION_INSTRUSTION_SEND:
    		ProgressManager.closeProgress();
    		// NetRequestTools.parseCommanRequest handles the send response, with this activity as
    		// the context.
    		NetRequestTools.parseCommanRequest(json, this);
    		break;
    	case SysConst.CONNECTION_QUERY_UNIT_TYPE:
    		setProgressBarVisibiliy(View.GONE);
    		// Warns only on the platform branch with an old model; in that case the list has no
    		// maintenance items.
    		if (SysModel.isDaPingTai && !SysModel.isNewModelCar) {
    			ToastManager.showToastInLong(this, "很抱歉，您的终端不支持遥控功能，您目前不能继续进行操作");
			}
    		break;
    	default:
    		break;
    	}
    }
    
    /**
     * ServicePwd Valid asyncTask
     *
     */
    private class ValidServicePwdAsynTask extends AsyncTask<String, Integer, String> {
    	/**
    	 * customeId is set only by the platform branch and unitNum only by the other.
    	 * doInBackground picks a branch from SysModel.isDaPingTai, so the flag must not change
    	 * between building and running the task.
    	 */
    	private Context context;
    	private String customeId;
    	private String servicePwd;
    	private String unitNum;
    	private int commandId;
    	public ValidServicePwdAsynTask(Context context,String customeId,String unitNum,String servicePwd,int commandId) {
    	    this.context = context;
    	    this.unitNum = unitNum;
    	    this.customeId = customeId;
    	    this.servicePwd = servicePwd;
    	    this.commandId = commandId;
    	}
    	
    	@Override
    	protected void onPreExecute() {
    	    super.onPreExecute();
    	    // The progress dialog opened here is closed in onPostExecute on every outcome.
    	    ProgressManager.showProgress(context, "正在验证服务密码");
    	}
    
    	/**
    	 * Runs off the UI thread. It posts a JSON body with servicePwd and either customerId or
    	 * unitNumber to a URL from string resources, using the session id. It returns null if
    	 * building the JSON throws.
    	 */
    	@Override
    	protected String doInBackground(String... params) {
    		String json = null;
    		if (SysModel.isDaPingTai) {
    			String url = context.getString(R.string.InGetValidServicePwdURL);
        		JSONObject jo = new JSONObject();
        		try {
        		    jo.put("customerId", customeId);
        		    jo.put("servicePwd", servicePwd);
        		} catch (Exception e) {
        		    e.printStackTrace();
        		    return json;
        		}
        		json = Connect.getFromCipherConnectionSession(url, jo.toString(), SysModel.USERINFO.getSessionId());
		}else {
			String url = context.getString(R.string.ICEServicePwdVerifyURL);
			JSONObject jo = new JSONObject();
			try {
				jo.put("unitNumber", unitNum);
				jo.put("servicePwd", servicePwd);
			} catch (Exception e) {
				e.printStackTrace();
				return json;
			}
			json=Connect.getFromCipherConnectionSession(url, jo.toString(), SysModel.USERINFO.getSessionId());
		}
    	    return json;
    	}
    
    	@Override
    	protected void onPostExecute(String result) {
    		ProgressManager.closeProgress();
    		if (TextUtils.isEmpty(result)) {
    			ToastManager.showToastInShort(context, "验证服务密码失败");
    		}else {
    			boolean flag = NetRequestTools.parseNetWorkResultFlag(context, result, true);
    			if (!flag) {
    			    ToastManager.showToastInShort(context, "验证服务密码失败，您可以重新尝试");
    			}else {//发送指令
    				if (SysModel.isDaPingTai) {
						try {
	    					// Exceptions from sendSocketCommand are only printed, so the user sees
	    					// no message in that case.
	    					sendSocketCommand(commandId);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}else {
						ICECommandTask ceTask = new ICECommandTask(context, unitNum, commandId);
						ceTask.execute("");
					}
    			    
    			}
    		}
    	}
    }
    
   /**
    * 发送指令
    *
    */
   class ICECommandTask extends AsyncTask<String, Integer, String> {
       	/**
       	 * The unit number and command number are fixed when the task is built in
       	 * ValidServicePwdAsynTask.onPostExecute.
       	 */
       	private Context context;
       	private String unitNum;
       	private int commandNum;
       	public ICECommandTask(Context context,String unitNumber,int commandNum) {
       	    this.context = context;
       	    this.unitNum = unitNumber;
       	    this.commandNum = commandNum;
       	}
       	@Override
       	protected void onPreExecute() {
       	    super.onPreExecute();
       	    ProgressManager.showProgress(context, "正在发送指令");
       	}
       
       	/**
       	 * The posted body carries unitNumber, commandNum and an empty unitType string; the result
       	 * is the raw response, or null if the JSON cannot be built.
       	 */
       	@Override
       	protected String doInBackground(String... params) {
       		String url = context.getString(R.string.ICECommandSendURL);
       		VehicleListItemBean bean  = SysModel.getSelectedVehicleBean();
       		String unitType = "";
       		if (bean != null) {
       			unitType = bean.getModel();
			}
       		JSONObject jo = new JSONObject();
       		try {
       			jo.put("unitNumber", unitNum);
       			jo.put("commandNum", commandNum);
       			jo.put("unitType", "");
       		} catch (Exception e) {
       			e.printStackTrace();
       			return null;
       		}
       		return Connect.getFromCipherConnectionSession(url, jo.toString(), SysModel.USERINFO.getSessionId());
       	}
       
       	@Override
       	protected void onPostExecute(String result) {
       	    ProgressManager.closeProgress();
       	    if (TextUtils.isEmpty(result)) {
       		ToastManager.showToastInShort(context, "指令发送失败");
       	    }else {
	    	boolean flag = NetRequestTools.parseNetWorkResultFlag(context, result, true);
	    	if (!flag) {
	    	    ToastManager.showToastInShort(context, "指令发送失败，您可以重新尝试");
	    	}else {
	    	    CommonTool.showAlertMessage(context, "提示", "指令发送成功");
	    	}
       	    }
       	}
   } 
   
}
