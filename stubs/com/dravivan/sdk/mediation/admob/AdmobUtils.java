// Stand-in for the helper of the Dravivan mediation adapters for Google Mobile Ads: only the members
// this project calls (RewardedAdLoader, ZmaticooNativeBannerAdapter).
package com.dravivan.sdk.mediation.admob;

import com.dravivan.sdk.ad.utils.error.Error;
import com.google.android.gms.ads.AdError;

final class AdmobUtils {
    private static final String DOMAIN = "com.dravivan.sdk";

    private AdmobUtils() {
    }

    static AdError createAdError(Error error) {
        return error == null ? new AdError(0, "", DOMAIN) : new AdError(error.getCode(), error.getMessage(), DOMAIN);
    }

    static AdError createAdError(String message) {
        return new AdError(0, message, DOMAIN);
    }
}
