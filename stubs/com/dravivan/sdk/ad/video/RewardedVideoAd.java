// Stand-in for the Dravivan ads SDK: only the members this project calls.
// Videos are kept per placement id. loadAd answers onRewardedVideoAdLoadSuccess (or ...LoadFailed
// when Dravivan is set to no-fill) after the delay; showAd plays a ready video once: showed and
// started, completed and rewarded (when videos complete), closed.
package com.dravivan.sdk.ad.video;

import com.dravivan.sdk.ad.utils.error.Error;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import standin.AdNetworkStandIn;

public final class RewardedVideoAd {
    private static final Map<String, RewardedVideoListener> LISTENERS = new ConcurrentHashMap<>();
    private static final Map<String, Map<String, Object>> LOCAL_EXTRAS = new ConcurrentHashMap<>();
    private static final Set<String> READY = ConcurrentHashMap.newKeySet();

    private RewardedVideoAd() {
    }

    public static void setAdListener(String placementId, RewardedVideoListener listener) {
        if (listener == null) {
            LISTENERS.remove(placementId);
        } else {
            LISTENERS.put(placementId, listener);
        }
    }

    public static void setLocalExtra(String placementId, Map<String, Object> localExtra) {
        LOCAL_EXTRAS.put(placementId, localExtra);
    }

    public static void loadAd(String placementId) {
        loadAd(placementId, null);
    }

    public static void loadAd(String placementId, String requestId) {
        AdNetworkStandIn.answerLoad(AdNetworkStandIn.DRAVIVAN, () -> {
            READY.add(placementId);
            RewardedVideoListener listener = LISTENERS.get(placementId);
            if (listener != null) {
                listener.onRewardedVideoAdLoadSuccess(placementId);
            }
        }, () -> {
            RewardedVideoListener listener = LISTENERS.get(placementId);
            if (listener != null) {
                listener.onRewardedVideoAdLoadFailed(placementId, new Error(AdNetworkStandIn.NO_FILL_CODE, AdNetworkStandIn.NO_FILL_MESSAGE));
            }
        });
    }

    public static boolean isReady(String placementId) {
        return placementId != null && READY.contains(placementId);
    }

    public static void showAd(String placementId) {
        if (!READY.remove(placementId)) {
            RewardedVideoListener listener = LISTENERS.get(placementId);
            if (listener != null) {
                listener.onRewardedVideoAdShowFailed(placementId, new Error(-1, "The video is not ready."));
            }
            return;
        }
        AdNetworkStandIn.showFullScreen(() -> {
            RewardedVideoListener listener = LISTENERS.get(placementId);
            if (listener != null) {
                listener.onRewardedVideoAdShowed(placementId);
                listener.onRewardedVideoAdStarted(placementId);
            }
        }, () -> {
            RewardedVideoListener listener = LISTENERS.get(placementId);
            if (listener != null) {
                listener.onRewardedVideoAdCompleted(placementId);
                listener.onRewardedVideoAdRewarded(placementId);
            }
        }, () -> {
            RewardedVideoListener listener = LISTENERS.get(placementId);
            if (listener != null) {
                listener.onRewardedVideoAdClosed(placementId);
            }
        }, () -> {
            RewardedVideoListener listener = LISTENERS.get(placementId);
            if (listener != null) {
                listener.onRewardedVideoAdClicked(placementId);
            }
        });
    }

    public static void destroy(String placementId) {
        if (placementId != null) {
            READY.remove(placementId);
            LISTENERS.remove(placementId);
            LOCAL_EXTRAS.remove(placementId);
        }
    }
}
