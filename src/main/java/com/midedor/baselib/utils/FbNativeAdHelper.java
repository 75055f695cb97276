/*
 * Puts one native ad into a caller's LinearLayout. showNativeAd takes an item from
 * NativeAdManager.pollAd. bindNativeAdView then inflates a row, sizes it and its square icon to
 * the native_ad_height dimension, and fills in the title, social context and call-to-action. It
 * swaps the row into the layout and registers the layout for interaction. Null arguments reset ads
 * through AdManager, disabled ads return false, and any exception or error hands the layout to
 * AdManager.showFallback.
 */
package com.midedor.baselib.utils;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.NativeAd;
import com.midedor.baselib.DimenIds;
import com.midedor.baselib.LayoutIds;
import com.midedor.baselib.ViewIds;
import com.midedor.baselib.model.NativeAdItem;

public class FbNativeAdHelper {
	
	/**
	 * Returns true only when an item was bound; a null item from pollAd returns false without a
	 * fallback.
	 */
	protected synchronized static boolean showNativeAd(Activity activity, LinearLayout layout){
		boolean isShown = false;
		if(activity==null || layout==null){
			AdManager.getInstance().resetAds();
			return isShown;
		}
		
		if(!AdManager.getInstance().isAdEnabled(activity)){
			return isShown;
		}
		
		try{
			// May return a reserve ad that was shown before, so the same NativeAd can be bound
			// again here.
			NativeAdItem ad = NativeAdManager.getInstance().pollAd(activity);
			if(ad!=null && layout!=null){
				bindNativeAdView(activity, ad, layout);
				Log.e("show native ad", "show native ad");
				isShown = true;
			}
		}catch(Exception e){
			e.printStackTrace();
			GoogleAnalyticsUtils.report(activity,
					"FbNativeAd/showAdView/exception2", e, false);
			AdManager.getInstance().showFallback(activity, layout);
		}catch(Error e){
			e.printStackTrace();
			GoogleAnalyticsUtils.report(activity,
					"FbNativeAd/showAdView/error2", e, false);
			AdManager.getInstance().showFallback(activity, layout);
		}
		return isShown;
	}
	
	//layout增加至activity view hierarchy
	private static void bindNativeAdView(Activity activity, NativeAdItem item, LinearLayout layout){
		// Releases any view the ad was registered with earlier, since the same NativeAd can come
		// back from pollAd.
		item.getNativeAd().unregisterView();
		
		LayoutInflater inflater = LayoutInflater.from(activity);
		// Inflated without a parent, so its layout params are set explicitly below.
		View nativeView = inflater.inflate(LayoutIds.fb_native_ad, null);
		
		int height = activity.getResources().getDimensionPixelSize(DimenIds.native_ad_height);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                height);
        nativeView.setLayoutParams(lp);
        
        ImageView imgIcon = (ImageView) nativeView.findViewById(ViewIds.icon);
        // The icon is made a square with the row's height.
        ViewGroup.LayoutParams params = imgIcon.getLayoutParams();
        params.height = height;
        params.width = height;
        imgIcon.setLayoutParams(params);
        
        TextView txtTitle = (TextView) nativeView.findViewById(ViewIds.title);
         
        TextView txtUrl = (TextView) nativeView.findViewById(ViewIds.url);
         
        Button btnDownload = (Button) nativeView.findViewById(ViewIds.btn);
         
        // Setting the Text
        
        Drawable icon = item.getIcon();
        // A drawable the item already holds is used; otherwise the SDK fetches the icon into the
        // view.
        if(icon==null){
        	NativeAd.downloadAndDisplayImage(item.getNativeAd().getAdIcon(), imgIcon);
        }else{
        	imgIcon.setBackgroundDrawable(icon);
        }
        txtTitle.setText(item.getNativeAd().getAdTitle());
        String socialContext = item.getNativeAd().getAdSocialContext();
        // An empty social context or call-to-action hides its view instead of leaving it blank.
        if(socialContext!=null && !socialContext.equals("")){
        	txtUrl.setText(socialContext);
        }else{
        	txtUrl.setVisibility(View.GONE);
        }
        String callToAction = item.getNativeAd().getAdCallToAction();
        if(callToAction!=null && !callToAction.equals("")){
        	btnDownload.setText(callToAction);
        }else{
        	btnDownload.setVisibility(View.GONE);
        }
        
        // Done before registering, so the registered layout holds the new row in place of any
        // older content.
        layout.removeAllViews();
        layout.addView(nativeView);

        //Register the layout for interaction
        item.getNativeAd().registerViewForInteraction(layout);
	}
	

}
