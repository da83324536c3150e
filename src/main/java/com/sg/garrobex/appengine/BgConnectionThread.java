/*
 * Runs a cached JSON request off the UI thread and hands the response string to a listener chosen
 * by the request type. One constructor binds an IBgConnection and the other an IUserSetting,
 * leaving the other field null, so each dispatch case checks the one it needs. doInBackground
 * fetches through RequestCacheUtil. onPostExecute, on the UI thread, turns a failure into a toast
 * and an empty string, then routes by connectType unless the task was cancelled.
 */
package com.sg.garrobex.appengine;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import com.sg.garrobex.appengine.sys.SysConst;
import com.sg.garrobex.inf.IBgConnection;
import com.sg.garrobex.inf.IUserSetting;
import com.sg.garrobex.tools.NetRequestTools;
import com.sg.garrobex.tools.RequestCacheUtil;
import com.sg.garrobex.view.ProgressManager;
import com.sg.garrobex.view.ToastManager;

public class BgConnectionThread extends AsyncTask<String,Integer,String> {
	IBgConnection parent;
	IUserSetting userParent;
	private int connectType;
	public boolean isRunning = true;
	/**
	 * Passed back unchanged, with needToWait, to the listener callback.
	 */
	public Object requestObject;
	public boolean needToWait;
	public int forpage = -1;
	public boolean useCache;
	public Context context;
	
	public BgConnectionThread(Context context,IBgConnection father,int type,Object obj,boolean isNeadWait, boolean isUseCache){
		parent = father;
		connectType = type;
		requestObject = obj;
		needToWait = isNeadWait;
		useCache = isUseCache;
		this.context = context;
	}
	
	public BgConnectionThread(Context context,IUserSetting father,int type,Object obj,boolean isNeadWait, boolean isUseCache){
		userParent = father;
		connectType = type;
		requestObject = obj;
		needToWait = isNeadWait;
		useCache = isUseCache;
		this.context = context;
	}
	
	@Override
	protected String doInBackground(String... params) {
		String result="";
		try {
			// The cache flag is honoured only above SDK level 8; at level 8 and below the request
			// always bypasses the cache. params[0] joined to params[1] forms the cache key, so "a"
			// and "b" give "ab", and both are also passed separately.
			if(Build.VERSION.SDK_INT>8)
				result = RequestCacheUtil.getRequestContentNew(
						context,
						params[0]+params[1], 
						Constants.WebSourceType.Json, 
						Constants.DBContentType.Content_list,
						useCache,
						params[0],
						params[1]);
			else
				result = RequestCacheUtil.getRequestContentNew(
						context,
						params[0]+params[1], 
						Constants.WebSourceType.Json, 
						Constants.DBContentType.Content_list,
						false,
						params[0],
						params[1]);
		} catch (Exception e) {
			e.printStackTrace();
			// A fixed marker replaces the result so onPostExecute can tell a failure from a
			// response. A missing params entry also ends here, because the index error is an
			// Exception.
			result = "request_exception";
		}
		return result;
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
	}

	@Override
	protected void onPostExecute(String result){
		// Closes any progress dialog and shows a network error toast, then carries on with an
		// empty string, so listeners are still called with "".
		if(result.equals("request_exception")){
			ProgressManager.closeProgress();
			ToastManager.showToastInShort(context, "网络连接出错!");
			result = "";
		}
		// onCancelled clears this, so a cancelled task drops its result without calling any
		// listener.
		if(isRunning){
			result.replaceAll("null", "无数据");
			// With no IBgConnection, the first five types fall back to static NetRequestTools
			// parsers; the detail-info type reuses the news list parser.
			switch(connectType){
			case SysConst.BG_CONNECTION_TYPE_GET_NEWSLIST:
				if(parent!=null)
					parent.getFSNewsListResultArrive(result, requestObject, needToWait);
				else
					NetRequestTools.parseFSNewsList(result);
				break;
			case SysConst.BG_CONNECTION_TYPE_GET_FS_DETAIL_INFO:
				if(parent!=null)
					parent.getFSDetailInfoResultArrive(result, requestObject, needToWait);
				else
					NetRequestTools.parseFSNewsList(result);
				break;
			case SysConst.BG_CONNECTION_TYPE_GET_FS_NEWS_DETAIL:
				if(parent!=null)
					parent.getFSNewsDetailResultArrive(result, requestObject, needToWait);
				else
					NetRequestTools.parseFSNewsDetail(result);
				break;
			case SysConst.BG_CONNECTION_TYPE_GET_CAR_USAGE_INFO_LIST:
				if(parent!=null)
					parent.getCarUsageInfoListResultArrive(result, requestObject, needToWait);
				else
					NetRequestTools.parseCarUsageListInfo(result);
				break;
			case SysConst.BG_CONNECTION_TYPE_GET_LASTGPSINFO:
				if(parent!=null)
					parent.getLastGpsinfoResultArrive(result,requestObject,needToWait);
				else
					NetRequestTools.parseLastGpsInfo(result);
				break;
			// Types BG_CONNECTION_OBD_SYSTEM and ICE_LAST_GPS reach the same callback and are dropped
			// when there is no IBgConnection.
			case SysConst.BG_CONNECTION_OBD_SYSTEM:
				if(parent!=null)
					parent.getOBDSystemResultArrive(result, requestObject, needToWait);
				break;
			case SysConst.ICE_LAST_GPS:
				if(parent!=null)
					parent.getOBDSystemResultArrive(result, requestObject, needToWait);
				break;
			// Types BG_CONNECTION_MODIFY_PWD and CONNECTION_MODIFY_SERVICE_PWD_REQUEST only reach
			// userParent, which only the second constructor sets.
			case SysConst.BG_CONNECTION_MODIFY_PWD:
				if(userParent!=null)
					userParent.getUserMotifyPWDResultArrive(result, requestObject, needToWait);
				break;
			case SysConst.CONNECTION_MODIFY_SERVICE_PWD_REQUEST:
				if(userParent!=null)
					userParent.getUserServicePwdModifyArrive(result, requestObject, needToWait);
				break;
			// Any type not listed goes to the vehicle-info callback, and only when an
			// IBgConnection was given.
			default:
				if(parent!=null)
					parent.geVehicleInfoResultArrive(result, requestObject, needToWait);
				break;
			}
		}
	}
	
	/**
	 * Marks the task as stopped so a late result is ignored, then lets AsyncTask run its own
	 * cancel handling.
	 */
	protected void onCancelled(){
		try{
			cancel(true);
			isRunning = false;
		}catch(Exception e){
			e.printStackTrace();
		}
		super.onCancelled();
	}
}
