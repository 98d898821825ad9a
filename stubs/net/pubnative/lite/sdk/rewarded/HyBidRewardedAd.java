// Stand-in for the HyBid (Verve / PubNative) ads SDK: only the members this project calls.
// load answers onRewardedLoaded (or onRewardedLoadFailed when HyBid is set to no-fill) after the
// delay; show plays the video once: opened, reward (when videos complete), closed.
package net.pubnative.lite.sdk.rewarded;

import android.content.Context;

import standin.AdNetworkStandIn;

public class HyBidRewardedAd {
    private final String zoneId;
    private final Listener listener;
    private String creativeId;
    private boolean ready;
    private boolean destroyed;

    public HyBidRewardedAd(Context context, String zoneId, Listener listener) {
        this.zoneId = zoneId;
        this.listener = listener;
    }

    public void load() {
        AdNetworkStandIn.answerLoad(AdNetworkStandIn.HYBID, () -> {
            if (destroyed) {
                return;
            }
            creativeId = AdNetworkStandIn.newId("hybid-creative");
            ready = true;
            listener.onRewardedLoaded();
        }, () -> {
            if (!destroyed) {
                listener.onRewardedLoadFailed(new Exception(AdNetworkStandIn.NO_FILL_MESSAGE + " for zone " + zoneId));
            }
        });
    }

    public boolean isReady() {
        return ready && !destroyed;
    }

    public void show() {
        if (!isReady()) {
            return;
        }
        ready = false;
        AdNetworkStandIn.showFullScreen(() -> {
            if (!destroyed) {
                listener.onRewardedOpened();
            }
        }, () -> {
            if (!destroyed) {
                listener.onReward();
            }
        }, () -> {
            if (!destroyed) {
                listener.onRewardedClosed();
            }
        }, () -> {
            if (!destroyed) {
                listener.onRewardedClick();
            }
        });
    }

    public String getCreativeId() {
        return creativeId;
    }

    /** The bid at the stand-in eCPM, in thousandths of a USD per 1000 impressions. */
    public Integer getBidPoints() {
        return (int) Math.round(AdNetworkStandIn.getEcpm() * 1000);
    }

    public void destroy() {
        destroyed = true;
    }

    public interface Listener {
        void onRewardedLoaded();

        void onRewardedLoadFailed(Throwable error);

        void onRewardedOpened();

        void onRewardedClick();

        void onReward();

        void onRewardedClosed();
    }
}
