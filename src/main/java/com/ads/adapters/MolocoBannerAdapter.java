/*
 * Loads and shows a banner through the Moloco SDK. startRequestAd reads an app key and placement
 * id, starts SDK initialization if needed, then asks the SDK to create a banner. The creation
 * callback stores it in adView and loads it with one MolocoAdListener that receives both load and
 * show events. startShowAd attaches adView on the UI thread, and onFinishClearCache detaches and
 * destroys it.
 */
package com.ads.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.moloco.sdk.adapter.AdLoadExtensionsKt;
import com.moloco.sdk.adapter.mediation.MediationType;
import com.moloco.sdk.publisher.AdFormatType;
import com.moloco.sdk.publisher.AdLoad;
import com.moloco.sdk.publisher.Banner;
import com.moloco.sdk.publisher.BannerAdShowListener;
import com.moloco.sdk.publisher.Moloco;
import com.moloco.sdk.publisher.MolocoAd;
import com.moloco.sdk.publisher.MolocoAdError;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import utils.LogUtil;
import config.AdPlatConfig;
import config.AdzConfig;
import listener.AdBidConfig;

public class MolocoBannerAdapter extends AdapterBase2 {
    private static final String TAG = "------Moloco Banner ";
    public static final int ADPLAT_ID = 283;
    /**
     * Null until the create callback delivers a banner; every later step checks it first.
     */
    private Banner adView;
    public MolocoBannerAdapter(ViewGroup viewGroup, Context context, AdPlatConfig adPlatConfig, AdzConfig adzConfig, AdBidConfig adBidConfig)
    {
        super(viewGroup, context, adPlatConfig, adzConfig, adBidConfig);
    }

    private void log(String msg)
    {
        LogUtil.LogDByDebug(adPlatConfig.platId + TAG + msg);
    }

    @Override
    public void onFinishClearCache()
    {
        log("onFinishClearCache ");
        // Both must exist to detach the view; when rootView is null the banner is not destroyed
        // here either.
        if(adView != null && rootView != null)
        {
            rootView.removeView(adView);
            adView.destroy();
            adView = null;
        }
    }

    @Override
    public boolean startRequestAd()
    {
        if(ctx == null || ((Activity)ctx).isFinishing())
        {
            return false;
        }

        log("startRequestAd ");
        // adIdVals is "appKey,placementId": "k,p" gives appKey k and pid p. A value like "k,"
        // splits to one entry because trailing empty strings are dropped, so the length check
        // rejects it.
        String[] ss = adPlatConfig.adIdVals.split(",");
        if (ss.length < 2) {
            log("参数配置错误 ");
            return false;
        }

        String appKey = ss[0];
        String pid = ss[1];
        if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(pid))
        {
            return false;
        }

        // Initialization is started with the app key and this attempt returns false; a later call
        // proceeds once the manager reports it is initialized.
        if(!MolocoInitManager.getInstance().isInit())
        {
            MolocoInitManager.getInstance().initSDK(ctx, appKey, null);
            return false;
        }

        Moloco.createBanner(pid, null, new Function2<Banner, MolocoAdError.AdCreateError, Unit>() {
            @Override
            public Unit invoke(final Banner banner, final MolocoAdError.AdCreateError adCreateError)
            {
                // A missing banner ends the request with an empty failure message; the creation
                // error is not inspected.
                if (banner == null)
                {
                    log("createBanner null");
                    notifyRequestAdFail("");
                    return Unit.INSTANCE;
                }
                adView = banner;

                // One listener instance is both the load listener and the banner's show listener,
                // so every event reports through this adapter.
                MolocoAdListener listener = new MolocoAdListener();
                AdLoadExtensionsKt.loadAd(adView, (Activity) ctx, AdFormatType.BANNER, pid, "", "MOLOCO_SDK_ADMOB", "22.6.0", listener, MediationType.CUSTOM_ADMOB, "");
                adView.setAdShowListener(listener);
                return Unit.INSTANCE;
            }
        });
        return true;
    }

    @Override
    public void startShowAd()
    {
        log(" startShowAd ");
        if(ctx == null || ((Activity)ctx).isFinishing())
        {
            return;
        }
        ((Activity)ctx).runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                if (adView != null)
                {
                    // A View may have only one parent, so the banner is detached from any previous
                    // container before addAdView attaches it again, for example on a repeated
                    // show.
                    if(adView.getParent() != null)
                    {
                        ((ViewGroup) adView.getParent()).removeView(adView);
                    }
                    addAdView(adView);
                }
            }
        });
    }

    /**
     * Maps SDK callbacks onto the adapter's notifications: load results become request success or
     * failure, and show results become notifyShowAd or notifyShowAdError with the SDK's error code
     * and description. Hiding is only logged.
     */
    private class MolocoAdListener implements AdLoad.Listener, BannerAdShowListener
    {
        @Override
        public void onAdClicked(@NonNull MolocoAd molocoAd)
        {
            log("onAdClicked ");
            notifyClickAd();
        }

        @Override
        public void onAdLoadFailed(@NonNull MolocoAdError molocoAdError)
        {
            log("onAdLoadFailed " + molocoAdError.getErrorType() + " msg: " + molocoAdError.getDescription());
            notifyRequestAdFail("");
        }

        @Override
        public void onAdLoadSuccess(@NonNull MolocoAd molocoAd)
        {
            log("onAdLoadSuccess ");
            notifyRequestAdSuccess();
        }

        @Override
        public void onAdShowFailed(@NonNull MolocoAdError error)
        {
            log("onAdShowFailed ");
            notifyShowAdError(error.getErrorType().getErrorCode(), error.getDescription());
        }

        @Override
        public void onAdShowSuccess(@NonNull MolocoAd molocoAd)
        {
            log("onAdShowSuccess ");
            notifyShowAd();
        }

        @Override
        public void onAdHidden(@NonNull MolocoAd molocoAd)
        {
            log("onAdHidden ");
        }
    }

}
