// Stand-in for the Unity Ads SDK: only the members this project calls.
// initialize answers success after the delay; load answers onUnityAdsAdLoaded (or
// onUnityAdsFailedToLoad when Unity is set to no-fill) after the delay; show plays a loaded
// placement once: start, then complete (COMPLETED when videos complete, else SKIPPED).
package com.unity3d.ads;

import android.app.Activity;
import android.content.Context;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import standin.AdNetworkStandIn;

public final class UnityAds {
    private static final Set<String> LOADED = ConcurrentHashMap.newKeySet();

    private UnityAds() {
    }

    public static void initialize(Context context, String gameId, IUnityAdsInitializationListener listener) {
        AdNetworkStandIn.later(listener::onInitializationComplete);
    }

    public static void load(String placementId, IUnityAdsLoadListener listener) {
        AdNetworkStandIn.answerLoad(AdNetworkStandIn.UNITY, () -> {
            LOADED.add(placementId);
            listener.onUnityAdsAdLoaded(placementId);
        }, () -> listener.onUnityAdsFailedToLoad(placementId, UnityAdsLoadError.NO_FILL, AdNetworkStandIn.NO_FILL_MESSAGE));
    }

    public static void show(Activity activity, String placementId, IUnityAdsShowListener listener) {
        if (!LOADED.remove(placementId)) {
            listener.onUnityAdsShowFailure(placementId, UnityAdsShowError.NOT_READY, "Placement " + placementId + " is not ready");
            return;
        }
        AdNetworkStandIn.showFullScreen(() -> listener.onUnityAdsShowStart(placementId), null,
                () -> listener.onUnityAdsShowComplete(placementId, AdNetworkStandIn.videoCompletes()
                        ? UnityAdsShowCompletionState.COMPLETED : UnityAdsShowCompletionState.SKIPPED),
                () -> listener.onUnityAdsShowClick(placementId));
    }

    public enum UnityAdsInitializationError {
        INTERNAL_ERROR
    }

    public enum UnityAdsLoadError {
        NO_FILL
    }

    public enum UnityAdsShowError {
        NOT_READY
    }

    public enum UnityAdsShowCompletionState {
        COMPLETED,
        SKIPPED
    }
}
