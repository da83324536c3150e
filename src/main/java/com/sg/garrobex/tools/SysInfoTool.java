/*
 * Reads the app's own versionCode and versionName from PackageManager, starts and ends FlurryAgent
 * analytics sessions with FLURRY_KEY, and shows an alert with a single confirm button. The version
 * readers catch NameNotFoundException and return -1 or an empty string instead.
 */
package com.sg.garrobex.tools;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.flurry.android.FlurryAgent;

/**
 * 程序版本信息、访问统计会话和系统提示框
 */
public class SysInfoTool {

	/**
	 * 访问统计的应用 key
	 */
	public static final String FLURRY_KEY = "YOUR_FLURRY_API_KEY";

	/**
	 * Flags 0 ask for the basic package info only, which already carries versionCode and
	 * versionName.
	 */
	private static PackageInfo getPackageInfo(Context context) throws PackageManager.NameNotFoundException {
		return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
	}

	/**
	 * 当前版本号（versionCode），取不到时为 -1
	 */
	public static int getVerCode(Context context) {
		int verCode = -1;
		try {
			verCode = getPackageInfo(context).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return verCode;
	}

	/**
	 * 当前版本名（versionName），取不到时为 ""
	 */
	public static String getVerName(Context context) {
		String verName = "";
		try {
			// versionName can still be null when the package declares none; the empty-string
			// default covers only the exception path.
			verName = getPackageInfo(context).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return verName;
	}

	/**
	 * 开始访问统计会话
	 */
	public static void startFlurrySession(Context context) {
		FlurryAgent.onStartSession(context, FLURRY_KEY);
	}

	/**
	 * 结束访问统计会话
	 */
	public static void stopFlurrySession(Context context) {
		FlurryAgent.onEndSession(context);
	}

	/**
	 * 只有“确定”按钮的系统提示框
	 */
	public static void showAlertDialog(Context context, String title, String message) {
		// The context must be able to host a window, such as an Activity, for the dialog to be
		// shown.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The button only closes the dialog; nothing is reported back to the caller.
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
}
