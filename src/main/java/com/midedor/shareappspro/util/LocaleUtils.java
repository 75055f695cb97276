/*
 * Provides the language names for a picker and turns a picker position into a Locale that is
 * applied to the app's resources. getLanguageNames has 16 entries, and setLanguage has a case for
 * each position from 0 to 15, so every listed name maps to a locale.
 */
package com.midedor.shareappspro.util;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

public class LocaleUtils {

    public static String[] getLanguageNames() {
        return new String[] {"English",
                             "\u0639\u0631\u0628\u064A",
                             "Deutsch",
                             "Espa\u00f1ol",
                             "Fran\u00e7ais",
                             "\u65E5\u672C\u8A9E",
                             "\uD55C\uAD6D\uC5B4",
                             "portugu\u00EAs",
                             "\u0420\u0443\u0441\u0441\u043A\u0438\u0439",
                             "\u7b80\u4f53\u4e2d\u6587",
                             "\u7e41\u4f53\u4e2d\u6587",
                             "Italia",
                             "Nederlands",
                             "dansk",
                             "polski",
                             "slovensk\u00fd"};
    }

    /**
     * Positions outside 0 to 15 fall back to Locale.getDefault. Some cases use language-only
     * locales and others use language-and-country constants such as Locale.GERMANY (de_DE) or
     * Locale.TAIWAN (zh_TW).
     */
    public static Locale setLanguage(Context context, int position) {
        Locale locale;

        switch (position) {
            case 0:
                locale = Locale.ENGLISH;
                break;
            case 1:
                locale = new Locale("ar");
                break;
            case 2:
                locale = Locale.GERMANY;
                break;
            case 3:
                locale = new Locale("es");
                break;
            case 4:
                locale = Locale.FRENCH;
                break;
            case 5:
                locale = Locale.JAPAN;
                break;
            case 6:
                locale = Locale.KOREA;
                break;
            case 7:
                locale = new Locale("pt");
                break;
            case 8:
                locale = new Locale("ru");
                break;
            case 9:
                locale = Locale.SIMPLIFIED_CHINESE;
                break;
            case 10:
                locale = Locale.TAIWAN;
                break;
            case 11:
                locale = Locale.ITALY;
                break;
            case 12:
                locale = new Locale("nl");
                break;
            case 13:
                locale = new Locale("da");
                break;
            case 14:
                locale = new Locale("pl");
                break;
            case 15:
                locale = new Locale("sk");
                break;
            default:
                locale = Locale.getDefault();
        }

        // The configuration is changed on the context's shared Resources, so later resource
        // lookups use the new locale; text already set on views is not changed by this call.
        Configuration configuration = context.getResources().getConfiguration();
        configuration.locale = locale;
        // Passing null display metrics keeps the current metrics and updates only the
        // configuration.
        context.getResources().updateConfiguration(configuration, null);

        return locale;
    }
}
