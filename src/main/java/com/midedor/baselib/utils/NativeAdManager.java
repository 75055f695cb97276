/*
 * Synchronized singleton that keeps loaded native ads in two lists: activeAds, filled by addAd,
 * and reserveAds, which holds ads already handed out, at most four. pollAd hands out the first
 * active ad for up to a minute after its first poll, then moves it to the reserve. It starts
 * NativeAdService when fewer than two active ads remain and returns a random reserve ad when no
 * active one is usable. Ads loaded more than an hour ago are destroyed and dropped from both lists
 * on each pollAd and hasAds.
 */
package com.midedor.baselib.utils;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.midedor.baselib.model.NativeAdItem;
import com.midedor.baselib.service.NativeAdService;

import java.util.ArrayList;
import java.util.Random;

public class NativeAdManager {
	
	private ArrayList activeAds = new ArrayList();
	private ArrayList reserveAds = new ArrayList();
	private static NativeAdManager instance;
	private NativeAdManager(){
		
	}
	
	public static synchronized NativeAdManager getInstance(){
		if(instance==null){
			instance = new NativeAdManager();
		}
		return instance;
	}

	public synchronized NativeAdItem pollAd(Activity activity) {
		removeExpiredAds();
		NativeAdItem ad = null;
		ArrayList list = new ArrayList();
		for(int i=0; i<activeAds.size(); i++){
			ad = (NativeAdItem) activeAds.get(i);
			if(ad!=null){
				// An expire time of 0 marks an ad never handed out; it is stamped with the current
				// time and returned.
				if(ad.getExpireTime()==0){
					ad.setExpireTime(System.currentTimeMillis());
					break;
				}else{
					// Example: an ad stamped 30 s ago is returned again, while one stamped 90 s
					// ago goes to the reserve and the loop moves on.
					if(System.currentTimeMillis()-ad.getExpireTime()<60*1000){
						break;
					}else{
						list.add(ad);
						recycleAd(ad);
					}
				}
			}else{
				list.add(ad);
			}
			// no usable ad found at this position
			ad = null;
		}
		// Removal waits until after the loop, so indices do not shift while iterating.
		for(int i=0; i<list.size(); i++){
			activeAds.remove(list.get(i));
		}
		list.clear();
		
		Log.e("adList.size", activeAds.size()+"");
		// The service is started whenever fewer than two active ads remain, even when one is being
		// returned.
		if(activeAds.size()<2){
			Intent serviceIntent = new Intent(activity, NativeAdService.class);
			serviceIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.startService(serviceIntent);
		}
		
		// The reserve ad is not removed, so it can be handed out again.
		if(ad==null && reserveAds.size()>0){
			int index = new Random().nextInt(reserveAds.size());
			ad = (NativeAdItem) reserveAds.get(index);
			
		}
		return ad;
	}
	
	public synchronized void addAd(NativeAdItem ad){
		if(activeAds==null){
			activeAds = new ArrayList();
		}
		activeAds.add(ad);
	}

	public synchronized void recycleAd(NativeAdItem ad) {
		if(reserveAds==null){
			reserveAds = new ArrayList();
		}
		// Keeps the reserve at four: with four held, the oldest is destroyed before the new one is
		// added.
		if(reserveAds.size()>3){
			NativeAdItem firstAd = (NativeAdItem) reserveAds.get(0);
			reserveAds.remove(0);
			destroyAd(firstAd);
		}
		reserveAds.add(ad);
	}
	
	private void destroyAd(NativeAdItem ad){
		if(ad!=null && ad.getNativeAd()!=null){
			ad.getNativeAd().setAdListener(null);
			ad.getNativeAd().destroy();
			ad.setNativeAd(null);
		}
	}

	public synchronized boolean hasAds() {
		removeExpiredAds();
		return activeAds.size()>0 || reserveAds.size()>0;
	}

	/**
	 * Age counts from getLoadTime, not from the expire time; null entries are removed as well.
	 */
	private void removeExpiredAds() {
		ArrayList list = new ArrayList();
		NativeAdItem item;
		for(int i=0; i<activeAds.size(); i++){
			item = (NativeAdItem) activeAds.get(i);
			if(item!=null){
				long loadTime = item.getLoadTime();
				if(System.currentTimeMillis()-loadTime>60*60*1000){
					list.add(item);
				}
			}else{
				list.add(item);
			}
		}
		
		for(int i=0; i<reserveAds.size(); i++){
			item = (NativeAdItem) reserveAds.get(i);
			if(item!=null){
				long loadTime = item.getLoadTime();
				if(System.currentTimeMillis()-loadTime>60*60*1000){
					list.add(item);
				}
			}else{
				list.add(item);
			}
		}
		
		for(int i=0; i<list.size(); i++){
			item = (NativeAdItem) list.get(i);
			activeAds.remove(item);
			reserveAds.remove(item);
			destroyAd(item);
		}
		list.clear();
		
	}

}
