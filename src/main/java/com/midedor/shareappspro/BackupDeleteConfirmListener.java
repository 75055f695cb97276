/*
 * Confirms a bulk delete of backups: closes the dialog, shows a progress dialog titled with the
 * lowercased delete string, then starts a BackupDeleteThread so file removal runs off the UI
 * thread.
 */
package com.midedor.shareappspro;

import android.content.DialogInterface;

class BackupDeleteConfirmListener implements DialogInterface.OnClickListener {

  final FragmentBackup fragment;

  BackupDeleteConfirmListener(FragmentBackup fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
    com.midedor.baselib.utils.ProgressDialogUtil.show(fragment.getActivity(), fragment.getString(R.string.delete).toLowerCase(), false);
    // The thread copies the fragment's entries in its constructor, so that copy is taken here,
    // before any file is removed.
    BackupDeleteThread deleteThread = new BackupDeleteThread(this);
    deleteThread.start();
  }
}
