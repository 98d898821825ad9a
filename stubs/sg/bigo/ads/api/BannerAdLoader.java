// Stand-in for the Bigo Ads SDK: only the members this project calls.
// loadAd answers onAdLoaded (or onError when Bigo is set to no-fill) after the delay.
package sg.bigo.ads.api;

import standin.AdNetworkStandIn;

public final class BannerAdLoader {
    private final AdLoadListener<BannerAd> listener;

    private BannerAdLoader(AdLoadListener<BannerAd> listener) {
        this.listener = listener;
    }

    public void loadAd(BannerAdRequest request) {
        AdNetworkStandIn.answerLoad(AdNetworkStandIn.BIGO, () -> {
            if (listener != null) {
                listener.onAdLoaded(new BannerAd(request.slotId));
            }
        }, () -> {
            if (listener != null) {
                listener.onError(new AdError(AdNetworkStandIn.NO_FILL_CODE, AdNetworkStandIn.NO_FILL_MESSAGE));
            }
        });
    }

    public static final class Builder {
        private AdLoadListener<BannerAd> listener;

        public Builder withAdLoadListener(AdLoadListener<BannerAd> listener) {
            this.listener = listener;
            return this;
        }

        public BannerAdLoader build() {
            return new BannerAdLoader(listener);
        }
    }
}
