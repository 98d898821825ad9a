// Stand-in for the AppLovin MAX SDK: only the members this project calls.
// Common part of the full-screen ads: loadAd answers onAdLoaded (after the creative id) or, when
// AppLovin is set to no-fill, onAdLoadFailed; showAd plays the ad once (displayed and revenue paid,
// then hidden) and reports onAdDisplayFailed when nothing is ready.
package com.applovin.mediation.ads;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdReviewListener;
import com.applovin.mediation.MaxError;

import standin.AdNetworkStandIn;

abstract class FullscreenAd {
    private final String adUnitId;
    private MaxAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private MaxAdReviewListener adReviewListener;
    private MaxAd loadedAd;
    private boolean destroyed;

    FullscreenAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
        revenueListener = listener;
    }

    public void setAdReviewListener(MaxAdReviewListener listener) {
        adReviewListener = listener;
    }

    public void loadAd() {
        AdNetworkStandIn.answerLoad(AdNetworkStandIn.APPLOVIN, () -> {
            if (destroyed) {
                return;
            }
            loadedAd = new MaxAd(adUnitId);
            if (adReviewListener != null) {
                // The creative id is freshly made here, not taken from a served ad.
                adReviewListener.onCreativeIdGenerated(AdNetworkStandIn.newId("max-creative"), loadedAd);
            }
            if (listener != null) {
                listener.onAdLoaded(loadedAd);
            }
        }, () -> {
            if (!destroyed && listener != null) {
                listener.onAdLoadFailed(adUnitId, new MaxError(AdNetworkStandIn.NO_FILL_CODE, AdNetworkStandIn.NO_FILL_MESSAGE));
            }
        });
    }

    public boolean isReady() {
        return loadedAd != null && !destroyed;
    }

    void show() {
        MaxAd ad = loadedAd;
        if (!isReady()) {
            if (listener != null) {
                listener.onAdDisplayFailed(new MaxAd(adUnitId), new MaxError(-2, "The ad is not ready."));
            }
            return;
        }
        loadedAd = null;
        AdNetworkStandIn.showFullScreen(() -> {
            if (listener != null) {
                listener.onAdDisplayed(ad);
            }
            if (revenueListener != null) {
                revenueListener.onAdRevenuePaid(ad);
            }
        }, null, () -> {
            if (listener != null) {
                listener.onAdHidden(ad);
            }
        }, () -> {
            if (listener != null) {
                listener.onAdClicked(ad);
            }
        });
    }

    public void destroy() {
        destroyed = true;
        loadedAd = null;
    }
}
