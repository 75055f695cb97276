/*
 * Maps the selected position to a load message: with storage mounted, positions 0, 1 and 2 are the
 * backup, installed and setting pages, matching the order setupTabs adds them.
 */
package com.midedor.shareappspro;

import android.support.v4.view.ViewPager;

import com.midedor.shareappspro.util.AppUtils;

/**
 * Sends MainHandler's init code for the selected page. Which code a position sends depends on
 * whether storage is mounted. The load runs 500 ms after selection.
 */
class PageChangeListener implements ViewPager.OnPageChangeListener {

	PageChangeListener(final ShareAppActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		if (AppUtils.isStorageMounted(activity, 0)) {
			switch (position) {
			case 0:
				activity.handler.sendEmptyMessageDelayed(ShareAppActivity.msgInitBackup, 500);
				break;
			case 1:
				activity.handler.sendEmptyMessageDelayed(ShareAppActivity.msgInitShare, 500);
				break;
			case 2:
				activity.handler.sendEmptyMessageDelayed(ShareAppActivity.msgInitSetting, 500);
				break;
			}
		} else {
			// Without storage there is no backup page, so positions shift down by one and any
			// other position sends nothing.
			switch (position) {
			case 0:
				activity.handler.sendEmptyMessageDelayed(ShareAppActivity.msgInitShare, 500);
				break;
			case 1:
				activity.handler.sendEmptyMessageDelayed(ShareAppActivity.msgInitSetting, 500);
				break;
			}
		}
	}

	final ShareAppActivity activity;
}
