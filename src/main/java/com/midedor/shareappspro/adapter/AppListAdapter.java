/*
 * Binds backup entries to list_item rows, using the same layout as the installed-app list. Unlike
 * that list, the checked state lives on each BackupEntry through isChecked, and the icon is read
 * from the backup file through IconCache.getIconFromApk. The system view is used here for an
 * installed marker, shown when AppUtils.isAppVersionMatch accepts the entry's package name and
 * version code.
 */
package com.midedor.shareappspro.adapter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.midedor.baselib.utils.DateFormatUtils;
import com.midedor.shareappspro.BaseActivity;
import com.midedor.shareappspro.R;
import com.midedor.shareappspro.model.BackupEntry;
import com.midedor.shareappspro.util.AppUtils;
import com.midedor.shareappspro.util.IconCache;

import java.util.ArrayList;

public class AppListAdapter extends BaseAdapter {

    private Context context;
    private PackageManager packageManager;
    private ArrayList apps;

    public AppListAdapter(Context context, PackageManager packageManager, ArrayList apps) {
        this.context = context;
        this.packageManager = packageManager;
        this.apps = apps;
    }

    @Override
    public int getCount() {
        return apps.size();
    }

    @Override
    public Object getItem(final int position) {
        // Always null; callers read the BackupEntry from their own list.
        return null;
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        AppViewHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item, null);

            holder = new AppViewHolder(this);
            holder.icon = (ImageView) convertView.findViewById(R.id.icon);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.date = (TextView) convertView.findViewById(R.id.date);
            holder.select = (Button) convertView.findViewById(R.id.select);
            holder.line = (TextView) convertView.findViewById(R.id.line);
            holder.system = (TextView) convertView.findViewById(R.id.system);

            convertView.setTag(holder);
        } else {
            holder = (AppViewHolder) convertView.getTag();
        }

        // apps must hold BackupEntry objects; the cast fails on anything else.
        BackupEntry backupEntry = (BackupEntry) apps.get(position);

        // Reads the icon from the archive file itself, falling back to the default app icon when
        // the archive cannot be parsed.
        holder.icon.setImageDrawable(IconCache.getIconFromApk(context, packageManager, backupEntry));
        holder.name.setText(backupEntry.getLabel() + "   " + backupEntry.getVersionName());
        // The time is the backup file's last-modified time and the size is its length, both
        // recorded by ApkManager.addApk.
        holder.date.setText(DateFormatUtils.getInstance().formatDate(context, BaseActivity.currentLocale, backupEntry.getTime(), DateFormatUtils.getInstance().getFormatIndex(context)) + "   " + Formatter.formatFileSize(context, backupEntry.getSize()));

        // Both states are set on every bind because recycled rows keep the previous row's drawable
        // and color.
        if (backupEntry.isChecked()) {
            holder.select.setBackgroundResource(R.drawable.checkbox_select);
        } else {
            holder.select.setBackgroundResource(R.drawable.checkbox);
        }

        if (backupEntry.isChecked()) {
            holder.line.setBackgroundColor(context.getResources().getColor(R.color.color_toolbar_backg));
        } else {
            holder.line.setBackgroundColor(0);
        }

        // Set on every bind, so in this list the view always reads the lowercased installed
        // string, whatever text the layout defines.
        holder.system.setText(context.getString(R.string.installed).toLowerCase());
        if (AppUtils.isAppVersionMatch(context, packageManager, backupEntry.getPackageName(), backupEntry.getVersionCode())) {
            holder.system.setVisibility(View.VISIBLE);
        } else {
            holder.system.setVisibility(View.GONE);
        }

        return convertView;
    }
}
