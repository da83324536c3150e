/*
 * ViewPager subclass that only passes both constructors through, so it behaves like the
 * support-library ViewPager.
 */
package com.sg.garrobex.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 主界面三个标签页用的ViewPager
 */
public class CustomViewPager extends ViewPager {

	public CustomViewPager(Context context) {
		super(context);
	}

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
