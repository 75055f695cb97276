/*
 * Runs on the UI thread after BackupLoadThread's scan, building the backup list from ApkManager's
 * results. It works on a shallow clone, so sorting and later removals in the fragment leave
 * ApkManager's own list in its order and size. A new adapter is set on the list view, the
 * selection info is updated, the progress dialog is closed and only then is the fragment marked
 * loaded.
 */
package com.midedor.shareappspro;

import com.midedor.shareappspro.model.BackupEntry;
import com.midedor.shareappspro.model.BackupEntryComparator;
import com.midedor.shareappspro.adapter.AppListAdapter;
import com.midedor.shareappspro.util.ApkManager;

import java.util.ArrayList;
import java.util.Collections;

class BackupListUpdater implements Runnable {

  final BackupLoadThread loadThread;

  BackupListUpdater(BackupLoadThread backupLoadThread) {
    this.loadThread = backupLoadThread;
  }

  @Override
  public void run() {
    // The clone copies the list but shares the BackupEntry objects, so checked flags set in the
    // fragment are seen on the same objects.
    loadThread.fragment.appItems = (ArrayList<BackupEntry>) ApkManager.getApkList().clone();
    Collections.sort(loadThread.fragment.appItems, new BackupEntryComparator(loadThread.fragment.getActivity()));
    loadThread.fragment.adapter = new AppListAdapter(loadThread.fragment.getActivity(), loadThread.fragment.packageManager,
        loadThread.fragment.appItems);
    loadThread.fragment.listView.setAdapter(loadThread.fragment.adapter);
    loadThread.fragment.updateSelectionInfo();
    com.midedor.baselib.utils.ProgressDialogUtil.dismiss(loadThread.fragment.getActivity());
    // Set last, after the adapter is in place and the dialog is closed.
    loadThread.fragment.loaded = true;
  }
}
