package com.midedor.shareappspro;

import com.midedor.shareappspro.util.ApkManager;

/**
 * Scans backup APKs off the UI thread, then posts the list refresh back to the UI thread.
 */
class BackupLoadThread extends Thread {

  final FragmentBackup fragment;

  BackupLoadThread(FragmentBackup fragment) {
    this.fragment = fragment;
  }

  @Override
  public void run() {
    ApkManager.scanApks(fragment.getActivity(), fragment.packageManager);
    // The fragment may detach during the scan, leaving no activity to post to.
    if (fragment.getActivity() == null) {
      return;
    }
    fragment.getActivity().runOnUiThread(new BackupListUpdater(this));
  }
}
