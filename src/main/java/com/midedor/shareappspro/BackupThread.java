/*
 * Copies the APK of each listed package into the backup directory on a background thread, posting
 * per-item progress to the UI thread and registering each successful copy with ApkManager. The
 * constructor, which runs on the caller's thread, keeps the screen on and shows the progress
 * dialog; ShareHandler's message 1 later dismisses it and turns keep-screen-on off. After the loop
 * the thread sends that message with the counts and, if notifyWhenDone is set, posts
 * BackupDoneRunnable to share resultMessage.
 */
package com.midedor.shareappspro;

import android.os.Message;

import com.midedor.baselib.utils.FileCopier;
import com.midedor.baselib.utils.ProgressDialogUtil;
import com.midedor.shareappspro.util.Analytics;
import com.midedor.shareappspro.util.ApkManager;
import com.midedor.shareappspro.util.AppUtils;
import com.midedor.shareappspro.util.PackageUtils;

import java.io.File;
import java.util.Vector;

class BackupThread extends Thread {

	public BackupThread(FragmentShare fragShare, Vector pkgNames,
						boolean notifyWhenDone, String result) {
		this.shareFragment = fragShare;
		this.pkgNames = pkgNames;
		this.notifyWhenDone = notifyWhenDone;
		this.resultMessage = result;

        AppUtils.setKeepScreenOn(fragShare.getActivity(), true);
		ProgressDialogUtil.show(fragShare.getActivity(),
				fragShare.getString(R.string.backup) + "...", false);
	}

	@Override
	public void run() {
		String localDir = AppUtils.getBackupPath(shareFragment.getActivity());
		int total = pkgNames.size();
		int failed = 0;
		// backupIndex is the 1-based number of the item being copied; it advances after each
		// attempt whether or not the copy succeeded.
		shareFragment.backupIndex = 1;
		FileCopier copier = new FileCopier();
		for (int i = 0; i < total; i++) {
			String packageName = (String) pkgNames.get(i);
			String sourcePath = PackageUtils.getApkPath(
                    shareFragment.packageManager, packageName);
			String appName = PackageUtils.getAppLabel(
                    shareFragment.packageManager, packageName);
			// With no activity the app is restarted and the thread returns before any result
			// message is sent.
			if (shareFragment.getActivity() == null) {
				AppUtils.restartApp();
				return;
			}
			shareFragment.getActivity().runOnUiThread(
                    new BackupProgressRunnable(this, total, appName));
			File targetFile = new File(localDir, shareFragment.buildApkFileName(appName,
					packageName, PackageUtils.getVersionName(
                            shareFragment.packageManager, packageName),
                    PackageUtils.getVersionCode(
                            shareFragment.packageManager, packageName)));
			// Creation failures are only logged; the copy below is still attempted.
			if (!targetFile.exists()) {
				try {
					targetFile.createNewFile();
				} catch (Exception e) {
					Analytics.trackException(
							shareFragment.getActivity(),
							"FragmentShare/BackupThread/exception", e, false);
					e.printStackTrace();
				} catch (Error e) {
					Analytics.trackException(shareFragment.getActivity(),
							"FragmentShare/BackupThread/error", e, false);
					e.printStackTrace();
				}
			}
			boolean result = copier.copyFile(
					shareFragment.getActivity(), sourcePath,
                    targetFile.getAbsolutePath());
			// A failed copy is retried once; only a second failure counts toward failed.
			if (!result) {
				result = copier.copyFile(shareFragment.getActivity(),
						sourcePath, targetFile.getAbsolutePath());
			}
			shareFragment.backupIndex++;
			if (result) {
				ApkManager.addApk(shareFragment.getActivity(),
                        shareFragment.packageManager, targetFile.getAbsolutePath());
			} else {
				failed++;
			}
		}

		// what 1 is the code ShareHandler treats as backup finished; arg1 and arg2 carry total and
		// failed, e.g. 5 and 2 give a toast of 3 successes and 2 failures.
		Message msg = Message.obtain();
		msg.what = 1;
		msg.arg1 = total;
		msg.arg2 = failed;
		shareFragment.handler.sendMessage(msg);

		// Sharing starts only after every copy, and after the result message has been queued. With
		// no activity left there is nothing to share from.
		if (notifyWhenDone && shareFragment.getActivity() != null) {
			shareFragment.getActivity().runOnUiThread(
                    new BackupDoneRunnable(this));
		}
	}

	String resultMessage;
	private boolean notifyWhenDone;
	final FragmentShare shareFragment;
	private Vector pkgNames;
}
