/*
 * Handles message 0, whose obj is a package id: it finds the list view tagged with that id and
 * sets its icon from IconCache, skipping when no view carries the tag, the activity is destroyed,
 * or no icon is returned.
 */
package com.midedor.shareappspro;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.midedor.baselib.utils.IconCache;

class MoreAppImageHandler extends Handler {

	MoreAppImageHandler(final MoreAppActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			String packageId = (String) msg.obj;
			final ImageView imageView = (ImageView) activity.listView
					.findViewWithTag(packageId);
			if (imageView == null || activity.destroyed)
				break;
			final Drawable icon = IconCache.getInstance().getIcon(activity,
					packageId, activity.handler);
			if (icon != null) {
				imageView.setImageDrawable(icon);
			}
			break;
		default:
			break;
		}
	}

	final MoreAppActivity activity;
}
