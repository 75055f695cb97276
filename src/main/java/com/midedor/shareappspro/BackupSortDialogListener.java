/*
 * Applies a sort choice from the backup page's sort dialog. An analytics event is logged for every
 * tap.
 */
package com.midedor.shareappspro;

import android.content.DialogInterface;

import com.midedor.shareappspro.model.BackupEntryComparator;
import com.midedor.shareappspro.adapter.AppListAdapter;
import com.midedor.shareappspro.util.Analytics;
import com.midedor.shareappspro.util.SettingsPrefs;

import java.util.Collections;

class BackupSortDialogListener implements DialogInterface.OnClickListener {

  final FragmentBackup fragment;

  BackupSortDialogListener(FragmentBackup fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    Analytics.trackEvent(fragment.getActivity(), "\u5907\u4efd\u9875\u9762/\u70b9\u51fb\u6392\u5e8f");

    // Picking the type already saved only closes the dialog; otherwise the new type is saved
    // first, then the list is sorted in place and shown through a fresh adapter.
    if (SettingsPrefs.getBackupSortType(fragment.getActivity()) != which) {
      SettingsPrefs.setBackupSortType(fragment.getActivity(), which);
      Collections.sort(fragment.appItems, new BackupEntryComparator(fragment.getActivity()));
      fragment.adapter = new AppListAdapter(fragment.getActivity(), fragment.packageManager, fragment.appItems);
      // A new adapter is set rather than notifying the old one, which rebinds the list view to the
      // re-sorted list.
      fragment.listView.setAdapter(fragment.adapter);
    }
    dialog.dismiss();
  }
}
