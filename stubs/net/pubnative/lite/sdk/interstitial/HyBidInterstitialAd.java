// Stand-in for the HyBid (Verve / PubNative) ads SDK: only the members this project calls.
// load answers onInterstitialLoaded (or onInterstitialLoadFailed when HyBid is set to no-fill)
// after the delay; show plays the ad once: impression, then dismissed.
package net.pubnative.lite.sdk.interstitial;

import android.content.Context;

import standin.AdNetworkStandIn;

public class HyBidInterstitialAd {
    private final String zoneId;
    private final Listener listener;
    private String creativeId;
    private boolean ready;
    private boolean destroyed;

    public HyBidInterstitialAd(Context context, String zoneId, Listener listener) {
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
            listener.onInterstitialLoaded();
        }, () -> {
            if (!destroyed) {
                listener.onInterstitialLoadFailed(new Exception(AdNetworkStandIn.NO_FILL_MESSAGE + " for zone " + zoneId));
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
                listener.onInterstitialImpression();
            }
        }, null, () -> {
            if (!destroyed) {
                listener.onInterstitialDismissed();
            }
        }, () -> {
            if (!destroyed) {
                listener.onInterstitialClick();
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
        void onInterstitialLoaded();

        void onInterstitialLoadFailed(Throwable error);

        void onInterstitialImpression();

        void onInterstitialClick();

        void onInterstitialDismissed();
    }
}
