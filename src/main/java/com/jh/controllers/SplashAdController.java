/*
 * Drives a splash slot (the splash at start, or the hot splash on return to the front) on the
 * price waterfall of AdClusterController. show() shows the best loaded splash ad, or loads and
 * shows the first one that loads within SPLASH_WAIT; past that the listener hears the splash
 * failed, so the app goes on. The splash adapters show full screen or in the given container.
 */
package com.jh.controllers;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import ads.cluster.AdClusterController;
import app.listeners.SplashListener;
import com.ads.adapters.AdapterBase;
import config.AdzConfig;
import config.SplashPlatConfig;
import listener.SplashBidConfig;
import manager.AdManager;

public class SplashAdController extends AdClusterController implements SplashBidConfig {
    private static final int SPLASH_WAIT = 5000;
    private final ViewGroup container;
    private final SplashListener callbackListener;
    private boolean waiting;

    private final Runnable waitTimeOut = new Runnable() {
        @Override
        public void run() {
            if (waiting) {
                waiting = false;
                callbackListener.onReceiveAdFailed("no splash ad in " + SPLASH_WAIT + " ms");
            }
        }
    };

    public SplashAdController(ViewGroup container, SplashPlatConfig config, Context ctx, SplashListener callbackListener) {
        this.container = container;
        this.config = config;
        this.callbackListener = callbackListener;
        this.AdType = "splash";
        this.config.AdType = this.AdType;
        adapters = AdManager.getInstance().getAdapterClass().get(AdType);
        init(ctx);
        initBid(ctx);
    }

    @Override
    public AdapterBase newDAUAdsdapter(Class<?> adapterClass, AdzConfig adzConfig) {
        try {
            return (AdapterBase) adapterClass.getConstructor(ViewGroup.class, Context.class, SplashPlatConfig.class, AdzConfig.class, SplashBidConfig.class)
                    .newInstance(container, ctx, config, adzConfig, this);
        } catch (ReflectiveOperationException e) {
            Log.e("SplashAdController", "Unable to create adapter " + adapterClass, e);
            return null;
        }
    }

    public void show() {
        if (isLoaded()) {
            showBest();
            return;
        }
        waiting = true;
        if (!isRequestAds()) {
            load();
        }
        mHandler.postDelayed(waitTimeOut, SPLASH_WAIT);
    }

    private void showBest() {
        waiting = false;
        mHandler.removeCallbacks(waitTimeOut);
        show(new ShowCallback() {
            @Override
            public void onAdSuccessShow() {
            }

            @Override
            public void onAdFailedToShow(String msg) {
                callbackListener.onReceiveAdFailed(msg);
            }
        });
    }

    /** Takes the splash away: nothing more is shown from this controller's wait. */
    public void remove() {
        waiting = false;
        mHandler.removeCallbacks(waitTimeOut);
        if (container != null) {
            container.removeAllViews();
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
        if (waiting) {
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
    }

    @Override
    public void onClickAd(AdapterBase adapter) {
        callbackListener.onClickAd();
    }

    @Override
    public void onCloseAd(AdapterBase adapter) {
        if (container != null) {
            container.removeAllViews();
        }
        callbackListener.onCloseAd();
        onAdClosed(adapter);
    }
}
