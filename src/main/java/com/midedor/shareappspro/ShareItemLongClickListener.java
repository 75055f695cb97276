/*
 * Opens the app dialog for a long-pressed row on the share page.
 */
package com.midedor.shareappspro;

import android.view.View;
import android.widget.AdapterView;

class ShareItemLongClickListener implements AdapterView.OnItemLongClickListener {

  final FragmentShare fragment;

  ShareItemLongClickListener(FragmentShare fragment) {
    this.fragment = fragment;
  }

  @Override
  public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
    fragment.showAppDialog(position, id);
    // Returning true marks the long press as handled, so no item click follows it.
    return true;
  }
}
