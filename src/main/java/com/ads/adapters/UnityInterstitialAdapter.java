/*
 * Adapts a Unity Ads interstitial to the base interstitial adapter. startRequestAd parses the ids,
 * keeps the placement id, initializes the SDK through UnityInitManager and loads the placement
 * once init succeeds. Two listener fields relay load and show events to the base notify calls.
 * adLoaded is the shared ready flag: the first load callback sets it, and a new load, a show
 * request, a timeout or a cache clear clears it.
 */
package com.ads.adapters;

import android.app.Activity;
import android.content.Context;

import com.common.common.utils.SharedPreferencesUtil;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;

import config.AdPlatConfig2;
import config.AdzConfig;
import listener.AdListener2;
import utils.LogUtil;

public class UnityInterstitialAdapter extends BaseInterstitialAdapter {
    // 渠道ID
    public final static int ADPLAT_ID = 642;

    /**
     * Backs isLoaded and keeps a repeated load callback from notifying success twice.
     */
    private boolean adLoaded = false;

    /**
     * Kept between calls because load and show both address the ad by this id.
     */
    private String placementId = null;

    public UnityInterstitialAdapter(Context context, AdPlatConfig2 adPlatConfig, AdzConfig adzConfig,
                                    AdListener2 listener) {
        super(context, adPlatConfig, adzConfig, listener);
    }

    private void log(String msg) {
        LogUtil.LogDByDebug(adPlatConfig.platId + "------Unity Interstitial " + msg);
    }

    @Override
    public int getShowOutTime() {
        // Unless the shared preference flag is true, the show timeout is fixed at 60 * 1000 =
        // 60000 ms; otherwise the base class value applies.
        if (!SharedPreferencesUtil.getInstance().getBoolean("UNITY_IS_SHOW_FLAG", false)){
            log("getShowOutTime unity set 60 s");
            return 60 * 1000;
        }
        return super.getShowOutTime();
    }

    @Override
    public boolean isLoaded() {
        log("isLoaded " + adLoaded);
        return adLoaded;
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        // With a missing or finishing Activity the flag is left unchanged.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        adLoaded = false;
    }

    @Override
    public void requestTimeOut() {
        log("requestTimeOut 请求超时");
        adLoaded = false;
        finish();
    }

    @Override
    public boolean startRequestAd() {
        // 渠道传入 appID，appkey 解析示例
        String[] adIdValue = adPlatConfig.adIdVals.split(",");
        String appid = "";
        String pid = "";
        // At least two ids are required: for "app1,place2" the app id is app1 and the placement is
        // place2; fewer entries fail the request at once.
        if (adIdValue.length >= 2) {
            appid = adIdValue[0];
            pid = adIdValue[1];
        } else {
            return false;
        }

        placementId = pid;

        UnityInitManager.getInstance().initSDK(ctx, appid, new AdSdkInitializer.AdapterInitListener() {
            @Override
            public void onInitSucceed(Object o) {
                log("广告开始请求 placementId:" + placementId);
                adLoaded = false;
                // Reset right before load so the guard in onUnityAdsAdLoaded lets one success
                // notification through.
                UnityAds.load(placementId, mUnityLoadListener);
            }

            @Override
            public void onInitFail(Object o) {
                log("onInitFail 初始化失败");
                notifyRequestAdFail("init fail");
            }
        });
        return true;
    }

    @Override
    public void startShowAd() {
        log("startShowAd 展示广告");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                log("startShowAd:" + placementId);
                UnityAds.show((Activity) ctx, placementId, mUnityShowListener);
            }
        });
        // Cleared synchronously, before the posted show has run, so isLoaded is false as soon as a
        // show is requested and another show needs a new load.
        adLoaded = false;
    }

    private IUnityAdsLoadListener mUnityLoadListener = new IUnityAdsLoadListener() {
        @Override
        public void onUnityAdsAdLoaded(String s) {
            log("onUnityAdsAdLoaded s " + s);
            if (!adLoaded) {
                adLoaded = true;
                notifyRequestAdSuccess();
            }
        }

        @Override
        public void onUnityAdsFailedToLoad(String s, UnityAds.UnityAdsLoadError unityAdsLoadError, String s1) {
            log("onUnityAdsFailedToLoad 广告 error :" + unityAdsLoadError.name());
            // The SDK's message string, not the error enum, is passed on as the failure reason.
            notifyRequestAdFail(s1);
        }
    };

    private IUnityAdsShowListener mUnityShowListener = new IUnityAdsShowListener() {
        @Override
        public void onUnityAdsShowFailure(String s, UnityAds.UnityAdsShowError unityAdsShowError, String s1) {
            log("onUnityAdsShowFailure " + "error: " + s1);
            // 广告展示失败
            notifyShowAdError(0, s1);
            // 展示失败，关闭广告
            notifyCloseAd();
        }

        @Override
        public void onUnityAdsShowStart(String s) {
            log("onUnityAdsShowStart  ");
            // 广告开始展示
            notifyShowAd();
        }

        @Override
        public void onUnityAdsShowClick(String s) {
            log("onUnityAdsShowClick  ");
            // 广告点击
            notifyClickAd();
        }

        @Override
        public void onUnityAdsShowComplete(String s, UnityAds.UnityAdsShowCompletionState unityAdsShowCompletionState) {
            log("onUnityAdsShowComplete  ");
            // 广告关闭(播放结束)
            notifyCloseAd();
        }
    };

}
