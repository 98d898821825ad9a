// Stand-in for the Mintegral (MBridge) ads SDK: only the members this project calls.
// load answers onLoadSuccess and onVideoLoadSuccess (or onVideoLoadFail when Mintegral is set to
// no-fill) after the delay; show plays the video once: shown, completed (when videos complete),
// closed with its reward info.
package com.mbridge.msdk.out;

import android.content.Context;

import standin.AdNetworkStandIn;

public class MBRewardVideoHandler {
    private final MBridgeIds ids;
    private RewardVideoListener listener;
    private String requestId;
    private boolean ready;

    public MBRewardVideoHandler(Context context, String placementId, String unitId) {
        ids = new MBridgeIds(placementId, unitId);
    }

    public void setRewardVideoListener(RewardVideoListener listener) {
        this.listener = listener;
    }

    public void load() {
        AdNetworkStandIn.answerLoad(AdNetworkStandIn.MINTEGRAL, () -> {
            requestId = AdNetworkStandIn.newId("mintegral-request");
            ready = true;
            if (listener != null) {
                listener.onLoadSuccess(ids);
                listener.onVideoLoadSuccess(ids);
            }
        }, () -> {
            if (listener != null) {
                listener.onVideoLoadFail(ids, AdNetworkStandIn.NO_FILL_MESSAGE);
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getCreativeIdWithUnitId() {
        return requestId == null ? null : ids.getUnitId() + "_" + requestId;
    }

    public void show() {
        if (!ready) {
            if (listener != null) {
                listener.onShowFail(ids, "The video is not ready.");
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
                listener.onVideoAdClicked(ids);
            }
        });
    }
}
