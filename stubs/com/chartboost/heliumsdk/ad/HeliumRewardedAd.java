// Stand-in for the Chartboost Mediation (Helium) SDK: only the members this project calls.
// load answers onAdCached with the winning bid (price = the stand-in eCPM, USD per 1000) after the
// delay, or with an empty bid and an error when Chartboost is set to no-fill; show plays the video
// once: shown and impression, reward (when videos complete), closed.
package com.chartboost.heliumsdk.ad;

import android.content.Context;

import com.chartboost.heliumsdk.domain.ChartboostMediationAdException;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import standin.AdNetworkStandIn;

public class HeliumRewardedAd {
    private final String placementName;
    private final HeliumFullscreenAdListener listener;
    private boolean ready;
    private boolean destroyed;

    public HeliumRewardedAd(Context context, String placementName, HeliumFullscreenAdListener listener) {
        this.placementName = placementName;
        this.listener = listener;
    }

    public void load() {
        String loadId = AdNetworkStandIn.newId("helium-load");
        AdNetworkStandIn.answerLoad(AdNetworkStandIn.CHARTBOOST, () -> {
            if (destroyed) {
                return;
            }
            ready = true;
            Map<String, String> bid = new HashMap<>();
            bid.put("price", String.valueOf(AdNetworkStandIn.getEcpm()));
            bid.put("auction-id", AdNetworkStandIn.newId("helium-auction"));
            bid.put("partner_id", "chartboost");
            listener.onAdCached(placementName, loadId, bid, null);
        }, () -> {
            if (!destroyed) {
                listener.onAdCached(placementName, loadId, Collections.emptyMap(),
                        new ChartboostMediationAdException(AdNetworkStandIn.NO_FILL_MESSAGE));
            }
        });
    }

    public void show() {
        if (!ready || destroyed) {
            listener.onAdShown(placementName, new ChartboostMediationAdException("The ad is not ready."));
            return;
        }
        ready = false;
        AdNetworkStandIn.showFullScreen(() -> {
            if (!destroyed) {
                listener.onAdShown(placementName, null);
                listener.onAdImpressionRecorded(placementName);
            }
        }, () -> {
            if (!destroyed) {
                listener.onAdRewarded(placementName);
            }
        }, () -> {
            if (!destroyed) {
                listener.onAdClosed(placementName, null);
            }
        }, () -> {
            if (!destroyed) {
                listener.onAdClicked(placementName);
            }
        });
    }

    public void destroy() {
        destroyed = true;
    }
}
