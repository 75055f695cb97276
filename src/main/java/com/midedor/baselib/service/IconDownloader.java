/*
 * Downloads the icon image of one loaded native ad on a background thread and stores the decoded
 * drawable on the ad item. It gives up quietly when the ad has no icon or the server does not
 * answer 200, and reports other failures to analytics.
 */
package com.midedor.baselib.service;

import android.graphics.drawable.Drawable;
import android.util.Log;

import com.facebook.ads.NativeAd;
import com.midedor.baselib.model.NativeAdItem;
import com.midedor.baselib.utils.GoogleAnalyticsUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class IconDownloader implements Runnable {
	final NativeAdService service;
	final NativeAdItem item;

	IconDownloader(NativeAdService s, NativeAdItem adItem) {
		service = s;
		item = adItem;
	}

	@Override
	public void run() {
		NativeAd.Image image = item.getNativeAd().getAdIcon();
		// No icon: the item's icon stays null.
		if (image == null) {
			return;
		}
		InputStream is = null;
		HttpURLConnection urlConnection = null;
		try {
			urlConnection = (HttpURLConnection) new URL(
					image.getUrl()).openConnection();
			// Connecting gives up after 10 s and each read after 30 s; both surface as exceptions
			// caught below.
			urlConnection.setConnectTimeout(10000);
			urlConnection.setReadTimeout(30000);
			urlConnection.setRequestMethod("GET");
			// Any other status leaves the icon null and sends no report.
			if (urlConnection.getResponseCode() == 200) {
				is = urlConnection.getInputStream();
				// createFromStream returns null for data it cannot decode, and the icon is then
				// not set.
				Drawable drawable = Drawable.createFromStream(is, "");
				if (drawable != null) {
					item.setIcon(drawable);
					Log.e("AdService", "native ads load success");
				}
			}
		} catch (Exception e) {
			// The service serves as the context for the report.
			GoogleAnalyticsUtils.sendException(service,
					"NativeAdService/getIcon/exception", e, false);
			e.printStackTrace();
		} finally {
			// The stream is closed and the connection released on every path, including after a
			// decode failure. A close failure is only printed.
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (urlConnection != null) {
				urlConnection.disconnect();
			}

		}
	}
}
