// Stand-in for the AppLovin MAX SDK: only the members this project calls.
package com.applovin.mediation.ads;

import android.app.Activity;

public final class MaxInterstitialAd extends FullscreenAd {
    public MaxInterstitialAd(String adUnitId, Activity activity) {
        super(adUnitId);
    }

    public void showAd(Activity activity) {
        show();
    }
}
