// Stand-in for the HyBid (Verve / PubNative) ads SDK: only the members this project calls.
// load answers onAdLoaded (or onAdLoadFailed when HyBid is set to no-fill) after the delay; once
// loaded, shown (show(), or at once with auto-show) and attached to a window it reports onAdImpression.
package net.pubnative.lite.sdk.views;

import android.content.Context;
import android.widget.FrameLayout;

import standin.AdNetworkStandIn;

public class HyBidAdView extends FrameLayout {
    private Listener listener;
    private String creativeId;
    private boolean autoShowOnLoad = true;
    private boolean loaded;
    private boolean destroyed;

    public HyBidAdView(Context context) {
        super(context);
    }

    public void setAutoShowOnLoad(boolean autoShow) {
        autoShowOnLoad = autoShow;
    }

    public void load(String zoneId, Listener listener) {
        this.listener = listener;
        AdNetworkStandIn.answerLoad(AdNetworkStandIn.HYBID, () -> {
            if (destroyed) {
                return;
            }
            creativeId = AdNetworkStandIn.newId("hybid-creative");
            loaded = true;
            if (this.listener != null) {
                this.listener.onAdLoaded();
            }
            if (autoShowOnLoad) {
                show();
            }
        }, () -> {
            if (!destroyed && this.listener != null) {
                this.listener.onAdLoadFailed(new Exception(AdNetworkStandIn.NO_FILL_MESSAGE + " for zone " + zoneId));
            }
        });
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        AdNetworkStandIn.impressionWhenAttached(this, () -> {
            if (!destroyed && listener != null) {
                listener.onAdImpression();
            }
        }, () -> {
            if (!destroyed && listener != null) {
                listener.onAdClick();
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
        void onAdLoaded();

        void onAdLoadFailed(Throwable error);

        void onAdImpression();

        void onAdClick();
    }
}
