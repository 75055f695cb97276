/*
 * Dispatches taps on the settings list by the tapped row's string-resource code. Date format and
 * language open single-choice dialogs whose picks are handled by DateFormatChoiceListener and
 * LanguageChoiceListener, which reach back through this listener to the fragment. The
 * show-system-apps row toggles and saves its flag in place. The remaining rows log an event and
 * then either share the app, open the app's own market page or start a feedback mail.
 */
package com.midedor.shareappspro;

import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.midedor.baselib.utils.DateFormatUtils;
import com.midedor.baselib.utils.FeedbackMailer;
import com.midedor.baselib.utils.MarketUtils;
import com.midedor.shareappspro.model.ListOption;
import com.midedor.shareappspro.util.Analytics;
import com.midedor.shareappspro.util.LocaleUtils;
import com.midedor.shareappspro.util.SettingsPrefs;

class SettingItemClickListener implements AdapterView.OnItemClickListener {

  final FragmentSetting fragment;

  SettingItemClickListener(FragmentSetting fragmentSetting) {
    this.fragment = fragmentSetting;
  }

  @Override
  public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
    // Rows are ListOption items, and each is identified by the string resource it was created
    // with, not by its position.
    final ListOption item = (ListOption) fragment.items.get(position);
    switch (item.getCode()) {
      case R.string.date_format:
        AlertDialog.Builder dateBuilder = new AlertDialog.Builder(fragment.getActivity());
        dateBuilder.setTitle(R.string.select_date_format_title);
        // The format samples are rendered in the current locale, and the saved index pre-selects
        // the current format.
        dateBuilder.setSingleChoiceItems(DateFormatUtils.getInstance().getFormatSamples(fragment.getActivity(), BaseActivity.currentLocale),
            DateFormatUtils.getInstance().getFormatIndex(fragment.getActivity()), new DateFormatChoiceListener(this, item));
        dateBuilder.show();
        break;

      case R.string.language:
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
        // The saved language index pre-selects the current language; the names array is also what
        // LanguageChoiceListener indexes into.
        builder.setSingleChoiceItems(LocaleUtils.getLanguageNames(), SettingsPrefs.getLanguageIndex(fragment.getActivity()), new LanguageChoiceListener(this, item));
        builder.show();
        break;

      case R.string.show_system_app:
        // The flag is flipped first, so the value saved and the analytics branch both use the new
        // state.
        item.setChecked(!item.isChecked());
        SettingsPrefs.setShowSystemApp(fragment.getActivity(), item.isChecked());
        if (item.isChecked()) {
          Analytics.trackEvent(fragment.getActivity(), "\u8bbe\u7f6e\u9875\u9762/\u662f\u5426\u9690\u85cf\uff1a\u5426");
        } else {
          Analytics.trackEvent(fragment.getActivity(), "\u8bbe\u7f6e\u9875\u9762/\u662f\u5426\u9690\u85cf\uff1a\u662f");
        }
        // Redraws the list so the row shows its new checked state.
        fragment.adapter.notifyDataSetChanged();
        break;

      case R.string.share:
        Analytics.trackEvent(fragment.getActivity(), "\u8bbe\u7f6e\u9875\u9762/\u70b9\u51fb\u5206\u4eab");
        fragment.shareApp();
        break;

      case R.string.rate_us:
        Analytics.trackEvent(fragment.getActivity(), "\u8bbe\u7f6e\u9875\u9762/\u70b9\u51fb\u8bc4\u4ef7\u6211\u4eec");
        // Opens the market page for this app's own package.
        MarketUtils.getInstance().openMarketPage(fragment.getActivity(), fragment.getActivity().getPackageName());
        break;

      case R.string.feedback:
        Analytics.trackEvent(fragment.getActivity(), "\u8bbe\u7f6e\u9875\u9762/\u70b9\u51fb\u53cd\u9988");
        // The feedback mail uses the app-name string meant for sharing.
        new FeedbackMailer().sendFeedback(fragment.getActivity(), fragment.getString(R.string.app_name_for_share), "contact@mail.example");
        break;

      case R.string.version:
        Analytics.trackEvent(fragment.getActivity(), "\u8bbe\u7f6e\u9875\u9762/\u70b9\u51fb\u7248\u672c\u53f7");
        // Tapping the version row opens the same market page as the rate row.
        MarketUtils.getInstance().openMarketPage(fragment.getActivity(), fragment.getActivity().getPackageName());
        break;
    }
  }
}
