/*
 * Serves rewarded video won through server-side bidding on the Dravivan SDK. preLoadBid must run
 * first: it reads app and placement ids, obtains a bidding token and returns a BidRequest.
 * onBidResult then keeps the result and stores its bid id as requestId, which startRequestAd needs
 * before it loads, and receiveBidResult forwards win or loss with the bid's notice URLs.
 * mRewardedVideoListener turns SDK events into the adapter's notifications, and startShowAd plays
 * the ad once isReady reports it loaded.
 */
package com.ads.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.dravivan.sdk.ad.video.RewardedVideoAd;
import com.dravivan.sdk.ad.video.RewardedVideoListener;
import com.dravivan.sdk.core.DravivanAds;

import java.util.Map;

import bid.BidRequest;
import bid.BidResult;
import config.AdzConfig;
import config.VideoConfig;
import listener.VideoAdListener;
import utils.LogUtil;

public class DravivanS2SVideoAdapter extends BaseRewardVideoAdapter {
    private static final String TAG = "------ZDravivan S2S Video ";
    public static final int ADPLAT_S2S_ID = 256;
    private String placementId;
    private String requestId;
    /**
     * Limits show-error reporting to the first failure; nothing shown here resets it, so later
     * failures on the same adapter are only logged.
     */
    private boolean isReportShowError = false;
    private BidResult resultBidder;

    private RewardedVideoListener mRewardedVideoListener = new RewardedVideoListener() {
        @Override
        public void onRewardedVideoAdLoadSuccess(String placementId) {
            log("onRewardedVideoAdLoadSuccess ");
            notifyRequestAdSuccess();
        }

        @Override
        public void onRewardedVideoAdLoadFailed(String placementId, com.dravivan.sdk.ad.utils.error.Error error) {
            String msg = "";
            if (error != null) {
                msg = "errcode: " + error.getCode() + " errMsg: " + error.getMessage();
            }
            log("onRewardedVideoAdLoadFailed " + msg);
            notifyRequestAdFail(msg);
        }

        @Override
        public void onRewardedVideoAdShowed(String placementId) {

        }

        @Override
        public void onRewardedVideoAdStarted(String placementId) {
            log("onRewardedVideoAdStarted ");
            notifyVideoStarted();
        }

        @Override
        public void onRewardedVideoAdShowFailed(String placementId, com.dravivan.sdk.ad.utils.error.Error error) {
            log("onRewardedVideoAdShowFailed ");
            if (!isReportShowError) {
                isReportShowError = true;
                notifyShowAdError(error.getCode(), error.getMessage());
            }
        }

        @Override
        public void onRewardedVideoAdClicked(String placementId) {
            log("onRewardedVideoAdClicked ");
            notifyClickAd();
        }

        // Reward and completion are both reported here; onRewardedVideoAdCompleted is left empty,
        // so completion comes only with the reward.
        @Override
        public void onRewardedVideoAdRewarded(String placementId) {
            log("onRewardedVideoAdRewarded ");
            notifyVideoRewarded("");
            notifyVideoCompleted();
        }

        @Override
        public void onRewardedVideoAdClosed(String placementId) {
            log("onRewardedVideoAdClosed ");
            notifyCloseVideoAd();
        }

        @Override
        public void onRewardedVideoAdCompleted(String placementId) {

        }
    };

    public DravivanS2SVideoAdapter(Context context, VideoConfig videoConfig, AdzConfig adzConfig, VideoAdListener videoAdListener) {
        super(context, videoConfig, adzConfig, videoAdListener);
    }

    private void loadVideo(){
        log("loadVideo ");
        // The listener is registered for the placement before loading, and requestId ties the load
        // to the winning bid.
        RewardedVideoAd.setAdListener(placementId, mRewardedVideoListener);
        RewardedVideoAd.loadAd(placementId, requestId);
    }

    private void log(String msg) {
        LogUtil.LogDByDebug(adPlatConfig.platId + TAG + msg);
    }

    @Override
    public void onBidResult(BidResult resultBidder) {
        log(" onBidResult");
        this.resultBidder = resultBidder;
        // The bid id becomes requestId; until this runs, startRequestAd returns false.
        requestId = resultBidder.getBidId();
        notifyBidPrice(resultBidder.getPrice());
    }

    @Override
    public void onFinishClearCache()
    {
        log("onFinishClearCache");
        // Destroys the SDK's ad for this placement.
        RewardedVideoAd.destroy(placementId);
    }

    @Override
    public BidRequest preLoadBid() {
        log(" preLoadBid:" + adPlatConfig.adIdVals);
        // adIdVals is "appId,placementId": "app,place" gives app id "app" and placement "place".
        // With fewer than two entries, or before the SDK is initialized, no bid request is made
        // and null is returned; the first call that finds the SDK uninitialized starts
        // initialization.
        String[] idsArr = adPlatConfig.adIdVals.split(",");
        if (idsArr.length < 2) {
            return null;
        }
        if(!DravivanSdkManager.getInstance().isInit()) {
            DravivanSdkManager.getInstance().initSDK(ctx, idsArr[0], null);
            return null;
        }
        placementId = idsArr[1];
        // The same timestamp is used for the bidding token and the request.
        long timeStamp = System.currentTimeMillis();
        String token = DravivanAds.getBiddingToken(placementId, timeStamp);
        BidRequest req = new BidRequest().setAppId(idsArr[0])
                .setPlacementId(placementId)
                .setPlatId("163")
                .setAdzTag(adPlatConfig.platId + "")
                .setToken(token)
                .setTimestamp(timeStamp)
                .setzKey(adzConfig.adzCode)
                .setAdzType(adzConfig.adzType);

        // Any value other than "0" turns the floor on, including a missing key: get returns null
        // and TextUtils.equals(null, "0") is false. The floor is the configured ad price in USD.
        String returnFloorPrice = adzConfig.customParams.get("s2s_return_floor_price");
        boolean useFloorPrice = !TextUtils.equals(returnFloorPrice, "0");
        if (useFloorPrice) {
            req.setS2s_return_floor_price(useFloorPrice);
            req.setBidFloor(getConfigAdPrice());
            req.setBidFloorCur("USD");
        }
        return req;
    }

    @Override
    public void receiveBidResult(boolean isWin, double price, String secondPrice, Map<String, Object> extMap) {
        super.receiveBidResult(isWin, price, secondPrice, extMap);
        // Without a stored bid result only the base class handles the outcome; with one, win or
        // loss is reported along with the bid's nurl and lurl.
        if (resultBidder == null) {
            return;
        }
        notifyDisplayWinner(isWin, resultBidder.getNurl(), resultBidder.getLurl(), price, secondPrice);
    }


    @Override
    public boolean startRequestAd() {
        if (ctx == null || ((Activity) ctx).isFinishing() || TextUtils.isEmpty(requestId)) {
            return false;
        }
        log("startRequestAd ");
        loadVideo();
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
                // Checked again on the UI thread so showAd runs only when the placement is ready.
                if (isLoaded()) {
                    RewardedVideoAd.showAd(placementId);
                }
            }
        });
    }

    /**
     * Readiness is taken from the SDK for the current placementId.
     */
    @Override
    public boolean isLoaded() {
        return RewardedVideoAd.isReady(placementId);
    }

}
