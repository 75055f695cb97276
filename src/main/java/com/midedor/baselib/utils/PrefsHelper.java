package com.midedor.baselib.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's own preferences store ("base_prefs"), apart from SettingsPrefs' "app_info" file.
 * init keeps it open for the running app; getPrefs opens it on demand when init has not run.
 */
public class PrefsHelper {

	private static SharedPreferences prefs;

	public static void init(Context context) {
		prefs = context.getSharedPreferences("base_prefs", Context.MODE_PRIVATE);
	}

	public static SharedPreferences getPrefs(Context context) {
		if (prefs == null) {
			return context.getSharedPreferences("base_prefs", Context.MODE_PRIVATE);
		}
		return prefs;
	}

	public static void release(Context context) {
		prefs = null;
	}
}
