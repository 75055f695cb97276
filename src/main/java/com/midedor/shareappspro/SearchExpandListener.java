/*
 * Reacts to the search action item opening and closing. Opening only logs an analytics event.
 * Closing clears a non-empty query in the search view without submitting it. Both callbacks return
 * true, so the item is allowed to expand and collapse.
 */
package com.midedor.shareappspro;

import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.view.MenuItem;

import com.midedor.shareappspro.util.Analytics;

class SearchExpandListener implements MenuItemCompat.OnActionExpandListener {
    final FragmentShare fragment;
    final SearchView searchView;

    SearchExpandListener(FragmentShare fragment, SearchView searchView) {
        super();
        this.fragment = fragment;
        this.searchView = searchView;
    }

    @Override
    public boolean onMenuItemActionExpand(MenuItem item) {
        Analytics.trackEvent(fragment.getActivity(), "\u9996\u9875/\u70b9\u51fb\u641c\u7d22");
        return true;
    }

    @Override
    public boolean onMenuItemActionCollapse(MenuItem item) {
        if (fragment.query != null && !fragment.query.equals("") && searchView != null) {
            searchView.setQuery("", false);
        }
        return true;
    }
}
