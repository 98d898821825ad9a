// Stand-in for the Mintegral (MBridge) ads SDK: only the members this project calls.
// loadFromBid answers onLoadCampaignSuccess and onResourceLoadSuccess (or onResourceLoadFail when
// Mintegral is set to no-fill) after the delay; showFromBid plays the ad once: shown, video
// completed (when videos complete), closed.
package com.mbridge.msdk.newinterstitial.out;

import android.content.Context;

import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;

import standin.AdNetworkStandIn;

public class MBBidNewInterstitialHandler {
    private final MBridgeIds ids;
    private NewInterstitialListener listener;
    private String requestId;
    private boolean ready;

    public MBBidNewInterstitialHandler(Context context, String placementId, String unitId) {
        ids = new MBridgeIds(placementId, unitId);
    }

    public void setInterstitialVideoListener(NewInterstitialListener listener) {
        this.listener = listener;
    }

    /**
     * Unlike the real SDK, which loads the ad that the bid token names, this stub ignores
     * bidToken; each successful load gets a fresh request id.
     */
    public void loadFromBid(String bidToken) {
        AdNetworkStandIn.answerLoad(AdNetworkStandIn.MINTEGRAL, () -> {
            requestId = AdNetworkStandIn.newId("mintegral-request");
            ready = true;
            if (listener != null) {
                listener.onLoadCampaignSuccess(ids);
                listener.onResourceLoadSuccess(ids);
            }
        }, () -> {
            if (listener != null) {
                listener.onResourceLoadFail(ids, AdNetworkStandIn.NO_FILL_MESSAGE);
            }
        });
    }

    public boolean isBidReady() {
        return ready;
    }

    public String getRequestId() {
        return requestId;
    }

    public void showFromBid() {
        if (!ready) {
            if (listener != null) {
                listener.onShowFail(ids, "The ad is not ready.");
            }
            return;
        }
        ready = false;
        AdNetworkStandIn.showFullScreen(() -> {
            if (listener != null) {
                listener.onAdShow(ids);
            }
        }, () -> {
            if (listener != null) {
                listener.onVideoComplete(ids);
                listener.onEndcardShow(ids);
            }
        }, () -> {
            if (listener != null) {
                listener.onAdClose(ids, new RewardInfo(AdNetworkStandIn.videoCompletes()));
            }
        }, () -> {
            if (listener != null) {
                listener.onAdClicked(ids);
            }
        });
    }
}
