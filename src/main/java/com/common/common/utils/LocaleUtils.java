/*
 * The device's language: as "lang_COUNTRY", as an English name, and as the SDK's language code
 * (1 simplified Chinese, 2 traditional Chinese, 7 Latin American Spanish, 0 any other).
 */
package com.common.common.utils;

import android.content.Context;
import android.text.TextUtils;

import java.util.Locale;

public class LocaleUtils {

    private static final LocaleUtils INSTANCE = new LocaleUtils();

    public static LocaleUtils getInstance() {
        return INSTANCE;
    }

    /**
     * Examples: English in the US gives "en_US"; a locale with no country gives just "en".
     */
    public String getLocaleLanguageString(Context context) {
        Locale locale = DevicesUtils.getLocale(context);
        return TextUtils.isEmpty(locale.getCountry()) ? locale.getLanguage() : locale.getLanguage() + "_" + locale.getCountry();
    }

    public String getLanguageName(Context context) {
        // The language name in English whatever the device language, so Chinese gives "Chinese".
        return DevicesUtils.getLocale(context).getDisplayLanguage(Locale.ENGLISH);
    }

    public int getLanguageCode(Context context) {
        Locale locale = DevicesUtils.getLocale(context);
        String language = locale.getLanguage();
        if ("zh".equals(language)) {
            String country = locale.getCountry();
            // Traditional means the Hant script or a TW, HK or MO country. So zh_TW gives 2, while
            // zh_CN or a bare zh gives 1.
            boolean traditional = "Hant".equals(locale.getScript()) || "TW".equals(country) || "HK".equals(country) || "MO".equals(country);
            return traditional ? 2 : 1;
        }
        // Any Spanish with a country other than ES counts as 7. So es_MX gives 7, while es_ES or a
        // bare es falls to 0.
        if ("es".equals(language) && !TextUtils.isEmpty(locale.getCountry()) && !"ES".equals(locale.getCountry())) {
            return 7;
        }
        return 0;
    }
}
