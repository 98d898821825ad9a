/*
 * Serves an interstitial video ad won through a server-side OpenRTB bid. preLoadBid builds the bid
 * request, and onBidResult stores the returned BidResult, sets the request timeout, unescapes the
 * ad markup into vastXml and reports the adjusted price. receiveBidResult reports the win or loss
 * through the bid's nurl and lurl. startRequestAd then builds a VastRewardVideo from vastXml and
 * loads it, and its listeners turn player events into notify calls. onBidResult must therefore run
 * before startRequestAd, and startRequestAd before startShowAd.
 */
package com.ads.adapters;

import android.content.Context;
import android.text.TextUtils;

import java.util.Map;

import app.common.ConvertUtil;
import com.common.common.OnlineConfig;
import bid.BidRequest;
import bid.BidResult;
import config.AdPlatConfig2;
import config.AdzConfig;
import listener.AdListener2;
import manager.AdScene;
import utils.LogUtil;
import vast.LoadListener;
import vast.ReportListener;
import vast.VastRewardVideo;

/**
 * Ortb S2S 视频插全屏
 */
public class OrtbS2sInterVideo extends BaseInterstitialAdapter {
    private static final String TAG = "------Ortb S2S Inter Video ";
    /**
     * The last bid response; its nurl, lurl, burl and price are read again when the auction result
     * arrives and when the ad displays.
     */
    private BidResult resultBidder;
    /**
     * Ad markup from the bid with escaped quotes undone; it is the input to the VastRewardVideo
     * built in startRequestAd.
     */
    private String vastXml;

    private VastRewardVideo mVastRewardVideo;

    public final static int ADPLAT_S2S_ID = 3;

    public OrtbS2sInterVideo(Context ctx2, AdPlatConfig2 adPlatConfig2, AdzConfig adzConfig2, AdListener2 adListener2) {
        super(ctx2, adPlatConfig2, adzConfig2, adListener2);
    }

    @Override
    public boolean isLoaded() {
        return mVastRewardVideo != null && mVastRewardVideo.adIsReady();
    }

    @Override
    public void requestTimeOut() {
    }


    @Override
    public void onBidResult(BidResult adInfo) {
        log("onBidResult ");
        this.resultBidder = adInfo;
        String bidAdm = adInfo.getAdm();
        // Timeout in seconds from online config, default 30 and floor 10. An empty or unparsable
        // value keeps 30 and gives 30000; "5" is raised to 10 and gives 10000; "40" gives 40000.
        String bidCode = OnlineConfig.getOnlineConfigParams("algorix_request_time");
        int reqTimeOutValue = 30;
        if (!TextUtils.isEmpty(bidCode)) {
            try {
                reqTimeOutValue = Integer.parseInt(bidCode);
            } catch (Exception e) {
            }
        }
        reqTimeOutValue = Math.max(10, reqTimeOutValue);
        reqTimeOutValue = reqTimeOutValue * 1000;
        setReqOutTime(reqTimeOutValue);
        // Turns each backslash-quote pair into a plain quote, so markup sent as an escaped string
        // reads as XML, e.g. version=\"3.0\" becomes version="3.0".
        bidAdm = bidAdm.replace("\\\"", "\"");
        vastXml = bidAdm;
        int price = adInfo.getPrice();
        // The raw bid price is adjusted with the platform share percentage before it is reported
        // for the auction.
        notifyBidPrice(AdScene.getInstance().getAdRealPrice(price, adPlatConfig.sharePercent));
    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache ");
        if (mVastRewardVideo != null) {
            mVastRewardVideo.destroy();
        }
    }

    @Override
    public BidRequest preLoadBid() {
        log(" prLoadBid");
        return new BidRequest()
                .setPlatId(adPlatConfig.platType + "")
                .setAdzTag(ConvertUtil.ObjectToString(adPlatConfig.platId))
                .setAdzType(adzConfig.adzType)
                .setzKey(adzConfig.adzCode)
                .setOpenRtb(1)
                .setMaterialType(3)
                .setIdVal(adPlatConfig.adIdVals);
    }

    @Override
    public void receiveBidResult(boolean isWinner, double myPrice, String winPlatID, Map<String, Object> exts) {
        super.receiveBidResult(isWinner, myPrice, winPlatID, exts);
        // Without a stored bid there are no win or loss URLs to report, so only the base class
        // handling runs.
        if (resultBidder == null) {
            return;
        }
        String nurl = resultBidder.getNurl();
        String lurl = resultBidder.getLurl();
        int price = resultBidder.getPrice();
        double showPrice = AdScene.getInstance().getReceiveBidPrice(price, adPlatConfig.sharePercent);
        notifyDisplayWinner(isWinner, nurl, lurl, showPrice, winPlatID);
    }

    /**
     * Called from onDisplay, so the bid's burl and price are reported only once the ad has really
     * displayed.
     */
    private void receiveBidShow() {
        if (resultBidder != null) {
            notifyAdDisplay(resultBidder.getBurl(), resultBidder.getPrice());
        }
    }

    @Override
    public boolean startRequestAd() {
        log(" 广告开始");
        // A new player is built on every request and replaces the previous one, which is what
        // isLoaded and startShowAd then use.
        mVastRewardVideo = new VastRewardVideo(ctx, vastXml, adzConfig.adzType, adPlatConfig.platId);
        mVastRewardVideo.setVideoShowListener(new ReportListener() {
            @Override
            public void onDisplay() {
                log("onDisplay");
                notifyShowAd();
                receiveBidShow();
            }

            @Override
            public void onShowError() {
                log("onShowError ");
                notifyShowAdError(0, "error");
            }

            @Override
            public void onReward() {
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onClose() {
                //关闭返回
                log(" onClose");
                notifyCloseAd();
            }

            @Override
            public void onClick() {
                log("click");
                notifyClickAd();
            }
        });
        LoadListener loadListener = new LoadListener() {
            @Override
            public void onAdLoad() {
                log(" onAdLoad ");
                notifyRequestAdSuccess();
            }

            @Override
            public void onAdFail() {
                // The retry reuses this same listener, so each further failure checks canRetry
                // again; the request is reported failed only when no retry is left.
                if (mVastRewardVideo.canRetry()) {
                    log("retry ");
                    mVastRewardVideo.load(this);
                } else {
                    log("onAdFail ");
                    notifyRequestAdFail("");
                }
            }
        };
        mVastRewardVideo.load(loadListener);
        // Returns true as soon as loading starts; success or failure is reported later through the
        // listener.
        return true;
    }

    @Override
    public void startShowAd() {
        log("startShowAd ");
        if (mVastRewardVideo != null) {
            mVastRewardVideo.show();
        }
    }


    private void log(String msg) {
        LogUtil.LogDByDebug(adPlatConfig.platId + TAG + msg);
    }
}
