// Stand-in for the Mintegral (MBridge) ads SDK: only the members this project calls.
// load answers onLoadSuccessed (or onLoadFailed when Mintegral is set to no-fill) after the delay;
// once loaded and attached to a window the banner logs its impression.
package com.mbridge.msdk.out;

import android.content.Context;
import android.widget.FrameLayout;

import standin.AdNetworkStandIn;

public class MBBannerView extends FrameLayout {
    private MBridgeIds ids = new MBridgeIds("", "");
    private BannerAdListener listener;
    private String requestId;
    private boolean allowShowCloseButton;
    private int refreshTimeSeconds;
    private boolean released;

    public MBBannerView(Context context) {
        super(context);
    }

    public void init(BannerSize size, String placementId, String unitId) {
        ids = new MBridgeIds(placementId, unitId);
    }

    /**
     * The flag is only stored; no close button is drawn, so onCloseBanner is never called here.
     */
    public void setAllowShowCloseBtn(boolean allow) {
        allowShowCloseButton = allow;
    }

    /**
     * The seconds are only stored; this stub never reloads the banner, whereas the real view
     * refreshes on that interval.
     */
    public void setRefreshTime(int seconds) {
        refreshTimeSeconds = seconds;
    }

    public void setBannerAdListener(BannerAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        AdNetworkStandIn.answerLoad(AdNetworkStandIn.MINTEGRAL, () -> {
            if (released) {
                return;
            }
            requestId = AdNetworkStandIn.newId("mintegral-request");
            if (listener != null) {
                listener.onLoadSuccessed(ids);
            }
            AdNetworkStandIn.impressionWhenAttached(this, () -> {
                if (!released && listener != null) {
                    listener.onLogImpression(ids);
                }
            }, () -> {
                if (!released && listener != null) {
                    listener.onClick(ids);
                }
            });
        }, () -> {
            if (!released && listener != null) {
                listener.onLoadFailed(ids, AdNetworkStandIn.NO_FILL_MESSAGE);
            }
        });
    }

    public String getRequestId() {
        return requestId;
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void release() {
        released = true;
    }
}
