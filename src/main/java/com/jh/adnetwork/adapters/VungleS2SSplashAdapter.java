/*
 * Loads and plays a bidding interstitial ad as a splash placement. preLoadBid splits adIdVals into
 * an app id and a placement id, fetches a bidding token and builds the BidRequest. onBidResult
 * stores the returned result and its payload markup and reports the bid price. startRequestAd then
 * creates an InterstitialAd for the stored placement and loads it with that markup, so it relies
 * on preLoadBid and onBidResult having run first. Once the ad loads, the listener plays it at once
 * and reports success, and receiveBidResult forwards the win or loss with the stored notice URLs.
 */
package com.jh.adnetwork.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.vungle.ads.AdConfig;
import com.vungle.ads.BaseAd;
import com.vungle.ads.InterstitialAd;
import com.vungle.ads.InterstitialAdListener;
import com.vungle.ads.VungleAds;
import com.vungle.ads.VungleError;
import com.common.common.UserAppHelper;

import java.util.Map;

/**
 * VungleS2S adapter
 */
public class VungleS2SSplashAdapter extends BaseSplashAdapter {
    public static final int ADPLAT_S2S_ID = 790;
    private static final String TAG = "------Vungle S2S SplashAdapter";

    /**
     * Kept from onBidResult so that receiveBidResult can pass on its win and loss URLs.
     */
    private bidding.BidResult resultBidder;
    private InterstitialAd mInterstitialAd;
    private String placementId = null;
    /**
     * Bid payload from onBidResult, passed to load() in startRequestAd.
     */
    private String adMarkup;

    private InterstitialAdListener mInterstitialAdListener = new InterstitialAdListener() {
        @Override
        public void onAdLoaded(@NonNull BaseAd baseAd) {
            log("onAdLoaded");
            // An empty creative id is stored if baseAd is null.
            setCreativeId(baseAd != null ? baseAd.getCreativeId() : "");
            // The ad is shown as soon as it loads, and this is done before success is reported.
            startShowAd();
            notifyRequestAdSuccess();
        }

        @Override
        public void onAdStart(@NonNull BaseAd baseAd) {
        }

        @Override
        public void onAdImpression(@NonNull BaseAd baseAd) {
            log("onAdImpression ");
            notifyShowAd();
        }

        @Override
        public void onAdEnd(@NonNull BaseAd baseAd) {
            log("onAdEnd ");
            notifyCloseAd();
        }

        @Override
        public void onAdClicked(@NonNull BaseAd baseAd) {
            log("onAdClicked ");
            notifyClickAd();
        }

        @Override
        public void onAdFailedToLoad(@NonNull BaseAd baseAd, @NonNull VungleError adError) {
            log("onAdFailedToLoad " + adError.getErrorMessage());
            notifyRequestAdFail(adError.getErrorMessage());
        }

        @Override
        public void onAdFailedToPlay(@NonNull BaseAd baseAd, @NonNull VungleError adError) {
            log("onAdFailedToPlay:" + adError.getErrorMessage());
            // A playback failure is reported as a close rather than an error, which ends the
            // splash flow.
            notifyCloseAd();
        }

        @Override
        public void onAdLeftApplication(@NonNull BaseAd baseAd) {
        }

    };


    public VungleS2SSplashAdapter(ViewGroup viewGroup, Context context,
                                  config.AdPlatformConfigBidding adPlatConfig,
                                  config.AdConfigParams2 adConfigParams,
                                  listeners.AdSplashListener adapterListener) {
        super(viewGroup, context, adPlatConfig, adConfigParams, adapterListener);
    }

    private void log(String log) {
        String logS = adPlatConfig.platId + TAG + "-" + log;
        logging.LogUtil.LogDByDebug(logS);
    }

    @Override
    public boolean isLoaded() {
        return mInterstitialAd != null && mInterstitialAd.canPlayAd();
    }

    @Override
    public void onBidResult(bidding.BidResult response) {
        log(" onBidResult");
        resultBidder = response;
        adMarkup = response.getPayLoad();
        notifyBidPrice(response.getPrice());
    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
    }

    @Override
    public bidding.BidRequest preLoadBid() {
        log(" preLoadBid:" + adPlatConfig.adIdVals);
        // e.g. "app1,pl1" gives app id "app1" and placementId "pl1"; with fewer than two entries,
        // null is returned and no bid request is made.
        String[] ids = adPlatConfig.adIdVals.split(",");
        if (ids.length < 2) {
            return null;
        }

        String appId = ids[0];
        // Stored for startRequestAd, which builds the ad for this placement.
        this.placementId = ids[1];

        String token = VungleAds.getBiddingToken(UserAppHelper.getApplication().getApplicationContext());

        // The platform id is fixed at 7, while adzTag carries the configured platId; setInstl(1)
        // flags the request as interstitial.
        return new bidding.BidRequest()
                .setAppId(appId)
                .setPlacementId(placementId).setPlatId(com.common.common.utils.TypeUtil.intToString(7))
                .setAdzTag(com.common.common.utils.TypeUtil.intToString(adPlatConfig.platId))
                .setInstl(1)
                .setToken(token)
                .setzKey(adzConfig.adzCode).setAdzType(adzConfig.adzType);
    }

    @Override
    public void receiveBidResult(boolean isWinner, double price, String currency, Map<String, Object> extraInfo) {
        super.receiveBidResult(isWinner, price, currency, extraInfo);
        // Without a stored bid result there are no notice URLs, so only the superclass handling
        // runs.
        if (null == resultBidder) {
            return;
        }
        notifyDisplayWinner(isWinner, resultBidder.getNurl(), resultBidder.getLurl(), price, currency);
    }

    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
        finish();
    }

    @Override
    public boolean startRequestAd() {
        log("广告开始 " + " placementId:" + placementId);

        // Each request creates a new ad object that replaces any earlier one; its events come back
        // through mInterstitialAdListener.
        mInterstitialAd = new InterstitialAd(ctx, placementId, new AdConfig());
        mInterstitialAd.setAdListener(mInterstitialAdListener);
        mInterstitialAd.load(adMarkup);

        return true;
    }

    @Override
    public void startShowAd() {
        log(" startShowAd");
        if (ctx != null && !((Activity) ctx).isFinishing()) {
            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // isLoaded is checked again on the UI thread, so play is skipped if the ad can
                    // no longer be played by then.
                    if (isLoaded()) {
                        mInterstitialAd.play(ctx);
                    }
                }
            });
        }
    }


}
