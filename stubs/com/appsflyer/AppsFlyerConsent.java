// Stand-in for the AppsFlyer SDK: only the members this project calls.
package com.appsflyer;

public class AppsFlyerConsent {
    private final boolean gdprUser;
    private final boolean dataUsageAllowed;
    private final boolean adsPersonalizationAllowed;

    private AppsFlyerConsent(boolean gdprUser, boolean dataUsageAllowed, boolean adsPersonalizationAllowed) {
        this.gdprUser = gdprUser;
        this.dataUsageAllowed = dataUsageAllowed;
        this.adsPersonalizationAllowed = adsPersonalizationAllowed;
    }

    public static AppsFlyerConsent forGDPRUser(boolean hasConsentForDataUsage, boolean hasConsentForAdsPersonalization) {
        return new AppsFlyerConsent(true, hasConsentForDataUsage, hasConsentForAdsPersonalization);
    }

    public static AppsFlyerConsent forNonGDPRUser() {
        return new AppsFlyerConsent(false, true, true);
    }

    @Override
    public String toString() {
        return "AppsFlyerConsent{gdprUser=" + gdprUser + ", dataUsage=" + dataUsageAllowed
                + ", adsPersonalization=" + adsPersonalizationAllowed + "}";
    }
}
