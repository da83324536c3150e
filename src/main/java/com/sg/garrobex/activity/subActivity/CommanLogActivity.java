/*
 * Shows the stored command history as a list. onCreate reads the records with getHisCommand(null),
 * closes the database, and hands the returned list to the inner ListAdapter. The adapter renders
 * each CommandItemBean into a recycled row through ViewHolder. It turns the command id into a
 * label with getCommandInfo and the command state into a coloured status text. The list is loaded
 * once at creation, and nothing in this class reloads it afterwards.
 */
package com.sg.garrobex.activity.subActivity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sg.garrobex.R;
import com.sg.garrobex.activity.BaseActivity;
import com.sg.garrobex.bean.CommandItemBean;
import com.sg.garrobex.db.CommandDBManager;
import com.sg.garrobex.wbsocket.WebSokectService;

import java.util.List;

public class CommanLogActivity extends BaseActivity implements View.OnClickListener{
	ListView logList;
	ListAdapter mAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.command_log_layout);
		logList = (ListView)findViewById(R.id.log_list);
		// The back button is routed through onClick, which finishes the activity; the right title
		// button is hidden.
		findViewById(R.id.title_back_butn).setOnClickListener(this);
		((TextView)findViewById(R.id.title_center_tv)).setText("指令记录");
		findViewById(R.id.title_right_butn).setVisibility(View.GONE);
		List<CommandItemBean> hisCommand;
		// The manager is closed straight after the query, so the adapter works only on the
		// returned list and holds no database handle.
		CommandDBManager dbManager = new CommandDBManager(this);
		hisCommand = dbManager.getHisCommand(null);
		dbManager.closeDB();
		mAdapter = new ListAdapter(hisCommand, this);
		logList.setAdapter(mAdapter);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back_butn:
			this.finish();
			break;

		default:
			break;
		}
		
	}
	
	/**
	 * Serves rows from the list captured at construction, and its size sets the row count.
	 */
	class ListAdapter extends BaseAdapter{
		private Context context;
		private List<CommandItemBean> hisCommand;
		
		public ListAdapter(List<CommandItemBean> hisCommand,Context context) {
			this.hisCommand = hisCommand;
			this.context = context;
		}

		@Override
		public int getCount() {
			return hisCommand.size();
		}

		@Override
		public CommandItemBean getItem(int position) {
			return hisCommand.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			CommandItemBean itemBean = getItem(position);
			ViewHolder holder;
			// A new row is inflated only when no recycled view is offered; the ViewHolder stored
			// as its tag saves the four findViewById lookups each time that row is reused.
			if(convertView == null){
				convertView = LayoutInflater.from(context).inflate(R.layout.command_list_item, null);
				holder = new ViewHolder();
				holder.carPlateTv = (TextView)convertView.findViewById(R.id.car_plate_tv);
				holder.commadAndTime = (TextView)convertView.findViewById(R.id.comman_info_time_tv);
				holder.commandState = (TextView)convertView.findViewById(R.id.command_state_tv);
				holder.commandFailReason = (TextView)convertView.findViewById(R.id.command_fail_reason_tv);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder)convertView.getTag();
			}
			
			holder.carPlateTv.setText("车牌号："+itemBean.getCarLisence());
			String commandInfo = getCommandInfo(itemBean.getCommand());
			String timeInfo = itemBean.getSendTime();
			// The send time is appended only when it is non-empty; an empty time gives just the
			// command label with no time suffix.
			holder.commadAndTime.setText("指令名："+commandInfo+((TextUtils.isEmpty(timeInfo))?"":("          发送时间："+timeInfo)));
			// command states: 1 = sent successfully, 2 = failed, 0 = already sent
			if(itemBean.getCommandState() == itemBean.STATE_SUCCESS){
				holder.commandState.setText("发送成功");
				holder.commandState.setTextColor(Color.rgb(173, 214, 51));
				// The fail-reason line is hidden explicitly because a recycled row may have shown
				// it earlier for a failed command.
				holder.commandFailReason.setVisibility(View.GONE);
			}
			else if(itemBean.getCommandState() == itemBean.STATE_FAIL){
				holder.commandState.setText("发送失败");
				holder.commandState.setTextColor(Color.rgb(255, 139, 90));
				// For a failed command with no return message, the reason line is hidden rather
				// than left blank.
				if(!TextUtils.isEmpty(itemBean.getRetmsg())){
					String retmsg = itemBean.getRetmsg();
					// Any message containing "encoder" is replaced with a fixed parse-error text;
					// all other messages are shown as received.
					if(retmsg.contains("encoder")){
						retmsg="解析错误";
					}
					holder.commandFailReason.setText("失败原因："+retmsg);
					holder.commandFailReason.setVisibility(View.VISIBLE);
				}else{
					holder.commandFailReason.setVisibility(View.GONE);
				}
			}
			else if(itemBean.getCommandState() == itemBean.STATE_SENDED){
				holder.commandState.setText("已发送");
				holder.commandState.setTextColor(Color.rgb(159, 192, 90));
				// Hidden here too, for the same recycling reason as the success branch.
				holder.commandFailReason.setVisibility(View.GONE);
			}
			return convertView;
		}
		
		/**
		 * Compares the id against the WebSokectService command constants in turn; any id that
		 * matches none of them falls back to a generic other-command label.
		 */
		public String getCommandInfo(int commandId){
			String commandInfo;
			if(commandId == WebSokectService.COMMAND_FIND_CAR){
				commandInfo = "寻车指令";
				}else if(commandId == WebSokectService.COMMAND_LOCK_CAR){
					commandInfo = "锁车门指令";
				}else if(commandId == WebSokectService.COMMAND_UNLOCK_CAR){
					commandInfo = "车门开锁指令";
				}else if(commandId == WebSokectService.COMMAND_CLOSE_OIL_ELECTRIC){
					commandInfo = "断油电指令";
				}else if(commandId == WebSokectService.COMMAND_RESUME_OIL_ELECTRIC){
					commandInfo = "恢复油电指令";
				}
				else if(commandId == WebSokectService.COMMAND_LOCATE_CAR){
					commandInfo = "查车指令";
				}
				else if(commandId == WebSokectService.COMMAND_REMOTE_OPEN_MAINTAIN){
					commandInfo = "打开维修模式";
				}
				else if(commandId == WebSokectService.COMMAND_REMOTE_CLOSE_MAINTAIN){
					commandInfo = "关闭维修模式";
				}
				else {
					commandInfo = "其它指令";
				}
			return commandInfo;
		}
		
	}
	
	/**
	 * Caches a row's four text views so getView can reuse them without looking them up again.
	 */
	class ViewHolder{
		public TextView carPlateTv;
		public TextView commadAndTime;
		public TextView commandState;
		public TextView commandFailReason;
	}

}
