/*
 * Reads the device address book through ContactUtil, turns it into one row per phone number, and
 * lists those rows; tapping a row dials that number through CommonTool.doDialAction. At the same
 * time a background thread asks the server for a contact count and posts it to mHandler, which
 * shows it above the list on the main thread. The list and the count are independent, so either
 * one can fail without affecting the other.
 */
package com.sg.garrobex.activity.subActivity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sg.garrobex.R;
import com.sg.garrobex.activity.BaseActivity;
import com.sg.garrobex.appengine.sys.SysModel;
import com.sg.garrobex.bean.ContactBean;
import com.sg.garrobex.bean.ContactBean.ContactInfo;
import com.sg.garrobex.contactutil.ContactUtil;
import com.sg.garrobex.tools.CommonTool;
import com.sg.garrobex.tools.NetRequestTools;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 代拨联系人：列出通讯录中联系人的电话号码（每个号码一行），点击一行拨打该号码；
 * 上方显示服务端返回的联系人数量（queryContactAmount，同步请求，在线程中执行）。
 */
public class ContactManagerActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * The what-code of the message that carries the server's count string.
	 */
	private static final int HANDLE_CONTACT_AMOUNT = 1;

	private ListView contactList;
	private TextView contactAmountTv;
	private ContactListAdapter mAdapter;

	/**
	 * Created in a field initializer while the activity is being constructed on the main thread,
	 * so handleMessage runs where views may be touched.
	 */
	public Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HANDLE_CONTACT_AMOUNT:
				// msg.obj is the raw count string from the server. The TextView stays hidden until
				// this message arrives, so a failed request leaves it hidden.
				contactAmountTv.setText(getString(R.string.contact_amount_format, (String) msg.obj));
				contactAmountTv.setVisibility(View.VISIBLE);
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_manager_layout);
		findViewById(R.id.title_back_butn).setOnClickListener(this);
		((TextView) findViewById(R.id.title_center_tv)).setText(R.string.contact_manager_title);
		contactAmountTv = (TextView) findViewById(R.id.contact_amount_tv);
		contactList = (ListView) findViewById(R.id.contact_list);
		// Shown instead of the list when there are no phone rows, including when reading the
		// address book fails.
		contactList.setEmptyView(findViewById(R.id.contact_empty_tv));

		// 通讯录中的联系人（电话和邮件），只取电话号码
		ArrayList<ContactRow> rows = new ArrayList<ContactRow>();
		ArrayList<ContactBean> contacts = new ArrayList<ContactBean>();
		// If ContactUtil throws, contacts keeps the empty list created above, and the screen shows
		// the empty view.
		try {
			contacts = ContactUtil.getAllContacts(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		for (ContactBean bean : contacts) {
			if (bean.getContactInfos() == null) {
				continue;
			}
			for (ContactInfo info : bean.getContactInfos()) {
				// Only entries with the phone MIME type become rows. A contact with two numbers
				// gives two rows with the same name, and a contact with only e-mail gives none.
				if (Phone.CONTENT_ITEM_TYPE.equals(info.getMiniStringType())) {
					rows.add(new ContactRow(bean.getContactName(), info.getContact()));
				}
			}
		}
		mAdapter = new ContactListAdapter(rows, this);
		contactList.setAdapter(mAdapter);
		contactList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// There are no header rows, so the clicked position indexes rows directly.
				CommonTool.doDialAction(ContactManagerActivity.this,
						mAdapter.getItem(position).number);
			}
		});

		// Started after the list is filled; the result arrives later through mHandler.
		queryContactAmount();
	}

	/**
	 * 请求服务端的联系人数量，应答 datas.count 显示在列表上方；失败时不显示
	 */
	private void queryContactAmount() {
		new Thread(new Runnable() {
			public void run() {
				// If no vehicle is selected the lookup throws and callLetter stays "", but the
				// request is still sent with it.
				String callLetter = "";
				try {
					callLetter = SysModel.getSelectedVehicleBean().getCallLetter();
				} catch (Exception e) {
				}
				String result = null;
				try {
					result = NetRequestTools.queryContactAmount(ContactManagerActivity.this, callLetter);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// result is null when the request threw. Whenever the parse gives null, the thread
				// ends and no count is shown.
				JSONObject dataObj = NetRequestTools.parseNetWorkResultInfo(ContactManagerActivity.this,
						result, false);
				if (dataObj == null) {
					return;
				}
				try {
					// getString throws when "count" is missing; the exception is caught, so no
					// message is sent.
					String count = dataObj.getString("count");
					// sendToTarget queues the message on mHandler, which moves the update from
					// this worker thread to the main thread.
					mHandler.obtainMessage(HANDLE_CONTACT_AMOUNT, count).sendToTarget();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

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
	 * 列表中的一行：联系人姓名和一个电话号码
	 */
	static class ContactRow {
		String name;
		String number;

		ContactRow(String name, String number) {
			this.name = name;
			this.number = number;
		}
	}

	class ContactListAdapter extends BaseAdapter {
		private Context context;
		private ArrayList<ContactRow> rows;

		public ContactListAdapter(ArrayList<ContactRow> rows, Context context) {
			this.rows = rows;
			this.context = context;
		}

		@Override
		public int getCount() {
			return rows.size();
		}

		@Override
		public ContactRow getItem(int position) {
			return rows.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ContactRow row = getItem(position);
			ViewHolder holder;
			if (convertView == null) {
				// The item layout is inflated with no parent, and a ViewHolder is stored in its
				// tag so that recycled rows can skip findViewById.
				convertView = LayoutInflater.from(context).inflate(R.layout.contact_list_item, null);
				holder = new ViewHolder();
				holder.nameTv = (TextView) convertView.findViewById(R.id.contact_name_tv);
				holder.numberTv = (TextView) convertView.findViewById(R.id.contact_number_tv);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.nameTv.setText(row.name);
			holder.numberTv.setText(row.number);
			return convertView;
		}
	}

	static class ViewHolder {
		TextView nameTv;
		TextView numberTv;
	}
}
