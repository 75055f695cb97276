/*
 * Keeps a few user settings (sort orders for the app list and the backup list, whether system apps
 * are shown, and a language index) in one private SharedPreferences file named "app_info". Every
 * accessor reads or writes through getPrefs. The sort and system-app accessors first check for a
 * null context: they then call AppUtils.restartApp and return without touching storage. Writes use
 * commit, so they finish before the method returns.
 */
package com.midedor.shareappspro.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SettingsPrefs {

    public static SharedPreferences getPrefs(Context context) {
        SharedPreferences settings = context.getSharedPreferences("app_info",
                Context.MODE_PRIVATE);

        if (settings == null) {
            settings = context.getSharedPreferences("app_info",
                    Context.MODE_PRIVATE);
        }

        if (settings == null) {
            settings = context.getSharedPreferences("app_info",
                    Context.MODE_PRIVATE);
        }


        return settings;
    }

    public static void setSortType(Context context, int sortType) {
        // With a null context the new value is dropped, and restartApp acts only when
        // ShareAppActivity.instance is set.
        if (context == null) {
            AppUtils.restartApp();
            return;
        }

        getPrefs(context).edit().putInt("sort", sortType).commit();

    }

    public static int getSortType(Context context) {
        // A null context yields 0 here, while a readable file with nothing saved yields 1.
        int result = 0;
        if (context == null) {
            AppUtils.restartApp();
            return result;
        }

        result = getPrefs(context).getInt("sort", 1);

        return result;
    }

    public static int getBackupSortType(Context context) {
        int result = 0;
        if (context == null) {
            AppUtils.restartApp();
            return result;
        }

        result = getPrefs(context).getInt("backup_sort", 1);

        return result;
    }

    public static void setBackupSortType(Context context, int sortType) {
        if (context == null) {
            AppUtils.restartApp();
            return;
        }

        getPrefs(context).edit().putInt("backup_sort", sortType).commit();
    }

    public static boolean isShowSystemApp(Context context) {
        // Starts as true so that the null-context result matches the stored default.
        boolean result = true;
        if (context == null) {
            AppUtils.restartApp();
            return result;
        }

        result = getPrefs(context).getBoolean("show_system_app", true);

        return result;
    }

    public static void setShowSystemApp(Context context, boolean state) {
        if (context == null) {
            AppUtils.restartApp();
            return;
        }

        getPrefs(context).edit().putBoolean("show_system_app", state).commit();
    }

    public static int getLanguageIndex(Context context) {
        // The key "languange_index" must match setLanguageIndex exactly; -1 means no index has
        // been saved yet.
        return getPrefs(context).getInt("languange_index", -1);
    }

    public static void setLanguageIndex(Context context, int index) {
        getPrefs(context).edit().putInt("languange_index", index).commit();
    }
}
