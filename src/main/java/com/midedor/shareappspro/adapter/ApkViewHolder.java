/*
 * Holds the child views of one list_item row for ApkListAdapter, kept in the row's tag so a
 * recycled row skips the view lookups.
 */
package com.midedor.shareappspro.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

class ApkViewHolder {

    final ApkListAdapter owner;

    ImageView icon;
    TextView name;
    TextView date;
    Button select;
    TextView line;
    TextView system;

    ApkViewHolder(ApkListAdapter owner) {
        this.owner = owner;
    }
}
