/*
 * Caches one list row's icon and two text views, so rebinding skips view lookups.
 */
package com.midedor.baselib.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {

    final AppListAdapter adapter;
    ImageView icon;
    TextView name, detail;

    ViewHolder(AppListAdapter adapter) {
        this.adapter = adapter;
    }
}
