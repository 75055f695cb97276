/*
 * Applies a sort choice from the share page's sort dialog. An analytics event is logged for every
 * tap.
 */
package com.midedor.shareappspro;

import android.content.DialogInterface;

import com.midedor.shareappspro.util.Analytics;
import com.midedor.shareappspro.util.SettingsPrefs;

class ShareSortDialogListener implements DialogInterface.OnClickListener {

  final FragmentShare fragment;

  ShareSortDialogListener(FragmentShare fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    Analytics.trackEvent(fragment.getActivity(), "\u9996\u9875/\u70b9\u51fb\u6392\u5e8f");
    // Picking the type already saved only closes the dialog.
    if (SettingsPrefs.getSortType(fragment.getActivity()) != which) {
      // The type is saved before search sorts the loaded apps, and the result replaces apps.
      SettingsPrefs.setSortType(fragment.getActivity(), which);
      fragment.apps = fragment.appListManager.search(fragment.query);
      // The new adapter is handed the same selectedApps map, so the current selection stays
      // checked after re-sorting.
      fragment.appListAdapter = new com.midedor.shareappspro.adapter.ApkListAdapter(fragment.getActivity(), fragment.packageManager, fragment.apps, fragment.selectedApps);
      fragment.listView.setAdapter(fragment.appListAdapter);
    }
    dialog.dismiss();
  }
}
