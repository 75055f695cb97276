package com.midedor.baselib.utils;

import android.app.Activity;
import android.widget.LinearLayout;

import java.util.ArrayList;

/**
 * Fills a page's ad slot: a loaded native ad when there is one, else the shared banner. It keeps
 * the slot that showAd served last, so a native ad that comes in later can be shown there.
 */
public class AdManager {

	private static AdManager instance;

	/**
	 * The native ad placements NativeAdService picks from. Null once the service has stopped,
	 * until the next showAd.
	 */
	public ArrayList<String> placementIds;

	private String placementId;

	private Activity activity;

	private LinearLayout layout;

	private AdManager() {

	}

	public static synchronized AdManager getInstance() {
		if (instance == null) {
			instance = new AdManager();
		}
		return instance;
	}

	public void showAd(Activity activity, LinearLayout layout, String adUnitId, String placementId,
			ArrayList placementIds) {
		this.activity = activity;
		this.layout = layout;
		this.placementId = placementId;
		this.placementIds = placementIds;
		if (!FbNativeAdHelper.showNativeAd(activity, layout)) {
			FacebookAdUtils.showAdView(activity, layout, placementId);
		}
	}

	public boolean isAdEnabled(Activity activity) {
		return !activity.isFinishing();
	}

	/**
	 * The banner has loaded: it is moved into the slot.
	 */
	public void onAdLoaded(Activity activity, LinearLayout layout) {
		FacebookAdUtils.showAdView(activity, layout, placementId);
	}

	public void onAdFailed(Activity activity, LinearLayout layout) {
		if (layout != null) {
			layout.removeAllViews();
		}
	}

	/**
	 * A native ad that could not be bound gives way to the banner.
	 */
	public void showFallback(Activity activity, LinearLayout layout) {
		FacebookAdUtils.showAdView(activity, layout, placementId);
	}

	/**
	 * A native ad has come in from the service: it is shown in the last served slot while that
	 * activity runs.
	 */
	public void onAdLoaded() {
		if (activity != null && !activity.isFinishing()) {
			FbNativeAdHelper.showNativeAd(activity, layout);
		}
	}

	public void resetAds() {
		activity = null;
		layout = null;
	}

	public void reset() {
		placementIds = null;
	}

	/**
	 * The banner is released; the slot is forgotten when it belongs to that activity.
	 */
	public void onActivityPause(Activity activity) {
		FacebookAdUtils.destroyAdView(activity);
		if (this.activity == activity) {
			resetAds();
		}
	}
}
