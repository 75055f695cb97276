/*
 * Launches the main activity on a 360 by 640 dp xhdpi screen with native graphics after resetting
 * static state and mounting storage. It then walks the shown page's view tree, printing visible
 * texts with one line per list row, and renders the window's decor view into a PNG file.
 */
package com.midedor.shareappspro;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's start (README): Robolectric hosts the app as a device launcher would, with storage
 * mounted, and this prints what the main screen shows and draws it to target/start.png.
 * Not part of the test run; `mvn -q test -Dtest=AppStart` runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Before
    public void setUp() throws Exception {
        AppHost.resetApp();
        AppHost.mountStorage();
    }

    @Test
    public void start() throws Exception {
        ShareAppActivity activity = AppHost.launch(ShareAppActivity.class).get();
        // Three seconds of real time and looper time let the app's background work fill the screen
        // before it is read.
        AppHost.pass(3000);
        System.out.println("== " + ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tab_layout);
        StringBuilder tabLine = new StringBuilder("tabs:");
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // Each tab follows two spaces and the selected one is bracketed, so three tabs with
            // the second selected print as "tabs:  A  [B]  C".
            tabLine.append(i == tabs.getSelectedTabPosition() ? "  [" : "  ").append(tabs.getTabAt(i).getText())
                    .append(i == tabs.getSelectedTabPosition() ? "]" : "");
        }
        System.out.println(tabLine);
        int page = activity.viewPager.getCurrentItem();
        // Only the fragment of the current page is printed, not the other tabs' pages.
        print(((android.support.v4.app.FragmentPagerAdapter) activity.viewPager.getAdapter()).getItem(page).getView());

        View decor = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; native graphics mode makes draw render
        // real pixels.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            // The quality value has no effect for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("(drawn to target/start.png)");
    }

    private static void print(View view) {
        // A view that is not visible is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // ListView is tested before ViewGroup because it is one; each child row now laid out
        // prints as one line, its texts joined by " | ".
        if (view instanceof ListView) {
            ListView list = (ListView) view;
            for (int i = 0; i < list.getChildCount(); i++) {
                List<String> texts = new ArrayList<String>();
                collect(list.getChildAt(i), texts);
                System.out.println("  row: " + String.join(" | ", texts));
            }
        } else if (view instanceof TextView) {
            // Empty texts are skipped so blank labels add no empty lines.
            if (((TextView) view).getText().length() > 0) {
                System.out.println(((TextView) view).getText());
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Texts are collected depth first in child order, so a row's texts keep the order of its
        // view tree.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
