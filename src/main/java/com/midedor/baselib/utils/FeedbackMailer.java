/*
 * Builds a mailto intent for a feedback message and hands it to whichever mail app takes it. A
 * failure to start is reported instead of thrown.
 */
package com.midedor.baselib.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

public class FeedbackMailer {

	/**
	 * Opens a mail to address. The body carries the device model, the Android version and the
	 * app's version.
	 */
	public void sendFeedback(Context context, String appName, String address) {
		// Stays empty when the version cannot be read, so the body's last line then ends with the
		// app name and a space.
		String appVersion = "";
		try {
			appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + address));
		// Lets the mail app start from a context that is not an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra(Intent.EXTRA_SUBJECT, appName + " feedback");
		intent.putExtra(Intent.EXTRA_TEXT, "\n\n" + Build.MODEL + "\nAndroid " + Build.VERSION.RELEASE
				+ "\n" + appName + " " + appVersion);
		try {
			context.startActivity(intent);
		} catch (Exception e) {
			GoogleAnalyticsUtils.report(context, "FeedbackMailer/sendFeedback/exception", e, false);
			e.printStackTrace();
		}
	}
}
