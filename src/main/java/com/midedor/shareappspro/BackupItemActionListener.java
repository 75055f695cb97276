/*
 * Handles the option picked in the long-press menu for one backup entry: share its APK, install
 * it, delete it, show a details dialog, or open its market page. Each branch except details first
 * logs an analytics event. A successful delete also removes the entry from the fragment's list and
 * refreshes the list, memory info and selection info, so the view matches the files on disk.
 */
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

class BackupItemActionListener implements DialogInterface.OnClickListener {

  /**
   * Gives access to the fragment, whose activity, list, adapter and package manager every branch
   * uses.
   */
  final BackupItemLongClickListener longClickListener;
  final BackupEntry backupEntry;
  /**
   * Row index the menu was opened for; the delete branch removes by this index.
   */
  final int position;

  BackupItemActionListener(BackupItemLongClickListener longClickListener, BackupEntry backupEntry, int position) {
    this.longClickListener = longClickListener;
    this.backupEntry = backupEntry;
    this.position = position;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    // which is the index of the chosen menu row; only 0 to 4 are handled, and any other value does
    // nothing.
    switch (which) {
      case 0:
        Analytics.trackEvent(longClickListener.fragment.getActivity(), "\u5907\u4efd\u9875\u9762/\u957f\u6309\u5217\u8868:\u5206\u4eabapk");
        ArrayList<Uri> uris = new ArrayList<Uri>();
        // shareApk takes a list of URIs, so the single backup file is wrapped in a one-element
        // list.
        uris.add(Uri.fromFile(new File(backupEntry.getFilePath())));
        // The share text is built from the entry's label, package name, size and version name.
        ShareUtils.shareApk(longClickListener.fragment.getActivity(),
                ShareUtils.getAppDetailsText(longClickListener.fragment.getActivity(), backupEntry.getLabel(),
                    backupEntry.getPackageName(), backupEntry.getSize(), backupEntry.getVersionName()), uris);
        break;
      case 1:
        Analytics.trackEvent(longClickListener.fragment.getActivity(), "\u5907\u4efd\u9875\u9762/\u957f\u6309\u5217\u8868:\u5b89\u88c5apk");
        AppUtils.installApkFromFile(longClickListener.fragment.getActivity(), backupEntry.getFilePath());
        break;
      case 2:
        Analytics.trackEvent(longClickListener.fragment.getActivity(), "\u5907\u4efd\u9875\u9762/\u957f\u6309\u5217\u8868:\u5220\u9664apk");
        // Removal is by package name and version code; the list and view change only when
        // removeApk reports success, and a failure just shows a toast.
        if (ApkManager.removeApk(longClickListener.fragment.getActivity(), backupEntry.getPackageName(), backupEntry.getVersionCode())) {
          Toast.makeText(longClickListener.fragment.getActivity(), R.string.delete_success, Toast.LENGTH_LONG).show();
          // Removal is by index, not by object, so position must still point at this entry in
          // appItems when the option is chosen.
          longClickListener.fragment.appItems.remove(position);
          longClickListener.fragment.adapter.notifyDataSetChanged();
          // Memory and selection info are recomputed because a deleted file frees space and may
          // have been checked.
          longClickListener.fragment.updateMemoryInfo();
          longClickListener.fragment.updateSelectionInfo();
        } else {
          Toast.makeText(longClickListener.fragment.getActivity(), R.string.delete_failed, Toast.LENGTH_LONG).show();
        }
        break;
      case 3:
        // Details text in blocks separated by blank lines: size, version name with version code,
        // formatted time, package name, then file path.
        StringBuilder sb = new StringBuilder();
        // The first block is the byte size made human-readable by the platform formatter.
        sb.append(android.text.format.Formatter.formatFileSize(longClickListener.fragment.getActivity(), backupEntry.getSize()));
        sb.append("\n").append("\n");
        // For version name 1.2 and version code 12 this block reads "1.2 (12)".
        sb.append(backupEntry.getVersionName()).append(" (").append(backupEntry.getVersionCode()).append(")");
        sb.append("\n").append("\n");
        // The backup time is formatted with the current locale and the date format index the user
        // picked in settings, so it follows changes made through DateFormatChoiceListener.
        sb.append(DateFormatUtils.getInstance().formatDateTime(longClickListener.fragment.getActivity(), BaseActivity.currentLocale, backupEntry.getTime(),
            DateFormatUtils.getInstance().getFormatIndex(longClickListener.fragment.getActivity())));
        sb.append("\n").append("\n");
        sb.append(backupEntry.getPackageName());
        sb.append("\n").append("\n");
        sb.append(backupEntry.getFilePath());

        // The dialog uses a custom title showing the icon read from the APK file and the entry's
        // label.
        AlertDialog.Builder builder = new AlertDialog.Builder(longClickListener.fragment.getActivity());
        View titleView = longClickListener.fragment.getActivity().getLayoutInflater().inflate(R.layout.dialog_title, null);
        ((ImageView) titleView.findViewById(R.id.icon)).setImageDrawable(IconCache.getIconFromApk(longClickListener.fragment.getActivity(),
            longClickListener.fragment.packageManager, backupEntry));
        ((TextView) titleView.findViewById(R.id.name)).setText(backupEntry.getLabel());
        builder.setCustomTitle(titleView);
        View contentView = longClickListener.fragment.getActivity().getLayoutInflater().inflate(R.layout.file_info, null);
        ((TextView) contentView.findViewById(R.id.file_info)).setText(sb.toString());
        builder.setView(contentView);
        // A null listener means the OK button only closes the dialog.
        builder.setPositiveButton(R.string.ok, null);
        builder.show();
        break;
      case 4:
        Analytics.trackEvent(longClickListener.fragment.getActivity(), "\u5907\u4efd\u9875\u9762/\u957f\u6309\u5217\u8868\uff1aGoogle \u5e02\u573a");
        // Opens the market page for the entry's package name.
        MarketUtils.getInstance().openMarketPage(longClickListener.fragment.getActivity(), backupEntry.getPackageName());
        break;
    }
  }
}
