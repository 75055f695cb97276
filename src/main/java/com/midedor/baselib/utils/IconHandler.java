/*
 * Handles message 0, which IconLoader sends with a URL after caching that icon. Asking IconCache
 * for the URL then returns the cached drawable, which is set on MoreAppManager's imageView when
 * both the view and the context are set.
 */
package com.midedor.baselib.utils;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

class IconHandler extends Handler {

	final MoreAppManager owner;

	IconHandler(MoreAppManager owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			String url = (String) msg.obj;
			if(owner.imageView!=null && owner.context!=null){
				Drawable icon = IconCache.getInstance().getIcon(owner.context,
						url, owner.handler);
				if (icon != null)
					owner.imageView.setImageDrawable(icon);
			}
			break;

		}
	}

}
