package com.midedor.baselib.utils;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The chosen date format is an index into PATTERNS, kept in PrefsHelper's store.
 */
public class DateFormatUtils {

	private static final String[] PATTERNS = { "yyyy-MM-dd", "MM/dd/yyyy", "dd/MM/yyyy",
			"dd.MM.yyyy", "MMM d, yyyy", "d MMM yyyy" };

	private static DateFormatUtils instance;

	private DateFormatUtils() {

	}

	public static DateFormatUtils getInstance() {
		if (instance == null) {
			instance = new DateFormatUtils();
		}
		return instance;
	}

	public int getFormatIndex(Context context) {
		return PrefsHelper.getPrefs(context).getInt("date_format", 0);
	}

	public void setFormatIndex(Context context, int index) {
		PrefsHelper.getPrefs(context).edit().putInt("date_format", index).commit();
	}

	/**
	 * Today's date in each pattern, in the order of the indexes.
	 */
	public String[] getFormatSamples(Context context, Locale locale) {
		String[] samples = new String[PATTERNS.length];
		long now = System.currentTimeMillis();
		for (int i = 0; i < PATTERNS.length; i++) {
			samples[i] = formatDate(context, locale, now, i);
		}
		return samples;
	}

	/**
	 * An index outside the list uses the first pattern.
	 */
	public String formatDate(Context context, Locale locale, long time, int index) {
		return format(PATTERNS[index >= 0 && index < PATTERNS.length ? index : 0], locale, time);
	}

	public String formatDateTime(Context context, Locale locale, long time, int index) {
		return formatDate(context, locale, time, index) + " " + format("HH:mm:ss", locale, time);
	}

	private String format(String pattern, Locale locale, long time) {
		return new SimpleDateFormat(pattern, locale).format(new Date(time));
	}
}
