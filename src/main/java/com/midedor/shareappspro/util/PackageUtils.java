/*
 * Looks up details of installed packages by package name through PackageManager. Each method
 * catches failures, such as a package that is not installed, and returns a fallback instead: the
 * default app icon, an empty string or 0.
 */
package com.midedor.shareappspro.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.midedor.shareappspro.R;

import java.io.File;

public class PackageUtils {

    public static Drawable getAppIcon(Context context, PackageManager packageManager, String packageName) {
        Drawable icon = null;

        try {
            icon = packageManager.getApplicationIcon(packageName);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }

        // Also covers a lookup that threw, so callers always get a drawable to show.
        if (icon == null) {
            icon = context.getResources().getDrawable(R.drawable.icon);
        }

        return icon;
    }

    public static String getApkPath(PackageManager packageManager, String packageName) {
        String path = "";

        try {
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, 0);
            path = applicationInfo.sourceDir;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The concatenation turns a null sourceDir into the text "null" rather than returning
        // null.
        return "" + path;
    }

    /**
     * Returns 0 when the package is not installed, because the path is then empty; File.length
     * also gives 0 for a path that does not exist.
     */
    public static long getApkSize(PackageManager packageManager, String packageName) {
        long size = 0;

        String path = getApkPath(packageManager, packageName);

        if (!path.equals("")) {
            File file = new File(path);

            if (file != null) {
                size = file.length();
            }
        }

        return size;
    }

    public static String getVersionName(PackageManager packageManager, String packageName) {
        String version = "";

        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            version = packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A package with no version name yields the string "null", since "" + null concatenates
        // that text.
        return "" + version;
    }

    /**
     * Returns 0 for a package that is not installed, which ApkManager.containsInstalledVersion
     * passes on as the version code to match.
     */
    public static int getVersionCode(PackageManager packageManager, String packageName) {
        int version = 0;

        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            version = packageInfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return version;
    }

    public static String getAppLabel(PackageManager packageManager, String packageName) {
        String name = "";

        try {
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, 0);
            name = packageManager.getApplicationLabel(applicationInfo).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "" + name;
    }
}
