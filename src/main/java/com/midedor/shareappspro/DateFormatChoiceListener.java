/*
 * Handles a pick in the date format dialog: logs an event, saves the picked index, updates the
 * setting row's text and redraws the settings list.
 */
package com.midedor.shareappspro;

import android.content.DialogInterface;

import com.midedor.baselib.utils.DateFormatUtils;
import com.midedor.shareappspro.model.ListOption;
import com.midedor.shareappspro.util.Analytics;

class DateFormatChoiceListener implements DialogInterface.OnClickListener {

  final SettingItemClickListener parent;
  final ListOption item;

  DateFormatChoiceListener(SettingItemClickListener settingItemClickListener, ListOption listOption) {
    this.parent = settingItemClickListener;
    this.item = listOption;
  }

  @Override
  public void onClick(DialogInterface dialog, int position) {
    Analytics.trackEvent(parent.fragment.getActivity(), "\u8bbe\u7f6e\u9875\u9762/\u65e5\u671f\u683c\u5f0f");
    // position is the index in the list of format samples shown by SettingItemClickListener, in
    // that order.
    DateFormatUtils.getInstance().setFormatIndex(parent.fragment.getActivity(), position);
    // The row text becomes the current time formatted with the index just saved, giving a live
    // sample of the new format.
    item.setText(DateFormatUtils.getInstance().formatDate(parent.fragment.getActivity(), BaseActivity.currentLocale, System.currentTimeMillis(),
        DateFormatUtils.getInstance().getFormatIndex(parent.fragment.getActivity())));
    // Redraws the settings list so the row shows its new text.
    parent.fragment.adapter.notifyDataSetChanged();
    dialog.dismiss();
  }
}
