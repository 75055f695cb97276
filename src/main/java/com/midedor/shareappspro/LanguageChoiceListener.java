/*
 * Handles a pick in the language dialog. The dialog is closed and an event logged on every tap;
 * only a different language index is saved, shown in the setting row, redrawn and followed by a
 * call to AppUtils.restartApp.
 */
package com.midedor.shareappspro;

import android.content.DialogInterface;

import com.midedor.shareappspro.model.ListOption;
import com.midedor.shareappspro.util.Analytics;
import com.midedor.shareappspro.util.AppUtils;
import com.midedor.shareappspro.util.LocaleUtils;
import com.midedor.shareappspro.util.SettingsPrefs;

class LanguageChoiceListener implements DialogInterface.OnClickListener {

  final SettingItemClickListener parent;
  final ListOption item;

  LanguageChoiceListener(SettingItemClickListener settingItemClickListener, ListOption listOption) {
    this.parent = settingItemClickListener;
    this.item = listOption;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
    Analytics.trackEvent(parent.fragment.getActivity(), "\u8bbe\u7f6e\u9875\u9762/\u70b9\u51fb\u5207\u6362\u8bed\u8a00");
    // Picking the language already saved does nothing more.
    if (which != SettingsPrefs.getLanguageIndex
        (parent.fragment.getActivity())) {
      SettingsPrefs.setLanguageIndex(parent.fragment.getActivity(), which);
      // which indexes getLanguageNames, the same array SettingItemClickListener shows as the
      // choices, so the row text matches the tapped name.
      item.setText(LocaleUtils.getLanguageNames()[which]);
      parent.fragment.adapter.notifyDataSetChanged();
      AppUtils.restartApp();
    }
  }
}
