/*
 * Adapts a Moloco rewarded interstitial to the base rewarded-video adapter. startRequestAd parses
 * the configured ids and initializes the SDK through MolocoInitManager. When init succeeds,
 * loadInter creates the ad object and starts its load. One MolocoVideoAdListener receives both
 * load and show callbacks and turns them into the base class notify calls. videoAd, isLoad and
 * videoAdListener are shared state: a show happens only after a successful load, and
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
import com.moloco.sdk.publisher.Moloco;
import com.moloco.sdk.publisher.MolocoAd;
import com.moloco.sdk.publisher.MolocoAdError;
import com.moloco.sdk.publisher.RewardedInterstitialAd;
import com.moloco.sdk.publisher.RewardedInterstitialAdShowListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import config.AdzConfig;
import config.VideoConfig;
import listener.VideoAdListener;
import utils.LogUtil;

public class MolocoRewardedVideoAdapter extends BaseRewardVideoAdapter {

    // 渠道ID
    public final static int ADPLAT_ID = 283;
    // 日志
    private final static String TAG = "------Moloco Video ";
    private RewardedInterstitialAd videoAd;
    /**
     * Cleared when a new ad object is created or a load fails, and set by onAdLoadSuccess;
     * together with videoAd it decides isLoaded.
     */
    private boolean isLoad;
    /**
     * Created once per ad object in loadInter and passed to both loadAd and show, so the same
     * instance reports load and playback events.
     */
    private MolocoVideoAdListener videoAdListener;

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");

        // 释放资源
        videoAdListener = null;
        if (videoAd != null){
            videoAd.destroy();
            videoAd = null;
        }
    }

    @Override
    public boolean startRequestAd() {
        // ctx is cast to Activity, so the adapter must be built with an Activity context; a
        // finishing Activity refuses the request.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }
        log("startRequestAd ");
        // adIdVals holds comma-separated ids: for "app1,unit9" the first is the app id for SDK
        // init and the second the ad unit id; String.split drops trailing empty entries, so
        // "app1," yields one element and is rejected.
        String[] adIdValue = adPlatConfig.adIdVals.split(",");
        String mAdmobAppID;
        String mPid;

        if (adIdValue.length < 2) {
            log("参数配置错误 ");
            return false;
        } else {
            mAdmobAppID = adIdValue[0];
            mPid = adIdValue[1];
        }
        // The load starts only from the init success callback, so returning true means the request
        // was issued, not that an ad is ready.
        MolocoInitManager.getInstance().initSDK(ctx, mAdmobAppID, new AdSdkInitializer.AdapterInitListener() {
            @Override
            public void onInitSucceed(Object o) {
                loadInter(mPid);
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
                if (isLoaded() && videoAdListener != null) {
                    videoAd.show(videoAdListener);
                }
            }
        });

    }

    public MolocoRewardedVideoAdapter(Context context, VideoConfig vConfig, AdzConfig adzConfig,
                                      VideoAdListener vListener) {
        super(context, vConfig, adzConfig, vListener);

    }

    @Override
    public boolean isLoaded() {
        return videoAd != null && isLoad ;
    }

    private void loadInter(String unitID) {
        Moloco.createRewardedInterstitial(unitID, null, new Function2<RewardedInterstitialAd, MolocoAdError.AdCreateError, Unit>() {
            @Override
            public Unit invoke(RewardedInterstitialAd interstitialAd, MolocoAdError.AdCreateError adCreateError) {
                // A null ad means creation failed, and the request is reported as failed with no
                // message.
                if (interstitialAd == null) {
                    // Handle error and return.
                    notifyRequestAdFail("");
                } else {
                    videoAd = interstitialAd;

                    // Reset before loading so isLoaded stays false until this new ad reports
                    // success.
                    isLoad = false;
                    videoAdListener = new MolocoVideoAdListener();
                    // Loads with the rewarded format and the same unit id; the result arrives in
                    // videoAdListener.
                    AdLoadExtensionsKt.loadAd(videoAd, ((Activity)ctx), AdFormatType.REWARDED, unitID, "",
                            "MOLOCO_SDK_ADMOB", "22.6.0", videoAdListener, MediationType.CUSTOM_ADMOB, "");


                }
                return Unit.INSTANCE;
            }
        });
    }

    private void log(String msg) {
        LogUtil.LogDByDebug(adPlatConfig.platId + TAG + msg);
    }

    private class MolocoVideoAdListener
            implements AdLoad.Listener, RewardedInterstitialAdShowListener {
        @Override
        public void onAdClicked(@NonNull MolocoAd molocoAd) {
            log("onAdClicked");
            notifyClickAd();
        }

        @Override
        public void onAdHidden(@NonNull MolocoAd molocoAd) {
            log("onAdHidden");
            notifyCloseVideoAd();
        }

        @Override
        public void onAdLoadFailed(@NonNull MolocoAdError molocoAdError) {
            // Results that arrive after the base class timed out the request, or after the
            // Activity began finishing, are ignored so no late notification reaches the caller.
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            isLoad = false;
            log("onAdLoadFailed " + molocoAdError.getErrorType() +" msg: "+ molocoAdError.getDescription());
            notifyRequestAdFail("onAdLoadFailed");
        }

        @Override
        public void onAdLoadSuccess(@NonNull MolocoAd molocoAd) {
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }

            isLoad = true;
            log("onAdLoadSuccess ");
            notifyRequestAdSuccess();
        }

        @Override
        public void onAdShowFailed(@NonNull MolocoAdError molocoAdError) {
            log("onAdShowFailed");
            notifyShowAdError(molocoAdError.getErrorType().getErrorCode(), molocoAdError.getDescription());
        }

        @Override
        public void onAdShowSuccess(@NonNull MolocoAd molocoAd) {
            log("onAdShowSuccess");
            notifyVideoStarted();
        }

        @Override
        public void onUserRewarded(@NonNull MolocoAd molocoAd) {
            log("onUserRewarded");
            // The reward callback reports both reward and completion, in that order;
            // onRewardedVideoCompleted only logs, so completion is notified once.
            notifyVideoRewarded("");
            notifyVideoCompleted();
        }

        @Override
        public void onRewardedVideoCompleted(@NonNull MolocoAd molocoAd) {
            log("onRewardedVideoCompleted");
        }

        @Override
        public void onRewardedVideoStarted(@NonNull MolocoAd molocoAd) {
            log("onRewardedVideoStarted");
        }
    }

}
