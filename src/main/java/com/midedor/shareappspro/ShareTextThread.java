/*
 * Builds, on a background thread, text-only share content for the selected apps, in the order
 * AppInfoComparator gives: a numbered detail line per app and a title. The title lists app names
 * only when three or fewer are selected. Both are posted to a ShareTextSendTask on the UI thread.
 */
package com.midedor.shareappspro;

import com.midedor.shareappspro.model.AppInfo;
import com.midedor.shareappspro.model.AppInfoComparator;
import com.midedor.shareappspro.util.ShareUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

class ShareTextThread extends Thread {

  final FragmentShare fragment;

  ShareTextThread(FragmentShare fragment) {
    this.fragment = fragment;
  }

  @Override
  public void run() {
    StringBuilder sbText = new StringBuilder();
    String shareText;
    AppInfo appInfo;
    Iterator iterator = fragment.selectedApps.keySet().iterator();
    ArrayList<AppInfo> sortedSelection = new ArrayList<AppInfo>();
    while (iterator.hasNext()) {
      sortedSelection.add(fragment.selectedApps.get(iterator.next()));
    }
    // Sorting fixes the numbering and the order of names in the title.
    Collections.sort(sortedSelection, new AppInfoComparator(fragment.getActivity()));
    int shareCount = 0;
    for (int i = 0; i < sortedSelection.size(); i++) {
      appInfo = sortedSelection.get(i);
      shareText = ShareUtils.getAppDetailsText(fragment.getActivity(), appInfo.getAppName(),
          appInfo.getPackageName(), appInfo.getAppSize(), appInfo.getAppVersion());
      shareCount++;
      // Numbering starts at 1, giving "1." then "2." and so on.
      sbText.append(shareCount + "." + shareText);
    }
    StringBuilder titleSb = new StringBuilder();
    titleSb.append(fragment.getString(R.string.share_title));
    // With two apps A and B the title becomes the share title followed by "(A, B)"; with four or
    // more apps only the share title is used.
    if (sortedSelection.size() <= 3) {
      titleSb.append("(");
      for (int i = 0; i < sortedSelection.size(); i++) {
        titleSb.append(sortedSelection.get(i).getAppName());
        // The list was filled from every map value, so its size equals the map size and no comma
        // follows the last name.
        if (i != fragment.selectedApps.size() - 1) {
          titleSb.append(", ");
        }
      }
      titleSb.append(")");
    }
    // The title and text builders are handed over as they are, to be turned into strings on the UI
    // thread.
    fragment.getActivity().runOnUiThread(new ShareTextSendTask(this, titleSb, sbText));
  }

}
