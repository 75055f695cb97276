/*
 * Shows an ad in the given layout through the shared AdManager. The placement id list is a static
 * field, filled with three ids on the first call and reused on later calls.
 */
package com.midedor.shareappspro.util;

import android.app.Activity;
import android.widget.LinearLayout;

import com.midedor.baselib.utils.AdManager;

import java.util.ArrayList;

public class AdHelper {

    private static ArrayList placementIds;

    public static void loadAd(Activity activity, LinearLayout adLayout) {
        if (placementIds == null) {
            placementIds = new ArrayList();
        }
        // Fills the list only while it is empty, so repeated calls add no duplicates.
        if (placementIds.size() == 0) {
            placementIds.add("YOUR_PLACEMENT_ID_1");
            placementIds.add("YOUR_PLACEMENT_ID_2");
            placementIds.add("YOUR_PLACEMENT_ID_3");
        }
        AdManager.getInstance().showAd(activity, adLayout, "YOUR_AD_UNIT_ID", "YOUR_PLACEMENT_ID", placementIds);
    }
}
