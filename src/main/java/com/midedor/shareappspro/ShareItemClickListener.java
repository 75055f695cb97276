/*
 * Toggles an app's selection on the share page when its row is tapped, then redraws the list and
 * updates the selection info.
 */
package com.midedor.shareappspro;

import android.view.View;
import android.widget.AdapterView;

import com.midedor.shareappspro.model.AppInfo;

class ShareItemClickListener implements AdapterView.OnItemClickListener {

  final FragmentShare fragment;

  ShareItemClickListener(FragmentShare fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
    AppInfo appInfo = (AppInfo) fragment.apps.get(position);
    // Selection is keyed by package name, so a tap adds the app if its package is absent and
    // removes it otherwise.
    if (fragment.selectedApps.containsKey(appInfo.getPackageName())) {
      fragment.selectedApps.remove(appInfo.getPackageName());
    } else {
      fragment.selectedApps.put(appInfo.getPackageName(), appInfo);
    }
    fragment.appListAdapter.notifyDataSetChanged();
    fragment.updateSelectionInfo();
  }
}
