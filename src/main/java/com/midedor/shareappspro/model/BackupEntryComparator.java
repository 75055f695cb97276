/*
 * Sorts backup entries in the same pattern as AppInfoComparator sorts apps, but it reads a
 * separate setting, so the backup list and the app list can keep different orders.
 */
package com.midedor.shareappspro.model;

import android.content.Context;

import com.midedor.shareappspro.util.SettingsPrefs;

import java.util.Comparator;

/**
 * Orders BackupEntry objects by the saved backup sort type. 0/1 is time ascending/descending, 2/3
 * is size ascending/descending, and 4/5 is app label A-Z/Z-A.
 */
public class BackupEntryComparator implements Comparator {
    private Context context;

    @Override
    public int compare(Object first, Object second) {
        return compareEntries((BackupEntry) first, (BackupEntry) second);
    }

    public BackupEntryComparator(Context context) {
        super();
        this.context = context;
    }

    public int compareEntries(BackupEntry first, BackupEntry second) {
        int compareValue = 0;
        // The sort type is read again for every comparison. Any value outside 0 to 5 leaves
        // compareValue at 0, so every pair counts as equal and a stable sort such as
        // Collections.sort keeps the input order. Labels are lowered with the default locale
        // before they are compared.
        int sortType = SettingsPrefs.getBackupSortType(context);
        switch (sortType) {
            case 0:
                compareValue = Long.valueOf(first.getTime()).compareTo(second.getTime());
                break;
            case 1:
                compareValue = Long.valueOf(second.getTime()).compareTo(first.getTime());
                break;
            case 2:
                compareValue = Long.valueOf(first.getSize()).compareTo(second.getSize());
                break;
            case 3:
                compareValue = Long.valueOf(second.getSize()).compareTo(first.getSize());
                break;
            case 4:
                compareValue = first.getLabel().toLowerCase().compareTo(second.getLabel().toLowerCase());
                break;
            case 5:
                compareValue = second.getLabel().toLowerCase().compareTo(first.getLabel().toLowerCase());
                break;
        }
        return compareValue;
    }
}
