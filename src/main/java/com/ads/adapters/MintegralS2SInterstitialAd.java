/*
 * Bids for an interstitial through Mintegral's server-to-server flow, then loads and shows the
 * winning ad. preLoadBid builds the bid request from the configured ids. onBidResult keeps the
 * returned payload and price, and receiveBidResult reports the auction outcome. startRequestAd
 * then loads the ad from that payload on the UI thread, and startShowAd plays it. SDK callbacks
 * come back through videoListener and go to the base adapter's notify methods. The handler and
 * payload are shared state, so a request only loads something after a bid result has arrived.
 */
package com.ads.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.mbridge.msdk.mbbid.out.BidManager;
import com.mbridge.msdk.newinterstitial.out.MBBidNewInterstitialHandler;
import com.mbridge.msdk.newinterstitial.out.NewInterstitialListener;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;
import app.common.ConvertUtil;
import config.AdPlatConfig2;
import config.AdzConfig;
import listener.AdListener2;

import java.util.Map;

public class MintegralS2SInterstitialAd extends BaseInterstitialAdapter {
    private bid.BidResult resultBidder;
    private String mPayload, mAppid, mUnitid;
    private MBBidNewInterstitialHandler mbBidNewInterstitialHandler;
    public static final int ADPLAT_S2S_ID = 789;

    /**
     * Only load, show, click and close events reach the base adapter; video end, end card,
     * campaign and reward events are only logged.
     */
    private NewInterstitialListener videoListener = new NewInterstitialListener() {

        @Override
        public void onAdClicked(MBridgeIds arg0) {
            log(" onAdClicked \u70b9\u51fb\u5e7f\u544a" + arg0);
            notifyClickAd();
        }

        @Override
        public void onAdClose(MBridgeIds arg0, RewardInfo arg1) {
            log(" onAdClose \u5e7f\u64ad\u5e7f\u544a " + arg0);
            notifyCloseAd();
        }

        @Override
        public void onAdShow(MBridgeIds arg0) {
            log("id: " + arg0 + " onAdShow \u5c55\u793a\u5e7f\u544a");
            notifyShowAd();
        }

        @Override
        public void onResourceLoadFail(MBridgeIds arg0, String arg1) {
            log("id: " + arg0 + "onResourceLoadFail \u8bf7\u6c42\u5931\u8d25 errorCode :" + arg1);
            notifyRequestAdFail(arg1);
        }

        @Override
        public void onResourceLoadSuccess(MBridgeIds arg0) {
            log("onResourceLoadSuccess \u8bf7\u6c42\u6210\u529f" +
                    arg0);
            // A success callback alone is not taken as success: the handler must also report a
            // ready bid, otherwise the load is reported as failed. The SDK request id becomes the
            // creative id.
            if (mbBidNewInterstitialHandler != null && mbBidNewInterstitialHandler.isBidReady()) {
                String requestId = mbBidNewInterstitialHandler.getRequestId();
                log("creativeId:" + requestId);
                setCreativeId(requestId);
                notifyRequestAdSuccess();
            } else {
                notifyRequestAdFail("虽然返回成功，实际失败");
            }
        }

        @Override
        public void onShowFail(MBridgeIds arg0, String arg1) {
            log("id: " + arg0 + " onShowFail \u5c55\u793a\u5931\u8d25" + arg1);
            // The failure is reported with code 0, and a close is then sent as well, so the
            // caller's show flow ends the same way as after a normal close.
            notifyShowAdError(0, arg1);
            notifyCloseAd();
        }

        @Override
        public void onAdCloseWithNIReward(MBridgeIds mBridgeIds, RewardInfo rewardInfo) {
            log(" ==onAdCloseWithNIReward==  MBridgeIds :" + mBridgeIds);
        }

        @Override
        public void onEndcardShow(MBridgeIds mBridgeIds) {
            log(" ==onEndcardShow==" + mBridgeIds);
        }

        @Override
        public void onLoadCampaignSuccess(MBridgeIds mBridgeIds) {
            log("onLoadCampaignSuccess:" + mBridgeIds);
        }

        @Override
        public void onVideoComplete(MBridgeIds arg0) {
            log(" onVideoComplete \u89c6\u9891\u64ad\u653e\u5b8c\u6210" + arg0);
        }
    };

    public MintegralS2SInterstitialAd(Context context, AdPlatConfig2 cfg, AdzConfig adzConfig, AdListener2 adListener) {
        super(context, cfg, adzConfig, adListener);
    }

    private void log(String log) {
        String tag = adPlatConfig.platId + "------Mintegral S2S Inters ";
        utils.LogUtil.LogDByDebug(tag + log);
    }

    /**
     * Keeps the bid result for the later win/loss notice and its payload for startRequestAd, and
     * passes the bid price to the base adapter.
     */
    @Override
    public void onBidResult(bid.BidResult resultBidder) {
        log(" onBidResult");
        this.resultBidder = resultBidder;
        mPayload = resultBidder.getPayLoad();
        notifyBidPrice(this.resultBidder.getPrice());
        log(" onBidResult mPayload " + mPayload);
    }

    /**
     * Dropping the handler makes isLoaded report false until startRequestAd builds a new one.
     */
    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        if (mbBidNewInterstitialHandler != null) {
            mbBidNewInterstitialHandler = null;
        }
    }

    @Override
    public bid.BidRequest preLoadBid() {
        log(" preLoadBid");
        // adIdVals must hold at least three comma-separated entries: entry 0 is the app id and
        // entry 2 the unit id, so "a,b,c" gives app "a" and unit "c"; entry 1 is not read here.
        String[] adIdsStrings = this.adPlatConfig.adIdVals.split(",");
        if (adIdsStrings.length < 3) {
            return null;
        }

        mAppid = adIdsStrings[0];
        mUnitid = adIdsStrings[2];

        if (TextUtils.isEmpty(mUnitid)) return null;
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return null;
        }

        // When the SDK is not yet initialized, initialization is started and this round returns
        // null, so no bid is made this time.
        if (!MintegralSdkManager.getInstance().isInit()) {
            MintegralSdkManager.getInstance().initSDK(ctx, this.adPlatConfig.adIdVals, null);
            return null;
        }

        // The buyer uid from the SDK's BidManager is sent as the bid token.
        String uid = BidManager.getBuyerUid(ctx);
        log(" preLoadBid buyerid " + uid);
        final bid.BidRequest bidRequest = new bid.BidRequest().setAppId(mAppid).setPlacementId(mUnitid).setPlatId(ConvertUtil.ObjectToString(15)).setAdzTag(ConvertUtil.ObjectToString(adPlatConfig.platId)).setInstl(1).setToken(uid).setSdkVer("MAL_16.9.91").setzKey(this.adzConfig.adzCode).setAdzType(this.adzConfig.adzType);
        // TextUtils.equals accepts null, so a missing key counts as not "0" and the floor is sent;
        // only an explicit "0" turns it off. The floor comes from getConfigAdPrice, in USD.
        boolean returnFloorPrice = !TextUtils.equals(adzConfig.customParams.get("s2s_return_floor_price"), "0");
        if (returnFloorPrice) {
            bidRequest.setS2s_return_floor_price(returnFloorPrice);
            bidRequest.setBidFloor(getConfigAdPrice());
            bidRequest.setBidFloorCur("USD");
        }
        return bidRequest;
    }

    @Override
    public void receiveBidResult(boolean isWinner, double ecpm, String currency, Map<String, Object> winnerInfo) {
        super.receiveBidResult(isWinner, ecpm, currency, winnerInfo);
        // The win or loss notice needs the nurl and lurl from the stored bid, so nothing is
        // reported when no bid result arrived.
        if (resultBidder == null) return;
        notifyDisplayWinner(isWinner, resultBidder.getNurl(), resultBidder.getLurl(), ecpm, currency);
    }

    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
        finish();
    }

    @Override
    public boolean startRequestAd() {
        log(" 广告开始");

        // The handler is built and loaded on the UI thread; this method returns true once that
        // work is posted, and the load result arrives later through videoListener.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }

        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mbBidNewInterstitialHandler = new MBBidNewInterstitialHandler(ctx, "", mUnitid);
                mbBidNewInterstitialHandler.setInterstitialVideoListener(videoListener);
                // 发起请求
                if (!TextUtils.isEmpty(mPayload)) {
                    if (mbBidNewInterstitialHandler != null) {
                        mbBidNewInterstitialHandler.loadFromBid(mPayload);
                    }
                }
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
                // Showing is skipped when no bid is ready, so a call before the load finishes does
                // nothing.
                if (mbBidNewInterstitialHandler != null && mbBidNewInterstitialHandler.isBidReady()) {
                    mbBidNewInterstitialHandler.showFromBid();
                }
            }
        });
    }

    @Override
    public boolean isLoaded() {
        return mbBidNewInterstitialHandler != null && mbBidNewInterstitialHandler.isBidReady();
    }

}
