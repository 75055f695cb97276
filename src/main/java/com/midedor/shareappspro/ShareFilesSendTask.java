package com.midedor.shareappspro;

import java.util.Vector;

import com.midedor.shareappspro.util.ShareUtils;

class ShareFilesSendTask implements Runnable {

  final ShareFilesThread shareThread;
  final Vector failedPackages;
  final StringBuilder text;

  ShareFilesSendTask(ShareFilesThread shareFilesThread, Vector<String> missingList, StringBuilder sbText) {
    shareThread = shareFilesThread;
    failedPackages = missingList;
    text = sbText;
  }

  @Override
  public void run() {
    // The progress dialog is dismissed before either share path runs.
    com.midedor.baselib.utils.ProgressDialogUtil.dismiss(shareThread.fragment.getActivity());
    if (shareThread.includeFiles) {
      // With backups requested, any missing package sends the text to startBackup and the
      // URIs are not shared here. Otherwise all URIs are shared directly.
      if (failedPackages.size() == 0) {
        ShareUtils.shareApk(shareThread.fragment.getActivity(), text.toString(), shareThread.fragment.uris);
      } else {
        shareThread.fragment.startBackup(failedPackages, true, text.toString());
      }
    } else {
      ShareUtils.shareApk(shareThread.fragment.getActivity(), text.toString(), shareThread.fragment.uris);
    }
  }
}
