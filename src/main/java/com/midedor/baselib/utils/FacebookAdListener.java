/*
 * Receives banner ad callbacks for the activity and layout it was built with and passes them to
 * AdManager: a load marks FacebookAdUtils as loaded, an error logs any message and reports
 * failure, and clicks are ignored.
 */
package com.midedor.baselib.utils;

import android.app.Activity;
import android.util.Log;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;

final class FacebookAdListener implements
		com.facebook.ads.AdListener {

	final Activity activity;

	final LinearLayout layout;

	FacebookAdListener(Activity activity, LinearLayout layout) {
		this.activity = activity;
		this.layout = layout;
	}

	@Override
	public void onAdClicked(Ad ad) {
	}

	@Override
	public void onError(Ad ad, AdError adError) {

		if (adError != null)
			Log.e("fackebook ad", adError.getErrorMessage() + "...");
		AdManager.getInstance().onAdFailed(activity, layout);
	}

	@Override
	public void onAdLoaded(Ad ad) {
		// Set before notifying AdManager, so a showAdView call made during that notification
		// already finds the view loaded.
		FacebookAdUtils.adLoaded = true;
		AdManager.getInstance().onAdLoaded(activity, layout);
	}

}
