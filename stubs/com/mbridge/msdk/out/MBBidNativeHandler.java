// Stand-in for the Mintegral (MBridge) ads SDK: only the members this project calls.
// bidLoad answers onAdLoaded with one campaign (or onAdLoadError when Mintegral is set to no-fill)
// after the delay; a view registered with registerView logs the impression once it is attached.
package com.mbridge.msdk.out;

import android.content.Context;
import android.view.View;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import standin.AdNetworkStandIn;

public class MBBidNativeHandler {
    private final String unitId;
    private NativeListener.NativeAdListener listener;
    private String creativeId;
    private boolean released;

    /**
     * This stub reads only unit_id and leaves the placement id and the context unused.
     */
    public MBBidNativeHandler(Map<String, Object> properties, Context context) {
        Object unit = properties.get("unit_id");
        unitId = unit == null ? "" : unit.toString();
    }

    public static Map<String, Object> getNativeProperties(String placementId, String unitId) {
        Map<String, Object> properties = new HashMap<>();
        properties.put("placement_id", placementId);
        properties.put("unit_id", unitId);
        return properties;
    }

    public void setAdListener(NativeListener.NativeAdListener listener) {
        this.listener = listener;
    }

    /**
     * Unlike the real SDK, which loads the campaign that the bid token names, this stub ignores
     * bidToken; it returns one campaign built from the unit id alone.
     */
    public void bidLoad(String bidToken) {
        AdNetworkStandIn.answerLoad(AdNetworkStandIn.MINTEGRAL, () -> {
            if (released) {
                return;
            }
            creativeId = unitId + "_" + AdNetworkStandIn.newId("mintegral-creative");
            if (listener != null) {
                listener.onAdLoaded(Collections.singletonList(new Campaign(unitId)), 0);
            }
        }, () -> {
            if (!released && listener != null) {
                listener.onAdLoadError(AdNetworkStandIn.NO_FILL_MESSAGE);
            }
        });
    }

    public String getCreativeIdWithUnitId() {
        return creativeId;
    }

    public void registerView(View view, Campaign campaign) {
        AdNetworkStandIn.impressionWhenAttached(view, () -> {
            if (!released && listener != null) {
                listener.onLoggingImpression(0);
            }
        }, () -> {
            if (!released && listener != null) {
                listener.onAdClick(campaign);
            }
        });
    }

    public void bidRelease() {
        released = true;
    }
}
