/*
 * Bundles a loaded native ad with its load time, an expiry time and an icon, each filled in
 * separately as loading and the icon download finish.
 */
package com.midedor.baselib.model;

import android.graphics.drawable.Drawable;

import com.facebook.ads.NativeAd;

public class NativeAdItem {
	private long expireTime;
	private long loadTime;
	private NativeAd nativeAd;

	public long getLoadTime() {
		return loadTime;
	}

	public void setLoadTime(long loadTime) {
		this.loadTime = loadTime;
	}

	/**
	 * Null until IconDownloader decodes the icon on its own thread; stays null if that download
	 * fails.
	 */
	private Drawable icon;

	public long getExpireTime() {
		return expireTime;
	}

	public void setExpireTime(long expireTime) {
		this.expireTime = expireTime;
	}

	public NativeAd getNativeAd() {
		return nativeAd;
	}

	public void setNativeAd(NativeAd nativeAd) {
		this.nativeAd = nativeAd;
	}

	public Drawable getIcon() {
		return icon;
	}

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}

}
