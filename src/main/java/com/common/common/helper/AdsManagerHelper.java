/*
 * The start tasks' and the statistics hub's door to the ads module: each call goes to the
 * AdsManagerProvider registered in the ProviderRegistry (com.adv.core.AdsManagerImp); while none
 * is registered the call is logged and dropped.
 */
package com.common.common.helper;

import android.app.Application;
import android.content.Context;

import com.common.route.ads.AdsManagerProvider;

import app.common.Logger2;
import registry.ProviderRegistry;

/**
 * Every public method follows one pattern: fetch the provider, call it if present, otherwise drop
 * the call.
 */
public class AdsManagerHelper {
    private static final String TAG = "AdsManagerHelper";
    private static final AdsManagerHelper INSTANCE = new AdsManagerHelper();

    public static AdsManagerHelper getInstance() {
        return INSTANCE;
    }

    /**
     * The provider is looked up on each call rather than cached, so a module registered later is
     * used from the next call on. The call name serves only the debug log line.
     */
    private AdsManagerProvider provider(String call) {
        AdsManagerProvider provider = ProviderRegistry.getInstance().getSingleProvider(AdsManagerProvider.class);
        if (provider == null) {
            Logger2.LogD(TAG, "no ads module for " + call);
        }
        return provider;
    }

    /**
     * A call made while no provider is registered is not queued, so this initialisation is lost
     * for good if it runs before the ads module registers.
     */
    public void initAdsInAllProcess(Application application) {
        AdsManagerProvider provider = provider("initAdsInAllProcess");
        if (provider != null) {
            provider.initAdsInAllProcess(application);
        }
    }

    public void initAds(Context context) {
        AdsManagerProvider provider = provider("initAds");
        if (provider != null) {
            provider.initAds(context);
        }
    }

    public void initAdsAfterColdLaunch(Context context) {
        AdsManagerProvider provider = provider("initAdsAfterColdLaunch");
        if (provider != null) {
            provider.initAdsAfterColdLaunch(context);
        }
    }

    public void showCustomizeUmp() {
        AdsManagerProvider provider = provider("showCustomizeUmp");
        if (provider != null) {
            provider.showCustomizeUmp();
        }
    }

    /**
     * Event names are passed through unchanged; they are not checked for null or empty here.
     */
    public void onNewEvent(String eventName) {
        AdsManagerProvider provider = provider("onNewEvent");
        if (provider != null) {
            provider.onNewEvent(eventName);
        }
    }

    public void onEnterGame(String gameName) {
        AdsManagerProvider provider = provider("onEnterGame");
        if (provider != null) {
            provider.onEnterGame(gameName);
        }
    }

    /**
     * Both strings are forwarded as they are, in the same order.
     */
    public void modeLevel(String eventName, String level) {
        AdsManagerProvider provider = provider("modeLevel");
        if (provider != null) {
            provider.modeLevel(eventName, level);
        }
    }
}
