package com.midedor.baselib.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class MarketUtils {

	private static MarketUtils instance;

	private MarketUtils() {

	}

	public static MarketUtils getInstance() {
		if (instance == null) {
			instance = new MarketUtils();
		}
		return instance;
	}

	public String getMarketUrl(String packageName) {
		return "https://play.google.com/store/apps/details?id=" + packageName;
	}

	/**
	 * Opens the package's page in the store app, or the same page on the web when no store app
	 * takes the market link.
	 */
	public void openMarketPage(Context context, String packageName) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if (intent.resolveActivity(context.getPackageManager()) == null) {
			intent.setData(Uri.parse(getMarketUrl(packageName)));
		}
		try {
			context.startActivity(intent);
		} catch (Exception e) {
			GoogleAnalyticsUtils.report(context, "MarketUtils/openMarketPage/exception", e, false);
			e.printStackTrace();
		}
	}
}
