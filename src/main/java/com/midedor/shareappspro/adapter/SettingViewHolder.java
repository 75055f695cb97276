/*
 * Holds the title, subtitle and checkbox views of one setting_item row for SettingAdapter.
 */
package com.midedor.shareappspro.adapter;

import android.widget.Button;
import android.widget.TextView;

class SettingViewHolder {

    final SettingAdapter owner;

    TextView title;
    TextView subTitle;
    Button checkBox;

    SettingViewHolder(SettingAdapter owner) {
        this.owner = owner;
    }
}
