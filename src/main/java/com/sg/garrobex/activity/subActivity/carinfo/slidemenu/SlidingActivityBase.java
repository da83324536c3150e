/*
 * Declares what an activity hosting a SlidingMenu must offer: toggling, showing the content, the
 * main menu or the secondary menu, setting the behind view from a View or a layout resource, and
 * exposing the menu.
 */
package com.sg.garrobex.activity.subActivity.carinfo.slidemenu;

import android.view.View;
import android.view.ViewGroup;

public interface SlidingActivityBase {
	/*
	 * 行为
	 */
	public void toggle();// 是否显示

	public void showContent();// 显示主页

	public void showMenu();// 显示菜单

	public void showSecondaryMenu();// 显示副菜单

	/*
	 * 将菜单页面设置进来，可以是View或者ID
	 */
	public void setBehindContentView(View view, ViewGroup.LayoutParams layoutParams);

	public void setBehindContentView(View view);

	public void setBehindContentView(int layoutResID);

	public SlidingMenu getSlidingMenu();

	public void setSlidingActionBarEnabled(boolean b);
}
