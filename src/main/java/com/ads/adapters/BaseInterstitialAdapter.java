/*
 * Base of the interstitial adapters: hands each event to the slot's AdListener2.
 */
package com.ads.adapters;

import android.content.Context;

import config.AdPlatConfig2;
import config.AdzConfig;
import listener.AdListener2;

/**
 * Routes each AdapterBase event hook of an interstitial adapter (load success or failure, bid
 * price, show, click, close) to the matching AdListener2 method, passing this adapter so the
 * listener knows which network reported. Nothing checks for null, so the listener given to the
 * constructor must be non-null before any event fires.
 */
public abstract class BaseInterstitialAdapter extends AdapterBase {
    public AdListener2 listener;

    public BaseInterstitialAdapter(Context ctx, AdPlatConfig2 adzConfig, AdzConfig adPlatConfig, AdListener2 listener) {
        super(ctx, adzConfig, adPlatConfig);
        this.listener = listener;
    }

    @Override
    protected void onAdLoaded() {
        listener.onReceiveAdSuccess(this);
    }

    @Override
    protected void onAdLoadFailed(String error) {
        // The network's error text goes to the listener unchanged.
        listener.onReceiveAdFailed(this, error);
    }

    @Override
    protected void onAdBidPrice() {
        listener.onBidPrice(this);
    }

    @Override
    protected void onAdShown() {
        listener.onShowAd(this);
    }

    @Override
    protected void onAdClicked() {
        listener.onClickAd(this);
    }

    @Override
    protected void onAdClosed() {
        listener.onCloseAd(this);
    }
}
