/*
 * Base activity that applies the saved language on each create and keeps the Locale it gets back
 * in a static field, which FragmentSetting reads for date previews. It also informs AdManager on
 * every pause.
 */
package com.midedor.shareappspro;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.midedor.baselib.utils.AdManager;
import com.midedor.shareappspro.util.LocaleUtils;
import com.midedor.shareappspro.util.SettingsPrefs;

import java.util.Locale;

public class BaseActivity extends AppCompatActivity {
	public static Locale currentLocale;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The stored language index is applied before any subclass builds its views, and the
		// result overwrites the shared Locale for all screens.
		currentLocale = LocaleUtils.setLanguage(this, SettingsPrefs.getLanguageIndex(this));
	}

	@Override
	public void onPause() {
		super.onPause();
		AdManager.getInstance().onActivityPause(this);
	}

	@Override
	public void onConfigurationChanged(Configuration configuration) {
		// These flags only sort the change by orientation and by hardware keyboard state.
		boolean screenChanged = false;
		if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			// 当前为横屏, 在此处添加额外的处理代码
			screenChanged = true;
		} else if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
			screenChanged = true;
			// 当前为竖屏, 在此处添加额外的处理代码
		}
		boolean keyBoardChanged = false;
		if (configuration.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES) {
			// 键盘已经隐藏, 在此处添加额外的处理代码
			keyBoardChanged = true;
		} else if (configuration.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO) {
			// 键盘已弹出, 在此处添加额外的处理代码
			keyBoardChanged = true;
		}

		// Both branches make the same call, so the superclass receives every configuration change
		// whatever the flags are.
		if (screenChanged || keyBoardChanged) {
			super.onConfigurationChanged(configuration);
		} else {
			super.onConfigurationChanged(configuration);
		}
	}
}
