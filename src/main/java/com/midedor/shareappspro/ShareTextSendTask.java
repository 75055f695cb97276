/*
 * Final UI-thread step of ShareTextThread: shares the title and the numbered app text, then closes
 * the progress dialog.
 */
package com.midedor.shareappspro;

import com.midedor.shareappspro.util.ShareUtils;

/**
 * Holds the two builders made by the thread and turns them into strings only when run.
 */
class ShareTextSendTask implements Runnable {

  final ShareTextThread shareThread;
  final StringBuilder itemsText;
  final StringBuilder titleText;

  ShareTextSendTask(ShareTextThread sharePlainTextThread, StringBuilder titleSb, StringBuilder sbText) {
    shareThread = sharePlainTextThread;
    titleText = titleSb;
    itemsText = sbText;
  }

  @Override
  public void run() {
    ShareUtils.shareAppByUrl(shareThread.fragment.getActivity(), titleText.toString(), itemsText.toString());
    com.midedor.baselib.utils.ProgressDialogUtil.dismiss(shareThread.fragment.getActivity());
  }
}
