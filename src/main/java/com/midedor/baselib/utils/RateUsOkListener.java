/*
 * Handles the rate-us OK button. It closes the dialog, clears the show flag so later
 * showRateUsIfNeeded calls skip the prompt, and opens this app's store page.
 */
package com.midedor.baselib.utils;

import android.content.Context;
import android.content.DialogInterface;

class RateUsOkListener implements DialogInterface.OnClickListener {
	final Context context;
	final RateUsHelper helper;

	RateUsOkListener(RateUsHelper helper,
			Context context) {
		this.helper = helper;
		this.context = context;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		this.helper.setRateUsShow(this.context, false);
		MarketUtils.getInstance().openMarketPage(this.context,
				this.context.getPackageName());
	}
}
