// Stand-in for the Dravivan ads SDK: only the members this project calls.
// loadAd answers onBannerAdReady with this view (or onBannerAdFailed when Dravivan is set to no-fill)
// after the delay; once ready and attached to a window the banner reports onBannerAdShow.
package com.dravivan.sdk.ad.banner;

import android.content.Context;
import android.widget.FrameLayout;

import com.dravivan.sdk.ad.utils.error.Error;

import standin.AdNetworkStandIn;

public class BannerAd extends FrameLayout {
    private final String placementId;
    private BannerAdListener listener;
    private boolean destroyed;

    public BannerAd(Context context, BannerAdOptions options) {
        super(context);
        placementId = options.placementId;
    }

    public void setAdListener(BannerAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        loadAd(null);
    }

    public void loadAd(String requestId) {
        AdNetworkStandIn.answerLoad(AdNetworkStandIn.DRAVIVAN, () -> {
            if (destroyed) {
                return;
            }
            if (listener != null) {
                listener.onBannerAdReady(placementId, this);
            }
            AdNetworkStandIn.impressionWhenAttached(this, () -> {
                if (!destroyed && listener != null) {
                    listener.onBannerAdShow(placementId);
                }
            }, () -> {
                if (!destroyed && listener != null) {
                    listener.onBannerAdClicked(placementId);
                }
            });
        }, () -> {
            if (!destroyed && listener != null) {
                listener.onBannerAdFailed(placementId, new Error(AdNetworkStandIn.NO_FILL_CODE, AdNetworkStandIn.NO_FILL_MESSAGE));
            }
        });
    }

    public void destroy() {
        destroyed = true;
    }
}
