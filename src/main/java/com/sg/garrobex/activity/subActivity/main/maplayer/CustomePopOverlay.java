/*
 * Implements a map popup bubble built from an inflated layout with a text view and a close button.
 * Callers set the text with setText, then show the bubble at a point with showPopWindow. Showing
 * and hiding keep an isShowing flag in step, and the close button hides the bubble through
 * hidePop.
 */
package com.sg.garrobex.activity.subActivity.main.maplayer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.PopupClickListener;
import com.baidu.mapapi.map.PopupOverlay;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.sg.garrobex.R;

/**
 * @ClassName: CustomePopOverlay
 * @Description: 气泡层
 * 
 */
public class CustomePopOverlay extends PopupOverlay {
	// 标记是否正在显示
	private boolean isShowing = false;
	private ImageButton popBtn;
	private TextView desc;
	private Context context;
	/**
	 * Inflated once in the constructor and reused for every popup shown.
	 */
	View popView;

	public CustomePopOverlay(Context context, MapView mapview,
			PopupClickListener popupclicklistener) {
		super(mapview, popupclicklistener);
		this.context = context;
		initPopView(this.context);
	}

	/**
	 * height is the pixel offset above the point; the flag is set only after the base call
	 * returns.
	 */
	public void showPopWindow(GeoPoint geopoint, int height) {
		super.showPopup(popView, geopoint, height);
		isShowing = true;
	}

	@Override
	public void hidePop() {
		super.hidePop();
		isShowing = false;
	}

	// 返回isShowing标记位
	public boolean isShowing() {

		return isShowing;
	}

	// 设置isShowing标记位
	public void setShowing(boolean isShowing) {
		// This only changes the flag and does not show or hide the bubble.
		this.isShowing = isShowing;
	}

	private void initPopView(Context context) {
		// 获得气泡布局
		popView = LayoutInflater.from(context).inflate(
				R.layout.map_overlay_popup, null);
		// 获取气泡控件
		desc = (TextView) popView.findViewById(R.id.map_bubbleText);
		popBtn = (ImageButton) popView.findViewById(R.id.map_bubbleButton);
		// 气泡删除点监听事件
		popBtn.setOnClickListener(new View.OnClickListener() {

			// 在点击气泡的删除点
			@Override
			public void onClick(View v) {

				// This calls the overriding hidePop, so closing from the button also clears
				// isShowing.
				hidePop();
			}
		});
	}

	public void setText(String text) {
		// A null text is shown as empty.
		if(text==null){
			text="";
		}
		desc.setText(text);
	}

}
