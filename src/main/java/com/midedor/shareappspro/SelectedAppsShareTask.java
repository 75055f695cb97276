/*
 * Final UI-thread step of SelectedAppsShareThread: closes the progress dialog and opens the share
 * with the numbered text and the APK file URIs the thread gathered.
 */
package com.midedor.shareappspro;

import android.net.Uri;

import com.midedor.shareappspro.util.ShareUtils;

import java.util.ArrayList;

class SelectedAppsShareTask implements Runnable {

  final SelectedAppsShareThread shareThread;
  final StringBuilder shareText;
  /**
   * Raw list; it holds the Uri objects built by the thread.
   */
  final ArrayList shareUris;

  SelectedAppsShareTask(SelectedAppsShareThread selectedAppsShareThread, StringBuilder sbText, ArrayList<Uri> fileUris) {
    this.shareThread = selectedAppsShareThread;
    this.shareText = sbText;
    this.shareUris = fileUris;
  }

  @Override
  public void run() {
    com.midedor.baselib.utils.ProgressDialogUtil.dismiss(shareThread.fragment.getActivity());
    ShareUtils.shareApk(shareThread.fragment.getActivity(), shareText.toString(), shareUris);
  }
}
