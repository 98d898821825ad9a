// Stand-in for the Vungle (Liftoff) ads SDK: only the members this project calls.
package com.vungle.ads;

import android.content.Context;

public class InterstitialAd extends FullscreenAd {
    private InterstitialAdListener adListener;

    public InterstitialAd(Context context, String placementId, AdConfig adConfig) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        adListener = listener;
    }

    @Override
    BaseAdListener listener() {
        return adListener;
    }
}
