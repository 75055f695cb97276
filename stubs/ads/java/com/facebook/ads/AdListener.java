package com.facebook.ads;

/**
 * Stand-in for the ad network's library: the answers to a load.
 */
public interface AdListener {
	void onError(Ad ad, AdError adError);

	void onAdLoaded(Ad ad);

	void onAdClicked(Ad ad);
}
