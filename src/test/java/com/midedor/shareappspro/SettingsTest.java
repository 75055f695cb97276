/*
 * Robolectric tests of the Setting tab's rows through FragmentSetting in a launched
 * ShareAppActivity. setUp installs Beta as a system app, so the installed list holds two entries
 * with the app itself. After waiting for that, it moves to page 2 and lets 600 ms pass before any
 * row is tapped. tap clicks a row by index and idles the looper so started activities and dialogs
 * are in place, and rowText reads an item's text straight from the fragment's items.
 */
package com.midedor.shareappspro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Build;
import android.widget.TextView;

import com.midedor.shareappspro.model.ListOption;
import com.midedor.shareappspro.util.SettingsPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Job 11: the Setting tab's rows. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * The app's own store page. The rate and version rows open it, and the share row's text ends
     * with it after a newline.
     */
    private static final String OWN_STORE_PAGE = "https://play.google.com/store/apps/details?id=com.midedor.shareappspro";

    private ActivityController<ShareAppActivity> controller;
    private ShareAppActivity activity;
    private FragmentSetting fragment;

    @Before
    public void setUp() throws Exception {
        AppHost.resetApp();
        AppHost.mountStorage();
        AppHost.install("com.example.beta", "Beta", 2, AppHost.testApk("com.example.beta"), true);
        controller = AppHost.launch(ShareAppActivity.class);
        activity = controller.get();
        fragment = activity.settingFragment;
        AppHost.waitFor(() -> activity.shareFragment.apps.size() == 2);
        activity.viewPager.setCurrentItem(2);
        AppHost.pass(600);
    }

    private void tap(int row) {
        ((android.widget.ListView) fragment.getView().findViewById(R.id.listview)).performItemClick(null, row, 0);
        AppHost.idle();
    }

    private String rowText(int row) {
        return ((ListOption) fragment.items.get(row)).getText();
    }

    @Test
    public void showSystemAppsDecidesWhatTheInstalledListShows() throws Exception {
        // Row 0 toggles system apps. Turned off, Beta disappears and only the app itself is
        // listed; turned on again, both return.
        tap(0);
        assertFalse(SettingsPrefs.isShowSystemApp(activity));
        activity.viewPager.setCurrentItem(1);
        AppHost.pass(600);
        assertEquals("Share Apps Pro", InstalledTabTest.names(activity.shareFragment));
        activity.viewPager.setCurrentItem(2);
        tap(0);
        activity.viewPager.setCurrentItem(1);
        AppHost.pass(600);
        assertEquals(2, activity.shareFragment.apps.size());
    }

    @Test
    public void feedbackRateVersionAndShareRowsStartTheirScreens() throws Exception {
        // Row 1 starts a mailto SENDTO. Its subject names the app, and its body holds the device
        // model, the Android release and the app version 1.0.
        tap(1);
        Intent mail = AppHost.nextStartedActivity(activity);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:contact@mail.example", mail.getDataString());
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).contains("Share Apps Pro"));
        String body = mail.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(body, body.contains(Build.MODEL) && body.contains(Build.VERSION.RELEASE) && body.contains("1.0"));
        for (int row : new int[] { 2, 6 }) {
            tap(row);
            assertEquals(OWN_STORE_PAGE, AppHost.nextStartedActivity(activity).getDataString());
        }
        tap(5);
        Intent share = AppHost.nextStartedActivity(activity);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("\n" + OWN_STORE_PAGE));
    }

    @Test
    public void theChosenDateFormatShowsInTheRowAndTheLists() throws Exception {
        tap(3);
        // The date format dialog shows each format applied to today, and item 2 is dd/MM/yyyy.
        // After choosing it, both the row and the installed list's dates use it.
        String today = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).format(new Date(System.currentTimeMillis()));
        assertEquals(today, AppHost.items(AppHost.dialog())[2]);
        AppHost.choose(2);
        assertEquals(today, rowText(3));
        activity.viewPager.setCurrentItem(1);
        AppHost.pass(600);
        String date = ((TextView) InstalledTabTest.row(activity.shareFragment.listView, "Beta").findViewById(R.id.date))
                .getText().toString();
        // The date line begins with the date in the chosen format, followed by three spaces.
        assertTrue(date, date.matches("\\d\\d/\\d\\d/\\d{4}   .*"));
    }

    @Test
    public void aNewLanguageIsSavedAndTheAppRestartsInIt() throws Exception {
        // Row 4 opens the language list. Choosing item 2 saves index 2, finishes the activity and
        // starts it again.
        tap(4);
        AppHost.choose(2);
        assertEquals(2, SettingsPrefs.getLanguageIndex(activity));
        assertTrue(activity.isFinishing());
        Intent restart = AppHost.nextStartedActivity(activity);
        controller.pause().stop().destroy();
        ShareAppActivity restarted = AppHost.launch(ShareAppActivity.class, restart).get();
        // The restarted activity uses Locale.GERMANY and opens on the Setting page, and row 4
        // shows the language's own name.
        assertEquals(Locale.GERMANY, BaseActivity.currentLocale);
        assertEquals(Locale.GERMANY, restarted.getResources().getConfiguration().locale);
        assertEquals(2, restarted.viewPager.getCurrentItem());
        assertEquals("Deutsch", ((ListOption) restarted.settingFragment.items.get(4)).getText());
    }
}
