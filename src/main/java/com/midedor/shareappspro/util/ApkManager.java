/*
 * Keeps a process-wide static list of BackupEntry objects. scanApks empties the list and refills
 * it through addApk from each .apk file in AppUtils.getBackupPath. Lookups therefore see only
 * files present at the last scan, plus any later addApk calls. Entries are unique by package name
 * and version code, because addApk skips a second file with the same pair. ApkListAdapter uses
 * containsApk to highlight rows, and IconCache uses loadApkIcon to read icons from backup files.
 */
package com.midedor.shareappspro.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.midedor.shareappspro.R;
import com.midedor.shareappspro.model.BackupEntry;

import java.io.File;
import java.util.ArrayList;

/**
 * Keeps the backup files found in the backup folder. The lookups here match an entry on its package
 * name and its version code or version name.
 */
public class ApkManager {

    /**
     * Shared by every caller; only addApk adds entries to it.
     */
    private static ArrayList apkList = new ArrayList();

    /**
     * Returns the live list, not a copy, so a caller that clears or edits it changes what every
     * lookup sees.
     */
    public synchronized static ArrayList getApkList() {
        if (apkList == null) {
            apkList = new ArrayList();
        }
        return apkList;
    }

    /**
     * Returns true at the first entry with the given package name and version code. Null entries
     * are skipped.
     */
    public static boolean containsApk(PackageManager packageManager, String packageName, int versionCode) {
        boolean contain = false;

        // Called here only to make sure apkList is not null before the loop.
        getApkList();

        for (int i = 0; i < apkList.size(); i++) {
            BackupEntry backupEntry = (BackupEntry) apkList.get(i);
            if (backupEntry != null) {
                if (backupEntry.getPackageName().equals(packageName) && backupEntry.getVersionCode() == versionCode) {
                    contain = true;
                    break;
                }
            }
        }

        return contain;
    }

    /**
     * PackageUtils.getVersionCode returns 0 for a package that is not installed, so in that case
     * this looks for a backup with version code 0.
     */
    public static boolean containsInstalledVersion(PackageManager packageManager, String packageName) {
        return containsApk(packageManager, packageName, PackageUtils.getVersionCode(packageManager, packageName));
    }

    /**
     * Acts on the first entry matching both package and version code. If the file is already gone,
     * the entry is dropped and true is returned. If both delete attempts fail, the entry stays and
     * false is returned. With no match the result is false.
     */
    public static boolean removeApk(Context context, String packageName, int versionCode) {
        boolean removed = false;

        getApkList();

        for (int i = 0; i < apkList.size(); i++) {
            BackupEntry backupEntry = (BackupEntry) apkList.get(i);
            if (backupEntry.getPackageName().equals(packageName)) {
                if (backupEntry.getVersionCode() == versionCode) {
                    File file = new File(backupEntry.getFilePath());
                    if (file != null && file.exists()) {
                        // Retry the delete once if the first attempt fails
                        removed = file.delete();
                        if (!removed) {
                            removed = file.delete();
                        }
                        if (removed) {
                            // Removing by index inside the loop is followed at once by break, so
                            // the shifted indices are never visited.
                            apkList.remove(i);
                            removed = true;
                        }
                    } else {
                        apkList.remove(i);
                        removed = true;
                    }
                    break;
                }
            }
        }

        return removed;
    }

    /**
     * Matches on the package name and the version name. This never returns null: with no match it
     * returns a new, empty BackupEntry.
     */
    public static BackupEntry findApk(String packageName, String versionName) {
        BackupEntry backupEntry = null;

        getApkList();

        for (int i = 0; i < apkList.size(); i++) {
            BackupEntry entry = (BackupEntry) apkList.get(i);
            if (entry.getPackageName().equals(packageName) && entry.getVersionName().equals(versionName)) {
                backupEntry = entry;
                break;
            }
        }

        if (backupEntry == null) {
            backupEntry = new BackupEntry();
        }

        return backupEntry;
    }

    /**
     * Empties the list in place, so every reference obtained from getApkList sees it empty.
     */
    public static void clearApkList() {
        if (apkList != null) {
            apkList.clear();
        }
    }

    public static Drawable loadApkIcon(Context context, PackageManager packageManager, BackupEntry backupEntry) {
        Drawable drawable = null;
        // getPackageArchiveInfo returns null for a file it cannot parse, which gets the default
        // app icon.
        PackageInfo packageInfo = packageManager.getPackageArchiveInfo(backupEntry.getFilePath(), 0);
        if (packageInfo == null) {
            drawable = context.getResources().getDrawable(R.drawable.icon);
        } else {
            // Point the archive's info at the file so its icon can be loaded
            ApplicationInfo applicationInfo = packageInfo.applicationInfo;
            applicationInfo.sourceDir = backupEntry.getFilePath();
            applicationInfo.publicSourceDir = backupEntry.getFilePath();
            drawable = applicationInfo.loadIcon(packageManager);
        }
        return drawable;
    }

    public static void addApk(Context context, PackageManager packageManager, String filePath) {
        getApkList();

        // Files that do not parse as packages are skipped without adding an entry.
        PackageInfo packageInfo = packageManager.getPackageArchiveInfo(filePath, 0);
        if (packageInfo != null) {
            // Needed before loadLabel below, which reads the label from the archive's resources at
            // this path.
            packageInfo.applicationInfo.sourceDir = filePath;
            packageInfo.applicationInfo.publicSourceDir = filePath;

            // If two files hold the same package and version code, the one scanned first is kept;
            // File.listFiles gives no guaranteed order.
            for (int i = 0; i < apkList.size(); i++) {
                BackupEntry backupEntry = (BackupEntry) apkList.get(i);
                if (backupEntry != null) {
                    if (backupEntry.getPackageName().equals(packageInfo.packageName) && backupEntry.getVersionCode() == packageInfo.versionCode) {
                        return;
                    }
                }
            }

            File file = new File(filePath);

            BackupEntry backupEntry = new BackupEntry();
            backupEntry.setFilePath(filePath);
            backupEntry.setFileName(file.getName());
            backupEntry.setPackageName(packageInfo.packageName);
            backupEntry.setVersionName(packageInfo.versionName);
            backupEntry.setVersionCode(packageInfo.versionCode);
            backupEntry.setLabel(packageInfo.applicationInfo.loadLabel(packageManager).toString() + "");
            backupEntry.setTime(file.lastModified());
            backupEntry.setSize(file.length());

            apkList.add(backupEntry);
        }
    }

    public static void scanApks(Context context, PackageManager packageManager) {
        // Clearing first means files deleted from the folder since the last scan drop out of the
        // list.
        getApkList().clear();

        // An empty backup path leaves the list empty.
        if (!AppUtils.getBackupPath(context).equals("")) {
            File dir = new File(AppUtils.getBackupPath(context));
            File[] files = dir.listFiles(new ApkFileFilter());
            if (files != null) {
                for (File file : files) {
                    addApk(context, packageManager, file.getAbsolutePath());
                }
            }
        }
    }
}
