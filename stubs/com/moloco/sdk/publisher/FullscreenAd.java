// Stand-in for the Moloco ads SDK: only the members this project calls (other com.moloco.sdk classes are in src/main/java).
// Common part of the full-screen ads: load answers onAdLoadSuccess (or onAdLoadFailed when Moloco
// is set to no-fill) after the delay; show plays the ad once: shown, completed and rewarded (for
// rewarded ads, when videos complete), hidden; show fails when nothing is loaded.
package com.moloco.sdk.publisher;

import standin.AdNetworkStandIn;

abstract class FullscreenAd implements AdLoad {
    private final MolocoAd ad;
    private boolean loaded;
    private boolean destroyed;

    FullscreenAd(String adUnitId) {
        ad = new MolocoAd(adUnitId);
    }

    @Override
    public void load(String bidResponse, Listener listener) {
        AdNetworkStandIn.answerLoad(AdNetworkStandIn.MOLOCO, () -> {
            if (destroyed) {
                return;
            }
            loaded = true;
            listener.onAdLoadSuccess(ad);
        }, () -> {
            if (!destroyed) {
                listener.onAdLoadFailed(new MolocoAdError(MolocoAdError.ErrorType.AD_LOAD_FAILED, AdNetworkStandIn.NO_FILL_MESSAGE));
            }
        });
    }

    void play(AdShowListener listener, boolean rewarded) {
        if (!loaded || destroyed) {
            listener.onAdShowFailed(new MolocoAdError(MolocoAdError.ErrorType.AD_SHOW_ERROR, "The ad is not loaded."));
            return;
        }
        loaded = false;
        RewardedInterstitialAdShowListener rewardedListener = rewarded ? (RewardedInterstitialAdShowListener) listener : null;
        AdNetworkStandIn.showFullScreen(() -> {
            listener.onAdShowSuccess(ad);
            if (rewardedListener != null) {
                rewardedListener.onRewardedVideoStarted(ad);
            }
        }, rewardedListener == null ? null : () -> {
            rewardedListener.onRewardedVideoCompleted(ad);
            rewardedListener.onUserRewarded(ad);
        }, () -> listener.onAdHidden(ad), () -> listener.onAdClicked(ad));
    }

    public void destroy() {
        destroyed = true;
    }
}
