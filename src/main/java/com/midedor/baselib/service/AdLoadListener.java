/*
 * Receives the result of one native ad request started by NativeAdService. A success stores the ad
 * with NativeAdManager and starts its icon download. Success and failure alike add to the
 * service's shared finishedCount, and the third result posts stopWhat, which ends the service.
 */
package com.midedor.baselib.service;

import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;
import com.midedor.baselib.model.NativeAdItem;
import com.midedor.baselib.utils.AdManager;
import com.midedor.baselib.utils.NativeAdManager;

class AdLoadListener implements AdListener {
	final NativeAdService service;
	final NativeAd ad;

	AdLoadListener(NativeAdService s, NativeAd nativeAd) {
		service = s;
		ad = nativeAd;
	}

	@Override
	public void onError(Ad failedAd, AdError adError) {
		// Every finished request counts, successes and failures alike.
		service.finishedCount++;
		// 3 matches the three requests in loadNativeAds; with ==, stopWhat is sent once, when the
		// count first reaches 3.
		if (service.finishedCount == 3) {
			service.handler.sendEmptyMessage(NativeAdService.stopWhat);
		}
		Log.e("AdService", "load ads faild:" + service.finishedCount + "/"
				+ adError.getErrorMessage());
	}

	@Override
	public void onAdLoaded(Ad loadedAd) {
		// Only this listener's own ad is stored, but the counting below runs for any loaded ad.
		if (loadedAd == ad) {
			NativeAdItem adItem = new NativeAdItem();
			adItem.setNativeAd(ad);
			adItem.setLoadTime(System.currentTimeMillis());
			NativeAdManager.getInstance().addAd(adItem);
			service.downloadIcon(adItem);
		}
		AdManager.getInstance().onAdLoaded();
		service.finishedCount++;
		if (service.finishedCount == 3) {
			service.handler.sendEmptyMessage(NativeAdService.stopWhat);
		}
		Log.e("AdService", "onAdLoaded:" + service.finishedCount);
	}

	@Override
	public void onAdClicked(Ad clickedAd) {
	}
}
