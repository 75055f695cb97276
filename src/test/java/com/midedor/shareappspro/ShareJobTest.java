/*
 * Robolectric tests drive the app list screen of ShareAppActivity through its FragmentShare:
 * clicking rows selects apps, and a long press opens the per-app menu. Each test gets two fake
 * apps from setUp and calls start before any helper, because the helpers read the fragment and
 * activity it sets. waitForChooser then returns the share Intent that was started, and the
 * assertions check the link text, the APK streams with and without storage, the seven menu
 * actions, and backup progress, failure counts and refusals.
 */
package com.midedor.shareappspro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.Settings;

import com.midedor.shareappspro.model.AppInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Vector;

/** Jobs 5 to 8: sharing links and APK files, the long-press menu and backing up. */
@RunWith(RobolectricTestRunner.class)
public class ShareJobTest {

    /**
     * Kept so a test can drive the lifecycle itself, as the screen-closing test does with pause,
     * stop and destroy.
     */
    private org.robolectric.android.controller.ActivityController<ShareAppActivity> controller;
    private ShareAppActivity activity;
    private FragmentShare fragment;

    @Before
    public void setUp() throws Exception {
        // The version codes 1 and 2 set up here reappear in expected text such as "Version:1.0"
        // and in backup names like "Alpha_1.0(1).apk" and "Beta_2.0(2).apk".
        AppHost.resetApp();
        AppHost.install("com.example.alpha", "Alpha", 1, AppHost.testApk("com.example.alpha"), false);
        AppHost.install("com.example.beta", "Beta", 2, AppHost.testApk("com.example.beta"), false);
    }

    /**
     * Blocks until the fragment lists as many apps as the package manager reports. Without this
     * wait, a lookup that runs before the list has filled would not find its row and position
     * would throw.
     */
    private void start() throws Exception {
        controller = AppHost.launch(ShareAppActivity.class);
        activity = controller.get();
        fragment = activity.shareFragment;
        int installed = activity.getPackageManager().getInstalledPackages(0).size();
        AppHost.waitFor(() -> fragment.apps.size() == installed);
    }

    /**
     * Linear search by display name. An unknown name throws AssertionError carrying that name, so
     * a missing row fails the test with a readable message.
     */
    private int position(String name) {
        for (int i = 0; i < fragment.apps.size(); i++) {
            if (((AppInfo) fragment.apps.get(i)).getAppName().equals(name)) {
                return i;
            }
        }
        throw new AssertionError(name);
    }

    /**
     * Clicks rows one after another in the given order, passing a null view and id 0, which the
     * click handler is expected not to need.
     */
    private void select(String... names) {
        for (String name : names) {
            fragment.listView.performItemClick(null, position(name), 0);
        }
    }

    /**
     * Calls the long-click listener directly with the row position, so the listener receives a
     * null view.
     */
    private void longPress(String name) {
        fragment.listView.getOnItemLongClickListener().onItemLongClick(fragment.listView, null, position(name), 0);
    }

    /**
     * The one-element array lets the polling lambda keep the Intent it found, since a lambda
     * cannot assign a local variable.
     */
    private Intent waitForChooser() throws InterruptedException {
        Intent[] started = new Intent[1];
        AppHost.waitFor(() -> (started[0] = AppHost.nextStartedActivity(activity)) != null);
        return AppHost.chosen(started[0]);
    }

    /**
     * Returns null when the Intent carries no EXTRA_STREAM list.
     */
    private static ArrayList<Uri> streams(Intent share) {
        return share.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
    }

    @Test
    public void sharesTheSelectedAppsAsNumberedStoreLinksAndNothingSelectedOnlyShowsAToast() throws Exception {
        // With nothing selected, both share buttons only show a toast and start no activity, as
        // the null check on the next started activity confirms.
        start();
        fragment.getView().findViewById(R.id.share_link).performClick();
        assertEquals("No app selected", AppHost.latestToast());
        fragment.getView().findViewById(R.id.share_apk).performClick();
        assertEquals("No app selected", AppHost.latestToast());
        assertNull(AppHost.nextStartedActivity(activity));

        select("Alpha", "Beta");
        fragment.getView().findViewById(R.id.share_link).performClick();
        Intent share = waitForChooser();
        assertEquals("text/plain", share.getType());
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        // The order of Alpha and Beta is not fixed, so the pattern accepts either name first. (?s)
        // lets the trailing .* after "2." cross newlines, and the next assertion checks that both
        // ids are present.
        assertTrue(text, text.matches("(?s)1\\.(Alpha|Beta)\\(5\\d\\d B\\)\nVersion:\\d\\.0\n"
                + "https://play.google.com/store/apps/details\\?id=com\\.example\\.(alpha|beta)\n\n2\\..*"));
        assertTrue(text.contains("details?id=com.example.alpha") && text.contains("details?id=com.example.beta"));
        assertTrue(text.endsWith("\n\nFrom  Share Apps Pro\nhttps://play.google.com/store/apps/details?id=com.midedor.shareappspro"));
    }

    @Test
    public void sharesApkFilesWithStorageAfterBackingUpTheMissingOnes() throws Exception {
        // Beta's backup is placed before launch. Only Alpha's APK then needs copying, and both
        // shared URIs point into the backup folder.
        AppHost.mountStorage();
        AppHost.backupDir().mkdirs();
        File betaBackup = new File(AppHost.backupDir(), "Beta_2.0(2).apk");
        Files.copy(AppHost.testApk("com.example.beta").toPath(), betaBackup.toPath());
        start();
        // Waits until the backup tab has loaded, so the existing Beta backup is known before
        // sharing starts.
        AppHost.waitFor(() -> activity.backupFragment.loaded);
        select("Alpha", "Beta");
        fragment.getView().findViewById(R.id.share_apk).performClick();
        Intent share = waitForChooser();
        assertTrue(ShadowToast.showedToast("Backup successful"));
        File alphaBackup = new File(AppHost.backupDir(), "Alpha_1.0(1).apk");
        assertTrue(Arrays.equals(Files.readAllBytes(AppHost.testApk("com.example.alpha").toPath()),
                Files.readAllBytes(alphaBackup.toPath())));
        assertEquals(2, streams(share).size());
        assertTrue(streams(share).containsAll(Arrays.asList(Uri.fromFile(alphaBackup), Uri.fromFile(betaBackup))));
    }

    @Test
    public void sharesTheInstalledApkFilesWithoutStorageAndRefusesToBackUp() throws Exception {
        // No storage is mounted here, so the share uses the installed APK path directly and
        // startBackup is refused with "No SD card".
        start();
        select("Alpha");
        fragment.getView().findViewById(R.id.share_apk).performClick();
        Intent share = waitForChooser();
        assertEquals(Arrays.asList(Uri.fromFile(AppHost.testApk("com.example.alpha").getAbsoluteFile())), streams(share));

        fragment.startBackup(new Vector<String>(Arrays.asList("com.example.alpha")), false, "");
        assertEquals("No SD card", AppHost.latestToast());
    }

    @Test
    public void theLongPressMenuRunsItsSevenActions() throws Exception {
        AppHost.mountStorage();
        // Registering a launcher activity for Alpha gives the Launch entry (index 3) a component
        // to start.
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = "com.example.alpha";
        launcher.activityInfo.name = "com.example.alpha.Main";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.example.alpha"), launcher);
        start();
        longPress("Alpha");
        assertArrayEquals(new CharSequence[] { "Share APK", "Share link", "Uninstall", "Launch", "Backup",
                "App details", "Search in store" }, AppHost.items(AppHost.dialog()));
        AppHost.choose(1);
        // A single app's text has no "1." number prefix. 546 B is the size of Alpha's test APK.
        assertTrue(waitForChooser().getStringExtra(Intent.EXTRA_TEXT).startsWith("Alpha(546 B)\nVersion:1.0\n"));
        longPress("Alpha");
        AppHost.choose(3);
        assertEquals("com.example.alpha.Main", AppHost.nextStartedActivity(activity).getComponent().getClassName());
        longPress("Alpha");
        AppHost.choose(5);
        Intent details = AppHost.nextStartedActivity(activity);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals("package:com.example.alpha", details.getDataString());
        longPress("Alpha");
        AppHost.choose(6);
        assertEquals("https://play.google.com/store/apps/details?id=com.example.alpha",
                AppHost.nextStartedActivity(activity).getDataString());

        longPress("Alpha");
        // With storage mounted, Share APK first backs Alpha up and then shares the copy. Menu
        // entry 4 then turns into "Delete backup".
        AppHost.choose(0);
        File alphaBackup = new File(AppHost.backupDir(), "Alpha_1.0(1).apk");
        assertEquals(Arrays.asList(Uri.fromFile(alphaBackup)), streams(waitForChooser()));
        longPress("Alpha");
        assertEquals("Delete backup", AppHost.items(AppHost.dialog())[4]);
        AppHost.choose(4);
        assertEquals("Deleted", AppHost.latestToast());
        assertTrue(!alphaBackup.exists());
    }

    @Test
    public void aBackupShowsItsProgressThenTheResultAndTheBackupTabListsIt() throws Exception {
        AppHost.mountStorage();
        start();
        AppHost.waitFor(() -> activity.backupFragment.loaded);
        longPress("Alpha");
        AppHost.choose(4);
        AppHost.waitFor(() -> "Backup successful".equals(AppHost.latestToast()));
        // The dialog reads the running count when the main thread gets to it, here after the copy.
        assertTrue(shadowOf((android.app.ProgressDialog) ShadowDialog.getLatestDialog()).getMessage().toString()
                .matches("\\([12]/1\\)Alpha\\.apk"));
        assertTrue(new File(AppHost.backupDir(), "Alpha_1.0(1).apk").isFile());

        // Switching to the first tab and letting 600 ms pass gives the backup list time to show
        // the new file.
        activity.viewPager.setCurrentItem(0);
        AppHost.pass(600);
        assertEquals(1, activity.backupFragment.appItems.size());
        assertEquals("com.example.alpha", activity.backupFragment.appItems.get(0).getPackageName());
    }

    @Test
    public void aBackupToShareThatOutlivesItsScreenEndsQuietly() throws Exception {
        AppHost.mountStorage();
        start();
        File alphaBackup = new File(AppHost.backupDir(), "Alpha_1.0(1).apk");
        // Exceptions from any thread are caught in this array. The previous handler is put back
        // before the assertions run, so a failed assertion cannot leave the handler replaced.
        Throwable[] crash = new Throwable[1];
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash[0] = e);
        // Holding ApkManager's class lock stops any code that synchronizes on that class. The loop
        // waits at most 500 times 20 ms, about 10 s, for the copy to reach the APK's length before
        // the screen is destroyed.
        synchronized (com.midedor.shareappspro.util.ApkManager.class) {
            // the copy is made, then the backup waits to list it while the screen is closed
            longPress("Alpha");
            AppHost.choose(0);
            for (int i = 0; i < 500 && alphaBackup.length() != AppHost.testApk("com.example.alpha").length(); i++) {
                Thread.sleep(20);
            }
            controller.pause().stop().destroy();
        }
        // The lock is released at the end of the block; this pause lets the held-back backup work
        // finish after the activity is gone.
        AppHost.pass(500);
        Thread.setDefaultUncaughtExceptionHandler(previous);
        assertNull(crash[0]);
        assertTrue(alphaBackup.isFile());
    }

    @Test
    public void aBackupCountsFailuresAndIsRefusedWithoutSpace() throws Exception {
        AppHost.mountStorage();
        // Gone's APK path names a file that does not exist, so its copy fails. Together with Alpha
        // this gives "success:1 , failed:1", and Gone alone gives "Backup failed".
        AppHost.install("com.example.gone", "Gone", 1, new File("target/test-apks/none.apk"), false);
        start();
        fragment.startBackup(new Vector<String>(Arrays.asList("com.example.alpha", "com.example.gone")), false, "");
        AppHost.waitFor(() -> "success:1 , failed:1".equals(AppHost.latestToast()));
        fragment.startBackup(new Vector<String>(Arrays.asList("com.example.gone")), false, "");
        AppHost.waitFor(() -> "Backup failed".equals(AppHost.latestToast()));

        // Registers 100 blocks with 0 free and 0 available, so no space is left and even Alpha's
        // backup is refused.
        ShadowStatFs.registerStats(android.os.Environment.getExternalStorageDirectory(), 100, 0, 0);
        fragment.startBackup(new Vector<String>(Arrays.asList("com.example.alpha")), false, "");
        assertEquals("Not enough storage space", AppHost.latestToast());
    }
}
