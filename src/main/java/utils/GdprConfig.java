/*
 * The user's consent answer as the consent form stored it (the IAB TCF purpose consents), for the
 * networks' logs.
 */
package utils;

import android.preference.PreferenceManager;

import com.common.common.UserApp;

public class GdprConfig {
    private static final GdprConfig INSTANCE = new GdprConfig();

    public static GdprConfig getInstance() {
        return INSTANCE;
    }

    public String getGDPRCustom() {
        return PreferenceManager.getDefaultSharedPreferences(UserApp.curApp()).getString("IABTCF_PurposeConsents", "");
    }
}
