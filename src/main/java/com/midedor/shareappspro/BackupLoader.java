/*
 * Scans APKs on a background thread, then posts BackupLoadFinishedRunnable to the UI thread; the
 * activity and view checks repeat after the scan because the fragment may lose them while it runs.
 */
package com.midedor.shareappspro;

import com.midedor.shareappspro.util.ApkManager;

class BackupLoader extends Thread {

	BackupLoader(FragmentBackup fragBackup) {
		this.backupFragment = fragBackup;
	}

	@Override
	public void run() {
		if (backupFragment.getActivity() == null
				|| backupFragment.memoryInfoView == null) {
			return;
		}
		
		ApkManager.scanApks(backupFragment.getActivity(),
                backupFragment.packageManager);

		if (backupFragment.getActivity() == null
				|| backupFragment.memoryInfoView == null) {
			return;
		}

		backupFragment.getActivity().runOnUiThread(
                new BackupLoadFinishedRunnable(this));
	}

	final FragmentBackup backupFragment;
}
