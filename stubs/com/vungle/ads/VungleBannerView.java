// Stand-in for the Vungle (Liftoff) ads SDK: only the members this project calls.
// load answers onAdLoaded (or onAdFailedToLoad when Vungle is set to no-fill) after the delay; once
// loaded and attached to a window the banner reports onAdStart and onAdImpression; finishAd ends it.
package com.vungle.ads;

import android.content.Context;
import android.widget.FrameLayout;

import standin.AdNetworkStandIn;

public class VungleBannerView extends FrameLayout implements BaseAd {
    private BannerAdListener listener;
    private String creativeId;
    private boolean started;
    private boolean finished;

    public VungleBannerView(Context context, String placementId, VungleAdSize adSize) {
        super(context);
    }

    public void setAdListener(BannerAdListener listener) {
        this.listener = listener;
    }

    @Override
    public String getCreativeId() {
        return creativeId;
    }

    public void load(String adMarkup) {
        AdNetworkStandIn.answerLoad(AdNetworkStandIn.VUNGLE, () -> {
            if (finished) {
                return;
            }
            creativeId = AdNetworkStandIn.newId("vungle-creative");
            if (listener != null) {
                listener.onAdLoaded(this);
            }
            AdNetworkStandIn.impressionWhenAttached(this, () -> {
                if (!finished && listener != null) {
                    started = true;
                    listener.onAdStart(this);
                    listener.onAdImpression(this);
                }
            }, () -> {
                if (!finished && listener != null) {
                    listener.onAdClicked(this);
                }
            });
        }, () -> {
            if (!finished && listener != null) {
                listener.onAdFailedToLoad(this, new VungleError(AdNetworkStandIn.NO_FILL_CODE, AdNetworkStandIn.NO_FILL_MESSAGE));
            }
        });
    }

    public void finishAd() {
        if (!finished && started && listener != null) {
            listener.onAdEnd(this);
        }
        finished = true;
    }
}
