// Stand-in for the Dravivan ads SDK: only the members this project calls.
// Ads are kept per placement id. loadAd answers onAdLoadSuccess (or onAdLoadFailed when Dravivan is
// set to no-fill) after the delay; showAd plays a ready ad once: displayed, then closed.
package com.dravivan.sdk.ad.interstitial;

import com.dravivan.sdk.ad.utils.error.Error;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import standin.AdNetworkStandIn;

public final class InterstitialAd {
    private static final Map<String, InterstitialAdListener> LISTENERS = new ConcurrentHashMap<>();
    private static final Set<String> READY = ConcurrentHashMap.newKeySet();

    private InterstitialAd() {
    }

    public static void setAdListener(String placementId, InterstitialAdListener listener) {
        LISTENERS.put(placementId, listener);
    }

    public static void loadAd(String placementId) {
        AdNetworkStandIn.answerLoad(AdNetworkStandIn.DRAVIVAN, () -> {
            READY.add(placementId);
            InterstitialAdListener listener = LISTENERS.get(placementId);
            if (listener != null) {
                listener.onAdLoadSuccess(placementId);
            }
        }, () -> {
            InterstitialAdListener listener = LISTENERS.get(placementId);
            if (listener != null) {
                listener.onAdLoadFailed(placementId, new Error(AdNetworkStandIn.NO_FILL_CODE, AdNetworkStandIn.NO_FILL_MESSAGE));
            }
        });
    }

    public static boolean isReady(String placementId) {
        return placementId != null && READY.contains(placementId);
    }

    public static void showAd(String placementId) {
        if (!READY.remove(placementId)) {
            InterstitialAdListener listener = LISTENERS.get(placementId);
            if (listener != null) {
                listener.onAdDisplayFailed(placementId, new Error(-1, "The ad is not ready."));
            }
            return;
        }
        AdNetworkStandIn.showFullScreen(() -> {
            InterstitialAdListener listener = LISTENERS.get(placementId);
            if (listener != null) {
                listener.onAdDisplayed(placementId);
            }
        }, null, () -> {
            InterstitialAdListener listener = LISTENERS.get(placementId);
            if (listener != null) {
                listener.onAdClosed(placementId);
            }
        }, () -> {
            InterstitialAdListener listener = LISTENERS.get(placementId);
            if (listener != null) {
                listener.onAdClicked(placementId);
            }
        });
    }

    public static void destroy(String placementId) {
        if (placementId != null) {
            READY.remove(placementId);
            LISTENERS.remove(placementId);
        }
    }
}
