/*
 * Runs an ironSource demand-only rewarded video identified by an instance id. startRequestAd reads
 * the app key and instance id from adIdVals and declines when the SDK manager is in mediation
 * mode. Otherwise it initialises the SDK and, on success, asks the manager to load the instance
 * with listener. Availability checks and showing call the IronSource static demand-only methods
 * with the same mInstanceID, and listener forwards load, open, reward, click and close events to
 * the base notify methods. Activity pause and resume are passed on to the SDK.
 */
package com.jh.adnetwork.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;

import config.AdConfigParams2;
import config.AdRewardParams;
import listeners.AdRewardListener;
import utils.LogUtil;

public class IronSourceRewardedAdapter extends BaseRewardedAdapter {

    public static final int ADPLAT_ID = 647;
    /**
     * Set from the second adIdVals entry before the remaining checks, and shared by isLoaded,
     * startShowAd and the load call.
     */
    private String mInstanceID;

    public IronSourceRewardedAdapter(Context context, AdRewardParams adParams, AdConfigParams2 adPlatConfig,
                                     AdRewardListener adRewardListener) {
        super(context, adParams, adPlatConfig, adRewardListener);
    }

    private void log(String msg) {
        String platId = adPlatConfig.platId + "";
        LogUtil.LogDByDebug(platId + "------Ironsource Video " + msg);
    }

    // 激励广告是否准备完毕
    @Override
    public boolean isLoaded() {
        return IronSource.isISDemandOnlyRewardedVideoAvailable(mInstanceID);
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
    }

    @Override
    public void onResume() {
        // ctx is cast to Activity here and in onPause.
        IronSource.onResume((Activity) ctx);
    }

    @Override
    public void onPause() {
        IronSource.onPause((Activity) ctx);
    }

    @Override
    public void requestTimeOut() {
        log("requestTimeOut");
    }

    // 开始请求广告
    @Override
    public boolean startRequestAd() {


        // adIdVals is expected as "appKey,instanceId"; "k,i" gives app key "k" and instance "i".
        String[] splitAppidlist = adPlatConfig.adIdVals.split(",");
        if (splitAppidlist.length < 2) {
            return false;
        }
        String mAppKey = splitAppidlist[0];
        mInstanceID = splitAppidlist[1];
        log("广告开始 pid : " + mInstanceID);


        if (TextUtils.isEmpty(mAppKey) || TextUtils.isEmpty(mInstanceID)) {
            return false;
        }
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }

        // In mediation mode this demand-only adapter does not request and reports false.
        if (IronSourceSdkManager.getInstance().isMediationMode()) {
            return false;
        }


        // The load starts only after init succeeds; an init failure is reported as a request
        // failure.
        IronSourceSdkManager.getInstance().initSDK(ctx, mAppKey, new BaseSdkManager.InitCallback() {
            @Override
            public void onInitSucceed(Object o) {
                IronSourceSdkManager.getInstance().loadRewardedVideo(mInstanceID, listener);
            }

            @Override
            public void onInitFail(Object o) {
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
                // Availability is checked again on the UI thread. An exception from show is caught
                // and only logged, with no notify call.
                if (IronSource.isISDemandOnlyRewardedVideoAvailable(mInstanceID)) {
                    try {
                        IronSource.showISDemandOnlyRewardedVideo(mInstanceID);
                    } catch (Exception e) {
                        log("show error:" + e.toString());
                    }
                }
            }
        });
    }

    /**
     * Public so the SDK manager's load call can take it; each callback carries the instance id.
     */
    public IronSourceSdkManager.IronSourceRewardedListener listener = new IronSourceSdkManager.IronSourceRewardedListener() {
        @Override
        public void onRewardedVideoAdLoadSuccess(String instanceId) {
            log("onRewardedVideoAdLoadSuccess:" + instanceId);
            notifyRequestAdSuccess();
        }

        @Override
        public void onRewardedVideoAdLoadFailed(String instanceId, IronSourceError ironSourceError) {
            log("onRewardedVideoAdLoadFailed:" + instanceId + " error:" + ironSourceError.getErrorMessage());
            // The SDK error message is passed on as the failure reason.
            notifyRequestAdFail(ironSourceError.getErrorMessage());
        }

        @Override
        public void onRewardedVideoAdOpened(String instanceId) {
            log("onRewardedVideoAdOpened:" + instanceId);
            notifyVideoStarted();
        }

        @Override
        public void onRewardedVideoAdRewarded(String instanceId) {
            log("onRewardedVideoAdRewarded:" + instanceId);
            // Completion is reported before the reward, and the reward is passed an empty string.
            notifyVideoCompleted();
            notifyVideoRewarded("");
        }

        @Override
        public void onRewardedVideoAdClicked(String instanceId) {
            log("onRewardedVideoAdClicked:" + instanceId);
            notifyClickAd();
        }

        @Override
        public void onRewardedVideoAdShowFailed(String instanceId, IronSourceError ironSourceError) {
            log("onRewardedVideoAdShowFailed：:" + instanceId + " error:" + ironSourceError.getErrorMessage());
            // A show failure is forwarded as a close.
            notifyCloseVideoAd();
        }

        @Override
        public void onRewardedVideoAdClosed(String instanceId) {
            log("onRewardedVideoAdClosed:" + instanceId);
            notifyCloseVideoAd();

        }

        @Override
        public void onAdFailedToLoad(int code, String error) {

        }

        @Override
        public void onAdFailedToShow(int code, String error) {

        }
    };


}
