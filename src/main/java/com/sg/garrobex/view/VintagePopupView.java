/*
 * Shows a vehicle's maintenance rules in a popup: a text block with model, first and second
 * service, interval and average fuel use, and a grid of item and value rows. Data comes from the
 * static SysModel.SYS_MAINTAIN_RULE. showPopupWindow shows it when present and the loading view
 * otherwise. settingAndFrefreshGridData fills the views from that field, and showErrorView
 * switches to the error state. Tapping the error view starts a new query through NetRequestTools
 * with the connection given to the constructor. Each of the three show methods leaves only one of
 * content, loading or error visible.
 */
package com.sg.garrobex.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.sg.garrobex.R;
import com.sg.garrobex.appengine.sys.SysModel;
import com.sg.garrobex.bean.MaintanRuleDetailBean;
import com.sg.garrobex.inf.IConnection;
import com.sg.garrobex.tools.NetRequestTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 保养规则弹窗：首保/二保/间隔，以及各保养项目的规则表格(来自 SysModel.SYS_MAINTAIN_RULE)。
 * 规则未到时显示加载中；查询失败显示错误提示，点它重新查询，结果回到 connection。
 */
public class VintagePopupView extends LinearLayout {

	/**
	 * Public so callers can reach the window; the close button dismisses it too.
	 */
	public PopupWindow mPopupWindow;

	private Context context;
	/**
	 * Handed to NetRequestTools when the error view starts a new query.
	 */
	private IConnection connection;

	private TextView cycleTv;
	private GridView gridView;
	private View loadingView;
	private View errorView;

	public VintagePopupView(Context context, IConnection connection) {
		super(context);
		this.context = context;
		this.connection = connection;
		setOrientation(VERTICAL);
		setBackgroundColor(Color.WHITE);
		// 10 dp of padding, converted to pixels with the screen density.
		int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
		setPadding(pad, pad, pad, pad);
		// Inflated into this view with attach set, so the findViewById calls below search its
		// children.
		LayoutInflater.from(context).inflate(R.layout.vintage_popup_view, this, true);

		cycleTv = (TextView) findViewById(R.id.vintage_popup_cycle_tv);
		gridView = (GridView) findViewById(R.id.vintage_popup_grid);
		loadingView = findViewById(R.id.vintage_popup_loading_view);
		errorView = findViewById(R.id.vintage_popup_error_view);

		findViewById(R.id.vintage_popup_close_btn).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
			}
		});
		errorView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				requeryRules();
			}
		});

		// Created as MATCH_PARENT both ways; showPopupWindow narrows it to 90% by 80% of the
		// parent once the parent has a size.
		mPopupWindow = new PopupWindow(this, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		// 设了背景，点外面和返回键才能关闭
		mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
		mPopupWindow.setOutsideTouchable(true);
	}

	/**
	 * 在 parent 中间弹出；已有规则就显示，否则显示加载中
	 */
	public void showPopupWindow(View parent) {
		// A parent not yet laid out has zero size, and the earlier size is kept then. Example: a
		// 1080 x 1920 parent gives a 972 x 1536 window.
		if (parent.getWidth() > 0 && parent.getHeight() > 0) {
			mPopupWindow.setWidth((int) (parent.getWidth() * 0.9f));
			mPopupWindow.setHeight((int) (parent.getHeight() * 0.8f));
		}
		if (SysModel.SYS_MAINTAIN_RULE != null) {
			settingAndFrefreshGridData();
		} else {
			showLoadingView();
		}
		mPopupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
	}

	/**
	 * 用 SysModel.SYS_MAINTAIN_RULE 填充内容
	 */
	public void settingAndFrefreshGridData() {
		// With no rule available, the error view is shown instead of empty content.
		MaintanRuleDetailBean rule = SysModel.SYS_MAINTAIN_RULE;
		if (rule == null) {
			showErrorView();
			return;
		}
		StringBuffer sBuff = new StringBuffer();
		sBuff.append("车型：").append(textOf(rule.getModel()));
		sBuff.append("\n首次保养：").append(textOf(rule.getFirstM()));
		sBuff.append("\n第二次保养：").append(textOf(rule.getSecondM()));
		sBuff.append("\n保养间隔：").append(textOf(rule.getIntervale()));
		// Average fuel use is appended as is, without the "--" fallback.
		sBuff.append("\n平均油耗：").append(rule.getFuelConsumptionAverage());
		cycleTv.setText(sBuff.toString());

		// Each map is one grid cell; the keys "name" and "value" match the from-array given to
		// SimpleAdapter below, which binds them to the two text views. Cells keep the order they
		// are added in.
		List<Map<String, String>> items = new ArrayList<Map<String, String>>();
		addItem(items, "机油", rule.getEngineOil());
		addItem(items, "机油滤清器", rule.getOilFilter());
		addItem(items, "空气滤清器", rule.getAirFilter());
		addItem(items, "燃油滤清器", rule.getFuelFilter());
		addItem(items, "火花塞", rule.getSparkPlugs());
		addItem(items, "油路", rule.getOilChannels());
		addItem(items, "冷却液", rule.getCoolantFluid());
		addItem(items, "空调系统", rule.getAcSystem());
		addItem(items, "变速箱油", rule.getTransmissionFluid());
		addItem(items, "刹车油", rule.getBreakFluid());
		addItem(items, "前刹车片", rule.getBreakFront());
		addItem(items, "后刹车片", rule.getBreakRear());
		addItem(items, "皮带", rule.getBelt());
		addItem(items, "助力转向油", rule.getPowerSteering());
		SimpleAdapter adapter = new SimpleAdapter(context, items, R.layout.vintage_popup_grid_item,
				new String[] { "name", "value" },
				new int[] { R.id.vintage_popup_item_name, R.id.vintage_popup_item_value });
		gridView.setAdapter(adapter);

		cycleTv.setVisibility(View.VISIBLE);
		gridView.setVisibility(View.VISIBLE);
		loadingView.setVisibility(View.GONE);
		errorView.setVisibility(View.GONE);
	}

	/**
	 * 规则查询失败：显示错误提示
	 */
	public void showErrorView() {
		cycleTv.setVisibility(View.GONE);
		gridView.setVisibility(View.GONE);
		loadingView.setVisibility(View.GONE);
		errorView.setVisibility(View.VISIBLE);
	}

	private void showLoadingView() {
		cycleTv.setVisibility(View.GONE);
		gridView.setVisibility(View.GONE);
		loadingView.setVisibility(View.VISIBLE);
		errorView.setVisibility(View.GONE);
	}

	/** 点错误提示后重新查询当前车型的规则 */
	private void requeryRules() {
		// Any exception while reading the selected vehicle leaves model null, which is then
		// handled like a missing model.
		String model = null;
		try {
			model = SysModel.getSelectedVehicleBean().getModel();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The literal text "null" counts as missing too, and no request is made.
		if (TextUtils.isEmpty(model) || model.equals("null")) {
			ToastManager.showToastInShort(context, "未获取到车型信息，不能查询保养规则");
			return;
		}
		// The loading view is shown before the request, so it stays up until a result is applied.
		showLoadingView();
		NetRequestTools.queryMaintainRules(context, connection, model);
	}

	/**
	 * Null or empty values show as "--".
	 */
	private static String textOf(String value) {
		return TextUtils.isEmpty(value) ? "--" : value;
	}

	private static void addItem(List<Map<String, String>> items, String name, String value) {
		Map<String, String> item = new HashMap<String, String>();
		item.put("name", name);
		item.put("value", textOf(value));
		items.add(item);
	}
}
