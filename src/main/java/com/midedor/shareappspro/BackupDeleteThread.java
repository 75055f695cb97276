package com.midedor.shareappspro;

import com.midedor.shareappspro.model.BackupEntry;
import com.midedor.shareappspro.util.ApkManager;

import java.util.ArrayList;

class BackupDeleteThread extends Thread {

  final BackupDeleteConfirmListener confirmListener;

  /**
   * A copy of the fragment's entries that this thread deletes from. The fragment's own list backs
   * its adapter, so BackupDeleteFinishTask brings it in line on the UI thread.
   */
  final ArrayList<BackupEntry> items;

  BackupDeleteThread(BackupDeleteConfirmListener backupDeleteConfirmListener) {
    this.confirmListener = backupDeleteConfirmListener;
    this.items = new ArrayList<BackupEntry>(backupDeleteConfirmListener.fragment.appItems);
  }

  @Override
  public void run() {
    BackupEntry backupEntry;
    for (int i = 0; i < items.size(); i++) {
      if (i >= 0) {
        backupEntry = items.get(i);
        // Entries that fail to delete stay in the list. Every successful removal restarts the scan
        // from index 0.
        if (backupEntry.isChecked() && ApkManager.removeApk(confirmListener.fragment.getActivity(), backupEntry.getPackageName(), backupEntry.getVersionCode())) {
          items.remove(i);
          // restart the scan from the first entry after a removal
          i = -1;
        }
      }
    }
    // The fragment's list and its view are updated only after the loop, on the UI thread.
    confirmListener.fragment.getActivity().runOnUiThread(new BackupDeleteFinishTask(this));
  }
}
