/*
 * Binds installed apps to rows of the list_item layout for a ListView. The apps list holds AppInfo
 * objects, and selectedPackages is a map whose keys are the package names of checked rows. The
 * constructor keeps both as references, so changes the owner makes to them show on the next bind.
 * For each row the icon comes from IconCache, and the name color depends on whether ApkManager's
 * backup list already has this package at the same version code.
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
import com.midedor.shareappspro.model.AppInfo;
import com.midedor.shareappspro.util.ApkManager;
import com.midedor.shareappspro.util.IconCache;

import java.util.ArrayList;
import java.util.HashMap;

public class ApkListAdapter extends BaseAdapter {

    private Context context;
    private PackageManager packageManager;
    private ArrayList apps;
    /**
     * Only the keys are consulted here; the values are never read.
     */
    private HashMap selectedPackages;

    public ApkListAdapter(Context context, PackageManager packageManager, ArrayList apps, HashMap selectedPackages) {
        this.context = context;
        this.packageManager = packageManager;
        this.apps = apps;
        this.selectedPackages = selectedPackages;
    }

    @Override
    public int getCount() {
        return apps.size();
    }

    @Override
    public Object getItem(final int position) {
        // Always null; callers read the AppInfo from their own apps list at the same position.
        return null;
    }

    @Override
    public long getItemId(final int position) {
        // The row position doubles as the id, so an id follows the position, not the app, when
        // apps is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ApkViewHolder holder;

        // A new row stores its holder in the view tag, so a recycled row reuses the looked-up
        // child views instead of calling findViewById again.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item, null);

            holder = new ApkViewHolder(this);
            holder.icon = (ImageView) convertView.findViewById(R.id.icon);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.date = (TextView) convertView.findViewById(R.id.date);
            holder.system = (TextView) convertView.findViewById(R.id.system);
            holder.select = (Button) convertView.findViewById(R.id.select);
            holder.line = (TextView) convertView.findViewById(R.id.line);

            convertView.setTag(holder);
        } else {
            holder = (ApkViewHolder) convertView.getTag();
        }

        // apps must hold AppInfo objects; any other type fails this cast.
        AppInfo appInfo = (AppInfo) apps.get(position);

        holder.icon.setImageDrawable(IconCache.getIconFromCache(context, packageManager, appInfo.getPackageName()));
        holder.name.setText(appInfo.getAppName() + "   " + appInfo.getAppVersion());
        // Highlight apps that already have a backup of the same version
        if (ApkManager.containsApk(packageManager, appInfo.getPackageName(), appInfo.getVersionCode())) {
            // The backup list is only as current as the last ApkManager.scanApks or addApk call.
            holder.name.setTextColor(context.getResources().getColor(R.color.color_toolbar_backg));
        } else {
            holder.name.setTextColor(context.getResources().getColor(R.color.color_title));
        }
        // Install time formatted with the app-wide locale and the user's chosen date format index,
        // then three spaces and the app size in a readable unit such as KB or MB.
        holder.date.setText(DateFormatUtils.getInstance().formatDate(context, BaseActivity.currentLocale, appInfo.getInstallTime(), DateFormatUtils.getInstance().getFormatIndex(context)) + "   " + Formatter.formatFileSize(context, appInfo.getAppSize()));

        // Each branch sets its state explicitly because a recycled row still carries the
        // visibility, background and color of the row it showed before.
        if (appInfo.isSystem()) {
            holder.system.setVisibility(View.VISIBLE);
        } else {
            holder.system.setVisibility(View.GONE);
        }

        if (selectedPackages.containsKey(appInfo.getPackageName())) {
            holder.select.setBackgroundResource(R.drawable.checkbox_select);
        } else {
            holder.select.setBackgroundResource(R.drawable.checkbox);
        }

        if (selectedPackages.containsKey(appInfo.getPackageName())) {
            holder.line.setBackgroundColor(context.getResources().getColor(R.color.color_toolbar_backg));
        } else {
            // Color 0 is fully transparent, which hides the line for unselected rows.
            holder.line.setBackgroundColor(0);
        }

        return convertView;
    }
}
