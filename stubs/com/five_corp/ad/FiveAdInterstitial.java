// Stand-in for the LINE FiveAd SDK: only the members this project calls.
// loadAdAsync answers onFiveAdLoad (or onFiveAdLoadError NO_AD when Five is set to no-fill) after
// the delay; showAd plays the ad once: open, impression, play, view-through (when videos complete),
// close; it reports onViewError INVALID_STATE when nothing is loaded.
package com.five_corp.ad;

import android.app.Activity;

import standin.AdNetworkStandIn;

public class FiveAdInterstitial implements FiveAdInterface {
    private FiveAdLoadListener loadListener;
    private FiveAdInterstitialEventListener eventListener;
    private boolean loaded;

    public FiveAdInterstitial(Activity activity, String slotId) {
    }

    public void setLoadListener(FiveAdLoadListener listener) {
        loadListener = listener;
    }

    public void setEventListener(FiveAdInterstitialEventListener listener) {
        eventListener = listener;
    }

    public void loadAdAsync() {
        AdNetworkStandIn.answerLoad(AdNetworkStandIn.FIVE, () -> {
            loaded = true;
            if (loadListener != null) {
                loadListener.onFiveAdLoad(this);
            }
        }, () -> {
            if (loadListener != null) {
                loadListener.onFiveAdLoadError(this, FiveAdErrorCode.NO_AD);
            }
        });
    }

    public void showAd() {
        if (!loaded) {
            if (eventListener != null) {
                eventListener.onViewError(this, FiveAdErrorCode.INVALID_STATE);
            }
            return;
        }
        loaded = false;
        AdNetworkStandIn.showFullScreen(() -> {
            if (eventListener != null) {
                eventListener.onFullScreenOpen(this);
                eventListener.onImpression(this);
                eventListener.onPlay(this);
            }
        }, () -> {
            if (eventListener != null) {
                eventListener.onViewThrough(this);
            }
        }, () -> {
            if (eventListener != null) {
                eventListener.onFullScreenClose(this);
            }
        }, () -> {
            if (eventListener != null) {
                eventListener.onClick(this);
            }
        });
    }
}
