/*
 * Loads and shows a Moloco interstitial in two steps. startRequestAd reads an app key and a
 * placement id from the config and initialises the SDK through MolocoInitManager. Once
 * initialised, loadInter creates the interstitial and loads it through AdLoadExtensionsKt.loadAd
 * with a custom mediation type. A single MolocoListener receives both the load and show callbacks.
 * The isLoad flag, set by the load callbacks, gates isLoaded and therefore startShowAd, and
 * onFinishClearCache destroys the ad and drops the listener.
 */
package com.ads.adapters;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.moloco.sdk.adapter.AdLoadExtensionsKt;
import com.moloco.sdk.adapter.mediation.MediationType;
import com.moloco.sdk.publisher.AdFormatType;
import com.moloco.sdk.publisher.AdLoad;
import com.moloco.sdk.publisher.InterstitialAd;
import com.moloco.sdk.publisher.InterstitialAdShowListener;
import com.moloco.sdk.publisher.Moloco;
import com.moloco.sdk.publisher.MolocoAd;
import com.moloco.sdk.publisher.MolocoAdError;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import config.AdPlatConfig2;
import config.AdzConfig;
import listener.AdListener2;
import utils.LogUtil;

public class MolocoInterstitial extends BaseInterstitialAdapter {
    public MolocoInterstitial(Context ctx, AdPlatConfig2 adPlatConfig, AdzConfig adzConfig, AdListener2 listener) {
        super(ctx, adPlatConfig, adzConfig, listener);
    }

    public final static int ADPLAT_ID = 283;
    private static final String TAG = "------Moloco Interstitial ";

    /**
     * Replaced each time creation succeeds and destroyed in onFinishClearCache.
     */
    private InterstitialAd interstitialAd;

    /**
     * False from creation until a load succeeds before the timeout; load failure sets it false
     * again.
     */
    private boolean isLoad;
    /**
     * One object serves both load and show; startShowAd skips showing when it is null, so clearing
     * it in onFinishClearCache also stops a queued show.
     */
    private MolocoListener interstitialAdListener;

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        interstitialAdListener = null;
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }
    }

    @Override
    public boolean startRequestAd() {
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }
        log("startRequestAd ");
        String[] adIdVals = adPlatConfig.adIdVals.split(",");
        // At least two values are needed, as "appKey,placementId"; a single value makes the
        // request fail.
        if (adIdVals.length < 2) {
            log("参数配置错误 ");
            return false;
        }

        String AppKey = adIdVals[0];
        String mPid = adIdVals[1];

        MolocoInitManager.getInstance().initSDK(ctx, AppKey, new AdSdkInitializer.AdapterInitListener() {

            @Override
            public void onInitSucceed(Object object) {
                // The activity is not rechecked here; the load callbacks check it instead.
                loadInter(mPid);
            }

            @Override
            public void onInitFail(Object object) {
                notifyRequestAdFail("onInitFail");
            }
        });

        return true;
    }

    @Override
    public boolean isLoaded() {
        // Both are required: an ad object can exist before its load has succeeded.
        if (interstitialAd == null || !isLoad) {
            return false;
        }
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
                // The loaded state is rechecked on the UI thread before showing.
                if (isLoaded() && interstitialAdListener != null) {
                    interstitialAd.show(interstitialAdListener);
                }
            }
        });

    }

    private void loadInter(String mPid) {

        Moloco.createInterstitial(mPid, null, new Function2<InterstitialAd, MolocoAdError.AdCreateError, Unit>() {
            @Override
            public Unit invoke(InterstitialAd interstitialAd, MolocoAdError.AdCreateError adCreateError) {
                // A failed creation is reported with an empty message; adCreateError is not passed
                // on.
                if (interstitialAd == null) {
                    notifyRequestAdFail("");
                } else {
                    MolocoInterstitial.this.interstitialAd = interstitialAd;
                    // Reset before the new load, so isLoaded stays false until this load succeeds.
                    isLoad = false;
                    interstitialAdListener = new MolocoListener();
                    AdLoadExtensionsKt.loadAd(MolocoInterstitial.this.interstitialAd, (Activity) ctx, AdFormatType.INTERSTITIAL,
                            mPid,
                            "",
                            "MOLOCO_SDK_ADMOB", "22.6.0", interstitialAdListener, MediationType.CUSTOM_ADMOB, "");
                }
                return Unit.INSTANCE;
            }
        });
    }


    private void log(String message) {
        LogUtil.LogDByDebug(adPlatConfig.platId + TAG + message);
    }

    private class MolocoListener implements AdLoad.Listener, InterstitialAdShowListener {

        @Override
        public void onAdLoadSuccess(@NonNull MolocoAd ad) {
            // After a timeout the result is ignored, leaving isLoad false and sending no
            // notification.
            if (isTimeOut) {
                return;
            }
            if (ctx != null && !((Activity) ctx).isFinishing()) {
                isLoad = true;
                log("onInterstitialAdLoaded ");
                notifyRequestAdSuccess();
            }
        }


        @Override
        public void onAdLoadFailed(@NonNull MolocoAdError molocoAdError) {
            if (isTimeOut) {
                return;
            }
            if (ctx != null && !((Activity) ctx).isFinishing()) {
                isLoad = false;
                log("onAdLoadFailed " + molocoAdError.getErrorType() + " msg: " + molocoAdError.getDescription());
                notifyRequestAdFail("onAdLoadFailed");
            }
        }

        @Override
        public void onAdShowSuccess(@NonNull MolocoAd molocoAd) {
            log("onInterstitialAdShow");
            notifyShowAd();
        }

        @Override
        public void onAdShowFailed(@NonNull MolocoAdError molocoAdError) {
            log("onAdShowFailed");
            // The numeric code comes from the error type, and the text from the error description.
            notifyShowAdError(molocoAdError.getErrorType().getErrorCode(), molocoAdError.getDescription());
        }

        @Override
        public void onAdClicked(@NonNull MolocoAd molocoAd) {
            log("onInterstitialAdClicked");
            notifyClickAd();
        }

        @Override
        public void onAdHidden(@NonNull MolocoAd molocoAd) {
            log("onInterstitialAdClose");
            notifyCloseAd();
        }
    }
}
