/*
 * Shows a Vungle interstitial as a splash ad. startRequestAd reads the app and placement ids and
 * starts SDK initialisation; once that succeeds, loadAd creates an InterstitialAd for the stored
 * placement and loads it, and all outcomes come back through its listener as base class
 * notifications. startShowAd later plays the ad on the UI thread, but only when isLoaded reports
 * it ready. A failed play is reported as a show error followed by a close, so the splash flow ends
 * either way.
 */
package com.ads.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.vungle.ads.AdConfig;
import com.vungle.ads.BaseAd;
import com.vungle.ads.InterstitialAd;
import com.vungle.ads.InterstitialAdListener;
import com.vungle.ads.VungleError;

import utils.LogUtil;
import config.AdzConfig;
import config.SplashPlatConfig;
import listener.SplashBidConfig;

/**
 *Vungle开屏广告
 */
public class VungleSplashAdapter extends SplashAdapterBase {
    /**广告平台id*/
    public static final int ADPLAT_ID = 111;
    private static final String TAG = "------Vungle HotSplash ";
    /**
     * Created in loadAd; isLoaded and showSplashAd read it.
     */
    private InterstitialAd mInterstitialAd;
    /**
     * Kept as a field because loadAd runs later, inside the init callback, and takes no argument.
     */
    private String mPid;

    public VungleSplashAdapter(ViewGroup viewGroup, Context context, SplashPlatConfig platConfig, AdzConfig adzConfig, SplashBidConfig bidConfig) {
        super(viewGroup, context, platConfig, adzConfig, bidConfig);
    }

    private void log(String msg) {
        LogUtil.LogDByDebug(adPlatConfig.platId + "------Vungle HotSplash " + msg);
    }

    @Override
    public boolean isLoaded() {
        // Ready only after loadAd has built the ad and the SDK reports it can play; before that
        // the adapter counts as not loaded.
        return mInterstitialAd != null && mInterstitialAd.canPlayAd();
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
    }

    @Override
    public void requestTimeOut() {
        log(" requestTimeOut 超时");
    }

    @Override
    public boolean startRequestAd() {
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }

        // adIdVals must be "appId,placementId"; further parts are ignored, and "abc" or "abc,"
        // yields one item and fails here.
        String[] adPlatAry = adPlatConfig.adIdVals.split(",");
        if (adPlatAry.length < 2) {
            return false;
        }

        String appId = adPlatAry[0];
        /**填写对应的 placementId*/
        mPid = adPlatAry[1];
        log("广告开始 ");
        log("appid: " + appId + " placementId:" + mPid);

        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(mPid)) {
            log("ID 填写异常");
            return false;
        }
        //初始化 SDK
        VungleSdkManager.getInstance().initSDK(ctx, appId, new AdSdkInitializer.AdapterInitListener() {
            @Override
            public void onInitSucceed(Object o) {
                loadAd();
            }

            @Override
            public void onInitFail(Object o) {
                log("onInitFail");
                notifyRequestAdFail("init fail");
            }
        });

        return true;
    }


    @Override
    public void startShowAd() {
        log(" startShowAd");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }

        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showSplashAd();
            }
        });
    }

    private void loadAd() {

        // A new InterstitialAd replaces any earlier one each time initialisation succeeds.
        mInterstitialAd = new InterstitialAd(ctx, mPid, new AdConfig());
        mInterstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onAdEnd(@NonNull BaseAd baseAd) {
                log("onAdEnd ");
                notifyCloseAd();
            }

            @Override
            public void onAdStart(@NonNull BaseAd baseAd) {

            }

            @Override
            public void onAdClicked(@NonNull BaseAd baseAd) {
                log("onAdClicked ");
                notifyClickAd();
            }

            @Override
            public void onAdLeftApplication(@NonNull BaseAd baseAd) {

            }

            @Override
            public void onAdFailedToLoad(@NonNull BaseAd baseAd, @NonNull VungleError vungleError) {
                log("onAdFailedToLoad " + vungleError.getErrorMessage());
                notifyRequestAdFail(vungleError.getErrorMessage());
            }

            @Override
            public void onAdFailedToPlay(@NonNull BaseAd baseAd, @NonNull VungleError vungleError) {
                log("onAdFailedToPlay:" + vungleError.getErrorMessage());
                notifyShowAdError(vungleError.getCode(), vungleError.getErrorMessage());
                // The close follows the error so the splash is dismissed even though nothing
                // played.
                notifyCloseAd();
            }

            @Override
            public void onAdImpression(@NonNull BaseAd baseAd) {
                log("onAdImpression ");
                notifyShowAd();
            }

            @Override
            public void onAdLoaded(@NonNull BaseAd baseAd) {
                log("onAdLoaded ");
                // Falls back to an empty creative id if baseAd is null.
                setCreativeId(baseAd != null ? baseAd.getCreativeId() : "");
                notifyRequestAdSuccess();
            }
        });
        // The listener is set before load, so it is in place for every load callback.
        mInterstitialAd.load(null);
    }

    private void showSplashAd() {
        if (isLoaded()) {
            log("showSplashAd ");
            mInterstitialAd.play(ctx);
        }
    }
}
