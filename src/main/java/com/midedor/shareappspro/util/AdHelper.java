package com.midedor.shareappspro.util;

import android.app.Activity;
import android.widget.LinearLayout;

import com.midedor.baselib.utils.AdManager;

import java.util.ArrayList;

public class AdHelper {

    private static ArrayList testDeviceIds;

    /**
     * The id list is static, so it is filled on the first call only and reused for every later ad
     * in the process.
     */
    public static void loadAd(Activity activity, LinearLayout adView) {
        if (testDeviceIds == null) {
            testDeviceIds = new ArrayList();
        }
        if (testDeviceIds.size() == 0) {
            testDeviceIds.add("YOUR_PLACEMENT_ID_1");
            testDeviceIds.add("YOUR_PLACEMENT_ID_2");
            testDeviceIds.add("YOUR_PLACEMENT_ID_3");
        }
        AdManager.getInstance().showAd(activity, adView, "YOUR_AD_UNIT_ID", "YOUR_PLACEMENT_ID", testDeviceIds);
    }
}
