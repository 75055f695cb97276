package com.midedor.shareappspro;

import android.view.View;
import android.widget.AdapterView;

import com.midedor.baselib.model.AppInfo;
import com.midedor.baselib.utils.MarketUtils;
import com.midedor.shareappspro.util.Analytics;

/**
 * Opens the store page of the tapped app and logs an event carrying its package id. position
 * indexes activity.apps directly.
 */
class MoreAppItemClickListener implements AdapterView.OnItemClickListener {

	MoreAppItemClickListener(final MoreAppActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		final AppInfo appInfo = (AppInfo) activity.apps.get(position);
		MarketUtils.getInstance().openMarketPage(activity, appInfo.getPackageId());
		Analytics.trackEvent(activity, "更多软件界面/点击：" + appInfo.getPackageId());
	}

	final MoreAppActivity activity;
}
