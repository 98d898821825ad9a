/*
 * Base of the rewarded-video adapters: hands each event to the slot's VideoAdListener. The
 * reward goes on only when the network reports it (notifyVideoRewarded).
 */
package com.ads.adapters;

import android.content.Context;

import config.AdzConfig;
import config.VideoConfig;
import listener.VideoAdListener;
import maxreport.ReportManager;

public abstract class BaseRewardVideoAdapter extends AdapterBase {
    public VideoAdListener listener;

    public BaseRewardVideoAdapter(Context ctx, VideoConfig adzConfig, AdzConfig adPlatConfig, VideoAdListener listener) {
        super(ctx, adzConfig, adPlatConfig);
        this.listener = listener;
    }

    /** True for an adapter whose bid already holds a loaded ad. */
    public boolean isRequestAndLoad() {
        return isBidding() && isLoaded();
    }

    public void notifyVideoStarted() {
        notifyShowAd();
    }

    public void notifyVideoCompleted() {
        ReportManager.getInstance().reportVideoCompleted(adPlatConfig.adIdVals, creativeId, adzConfig.adzId);
        listener.onVideoCompleted(this);
    }

    public void notifyVideoRewarded(String label) {
        listener.onVideoRewarded(this, label);
    }

    public void notifyCloseVideoAd() {
        notifyCloseAd();
    }

    @Override
    protected void onAdLoaded() {
        listener.onVideoAdLoaded(this);
    }

    @Override
    protected void onAdLoadFailed(String error) {
        listener.onVideoAdFailedToLoad(this, error);
    }

    @Override
    protected void onAdBidPrice() {
        listener.onBidPrice(this);
    }

    @Override
    protected void onAdShown() {
        listener.onVideoStarted(this);
    }

    @Override
    protected void onAdClicked() {
        listener.onVideoAdClicked(this);
    }

    @Override
    protected void onAdClosed() {
        listener.onVideoAdClosed(this);
    }
}
