/*
 * Decides on each call whether to show a rate-us dialog, using three SharedPreferences values: a
 * run counter, the run number at which to prompt (default 10), and a show flag (default true). The
 * dialog's listeners write back through this helper: OK clears the flag, while Later or cancel
 * moves the target ten runs ahead.
 */
package com.midedor.baselib.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.app.AlertDialog;

import com.midedor.baselib.StringResources;

public class RateUsHelper {

	public boolean showRateUsIfNeeded(final Context context) {

		// The count read before the increment is the one compared. The first call sees 0, so with
		// the default target the prompt appears on the eleventh call.
		int runCount = getRunCount(context);
		setRunCount(context, runCount + 1);

		boolean ret = false;
		if (isRateUsShow(context)) {
			final int rateUsCount = getRateUsCount(context);
			// The match must be exact. Example: shown at 10, then Later stores 20, so the dialog
			// returns on the call that reads a count of 20.
			if (runCount == rateUsCount) {
				ret = true;

				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle(StringResources.rate_us);
				builder.setMessage(StringResources.rate_us_tip);
				builder.setPositiveButton(StringResources.ok,
						new RateUsOkListener(this, context));
				builder.setNegativeButton(StringResources.later,
						new RateUsLaterListener(this, context, rateUsCount));
				builder.setOnCancelListener(new RateUsCancelListener(this,
						context, rateUsCount));
				builder.show();

			}
		}

		// True only when the dialog was built and shown during this call.
		return ret;
	}

	public static int getRunCount(Context context) {
		SharedPreferences prefs = PrefsHelper.getPrefs(context);
		return prefs.getInt("run_count", 0);
	}

	private void setRunCount(Context context, int runCount) {
		SharedPreferences prefs = PrefsHelper.getPrefs(context);
		prefs.edit().putInt("run_count", runCount).commit();
	}

	private int getRateUsCount(Context context) {
		SharedPreferences prefs = PrefsHelper.getPrefs(context);
		return prefs.getInt("rate_us", 10);
	}

	/**
	 * Package-private so the Later and cancel listeners can reschedule. The value is the run count
	 * at which to prompt next.
	 */
	final void setRateUsCount(Context context, int runCount) {
		SharedPreferences prefs = PrefsHelper.getPrefs(context);
		prefs.edit().putInt("rate_us", runCount).commit();
	}

	void setRateUsShow(Context context, boolean rateUs) {
		SharedPreferences prefs = PrefsHelper.getPrefs(context);
		prefs.edit().putBoolean("rate_us_show", rateUs).commit();
	}

	private boolean isRateUsShow(Context context) {
		SharedPreferences prefs = PrefsHelper.getPrefs(context);
		return prefs.getBoolean("rate_us_show", true);
	}
}
