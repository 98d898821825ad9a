// Stand-in for the TradPlus ads SDK: only the members this project calls.
// loadAd answers onAdLoaded (or onAdFailed when TradPlus is set to no-fill) after the delay;
// showAd plays the ad once: impression (carrying the eCPM) and video start, video end (when videos
// complete), closed.
package com.tradplus.ads.open.interstitial;

import android.app.Activity;
import android.content.Context;

import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;

import standin.AdNetworkStandIn;

public class TPInterstitial {
    private final String adUnitId;
    private InterstitialAdListener listener;
    private TPAdInfo loaded;
    private boolean destroyed;

    public TPInterstitial(Context context, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        AdNetworkStandIn.answerLoad(AdNetworkStandIn.TRADPLUS, () -> {
            if (destroyed) {
                return;
            }
            loaded = new TPAdInfo(adUnitId);
            if (listener != null) {
                listener.onAdLoaded(loaded);
            }
        }, () -> {
            if (!destroyed && listener != null) {
                listener.onAdFailed(new TPAdError(AdNetworkStandIn.NO_FILL_CODE, AdNetworkStandIn.NO_FILL_MESSAGE));
            }
        });
    }

    public boolean isReady() {
        return loaded != null && !destroyed;
    }

    public void showAd(Activity activity, String sceneId) {
        TPAdInfo info = loaded;
        if (!isReady()) {
            return;
        }
        loaded = null;
        AdNetworkStandIn.showFullScreen(() -> {
            if (listener != null) {
                listener.onAdImpression(info);
                listener.onAdVideoStart(info);
            }
        }, () -> {
            if (listener != null) {
                listener.onAdVideoEnd(info);
            }
        }, () -> {
            if (listener != null) {
                listener.onAdClosed(info);
            }
        }, () -> {
            if (listener != null) {
                listener.onAdClicked(info);
            }
        });
    }

    public void onDestroy() {
        destroyed = true;
    }
}
