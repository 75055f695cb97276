/*
 * Robolectric tests that drive the Installed tab's FragmentShare inside a launched
 * ShareAppActivity. Each test starts from a reset app with storage mounted and two apps
 * registered, Alpha and Beta, so the list holds three entries once the app itself is counted.
 * start() must run before any helper that reads fragment, because it sets controller and fragment
 * and then waits until the list is filled. The helpers read rows, the selection line and the list
 * order, or tap rows by name, and the tests assert on what the fragment's views show.
 */
package com.midedor.shareappspro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.midedor.shareappspro.model.AppInfo;
import com.midedor.shareappspro.util.SettingsPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

/** Jobs 2, 3 and 4: the installed list, selecting, searching and sorting it. */
@RunWith(RobolectricTestRunner.class)
public class InstalledTabTest {

    /**
     * Null until start() assigns it, so each test calls start() before using this field or
     * fragment.
     */
    private ActivityController<ShareAppActivity> controller;
    private FragmentShare fragment;

    @Before
    public void setUp() throws Exception {
        AppHost.resetApp();
        AppHost.mountStorage();
        // The last argument sets the system flag: false for Alpha and true for Beta, which the
        // first test checks through the visibility of each row's system marker.
        AppHost.install("com.example.alpha", "Alpha", 1, AppHost.testApk("com.example.alpha"), false);
        AppHost.install("com.example.beta", "Beta", 2, AppHost.testApk("com.example.beta"), true);
    }

    private void start() throws Exception {
        controller = AppHost.launch(ShareAppActivity.class);
        fragment = controller.get().shareFragment;
        // Two conditions are checked because apps is what the list shows, while search("") asks
        // the list manager for every entry matching an empty query. The test goes on only when
        // both count three: Alpha, Beta and the app itself.
        AppHost.waitFor(() -> fragment.apps.size() == 3 && fragment.appListManager.search("").size() == 3);
    }

    /**
     * Joins the display names of the fragment's apps, in list order, with commas. No comma comes
     * first because the separator is empty while the builder is empty, giving for example "Share
     * Apps Pro,Beta,Alpha". It is static so SettingsTest can reuse it.
     */
    static String names(FragmentShare fragment) {
        StringBuilder names = new StringBuilder();
        for (Object app : fragment.apps) {
            names.append(names.length() == 0 ? "" : ",").append(((AppInfo) app).getAppName());
        }
        return names.toString();
    }

    /**
     * Builds each adapter row fresh with getView(i, null, list) and returns the first row whose
     * name text starts with the given name. A prefix match is needed because the name view also
     * carries the version, as in "Alpha   1.0". With no match it throws AssertionError, which
     * fails the test.
     */
    static View row(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (((TextView) row.findViewById(R.id.name)).getText().toString().startsWith(name)) {
                return row;
            }
        }
        throw new AssertionError(name + " is not listed");
    }

    /**
     * Shows selected/total, and when something is selected, the total size of the selection in
     * brackets, for example "1/3 (546 B)".
     */
    private String selectionLine() {
        return ((TextView) fragment.getView().findViewById(R.id.select_num)).getText().toString();
    }

    /**
     * Clicks the position of every app whose name matches exactly, through performItemClick with a
     * null view and the position also passed as the id.
     */
    private void tap(String name) {
        for (int i = 0; i < fragment.apps.size(); i++) {
            if (((AppInfo) fragment.apps.get(i)).getAppName().equals(name)) {
                fragment.listView.performItemClick(null, i, i);
            }
        }
    }

    @Test
    public void listsEveryInstalledAppAndShowsTheSavedListAtOnceOnTheNextStart() throws Exception {
        // An apk named Alpha_1.0(1).apk in the backup folder, copied from Alpha's test apk, marks
        // Alpha's installed version as backed up, which the name colour checked below reflects.
        AppHost.backupDir().mkdirs();
        Files.copy(AppHost.testApk("com.example.alpha").toPath(), new File(AppHost.backupDir(), "Alpha_1.0(1).apk").toPath());
        start();
        // Waits for the backup tab to finish loading, then refreshes so the installed rows are
        // rebuilt after the backups are known.
        AppHost.waitFor(() -> controller.get().backupFragment.loaded);
        fragment.refresh();

        View alpha = row(fragment.listView, "Alpha");
        TextView alphaName = (TextView) alpha.findViewById(R.id.name);
        assertEquals("Alpha   1.0", alphaName.getText().toString());
        // The date line ends with the apk's size, which is 546 B for this test apk.
        assertTrue(((TextView) alpha.findViewById(R.id.date)).getText().toString().endsWith("546 B"));
        assertEquals(View.GONE, alpha.findViewById(R.id.system).getVisibility());
        int backedUp = RuntimeEnvironment.getApplication().getResources().getColor(R.color.color_toolbar_backg);
        assertEquals("the backed-up version is highlighted", backedUp, alphaName.getCurrentTextColor());
        View beta = row(fragment.listView, "Beta");
        assertEquals(View.VISIBLE, beta.findViewById(R.id.system).getVisibility());
        assertFalse(backedUp == ((TextView) beta.findViewById(R.id.name)).getCurrentTextColor());
        assertEquals("0/3", selectionLine());
        assertTrue(((TextView) fragment.getView().findViewById(R.id.memory_info)).getText().toString().startsWith("phone : "));

        // The activity is paused before the latest dialog is recorded. A second launch that showed
        // a loading dialog would change getLatestDialog, so assertSame proves the three apps came
        // straight from the saved list.
        controller.pause();
        Dialog lastDialog = ShadowDialog.getLatestDialog();
        ShareAppActivity next = AppHost.launch(ShareAppActivity.class).get();
        assertEquals(3, next.shareFragment.apps.size());
        assertSame("no loading dialog: the saved list is shown", lastDialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void refreshReloadsWithAProgressDialogAndAnUninstalledAppDropsOutOnResume() throws Exception {
        start();
        // Gamma reuses Beta's apk file but is registered under its own package as a non-system
        // app.
        AppHost.install("com.example.gamma", "Gamma", 3, AppHost.testApk("com.example.beta"), false);
        // Clicking refresh_layout shows a ProgressDialog while the list reloads, and the dialog is
        // gone once the fourth app appears.
        fragment.getView().findViewById(R.id.refresh_layout).performClick();
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        AppHost.waitFor(() -> fragment.apps.size() == 4);
        assertFalse(dialog.isShowing());

        // Gamma's position is looked up from the shown order rather than assumed.
        int gamma = java.util.Arrays.asList(names(fragment).split(",")).indexOf("Gamma");
        // A long press opens a choice dialog. Item 2 starts an activity whose data is Gamma's
        // package: uri.
        fragment.listView.getOnItemLongClickListener().onItemLongClick(fragment.listView, null, gamma, 0);
        AppHost.choose(2);
        assertEquals("package:com.example.gamma", AppHost.nextStartedActivity(controller.get()).getDataString());
        // While the package is still registered, a pause and resume keep all four apps.
        controller.pause().resume();
        assertEquals("a cancelled uninstall keeps the app", 4, fragment.apps.size());
        fragment.listView.getOnItemLongClickListener().onItemLongClick(fragment.listView, null, gamma, 0);
        AppHost.choose(2);
        // The package is removed and its icon cleared, so the next resume drops Gamma. The count
        // goes back to three and the selection line to 0/3.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).removePackage("com.example.gamma");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setApplicationIcon("com.example.gamma", null);
        controller.pause().resume();
        assertEquals(3, fragment.apps.size());
        assertEquals("0/3", selectionLine());
    }

    @Test
    public void aTapTogglesAnAppAndSelectAllTogglesTheVisibleList() throws Exception {
        start();
        tap("Alpha");
        // A first tap selects Alpha, showing one of three and its size. A second tap on the same
        // row deselects it.
        assertEquals("1/3 (546 B)", selectionLine());
        tap("Alpha");
        assertEquals("0/3", selectionLine());
        // select_layout toggles: the first click selects all three visible apps, and the second
        // click clears them.
        View selectAll = fragment.getView().findViewById(R.id.select_layout);
        selectAll.performClick();
        assertEquals(3, fragment.selectedApps.size());
        selectAll.performClick();
        assertEquals("0/3", selectionLine());
    }

    @Test
    public void searchFiltersAsOneTypesAndSelectAllKeepsTheSelectionsItHides() throws Exception {
        start();
        tap("Beta");
        Toolbar toolbar = (Toolbar) controller.get().findViewById(R.id.toolbar);
        MenuItem search = toolbar.getMenu().findItem(R.id.menu_search);
        MenuItemCompat.expandActionView(search);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(search);
        // setQuery without submitting filters the list at once. "AL" leaves only Alpha, so case is
        // ignored when matching.
        searchView.setQuery("AL", false);
        assertEquals("Alpha", names(fragment));

        View selectAll = fragment.getView().findViewById(R.id.select_layout);
        // Beta is already selected and only Alpha is visible, so select all adds Alpha and gives
        // two. The second click clears only Alpha; Beta, hidden by the filter, stays selected.
        selectAll.performClick();
        assertEquals(2, fragment.selectedApps.size());
        selectAll.performClick();
        assertTrue("Beta stays selected", fragment.selectedApps.containsKey("com.example.beta"));
        assertEquals(1, fragment.selectedApps.size());

        // Collapsing the search view restores the full list of three.
        MenuItemCompat.collapseActionView(search);
        assertEquals(3, fragment.apps.size());
    }

    @Test
    public void theSortMenuOffersSixOrdersAndKeepsTheChoice() throws Exception {
        start();
        Toolbar toolbar = (Toolbar) controller.get().findViewById(R.id.toolbar);
        toolbar.getMenu().performIdentifierAction(R.id.menu_sort, 0);
        assertArrayEquals(new CharSequence[] { "Oldest first", "Newest first", "Smallest first", "Largest first",
                "Name A-Z", "Name Z-A" }, AppHost.items(AppHost.dialog()));
        // Choice index 5 is Name Z-A, giving Share Apps Pro, Beta, Alpha.
        AppHost.choose(5);
        assertEquals("Share Apps Pro,Beta,Alpha", names(fragment));
        toolbar.getMenu().performIdentifierAction(R.id.menu_sort, 0);
        // The reopened dialog has index 5 checked, so the previous choice persists. After index 3,
        // Largest first, Alpha comes before Beta and SettingsPrefs holds 3.
        assertEquals(5, AppHost.dialog().getListView().getCheckedItemPosition());
        AppHost.choose(3);
        assertEquals("Share Apps Pro,Alpha,Beta", names(fragment));
        assertEquals(3, SettingsPrefs.getSortType(controller.get()));
    }
}
