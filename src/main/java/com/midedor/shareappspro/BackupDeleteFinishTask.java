/*
 * Runs on the UI thread once BackupDeleteThread has finished, bringing the fragment's list in line
 * with the thread's pruned copy, refreshing the list and info text, then closing the progress
 * dialog.
 */
package com.midedor.shareappspro;

class BackupDeleteFinishTask implements Runnable {

  final BackupDeleteThread deleteThread;

  BackupDeleteFinishTask(BackupDeleteThread backupDeleteThread) {
    this.deleteThread = backupDeleteThread;
  }

  @Override
  public void run() {
    // retainAll keeps only entries the copy still contains, so each deleted backup drops out while
    // the remaining order stays as it was.
    deleteThread.confirmListener.fragment.appItems.retainAll(deleteThread.items);
    deleteThread.confirmListener.fragment.adapter.notifyDataSetChanged();
    deleteThread.confirmListener.fragment.updateMemoryInfo();
    deleteThread.confirmListener.fragment.updateSelectionInfo();
    com.midedor.baselib.utils.ProgressDialogUtil.dismiss(deleteThread.confirmListener.fragment.getActivity());
  }
}
