package com.midedor.shareappspro;

import android.os.Handler;
import android.os.Message;

import com.midedor.baselib.utils.MoreAppManager;

/**
 * Codes match ShareAppActivity's constants. 2 to 4 load a page on selection, 7 to 9 only re-show
 * its ad on resume, and 6 fetches the more-apps list. All three fragments are created in setupTabs
 * before any of these are sent.
 */
class MainHandler extends Handler {

    MainHandler(final ShareAppActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 2:
                activity.shareFragment.refresh();
                activity.shareFragment.showAd();
                activity.shareFragment.clearSearch();
                break;
            case 3:
                activity.backupFragment.updateAppList();
                activity.backupFragment.showAd();
                break;
            case 4:
                activity.settingFragment.showAd();
                break;
            case 6:
                MoreAppManager.getInstance().fetchAppList(
                        activity, activity.getString(R.string.app_name_for_share));
                break;
            case 7:
                activity.shareFragment.showAd();
                break;
            case 8:
                activity.backupFragment.showAd();
                break;
            case 9:
                activity.settingFragment.showAd();
                break;
            default:
                break;
        }
    }

    final ShareAppActivity activity;
}
