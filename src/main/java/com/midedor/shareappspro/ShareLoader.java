/*
 * Loads installed apps into appListManager off the UI thread, then sends message 0 so ShareHandler
 * rebuilds the list.
 */
package com.midedor.shareappspro;

class ShareLoader extends Thread {

	ShareLoader(FragmentShare fragShare) {
		this.shareFragment = fragShare;
	}

	@Override
	public void run() {
		shareFragment.appListManager.setApps(shareFragment.getInstalledApps());
		shareFragment.handler.sendEmptyMessage(0);
	}

	final FragmentShare shareFragment;
}
