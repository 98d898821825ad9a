/*
 * Wraps a Facebook Audience Network interstitial as a bidding adapter. preLoadBid builds a
 * BidRequest from the configured placement and the SDK bidder token. onBidResult stores the
 * winning payload and reports its price, and startRequestAd loads the ad with that payload.
 * startRequestAd reads the placement id set by preLoadBid, so without a prior preLoadBid it builds
 * the ad with a null placement. SDK callbacks arrive on interstitialAdListener and are forwarded
 * to the base adapter's notify methods, while startShowAd shows the ad on the UI thread.
 */
package com.jh.adnetwork.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import bidding.BidRequest;
import bidding.BidResult;
import config.AdConfigParams2;
import config.AdInterstitialParams;
import listeners.AdInterstitialListener;
import utils.LogUtil;

import java.util.Map;

public class FacebookInterstitialAdapter extends BaseInterstitialAdapter {
    public static final int ADPLAT_BKS_ID = 737;

    private String mPlacementId;

    private InterstitialAd mFacebookInterstitialAd;

    /**
     * Payload from the last onBidResult, passed to withBid_2 when loading. It starts empty, so a
     * load before any bid result passes "" rather than null.
     */
    private String bidPayLoad = "";
    private BidResult resultBidder;

    public FacebookInterstitialAdapter(Context context, AdInterstitialParams retry, AdConfigParams2 ADPLAT,
                                       AdInterstitialListener adInterstitialListener) {
        super(context, retry, ADPLAT, adInterstitialListener);
    }

    /**
     * Every message is prefixed with the configured platId so log lines can be told apart per
     * platform.
     */
    private void log(String msg) {
        String platId = adPlatConfig.platId + "";
        LogUtil.LogDByDebug(platId + "------Facebook BKS Interstitial " + msg);
    }

    // 插屏广告是否准备完毕
    @Override
    public boolean isLoaded() {
        // True only when an ad object exists, has finished loading and has not been invalidated by
        // the SDK. It turns false once onFinishClearCache drops the ad.
        return mFacebookInterstitialAd != null && mFacebookInterstitialAd.isAdLoaded() && !mFacebookInterstitialAd.isAdInvalidated();
    }

    @Override
    public void onBidResult(BidResult bidResult) {
        log(" onBidResult");
        this.resultBidder = bidResult;
        // The payload is kept for startRequestAd, which sends it with the load config.
        this.bidPayLoad = resultBidder.getPayLoad();
        notifyBidPrice(resultBidder.getPrice());
    }

    // 清除缓存
    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        if (mFacebookInterstitialAd != null) {
            // The ad is destroyed before its reference is dropped. The null afterwards makes
            // isLoaded false and turns a later show into a no-op.
            mFacebookInterstitialAd.destroy();
            mFacebookInterstitialAd = null;
        }
    }

    @Override
    public BidRequest preLoadBid() {
        log(" preLoadBid");
        if (ctx == null) {
            return null;
        }
        // adIdVals is comma-separated and needs at least two entries, though only the first, the
        // placement id, is read here.
        String[] split = adPlatConfig.adIdVals.split(",");
        if (split.length < 2) {
            return null;
        }
        // When the SDK is not yet initialised, init is started and this call returns null instead
        // of waiting for it to finish.
        if (!FacebookSdkManager.getInstance().isInit()) {
            log(" sdk no Init");
            FacebookSdkManager.getInstance().initSDK(ctx, "", null);
            return null;
        }
        mPlacementId = String.valueOf(split[0]);
        // The app id is the placement id up to its first underscore: "111_222,x" gives placement
        // "111_222" and app id "111". Without an underscore, the whole placement id is used.
        String appId = mPlacementId.split("_")[0];
        String token = FacebookSdkManager.getInstance().getFaceBookToken(ctx);
        // With no bidder token there is nothing to bid with, so no request is built.
        if (TextUtils.isEmpty(token)){
            return null;
        }
        // For example, platId 5 gives the bid name "facebook_5".
        String bidName = "facebook" + "_" + adPlatConfig.platId;

        return new BidRequest()
                .setBidName(bidName)
                .setPlatId(com.common.common.utils.TypeUtil.convertValue(adPlatConfig.platId))
                .setAppId(appId)
                .setPlacementId(mPlacementId)
                .setToken(token)
                .setInstl(1)
                .setAdzType(adzConfig.adzType)
                .setImpressionId("FB Ad Impression");
    }

    @Override
    public void receiveBidResult(boolean isWin, double price, String bidId, Map<String, Object> extra) {
        super.receiveBidResult(isWin,price,bidId,extra);
    }

    @Override
    public void requestTimeOut() {
        log("requestTimeOut");
    }

    // 开始请求广告
    @Override
    public boolean startRequestAd() {
        log(" 广告开始" );
        // A new ad object is created for each request, using mPlacementId as set by preLoadBid.
        // Returning true only means loading started; the outcome arrives on
        // interstitialAdListener.
        mFacebookInterstitialAd = new InterstitialAd(ctx, mPlacementId);
        InterstitialAd.InterstitialLoadAdConfig loadAdConfig = mFacebookInterstitialAd.buildLoadAdConfig()
                .withAdListener(interstitialAdListener)
                .withBid_2(bidPayLoad)
                .build_2();
        mFacebookInterstitialAd.loadAd(loadAdConfig);
        return true;
    }

    @Override
    public void startShowAd() {
        log("startShowAd");

        // ctx must be an Activity, since it is cast for isFinishing and runOnUiThread; nothing is
        // shown for a finishing activity.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Re-checked inside the runnable, because onFinishClearCache can null the ad
                // between posting and running.
                if (mFacebookInterstitialAd != null) {
                    mFacebookInterstitialAd.show();
                    // The show is reported right after show() is called, not from
                    // onInterstitialDisplayed.
                    notifyShowAd();
                }
            }
        });
    }

    private InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {

        @Override
        public void onInterstitialDisplayed(Ad ad) {
            log("onInterstitialDisplayed");
        }

        @Override
        public void onInterstitialDismissed(Ad ad) {
            log("onInterstitialDismissed");
            notifyCloseAd();
        }

        @Override
        public void onError(Ad ad, AdError error) {
            log(("onError:" + error.getErrorMessage()));
            // The error message, not a numeric code, is passed on as the failure reason.
            String code=error.getErrorMessage();
            notifyRequestAdFail(code);
        }

        @Override
        public void onAdLoaded(Ad ad) {
            log("onAdLoaded");
            notifyRequestAdSuccess();
        }

        @Override
        public void onAdClicked(Ad ad) {
            log("onAdClicked");
            notifyClickAd();
        }

        @Override
        public void onLoggingImpression(Ad ad) {
            // Impressions are only logged; nothing is forwarded to the base adapter.
            log("onLoggingImpression");
        }
    };

}
