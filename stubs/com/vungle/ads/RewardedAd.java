// Stand-in for the Vungle (Liftoff) ads SDK: only the members this project calls.
package com.vungle.ads;

import android.content.Context;

public class RewardedAd extends FullscreenAd {
    private RewardedAdListener adListener;

    public RewardedAd(Context context, String placementId, AdConfig adConfig) {
    }

    public void setAdListener(RewardedAdListener listener) {
        adListener = listener;
    }

    @Override
    BaseAdListener listener() {
        return adListener;
    }

    @Override
    void onCompleted() {
        if (adListener != null) {
            adListener.onAdRewarded(this);
        }
    }
}
