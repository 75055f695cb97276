/*
 * Builds, on a background thread, the share for the apps selected on the share page: numbered
 * detail text plus one file URI per app, both in the sort order AppInfoComparator gives. Without
 * includeFiles each URI is the installed APK path. With it, an existing backup's file is used, or
 * else the path a backup would be written to is used and the package joins missingList. The
 * fragment's uris list is replaced for ShareFilesSendTask to read. That task is then posted to the
 * UI thread unless the fragment has lost its activity.
 */
package com.midedor.shareappspro;

import android.net.Uri;

import com.midedor.shareappspro.model.BackupEntry;
import com.midedor.shareappspro.model.AppInfo;
import com.midedor.shareappspro.model.AppInfoComparator;
import com.midedor.shareappspro.util.ApkManager;
import com.midedor.shareappspro.util.AppUtils;
import com.midedor.shareappspro.util.PackageUtils;
import com.midedor.shareappspro.util.ShareUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Vector;

class ShareFilesThread extends Thread {

  final FragmentShare fragment;
  final boolean includeFiles;

  ShareFilesThread(FragmentShare fragment, boolean bAttachFiles) {
    this.fragment = fragment;
    this.includeFiles = bAttachFiles;
  }

  @Override
  public void run() {
    StringBuilder sbText = new StringBuilder();
    AppInfo appInfo;
    // A new list is assigned to the fragment, and ShareFilesSendTask later reads it from there.
    fragment.uris = new ArrayList<Uri>();
    fragment.uris.clear();
    String shareText;
    Vector<String> missingList = new Vector<String>();
    // The selection map is keyed by package name; its values are copied into a list so they can be
    // sorted.
    Iterator iterator = fragment.selectedApps.keySet().iterator();
    ArrayList<AppInfo> sortedSelection = new ArrayList<AppInfo>();
    while (iterator.hasNext()) {
      sortedSelection.add(fragment.selectedApps.get(iterator.next()));
    }
    Collections.sort(sortedSelection, new AppInfoComparator(fragment.getActivity()));
    int shareCount = 0;
    for (int i = 0; i < sortedSelection.size(); i++) {
      appInfo = sortedSelection.get(i);
      shareText = ShareUtils.getAppDetailsText(fragment.getActivity(), appInfo.getAppName(),
          appInfo.getPackageName(), appInfo.getAppSize(), appInfo.getAppVersion());
      shareCount++;
      // Each app's details are prefixed with its place in the sorted order: "1." then "2." and so
      // on.
      sbText.append(shareCount + "." + shareText);
      if (includeFiles) {
        // A backup matching this package and version code exists, so its file is shared as is.
        if (ApkManager.containsApk(fragment.packageManager, appInfo.getPackageName(), appInfo.getVersionCode())) {
          BackupEntry backupEntry = ApkManager.findApk(appInfo.getPackageName(), appInfo.getAppVersion());
          File apkFile = new File(backupEntry.getFilePath());
          fragment.uris.add(Uri.fromFile(apkFile));
        } else {
          // No backup yet: the URI names the file that a backup with buildApkFileName's name would
          // have in the backup folder.
          File apkFile = new File(AppUtils.getBackupPath(fragment.getActivity()), fragment.buildApkFileName(appInfo
              .getAppName(), appInfo.getPackageName(), appInfo.getAppVersion(), appInfo.getVersionCode()));
          fragment.uris.add(Uri.fromFile(apkFile));
          // Listed so the send task runs startBackup for these packages instead of sharing at
          // once.
          missingList.add(appInfo.getPackageName());
        }
      } else {
        // Without backups, the installed APK path from the package manager is shared.
        File apkFile = new File(PackageUtils.getApkPath(fragment.packageManager, appInfo.getPackageName()));
        fragment.uris.add(Uri.fromFile(apkFile));
      }
    }
    // The fragment may detach while the list is built, leaving no activity to post to.
    if (fragment.getActivity() == null) {
      return;
    }
    fragment.getActivity().runOnUiThread(new ShareFilesSendTask(this, missingList, sbText));
  }
}
