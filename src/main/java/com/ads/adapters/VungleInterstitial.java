/*
 * Wraps the Vungle SDK interstitial. startRequestAd reads the app id and placement id from
 * adIdVals, checks that ctx is a live Activity, and asks VungleSdkManager to initialize the SDK.
 * On success loadAd builds an InterstitialAd for the stored placementId and maps its callbacks to
 * the base class notify methods. startShowAd plays the ad on the UI thread once it can play, and
 * placementId must be set before loadAd reads it.
 */
package com.ads.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.vungle.ads.AdConfig;
import com.vungle.ads.BaseAd;
import com.vungle.ads.InterstitialAd;
import com.vungle.ads.InterstitialAdListener;
import com.vungle.ads.VungleError;

import config.AdPlatConfig2;
import config.AdzConfig;
import listener.AdListener2;
import utils.LogUtil;

// Vungle 插屏
public class VungleInterstitial extends BaseInterstitialAdapter {
    public final static int ADPLAT_ID = 111;

    private String placementId = null;
    private InterstitialAd mInterstitialAd;

    public VungleInterstitial(Context context, AdPlatConfig2 adPlatConfig2, AdzConfig adzConfig2, AdListener2 adListener2) {
        super(context, adPlatConfig2, adzConfig2, adListener2);
    }

    private void loadAd() {
        // A new InterstitialAd is built on each load, so isLoaded and startShowAd always act on
        // the latest one.
        mInterstitialAd = new InterstitialAd(ctx, placementId, new AdConfig());
        mInterstitialAd.setAdListener(new InterstitialAdListener() {

            @Override
            public void onAdLoaded(@NonNull BaseAd baseAd) {
                log("onAdLoad ");
                // Records the creative id of the loaded ad, or an empty string when the SDK hands
                // back no ad object.
                setCreativeId(baseAd != null ? baseAd.getCreativeId() : "");
                notifyRequestAdSuccess();
            }

            @Override
            public void onAdStart(@NonNull BaseAd baseAd) {
            }

            @Override
            public void onAdImpression(@NonNull BaseAd baseAd) {
                log("onAdImpression ");
                notifyShowAd();
            }

            @Override
            public void onAdEnd(@NonNull BaseAd baseAd) {
                log("onAdEnd ");
                notifyCloseAd();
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
                log("onAdFailedToPlay " + vungleError.getErrorMessage());
                notifyShowAdError(vungleError.getCode(), vungleError.getErrorMessage());
                // A play failure is also reported as a close, so the caller's show flow ends as it
                // would after a normal dismissal.
                notifyCloseAd();
            }
        });
        // Passes no bid markup, so the placement loads on its own.
        mInterstitialAd.load(null);
    }

    private void log(String msg) {
        String tag = adPlatConfig.platId + "------Vungle Interstitial ";
        LogUtil.LogDByDebug(tag + msg);
    }

    @Override
    public boolean startRequestAd() {
        // adIdVals must be "appId,placementId": "a1,p9" gives appId "a1" and placementId "p9".
        // "a1" or "a1," splits to one element, since split drops trailing empty strings, and
        // returns false; ",p9" passes this check but fails the empty check below.
        String[] ary = adPlatConfig.adIdVals.split(",");
        if (ary.length < 2)
            return false;

        String appId = ary[0];
        placementId = ary[1];
        log("广告开始 appId：" + appId + " placementId:" + placementId);
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(placementId)) {
            log("ID 填写异常");
            return false;
        }

        // ctx is cast to Activity here, so it must be an Activity that is not finishing.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }
        VungleSdkManager.getInstance().initSDK(ctx, appId, new AdSdkInitializer.AdapterInitListener() {
            @Override
            public void onInitSucceed(Object val) {
                //初始成为 开始请求广告
                loadAd();
            }

            @Override
            public void onInitFail(Object val) {
                log("onInitFail " + val);
                notifyRequestAdFail("init fail " + val);
            }
        });
        // True means only that SDK init was started; the load result comes later through the ad
        // listener.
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
                // Readiness is checked again when the task runs on the UI thread, so play is only
                // called on an ad that can still play.
                if (isLoaded()) {
                    mInterstitialAd.play(ctx);
                }
            }
        });
    }

    @Override
    public boolean isLoaded() {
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
}
