// Stand-in for the Meta (Facebook) Audience Network SDK: only the members this project calls.
// loadAd answers onAdLoaded (or onError when Facebook is set to no-fill) after the delay; show plays
// the ad once: displayed and impression, then dismissed. A shown or destroyed ad is invalidated.
package com.facebook.ads;

import android.content.Context;

import standin.AdNetworkStandIn;

public class InterstitialAd implements Ad {
    private InterstitialAdListener listener;
    private boolean loaded;
    private boolean invalidated;

    /**
     * The context and placement id are ignored here; the real SDK requests ads for that placement.
     */
    public InterstitialAd(Context context, String placementId) {
    }

    public InterstitialLoadConfigBuilder buildLoadAdConfig() {
        return new InterstitialLoadConfigBuilder();
    }

    public void loadAd(InterstitialLoadAdConfig config) {
        listener = config.listener;
        AdNetworkStandIn.answerLoad(AdNetworkStandIn.FACEBOOK, () -> {
            if (invalidated) {
                return;
            }
            loaded = true;
            if (listener != null) {
                listener.onAdLoaded(this);
            }
        }, () -> {
            if (!invalidated && listener != null) {
                listener.onError(this, new AdError(AdNetworkStandIn.NO_FILL_CODE, AdNetworkStandIn.NO_FILL_MESSAGE));
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public boolean isAdInvalidated() {
        return invalidated;
    }

    /**
     * Returns nothing here; the real show returns whether the ad was shown.
     */
    public void show() {
        if (!loaded || invalidated) {
            return;
        }
        invalidated = true;
        AdNetworkStandIn.showFullScreen(() -> {
            if (listener != null) {
                listener.onInterstitialDisplayed(this);
                listener.onLoggingImpression(this);
            }
        }, null, () -> {
            if (listener != null) {
                listener.onInterstitialDismissed(this);
            }
        }, () -> {
            if (listener != null) {
                listener.onAdClicked(this);
            }
        });
    }

    public void destroy() {
        invalidated = true;
        listener = null;
    }

    public static final class InterstitialLoadAdConfig {
        private final InterstitialAdListener listener;
        private final String bid;

        private InterstitialLoadAdConfig(InterstitialAdListener listener, String bid) {
            this.listener = listener;
            this.bid = bid;
        }
    }

    public static final class InterstitialLoadConfigBuilder {
        private InterstitialAdListener listener;
        private String bid;

        private InterstitialLoadConfigBuilder() {
        }

        public InterstitialLoadConfigBuilder withAdListener(InterstitialAdListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * The bid is kept but never read here; the real SDK loads the ad from this bid payload.
         */
        public InterstitialLoadConfigBuilder withBid_2(String bid) {
            this.bid = bid;
            return this;
        }

        public InterstitialLoadAdConfig build_2() {
            return new InterstitialLoadAdConfig(listener, bid);
        }
    }
}
