/*
 * Runs a Dravivan banner through server-to-server bidding. preLoadBid initialises the SDK when
 * needed and otherwise builds a BidRequest carrying a bidding token. onBidResult keeps the result
 * and its bid id, and startRequestAd loads the banner with that id. The ready callback caches the
 * view, and startShowAd attaches it to the adapter's container. Calls must go preLoadBid,
 * onBidResult, startRequestAd, startShowAd; without a bid id, startRequestAd returns false.
 * receiveBidResult forwards the win or loss with the stored bid's nurl and lurl.
 */
package com.ads.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.dravivan.sdk.ad.banner.BannerAd;
import com.dravivan.sdk.ad.banner.BannerAdListener;
import com.dravivan.sdk.ad.banner.BannerAdOptions;
import com.dravivan.sdk.core.DravivanAds;

import java.util.Map;

import app.statistic.BuglyHelper;
import bid.BidRequest;
import bid.BidResult;
import config.AdPlatConfig;
import config.AdzConfig;
import listener.AdBidConfig;
import utils.LogUtil;

public class DravivanBannerAdapter extends AdapterBase2 {

    public static final int ADPLAT_S2S_ID = 256;

    private String placementId;
    private String requestId;
    private BidResult resultBidder;
    private BannerAd mBannerAd;

    private static final String TAG = "------ZDravivan S2S Banner ";
    private void log(String msg) {
        LogUtil.LogDByDebug(adPlatConfig.platId + TAG + msg);
    }

    public DravivanBannerAdapter(ViewGroup adView, Context ctx, AdPlatConfig platConfig, AdzConfig adzConfig, AdBidConfig configBid) {
        super(adView, ctx, platConfig, adzConfig, configBid);
    }

    /**
     * Banner view handed over by onBannerAdReady, kept until shown or cleared.
     */
    private View cacheView = null;

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache ");
        // The banner is removed from rootView and destroyed only when both references are
        // non-null.
        if (mBannerAd != null && rootView != null) {
            rootView.removeView(mBannerAd);
            mBannerAd.destroy();
            mBannerAd = null;
        }
        if (cacheView != null) {
            cacheView = null;
        }
    }

    /**
     * Set on the first show failure and not cleared by onFinishClearCache, so at most one show
     * error is reported per adapter instance.
     */
    private boolean isReportShowError = false;
    private BannerAdListener mBannerAdListener = new BannerAdListener() {
        @Override
        public void onBannerAdReady(String placementId, View bannerView) {
            // A ready callback without a view counts as a request failure.
            if (bannerView != null) {
                cacheView = bannerView;
                log("onBannerAdReady ");
                notifyRequestAdSuccess();
            } else {
                log("onBannerAdFailed ");
                notifyRequestAdFail("view is null");
            }
        }
        @Override
        public void onBannerAdFailed(String placementId, com.dravivan.sdk.ad.utils.error.Error error) {
            String errMsg = "";
            if (error != null) {
                errMsg = "errcode: " + error.getCode() + " errMsg: " + error.getMessage();
            }
            log("onBannerAdFailed " + errMsg);
            // Error details are only logged; the failure notification carries an empty message.
            notifyRequestAdFail("");
        }

        @Override
        public void onBannerAdClicked(String placementId) {
            log("onBannerAdClicked ");
            notifyClickAd();
        }
        @Override
        public void onBannerAdShow(String placementId) {
            log("onBannerAdShow ");
            notifyShowAd();
        }

        @Override
        public void onBannerAdClosed(String placementId) {

        }

        @Override
        public void onBannerAdShowFailed(String placementId, com.dravivan.sdk.ad.utils.error.Error error) {
            log("onBannerAdShowFailed ");
            if (isReportShowError) return;
            isReportShowError = true;
            notifyShowAdError(error.getCode(), error.getMessage());
        }
    };

    /**
     * Builds a new BannerAd on each call with auto-refresh off and passes the requestId from
     * onBidResult to loadAd.
     */
    private void lodeBanner(String placementId) {
        BannerAdOptions bannerAdOptions = new BannerAdOptions.Builder(placementId)
                .setAutoRefresh(false) // false：manual refresh, true :auto refresh
                .build();
        mBannerAd = new BannerAd(ctx, bannerAdOptions);
        mBannerAd.setAdListener(mBannerAdListener);
        mBannerAd.loadAd(requestId);
    }

    private void showBannerView(View mBannerView) {
        try {
            // An Android view can have only one parent, so it is detached from any earlier
            // container before addAdView. Exceptions are logged and posted to BuglyHelper rather
            // than thrown.
            if(mBannerView.getParent()!=null) {
                ViewGroup viewGroup = ((ViewGroup) mBannerView.getParent());
                viewGroup.removeView(mBannerView);
            }
            addAdView(mBannerView);
        } catch (Exception e) {
            log("showBannerView Exception " + e.getMessage());
            BuglyHelper.postCatchedException(new Throwable(("show zmaticoo banner error " + e.toString())));
        }
    }

    @Override
    public void onBidResult(BidResult resultBidder) {
        log(" onBidResult");
        this.resultBidder = resultBidder;
        // The bid id becomes the requestId that startRequestAd requires, and the price goes to
        // notifyBidPrice.
        requestId = resultBidder.getBidId();
        notifyBidPrice(resultBidder.getPrice());
    }

    @Override
    public BidRequest preLoadBid() {
        log(" preLoadBid:" + adPlatConfig.adIdVals);
        //yourAppId,yourPlacementId
        String[] configs = adPlatConfig.adIdVals.split(",");
        // Needs app id then placement id. While the SDK is not initialised, the call starts init
        // with no listener and returns null, so a bid request is only built on a call made after
        // isInit reports true.
        if (configs.length < 2) {
            return null;
        }
        if (!DravivanSdkManager.getInstance().isInit()) {
            DravivanSdkManager.getInstance().initSDK(ctx, configs[0], null);
            return null;
        }
        placementId = configs[1];
        // The same timestamp is used for the bidding token and the request.
        long timeStamp = System.currentTimeMillis();
        String bidToken = DravivanAds.getBiddingToken(placementId, timeStamp);
        return new BidRequest()
                .setAppId(configs[0])
                .setPlacementId(placementId)
                .setPlatId("163")
                .setAdzTag("" + adPlatConfig.platId)
                .setToken(bidToken)
                .setTimestamp(timeStamp)
                .setzKey(adzConfig.adzCode)
                .setAdzType(adzConfig.adzType);
    }

    @Override
    public void receiveBidResult(boolean isWin, double secondPrice, String failUrl, Map<String, Object> winInfo) {
        super.receiveBidResult(isWin, secondPrice, failUrl, winInfo);
        // The base class handles the result first; with no stored bid, no win or loss URLs are
        // sent.
        if (resultBidder == null) return;
        notifyDisplayWinner(isWin, resultBidder.getNurl(), resultBidder.getLurl(), secondPrice, failUrl);
    }

    @Override
    public boolean startRequestAd() {

        // requestId is only set by onBidResult, so loading cannot start before a bid result
        // arrives.
        if (ctx == null || ((Activity) ctx).isFinishing() || TextUtils.isEmpty(requestId)) return false;

        log("startRequestAd ");
        lodeBanner(placementId);
        return true;
    }

    @Override
    public void startShowAd() {
        log(" startShowAd ");
        if (ctx == null || ((Activity) ctx).isFinishing()) return;
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Nothing is shown if no ready view has been cached.
                if (cacheView != null) {
                    showBannerView(cacheView);
                }
            }
        });
    }
}
