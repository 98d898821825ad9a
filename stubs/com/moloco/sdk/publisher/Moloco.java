// Stand-in for the Moloco ads SDK: only the members this project calls (other com.moloco.sdk classes are in src/main/java).
// initialize answers success after the delay and keeps the app context; the create* calls answer
// the new ad after the delay, or an AdCreateError when the SDK was not initialized.
package com.moloco.sdk.publisher;

import android.content.Context;

import com.moloco.sdk.publisher.init.MolocoInitParams;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import standin.AdNetworkStandIn;

public final class Moloco {
    private static Context appContext;

    private Moloco() {
    }

    public static void initialize(MolocoInitParams params, MolocoInitializationListener listener) {
        appContext = params.getContext().getApplicationContext();
        AdNetworkStandIn.later(() -> listener.onMolocoInitializationStatus(new MolocoInitStatus(Initialization.SUCCESS, "")));
    }

    public static void createBanner(String adUnitId, String watermarkString, Function2<Banner, MolocoAdError.AdCreateError, Unit> callback) {
        AdNetworkStandIn.later(() -> {
            if (appContext == null) {
                callback.invoke(null, MolocoAdError.AdCreateError.SDK_NOT_INITIALIZED);
            } else {
                callback.invoke(new Banner(appContext, adUnitId), null);
            }
        });
    }

    public static void createInterstitial(String adUnitId, String watermarkString, Function2<InterstitialAd, MolocoAdError.AdCreateError, Unit> callback) {
        AdNetworkStandIn.later(() -> {
            if (appContext == null) {
                callback.invoke(null, MolocoAdError.AdCreateError.SDK_NOT_INITIALIZED);
            } else {
                callback.invoke(new InterstitialAd(adUnitId), null);
            }
        });
    }

    public static void createRewardedInterstitial(String adUnitId, String watermarkString, Function2<RewardedInterstitialAd, MolocoAdError.AdCreateError, Unit> callback) {
        AdNetworkStandIn.later(() -> {
            if (appContext == null) {
                callback.invoke(null, MolocoAdError.AdCreateError.SDK_NOT_INITIALIZED);
            } else {
                callback.invoke(new RewardedInterstitialAd(adUnitId), null);
            }
        });
    }
}
