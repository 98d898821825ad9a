// Stand-in for the TradPlus ads SDK: only the members this project calls.
// loadAd answers onAdLoaded (or onAdLoadFailed when TradPlus is set to no-fill) after the delay;
// once loaded and attached to a window the banner reports onAdImpression, which carries the eCPM.
// The stand-in never refreshes by itself.
package com.tradplus.ads.open.banner;

import android.content.Context;
import android.widget.FrameLayout;

import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;

import standin.AdNetworkStandIn;

public class TPBanner extends FrameLayout {
    private BannerAdListener listener;
    private boolean destroyed;

    public TPBanner(Context context) {
        super(context);
    }

    public void setAdListener(BannerAdListener listener) {
        this.listener = listener;
    }

    public boolean isOpenAutoRefresh() {
        return false;
    }

    public void loadAd(String adUnitId) {
        AdNetworkStandIn.answerLoad(AdNetworkStandIn.TRADPLUS, () -> {
            if (destroyed) {
                return;
            }
            TPAdInfo info = new TPAdInfo(adUnitId);
            if (listener != null) {
                listener.onAdLoaded(info);
            }
            AdNetworkStandIn.impressionWhenAttached(this, () -> {
                if (!destroyed && listener != null) {
                    listener.onAdImpression(info);
                }
            }, () -> {
                if (!destroyed && listener != null) {
                    listener.onAdClicked(info);
                }
            });
        }, () -> {
            if (!destroyed && listener != null) {
                listener.onAdLoadFailed(new TPAdError(AdNetworkStandIn.NO_FILL_CODE, AdNetworkStandIn.NO_FILL_MESSAGE));
            }
        });
    }

    public void onDestroy() {
        destroyed = true;
    }
}
