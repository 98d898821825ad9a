/*
 * Drives one banner slot (the main banner, banner3 or the collapsible banner) on the price
 * waterfall of AdClusterController. Its adapters put their ad views into one container, the
 * controller's ad view, which AdsManager places in the activity. show() shows the best loaded
 * banner at once, or the first one to load while showing is wanted; each shown banner makes the
 * slot request the next one. close() and hideBanner() empty the container and end the shown ad.
 */
package com.jh.controllers;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import ads.cluster.AdClusterController;
import app.listeners.BannerListener;
import app.listeners.CollaspBannerListener;
import com.ads.adapters.AdapterBase;
import config.AdPlatConfig;
import config.AdzConfig;
import listener.AdBidConfig;
import manager.AdManager;

public class BannerAdController extends AdClusterController implements AdBidConfig {
    private final BannerListener callbackListener;
    private final FrameLayout adView;
    private boolean showing;
    private CollaspBannerListener collaspBannerListener;

    public BannerAdController(AdPlatConfig config, Context ctx, BannerListener callbackListener) {
        this.config = config;
        this.callbackListener = callbackListener;
        this.AdType = "banner";
        this.config.AdType = this.AdType;
        adapters = AdManager.getInstance().getAdapterClass().get(AdType);
        adView = new FrameLayout(ctx);
        init(ctx);
        initBid(ctx);
    }

    @Override
    public AdapterBase newDAUAdsdapter(Class<?> adapterClass, AdzConfig adzConfig) {
        try {
            return (AdapterBase) adapterClass.getConstructor(ViewGroup.class, Context.class, AdPlatConfig.class, AdzConfig.class, AdBidConfig.class)
                    .newInstance(adView, ctx, config, adzConfig, this);
        } catch (ReflectiveOperationException e) {
            Log.e("BannerAdController", "Unable to create adapter " + adapterClass, e);
            return null;
        }
    }

    public ViewGroup getAdView() {
        return adView;
    }

    public void show() {
        show(false);
    }

    public void show(boolean animPlay) {
        showing = true;
        showBest();
    }

    private void showBest() {
        final AdapterBase previous = mShowAdapter;
        show(new ShowCallback() {
            @Override
            public void onAdSuccessShow() {
                if (previous != null && previous != mShowAdapter) {
                    previous.finish();
                }
            }

            @Override
            public void onAdFailedToShow(String msg) {
                callbackListener.onReceiveAdFailed(msg);
                tellCollaspBanner();
            }
        });
    }

    /** Hides the banner: the container empties and the shown ad ends. */
    @Override
    public void close() {
        showing = false;
        adView.removeAllViews();
        AdapterBase shown = mShowAdapter;
        if (shown != null) {
            shown.finish();
            onAdClosed(shown);
        }
    }

    public void hideBanner() {
        close();
    }

    public void setCollaspBannerShowListener(CollaspBannerListener listener) {
        collaspBannerListener = listener;
    }

    private void tellCollaspBanner() {
        CollaspBannerListener listener = collaspBannerListener;
        collaspBannerListener = null;
        if (listener != null) {
            listener.onCollaspBannerResult();
        }
    }

    @Override
    public void onBidPrice(AdapterBase adapter) {
        onAdBidPrice(adapter);
    }

    @Override
    public void onReceiveAdSuccess(AdapterBase adapter) {
        onAdLoaded(adapter);
        callbackListener.onReceiveAdSuccess();
        if (showing && mShowAdapter == null) {
            showBest();
        }
    }

    @Override
    public void onReceiveAdFailed(AdapterBase adapter, String error) {
        onAdFailedToLoad(adapter, error);
    }

    @Override
    public void onShowAd(AdapterBase adapter) {
        callbackListener.onShowAd();
        tellCollaspBanner();
        requestAdapters();
    }

    @Override
    public void onClickAd(AdapterBase adapter) {
        callbackListener.onClickAd();
    }

    @Override
    public void onCloseAd(AdapterBase adapter) {
        callbackListener.onCloseAd();
        onAdClosed(adapter);
    }
}
