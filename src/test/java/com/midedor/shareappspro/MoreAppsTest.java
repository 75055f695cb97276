package com.midedor.shareappspro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.midedor.baselib.DrawableIds;
import com.midedor.baselib.utils.MoreAppManager;
import com.midedor.baselib.utils.PrefsHelper;
import com.sun.net.httpserver.HttpServer;

import moreapp.MoreAppServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

/** Job 12: the more-apps list, fetched from the stand-in server on a loopback port; icons decode as on a device. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MoreAppsTest {

    /**
     * Assigned inside each test rather than in setUp, because the two tests build different
     * servers.
     */
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        AppHost.resetApp();
    }

    @After
    public void tearDown() {
        server.stop(0);
        System.clearProperty("moreapp.url");
    }

    private void pointAppAtServer() {
        // Port 0 was asked for at start, so the real port is read from the bound address.
        System.setProperty("moreapp.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/moreapp/app_info.php");
    }

    /**
     * Reads the saved list text from the app's prefs under moreapp_data. An empty string means
     * nothing has been saved.
     */
    private static String stored() {
        return PrefsHelper.getPrefs(RuntimeEnvironment.getApplication()).getString("moreapp_data", "");
    }

    @Test
    public void theFetchedListOffersMoreAppsWhichListsTheOtherAppsWithTheirIcons() throws Exception {
        server = MoreAppServer.start(0);
        pointAppAtServer();
        ShareAppActivity activity = AppHost.launch(ShareAppActivity.class).get();
        activity.viewPager.setCurrentItem(1);
        AppHost.pass(600);
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        // Before the list is fetched and saved, the toolbar has no more-apps item. Once it is
        // stored, invalidateOptionsMenu rebuilds the menu and the item appears.
        assertNull(toolbar.getMenu().findItem(R.id.menu_more_app));
        AppHost.pass(1500);
        AppHost.waitFor(() -> !stored().isEmpty());
        activity.invalidateOptionsMenu();
        AppHost.idle();
        assertNotNull(toolbar.getMenu().findItem(R.id.menu_more_app));

        ShareAppActivity next = AppHost.launch(ShareAppActivity.class).get();
        next.viewPager.setCurrentItem(1);
        AppHost.idle();
        ListView settings = (ListView) next.settingFragment.getView().findViewById(R.id.listview);
        // Row 6 of the settings list is the version row. A drawable at index 2 of
        // getCompoundDrawables is the red dot marking that version 2 is listed.
        TextView version = (TextView) settings.getAdapter().getView(6, null, settings).findViewById(R.id.title);
        assertNotNull("the red dot: version 2 is listed", version.getCompoundDrawables()[2]);

        toolbar.getMenu().performIdentifierAction(R.id.menu_more_app, 0);
        Intent moreApps = AppHost.nextStartedActivity(activity);
        MoreAppActivity screen = AppHost.launch(MoreAppActivity.class, moreApps).get();
        ListView list = (ListView) screen.findViewById(R.id.listview);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Notes Keeper", ((TextView) list.getChildAt(0).findViewById(R.id.app_name)).getText().toString());
        assertEquals("One tap flashlight", ((TextView) list.getChildAt(1).findViewById(R.id.detail)).getText().toString());
        // Icons start as the loading drawable. Comparing constant states finds rows whose icon has
        // not been replaced yet, and the wait ends when none are left.
        Object loading = screen.getResources().getDrawable(DrawableIds.loading).getConstantState();
        AppHost.waitFor(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                ImageView icon = (ImageView) list.getChildAt(i).findViewById(R.id.app_icon);
                if (icon.getDrawable().getConstantState() == loading) {
                    return false;
                }
            }
            return true;
        });

        // Tapping row 1 opens the store page of that listed app.
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertEquals("https://play.google.com/store/apps/details?id=com.example.torch",
                AppHost.nextStartedActivity(screen).getDataString());
        // The home item in the action bar finishes MoreAppActivity.
        shadowOf(screen).clickMenuItem(android.R.id.home);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theListIsFetchedAtMostEveryFiveDaysAndAnEmptyAnswerKeepsItDue() throws Exception {
        AtomicInteger requests = new AtomicInteger();
        // A one-element array so the handler lambda sees later changes to the answer. It starts as
        // an empty JSON array.
        String[] answer = { "[]" };
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = answer[0].getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
            // The counter goes up only after the response is sent and the exchange closed.
            requests.incrementAndGet();
        });
        server.start();
        pointAppAtServer();
        android.app.Application app = RuntimeEnvironment.getApplication();
        // Two fetches with an empty answer each reach the server and store nothing, so an empty
        // answer does not hold off the next fetch. expected copies fetch because the lambda needs
        // an effectively final value.
        for (int fetch = 1; fetch <= 2; fetch++) {
            int expected = fetch;
            MoreAppManager.getInstance().fetchAppList(app, "test");
            AppHost.waitFor(() -> requests.get() == expected);
            AppHost.pass(200);
            assertEquals("", stored());
        }
        // the server answers the icon's url too, with a body that is no image
        answer[0] = "[{\"name\": \"Notes Keeper\", \"url\": \"http://127.0.0.1:" + server.getAddress().getPort()
                + "/icon\", \"package\": \"details?id=com.example.notes\"}]";
        MoreAppManager.getInstance().fetchAppList(app, "test");
        // A non-empty answer stores a non-zero download_time, and the fetch right after it sends
        // no request, so the count stays at three.
        AppHost.waitFor(() -> PrefsHelper.getPrefs(app).getLong("download_time", 0) != 0);
        MoreAppManager.getInstance().fetchAppList(app, "test");
        AppHost.pass(200);
        assertEquals(3, requests.get());
        // Setting download_time to five days and one minute ago makes the list due again, so the
        // fourth request arrives.
        long fiveDaysAgo = System.currentTimeMillis() - Duration.ofDays(5).plusMinutes(1).toMillis();
        PrefsHelper.getPrefs(app).edit().putLong("download_time", fiveDaysAgo).commit();
        MoreAppManager.getInstance().fetchAppList(app, "test");
        AppHost.waitFor(() -> requests.get() == 4);

        // MoreAppActivity loads the icon from /icon, and the server answers with the JSON list
        // instead of an image. The request count taken after one second must not grow during the
        // next second.
        AppHost.launch(MoreAppActivity.class);
        AppHost.pass(1000);
        int loads = requests.get();
        AppHost.pass(1000);
        assertEquals("an icon that is no image is not fetched again and again", loads, requests.get());
    }
}
