/*
 * Keeps at most one wait dialog on screen through a static reference. showProgress first closes
 * any dialog it holds, then builds and shows a new one and stores it. closeProgress dismisses and
 * forgets it, and isProgressShowing reads the same reference.
 */
package com.sg.garrobex.view;

import android.app.Activity;
import android.content.Context;
import android.view.Window;

import com.sg.garrobex.dialog.WaitDialog;

/**
 * 管理全局唯一的等待对话框：显示新的之前先关闭旧的。
 */
public class ProgressManager {

	private static WaitDialog waitDialog;

	/**
	 * 显示等待对话框
	 * 
	 * @return 显示出的对话框；所在界面已结束或显示失败时为 null
	 */
	public static WaitDialog showProgress(Context context, String message) {
		closeProgress();
		// A finishing activity can't host a new window, so nothing is shown and null is returned;
		// the previous dialog has already been closed.
		if (context instanceof Activity && ((Activity) context).isFinishing()) {
			return null;
		}
		// Any failure while building or showing leaves no stored dialog, so the method returns
		// null.
		try {
			WaitDialog dialog = new WaitDialog(context);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setMessage(message);
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
			waitDialog = dialog;
		} catch (Exception e) {
			e.printStackTrace();
			waitDialog = null;
		}
		return waitDialog;
	}

	/**
	 * 关闭等待对话框
	 */
	public static void closeProgress() {
		if (waitDialog != null) {
			try {
				if (waitDialog.isShowing()) {
					waitDialog.dismiss();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The reference is cleared even when dismiss throws, so a broken dialog is not kept.
			waitDialog = null;
		}
	}

	/**
	 * 等待对话框是否正在显示
	 */
	public static boolean isProgressShowing() {
		return waitDialog != null && waitDialog.isShowing();
	}
}
