/*
 * App build flags read from the app's ads constants.
 */
package app.common;

import app.user.AdsConfig;

public class AppConfig {

    /** Whether the app shows its own info page (licence, age notice) instead of the SDK's. */
    public static boolean getUseAppCommonInfoPage() {
        return AdsConfig.getAdsContantValueBool("UseAppCommonInfoPage", false);
    }
}
