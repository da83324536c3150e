package com.tencent.mm.sdk.platformtools;

/**
 * Stand-in for the Tencent WeChat SDK's log helper: forwards to android.util.Log.
 */
public class Log {

	public static void e(String tag, String msg) {
		android.util.Log.e(tag, msg);
	}
}
