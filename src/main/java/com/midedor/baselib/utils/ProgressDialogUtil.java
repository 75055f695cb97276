package com.midedor.baselib.utils;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Holds one dialog for the whole app. Every show, dismiss and destroy call acts on whichever
 * dialog is current, so the screens that use it share it.
 */
public class ProgressDialogUtil {

	private static ProgressDialog progressDialog;

	private static void createAndShow(Context context, String msg,
			boolean cancelable) {
		try {
			// Only a dialog that is not showing gets here. It may be one the user cancelled on a
			// screen that has since finished, so a new one is built for this Context.
			progressDialog = new ProgressDialog(context);
			progressDialog.setCancelable(cancelable);
			// Concatenation turns a null msg into the text "null" instead of passing null.
			progressDialog.setMessage("" + msg);
			progressDialog.show();
		} catch (Exception e) {
			// Errors are swallowed as well as exceptions. The dialog is cleared first so that the
			// next show starts fresh.
			destroy(context);
			GoogleAnalyticsUtils.trackException(context,
					"ProgressDialogUtil/getProgressDialog/exception", e, false);
			e.printStackTrace();
		} catch (Error e) {
			destroy(context);
			GoogleAnalyticsUtils.trackException(context,
					"ProgressDialogUtil/getProgressDialog/error", e, false);
			e.printStackTrace();
		}
	}

	public static void show(Context context, String msg, boolean cancelable) {
		try {
			// A dialog already on screen only gets its message changed, and it keeps its earlier
			// cancelable setting.
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.setMessage("" + msg);
			} else {
				createAndShow(context, msg, cancelable);
			}
		} catch (Exception e) {
			destroy(context);
			GoogleAnalyticsUtils.trackException(context,
					"ProgressDialogUtil/setMsg/exception", e, false);
			e.printStackTrace();
		} catch (Error e) {
			destroy(context);
			GoogleAnalyticsUtils.trackException(context, "ProgressDialogUtil/show/error",
					e, false);
			e.printStackTrace();
		}
	}

	/**
	 * Dismiss the progress dialog.
	 */
	public static void dismiss(Context context) {
		try {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			progressDialog = null;// XXX:Do not keep the progress dialog
									// object.
		} catch (Exception e) {
			destroy(context);
			GoogleAnalyticsUtils.trackException(context,
					"ProgressDialogUtil/dismiss/exception", e, false);
			e.printStackTrace();
		}
	}

	public static void destroy(Context context) {
		try {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			progressDialog = null;// XXX:Do not keep the progress dialog
									// object.
		} catch (Exception e) {
			GoogleAnalyticsUtils.trackException(context,
					"ProgressDialogUtil/destroy/exception", e, false);
			e.printStackTrace();
		}
	}

}
