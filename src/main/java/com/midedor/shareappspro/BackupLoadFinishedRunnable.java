/*
 * Runs on the UI thread after BackupLoader's scan: it marks the fragment loaded, sorts a clone of
 * ApkManager's list rather than the list itself, builds a new adapter over that clone, hides the
 * progress bar and refreshes the selection summary.
 */
package com.midedor.shareappspro;

import android.view.View;

import com.midedor.shareappspro.adapter.AppListAdapter;
import com.midedor.shareappspro.model.BackupEntryComparator;
import com.midedor.shareappspro.util.ApkManager;

import java.util.ArrayList;
import java.util.Collections;

class BackupLoadFinishedRunnable implements Runnable {

	BackupLoadFinishedRunnable(BackupLoader loader) {
		this.loader = loader;
	}

	@Override
	public void run() {
		loader.backupFragment.loaded = true;
		loader.backupFragment.appItems = (ArrayList) ApkManager.getApkList().clone();
		Collections.sort(loader.backupFragment.appItems,
                new BackupEntryComparator(loader.backupFragment.getActivity()));
		loader.backupFragment.adapter = new AppListAdapter(
				loader.backupFragment.getActivity(),
                loader.backupFragment.packageManager,
                loader.backupFragment.appItems);
		loader.backupFragment.listView.setAdapter(loader.backupFragment.adapter);
		loader.backupFragment.progressBar.setVisibility(View.GONE);
		loader.backupFragment.updateSelectionInfo();
	}

	final BackupLoader loader;
}
