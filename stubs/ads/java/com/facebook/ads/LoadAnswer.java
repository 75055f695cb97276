package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.function.Supplier;

/**
 * Stand-in for the ad network's library: a load is answered as loaded on the main thread
 * afterwards, to the listener set by then, as the network's answer would come.
 */
final class LoadAnswer {
	private LoadAnswer() {
	}

	static void post(final Ad ad, final Supplier<AdListener> listener) {
		new Handler(Looper.getMainLooper()).post(() -> {
			if (listener.get() != null) {
				listener.get().onAdLoaded(ad);
			}
		});
	}
}
