/*
 * Handles the rate-us Later button. It closes the dialog and stores the shown count plus ten as
 * the next prompt target, the same as on cancel.
 */
package com.midedor.baselib.utils;

import android.content.Context;
import android.content.DialogInterface;

class RateUsLaterListener implements DialogInterface.OnClickListener {
	final Context context;
	final RateUsHelper helper;
	final int count;

	RateUsLaterListener(RateUsHelper helper,
			Context context, int count) {
		this.helper = helper;
		this.context = context;
		this.count = count;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		this.helper.setRateUsCount(this.context, this.count + 10);
	}
}
