/*
 * Base of the adapters whose ad is a view (banner, native banner, and through SplashAdapterBase
 * the splash): the ad view goes into rootView, the container the slot controller gives, and each
 * event goes to the controller's AdBidConfig.
 */
package com.ads.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import config.AdzConfig;
import config.AdzConfig2;
import listener.AdBidConfig;

public abstract class AdapterBase2 extends AdapterBase {
    public ViewGroup rootView;
    public AdBidConfig listener;

    public AdapterBase2(ViewGroup rootView, Context ctx, AdzConfig2 adzConfig, AdzConfig adPlatConfig, AdBidConfig listener) {
        super(ctx, adzConfig, adPlatConfig);
        this.rootView = rootView;
        this.listener = listener;
    }

    /** Shows the ad view alone in the container. */
    public void addAdView(View view) {
        addAdView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void addAdView(View view, ViewGroup.LayoutParams params) {
        if (rootView == null || view == null) {
            return;
        }
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        rootView.removeAllViews();
        rootView.addView(view, params);
    }

    @Override
    protected void onAdLoaded() {
        listener.onReceiveAdSuccess(this);
    }

    @Override
    protected void onAdLoadFailed(String error) {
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
