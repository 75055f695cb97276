/*
 * Answers whether a package is installed by asking the package manager for its info, through one
 * lazily made shared instance.
 */
package com.midedor.baselib.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppInstallUtils {

	private static AppInstallUtils instance;

	private AppInstallUtils() {

	}

	public static AppInstallUtils getInstance() {
		if (instance == null) {
			instance = new AppInstallUtils();
		}
		return instance;
	}

	public boolean isInstalled(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
