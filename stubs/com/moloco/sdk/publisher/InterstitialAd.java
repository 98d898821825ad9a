// Stand-in for the Moloco ads SDK: only the members this project calls (other com.moloco.sdk classes are in src/main/java).
package com.moloco.sdk.publisher;

public final class InterstitialAd extends FullscreenAd {
    InterstitialAd(String adUnitId) {
        super(adUnitId);
    }

    public void show(InterstitialAdShowListener listener) {
        play(listener, false);
    }
}
