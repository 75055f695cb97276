/*
 * Applies worker results to FragmentShare on the main thread: message 0 after ShareLoader has
 * filled appListManager, and message 1 after BackupThread has finished copying. Both dismiss the
 * progress dialog first; message 1 also turns keep-screen-on off and reports the outcome.
 */
package com.midedor.shareappspro;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.midedor.baselib.utils.ProgressDialogUtil;
import com.midedor.shareappspro.adapter.ApkListAdapter;
import com.midedor.shareappspro.util.AppUtils;

class ShareHandler extends Handler {

	ShareHandler(FragmentShare fragShare) {
		this.shareFragment = fragShare;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// Message 0 comes from ShareLoader. The adapter is rebuilt from the loaded apps in
		// saved sort order.
		case 0:
			ProgressDialogUtil.dismiss(shareFragment.getActivity());
			// The fragment's current query is applied to the freshly loaded list.
			shareFragment.apps = shareFragment.appListManager.search(shareFragment.query);
			shareFragment.appListAdapter = new ApkListAdapter(
					shareFragment.getActivity(),
                    shareFragment.packageManager, shareFragment.apps, shareFragment.selectedApps);
			shareFragment.listView.setAdapter(shareFragment.appListAdapter);
			shareFragment.updateSelectionInfo();
			break;
		case 1:
			ProgressDialogUtil.dismiss(shareFragment.getActivity());
			AppUtils.setKeepScreenOn(shareFragment.getActivity(), false);
			// A fragment that has lost its activity has no screen to report to.
			if (shareFragment.getActivity() == null)
				break;
			int total = msg.arg1;
			int failed = msg.arg2;
			// When every item failed only the failure toast is shown; otherwise the list is
			// redrawn, and e.g. total 5, failed 2 shows success:3 , failed:2 with localized words.
			if (total == failed) {
				Toast.makeText(shareFragment.getActivity(),
						R.string.backup_fail, Toast.LENGTH_LONG).show();
			} else {
				shareFragment.appListAdapter.notifyDataSetChanged();
				if (failed == 0) {
					Toast.makeText(
							shareFragment.getActivity(),
							shareFragment
                                    .getString(R.string.backup_successful),
							Toast.LENGTH_LONG).show();
				} else {
					StringBuilder msgBuilder = new StringBuilder();
					msgBuilder.append(
							shareFragment.getString(R.string.success))
							.append(":").append(total - failed);
					msgBuilder.append(" , ");
					msgBuilder.append(shareFragment.getString(R.string.failed))
							.append(":").append(failed);
					Toast.makeText(shareFragment.getActivity(),
							msgBuilder.toString(), Toast.LENGTH_LONG).show();
				}
			}
			break;
		default:
			break;
		}
	}

	final FragmentShare shareFragment;
}
