/*
 * Loads and shows a Vungle banner inside the adapter's root view. startRequestAd checks the
 * activity and the "appId,placementId" config. If the Vungle SDK is not yet initialized, it only
 * starts initialization and fails the request. Once the SDK is ready, it builds a new banner view,
 * attaches bannerAdListener and loads it. The listener reports load, impression, click and play
 * results to the base adapter, and startShowAd adds the loaded view on the UI thread.
 * onFinishClearCache detaches and finishes the view.
 */
package com.ads.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.vungle.ads.BannerAdListener;
import com.vungle.ads.BaseAd;
import com.vungle.ads.VungleAdSize;
import com.vungle.ads.VungleBannerView;
import com.vungle.ads.VungleError;

import listener.AdBidConfig;
import config.AdPlatConfig;
import config.AdzConfig;
import utils.LogUtil;

public class VungleBannerAd extends AdapterBase2 {
    public static final int ADPLAT_ID = 111;
    /**
     * Banner view for the current request; startRequestAd creates it and onFinishClearCache
     * releases it.
     */
    private VungleBannerView adViewAd;

    private String placementId = null;
    public VungleBannerAd(ViewGroup rootView, Context context, AdPlatConfig adPlatConfig, AdzConfig adzConfig, AdBidConfig adBidConfig) {
        super(rootView, context, adPlatConfig, adzConfig, adBidConfig);
    }

    private void log(String msg) {
        msg = adPlatConfig.platId + "------Vungle Banner " + msg;
        LogUtil.LogDByDebug(msg);
    }

    @Override
    public void onFinishClearCache() {
        log(" " + "onFinishClearCache");
        log(" " + "rootView:" + rootView);
        // The view is removed from the layout, finished, and its listener detached so late
        // callbacks no longer reach this adapter. The field is then nulled so startShowAd cannot
        // add a finished view.
        if (adViewAd != null) {
            if (rootView != null) {
                rootView.removeView(adViewAd);
            }
            adViewAd.finishAd();
            adViewAd.setAdListener(null);
            adViewAd = null;
        }
    }

    @Override
    public boolean startRequestAd() {
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }
        // Fewer than two comma-separated fields, or an empty appId or placementId, fails the
        // request before the SDK is touched.
        String[] adIdSplit = adPlatConfig.adIdVals.split(",");
        if (adIdSplit.length >= 2) {
            String appId = adIdSplit[0];
            placementId = adIdSplit[1];
            log("广告开始 appId：" + appId + " placementId:" + placementId);
            if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(placementId)) {
                log("ID 填写异常");
                return false;
            }
            //先初始化SDK
            if (!VungleSdkManager.getInstance().isInit()) {
                // No init listener is passed, so nothing retries here. This request fails, and a
                // later request made after init completes goes on to load.
                VungleSdkManager.getInstance().initSDK(ctx, adIdSplit[0], null);
                log(" vungle not init");
                return false;
            } else {
                adViewAd = new VungleBannerView(ctx, placementId, VungleAdSize.BANNER);
                adViewAd.setAdListener(bannerAdListener);
                // Load results arrive only through bannerAdListener.
                adViewAd.load(null);
                return true;
            }
        } else {
            return false;
        }
    }

    @Override
    public void startShowAd() {
        log(" startShowAd ");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (adViewAd != null) {
                    addAdView(adViewAd);
                }
            }
        });

    }

    /**
     * Maps SDK banner events onto the base adapter. The start, end and left-application events
     * only log.
     */
    public BannerAdListener bannerAdListener = new BannerAdListener() {
        @Override
        public void onAdClicked(@NonNull BaseAd baseAd) {
            log("onAdClicked ");
            notifyClickAd();
        }

        @Override
        public void onAdFailedToLoad(@NonNull BaseAd baseAd, @NonNull VungleError vungleError) {
            log("onAdFailedToLoad " + vungleError.getErrorMessage());
            notifyRequestAdFail(vungleError.getErrorMessage());
        }

        @Override
        public void onAdImpression(@NonNull BaseAd baseAd) {
            log("onAdImpression ");
            notifyShowAd();
        }

        @Override
        public void onAdLoaded(@NonNull BaseAd baseAd) {
            log("onAdLoaded ");
            // The creative id is recorded before success is reported, so it is already set when
            // success is handled.
            setCreativeId(baseAd != null ? baseAd.getCreativeId() : "");
            notifyRequestAdSuccess();
        }

        @Override
        public void onAdEnd(@NonNull BaseAd baseAd) {
            log("onAdEnd ");
        }

        @Override
        public void onAdFailedToPlay(@NonNull BaseAd baseAd, @NonNull VungleError vungleError) {
            // The SDK's own error code and message are passed on unchanged.
            notifyShowAdError(vungleError.getCode(), vungleError.getErrorMessage());
        }

        @Override
        public void onAdLeftApplication(@NonNull BaseAd baseAd) {
            log("onAdLeftApplication ");
        }

        @Override
        public void onAdStart(@NonNull BaseAd baseAd) {
            log("onAdStart ");
        }
    };

}
