/*
 * Shows the user's trade history as one list grouped under month header rows that stay pinned
 * while scrolling, and opens a popup with the details of a tapped order. onCreate installs the
 * adapter and requests the history. The reply arrives in commonConectResult under
 * TRADE_LIST_REQUEST, and initListData flattens it into header and order rows. Tapping an order
 * row stores it in selectedItem and requests its detail; loginResultArrive casts its request
 * argument back to that ListItem and fills the reused popup. The popup's cancel button acts on
 * selectedItem, a successful cancel removes that row from mAdapter, and dismissing the popup
 * clears selectedItem.
 */
package com.sg.garrobex.activity.subActivity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.sg.garrobex.R;
import com.sg.garrobex.activity.BaseActivity;
import com.sg.garrobex.appengine.sys.SysModel;
import com.sg.garrobex.bean.Car;
import com.sg.garrobex.bean.CouponBean;
import com.sg.garrobex.bean.CouponTradeDetailBean;
import com.sg.garrobex.bean.TradeBean;
import com.sg.garrobex.bean.TradeMonthBean;
import com.sg.garrobex.inf.IConnection;
import com.sg.garrobex.tools.NetRequestTools;
import com.sg.garrobex.tools.ResultObjectParser;
import com.sg.garrobex.view.PinnedSectionListView;
import com.sg.garrobex.view.ToastManager;

import java.util.ArrayList;

/**
 * 交易记录
 * 
 */
public class TradeRecordActivity extends BaseActivity implements View.OnClickListener,IConnection {
	/**
	 * Created on the first detail display and reused for every later order, so each view state set
	 * in loginResultArrive has to be set again on each show.
	 */
	PopupWindow itemPopWindow;
	private boolean hasHeaderAndFooter = false;
	private boolean isFastScroll = true;
	private boolean addPadding = false;
	/**
	 * Request codes matched in the switch of commonConectResult; the list and cancel codes must
	 * stay distinct.
	 */
	private final int TRADE_LIST_REQUEST = 11;
	private final int TRADE_CANCEL_REQUEST = 12;
	private final int TRADE_DETAIL_REQUEST = 0;
	PinnedSectionListView pinListView;
	SimpleAdapter mAdapter;
	/**
	 * The order row whose detail was last requested: set on tap, read by the popup's cancel
	 * button, and cleared when the popup is dismissed or a cancel succeeds.
	 */
	ListItem selectedItem;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.trade_record_layout);		
		findViewById(R.id.title_back_butn).setOnClickListener(this);
		pinListView = (PinnedSectionListView) findViewById(R.id.recorde_listview);
		pinListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				SimpleAdapter adapter = (SimpleAdapter) parent.getAdapter();
				int type = adapter.getItemViewType(position);
				// Month header rows are ignored; only order rows start a detail request.
				if (type != ListItem.SECTION) {
					selectedItem = adapter.getItem(position);
					// The tapped ListItem goes in as the last argument so that loginResultArrive
					// can cast its request parameter back to it; the progress bar is shown only
					// when the call returns 0.
					int flag = NetRequestTools.queryOrderDetail(TradeRecordActivity.this, TradeRecordActivity.this, selectedItem.tradeBean.orderId,1,selectedItem);
					if (flag == 0) {
						findViewById(R.id.title_progress_bar).setVisibility(
								View.VISIBLE);
					}
				}
			}
		});
		// The adapter must be in place before the history request, because the list reply reads
		// pinListView.getAdapter() and casts it to SimpleAdapter.
		initializeAdapter();
		int flag = NetRequestTools.queryOrderHistory(this,
				this, SysModel.USERINFO.getUser().getCustomerId()+"", TRADE_LIST_REQUEST);
		if (flag == 0) {
			findViewById(R.id.title_progress_bar).setVisibility(
					View.VISIBLE);
		}		
	}

	/**
	 * Detaches the adapter before adding headers and footer, since older Android ListViews accept
	 * header views only while no adapter is set; the adapter is left null, so a caller must set it
	 * again.
	 */
	private void initializeHeaderAndFooter() {
		pinListView.setAdapter(null);

		if (hasHeaderAndFooter) {
			ListView list = pinListView;

			LayoutInflater inflater = LayoutInflater.from(this);
			TextView header1 = (TextView) inflater.inflate(
					android.R.layout.simple_list_item_1, list, false);
			header1.setText("First header");
			list.addHeaderView(header1);

			TextView header2 = (TextView) inflater.inflate(
					android.R.layout.simple_list_item_1, list, false);
			header2.setText("Second header");
			list.addHeaderView(header2);

			TextView footer = (TextView) inflater.inflate(
					android.R.layout.simple_list_item_1, list, false);
			footer.setText("Single footer");
			list.addFooterView(footer);
		}
	}

	@SuppressLint("NewApi")
	private void initializeAdapter() {
		pinListView.setFastScrollEnabled(isFastScroll);
		if (isFastScroll) {
			// setFastScrollAlwaysVisible exists only from API 11, hence the version check and the
			// NewApi suppression.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				pinListView.setFastScrollAlwaysVisible(false);
			}
			// isFastScroll starts true, so FastScrollAdapter is used and the fast-scroll thumb can
			// show month names; the layout ids given here are not what rows show, as getView
			// inflates its own layout.
			mAdapter = new FastScrollAdapter(this,
					android.R.layout.simple_list_item_1,
					android.R.id.text1);
		} else {
			mAdapter = new SimpleAdapter(this,
					android.R.layout.simple_list_item_1,
					android.R.id.text1);
		}
		pinListView.setAdapter(mAdapter);
	}

	private void initializePadding() {
		float density = getResources().getDisplayMetrics().density;
		// 16 dp turned into pixels, e.g. 32 px at density 2.0; zero when addPadding is false.
		int padding = addPadding ? (int) (16 * density) : 0;
		pinListView.setPadding(padding, padding, padding, padding);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back_butn:
			finish();
			break;
		}
	}

	static class SimpleAdapter extends ArrayAdapter<ListItem> implements PinnedSectionListView.PinnedSectionListAdapter {

		public SimpleAdapter(Context context, int resource,
				int textViewResourceId) {
			super(context, resource, textViewResourceId);
		}

		/**
		 * Each month adds one header row followed by one row per order; listPosition counts across
		 * all rows and sectionPosition is the month index. Two months with 2 and 1 orders give
		 * header 0 at 0, orders at 1 and 2, header 1 at 3, order at 4. Change notifications are
		 * held back during the adds and sent once at the end.
		 */
		public void initListData(ArrayList<TradeMonthBean> tradeHisBeans) {
			clear();
			setNotifyOnChange(false);

			int itemsNumber = tradeHisBeans.size();
			// One section per month bean, so this count sizes the section arrays in
			// FastScrollAdapter.
			int sectionsNumber = itemsNumber;

			prepareSections(sectionsNumber);

			int sectionPosition = 0, listPosition = 0;
			for (TradeMonthBean monthBean : tradeHisBeans) {
				ListItem section = new ListItem(ListItem.SECTION, monthBean.month, null);
				section.sectionPosition = sectionPosition;
				section.listPosition = listPosition++;
				onSectionAdded(section, sectionPosition);
				add(section);
				ArrayList<TradeBean> orders = monthBean.orders;
				// itemsNumber is reused here as the order count of the current month.
				itemsNumber = orders.size();
				for (int j = 0; j < itemsNumber; j++) {
					TradeBean bean = orders.get(j);
					// Order rows carry their month name too, so they share their header's
					// cateGoryName.
					ListItem item = new ListItem(ListItem.ITEM, section.cateGoryName, bean);
					item.sectionPosition = sectionPosition;
					item.listPosition = listPosition++;
					add(item);
				}
				sectionPosition++;
			}
			notifyDataSetChanged();
		}

		/**
		 * Hook called once before any row is added; empty here, overridden by FastScrollAdapter to
		 * size its arrays.
		 */
		protected void prepareSections(int sectionsNumber) {
		}

		/**
		 * Hook called for each header row with its month index; empty here.
		 */
		protected void onSectionAdded(ListItem section, int sectionPosition) {
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			AdapterHolder holder = null;
			// Both row types use one layout and toggle visibility, so any recycled view that has a
			// holder tag can serve either type; a view without a tag is inflated afresh.
			if (convertView == null
					|| (convertView != null && convertView.getTag() == null)) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(
						R.layout.trade_record_item_layout, null);
				holder = new AdapterHolder();
				holder.categoryView = convertView
						.findViewById(R.id.item_category_view);
				holder.itemContentView = convertView
						.findViewById(R.id.item_content_view);
				holder.categoryTv = (TextView) convertView
						.findViewById(R.id.item_category_tv);
				holder.itemName = (TextView) convertView
						.findViewById(R.id.item_name_tv);
				holder.itemValue = (TextView) convertView
						.findViewById(R.id.item_value_tv);
				holder.itemDate = (TextView) convertView
						.findViewById(R.id.item_date_tv);
				holder.itemState = (TextView) convertView
						.findViewById(R.id.item_state_tv);
				convertView.setTag(holder);
			} else {
				holder = (AdapterHolder) convertView.getTag();
			}
			ListItem item = getItem(position);
			
			if (item.type == ListItem.SECTION) {
				holder.categoryView.setVisibility(View.VISIBLE);
				holder.itemContentView.setVisibility(View.GONE);
				holder.categoryTv.setText(item.cateGoryName);
			} else {
				holder.categoryView.setVisibility(View.GONE);
				holder.itemContentView.setVisibility(View.VISIBLE);
				
				// Commas are stripped from the order text; null or empty text shows as blank.
				String iName = item.tradeBean.orderContent;
				if(TextUtils.isEmpty(iName)){
					iName = "";
				}else{
					iName = iName.replaceAll(",", "");
				}
				holder.itemName.setText(iName);
				holder.itemValue.setText(item.tradeBean.fee+"");
				holder.itemDate.setText(item.tradeBean.time);
				// State "1" is shown as paid in grey, "0" as awaiting payment, any other value as
				// expired; unpaid states are shown in orange.
				boolean isPayed =  item.tradeBean.state.equals("1");
				if(isPayed){
					holder.itemState.setText("支付完成");
				}else{
					String state ;
					if( item.tradeBean.state.equals("0")){
						state = "等待付款";
					}else{
						state = "订单过期";
					}
					holder.itemState.setText(state);
				}
				holder.itemState.setTextColor(isPayed ? Color.rgb(128, 128, 128):Color.rgb(239, 111, 2));
			}
			return convertView;
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			return getItem(position).type;
		}

		/**
		 * Only month header rows are pinned at the top while scrolling.
		 */
		public boolean isItemViewTypePinned(int viewType) {
			return viewType == ListItem.SECTION;
		}

	}

	/**
	 * Adds section lookup for fast scrolling; its two arrays are filled by the hooks while
	 * initListData runs.
	 */
	static class FastScrollAdapter extends SimpleAdapter implements
			SectionIndexer {
		private String[] sectionNames;
		private ListItem[] sectionItems;

		public FastScrollAdapter(Context context, int resource,
				int textViewResourceId) {
			super(context, resource, textViewResourceId);
		}

		@Override
		protected void prepareSections(int sectionsNumber) {
			sectionNames = new String[sectionsNumber];
			sectionItems = new ListItem[sectionsNumber];
		}

		@Override
		protected void onSectionAdded(ListItem section, int sectionPosition) {
			sectionNames[sectionPosition] = section.cateGoryName;
			sectionItems[sectionPosition] = section;
		}

		@Override
		public String[] getSections() {
			return sectionNames;
		}

		/**
		 * An index past the end is clamped to the last month: with 3 months, section 5 becomes 2
		 * and returns that header's listPosition.
		 */
		public int getPositionForSection(int section) {
			if (section >= sectionNames.length) {
				section = sectionNames.length - 1;
			}
			return sectionItems[section].listPosition;
		}

		/**
		 * A position past the end is clamped to the last row; returns the month index stored on
		 * that row.
		 */
		public int getSectionForPosition(int position) {
			if (position >= getCount()) {
				position = getCount() - 1;
			}
			return getItem(position).sectionPosition;
		}

	}

	/**
	 * One list row: a month header (tradeBean null) or an order (tradeBean set); both positions
	 * are assigned in initListData.
	 */
	static class ListItem {
		public static final int ITEM = 0;
		public static final int SECTION = 1;

		public final int type;
		public final String cateGoryName;
		public TradeBean tradeBean;

		private ListItem(int type, String cateGoryName, TradeBean tradeBean) {
			this.type = type;
			this.cateGoryName = cateGoryName;
			this.tradeBean = tradeBean;
		}

		public int sectionPosition;
		public int listPosition;
	}

	/**
	 * Row view lookups cached in the row's tag so recycled views skip findViewById.
	 */
	static class AdapterHolder {
		View categoryView;
		View itemContentView;
		TextView categoryTv;
		TextView itemName;
		TextView itemValue;
		TextView itemDate;
		TextView itemState;
	}
	
	/**
	 * The first call inflates the popup and wires its buttons once; later calls reuse the content
	 * view and only refresh the order number here, leaving the rest to loginResultArrive.
	 */
	private void showPopupWindow(ListItem item) {
		// 获取自定义布局文件trade_detail_pop_layout的视图
		View tradePopView = null;
		if (itemPopWindow == null) {
			tradePopView = LayoutInflater.from(this).inflate(
					R.layout.trade_detail_pop_layout, null);
			itemPopWindow = new PopupWindow(tradePopView, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT, true);
			itemPopWindow.setAnimationStyle(R.style.pwdPopAnimStyle);
			ColorDrawable dw = new ColorDrawable();
			// A background drawable lets the focusable popup close on outside touches and the back
			// key on older Android versions.
			itemPopWindow.setBackgroundDrawable(dw);
			itemPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					// With selectedItem cleared, the cancel button does nothing until another
					// order is tapped.
					selectedItem = null;
				}
			});
			View sendCommandView = tradePopView
					.findViewById(R.id.title_back_butn);
			sendCommandView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					itemPopWindow.dismiss();
				}
			});
			// Final copy so the listener below can reach the popup's own progress bar.
			final View popView = tradePopView;
			tradePopView.findViewById(R.id.trade_cancel_order_butn).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 弹窗会被复用，取消的是当前显示的订单
					if(selectedItem == null){
						return;
					}
					int flag = NetRequestTools.cancelOrderRequest(TradeRecordActivity.this, TradeRecordActivity.this,selectedItem.tradeBean.orderId,TRADE_CANCEL_REQUEST);
					if(flag ==0){
						// This progress bar is inside the popup and is hidden again by the
						// TRADE_CANCEL_REQUEST branch.
						popView.findViewById(R.id.title_progress_bar).setVisibility(View.VISIBLE);
					}
				}
			});
			
		} else {
			tradePopView = itemPopWindow.getContentView();
			
		}
		TextView orderNumTv = (TextView) tradePopView.findViewById(R.id.trade_order_num_tv);
		orderNumTv.setText(item.tradeBean.orderId);
		Rect frame = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		// frame.top, the status bar height, is used as the vertical offset; the height is set to
		// the visible frame's height.
		int statusBarHeight = frame.top;
		
		itemPopWindow.setHeight(frame.height());
		itemPopWindow.showAtLocation(getWindow().getDecorView(),
				Gravity.CENTER, 0, statusBarHeight);
	}

	@Override
	public int loginResultArrive(String result, Object request) {
		findViewById(R.id.title_progress_bar).setVisibility(
				View.GONE);
		ListItem item = (ListItem)request;
		CouponTradeDetailBean tradeDetailResult = ResultObjectParser.parseTradeDetailResult(result,this);
		if(tradeDetailResult != null && tradeDetailResult.feeCount == 0){
			// A detail total of 0 falls back to the list's fee, e.g. 0 with a list fee of 25
			// becomes 25 and travels on to the payment screen.
			tradeDetailResult.feeCount = item.tradeBean.fee;
		}
		if(tradeDetailResult==null || tradeDetailResult.commoiditys.isEmpty()){
			ToastManager.showToastInShort(this, "未查询到交易详情");
			if(itemPopWindow != null && itemPopWindow.isShowing()){
				itemPopWindow.dismiss();
			}
		}else{
			showPopupWindow(item);
			View tradePopView = itemPopWindow.getContentView();
			View butnContainer = tradePopView.findViewById(R.id.trade_uncomp_butn_view);
			View completeContainer = tradePopView.findViewById(R.id.trade_comp_view);
			TextView tradeStateTv = (TextView) tradePopView.findViewById(R.id.order_state_tv);
			View tradeTimeView = tradePopView.findViewById(R.id.trade_time_view);
			View tradeNumView = tradePopView.findViewById(R.id.trade_num_view);
			View tradeMethodView = tradePopView.findViewById(R.id.trade_method_view);
			
			TextView tradeValueTv = (TextView) tradePopView.findViewById(R.id.trade_value_tv);
			tradeValueTv.setText(item.tradeBean.fee+"元");
			
			TextView tradeNameTv = (TextView) tradePopView.findViewById(R.id.trade_name_tv);
			StringBuffer sBuffer = new StringBuffer();
			for(CouponBean commoidityBean: tradeDetailResult.commoiditys){
				sBuffer.append(commoidityBean.serviceName + " x" + commoidityBean.serviceNum+ "\n");
			}
			// Each service adds a "name xN" line; the empty check above ensures at least one line,
			// so there is always a trailing newline to drop.
			sBuffer.deleteCharAt(sBuffer.length()-1);
			tradeNameTv.setText(sBuffer.toString());
			
			TextView payMethodTv = (TextView) tradePopView.findViewById(R.id.trade_pay_method_tv);
			if(item.tradeBean.isPayed()){
				// payType 0 shows a fixed label; any other value leaves the text blank.
				String payMethod = tradeDetailResult.payType==0?"支付宝":"";
				payMethodTv.setText(payMethod);
				// 弹窗复用：过期订单隐藏过支付方式
				payMethodTv.setVisibility(View.VISIBLE);
				TextView payTimeTv = (TextView) tradePopView.findViewById(R.id.trade_pay_time_tv);
				payTimeTv.setText(tradeDetailResult.deelTime);
				TextView tradeNumTv = (TextView) tradePopView.findViewById(R.id.trade_num_tv);
				tradeNumTv.setText(tradeDetailResult.deelId);
				butnContainer.setVisibility(View.GONE);
				completeContainer.setVisibility(View.VISIBLE);
				tradeStateTv.setText("交易成功");
				tradeTimeView.setVisibility(View.VISIBLE);
				tradeNumView.setVisibility(View.VISIBLE);
				tradeMethodView.setVisibility(View.VISIBLE);
				completeContainer.setVisibility(View.VISIBLE);
				
			}else{
				if(item.tradeBean.state.equals("0")){
					// 弹窗复用：已付或过期订单隐藏过按钮
					butnContainer.setVisibility(View.VISIBLE);
					completeContainer.setVisibility(View.GONE);
					tradeTimeView.setVisibility(View.GONE);
					tradeNumView.setVisibility(View.GONE);
					tradeMethodView.setVisibility(View.GONE);
					View payButn = tradePopView.findViewById(R.id.trade_pay_butn);
					// A new listener is set on each show so that the pay button carries this
					// order's detail, replacing the previous one.
					payButn.setOnClickListener(new PayButtnClickListener(tradeDetailResult));
				}else{
					payMethodTv.setVisibility(View.GONE);
					butnContainer.setVisibility(View.GONE);
					tradeStateTv.setText("订单过期");
					tradeTimeView.setVisibility(View.GONE);
					tradeNumView.setVisibility(View.GONE);
					tradeMethodView.setVisibility(View.GONE);
					completeContainer.setVisibility(View.VISIBLE);
				}
			}
		}
		return 0;
	}

	@Override
	public int commonConectResult(String result) {
		return 0;
	}

	@Override
	public void commonConectResult(String result, int connectType) {
		// Only the list and cancel codes are handled; any other code is ignored.
		switch (connectType) {
		case TRADE_LIST_REQUEST:
			findViewById(R.id.title_progress_bar).setVisibility(
					View.GONE);
			ArrayList<TradeMonthBean> tradeHisBeans  = ResultObjectParser.parseTradeHisBean(result,this);
			if(tradeHisBeans==null || tradeHisBeans.isEmpty()){
				ToastManager.showToastInShort(this, "未查询到交易记录");
			}else{
				SimpleAdapter mAdapter = (SimpleAdapter) pinListView.getAdapter();
				mAdapter.initListData(tradeHisBeans);
			}
			break;	
		case TRADE_CANCEL_REQUEST:
			itemPopWindow.getContentView().findViewById(R.id.title_progress_bar).setVisibility(
					View.GONE);
			// On a successful cancel the row is removed from mAdapter and the popup closed; any
			// exception in that step is only printed.
			if(ResultObjectParser.parseCancelOrder(result,this)){
				try{
					this.mAdapter.remove(selectedItem);
					this.mAdapter.notifyDataSetChanged();
					itemPopWindow.dismiss();
					selectedItem = null;
				}catch(Exception e){
					e.printStackTrace();
				}
			}
			break;	
		}
	}

	/**
	 * These IConnection callbacks do nothing and return 0.
	 */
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
	/**
	 * Opens OrderPayActivity with this order's detail bean as an extra under the key
	 * "CouponTradeDetailBean".
	 */
	class PayButtnClickListener implements View.OnClickListener{
		private CouponTradeDetailBean tradeDetailResult;
		private PayButtnClickListener(CouponTradeDetailBean tradeDetailResult){
			this.tradeDetailResult = tradeDetailResult;	
		}
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(v.getContext(), OrderPayActivity.class);
			intent.putExtra("CouponTradeDetailBean", tradeDetailResult);
			TradeRecordActivity.this.startActivity(intent);
		}

	}

}
