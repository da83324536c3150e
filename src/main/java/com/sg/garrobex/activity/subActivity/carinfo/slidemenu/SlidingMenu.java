/*
 * A plain FrameLayout with the two standard constructors; the AttributeSet one lets it be inflated
 * from XML. It adds no behaviour of its own.
 */
package com.sg.garrobex.activity.subActivity.carinfo.slidemenu;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 侧滑菜单的容器，SlidingActivityBase.getSlidingMenu() 返回它。
 */
public class SlidingMenu extends FrameLayout {

	public SlidingMenu(Context context) {
		super(context);
	}

	public SlidingMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
