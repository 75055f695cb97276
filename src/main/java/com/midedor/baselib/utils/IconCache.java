package com.midedor.baselib.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;

import com.midedor.baselib.DrawableIds;

import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Maps a URL to a SoftReference of its Drawable, so the system may reclaim icons under memory
 * pressure; a cleared reference counts as a miss.
 */
public class IconCache{
	
	private static IconCache instance;
	private IconCache(){
		
	}
	public static IconCache getInstance(){
		if(instance==null){
			instance = new IconCache();
		}
		return instance;
	}
	
	// Synchronized, since the IconLoader threads write it while the UI thread reads it.
	static Map iconCache = Collections.synchronizedMap(new HashMap());
	
	public void clearCache(){
		if(iconCache!=null)
			iconCache.clear();
	}
	
	/**
	 * Never returns null. On a miss it starts a background load that notifies handler once the
	 * icon is cached, and returns the loading placeholder meanwhile. Each miss starts its own thread, even while a
	 * load for the same URL runs.
	 */
	public Drawable getIcon(Context context, String url, Handler handler){
		Drawable icon = null;
		
		try{
			if(iconCache==null){
				iconCache = Collections.synchronizedMap(new HashMap());
			}
			
			SoftReference reference = (SoftReference) iconCache.get(url);
			
			if(reference==null){
				loadIconAsync(url, handler);
			}else{
				icon = (Drawable) reference.get();
				if(icon==null){
					loadIconAsync(url, handler);
				}
				
			}
		}catch(Exception e){
			GoogleAnalyticsUtils.report(context, "MoreAppActivity/getIconFromCache/exception", e, false);
			e.printStackTrace();
		}catch(Error e){
			GoogleAnalyticsUtils.report(context, "MoreAppActivity/getIconFromCache/error", e, false);
			e.printStackTrace();
		}
		if(icon==null){
			icon = context.getResources().getDrawable(DrawableIds.loading);
		}
		return icon;
	}
	
	
	private void loadIconAsync(String path, Handler handler){
		new Thread(new IconLoader(this, path, handler)).start();
	}
	
}
