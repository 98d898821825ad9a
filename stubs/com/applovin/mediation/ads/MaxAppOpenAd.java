// Stand-in for the AppLovin MAX SDK: only the members this project calls.
package com.applovin.mediation.ads;

import android.content.Context;

public final class MaxAppOpenAd extends FullscreenAd {
    public MaxAppOpenAd(String adUnitId, Context context) {
        super(adUnitId);
    }

    public void showAd() {
        show();
    }
}
