/*
 * Runs as a service that starts up to three native ad requests when created and stops itself once
 * all three report back, or after 30 seconds. AdLoadListener counts results in finishedCount and
 * posts stopWhat to handler; the delayed timeoutWhat covers requests that never answer. Loaded ads
 * go to NativeAdManager, and IconDownloader threads fetch their icons. AdManager is reset on
 * destroy and on any failure while starting requests.
 */
package com.midedor.baselib.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.facebook.ads.NativeAd;
import com.midedor.baselib.model.NativeAdItem;
import com.midedor.baselib.utils.AdManager;
import com.midedor.baselib.utils.GoogleAnalyticsUtils;

import java.util.Random;

/**
 * 原生广告服务 最多30s,最多3个广告
 * 
 * 
 */
public class NativeAdService extends Service {
	/**
	 * The message codes that AdHandler handles.
	 */
	static final int stopWhat = 0;
	static final int timeoutWhat = 1;
	/**
	 * Set by AdHandler before stopSelf, so onDestroy can tell its own stop from a stop from
	 * outside.
	 */
	boolean finished = false;

	@Override
	public void onCreate() {
		super.onCreate();
		Log.e("NativeAdService", "onCreate");
		loadNativeAds();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * Created with the no-argument Handler constructor while the service is built, so it posts to
	 * the looper of the thread that builds the service.
	 */
	Handler handler = new AdHandler(this);

	private Random random = new Random();
	int finishedCount = 0;

	private void loadNativeAds() {
		// The 30 000 ms timeout is armed before any request, so it is in place even if the loop
		// stops early.
		handler.sendEmptyMessageDelayed(timeoutWhat, 30 * 1000);
		for (int i = 0; i < 3; i++) {
			try {
				if (random == null) {
					random = new Random();
				}
				// With no placement ids nothing can load, so the service stops at once.
				if (AdManager.getInstance().placementIds == null
						|| AdManager.getInstance().placementIds.size() == 0) {
					handler.sendEmptyMessage(stopWhat);
					break;
				}
				// Each request draws a random placement id on its own, so the same id can be used
				// more than once.
				NativeAd nativeAd = new NativeAd(this,
						AdManager.getInstance().placementIds.get(random
								.nextInt(AdManager.getInstance().placementIds
										.size())));
				nativeAd.setAdListener(new AdLoadListener(this, nativeAd));
				nativeAd.loadAd();
			} catch (Exception e) {
				e.printStackTrace();
				GoogleAnalyticsUtils.sendException(this,
						"NativeAdService/loadNativeAd/exception", e, false);
				// Requests started in earlier iterations keep running, and their callbacks can
				// still arrive after stopWhat is posted.
				AdManager.getInstance().reset();
				handler.sendEmptyMessage(stopWhat);
				break;
			} catch (Error e) {
				e.printStackTrace();
				GoogleAnalyticsUtils.sendException(this,
						"NativeAdService/loadNativeAd/error", e, false);
				AdManager.getInstance().reset();
				handler.sendEmptyMessage(stopWhat);
				break;
			}
		}
	}

	/**
	 * 下载ICON
	 */
	final void downloadIcon(NativeAdItem adItem) {
		// Each icon gets its own thread, so downloads run alongside ad loading and can finish
		// after the service is destroyed.
		new Thread(new IconDownloader(this, adItem)).start();
	}

	@Override
	public void onDestroy() {
		// If no stop has run yet and the timeout is still queued, the service is being destroyed
		// from outside, so the pending timeout is removed and cannot call stopSelf later.
		if (finished || !handler.hasMessages(timeoutWhat)) {
			Log.e("AdService", "onDestroy");
		} else {
			handler.removeMessages(timeoutWhat);
			Log.e("AdService", "onDestroy:timeout");
		}
		AdManager.getInstance().reset();
		super.onDestroy();
	}

}
