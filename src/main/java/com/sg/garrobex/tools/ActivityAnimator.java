/*
 * Applies window transitions with overridePendingTransition, which takes effect only when called
 * right after startActivity or finish on the same Activity. Each method picks one pair of enter
 * and exit animations.
 */
package com.sg.garrobex.tools;

import android.app.Activity;

import com.sg.garrobex.R;

/**
 * 界面切换动画，在 startActivity 或 finish 之后调用
 */
public class ActivityAnimator {

	/**
	 * 进入下一层界面：新界面从右侧进入，当前界面向左移出
	 */
	public void stackAnimation(Activity activity) {
		// The first argument animates the incoming screen and the second the outgoing one.
		activity.overridePendingTransition(R.anim.change_right_in, R.anim.change_left_out);
	}

	/**
	 * 返回上一层界面：上层界面向下移出，下层界面淡入
	 */
	public void stackBackAnimation(Activity activity) {
		activity.overridePendingTransition(R.anim.fade_in, R.anim.slide_bottom_out);
	}

	/**
	 * 淡入淡出
	 */
	public void fadeAnimation(Activity activity) {
		// Combines the app's own fade_in resource with the platform's android.R.anim.fade_out.
		activity.overridePendingTransition(R.anim.fade_in, android.R.anim.fade_out);
	}
}
