/*
 * Requests and shows a Dravivan rewarded video for the placement mPid. startRequestAd reads an SDK
 * id and mPid from the config and initializes the SDK through DravivanSdkManager. On success,
 * loadVideo registers the listener for mPid and loads. Callbacks map to the base notify methods: a
 * close is forwarded after a 150 ms delay, a reward is followed by completion, and a show error is
 * reported at most once per load. startShowAd shows the video on the UI thread only if the SDK
 * reports it ready.
 */
package com.ads.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dravivan.sdk.ad.utils.error.Error;
import com.dravivan.sdk.ad.video.RewardedVideoAd;
import com.dravivan.sdk.ad.video.RewardedVideoListener;

import config.AdzConfig;
import config.VideoConfig;
import listener.VideoAdListener;
import utils.LogUtil;

/**
 * Maticoo激励视频
 *
 */

public class DravivanRewardedVideoAdapter extends BaseRewardVideoAdapter {

    /* ------------------ 变量定义  --------------------- */
    public static final int ADPLAT_ID = 258;// 广告平台id
    private static final String TAG = "------ZDravivan Video ";//log id

    /**
     * The second comma-separated id, which keys every RewardedVideoAd call.
     */
    private String mPid; //广告位id

    /**
     * Reset by each loadVideo and set by the first show failure, so later failures for the same
     * load are not reported.
     */
    private boolean isReportShowError = false;

    private RewardedVideoListener mRewardedVideoListener = new RewardedVideoListener() {

        @Override
        public void onRewardedVideoAdClicked(String adUnitId) {
            log("onRewardedVideoAdClicked ");
            notifyClickAd();
        }

        @Override
        public void onRewardedVideoAdClosed(String adUnitId) {
            log("onRewardedVideoAdClosed ");
            // The close is forwarded 150 ms later on the main thread instead of inside the SDK
            // callback.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    notifyCloseVideoAd();
                }
            }, 150);

        }

        // Left empty; completion is notified from onRewardedVideoAdRewarded instead.
        @Override
        public void onRewardedVideoAdCompleted(String adUnitId) {

        }

        @Override
        public void onRewardedVideoAdLoadFailed(String adUnitId, Error error) {
            // A null error yields an empty failure message.
            String failMessage = "";
            if (error != null) {
                failMessage = "errcode: " + error.getCode() + " errMsg: " + error.getMessage();
            }
            log("onRewardedVideoAdLoadFailed " + failMessage);
            notifyRequestAdFail(failMessage);
        }

        @Override
        public void onRewardedVideoAdLoadSuccess(String adUnitId) {
            log("onRewardedVideoAdLoadSuccess ");
            notifyRequestAdSuccess();
        }

        @Override
        public void onRewardedVideoAdShowFailed(String adUnitId, Error error) {
            log("onRewardedVideoAdShowFailed ");
            if (isReportShowError) {
                return;
            }
            isReportShowError = true;
            // Assumes error is non-null, unlike the load-failure callback.
            notifyShowAdError(error.getCode(), error.getMessage());
        }

        @Override
        public void onRewardedVideoAdShowed(String adUnitId) {

        }

        @Override
        public void onRewardedVideoAdStarted(String adUnitId) {
            log("onRewardedVideoAdStarted ");
            notifyVideoStarted();
        }

        @Override
        public void onRewardedVideoAdRewarded(String adUnitId) {
            log("onRewardedVideoAdRewarded ");
            // The reward is notified with an empty string, always followed by completion.
            notifyVideoRewarded("");
            notifyVideoCompleted();

        }
    };

    public DravivanRewardedVideoAdapter(Context context, VideoConfig videoConfig, AdzConfig adzConfig, VideoAdListener adListener) {
        super(context, videoConfig, adzConfig, adListener);
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }


    private void loadVideo() {
        log("loadVideo ");
        // The listener is registered for mPid before the load so that load callbacks reach it.
        RewardedVideoAd.setAdListener(mPid, mRewardedVideoListener);
        RewardedVideoAd.loadAd(mPid);
        isReportShowError = false;
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        // Destroys the ad for mPid.
        RewardedVideoAd.destroy(mPid);
    }

    @Override
    public boolean startRequestAd() {
        // ctx must be an Activity, or the cast throws.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }
        log("startRequestAd ");
        String[] ids = adPlatConfig.adIdVals.split(",");
        // Needs two ids: the SDK id first and the placement id second.
        if (ids.length < 2) {
            log("参数配置错误 ");
            return false;
        }
        String adUnit = ids[0];
        mPid = ids[1];

        // Loading happens only in onInitSucceed; an init failure is reported as a request failure.
        DravivanSdkManager.getInstance().initSDK(ctx, adUnit, new AdSdkInitializer.AdapterInitListener() {
            @Override
            public void onInitFail(Object errorMsg) {
                log("onInitFail " + errorMsg);
                notifyRequestAdFail("init fail: " + errorMsg);
            }

            @Override
            public void onInitSucceed(Object successMsg) {
                loadVideo();
            }
        });
        return true;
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
                // Readiness is checked again on the UI thread; if the ad is not ready, nothing is
                // shown.
                if (isLoaded()) {
                    RewardedVideoAd.showAd(mPid);
                }
            }
        });

    }


    @Override
    public boolean isLoaded() {
        // Readiness comes from the SDK's state for mPid.
        return RewardedVideoAd.isReady(mPid);
    }

    private void log(String msg) {
        LogUtil.LogDByDebug(adPlatConfig.platId + TAG + msg);
    }


}
