/*
 * Tests the ad slot of the main screen's shown page and the native ad service under Robolectric.
 * Each test starts from reset static state and a fresh launch, then lets 400 ms pass so the slot
 * is filled. The checks cover the banner being rebuilt after pause and resume, the service
 * stopping itself after three answers or on its timeout message, and the native ad reserve's age
 * and size rules.
 */
package com.midedor.baselib.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.AdView;
import com.facebook.ads.NativeAd;
import com.midedor.baselib.ViewIds;
import com.midedor.baselib.model.NativeAdItem;
import com.midedor.baselib.utils.NativeAdManager;
import com.midedor.shareappspro.AppHost;
import com.midedor.shareappspro.R;
import com.midedor.shareappspro.ShareAppActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Job 15: the pages' ad slots and the native ad service, on the ad network's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    private ActivityController<ShareAppActivity> controller;
    private LinearLayout slot;

    @Before
    public void setUp() throws Exception {
        // Without this, singleton fields would carry activities, slots and ads over from an
        // earlier test.
        AppHost.resetApp();
        controller = AppHost.launch(ShareAppActivity.class);
        ViewPager pager = (ViewPager) controller.get().findViewById(R.id.view_pager);
        // The slot is looked up in the view of the fragment that the adapter gives for the page
        // now shown.
        slot = (LinearLayout) ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView()
                .findViewById(R.id.ad_layout);
        AppHost.pass(400);
    }

    /**
     * Builds a reserve entry with a live native ad and a load time the caller chooses, so the age
     * rule can be tried.
     */
    private static NativeAdItem ad(long loadTime) {
        NativeAdItem item = new NativeAdItem();
        item.setNativeAd(new NativeAd(RuntimeEnvironment.getApplication(), "placement"));
        item.setLoadTime(loadTime);
        return item;
    }

    @Test
    public void theSlotHoldsTheBannerWhichIsReleasedOnPauseAndBuiltAgainOnResume() throws Exception {
        AdView banner = (AdView) slot.getChildAt(0);
        assertEquals("Ad", banner.getText().toString());
        // After pause and resume the slot must again hold exactly one view, and not the one it
        // held before the pause.
        controller.pause().resume();
        AppHost.pass(400);
        assertEquals(1, slot.getChildCount());
        assertNotSame(banner, slot.getChildAt(0));
    }

    @Test
    public void theServiceLoadsThreeNativeAdsStopsAfterTheThirdAnswerAndTheSlotShowsOne() throws Exception {
        Intent started = shadowOf(controller.get()).getNextStartedService();
        assertEquals(NativeAdService.class.getName(), started.getComponent().getClassName());
        NativeAdService service = Robolectric.buildService(NativeAdService.class, started).create().get();
        // Idling the main looper delivers the ad answers; after the third the service stops itself
        // and drops its pending message 1.
        AppHost.idle();
        assertEquals(3, service.finishedCount);
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertFalse(service.handler.hasMessages(1));
        TextView title = (TextView) slot.getChildAt(0).findViewById(ViewIds.title);
        // The slot's first child is now the native ad layout, found through its title view, and
        // its button is hidden.
        assertTrue(title.getText().toString().startsWith("YOUR_PLACEMENT_ID_"));
        assertEquals(View.GONE, slot.getChildAt(0).findViewById(ViewIds.btn).getVisibility());
    }

    @Test
    public void theTimeoutStopsTheServiceBeforeAllAnswersCome() throws Exception {
        NativeAdService service = Robolectric.buildService(NativeAdService.class,
                shadowOf(controller.get()).getNextStartedService()).get();
        // onCreate is called by hand so the armed timeout can be seen before any answer is idled
        // through.
        service.onCreate();
        assertTrue("the 30 s timeout is armed", service.handler.hasMessages(1));
        assertFalse(shadowOf(service).isStoppedBySelf());
        // Dispatching message 1 directly runs the timeout at once instead of waiting for it.
        service.handler.dispatchMessage(service.handler.obtainMessage(1));
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertTrue(service.finished);
    }

    @Test
    public void adsLoadedOverAnHourAgoAreDroppedAndTheReserveKeepsAtMostFour() {
        NativeAdManager manager = NativeAdManager.getInstance();
        // 61 minutes old, just over the hour, so addAd drops it and clears its native ad instead
        // of keeping it.
        NativeAdItem old = ad(System.currentTimeMillis() - 61 * 60 * 1000);
        manager.addAd(old);
        assertFalse(manager.hasAds());
        assertNull(old.getNativeAd());

        NativeAdItem[] reserve = new NativeAdItem[5];
        // Five fresh ads recycled in order overflow a reserve of four: the first one recycled is
        // released and the second stays.
        for (int i = 0; i < reserve.length; i++) {
            reserve[i] = ad(System.currentTimeMillis());
            manager.recycleAd(reserve[i]);
        }
        assertNull("the oldest of five gives way", reserve[0].getNativeAd());
        assertNotNull(reserve[1].getNativeAd());
        assertTrue(manager.hasAds());
    }
}
