/*
 * Singleton holding a list of other apps, parsed from a JSON array kept in preferences under
 * moreapp_data. fetchAppList starts a MoreAppInfoTask only when more than five days have passed
 * since the last saved download. That task writes the data and download_time through saveAppData
 * and saveDownloadTime. getAppList parses the stored array into AppInfo objects, leaving out this
 * app's own package, while isUpdateAvailable compares that own entry with the installed version
 * code. imageView, handler and context are read by IconHandler.
 */
package com.midedor.baselib.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.widget.ImageView;

import com.midedor.baselib.model.AppInfo;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MoreAppManager {

	private ArrayList appList = new ArrayList();

	private static MoreAppManager instance;

	ImageView imageView;

	/**
	 * Created with the instance, so it is bound to the looper of the thread that first calls
	 * getInstance.
	 */
	Handler handler = new IconHandler(this);

	Context context;

	private MoreAppManager() {

	}

	public static MoreAppManager getInstance() {
		if (instance == null) {
			instance = new MoreAppManager();
		}
		return instance;
	}

	public boolean isUpdateAvailable(Context context) {
		boolean updateAvailable = false;
		if (context != null) {
			// getAppList leaves out this app's own entry, so the stored data is read here.
			try {
				// With nothing saved, getAppData returns an empty string and the JSONArray
				// constructor throws, so the result stays false.
				JSONArray jsonArray = new JSONArray(getAppData(context));
				String packageId = context.getPackageName();
				AppInfo info = new AppInfo();
				for (int i = 0; i < jsonArray.length(); i++) {
					info.fromJson(jsonArray.getJSONObject(i));
					// An update exists only when the stored version code is greater than the
					// installed one; getVersionCode gives 0 when its lookup fails.
					if (packageId.equals(info.getPackageId())
							&& getVersionCode(context) < info.getVersionCode()) {
						updateAvailable = true;
						break;
					}
				}
			} catch (JSONException e) {
				// nothing fetched yet
			}
		}
		return updateAvailable;
	}

	public void fetchAppList(Context context, String from) {
		Thread download;
		if (context == null)
			return;

		// getDownloadTime defaults to 0, so the first call is always due.
		if (!isDownloadDue(context))
			return;

		// Emptied so that the next getAppList parses the stored data again.
		if (appList != null)
			appList.clear();

		float density = context.getResources().getDisplayMetrics().density;
		int os = Build.VERSION.SDK_INT;

		// Example: language en with country US gives en_US; an empty country gives just en.
		String lang = Locale.getDefault().getCountry() + "";
		if (!lang.equals(""))
			lang = "_" + lang;
		lang = Locale.getDefault().getLanguage() + lang;
		
		int appVer = getVersionCode(context);

		download = new Thread(new MoreAppInfoTask(this, os, lang,
				density, from, appVer, context));
		download.start();
	}

	public ArrayList getAppList(Context context) {
		if (appList == null) {
			appList = new ArrayList();
		}

		// Parses only while the list is empty, so later saves are not seen until fetchAppList
		// clears it.
		if (appList.size() == 0) {
			String data = getAppData(context);
			// Empty text, {} and null are all treated as no data.
			if (data != null && !data.equals("") && !data.equals("{}")
					&& !data.equalsIgnoreCase("null")) {
				try {
					JSONArray jsonArray = new JSONArray(data);
					JSONObject jsonObject;
					AppInfo info;
					for (int i = 0; i < jsonArray.length(); i++) {
						jsonObject = jsonArray.getJSONObject(i);
						info = new AppInfo();
						info.fromJson(jsonObject);
						if (!info.getPackageId().equals(context.getPackageName()))
							appList.add(info);
					}
				} catch (JSONException e) {
					// A malformed array keeps the entries parsed before the bad one.
					e.printStackTrace();
				}
			}
		}

		return appList;
	}

	final void saveAppData(Context context, String data) {
		PrefsHelper.getPrefs(context).edit().putString("moreapp_data", data).commit();
	}
	
	private boolean isDownloadDue(Context context){
		boolean isDue = false;
		// 5*24*60*60*1000 is 432,000,000 ms, five days, which still fits in an int.
		if(System.currentTimeMillis()-getDownloadTime(context)>5*24*60*60*1000){
			isDue = true;
		}
		return isDue;
	}
	private long getDownloadTime(Context context){
		return PrefsHelper.getPrefs(context).getLong("download_time", 0);
	}
	
	final void saveDownloadTime(Context context){
		PrefsHelper.getPrefs(context).edit().putLong("download_time", System.currentTimeMillis()).commit();
	}

	private String getAppData(Context context) {
		return PrefsHelper.getPrefs(context).getString("moreapp_data", "");

	}
	
	/**
	 * Returns 0 when the package lookup throws.
	 */
	private int getVersionCode(Context context){
		int versionCode = 0;
		PackageManager manager = context.getPackageManager();
		PackageInfo info;
		try {
			info = manager.getPackageInfo(context.getPackageName(), 0);
			versionCode = info.versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return versionCode;
	}
}
