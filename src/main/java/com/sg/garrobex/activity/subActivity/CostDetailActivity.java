/*
 * Shows the itemised entries for one fee category. onCreate reads the fee type, month, year and a
 * position index from the launching intent, sends the detail request through NetRequestTools, and
 * builds the list. The network layer answers through the IConnection callbacks, and only
 * commonConectResult(String, int) with QUERY_COST_DETAIL acts on its result. It parses the JSON
 * reply into ResultBean rows in the shared resultBeans list and asks MyAdapter to redraw. Because
 * the adapter holds that same list object, clearing and refilling it in place is how new data
 * reaches the screen.
 */
package com.sg.garrobex.activity.subActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sg.garrobex.R;
import com.sg.garrobex.activity.BaseActivity;
import com.sg.garrobex.appengine.sys.SysConst;
import com.sg.garrobex.appengine.sys.SysModel;
import com.sg.garrobex.bean.Car;
import com.sg.garrobex.inf.IConnection;
import com.sg.garrobex.tools.NetRequestTools;
import com.sg.garrobex.view.ToastManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CostDetailActivity extends BaseActivity implements IConnection{
	public static String FEE_TYPE = "feeType";
	public static String QUERY_MONTH = "queryMonth";
	public static String QUERY_YEAR = "queryYear";
	public static String POSTION = "position";
	 /**
	  * typeNameArr is indexed by the intent's position to build the title, so position must be
	  * within 0 to 11 or the title lookup throws ArrayIndexOutOfBoundsException.
	  */
	 private final String [] typeArr = {"001","002","003","004","006","005","007","009","010","008","011","000"};
	 private final String[] typeNameArr = {"加油","洗车","停车","保养","维修","违章","车险","过路","车贷","装饰","用品","其它"};
	 ArrayList<ResultBean> resultBeans = new ArrayList<ResultBean>();
	 MyAdapter mAdapter;
	 ListView list;
	 int position;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cost_detail_layout);
		Intent i = getIntent();
	    String feeType = i.getStringExtra(FEE_TYPE);
	    String queryMonth = i.getStringExtra(QUERY_MONTH);
	    String queryYear = i.getStringExtra(QUERY_YEAR);
	    // A missing position extra defaults to 0, which picks the first name in typeNameArr.
	    position = i.getIntExtra(POSTION, 0);
	    queryFeeDetail(feeType,queryMonth,queryYear,position);
		// initContentView hides the title progress bar, so setDownloadState(true) afterwards shows
		// it again while the request is pending.
		initContentView();
	    setDownloadState(true);
	}

	private void initContentView (){
		findViewById(R.id.title_back_butn).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CostDetailActivity.this.finish();
			}
		});
		
		findViewById(R.id.title_progress_bar).setVisibility(View.GONE);
		((TextView)findViewById(R.id.title_center_tv)).setText(typeNameArr[position]+"账目明细");
		list = (ListView) findViewById(R.id.cost_detail_list);
		mAdapter = new MyAdapter(resultBeans);
		list.setAdapter(mAdapter);
		
	}
	
	public void setDownloadState(boolean downLoading ){
		findViewById(R.id.title_progress_bar).setVisibility(downLoading?View.VISIBLE:View.GONE);
	}
	/**
	 * The position parameter is not sent with the request; the query uses the customer id from
	 * SysModel.USERINFO, concatenated with "" to make a String, plus the fee type, month and year.
	 */
	public void queryFeeDetail( String feeType,  String queryMonth,  String queryYear,
			int position){
		// QUERY_COST_DETAIL identifies the fee-detail request in commonConectResult
		NetRequestTools.queryFeeDetail(SysModel.USERINFO.getUser().getCustomerId()+"", feeType, queryMonth, queryYear, null, null,
				SysConst.QUERY_COST_DETAIL, CostDetailActivity.this, CostDetailActivity.this, true);
		setDownloadState(true);
		}
	@Override
	public int loginResultArrive(String result, Object request) {
		return 0;
	}

	@Override
	public int commonConectResult(String simpleResult) {
		return 0;
	}

	@Override
	public void commonConectResult(String result, int connectType) {
		switch (connectType) {
		case SysConst.QUERY_COST_DETAIL:
			System.out.println(result);
			// The progress bar is hidden before parsing so that it stops on success and on every
			// error path below.
			setDownloadState(false);
			JSONObject jso = null;
			try {
				// A reply that is not valid JSON shows a network-error toast and returns, leaving
				// the current list unchanged.
				jso = new JSONObject(result);
			} catch (JSONException e1) {
				e1.printStackTrace();
				ToastManager.showToastInShort(this, "网络异常");
				return;
			}
			try {
				// Any non-zero flag is treated as a failure, with the same toast and the list left
				// untouched.
				if(jso.getInt("flag")!=0){
					ToastManager.showToastInShort(this, "网络异常");
					return;
				}
				JSONArray dataArr = jso.getJSONArray("data");
				// The list is cleared before refilling, so a repeated reply replaces the rows
				// instead of appending to them.
				resultBeans.clear();
				for (int i = 0; i < dataArr.length(); i++) {
					JSONObject jsoData = dataArr.getJSONObject(i);
					ResultBean resultBean = new ResultBean();
					resultBean.fee = jsoData.getString("fee");
					resultBean.timeStamp = jsoData.getString("stamp");
					resultBeans.add(resultBean);
				}
				mAdapter.notifyDataSetChanged();
			} catch (Exception e) {
				e.printStackTrace();
				ToastManager.showToastInShort(this, "网络异常");
			}
			break;

		default:
			break;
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
	public int getCarHistroyResultArrive(String result, int getDataType) {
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
	
	
	/**
	 * Keeps a reference to the activity's resultBeans, so notifyDataSetChanged shows whatever that
	 * list currently holds.
	 */
	class MyAdapter extends BaseAdapter{
		ArrayList<ResultBean> resultBeans;
		
		
		
		public MyAdapter(ArrayList<ResultBean> resultBeans) {
			super();
			this.resultBeans = resultBeans;
		}

		@Override
		public int getCount() {
			return resultBeans.size();
		}

		@Override
		public Object getItem(int position) {
			return resultBeans.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A row is inflated only when no recycled view is offered; with no holder, both text
			// views are looked up again on every call.
			if(convertView==null){
				convertView = LayoutInflater.from(CostDetailActivity.this).inflate(R.layout.cost_detail_list_item, null);
			}
			ResultBean resultBean = resultBeans.get(position);
			TextView valueTxt = (TextView) convertView.findViewById(R.id.cost_value);
			TextView timeTxt = (TextView) convertView.findViewById(R.id.cost_time);
			// The fee string is shown with a yuan suffix; for example, "12.5" displays as "12.5元".
			valueTxt.setText(resultBean.fee+"元");
			timeTxt.setText(resultBean.timeStamp);
			return convertView;
		}
		
	}
	
  /**
   * Holds one entry's fee and stamp exactly as the strings read from the reply, with no number or
   * date parsing.
   */
  class ResultBean{
	   String fee;
	   String timeStamp;
	}

}
