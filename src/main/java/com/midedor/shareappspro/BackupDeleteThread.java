package com.midedor.shareappspro;

import com.midedor.shareappspro.model.BackupEntry;
import com.midedor.shareappspro.util.ApkManager;

class BackupDeleteThread extends Thread {

  final BackupDeleteConfirmListener confirmListener;

  BackupDeleteThread(BackupDeleteConfirmListener backupDeleteConfirmListener) {
    this.confirmListener = backupDeleteConfirmListener;
  }

  @Override
  public void run() {
    BackupEntry backupEntry;
    for (int i = 0; i < confirmListener.fragment.appItems.size(); i++) {
      if (i >= 0) {
        backupEntry = confirmListener.fragment.appItems.get(i);
        // Entries that fail to delete stay in the list. Every successful removal restarts the scan
        // from index 0.
        if (backupEntry.isChecked() && ApkManager.removeApk(confirmListener.fragment.getActivity(), backupEntry.getLabel(), backupEntry.getStatus())) {
          confirmListener.fragment.appItems.remove(i);
          // restart the scan from the first entry after a removal
          i = -1;
        }
      }
    }
    // The list view is refreshed only after the loop, on the UI thread.
    confirmListener.fragment.getActivity().runOnUiThread(new BackupDeleteFinishTask(this));
  }
}
