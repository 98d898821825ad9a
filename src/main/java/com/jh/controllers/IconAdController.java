/*
 * Drives the icon slot (an audio ad with its icon) on the price waterfall of AdClusterController:
 * show() plays the best loaded one.
 */
package com.jh.controllers;

import android.content.Context;
import android.util.Log;

import ads.cluster.AdClusterController;
import app.listeners.IconListener;
import com.ads.adapters.AdapterBase;
import config.AdConfigBase;
import config.AdzConfig;
import core.AdStrategyConfig;
import manager.AdManager;

public class IconAdController extends AdClusterController implements AdStrategyConfig {
    private final IconListener callbackListener;

    /**
     * config, AdType and adapters are filled in before init and initBid run; the config object is
     * marked "icon" too.
     */
    public IconAdController(AdConfigBase config, Context ctx, IconListener callbackListener) {
        this.config = config;
        this.callbackListener = callbackListener;
        this.AdType = "icon";
        this.config.AdType = this.AdType;
        adapters = AdManager.getInstance().getAdapterClass().get(AdType);
        init(ctx);
        initBid(ctx);
    }

    /**
     * Builds an adapter by reflection: the class needs a public constructor taking exactly
     * Context, AdConfigBase, AdzConfig and AdStrategyConfig, and this controller goes in as the
     * last.
     */
    @Override
    public AdapterBase newDAUAdsdapter(Class<?> adapterClass, AdzConfig adzConfig) {
        try {
            return (AdapterBase) adapterClass.getConstructor(Context.class, AdConfigBase.class, AdzConfig.class, AdStrategyConfig.class)
                    .newInstance(ctx, config, adzConfig, this);
        } catch (ReflectiveOperationException e) {
            // A missing constructor, or one that throws, gives null rather than an exception, so
            // that class yields no adapter.
            Log.e("IconAdController", "Unable to create adapter " + adapterClass, e);
            return null;
        }
    }

    public void show() {
        // A show failure reaches the listener as onReceiveAdFailed; a success needs no further
        // step here.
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

    public void reportIconClick() {
        // Clicks on the icon are reported through the inherited reportPlatformClick.
        reportPlatformClick();
    }

    @Override
    public void onBidPrice(AdapterBase adapter) {
        onAdBidPrice(adapter);
    }

    @Override
    public void onReceiveAdSuccess(AdapterBase adapter) {
        // onAdLoaded is given the adapter before the listener hears of the load.
        onAdLoaded(adapter);
        callbackListener.onReceiveAdSuccess();
    }

    @Override
    public void onReceiveAdFailed(AdapterBase adapter, String error) {
        onAdFailedToLoad(adapter, error);
    }

    @Override
    public void onShowAd(AdapterBase adapter) {
        // Unlike the banner slot, a shown icon does not request the next ad here.
        callbackListener.onShowAd();
    }

    @Override
    public void onClickAd(AdapterBase adapter) {
        callbackListener.onClickAd();
    }

    @Override
    public void onCloseAd(AdapterBase adapter) {
        // The listener is told before onAdClosed is called with the adapter.
        callbackListener.onCloseAd();
        onAdClosed(adapter);
    }
}
