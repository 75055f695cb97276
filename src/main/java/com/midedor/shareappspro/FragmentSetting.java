/*
 * Settings tab fragment that builds a fixed list of ListOption rows from stored settings and hands
 * it to SettingAdapter: system apps, feedback, rate, date format, language, share and version. Row
 * taps go to SettingItemClickListener, which is given this fragment, and shareApp is
 * package-visible for sending a plain-text share. The options menu adds a more-apps item only when
 * MoreAppManager has apps, and tapping it opens MoreAppActivity.
 */
package com.midedor.shareappspro;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.midedor.baselib.utils.DateFormatUtils;
import com.midedor.baselib.utils.MarketUtils;
import com.midedor.baselib.utils.MoreAppManager;
import com.midedor.shareappspro.adapter.SettingAdapter;
import com.midedor.shareappspro.model.ListOption;
import com.midedor.shareappspro.util.AdHelper;
import com.midedor.shareappspro.util.Analytics;
import com.midedor.shareappspro.util.AppUtils;
import com.midedor.shareappspro.util.LocaleUtils;
import com.midedor.shareappspro.util.SettingsPrefs;

import java.util.ArrayList;

public class FragmentSetting extends Fragment {
    private ListView listView;
    /**
     * Row order is fixed by initData. The version row may be missing if reading package info
     * failed.
     */
    ArrayList items;
    SettingAdapter adapter;
    private LinearLayout adLayout;

    public FragmentSetting() {
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setHasOptionsMenu(true);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setting, null);
        if (this.getActivity() == null) {
            AppUtils.restartApp();
        } else {
            this.initViews(view);
            // initViews must come first, because initData sets the adapter on the list view it
            // finds.
            this.initData();
            this.bindListeners();
        }

        return view;
    }

    private void initViews(View view) {
        adLayout = ((LinearLayout) view.findViewById(R.id.ad_layout));
        listView = ((ListView) view.findViewById(R.id.listview));
    }

    public void showAd() {
        if (this.getActivity() != null) {
            AdHelper.loadAd(this.getActivity(), this.adLayout);
        }
    }

    private void initData() {
        if (this.getActivity() == null) {
            AppUtils.restartApp();
        } else {
            this.items = new ArrayList();
            // The system-apps row is built with the four-argument form, which also passes the
            // stored show-system-app setting.
            ListOption systemOption = new ListOption(R.string.show_system_app, "", true, SettingsPrefs.isShowSystemApp(this.getActivity()));
            items.add(systemOption);
            ListOption feedbackOption = new ListOption(R.string.feedback, "");
            items.add(feedbackOption);
            ListOption rateOption = new ListOption(R.string.rate_us, "");
            items.add(rateOption);
            // The date row previews the current time in the stored format, using the Locale that
            // BaseActivity saved when it was created.
            ListOption dateOption = new ListOption(R.string.date_format,
                    DateFormatUtils.getInstance().formatDate(this.getActivity(), BaseActivity.currentLocale, System.currentTimeMillis(),
                            DateFormatUtils.getInstance().getFormatIndex(this.getActivity())));
            items.add(dateOption);
            String text = this.getString(R.string.default_text);
            // An index of -1 keeps the default label. Any other value is used directly as an index
            // into LocaleUtils' language names.
            if (SettingsPrefs.getLanguageIndex(this.getActivity()) != -1) {
                text = LocaleUtils.getLanguageNames()[SettingsPrefs.getLanguageIndex(this.getActivity())];
            }

            ListOption languageOption = new ListOption(R.string.language, text);
            items.add(languageOption);
            ListOption shareOption = new ListOption(R.string.share, this.getString(R.string.share_with_friend));
            items.add(shareOption);

            // The version row is locked and marked selected when MoreAppManager reports no update.
            // If this fails, the row is skipped but the adapter is still built.
            try {
                text = "" + this.getActivity().getPackageManager().getPackageInfo(this.getActivity().getPackageName(), 0).versionName;
                ListOption versionOption = new ListOption(R.string.version, text);
                versionOption.setLocked(true);
                versionOption.setSelected(!MoreAppManager.getInstance().isUpdateAvailable(this.getActivity()));
                items.add(versionOption);
            } catch (Exception e) {
                Analytics.trackException(this.getActivity(), "FragmentSetting/initData/version", e, false);
                e.printStackTrace();
            }
            this.adapter = new SettingAdapter(this.getActivity(), this.items);
            this.listView.setAdapter(this.adapter);
        }
    }

    public void onResume() {
        super.onResume();
        // Rebinds the rows on each resume. A missing activity or adapter means setup did not run,
        // so the app is restarted.
        if (this.getActivity() != null && this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        } else {
            AppUtils.restartApp();
        }
    }

    private void bindListeners() {
        this.listView.setOnItemClickListener(new SettingItemClickListener(this));
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        switch (item.getItemId()) {
            case R.id.menu_more_app:
                Analytics.trackEvent(this.getActivity(), "\u8bbe\u7f6e\u9875\u9762/\u70b9\u51fb\u66f4\u591a\u5e94\u7528");
                this.startActivity(new Intent(this.getActivity(), MoreAppActivity.class));
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The more-apps item exists only when the list is non-empty, so onOptionsItemSelected can
        // receive menu_more_app only in that case.
        if (MoreAppManager.getInstance().getAppList(this.getActivity()).size() != 0) {
            inflater.inflate(R.menu.more_app, menu);
        }

        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Sends a plain-text share with the app name as subject and the share message plus this
     * package's store URL on a new line. Failures, such as no app to handle the intent, are only
     * printed.
     */
    final void shareApp() {
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, this.getString(R.string.app_name_for_share));
            intent.putExtra(Intent.EXTRA_TEXT, this.getString(R.string.share_with_friend_content_for_share) + "\n" + MarketUtils.getInstance().getMarketUrl(this.getActivity().getPackageName()));
            this.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }

    }
}
