package com.midedor.shareappspro;

import com.midedor.shareappspro.util.ShareUtils;

/**
 * Runs on the UI thread after a backup and shares the result with the fragment's uris.
 */
class BackupDoneRunnable implements Runnable {

	BackupDoneRunnable(BackupThread backupThread) {
		this.backupTask = backupThread;
	}

	@Override
	public void run() {
        ShareUtils.shareApk(backupTask.shareFragment.getActivity(),
				backupTask.resultMessage, backupTask.shareFragment.uris);
	}

	final BackupThread backupTask;
}
