/*
 * Orders AppInfo objects by the app sort type read from settings. Types 0 and 1 sort by install
 * time ascending and descending, 2 and 3 by size ascending and descending, and 4 and 5 by app name
 * A-Z and Z-A, ignoring case.
 */
package com.midedor.shareappspro.model;

import android.content.Context;

import com.midedor.shareappspro.util.SettingsPrefs;

import java.util.Comparator;

public class AppInfoComparator implements Comparator {
    private Context context;

    @Override
    public int compare(Object first, Object second) {
        return compareEntries((AppInfo) first, (AppInfo) second);
    }

    public AppInfoComparator(Context context) {
        super();
        this.context = context;
    }

    public int compareEntries(AppInfo first, AppInfo second) {
        int compareValue = 0;
        // The sort type is read again for every pair compared. Any value outside 0 to 5 leaves
        // compareValue at 0, so every pair counts as equal and Collections.sort, being stable,
        // keeps the input order.
        int sortType = SettingsPrefs.getSortType(context);
        switch (sortType) {
            case 0:
                compareValue = Long.valueOf(first.getInstallTime()).compareTo(second.getInstallTime());
                break;
            case 1:
                compareValue = Long.valueOf(second.getInstallTime()).compareTo(first.getInstallTime());
                break;
            case 2:
                compareValue = Long.valueOf(first.getAppSize()).compareTo(second.getAppSize());
                break;
            case 3:
                compareValue = Long.valueOf(second.getAppSize()).compareTo(first.getAppSize());
                break;
            case 4:
                compareValue = first.getAppName().toLowerCase().compareTo(second.getAppName().toLowerCase());
                break;
            case 5:
                compareValue = second.getAppName().toLowerCase().compareTo(first.getAppName().toLowerCase());
                break;
        }
        return compareValue;
    }
}
