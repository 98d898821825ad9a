/*
 * Acts both as the Google Mobile Ads mediation Adapter for ZDravivan (version reporting and SDK
 * init) and as the MediationBannerAd that supplies a banner built from a ZDravivan native ad.
 * loadBannerAd parses the app id and placement id and makes sure the SDK is initialized through
 * ZDravivanInitManager; lodeBanner then requests a native ad whose listener drives the rest. For a
 * loaded ad, renderBannerView assembles a NativeBannerAd from title, body, call-to-action and
 * media views. Only when rendering succeeds is the view cached for getView and onSuccess called,
 * which yields bannerAdCallback. That callback then receives clicks, impressions and closes, each
 * also reported through AdsUtil and ReportManager.
 */
package com.dravivan.sdk.mediation.admob;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.VersionInfo;
import com.google.android.gms.ads.mediation.Adapter;
import com.google.android.gms.ads.mediation.InitializationCompleteCallback;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationBannerAd;
import com.google.android.gms.ads.mediation.MediationBannerAdCallback;
import com.google.android.gms.ads.mediation.MediationBannerAdConfiguration;
import com.google.android.gms.ads.mediation.MediationConfiguration;
import com.ads.adapters.DravivanSdkManager;
import com.dravivan.sdk.ad.nativead.AdLoader;
import com.dravivan.sdk.ad.nativead.NativeAd;
import com.dravivan.sdk.ad.nativead.NativeAdListener;
import com.dravivan.sdk.ad.nativead.NativeAdOptions;
import com.dravivan.sdk.ad.nativead.view.MediaView;
import com.dravivan.sdk.ad.nativead.view.NativeAdView;
import com.dravivan.sdk.ad.utils.AdSize;
import com.dravivan.sdk.ad.utils.AdsUtil;
import com.dravivan.sdk.ad.utils.error.Error;
import com.dravivan.sdk.ad.video.VideoOptions;
import com.dravivan.sdk.core.InitCallback;
import com.dravivan.sdk.core.DravivanAds;
import com.dravivan.sdk.utils.error.InternalError;
import com.dravivan.sdk.utils.log.AdLog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import app.common.DensityUtil;

import utils.LogUtil;

import maxreport.ReportManager;

import view.NativeBannerAd;

public class ZmaticooNativeBannerAdapter extends Adapter implements MediationBannerAd {

    /**
     * Set in loadBannerAd and used to build every view in renderBannerView.
     */
    private Context context;
    /**
     * Replaced only when the parameter splits into exactly two parts, so a malformed parameter on
     * a reused instance keeps the previous id.
     */
    private String adPlacementId = "";

    /**
     * Assigned only after SDK init succeeds; the listener's null checks mean load results arriving
     * before then are not forwarded.
     */
    private MediationAdLoadCallback<MediationBannerAd, MediationBannerAdCallback> mediationAdLoadCallback;
    /**
     * Filled in onRenderSuccess and returned by getView, null until a render has succeeded.
     */
    private NativeBannerAd cacheBannerView;

    /**
     * 广告平台展示回调
     */
    public MediationBannerAdCallback bannerAdCallback;

    /**
     * Maxreport联盟ID
     */
    private String bannerUnionId;

    /**
     * Maxreport广告展示错误码上报
     */
    private boolean isReportShowError;

    /**
     * 获取 sdk版本
     */
    @NonNull
    @Override
    public VersionInfo getSDKVersionInfo() {

        String versionString = DravivanAds.getSDKVersion();
        String[] splits = versionString.split("\\.");
        int major = 0;
        int minor = 0;
        int micro = 0;
        if (splits.length >= 3) {
            major = Integer.parseInt(splits[0]);
            minor = Integer.parseInt(splits[1]);
            micro = Integer.parseInt(splits[2]);
        }
        return new com.google.android.gms.ads.mediation.VersionInfo(major, minor, micro);
    }

    /**
     * 广告平台SDK初始化方法
     */
    @Override
    public void initialize(@NonNull Context context,
                           @NonNull InitializationCompleteCallback initCompletionListener,
                           @NonNull List<MediationConfiguration> list) {
        AdLog.getSingleton().LogD("[ZmaticooNativeBannerAdapter] initialize, context = " + context);
        // The set drops duplicate app ids coming from several configurations.
        HashSet<String> set = new HashSet<>();
        for (MediationConfiguration configuration : list) {
            String serverParameters = configuration.getServerParameters().getString("parameter");

            LogUtil.LogDByDebug("zmaticoo serverParameters " + serverParameters);

            // A single configuration with an empty parameter fails the whole initialization at
            // once, even if others are valid.
            if (TextUtils.isEmpty(serverParameters)) {
                initCompletionListener.onInitializationFailed("");
                return;
            }

            // The app id is the text before the first comma, e.g. "abc,123" gives "abc", and "abc"
            // alone also gives "abc".
            String appID = serverParameters.split(",")[0];
            if (!TextUtils.isEmpty(appID)) {
                set.add(appID);
            }
        }

        int length = set.size();
        if (length <= 0) {
            initCompletionListener.onInitializationFailed("");
            return;
        }

        // HashSet keeps no order, so with several ids the one used is whichever iteration yields
        // first.
        String appID = set.iterator().next();
        if (length > 1) {
            String.format(
                    "Found multiple app IDs in %s. Using %s to initialize Zmaticoo SDK.",
                    set, appID);
        }

        ZDravivanInitManager.getInstance().init(context, appID, new InitCallback() {
            @Override
            public void onError(InternalError internalError) {
                // A null InternalError is passed on as an empty message.
                String errorMsg = (internalError != null ? internalError.getErrorMessage() : "");
                initCompletionListener.onInitializationFailed(errorMsg);
            }

            @Override
            public void onSuccess() {
                initCompletionListener.onInitializationSucceeded();
            }
        });
    }

    /**
     * 广告加载方法
     *
     * @param mediationBannerAdConfiguration banner广告配置对象
     * @param mediationAdLoadCallback        广告加载回调对象
     */
    @Override
    public void loadBannerAd(@NonNull MediationBannerAdConfiguration mediationBannerAdConfiguration,
                             @NonNull MediationAdLoadCallback<MediationBannerAd, MediationBannerAdCallback> mediationAdLoadCallback) {

        Context context = mediationBannerAdConfiguration.getContext();
        this.context = context;
        Bundle serverParameters = mediationBannerAdConfiguration.getServerParameters();
        String parameterStr = serverParameters.getString("parameter", "");
        // With "abc,123" the app id is "abc" and the placement id "123"; any other shape leaves
        // the app id "" and adPlacementId unchanged.
        String[] split = parameterStr.split(",");
        String appID = "";
        if (split.length == 2) {
            appID = split[0];
            adPlacementId = split[1];
        }
        // The load waits for SDK init; when the SDK is already initialized, onSuccess runs
        // synchronously inside this call.
        ZDravivanInitManager.getInstance().init(context, appID, new InitCallback() {
            @Override
            public void onError(InternalError internalError) {

                String errormsg = (internalError != null ? internalError.getErrorMessage() : "");
                AdError adError = AdmobUtils.createAdError("zDravivan init failed, errorMsg = " + errormsg);
                // Failure goes through the method parameter because the field has not been
                // assigned on this path.
                mediationAdLoadCallback.onFailure(adError);
            }

            @Override
            public void onSuccess() {
                // The field is assigned here, before lodeBanner, so that the listener's handlers
                // can reach the callback.
                ZmaticooNativeBannerAdapter.this.mediationAdLoadCallback = mediationAdLoadCallback;

                //Maxreport联盟ID设置
                bannerUnionId = mediationBannerAdConfiguration.getMediationExtras().getString("admobUnionId");
                // Cleared for each successful init so the first display failure of this load is
                // reported.
                isReportShowError = false; //Maxreport

                lodeBanner(context, adPlacementId);
            }
        });
    }


    /**
     * 获取 adapter 版本
     */
    @NonNull
    @Override
    public VersionInfo getVersionInfo() {
        // Reports the same version as getSDKVersionInfo, parsed from the SDK version string.
        VersionInfo sdkVersionInfo = getSDKVersionInfo();
        return sdkVersionInfo;
    }

    /**
     * 返回渲染好的广告视图
     */
    @NonNull
    @Override
    public View getView() {
        // Returns null until a render has succeeded.
        return cacheBannerView;
    }

    /**
     * One listener instance serves every load made by this adapter, so its handlers read the
     * current field values.
     */
    private NativeAdListener mNativeAdListener = new NativeAdListener() {
        @Override
        public void onAdLoadSuccess(String placementId, NativeAd nativeAd) {
            // A success that carries no ad is turned into a failure with an AdError of code 0 and
            // empty message and domain.
            if (nativeAd != null) {
                log("onAdLoadSuccess ");
                // Loading alone does not reach onSuccess; that waits for the render result.
                renderBannerView(nativeAd);
            } else {
                log("onAdLoadFailed ");
                if (mediationAdLoadCallback != null) {
                    AdError error = new AdError(0, "", "");
                    mediationAdLoadCallback.onFailure(error);
                }
            }
        }

        @Override
        public void onAdLoadFailed(String placementId, Error error) {
            String errormsg = "";
            if (error != null) {
                // The message reads "errcode: <code> errMsg: <message>", or stays empty when error
                // is null.
                errormsg = "errcode: " + error.getCode() + " errMsg: " + error.getMessage();
            }
            log("onAdLoadFailed " + errormsg);
            AdsUtil.reportErrorEventWithAdapter(placementId, 206, 1, "admob",
                    errormsg);

            if (mediationAdLoadCallback != null) {
                // createAdError receives the raw error, which may be null; ReportManager is told only
                // when an error object exists.
                AdError adError = AdmobUtils.createAdError(error);
                mediationAdLoadCallback.onFailure(adError);
                if (error != null) {
                    ReportManager.getInstance().reportRequestAdError(adPlacementId, error.getCode(), error.getMessage(), bannerUnionId);
                }

            }
        }

        @Override
        public void onAdClicked(String placementId) {
            log("onAdClicked ");
            AdsUtil.reportEventWithAdapter(placementId, 209, 1, "admob");

            if (bannerAdCallback != null) {
                // Click, opened and left-application are signalled in that order for every click.
                bannerAdCallback.reportAdClicked();
                bannerAdCallback.onAdOpened();
                bannerAdCallback.onAdLeftApplication();

                ReportManager.getInstance().reportClickAd(adPlacementId, "", bannerUnionId);
            }
        }

        @Override
        public void onAdDisplayed(String placementId) {
            log("onAdDisplayed ");
            AdsUtil.reportEventWithAdapter(placementId, 207, 1, "admob");

            if (bannerAdCallback != null) {
                // Each display is reported as an impression and to ReportManager once a callback
                // exists.
                bannerAdCallback.reportAdImpression();
                ReportManager.getInstance().reportShowAd(adPlacementId, "", bannerUnionId);
            }
        }

        @Override
        public void onAdDisplayFailed(String placementId, Error error) {
            log("onAdDisplayFailed ");
            AdsUtil.reportErrorEventWithAdapter(placementId, 208, 1, "admob",
                    error != null ? error.getMessage() : "");
            // Display failures are never forwarded to bannerAdCallback, and after the first one
            // per load they are no longer sent to ReportManager.
            if (isReportShowError) {
                return;
            }
            isReportShowError = true;

            if (error != null) {
                ReportManager.getInstance().reportShowAdAdError(adPlacementId, error.getCode(), error.getMessage(), bannerUnionId);
            }
        }

        @Override
        public void onAdClosed(String placementId) {
            // A close before onSuccess has returned a callback is dropped.
            if (bannerAdCallback != null) {
                bannerAdCallback.onAdClosed();
            }
        }
    };


    private void lodeBanner(Context context, String placementId) {
        // The 100 by 56 ad size matches the 100dp by 56dp media view built in renderBannerView;
        // the required elements come from DravivanSdkManager.
        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setAdSize(new AdSize(100, 56))
                .setRequiredElements(DravivanSdkManager.getInstance().getElementList())
                .setLoadListener(mNativeAdListener).build();
        // Video content starts muted.
        VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();
        AdLoader nativeAd = new AdLoader.Builder(context, placementId)
                .setNativeAdOptions(adOptions)
                .setVideoOptions(videoOptions).build();

        // The request is reported before loadAd; the report uses the field while the loader uses
        // the parameter, which hold the same value when called from loadBannerAd.
        ReportManager.getInstance().reportRequestAd(adPlacementId, bannerUnionId);
        nativeAd.loadAd();
    }

    private void log(String msg) {
        LogUtil.LogDByDebug("zmaticoo native banner " + msg);
    }

    /**
     * @param nativeAd 展示渲染
     */
    private void renderBannerView(NativeAd nativeAd) {
        // Stops before building any view, reporting a load failure, when there is no context or
        // its activity is finishing.
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            if (mediationAdLoadCallback != null) {
                mediationAdLoadCallback.onFailure(AdmobUtils.createAdError("zDravivan banner render skipped, context unavailable"));
            }
            return;
        }
        // Fresh views are made on every render, so nothing is reused from an earlier banner.
        NativeAdView adView = new NativeAdView(context);
        adView.setNativeAd(nativeAd);
        MediaView mediaView = new MediaView(context);
        mediaView.setMediaContent(nativeAd.getMediaContent());
        TextView zmaticooBannerTitle = new TextView(context);
        TextView zmaticooBannerDesc = new TextView(context);
        TextView zmaticooBannerAction = new TextView(context);
        // The media width and height are converted from 100dp and 56dp into pixels; the banner is
        // built with the same context held in the field.
        new NativeBannerAd.NativeBannerAdBuilder()
                .setRenderType(1)
                .setNativeAdLayout(adView)
                .setMediaView(mediaView)
                .setTitle(nativeAd.getHeadline())
                .setTitleView(zmaticooBannerTitle)
                .setDesc(nativeAd.getBody())
                .setDescView(zmaticooBannerDesc)
                .setCtaText(nativeAd.getCallToAction())
                .setActionView(zmaticooBannerAction)
                .setMediaLayoutType(1)
                .setMediaH(DensityUtil.dip2px(context, 56.0F))
                .setMediaW(DensityUtil.dip2px(context, 100.0F))
                .build(this.context).render(new NativeBannerAd.NativeRenderListener() {
            @Override
            public void onRenderSuccess(NativeBannerAd nativeBannerAd) {
                // The banner is cached before onSuccess so that getView already returns it when
                // the mediation SDK asks for the view.
                cacheBannerView = nativeBannerAd;
                List<View> clickViews = new ArrayList<>();
                clickViews.add(zmaticooBannerTitle);
                clickViews.add(zmaticooBannerDesc);
                clickViews.add(zmaticooBannerAction);
                // Title, description and action text views are registered as clickable, with
                // mediaView as the media area.
                nativeAd.registerViewForInteraction(cacheBannerView, mediaView, clickViews);

                log("onRenderSuccess ");
                AdsUtil.reportEventWithAdapter(adPlacementId, 205, 1, "admob");

                if (mediationAdLoadCallback != null) {
                    // This is where bannerAdCallback is obtained; every later event handler
                    // depends on it.
                    bannerAdCallback = mediationAdLoadCallback.onSuccess(ZmaticooNativeBannerAdapter.this);

                    ReportManager.getInstance().reportRequestAdScucess(adPlacementId, bannerUnionId);
                }
            }

            @Override
            public void onRenderFail(String errormsg) {
                // A render failure is logged and passed on as a load failure.
                log("onRenderFail " + errormsg);
                if (mediationAdLoadCallback != null) {
                    mediationAdLoadCallback.onFailure(AdmobUtils.createAdError("zDravivan render failed, errorMsg = " + errormsg));
                }
            }
        });


    }


}
