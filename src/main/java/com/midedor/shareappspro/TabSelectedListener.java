/*
 * Moves the pager to the tapped tab's position; tab and page positions match because setupTabs
 * builds the tabs from the pager's own adapter.
 */
package com.midedor.shareappspro;

import android.support.design.widget.TabLayout;

class TabSelectedListener implements TabLayout.OnTabSelectedListener {

    TabSelectedListener(final ShareAppActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        activity.viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {}

    final ShareAppActivity activity;
}
