/*
 * Forwards events and caught exceptions to GoogleAnalyticsUtils, tagging every call with the
 * single tracking id from getTrackingId.
 */
package com.midedor.shareappspro.util;

import android.content.Context;

import com.midedor.baselib.utils.GoogleAnalyticsUtils;

public class Analytics {

    private static String getTrackingId() {
        return "UA-XXXXXXXX-X";
    }

    public static void trackEvent(Context context, String event) {
        GoogleAnalyticsUtils.trackEvent(context, getTrackingId(), event);
    }

    /**
     * IconCache calls this with fatal set to false for the load failures it recovers from.
     */
    public static void trackException(Context context, String tag, Throwable e, boolean fatal) {
        GoogleAnalyticsUtils.trackException(context, getTrackingId(), tag, e, fatal);
    }
}
