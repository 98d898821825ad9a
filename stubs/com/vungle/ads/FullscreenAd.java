// Stand-in for the Vungle (Liftoff) ads SDK: only the members this project calls.
// Common part of the full-screen ads: load answers onAdLoaded (or onAdFailedToLoad when Vungle is
// set to no-fill) after the delay; play shows the ad once: start and impression, reward (rewarded
// ads, when videos complete), end; play fails when nothing is loaded.
package com.vungle.ads;

import android.content.Context;

import standin.AdNetworkStandIn;

abstract class FullscreenAd implements BaseAd {
    private String creativeId;
    private boolean loaded;

    abstract BaseAdListener listener();

    /** Called when a rewarded video completes; nothing for other ads. */
    void onCompleted() {
    }

    @Override
    public String getCreativeId() {
        return creativeId;
    }

    public void load(String adMarkup) {
        AdNetworkStandIn.answerLoad(AdNetworkStandIn.VUNGLE, () -> {
            creativeId = AdNetworkStandIn.newId("vungle-creative");
            loaded = true;
            if (listener() != null) {
                listener().onAdLoaded(this);
            }
        }, () -> {
            if (listener() != null) {
                listener().onAdFailedToLoad(this, new VungleError(AdNetworkStandIn.NO_FILL_CODE, AdNetworkStandIn.NO_FILL_MESSAGE));
            }
        });
    }

    public boolean canPlayAd() {
        return loaded;
    }

    public void play(Context context) {
        if (!loaded) {
            if (listener() != null) {
                listener().onAdFailedToPlay(this, new VungleError(-1, "The ad is not loaded."));
            }
            return;
        }
        loaded = false;
        AdNetworkStandIn.showFullScreen(() -> {
            if (listener() != null) {
                listener().onAdStart(this);
                listener().onAdImpression(this);
            }
        }, this::onCompleted, () -> {
            if (listener() != null) {
                listener().onAdEnd(this);
            }
        }, () -> {
            if (listener() != null) {
                listener().onAdClicked(this);
            }
        });
    }
}
