/*
 * Shows one banner AdView, shared by the whole app, inside a caller's LinearLayout. showAdView
 * first makes sure the view exists: initFacebookAd builds it once, sized by isLargeScreen, starts
 * its load and attaches a FacebookAdListener. The view is then attached only after that listener
 * has set adLoaded, so a call made before the load completes returns false. Failures are reported
 * through GoogleAnalyticsUtils and AdManager.onAdFailed. destroyAdView releases the view and
 * clears the flag, so the next showAdView builds and loads a new one.
 */
package com.midedor.baselib.utils;

import android.app.Activity;
import android.content.res.Configuration;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

public class FacebookAdUtils {

	/**
	 * Null until the first showAdView, and again after destroyAdView or a failed build; while it
	 * is set, initFacebookAd reuses it.
	 */
	static private AdView adView;

	/**
	 * Written by FacebookAdListener.onAdLoaded and cleared by destroyAdView; shared by all callers
	 * because the view is shared.
	 */
	static boolean adLoaded = false;

	/**
	 * Synchronized on the class, so concurrent callers cannot build two views. Returns true only
	 * when the view was placed in layout. Disabled ads return false without calling onAdFailed,
	 * unlike null or empty arguments.
	 */
	protected synchronized static boolean showAdView(Activity activity,
			LinearLayout layout, String facebookId) {
		boolean isShown = false;
		if(activity!=null && layout!=null && facebookId!=null &&
				!facebookId.equals("")){
			if (!AdManager.getInstance().isAdEnabled(activity))
				return isShown;
			// A throw from the build is retried once; if the retry succeeds the first failure is
			// only reported, otherwise the failure is reported and false is returned.
			try {
				initFacebookAd(activity, layout, facebookId);
			} catch (Exception e) {
				try {
					initFacebookAd(activity, layout, facebookId);
					GoogleAnalyticsUtils.report(activity,
							"FacebookAdUtils/showAdView/exception1", e, false);
					e.printStackTrace();
				} catch (Exception e2) {
					e2.printStackTrace();

					GoogleAnalyticsUtils.report(activity,
							"FacebookAdUtils/showAdView/exception2", e2, false);
					AdManager.getInstance().onAdFailed(activity, layout);
					return isShown;
				} catch (Error e2) {
					e2.printStackTrace();

					GoogleAnalyticsUtils.report(activity,
							"FacebookAdUtils/showAdView/error2", e2, false);
					AdManager.getInstance().onAdFailed(activity, layout);
					return isShown;
				}
			} catch (Error e) {
				try {
					initFacebookAd(activity, layout, facebookId);
					GoogleAnalyticsUtils.report(activity,
							"FacebookAdUtils/showAdView/error1", e, false);
					e.printStackTrace();
				} catch (Exception e2) {
					e2.printStackTrace();

					GoogleAnalyticsUtils.report(activity,
							"FacebookAdUtils/showAdView/exception2", e2, false);
					AdManager.getInstance().onAdFailed(activity, layout);
					return isShown;
				} catch (Error e2) {
					e2.printStackTrace();

					GoogleAnalyticsUtils.report(activity,
							"FacebookAdUtils/showAdView/error2", e2, false);
					AdManager.getInstance().onAdFailed(activity, layout);
					return isShown;
				}
			}
			try {
				// Example: on a first call the view is built and its load started, but adLoaded is
				// still false, so this returns false.
				if (adView == null || !adLoaded)
					return isShown;
				// A view can have only one parent, so it is detached from any layout that showed
				// it before; this clears every child of that parent.
				ViewGroup adViewParent = (ViewGroup) adView.getParent();
				if (adViewParent != null) {
					adViewParent.removeAllViews();
				}
				if (layout == null)
					return isShown;
				layout.removeAllViews();
				layout.addView(adView);
				Log.e("show facebook ad", "show facebook ad");
				isShown = true;
			} catch (Exception e) {
				e.printStackTrace();

				GoogleAnalyticsUtils.report(activity,
						"FacebookAdUtils/showAdView/exception2", e, false);
				AdManager.getInstance().onAdFailed(activity, layout);
			} catch (Error e) {
				e.printStackTrace();

				GoogleAnalyticsUtils.report(activity,
						"FacebookAdUtils/showAdView/error2", e, false);
				AdManager.getInstance().onAdFailed(activity, layout);
			}
		}else{
			AdManager.getInstance().onAdFailed(activity, layout);
		}
		return isShown;
	}

	/**
	 * Detaches the listener before destroying, so no late callback marks the released view as
	 * loaded; the finally block resets both fields even if destroy throws.
	 */
	protected static void destroyAdView(Activity activity) {
		try {
			adLoaded = false;
			if (adView != null) {
				adView.setAdListener(null);
				adView.destroy();
			}
		} catch (Error e) {
			GoogleAnalyticsUtils.report(activity,
					"FacebookAdUtils/destroyAdView/error", e, false);
			e.printStackTrace();
		} catch (Exception e) {
			GoogleAnalyticsUtils.report(activity,
					"FacebookAdUtils/destroyAdView/exception", e, false);
			e.printStackTrace();
		} finally {
			adView = null;
			adLoaded = false;
		}

	}

	/**
	 * Builds only when no view exists, so the activity and layout captured by the listener are
	 * those of the first call after a reset; later calls with another layout reuse that listener.
	 */
	private static void initFacebookAd(Activity activity,
			LinearLayout layout, String facebookId) {
		try {
			if (adView == null) {
				if (isLargeScreen(activity))
					adView = new AdView(activity, facebookId,
							AdSize.BANNER_HEIGHT_90);
				else
					adView = new AdView(activity, facebookId,
							AdSize.BANNER_HEIGHT_50);
				adView.loadAd();
				adView.setAdListener(new FacebookAdListener(activity, layout));
			}
		} catch (Exception e) {
			// A view whose load threw is dropped, so the next showAdView builds a new one.
			adView = null;
			AdManager.getInstance().onAdFailed(activity, layout);
			GoogleAnalyticsUtils.report(activity,
					"FacebookAdUtils/initFacebookAd/exception", e, false);
			e.printStackTrace();
		} catch (Error e) {
			adView = null;
			AdManager.getInstance().onAdFailed(activity, layout);
			GoogleAnalyticsUtils.report(activity,
					"FacebookAdUtils/initFacebookAd/error", e, false);
			e.printStackTrace();
		}
	}

	/**
	 * Reads the size bits of screenLayout: large and xlarge give true, while small, normal and
	 * undefined sizes give false, which picks the 90 or 50 banner height.
	 */
	private static boolean isLargeScreen(Activity activity) {
		int screenLayout = activity.getResources().getConfiguration().screenLayout;
		int sizeMask = screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		switch (sizeMask) {
		case Configuration.SCREENLAYOUT_SIZE_NORMAL:
		case Configuration.SCREENLAYOUT_SIZE_SMALL:
			return false;
		case Configuration.SCREENLAYOUT_SIZE_LARGE:
		case Configuration.SCREENLAYOUT_SIZE_XLARGE:
			return true;
		default:
			// unknown screen size
			return false;
		}
	}

}
