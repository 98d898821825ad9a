/*
 * Bridges a Google Mobile Ads mediation rewarded request to the ZDravivan RewardedVideoAd API.
 * loadAd reads the placement id from the server parameters, registers an anonymous listener,
 * attaches local extras and starts the load. The listener forwards ZDravivan events to Google's
 * callbacks and also reports them through AdsUtil and ReportManager. The MediationRewardedAdCallback
 * returned by onSuccess is kept on the listener, and every show-time handler acts only once that
 * callback exists, so loadAd must succeed before showAd has any visible effect. showAd binds the
 * same listener again and then starts the display.
 */
package com.dravivan.sdk.mediation.admob;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationRewardedAd;
import com.google.android.gms.ads.mediation.MediationRewardedAdCallback;
import com.google.android.gms.ads.mediation.MediationRewardedAdConfiguration;
import com.dravivan.sdk.ad.utils.AdsUtil;
import com.dravivan.sdk.ad.utils.error.Error;
import com.dravivan.sdk.ad.video.RewardedVideoAd;
import com.dravivan.sdk.ad.video.RewardedVideoListener;
import com.dravivan.sdk.utils.log.AdLog;

import java.util.HashMap;
import java.util.Map;

import maxreport.ReportManager;

/**
 * Implements MediationRewardedAd so that Google's SDK can call showAd on this instance once it has
 * been handed to onSuccess.
 */
public class RewardedAdLoader implements MediationRewardedAd {

    /**
     * Read only in loadAd, for its server parameters.
     */
    private final MediationRewardedAdConfiguration mediationRewardedAdConfiguration;
    /**
     * 为适配器提供回调，用于在加载广告时通知Google Mobile Ads SDK结果，并将广告事件转发到Google Mobile Ads SDK
     */
    private final MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback> mediationAdLoadCallback;


    /**
     * Created in each loadAd call and bound again in showAd; it also holds the callback that
     * Google returns on load success.
     */
    private ZDravivanRewardedVideoListener videoListener;

    /**
     * 广告位ID
     */
    private String adPlacementId;

    /**
     * Maxreport广告展示错误码上报
     */
    private boolean isReportShowError;

    /**
     * Maxreport联盟ID
     */
    private String videoUnionId;
    /**
     * 构造rewarded广告
     */
    public RewardedAdLoader(
            MediationRewardedAdConfiguration adConfiguration,
            MediationAdLoadCallback<MediationRewardedAd,
                    MediationRewardedAdCallback> mediationAdLoadCallback, String videoUnionId) {
        this.mediationRewardedAdConfiguration = adConfiguration;
        this.mediationAdLoadCallback = mediationAdLoadCallback;
        this.videoUnionId = videoUnionId;

        // The flag is never reset in this class, so each loader reports at most one show error to
        // ReportManager.
        isReportShowError = false;

    }

    /**
     * 加载广告
     */
    public void loadAd() {

        // The "parameter" value is split on commas, e.g. "key,123" gives placement id "123"; any
        // other shape (no comma, three parts) leaves adPlacementId null, and that null is what the
        // calls below receive.
        Bundle serverParameters = mediationRewardedAdConfiguration.getServerParameters();
        String parameterStr = serverParameters.getString("parameter", "");
        String[] split = parameterStr.split(",");
        if (split.length == 2) {
            adPlacementId = split[1];
        }
        AdsUtil.reportEventWithAdapter(adPlacementId, 201, 3, "admob");
        AdLog.getSingleton().LogD("[AdmobAdapter] loadReward, adPlacementId = " + adPlacementId);

        // The anonymous subclass lets every handler below read and write the rewardedAdCallback
        // field declared in ZDravivanRewardedVideoListener.
        videoListener = new ZDravivanRewardedVideoListener() {

            @Override
            public void onRewardedVideoAdLoadFailed(String placementId, Error error) {
                AdsUtil.reportErrorEventWithAdapter(placementId, 206, 3, "admob",
                        error != null ? error.getMessage() : "");

                AdLog.getSingleton().LogD("[AdmobAdapter] onAdLoadFailed, placementId = " + placementId + " error = " + error);
                // The failure is passed to Google even when error is null, because createAdError
                // receives the raw value; ReportManager is told only when an error object exists.
                if (mediationAdLoadCallback != null) {
                    mediationAdLoadCallback.onFailure(AdmobUtils.createAdError(error));
                    if (error != null) {
                        ReportManager.getInstance().reportRequestAdError(adPlacementId, error.getCode(), error.getMessage(), videoUnionId);
                    }
                }
            }

            @Override
            public void onRewardedVideoAdLoadSuccess(String placementId) {
                AdsUtil.reportEventWithAdapter(placementId, 205, 3, "admob");

                AdLog.getSingleton().LogD("[AdmobAdapter] onAdLoadSuccess, placementId = " + placementId);
                if (mediationAdLoadCallback != null) {
                    // Here "this" is the listener, so the callback is stored on it; it stays null
                    // until this point, which is why every later handler checks it before
                    // forwarding.
                    this.rewardedAdCallback = mediationAdLoadCallback.onSuccess(RewardedAdLoader.this);
                    ReportManager.getInstance().reportRequestAdScucess(adPlacementId, videoUnionId);
                }
            }

            @Override
            public void onRewardedVideoAdShowFailed(String placementId, Error error) {
                AdsUtil.reportErrorEventWithAdapter(placementId, 208, 3, "admob",
                        error != null ? error.getMessage() : "");
                // Every show failure is forwarded to Google, but after the first one the early
                // return skips the ReportManager report.
                if (rewardedAdCallback != null) {
                    rewardedAdCallback.onAdFailedToShow(AdmobUtils.createAdError(error));

                    if (isReportShowError) {
                        return;
                    }
                    isReportShowError = true;

                    if (error != null) {
                        ReportManager.getInstance().reportShowAdAdError(adPlacementId, error.getCode(), error.getMessage(), videoUnionId);
                    }
                }
            }

            @Override
            public void onRewardedVideoAdShowed(String placementId) {
                AdsUtil.reportEventWithAdapter(placementId, 207, 3, "admob");
                if (rewardedAdCallback != null) {
                    // Opened is signalled before the impression is reported.
                    rewardedAdCallback.onAdOpened();
                    rewardedAdCallback.reportAdImpression();
                    ReportManager.getInstance().reportShowAd(adPlacementId, "", videoUnionId);
                }
            }

            @Override
            public void onRewardedVideoAdClicked(String placementId) {
                AdsUtil.reportEventWithAdapter(placementId, 209, 3, "admob");

                if (rewardedAdCallback != null) {
                    rewardedAdCallback.reportAdClicked();
                    ReportManager.getInstance().reportClickAd(adPlacementId, "", videoUnionId);
                }
            }

            @Override
            public void onRewardedVideoAdStarted(String placementId) {
                if (rewardedAdCallback != null) {
                    rewardedAdCallback.onVideoStart();
                }
            }

            @Override
            public void onRewardedVideoAdCompleted(String placementId) {
                if (rewardedAdCallback != null) {
                    rewardedAdCallback.onVideoComplete();
                }
            }

            @Override
            public void onRewardedVideoAdRewarded(String placementId) {
                if (rewardedAdCallback != null) {
                    // The reward is what ReportManager counts as a completed video;
                    // onRewardedVideoAdCompleted only forwards onVideoComplete and reports
                    // nothing.
                    rewardedAdCallback.onUserEarnedReward();

                    ReportManager.getInstance().reportVideoCompleted(adPlacementId, videoUnionId);
                }
            }

            @Override
            public void onRewardedVideoAdClosed(String placementId) {
                if (rewardedAdCallback != null) {

                    // The close is reported to ReportManager before Google is told the ad closed.
                    ReportManager.getInstance().reportCloseAd(adPlacementId, videoUnionId);

                    rewardedAdCallback.onAdClosed();

                }
            }

        };
        // The listener is registered, keyed by placement id, before loadAd so that the load result
        // reaches this instance.
        RewardedVideoAd.setAdListener(adPlacementId, videoListener);
        Map<String,Object> localExtra = new HashMap<>();
        localExtra.put("mediation","admob");
        RewardedVideoAd.setLocalExtra(adPlacementId, localExtra);
        RewardedVideoAd.loadAd(adPlacementId);

        // The request is reported to ReportManager after the load has been started.
        ReportManager.getInstance().reportRequestAd(adPlacementId, videoUnionId);

    }

    /**
     * 展示广告
     */
    @Override
    public void showAd(@NonNull Context context) {
        AdLog.getSingleton().LogD("[AdmobAdapter] showAd, adPlacementId = " + adPlacementId);
        AdsUtil.reportEventWithAdapter(adPlacementId, 202, 3, "admob");
        // Binds this loader's listener to the placement again before showing, so show-time events
        // route to the callback stored at load time.
        RewardedVideoAd.setAdListener(adPlacementId, videoListener);

        // The show timeout is posted to ReportManager before the display is requested.
        ReportManager.getInstance().postShowTimeOut(adPlacementId, videoUnionId);
        RewardedVideoAd.showAd(adPlacementId);
    }

    /**
     * Adds a mutable callback field to RewardedVideoListener so the anonymous listener in loadAd
     * can keep Google's callback between events.
     */
    private class ZDravivanRewardedVideoListener extends RewardedVideoListener {

        public MediationRewardedAdCallback rewardedAdCallback;

    }
}
