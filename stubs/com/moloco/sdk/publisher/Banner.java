// Stand-in for the Moloco ads SDK: only the members this project calls (other com.moloco.sdk classes are in src/main/java).
// load answers onAdLoadSuccess (or onAdLoadFailed when Moloco is set to no-fill) after the delay;
// once loaded and attached to a window the banner reports onAdShowSuccess to its show listener.
package com.moloco.sdk.publisher;

import android.content.Context;
import android.widget.FrameLayout;

import standin.AdNetworkStandIn;

public final class Banner extends FrameLayout implements AdLoad {
    private final MolocoAd ad;
    private BannerAdShowListener adShowListener;
    private boolean destroyed;

    Banner(Context context, String adUnitId) {
        super(context);
        ad = new MolocoAd(adUnitId);
    }

    public void setAdShowListener(BannerAdShowListener listener) {
        adShowListener = listener;
    }

    @Override
    public void load(String bidResponse, Listener listener) {
        AdNetworkStandIn.answerLoad(AdNetworkStandIn.MOLOCO, () -> {
            if (destroyed) {
                return;
            }
            listener.onAdLoadSuccess(ad);
            AdNetworkStandIn.impressionWhenAttached(this, () -> {
                if (!destroyed && adShowListener != null) {
                    adShowListener.onAdShowSuccess(ad);
                }
            }, () -> {
                if (!destroyed && adShowListener != null) {
                    adShowListener.onAdClicked(ad);
                }
            });
        }, () -> {
            if (!destroyed) {
                listener.onAdLoadFailed(new MolocoAdError(MolocoAdError.ErrorType.AD_LOAD_FAILED, AdNetworkStandIn.NO_FILL_MESSAGE));
            }
        });
    }

    public void destroy() {
        destroyed = true;
    }
}
