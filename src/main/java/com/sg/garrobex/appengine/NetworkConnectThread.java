/*
 * Runs one request in the background through Connect.getFromCipherConnectionSession and hands the
 * reply to an IConnection listener selected by request type. The caller constructs it with a
 * Context, then must call an onPreprocess overload before execute to set the listener and type;
 * otherwise parent stays null and nothing is delivered. onPostExecute runs on the UI thread and
 * skips dispatch once the task is cancelled.
 */
package com.sg.garrobex.appengine;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.sg.garrobex.appengine.sys.SysConst;
import com.sg.garrobex.appengine.sys.SysModel;
import com.sg.garrobex.inf.IConnection;
import com.sg.garrobex.view.ToastManager;

public class NetworkConnectThread extends AsyncTask<String,Integer,String> {
	IConnection parent;
	private Context context;
	private int connectType;
	public boolean isRunning = true;
	public Object requstObject;
	public int forpage = -1;
	
	public NetworkConnectThread(Context context){
		this.context = context;
	}
	
	/**
	 * @param father parent attach
	 * @param obj request need obj
	 * @param isNeadWait if true, this becomes the current connection thread
	 */
	public void onPreprocess(IConnection father,int type,Object obj,boolean isNeadWait){
		parent = father;
		connectType = type;
		requstObject = obj;
		if(isNeadWait)
			SysModel.currentConnectionThread = this;
	}
	/**
	 * @param father parent attach
	 */
	public void onPreprocess(IConnection father,int type){
		SysModel.getConnectionPool().add(this);
		parent = father;
		connectType = type;
	}
	public void onPreprocess(IConnection father){
		SysModel.getConnectionPool().add(this);
		parent = father;
	}

	@Override
	protected String doInBackground(String... params) {
		String str = null;
		try{
			// Needs three params; any exception, including a missing entry, leaves the result
			// null, which onPostExecute reports as bad data.
			str = Connect.getFromCipherConnectionSession(params[0],params[1],params[2]);
		}catch(Exception e){
			e.printStackTrace();
		}
		return str;
	}
	
	@Override
	protected void onProgressUpdate(Integer... values) {
	}

	@Override
	protected void onPostExecute(String result) {
		Log.d("DemoClient", "调试请求结果:"+result);
		// Null or empty results show a toast and are replaced with "", so callbacks never receive
		// null.
		if(TextUtils.isEmpty(result)){
			ToastManager.showToastInLong(context, "网络数据异常!");
			result = "";
		}
		if(isRunning){
			switch(connectType){
			case SysConst.ADD_COST_URL:
				if(parent!=null)
					parent.loginResultArrive(result, requstObject);
				break;
			case SysConst.CONNECTION_TYPE_LOGIN_ACTION:
				if(parent!=null)
					parent.loginResultArrive(result, requstObject);
				break;
			case SysConst.CONNECTION_TYPE_FENCE_SET_STATE:
				if(parent!=null)
					parent.loginResultArrive(result, requstObject);
				break;
			// Type CAR_HISTROTY_STEP_ACTION passes null instead of requstObject.
			case SysConst.CAR_HISTROTY_STEP_ACTION:
				if(parent!=null)
					parent.getCarHistroyStepResultArrive(result,null);
				break;
			// Type 8 gets the single-argument callback without its type; other unlisted types get
			// the overload that also takes connectType.
			case 8:
				if(parent!=null)
					parent.commonConectResult(result);
				break;
			default:
				if(parent!=null)
					parent.commonConectResult(result, connectType);
				break;
			}
		}
	}
	
	protected void onCancelled(){
		try{
			cancel(true);
			isRunning = false;
		}catch(Exception e){
			e.printStackTrace();
		}
		super.onCancelled();
	}

	public void setRequstObject(Object obj) {
		this.requstObject = obj;		
	}
}
