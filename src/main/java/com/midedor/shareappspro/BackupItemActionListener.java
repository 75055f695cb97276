package com.midedor.shareappspro;

import android.content.DialogInterface;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.midedor.baselib.utils.DateFormatUtils;
import com.midedor.baselib.utils.MarketUtils;
import com.midedor.shareappspro.model.BackupEntry;
import com.midedor.shareappspro.util.AppUtils;
import com.midedor.shareappspro.util.Analytics;
import com.midedor.shareappspro.util.ApkManager;
import com.midedor.shareappspro.util.IconCache;
import com.midedor.shareappspro.util.ShareUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * Handles the long-press menu on one backup entry. `which` is the chosen row, 0 to 4; any other
 * value does nothing.
 */
class BackupItemActionListener implements DialogInterface.OnClickListener {

  final BackupItemLongClickListener holder;
  final BackupEntry appInfo;
  final int position;

  BackupItemActionListener(BackupItemLongClickListener fragmentBackupItemlistener, BackupEntry backupEntry, int position) {
    this.holder = fragmentBackupItemlistener;
    this.appInfo = backupEntry;
    this.position = position;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    switch (which) {
      case 0:
        Analytics.trackEvent(holder.fragment.getActivity(), "\u5907\u4efd\u9875\u9762/\u957f\u6309\u5217\u8868:\u5206\u4eabapk");
        // The share call takes a list of file URIs, so the single backup file goes into a
        // one-element list.
        ArrayList<Uri> uris = new ArrayList<Uri>();
        uris.add(Uri.fromFile(new File(appInfo.getFilePath())));
        ShareUtils.shareApk(holder.fragment.getActivity(),
                ShareUtils.getAppDetailsText(holder.fragment.getActivity(), appInfo.getLabel(),
                    appInfo.getPackageName(), appInfo.getSize(), appInfo.getVersionName()), uris);
        break;
      case 1:
        Analytics.trackEvent(holder.fragment.getActivity(), "\u5907\u4efd\u9875\u9762/\u957f\u6309\u5217\u8868:\u5b89\u88c5apk");
        AppUtils.installApkFromFile(holder.fragment.getActivity(), appInfo.getFilePath());
        break;
      case 2:
        Analytics.trackEvent(holder.fragment.getActivity(), "\u5907\u4efd\u9875\u9762/\u957f\u6309\u5217\u8868:\u5220\u9664apk");
        // The entry leaves the list only when the delete succeeds. The stored position must still
        // point at the same entry in appItems as when the menu opened.
        if (ApkManager.removeApk(holder.fragment.getActivity(), appInfo.getPackageName(), appInfo.getVersionCode())) {
          Toast.makeText(holder.fragment.getActivity(), R.string.delete_success, Toast.LENGTH_LONG).show();
          // Remove the entry before notifying the adapter. The storage and selection summaries are
          // refreshed after that because they are computed from the list.
          holder.fragment.appItems.remove(position);
          holder.fragment.adapter.notifyDataSetChanged();
          holder.fragment.updateMemoryInfo();
          holder.fragment.updateSelectionInfo();
        } else {
          Toast.makeText(holder.fragment.getActivity(), R.string.delete_failed, Toast.LENGTH_LONG).show();
        }
        break;
      case 3:
        // Details text in blocks separated by blank lines: size, version name with version code,
        // formatted time, package name, then file path.
        StringBuilder sb = new StringBuilder();
        // The byte count becomes a short localized size, e.g. 1536 bytes shows as roughly 1.5 kB.
        sb.append(android.text.format.Formatter.formatFileSize(holder.fragment.getActivity(), appInfo.getSize()));
        sb.append("\n").append("\n");
        sb.append(appInfo.getVersionName()).append(" (").append(appInfo.getVersionCode()).append(")");
        sb.append("\n").append("\n");
        // Uses the date format index stored in settings and the app's current locale.
        sb.append(DateFormatUtils.getInstance().formatDateTime(holder.fragment.getActivity(), BaseActivity.currentLocale, appInfo.getTime(),
            DateFormatUtils.getInstance().getFormatIndex(holder.fragment.getActivity())));
        sb.append("\n").append("\n");
        sb.append(appInfo.getPackageName());
        sb.append("\n").append("\n");
        sb.append(appInfo.getFilePath());

        AlertDialog.Builder builder = new AlertDialog.Builder(holder.fragment.getActivity());
        View titleView = holder.fragment.getActivity().getLayoutInflater().inflate(R.layout.dialog_title, null);
        ((ImageView) titleView.findViewById(R.id.icon)).setImageDrawable(IconCache.getIconFromApk(holder.fragment.getActivity(),
            holder.fragment.packageManager, appInfo));
        ((TextView) titleView.findViewById(R.id.name)).setText(appInfo.getLabel());
        builder.setCustomTitle(titleView);
        View contentView = holder.fragment.getActivity().getLayoutInflater().inflate(R.layout.file_info, null);
        ((TextView) contentView.findViewById(R.id.file_info)).setText(sb.toString());
        builder.setView(contentView);
        // With a null listener, OK just closes the dialog.
        builder.setPositiveButton(R.string.ok, null);
        builder.show();
        break;
      case 4:
        Analytics.trackEvent(holder.fragment.getActivity(), "\u5907\u4efd\u9875\u9762/\u957f\u6309\u5217\u8868\uff1aGoogle \u5e02\u573a");
        MarketUtils.getInstance().openMarketPage(holder.fragment.getActivity(), appInfo.getPackageName());
        break;
    }
  }
}
