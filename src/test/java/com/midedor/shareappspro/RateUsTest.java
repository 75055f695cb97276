/*
 * Robolectric tests of the rate prompt that appears on returning to ShareAppActivity after a
 * share. setUp selects the only listed app, taps share_link and waits for the started activity, so
 * each test begins just after a share. returnTimes then makes the returns with pause and resume
 * and checks that the prompt appears on the last one only.
 */
package com.midedor.shareappspro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Job 13: the rate-us prompt after a share. */
@RunWith(RobolectricTestRunner.class)
public class RateUsTest {

    private ActivityController<ShareAppActivity> controller;

    @Before
    public void setUp() throws Exception {
        AppHost.resetApp();
        controller = AppHost.launch(ShareAppActivity.class);
        FragmentShare fragment = controller.get().shareFragment;
        // With no other app installed, the list holds just the app itself.
        AppHost.waitFor(() -> fragment.apps.size() == 1);
        fragment.listView.performItemClick(null, 0, 0);
        fragment.getView().findViewById(R.id.share_link).performClick();
        AppHost.waitFor(() -> AppHost.nextStartedActivity(controller.get()) != null);
    }

    /** Returns from the share the given number of times; the prompt must show on the last return only. */
    private Dialog returnTimes(int times) {
        for (int i = 1; i <= times; i++) {
            // The latest dialog is recorded before each return. On every return but the last it
            // must still be the same object, meaning no new dialog appeared.
            Dialog before = ShadowDialog.getLatestDialog();
            controller.pause().resume();
            AppHost.idle();
            if (i < times) {
                assertSame("no prompt on return " + i, before, ShadowDialog.getLatestDialog());
            }
        }
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals("Enjoying the app? Please rate it in the store.",
                ((TextView) prompt.findViewById(android.R.id.message)).getText().toString());
        return prompt;
    }

    @Test
    public void theEleventhReturnAsksAndOkOpensTheStoreAndStopsIt() throws Exception {
        // The eleventh return shows the prompt. Its positive button opens the app's own store
        // page, and twenty more returns show no new dialog.
        Dialog prompt = returnTimes(11);
        ((android.support.v7.app.AlertDialog) prompt).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle();
        assertEquals("https://play.google.com/store/apps/details?id=com.midedor.shareappspro",
                AppHost.nextStartedActivity(controller.get()).getDataString());
        for (int i = 0; i < 20; i++) {
            controller.pause().resume();
        }
        assertSame(prompt, ShadowDialog.getLatestDialog());
    }

    @Test
    public void laterOrCancelAsksAgainTenRunsOn() throws Exception {
        // The negative button and cancel both put the prompt off: it shows again on the tenth
        // later return, each time as a new dialog.
        Dialog prompt = returnTimes(11);
        ((android.support.v7.app.AlertDialog) prompt).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppHost.idle();
        Dialog again = returnTimes(10);
        assertNotSame(prompt, again);
        again.cancel();
        AppHost.idle();
        assertNotSame(again, returnTimes(10));
    }
}
