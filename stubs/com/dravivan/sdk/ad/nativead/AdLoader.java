// Stand-in for the Dravivan ads SDK: only the members this project calls.
// loadAd answers the options' listener with onAdLoadSuccess and a NativeAd (or onAdLoadFailed when
// Dravivan is set to no-fill) after the delay.
package com.dravivan.sdk.ad.nativead;

import android.content.Context;

import com.dravivan.sdk.ad.utils.error.Error;
import com.dravivan.sdk.ad.video.VideoOptions;

import standin.AdNetworkStandIn;

public final class AdLoader {
    private final String placementId;
    private final NativeAdListener listener;

    private AdLoader(String placementId, NativeAdListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void loadAd() {
        AdNetworkStandIn.answerLoad(AdNetworkStandIn.DRAVIVAN, () -> {
            if (listener != null) {
                listener.onAdLoadSuccess(placementId, new NativeAd(placementId, listener));
            }
        }, () -> {
            if (listener != null) {
                listener.onAdLoadFailed(placementId, new Error(AdNetworkStandIn.NO_FILL_CODE, AdNetworkStandIn.NO_FILL_MESSAGE));
            }
        });
    }

    public static final class Builder {
        private final String placementId;
        private NativeAdListener listener;

        public Builder(Context context, String placementId) {
            this.placementId = placementId;
        }

        public Builder setNativeAdOptions(NativeAdOptions options) {
            listener = options.loadListener;
            return this;
        }

        public Builder setVideoOptions(VideoOptions options) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader(placementId, listener);
        }
    }
}
