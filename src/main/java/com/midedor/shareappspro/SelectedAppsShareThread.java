/*
 * Gathers every checked backup entry on a background thread, building numbered share text and a
 * file URI for each, then posts both to a SelectedAppsShareTask on the UI thread.
 */
package com.midedor.shareappspro;

import android.net.Uri;

import com.midedor.shareappspro.model.BackupEntry;
import com.midedor.shareappspro.util.ShareUtils;

import java.io.File;
import java.util.ArrayList;

class SelectedAppsShareThread extends Thread {

  final FragmentBackup fragment;

  SelectedAppsShareThread(FragmentBackup fragment) {
    this.fragment = fragment;
  }

  @Override
  public void run() {
    StringBuilder sbText = new StringBuilder();
    ArrayList<Uri> fileUris = new ArrayList<Uri>();
    int shareCount = 0;
    String shareText;
    // Reads the fragment's live list from this thread.
    for (int i = 0; i < fragment.appItems.size(); i++) {
      BackupEntry backupEntry = fragment.appItems.get(i);
      if (backupEntry.isChecked()) {
        shareText = ShareUtils.getAppDetailsText(fragment.getActivity(), backupEntry.getLabel(),
            backupEntry.getPackageName(), backupEntry.getSize(), backupEntry.getVersionName());
        // The counter moves only for checked entries, so numbers run 1, 2, 3 with no gaps even
        // when unchecked rows sit between them.
        shareCount++;
        sbText.append(shareCount + "." + shareText);
        // Each URI points at the backup file itself.
        fileUris.add(Uri.fromFile(new File(backupEntry.getFilePath())));
      }
    }
    fragment.getActivity().runOnUiThread(new SelectedAppsShareTask(this, sbText, fileUris));
  }
}
