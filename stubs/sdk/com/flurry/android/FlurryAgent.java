package com.flurry.android;

import android.content.Context;

/**
 * Stand-in for the Flurry analytics SDK. No analytics is rebuilt: every call is accepted and
 * changes nothing.
 */
public class FlurryAgent {

	public static void onStartSession(Context context, String apiKey) {
	}

	public static void onEndSession(Context context) {
	}

	public static void logEvent(String eventId) {
	}

	public static void setUserId(String userId) {
	}
}
