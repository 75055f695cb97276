package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

/**
 * Stand-in for the ad network's native ad, which is not rebuilt here. It reaches no network:
 * loadAd answers onAdLoaded on the main thread afterwards. The ad has no icon, its placement id as
 * title, and no social context or call to action.
 */
public class NativeAd implements Ad {
	private final String placementId;
	private AdListener adListener;

	public NativeAd(Context context, String placementId) {
		this.placementId = placementId;
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public void loadAd() {
		LoadAnswer.post(this, () -> adListener);
	}

	public Image getAdIcon() {
		return null;
	}

	public String getAdTitle() {
		return placementId;
	}

	public String getAdSocialContext() {
		return null;
	}

	public String getAdCallToAction() {
		return null;
	}

	/**
	 * Clicks on the view are not reported anywhere by this stand-in.
	 */
	public void registerViewForInteraction(View view) {
	}

	public void unregisterView() {
	}

	public void destroy() {
		adListener = null;
	}

	/**
	 * Shows nothing for an ad without an icon.
	 */
	public static void downloadAndDisplayImage(Image image, ImageView imageView) {
	}

	/**
	 * An ad image by its address.
	 */
	public static class Image {
		private final String url;

		public Image(String url) {
			this.url = url;
		}

		public String getUrl() {
			return url;
		}
	}
}
