/*
 * Shows the progress dialog text as "(index/total)name.apk", for example "(3/5)Clock.apk", with
 * the index read from the fragment's backupIndex when this runs.
 */
package com.midedor.shareappspro;

import com.midedor.baselib.utils.ProgressDialogUtil;

class BackupProgressRunnable implements Runnable {

	BackupProgressRunnable(BackupThread task, int total, String appName) {
		this.backupTask = task;
		this.total = total;
		this.appName = appName;
	}

	@Override
	public void run() {
		StringBuilder tip = new StringBuilder();
		tip.append("(");
		tip.append(backupTask.shareFragment.backupIndex).append("/").append(total);
		tip.append(")");
		tip.append(appName).append(".apk");
		ProgressDialogUtil.show(backupTask.shareFragment.getActivity(),
				tip.toString(), false);
	}

	final int total;
	final BackupThread backupTask;
	final String appName;
}
