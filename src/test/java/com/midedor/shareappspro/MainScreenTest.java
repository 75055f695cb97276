/*
 * Robolectric tests of ShareAppActivity as a whole. They cover which tabs show with and without
 * storage, where the shared ad banner sits as pages change, the two-press back exit that empties
 * ApkManager's list, and a restart on the same page after a page lost its activity. Each test
 * resets the app first, and mountStorage is called only where storage must be present.
 * AppHost.pass is called before checks on delayed work such as the banner and the back-press
 * window.
 */
package com.midedor.shareappspro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.widget.LinearLayout;

import com.midedor.shareappspro.util.ApkManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Jobs 1, 14 and 16: the start, the exit and the recovery. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Before
    public void setUp() throws Exception {
        AppHost.resetApp();
    }

    /**
     * Joins the TabLayout's tab titles in order with commas, for example
     * "Backup,Installed,Setting".
     */
    private static String tabs(ShareAppActivity activity) {
        TabLayout tabLayout = (TabLayout) activity.findViewById(R.id.tab_layout);
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            titles.append(i == 0 ? "" : ",").append(tabLayout.getTabAt(i).getText());
        }
        return titles.toString();
    }

    @Test
    public void startsOnTheInstalledTabWithItsAdAndThePagesLoadWhenChosen() throws Exception {
        AppHost.mountStorage();
        ShareAppActivity activity = AppHost.launch(ShareAppActivity.class).get();
        assertEquals("Share Apps Pro", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        assertEquals("Backup,Installed,Setting", tabs(activity));
        // With storage, the start page is Installed at index 1. Without storage there is no Backup
        // tab, so Installed is at index 0.
        assertEquals(1, activity.viewPager.getCurrentItem());
        // The banner is checked only after 400 ms have passed; by then the installed page's
        // ad_layout holds one child.
        AppHost.pass(400);
        LinearLayout installedAd = (LinearLayout) activity.shareFragment.getView().findViewById(R.id.ad_layout);
        assertEquals(1, installedAd.getChildCount());

        ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(0).select();
        // Selecting tab 0 moves the single banner view: after 600 ms the backup page's ad_layout
        // holds it and the installed page's is empty.
        assertEquals(0, activity.viewPager.getCurrentItem());
        AppHost.pass(600);
        LinearLayout backupAd = (LinearLayout) activity.backupFragment.getView().findViewById(R.id.ad_layout);
        assertEquals("the shared banner moves to the chosen page", 1, backupAd.getChildCount());
        assertEquals(0, installedAd.getChildCount());
    }

    @Test
    public void startsWithoutStorageOnInstalledOfTwoTabs() throws Exception {
        ShareAppActivity activity = AppHost.launch(ShareAppActivity.class).get();
        assertEquals("Installed,Setting", tabs(activity));
        assertEquals(0, activity.viewPager.getCurrentItem());
    }

    @Test
    public void backTwiceWithinTwoSecondsExitsAndClearsTheCaches() throws Exception {
        AppHost.mountStorage();
        ActivityController<ShareAppActivity> controller = AppHost.launch(ShareAppActivity.class);
        ShareAppActivity activity = controller.get();
        // One BackupEntry is added so that the final size of 0 shows that destroying the activity
        // cleared ApkManager's list.
        ApkManager.getApkList().add(new com.midedor.shareappspro.model.BackupEntry());
        // The first back press only shows a toast, and the activity keeps running.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("Press back again to exit", AppHost.latestToast());
        assertFalse(activity.isFinishing());

        // 2100 ms is past the two-second window, so the next press counts as a new first press and
        // only warns again.
        AppHost.pass(2100);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse("a press after 2 s only warns again", activity.isFinishing());
        AppHost.pass(2100);
        int sdk = android.os.Build.VERSION.SDK_INT;
        // SDK_INT is forced to 10 to check the older key path, where the down and up events of one
        // press count as a single press. The finally block restores the real value so later tests
        // are unaffected.
        org.robolectric.util.ReflectionHelpers.setStaticField(android.os.Build.VERSION.class, "SDK_INT", 10);
        try {
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        } finally {
            org.robolectric.util.ReflectionHelpers.setStaticField(android.os.Build.VERSION.class, "SDK_INT", sdk);
        }
        assertFalse("on API 10 one press, a down and an up key, only warns", activity.isFinishing());
        // This press comes right after the API 10 press, inside two seconds, so it finishes the
        // activity.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
        assertEquals(0, ApkManager.getApkList().size());
    }

    @Test
    public void aPageThatLostItsActivityRestartsTheAppOnThatPage() throws Exception {
        AppHost.mountStorage();
        ActivityController<ShareAppActivity> controller = AppHost.launch(ShareAppActivity.class);
        // Page 2 is the page the restart must come back to.
        controller.get().viewPager.setCurrentItem(2);
        AppHost.idle();

        // A FragmentBackup that was never attached to an activity calls updateAppList. The test
        // expects this to finish the running activity and to start ShareAppActivity again.
        new FragmentBackup().updateAppList();
        assertTrue(controller.get().isFinishing());
        controller.pause().stop().destroy();
        android.content.Intent restart = AppHost.nextStartedActivity(controller.get());
        assertEquals(ShareAppActivity.class.getName(), restart.getComponent().getClassName());
        ShareAppActivity restarted = AppHost.launch(ShareAppActivity.class, restart).get();
        // The restart intent reopens page 2. A plain launch afterwards opens page 1, showing that
        // the saved page is used by one start only.
        assertEquals(2, restarted.viewPager.getCurrentItem());
        assertEquals("the saved page is used once", 1,
                AppHost.launch(ShareAppActivity.class).get().viewPager.getCurrentItem());
    }
}
