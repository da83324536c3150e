/*
 * Shows toasts from any thread: on the main thread the toast is shown at once, otherwise the same
 * call is posted to a handler bound to the main looper.
 */
package com.sg.garrobex.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 短/长时提示。非主线程调用时转到主线程显示。
 */
public class ToastManager {

	/**
	 * Bound to the main looper when the class loads, so posts from background threads run on the
	 * UI thread.
	 */
	private static Handler mainHandler = new Handler(Looper.getMainLooper());

	public static void showToastInShort(Context context, String message) {
		showToast(context, message, Toast.LENGTH_SHORT);
	}

	public static void showToastInLong(Context context, String message) {
		showToast(context, message, Toast.LENGTH_LONG);
	}

	private static void showToast(final Context context, final String message, final int duration) {
		// Comparing loopers takes the direct path only on the main thread.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			Toast.makeText(context, message, duration).show();
		} else {
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(context, message, duration).show();
				}
			});
		}
	}
}
