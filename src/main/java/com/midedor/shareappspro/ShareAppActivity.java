/*
 * Hosts the tabbed main screen, whose pages are backup, installed apps and settings when storage
 * is mounted and only the last two otherwise. onCreate picks the tab mode from measured title
 * widths, then setupTabs builds the fragments and chooses the start page, and setupListeners links
 * pager and tabs. Page selection and resume post delayed messages to MainHandler, which loads or
 * refreshes the shown fragment. Back must be pressed twice within two seconds to leave, and only
 * that exit clears the icon and APK caches in onDestroy.
 */
package com.midedor.shareappspro;

import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.widget.Toast;

import com.midedor.baselib.utils.PrefsHelper;
import com.midedor.baselib.utils.RateUsHelper;
import com.midedor.shareappspro.adapter.FragmentAdapter;
import com.midedor.shareappspro.model.UserSettings;
import com.midedor.shareappspro.util.Analytics;
import com.midedor.shareappspro.util.ApkManager;
import com.midedor.shareappspro.util.AppUtils;
import com.midedor.shareappspro.util.IconCache;

import java.util.ArrayList;

public class ShareAppActivity extends BaseActivity {

	public static ShareAppActivity instance = null;
	
	/**
	 * Set once a share has started. Cleared in setupTabs. When it is true on resume, the rate-us
	 * prompt is offered.
	 */
	public static boolean hasShared = false;

	/**
	 * Message codes handled by MainHandler. PageChangeListener sends the three init codes.
	 */
	static final int msgInitShare = 2;
	static final int msgInitBackup = 3;
	static final int msgInitSetting = 4;
	static final int msgFetchMoreApps = 6;
	static final int msgRefreshShare = 7;
	static final int msgRefreshBackup = 8;
	static final int msgRefreshSetting = 9;

	ViewPager viewPager;
	private Toolbar toolbar;
	private TabLayout tabLayout;
	private FragmentAdapter pagerAdapter;

	/**
	 * Created in setupTabs and read by MainHandler; which of them the pager holds depends on
	 * storage.
	 */
	FragmentShare shareFragment;
	FragmentBackup backupFragment;
	FragmentSetting settingFragment;

	/**
	 * Set only by the double back press, so onDestroy for any other reason keeps the caches.
	 */
	private boolean exitRequested = false;

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		
		PrefsHelper.init(this);

		setContentView(R.layout.share_app);

		viewPager = (ViewPager) findViewById(R.id.view_pager);
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		tabLayout = (TabLayout) findViewById(R.id.tab_layout);

		toolbar.setTitle(getString(R.string.app_name_for_share));
		setSupportActionBar(toolbar);

		Paint p = new Paint();
		p.setTextSize(getResources().getDimensionPixelSize(
				R.dimen.title_size));

        // Width needed when every tab is as wide as the longest title
        float textWidth;
		if (AppUtils.isStorageMounted(this, 0)) {
			// Longest of the three titles by character count, not by measured width.
			String s = (getString(R.string.backup).length() > getString(R.string.installed)
					.length()) ? getString(R.string.backup)
					: getString(R.string.installed);
			s = s.length() > getString(R.string.setting).length() ? s
					: getString(R.string.setting);
            // Three tabs, each as wide as the longest title upper-cased plus padding; if that
            // measures 120 px the total is 360 px, and on a 320 px wide screen the tabs scroll.
            textWidth = p.measureText(s.toUpperCase(currentLocale).toUpperCase()
                    + "   ") * 3;
		} else {
			String s = getString(R.string.installed).length() > getString(
					R.string.setting).length() ? getString(R.string.installed)
					: getString(R.string.setting);
            textWidth = p.measureText(s.toUpperCase(currentLocale).toUpperCase()
                    + "  ") * 2;
		}

        // Scrollable centered tabs when the titles would not fit side by side, fixed tabs filling
        // the width otherwise.
        if (textWidth >= AppUtils.getScreenWidth(this)) {
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
            tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
        } else {
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
            tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        }

        // The start page is set in setupTabs before the page-change listener exists, so that
        // selection does not post an init message through PageChangeListener.
        setupTabs();

		setupListeners();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (hasShared) {
            RateUsHelper myRateUsHelper = new RateUsHelper();
            myRateUsHelper.showRateUsIfNeeded(this);
        }

		// Resume only re-shows the current page's ad, after 300 ms for the installed page and 100
		// ms for the others.
		if (AppUtils.isStorageMounted(this, 0)) {
			switch (viewPager.getCurrentItem()) {
			case 0:
				handler.sendEmptyMessageDelayed(msgRefreshBackup, 100);
				break;
			case 1:
				handler.sendEmptyMessageDelayed(msgRefreshShare, 300);
				break;
			case 2:
				handler.sendEmptyMessageDelayed(msgRefreshSetting, 100);
				break;
			}
		} else {
			switch (viewPager.getCurrentItem()) {
			case 0:
				handler.sendEmptyMessageDelayed(msgRefreshShare, 300);
				break;
			case 1:
				handler.sendEmptyMessageDelayed(msgRefreshSetting, 100);
				break;
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// setupTabs reads this index back when the reboot flag is set.
		UserSettings.getInstance(this).setCurrentItem(
                viewPager.getCurrentItem());
		UserSettings.getInstance(this).save(this);
	}

	private void setupTabs() {
		instance = this;

		hasShared = false;
		exitRequested = false;

		shareFragment = new FragmentShare();
		backupFragment = new FragmentBackup();
		settingFragment = new FragmentSetting();

		ArrayList fragments = new ArrayList();
		ArrayList titles = new ArrayList();

		if (AppUtils.isStorageMounted(this, 0)) {
			fragments.add(backupFragment);
			fragments.add(shareFragment);
			fragments.add(settingFragment);

			titles.add(getString(R.string.backup));
			titles.add(getString(R.string.installed));
			titles.add(getString(R.string.setting));

			pagerAdapter = new FragmentAdapter(getSupportFragmentManager(),
					fragments, titles);
			viewPager.setOffscreenPageLimit(3);
		} else {
			fragments.add(shareFragment);
			fragments.add(settingFragment);

			titles.add(getString(R.string.installed));
			titles.add(getString(R.string.setting));

			pagerAdapter = new FragmentAdapter(getSupportFragmentManager(),
					fragments, titles);
			viewPager.setOffscreenPageLimit(2);
		}

		viewPager.setAdapter(pagerAdapter);

		tabLayout.setupWithViewPager(viewPager);
		tabLayout.setTabsFromPagerAdapter(pagerAdapter);

		// The saved page is restored only when the reboot flag is set; a negative index, or one
		// above 1 without storage, falls back to the installed page, which is position 1 with
		// storage and 0 without.
		if (AppUtils.isStorageMounted(this, 0)) {
			if (UserSettings.getInstance(this).isReboot()) {
				if (UserSettings.getInstance(this).getCurrentItem() < 0) {
					viewPager.setCurrentItem(1);
				} else {
					viewPager.setCurrentItem(UserSettings.getInstance(this)
							.getCurrentItem());
				}
			} else {
				viewPager.setCurrentItem(1);
			}
		} else {
			if (UserSettings.getInstance(this).isReboot()) {
				if (UserSettings.getInstance(this).getCurrentItem() < 0
						|| UserSettings.getInstance(this).getCurrentItem() > 1) {
					viewPager.setCurrentItem(0);
				} else {
					viewPager.setCurrentItem(UserSettings.getInstance(this)
							.getCurrentItem());
				}
			} else {
				viewPager.setCurrentItem(0);
			}
		}
		
		// The flag is consumed here, so a later creation opens the installed page unless it is set
		// again.
		if (UserSettings.getInstance(this).isReboot()) {
			UserSettings.getInstance(this).setReboot(false);
			UserSettings.getInstance(this).save(this);
		}
		
		handler.sendEmptyMessageDelayed(msgFetchMoreApps, 2000);
	}

	private void setupListeners() {
        viewPager.addOnPageChangeListener(new PageChangeListener(this));

		tabLayout.setOnTabSelectedListener(new TabSelectedListener(this));
	}

	@Override
	public void onStart() {
		super.onStart();
		Analytics.trackEvent(this, getClass().getName());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBackPress();
            return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// On API 10 and below, back is handled here on its key-down and every key event is
		// consumed. Newer versions dispatch normally and reach onKeyDown.
		if (Build.VERSION.SDK_INT <= 10) {
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
				handleBackPress();
			}
		} else {
			return super.dispatchKeyEvent(event);
		}
		return true;
	}

    /**
     * Starts at 0, so the first press always shows the toast.
     */
    private long lastBackPressTime = 0;
    private void handleBackPress() {
        // A second press within 2000 ms of the toast exits; presses at 10.0 s and 11.5 s exit,
        // while 10.0 s and 12.5 s show the toast again.
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            lastBackPressTime = System.currentTimeMillis();
            Toast.makeText(this, R.string.press_again_to_exit, Toast.LENGTH_SHORT).show();
        } else {
            exitRequested = true;
            finish();
        }
    }

	@Override
	public void onDestroy() {
		if (exitRequested) {
			IconCache.clear();
			ApkManager.clearApkList();
			PrefsHelper.release(this);
            AppUtils.setKeepScreenOn(this, false);
		}
		super.onDestroy();
	}

    /**
     * Created with the activity, before onCreate runs, so it exists when setupTabs posts
     * msgFetchMoreApps.
     */
    Handler handler = new MainHandler(this);
}
