/*
 * Returns the display height in pixels from the context's resource display metrics.
 */
package com.sg.garrobex.tools;

import android.content.Context;

/**
 * 屏幕尺寸工具
 */
public class Utility {

	/**
	 * 屏幕高度（像素）
	 */
	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}
}
