// Stand-in for the Google Mobile Ads SDK: only the members this project calls.
package com.google.android.gms.ads.mediation;

import com.google.android.gms.ads.AdError;

public interface MediationRewardedAdCallback {
    void onAdOpened();

    void reportAdImpression();

    void reportAdClicked();

    void onVideoStart();

    void onVideoComplete();

    void onUserEarnedReward();

    void onAdFailedToShow(AdError adError);

    void onAdClosed();
}
