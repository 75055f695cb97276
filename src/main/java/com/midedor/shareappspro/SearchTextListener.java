/*
 * Rebuilds the app list on every change to the search text. The trimmed text becomes the
 * fragment's query, and the manager returns the apps that match it. A fresh adapter built with the
 * shared selection set then replaces the old one, and the select-all state is updated. Submitting
 * does nothing beyond the default.
 */
package com.midedor.shareappspro;

import android.support.v7.widget.SearchView;

import com.midedor.shareappspro.adapter.ApkListAdapter;

class SearchTextListener implements SearchView.OnQueryTextListener {
    final FragmentShare fragment;

    SearchTextListener(FragmentShare fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public boolean onQueryTextSubmit(String newText) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        fragment.query = newText.trim();
        fragment.apps = fragment.appListManager.search(fragment.query);

        fragment.appListAdapter = new ApkListAdapter(fragment.getActivity(),
                fragment.packageManager,
                fragment.apps,
                fragment.selectedApps);

        fragment.listView.setAdapter(fragment.appListAdapter);
        fragment.updateSelectAllState();
        return false;
    }
}
