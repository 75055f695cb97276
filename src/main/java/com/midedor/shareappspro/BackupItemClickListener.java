/*
 * Toggles the checked state of the tapped backup entry, found by position in the fragment's
 * appItems, after logging an analytics event, then redraws the list and refreshes the fragment's
 * selection summary.
 */
package com.midedor.shareappspro;

import android.view.View;
import android.widget.AdapterView;

import com.midedor.shareappspro.model.BackupEntry;
import com.midedor.shareappspro.util.Analytics;

class BackupItemClickListener implements AdapterView.OnItemClickListener {

	BackupItemClickListener(FragmentBackup fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
		Analytics.trackEvent(fragment.getActivity(), "备份页面/点击列表");
		BackupEntry target = fragment.appItems.get(position);
		target.setChecked(!target.isChecked());
		fragment.adapter.notifyDataSetChanged();
		fragment.updateSelectionInfo();
	}

    final FragmentBackup fragment;
}
