/*
 * Adapts the Dravivan interstitial SDK to the base interstitial adapter. startRequestAd splits
 * adIdVals into an app key and a placement id and initialises the SDK; on success loadInter
 * registers the listener and starts the load. The InterstitialAd API is static and keyed by
 * placement id, so mPid ties loading, readiness, showing and destruction together.
 */
package com.ads.adapters;

import android.app.Activity;
import android.content.Context;

import com.dravivan.sdk.ad.interstitial.InterstitialAd;
import com.dravivan.sdk.ad.interstitial.InterstitialAdListener;
import com.dravivan.sdk.ad.utils.error.Error;
import config.AdzConfig;
import config.AdPlatConfig2;
import listener.AdListener2;
import utils.LogUtil;

public class DravivanInterstitialAdapter extends BaseInterstitialAdapter {

    public static final int ADPLAT_ID = 258;// 广告平台id
    private static final String TAG = "------ZDravivan Interstitial ";
    private String mPid;
    /**
     * Limits display failure reporting to one report per load; loadInter clears it.
     */
    private boolean isReportShowError = false;

    public DravivanInterstitialAdapter(Context context, AdPlatConfig2 cfg, AdzConfig adzConfig,
                                      AdListener2 adListener) {
        super(context, cfg, adzConfig, adListener);
    }

    private InterstitialAdListener mInterstitialAdListener = new InterstitialAdListener() {
        @Override
        public void onAdLoadSuccess(String placementId) {
            log("onAdLoadSuccess ");
            notifyRequestAdSuccess();
        }

        @Override
        public void onAdLoadFailed(String placementId, Error error) {
            String errorMsg = "";
            if (error != null) {
                errorMsg = "errcode: " + error.getCode() + " errMsg: " + error.getMessage();
            }
            log("onAdLoadFailed " + errorMsg);
            notifyRequestAdFail(errorMsg);
        }

        @Override
        public void onAdDisplayed(String placementId) {
            log("onAdDisplayed ");
            notifyShowAd();
        }

        @Override
        public void onAdDisplayFailed(String placementId, Error error) {
            String errorMsg = "";
            if (error != null) {
                errorMsg = "errcode: " + error.getCode() + " errMsg: " + error.getMessage();
            }
            log("onAdDisplayFailed " + errorMsg);
            if (isReportShowError) {//此回调存在多次回调
                return;
            }
            isReportShowError = true;

            // The error is followed by a close notification, so a failed display produces exactly
            // one error and one close.
            notifyShowAdError(0, errorMsg);
            notifyCloseAd();
        }

        @Override
        public void onAdClicked(String placementId) {
            log("onAdClicked ");
            notifyClickAd();
        }

        @Override
        public void onAdClosed(String placementId) {
            log("onAdClosed ");
            notifyCloseAd();
        }
    };

    @Override
    public boolean startRequestAd() {
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }

        log("startRequestAd ");

        String key;
        String pid;
        // Read as "appKey,placementId"; fewer than two parts is logged as a config error and fails
        // the request. Neither part is checked for being empty.
        String[] keys = adPlatConfig.adIdVals.split(",");
        if (keys.length < 2) {
            log("参数配置错误 ");
            return false;
        } else {
            key = keys[0];
            pid = keys[1];
        }
        mPid = pid;
        // Loading starts only from the init success callback, and the method returns true as soon
        // as init has been requested.
        DravivanSdkManager.getInstance().initSDK(ctx, key, new AdSdkInitializer.AdapterInitListener() {
            @Override
            public void onInitSucceed(Object o) {
                loadInter();
            }

            @Override
            public void onInitFail(Object o) {
                notifyRequestAdFail("init fail");
            }
        });

        return true;
    }

    private void loadInter() {
        InterstitialAd.setAdListener(mPid, mInterstitialAdListener);//请提前设置广告监听，以免回调丢失;
        InterstitialAd.loadAd(mPid);

        // Reset after the load is requested, so each new load may report one display failure.
        isReportShowError = false;
    }

    @Override
    public void startShowAd() {
        log("startShowAd");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Readiness is checked again on the UI thread, and the show is skipped when the ad
                // is not ready.
                if (isLoaded()) {
                    InterstitialAd.showAd(mPid);
                }
            }
        });
    }

    @Override
    public boolean isLoaded() {
        return InterstitialAd.isReady(mPid);
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        // Destroys the ad for mPid.
        InterstitialAd.destroy(mPid);
    }

    /**
     * 日志输出
     */
    private void log(String msg) {
        LogUtil.LogDByDebug(adPlatConfig.platId + TAG + msg);
    }

}
