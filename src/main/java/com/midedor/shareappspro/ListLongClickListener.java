/*
 * Handles a pick from the long-press menu of an app in the list, mapping the item position which
 * (0 to 6) to an action on one app. Each branch first logs an analytics event on the fragment's
 * activity, then acts through the fragment or a utility class: share the app, share a text with
 * its details, uninstall, launch, back up or delete its backup, open its system details page, or
 * open its market page. Any position outside 0 to 6 does nothing. The fragment must still be
 * attached, since every branch calls getActivity().
 */
package com.midedor.shareappspro;

import android.content.DialogInterface;
import android.widget.Toast;

import com.midedor.baselib.utils.MarketUtils;
import com.midedor.shareappspro.model.AppInfo;
import com.midedor.shareappspro.util.Analytics;
import com.midedor.shareappspro.util.ApkManager;
import com.midedor.shareappspro.util.AppUtils;
import com.midedor.shareappspro.util.ShareUtils;

import java.util.Vector;

class ListLongClickListener implements DialogInterface.OnClickListener {
    final FragmentShare fragment;
    final AppInfo appInfo;
    /**
     * Chooses what position 4 does: true deletes the saved backup for this app's version code,
     * false starts a new backup of the package.
     */
    final boolean isBackup;
    /**
     * Passed to uninstall, launch, details, market and backup. It also goes into the share text.
     */
    final String packageName;

    ListLongClickListener(FragmentShare fragment, AppInfo appInfo, String packageName, boolean isBackup) {
        super();

        this.fragment = fragment;
        this.appInfo = appInfo;
        this.packageName = packageName;
        this.isBackup = isBackup;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            // 分享软件
            case 0:
                Analytics.trackEvent(fragment.getActivity(), "\u9996\u9875/\u957f\u6309\u5217\u8868\uff1a\u5206\u4eab\u8f6f\u4ef6");
                fragment.shareApp(appInfo);
                break;
            // 分享链接
            case 1:
                Analytics.trackEvent(fragment.getActivity(), "\u9996\u9875/\u957f\u6309\u5217\u8868\uff1a\u5206\u4eab\u94fe\u63a5");
                // The share text is built from this app's name, package, size and version. The
                // title is the share_title string followed by the app name in parentheses, e.g. an
                // app named Foo gives share_title + "(Foo)".
                String shareUrlText = ShareUtils.getAppDetailsText(
                        fragment.getActivity(),
                        appInfo.getAppName(),
                        packageName,
                        appInfo.getAppSize(),
                        appInfo.getAppVersion());

                String shareTitle = fragment.getString(R.string.share_title)
                        + "("
                        + appInfo.getAppName()
                        + ")";
                ShareUtils.shareAppByUrl(fragment.getActivity(),
                        shareTitle,
                        shareUrlText);
                break;
            // 卸载
            case 2:
                Analytics.trackEvent(fragment.getActivity(), "\u9996\u9875/\u957f\u6309\u5217\u8868\uff1a\u5378\u8f7d");
                // Stores the package on the fragment before the uninstall screen starts, so the
                // fragment holds which package was asked to be removed.
                fragment.currentPackage = packageName;
                AppUtils.uninstallApp(fragment.getActivity(), packageName);
                break;
            // 运行
            case 3:
                Analytics.trackEvent(fragment.getActivity(), "\u9996\u9875/\u957f\u6309\u5217\u8868\uff1a\u8fd0\u884c\u8f6f\u4ef6");
                AppUtils.launchApp(fragment.getActivity(), fragment.packageManager, packageName);
                break;
            // 备份/删除备份
            case 4:
                // Backup and delete both need mounted storage. If it is not mounted, nothing below
                // runs; isStorageMounted is given the no_sd string id.
                if (AppUtils.isStorageMounted(fragment.getActivity(), R.string.no_sd)) {
                    Vector<String> packageNames;
                    if (isBackup) {
                        Analytics.trackEvent(fragment.getActivity(), "\u9996\u9875/\u957f\u6309\u5217\u8868\uff1a\u5220\u9664\u5907\u4efd");

                        // The version code goes to removeApk along with the package. On success
                        // the adapter is told its data changed so the list redraws, and a toast
                        // reports the result either way.
                        if (ApkManager.removeApk(fragment.getActivity(), packageName, appInfo.getVersionCode())) {
                            fragment.appListAdapter.notifyDataSetChanged();
                            Toast.makeText(fragment.getActivity(), R.string.delete_success, Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(fragment.getActivity(), R.string.delete_failed, Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Analytics.trackEvent(fragment.getActivity(), "\u9996\u9875/\u957f\u6309\u5217\u8868\uff1a\u5907\u4efd");

                        packageNames = new Vector<String>();
                        // startBackup takes a list, so the single package goes in as a one-element
                        // Vector.
                        packageNames.add(packageName);
                        fragment.startBackup(packageNames, false, "");
                    }
                }
                break;
            // 详细信息
            case 5:
                Analytics.trackEvent(fragment.getActivity(), "\u9996\u9875/\u957f\u6309\u5217\u8868\uff1a\u67e5\u770b\u8be6\u7ec6\u4fe1\u606f");
                AppUtils.showInstalledAppDetails(fragment.getActivity(), packageName);
                break;
            // 市场详情
            case 6:
                Analytics.trackEvent(fragment.getActivity(), "\u9996\u9875/\u957f\u6309\u5217\u8868\uff1aGoogle \u5e02\u573a");
                MarketUtils.getInstance().openMarketPage(fragment.getActivity(), packageName);
                break;
        }
    }
}
