/*
 * Downloads one icon on a background thread started by IconCache and decodes it into a Drawable.
 * It stores a SoftReference to it in IconCache.iconCache under its URL and sends message 0 with
 * the URL to the given handler, which reads the icon back from the cache. A non-200 response, an
 * exception or a timeout caches nothing and sends nothing.
 */
package com.midedor.baselib.utils;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;

class IconLoader implements Runnable {

	final IconCache owner;

	final String url;

	final Handler handler;

	IconLoader(IconCache owner, String url, Handler handler) {
		this.owner = owner;
		this.url = url;
		this.handler = handler;
	}

	@Override
	public void run() {
		HttpURLConnection conn = null;
		InputStream is = null;
		
		try{
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(30*1000);
			conn.setReadTimeout(30*1000);
			conn.setDoInput(true);

			int code = conn.getResponseCode();
			if (code == 200) {
				is = conn.getInputStream();
				Drawable icon = Drawable.createFromStream(is, "");
				// A body that cannot be decoded is not cached and sends no message, since the
				// handler would only miss and load it again.
				if(icon!=null){
					IconCache.iconCache.put(url, new SoftReference(icon));
					Message message = Message.obtain();
					message.what = 0;
					message.obj = url;
					// Sending hands the view update to the handler's thread instead of running it
					// on this one.
					handler.sendMessage(message);
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			try{
				if(is!=null)
					is.close();
				
				if(conn!=null)
					conn.disconnect();
			}catch(IOException e){
				e.printStackTrace();
			}
		}

	}

}
