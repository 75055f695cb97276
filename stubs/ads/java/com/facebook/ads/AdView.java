package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for the ad network's banner, which is not rebuilt here: a plain solid view of the
 * size's height with the word "Ad". It reaches no network; loadAd answers onAdLoaded on the main
 * thread afterwards, to the listener set by then.
 */
public class AdView extends TextView implements Ad {
	private AdListener adListener;

	public AdView(Context context, String placementId, AdSize adSize) {
		super(context);
		setText("Ad");
		setGravity(Gravity.CENTER);
		setTextColor(Color.WHITE);
		setBackgroundColor(Color.rgb(0x61, 0x61, 0x61));
		setHeight((int) (adSize.getHeight() * context.getResources().getDisplayMetrics().density));
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public void loadAd() {
		LoadAnswer.post(this, () -> adListener);
	}

	public void destroy() {
		adListener = null;
	}
}
