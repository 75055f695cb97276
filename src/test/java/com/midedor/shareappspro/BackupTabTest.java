/*
 * Tests the backup tab against mounted storage whose backup folder holds test APK files built by
 * the build. Alpha's APK is installed as a package and copied into the folder in setUp, while
 * Beta's is copied later and never installed. Several steps hold the ApkManager class lock to stop
 * the app's background thread at a chosen point, and waitFor polls until that thread's result
 * shows.
 */
package com.midedor.shareappspro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.midedor.shareappspro.model.BackupEntry;
import com.midedor.shareappspro.util.SettingsPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

/** Jobs 9 and 10: the backup list and what can be done with it. */
@RunWith(RobolectricTestRunner.class)
public class BackupTabTest {

    private ShareAppActivity activity;
    private FragmentBackup fragment;
    private File alpha;
    private File beta;

    @Before
    public void setUp() throws Exception {
        AppHost.resetApp();
        AppHost.mountStorage();
        AppHost.install("com.example.alpha", "Alpha", 1, AppHost.testApk("com.example.alpha"), false);
        AppHost.backupDir().mkdirs();
        alpha = new File(AppHost.backupDir(), "Alpha_1.0(1).apk");
        beta = new File(AppHost.backupDir(), "Beta_2.0(2).apk");
        // Only Alpha's file exists at first; Beta's is copied by start or partway through a test,
        // so a one-entry listing can be checked first.
        Files.copy(AppHost.testApk("com.example.alpha").toPath(), alpha.toPath());
    }

    /**
     * Copies Beta in, launches, shows page 0 and waits until both entries are loaded, then lets
     * 600 ms more pass.
     */
    private void start() throws Exception {
        Files.copy(AppHost.testApk("com.example.beta").toPath(), beta.toPath());
        activity = AppHost.launch(ShareAppActivity.class).get();
        fragment = activity.backupFragment;
        activity.viewPager.setCurrentItem(0);
        AppHost.waitFor(() -> fragment.loaded && fragment.appItems.size() == 2);
        AppHost.pass(600);
    }

    /**
     * Labels in list order joined by commas, for example "Alpha,Beta", so a sort order can be
     * asserted as one string.
     */
    private String labels() {
        StringBuilder labels = new StringBuilder();
        for (BackupEntry entry : fragment.appItems) {
            labels.append(labels.length() == 0 ? "" : ",").append(entry.getLabel());
        }
        return labels.toString();
    }

    private String text(int id) {
        return ((TextView) fragment.getView().findViewById(id)).getText().toString();
    }

    private void menu(int id) {
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(id, 0);
        AppHost.idle();
    }

    private void longPress(int position) {
        // Calls the long-click listener directly with no row view, so only the position picks the
        // entry.
        fragment.listView.getOnItemLongClickListener().onItemLongClick(fragment.listView, null, position, 0);
    }

    @Test
    public void listsTheBackupFolderAndRefreshRescansIt() throws Exception {
        beta.getParentFile().mkdirs();
        org.robolectric.android.controller.ActivityController<ShareAppActivity> controller = AppHost.launch(ShareAppActivity.class);
        activity = controller.get();
        fragment = activity.backupFragment;
        AppHost.waitFor(() -> fragment.loaded);
        assertEquals(1, fragment.appItems.size());
        // One entry is selected before the rescan, yet afterwards the line reads 0/2, so the
        // rescan starts with nothing selected.
        fragment.listView.performItemClick(null, 0, 0);
        Files.copy(AppHost.testApk("com.example.beta").toPath(), beta.toPath());
        fragment.getView().findViewById(R.id.refresh_layout).performClick();
        // The rescan shows a progress dialog that must close once the new list has arrived.
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        AppHost.waitFor(() -> fragment.appItems.size() == 2);
        assertFalse(dialog.isShowing());
        assertEquals("the selection line follows the rescanned list", "0/2", text(R.id.select_num));
        fragment.getView().findViewById(R.id.select_layout).performClick();
        // Tapping the select area selects every entry; the line then reads 2/2 followed by the
        // selected size.
        assertTrue(text(R.id.select_num).startsWith("2/2 "));

        // Sort type 4 is stored directly and takes effect when the page is shown again; the sort
        // test shows that 4 puts Alpha before Beta.
        SettingsPrefs.setBackupSortType(activity, 4);
        activity.viewPager.setCurrentItem(0);
        AppHost.pass(600);
        View alphaRow = InstalledTabTest.row(fragment.listView, "Alpha");
        // Alpha's row ends with its 546-byte file size and is marked installed, while Beta's row
        // hides that mark because no Beta package is installed.
        assertTrue(((TextView) alphaRow.findViewById(R.id.date)).getText().toString().endsWith("546 B"));
        assertEquals("installed", ((TextView) alphaRow.findViewById(R.id.system)).getText().toString());
        assertEquals(View.VISIBLE, alphaRow.findViewById(R.id.system).getVisibility());
        View betaRow = InstalledTabTest.row(fragment.listView, "Beta");
        assertEquals("Beta   2.0", ((TextView) betaRow.findViewById(R.id.name)).getText().toString());
        assertEquals("not installed", View.GONE, betaRow.findViewById(R.id.system).getVisibility());
        assertEquals(AppHost.backupDir().getAbsolutePath(), new File(text(R.id.backup_path)).getAbsolutePath());
        // The storage line is fed by the disk sizes that mountStorage registered.
        assertTrue(text(R.id.memory_info).startsWith("sd card : "));

        Throwable[] crash = new Throwable[1];
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        // A crash on the scan's thread would reach this handler instead of failing the test, so it
        // is stored and checked afterwards.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash[0] = e);
        synchronized (com.midedor.shareappspro.util.ApkManager.class) {
            // the scan waits for the backup list while the screen is closed
            fragment.getView().findViewById(R.id.refresh_layout).performClick();
            // Destroying the activity while holding the lock makes the scan go on only after its
            // fragment is gone.
            controller.pause().stop().destroy();
        }
        AppHost.pass(500);
        Thread.setDefaultUncaughtExceptionHandler(previous);
        assertNull("a scan that outlives its screen ends quietly", crash[0]);
    }

    @Test
    public void actsOnTheSelectedBackupsAndNothingSelectedShowsAToast() throws Exception {
        start();
        // With nothing selected, install, share and the delete menu each only show a toast.
        for (int id : new int[] { R.id.install, R.id.share }) {
            fragment.getView().findViewById(id).performClick();
            assertEquals("No app selected", AppHost.latestToast());
        }
        menu(R.id.menu_delete);
        assertEquals("No app selected", AppHost.latestToast());

        fragment.listView.performItemClick(null, 0, 0);
        // The pattern accepts any size from 540 to 549 B, since row 0 may be either test APK under
        // the default order.
        assertTrue(text(R.id.select_num).matches("1/2 \\(54\\d B\\)"));
        fragment.getView().findViewById(R.id.select_layout).performClick();
        assertEquals(2, fragment.appItems.stream().filter(BackupEntry::isChecked).count());
        fragment.getView().findViewById(R.id.install).performClick();
        java.util.Set<Uri> installed = new java.util.HashSet<Uri>();
        // Installing two backups starts one install activity per file in no fixed order, so their
        // URIs are compared as a set.
        for (int i = 0; i < 2; i++) {
            Intent install = AppHost.nextStartedActivity(activity);
            assertEquals("application/vnd.android.package-archive", install.getType());
            installed.add(install.getData());
        }
        assertEquals(new java.util.HashSet<Uri>(java.util.Arrays.asList(Uri.fromFile(alpha), Uri.fromFile(beta))), installed);
        fragment.getView().findViewById(R.id.share).performClick();
        Intent[] chooser = new Intent[1];
        // The share chooser arrives only after background work, so the test polls for it; its
        // intent carries both files.
        AppHost.waitFor(() -> (chooser[0] = AppHost.nextStartedActivity(activity)) != null);
        assertEquals(2, AppHost.chosen(chooser[0]).getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());

        menu(R.id.menu_delete);
        assertEquals("Delete the selected backups?",
                ((TextView) AppHost.dialog().findViewById(android.R.id.message)).getText().toString());
        synchronized (com.midedor.shareappspro.util.ApkManager.class) {
            // the deleting thread waits for the backup list until the confirm dialog is gone
            AppHost.dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            AppHost.idle();
        }
        // Files are deleted on another thread; up to 10 s is given for both to go, then 200 ms
        // more before the adapter is compared.
        for (int i = 0; i < 500 && (alpha.exists() || beta.exists()); i++) {
            Thread.sleep(20);
        }
        Thread.sleep(200);
        assertEquals("the adapter changes only with a notification to its list view",
                fragment.listView.getCount(), fragment.listView.getAdapter().getCount());
        AppHost.waitFor(() -> fragment.appItems.isEmpty());
        assertFalse(alpha.exists() || beta.exists());
        // Idling applies the last update on the main thread, so the line then reads 0/0.
        AppHost.idle();
        assertEquals("0/0", text(R.id.select_num));
    }

    @Test
    public void theSortMenuOffersSixOrdersAndKeepsTheChoice() throws Exception {
        start();
        menu(R.id.menu_sort);
        assertEquals(6, AppHost.items(AppHost.dialog()).length);
        // Index 4 sorts Alpha first and index 5 Beta first; the reopened dialog must show 4
        // checked, and 5 is what gets stored.
        AppHost.choose(4);
        assertEquals("Alpha,Beta", labels());
        menu(R.id.menu_sort);
        assertEquals(4, AppHost.dialog().getListView().getCheckedItemPosition());
        AppHost.choose(5);
        assertEquals("Beta,Alpha", labels());
        assertEquals(5, SettingsPrefs.getBackupSortType(activity));
    }

    @Test
    public void theLongPressMenuRunsItsFiveActionsAndAFailedDeleteKeepsTheEntry() throws Exception {
        // Sort 4 is stored before launch, so row 0 is Alpha and row 1 is Beta.
        SettingsPrefs.setBackupSortType(RuntimeEnvironment.getApplication(), 4);
        start();
        longPress(0);
        assertArrayEquals(new CharSequence[] { "Share", "Install", "Delete", "File info", "Search in store" },
                AppHost.items(AppHost.dialog()));
        // Share starts a chooser whose stream list begins with Alpha's file.
        AppHost.choose(0);
        assertEquals(Uri.fromFile(alpha), AppHost.chosen(AppHost.nextStartedActivity(activity))
                .getParcelableArrayListExtra(Intent.EXTRA_STREAM).get(0));
        longPress(0);
        AppHost.choose(1);
        assertEquals(Uri.fromFile(alpha), AppHost.nextStartedActivity(activity).getData());
        longPress(0);
        // File info shows size, version name and code, a date and time, the package name and the
        // path, split by blank lines; the path's regex characters are escaped.
        AppHost.choose(3);
        String info = ((TextView) AppHost.dialog().findViewById(R.id.file_info)).getText().toString();
        assertTrue(info, info.matches("546 B\n\n1\\.0 \\(1\\)\n\n\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\n\n"
                + "com\\.example\\.alpha\n\n" + alpha.getPath().replace(".", "\\.").replace("(", "\\(").replace(")", "\\)")));
        longPress(0);
        AppHost.choose(4);
        // The started intent carries the store's web address for Alpha's package.
        assertEquals("https://play.google.com/store/apps/details?id=com.example.alpha",
                AppHost.nextStartedActivity(activity).getDataString());

        beta.delete();
        // Beta's path becomes a folder that is not empty, which File.delete cannot remove, so the
        // delete fails.
        new File(beta, "busy").mkdirs();
        longPress(1);
        AppHost.choose(2);
        assertEquals("Delete failed", AppHost.latestToast());
        // The entry whose delete failed stays listed; deleting Alpha then succeeds and leaves only
        // Beta.
        assertEquals(2, fragment.appItems.size());
        longPress(0);
        AppHost.choose(2);
        assertEquals("Deleted", AppHost.latestToast());
        assertEquals("Beta", labels());
        assertFalse(alpha.exists());
    }
}
