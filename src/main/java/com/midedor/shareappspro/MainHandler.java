package com.midedor.shareappspro;

import android.os.Handler;
import android.os.Message;

import com.midedor.baselib.utils.MoreAppManager;

/**
 * Codes are ShareAppActivity's constants. The init codes load a page on selection, the refresh
 * codes only re-show its ad on resume, and msgFetchMoreApps fetches the more-apps list. All three
 * fragments are created in setupTabs before any of these are sent.
 */
class MainHandler extends Handler {

    MainHandler(final ShareAppActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case ShareAppActivity.msgInitShare:
                activity.shareFragment.refresh();
                activity.shareFragment.showAd();
                activity.shareFragment.clearSearch();
                break;
            case ShareAppActivity.msgInitBackup:
                activity.backupFragment.updateAppList();
                activity.backupFragment.showAd();
                break;
            case ShareAppActivity.msgInitSetting:
                activity.settingFragment.showAd();
                break;
            case ShareAppActivity.msgFetchMoreApps:
                MoreAppManager.getInstance().fetchAppList(
                        activity, activity.getString(R.string.app_name_for_share));
                break;
            case ShareAppActivity.msgRefreshShare:
                activity.shareFragment.showAd();
                break;
            case ShareAppActivity.msgRefreshBackup:
                activity.backupFragment.showAd();
                break;
            case ShareAppActivity.msgRefreshSetting:
                activity.settingFragment.showAd();
                break;
            default:
                break;
        }
    }

    final ShareAppActivity activity;
}
