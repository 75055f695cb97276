/*
 * Runs when the rate-us dialog is cancelled. It stores a new prompt target ten runs past the count
 * the dialog was shown at, so the prompt comes back later.
 */
package com.midedor.baselib.utils;

import android.content.Context;
import android.content.DialogInterface;

class RateUsCancelListener implements DialogInterface.OnCancelListener {
	final Context context;
	final RateUsHelper helper;
	final int count;

	RateUsCancelListener(RateUsHelper helper,
			Context context, int count) {
		this.helper = helper;
		this.context = context;
		this.count = count;
	}

	public void onCancel(DialogInterface dialog) {
		this.helper.setRateUsCount(this.context, this.count + 10);
	}
}
