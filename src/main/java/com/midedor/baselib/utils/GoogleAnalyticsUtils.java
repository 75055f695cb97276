package com.midedor.baselib.utils;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the analytics service, which is not rebuilt here: every event and exception goes
 * to the Android log under the tag "Analytics".
 */
public class GoogleAnalyticsUtils {

	public static void trackEvent(Context context, String trackingId, String event) {
		Log.i("Analytics", trackingId + " event: " + event);
	}

	public static void trackException(Context context, String trackingId, String tag, Throwable e, boolean fatal) {
		Log.w("Analytics", trackingId + " exception: " + tag + (fatal ? " (fatal)" : ""), e);
	}

	public static void trackException(Context context, String tag, Throwable e, boolean fatal) {
		trackException(context, "", tag, e, fatal);
	}

	public static void report(Context context, String tag, Throwable e, boolean fatal) {
		trackException(context, "", tag, e, fatal);
	}

	public static void report(Context context, String tag) {
		trackException(context, "", tag, null, false);
	}

	public static void sendException(Context context, String tag, Throwable e, boolean fatal) {
		trackException(context, "", tag, e, fatal);
	}
}
