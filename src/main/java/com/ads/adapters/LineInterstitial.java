/*
 * Wraps the LINE (FiveAd) SDK interstitial. startRequestAd checks that ctx is a live Activity,
 * reads the app id and slot id from adIdVals, clears the loaded flag and initializes the SDK
 * through LineSdkManager. After init, loadInter builds a FiveAdInterstitial and loads it
 * asynchronously. Load results that come after a timeout or after the Activity has finished are
 * dropped. On success the adapter sets mSuccessLoaded and attaches the shared event listener,
 * which forwards display, click and close events to the notify methods. onFinishClearCache drops
 * the ad and clears the flag.
 */
package com.ads.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.five_corp.ad.FiveAdErrorCode;
import com.five_corp.ad.FiveAdInterface;
import com.five_corp.ad.FiveAdInterstitial;
import com.five_corp.ad.FiveAdInterstitialEventListener;
import com.five_corp.ad.FiveAdLoadListener;

import config.AdPlatConfig2;
import config.AdzConfig;
import listener.AdListener2;
import utils.LogUtil;

// LINE 插屏
public class LineInterstitial extends BaseInterstitialAdapter {
    private static final String TAG = "------Line Interstitial ";
    public final static int ADPLAT_ID = 141;
    /**
     * Built in loadInter before the load finishes, so being non-null alone does not mean it is
     * ready; isLoaded also needs mSuccessLoaded.
     */
    public FiveAdInterstitial mFiveAdInterstitial;
    private String mPid;
    /**
     * Attached to the interstitial only after a successful load, so display events arrive only for
     * an ad that was reported loaded.
     */
    private FiveAdInterstitialEventListener fiveAdInterstitialEventListener = new FiveAdInterstitialEventListener() {
        @Override
        public void onViewError(@NonNull FiveAdInterstitial fiveAdInterstitial, @NonNull FiveAdErrorCode errorCode) {
            log("onViewError: " + errorCode);
            int errorCodeValue = errorCode.value;
            String errorMsg = "展示错误";
            notifyShowAdError(errorCodeValue, errorMsg);
            // A view error is also reported as a close, so the show flow ends the same way as
            // after a normal close.
            notifyCloseAd();
        }

        @Override
        public void onClick(@NonNull FiveAdInterstitial fiveAdInterstitial) {
            // Each override runs the interface's default method first, then forwards the event.
            FiveAdInterstitialEventListener.super.onClick(fiveAdInterstitial);
            log("onClick");
            notifyClickAd();
        }

        @Override
        public void onImpression(@NonNull FiveAdInterstitial fiveAdInterstitial) {
            FiveAdInterstitialEventListener.super.onImpression(fiveAdInterstitial);
            log("onImpression");
            notifyShowAd();
        }

        @Override
        public void onFullScreenClose(@NonNull FiveAdInterstitial fiveAdInterstitial) {
            FiveAdInterstitialEventListener.super.onFullScreenClose(fiveAdInterstitial);
            log("onClose");
            notifyCloseAd();
        }

        @Override
        public void onFullScreenOpen(FiveAdInterstitial fiveAdInterstitial) {
            FiveAdInterstitialEventListener.super.onFullScreenOpen(fiveAdInterstitial);
        }

        @Override
        public void onPause(FiveAdInterstitial fiveAdInterstitial) {
            FiveAdInterstitialEventListener.super.onPause(fiveAdInterstitial);
        }

        @Override
        public void onPlay(FiveAdInterstitial fiveAdInterstitial) {
            FiveAdInterstitialEventListener.super.onPlay(fiveAdInterstitial);
        }

        @Override
        public void onViewThrough(FiveAdInterstitial fiveAdInterstitial) {
            FiveAdInterstitialEventListener.super.onViewThrough(fiveAdInterstitial);
        }
    };
    /**
     * Set only by the load callbacks: true after onFiveAdLoad and false after a load error, a new
     * request or a cache clear.
     */
    private boolean mSuccessLoaded;

    public LineInterstitial(Context context, AdPlatConfig2 adPlatConfig2, AdzConfig adzConfig2, AdListener2 adListener2) {
        super(context, adPlatConfig2, adzConfig2, adListener2);
    }

    private void loadInter() {
        log("loadInter");
        mFiveAdInterstitial = new FiveAdInterstitial((Activity) ctx, mPid);
        FiveAdLoadListener listener = new FiveAdLoadListener() {
            @Override
            public void onFiveAdLoadError(@NonNull FiveAdInterface fiveAdInterface, @NonNull FiveAdErrorCode code) {
                // Once the request has timed out, a late result is ignored, so no success or
                // failure is reported after the timeout.
                if (isTimeOut)
                    return;
                if (ctx == null || ((Activity) ctx).isFinishing()) {
                    return;
                }
                mSuccessLoaded = false;
                log("onFiveAdLoadError: " + code);
                notifyRequestAdFail(code.toString());
            }

            @Override
            public void onFiveAdLoad(@NonNull FiveAdInterface fiveAdInterface) {
                if (isTimeOut)
                    return;
                if (ctx == null || ((Activity) ctx).isFinishing()) {
                    return;
                }
                mSuccessLoaded = true;
                log("onFiveAdLoad");
                // The event listener is attached only here, after a successful load.
                mFiveAdInterstitial.setEventListener(fiveAdInterstitialEventListener);
                notifyRequestAdSuccess();
            }
        };
        mFiveAdInterstitial.setLoadListener(listener);
        mFiveAdInterstitial.loadAdAsync();
    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        // Clearing the flag and the ad object makes isLoaded return false until a new load
        // succeeds.
        mSuccessLoaded = false;
        mFiveAdInterstitial = null;
    }

    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
        finish();
    }

    @Override
    public boolean startRequestAd() {
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }

        log(" 广告开始");
        // Expects "appId,slotId", e.g. "111,222" gives appid "111" and mPid "222". A single value
        // gives fewer than two elements and fails the request.
        String[] adIdVals = adPlatConfig.adIdVals.split(",");
        if (adIdVals.length < 2) {
            log("参数配置错误");
            return false;
        }
        String appid = adIdVals[0];
        mPid = adIdVals[1];
        log("appid : " + appid);
        log(" pid : " + mPid);
        if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(mPid)) {
            log("参数配置错误");
            return false;
        }
        // Reset before the new request, so an ad from an earlier load does not count as ready
        // while this one is pending.
        mSuccessLoaded = false;
        LineSdkManager.getInstance().initSDK(ctx, appid, new AdSdkInitializer.AdapterInitListener() {
            @Override
            public void onInitSucceed(Object val) {
                loadInter();
            }

            @Override
            public void onInitFail(Object val) {
                notifyRequestAdFail("init fail");
            }
        });

        // Returns true once SDK init is started; the load result comes later through the load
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
                // Readiness is checked again on the UI thread right before showAd, because the ad
                // may have been cleared since startShowAd was called.
                if (isLoaded()) {
                    mFiveAdInterstitial.showAd();
                }
            }
        });
    }

    private void log(String msg) {
        LogUtil.LogDByDebug(adPlatConfig.platId + TAG + msg);
    }

    @Override
    public boolean isLoaded() {
        return mFiveAdInterstitial != null && mSuccessLoaded;
    }
}
