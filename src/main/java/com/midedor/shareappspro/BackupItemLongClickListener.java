/*
 * Builds an action menu for the long-pressed backup entry, with a custom title view holding the
 * APK's icon and label. The five labels go to BackupItemActionListener with the entry and its
 * position, so the index a choice reports follows the array order: share, install, delete, file
 * info, store search.
 */
package com.midedor.shareappspro;

import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.midedor.shareappspro.model.BackupEntry;
import com.midedor.shareappspro.util.IconCache;

/**
 * A long press opens an action menu titled with the APK's icon and app label.
 */
class BackupItemLongClickListener implements AdapterView.OnItemLongClickListener {

    BackupItemLongClickListener(FragmentBackup fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
                                   int position, long id) {
        final int itemPosition = position;
        final BackupEntry target = fragment.appItems.get(itemPosition);
        // Reordering this array changes which action each index runs in the action listener.
        String[] items = new String[]{fragment.getString(R.string.share),
                fragment.getString(R.string.install),
                fragment.getString(R.string.delete),
                fragment.getString(R.string.file_info),
                fragment.getString(R.string.search_in_google_market)};
        AlertDialog.Builder builder = new AlertDialog.Builder(
                fragment.getActivity());
        View dialogView = fragment.getActivity().getLayoutInflater()
                .inflate(R.layout.dialog_title, null);
        ImageView icon = (ImageView) dialogView.findViewById(R.id.icon);
        icon.setImageDrawable(IconCache.getIconFromApk(
                fragment.getActivity(), fragment.packageManager, target));
        TextView name = (TextView) dialogView.findViewById(R.id.name);
        name.setText(target.getLabel());
        builder.setCustomTitle(dialogView);
        builder.setItems(items, new BackupItemActionListener(this, target, position));
        builder.show();
        // Returning true consumes the long press, so the list does not also deliver it as a click
        // that would toggle the entry.
        return true;
    }

    final FragmentBackup fragment;
}
