/*
 * Background job started by MoreAppManager.fetchAppList. It POSTs device and app details as form
 * data to the URL in the moreapp.url system property, or a built-in default, and reads the reply.
 * Only a non-empty JSON array is stored, through saveAppData and then saveDownloadTime. Any
 * failure is printed and leaves both stored values as they were, so the next fetchAppList is still
 * due and tries again.
 */
package com.midedor.baselib.utils;

import android.content.Context;
import android.util.Log;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;

class MoreAppInfoTask implements Runnable {
	
	final MoreAppManager owner;
	
	final Context context;
	
	final int sdkVersion;
	
	final String language;
	
	final int appVersion;
	
	final float density;
	
	final String source;

	MoreAppInfoTask(MoreAppManager owner, int sdkVersion, String language,
			float density, String source, int appVersion, Context context) {
		this.owner = owner;
		this.sdkVersion = sdkVersion;
		this.language = language;
		this.density = density;
		this.source = source;
		this.appVersion = appVersion;
		this.context = context;
	}

	@Override
	public void run() {
		HttpURLConnection conn = null;
		OutputStream out = null;
		InputStreamReader reader = null;

		try {
			URL url = new URL(System.getProperty("moreapp.url", "http://apps.example/moreapp/app_info.php"));
			conn = (HttpURLConnection) url.openConnection();
			conn.setDoOutput(true);
			conn.setDoInput(true);

			conn.setConnectTimeout(30 * 1000);
			conn.setReadTimeout(30 * 1000);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");
			conn.setRequestProperty("Charset", "utf-8");

			out = conn.getOutputStream();

			// Example body: os=19&lang=en_US&den=2.0&from=menu&app_version=3, with each value
			// appended as it is.
			StringBuffer data = new StringBuffer();
			data.append("os=").append(sdkVersion);
			data.append("&lang=").append(language);
			data.append("&den=").append(density);
			data.append("&from=").append(source);
			data.append("&app_version=").append(appVersion);
			
			Log.e("post_data", data.toString());

			// getBytes encodes with the platform's default charset.
			out.write(data.toString().getBytes());

			// Reading the response code sends the request and waits for the reply.
			if (HttpURLConnection.HTTP_OK == conn.getResponseCode()) {
				reader = new InputStreamReader(conn.getInputStream());
				char[] buffer = new char[1024];
				StringBuffer json = new StringBuffer();
				int len = -1;
				while ((len = reader.read(buffer)) != -1) {
					json.append(buffer, 0, len);
				}

				Log.e("result", json.toString());
				// Throws JSONException for a body that is not an array, which skips saving.
				JSONArray jsonArray = new JSONArray(json.toString());
				// An empty array saves nothing, keeping the old list and the old download time.
				if (jsonArray.length() > 0) {
					owner.saveAppData(context, json.toString());
					owner.saveDownloadTime(context);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Error e) {
			e.printStackTrace();
		} finally {
			try {
				// Released on the error paths too.
				if (conn != null)
					conn.disconnect();

				if (out != null) {
					out.flush();
					out.close();
				}

				if (reader != null)
					reader.close();
			} catch (Exception e2) {
				e2.printStackTrace();
			} catch (Error e2) {
				e2.printStackTrace();
			}
		}
	}

}
