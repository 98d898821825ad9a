/*
 * Holds one preloaded TradPlus rewarded or interstitial ad under a key and keeps or drops it by
 * load result. Each constructor attaches a listener that handles only load success and failure. It
 * also posts a 50-second deadline on the main thread. If no load result comes first, the deadline
 * marks the entry expired and removes it from TradplusAdsManager by key, and later load results
 * are ignored. On success with ad info the deadline is cancelled and isLoadAds turns true; a
 * failure or null info cancels the deadline and removes the entry.
 */
package com.ads.adapters;

import android.os.Handler;
import android.os.Looper;

import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.open.interstitial.InterstitialAdListener;
import com.tradplus.ads.open.interstitial.TPInterstitial;
import com.tradplus.ads.open.reward.RewardAdListener;
import com.tradplus.ads.open.reward.TPReward;

public class TradplusAdsCache {
    private final String TAG = "TradplusAds";
    private TPReward tpReward;
    private TPInterstitial tpInterstitial;
    private TPAdInfo tpAdInfo;
    private Handler handler;
    private String adsKey = "";
    /**
     * 50 * 1000 = 50000 ms, the delay given to postDelayed.
     */
    private final int DEADLINE_TIMEOUT = 50 * 1000;

    private Runnable deanLineTimeOutRunnable;
    private boolean isLoadAds = false;
    /**
     * Set only by the deadline runnable and never cleared, so once it fires every later load
     * callback on this instance returns early.
     */
    private boolean isDeadLine;
    /**
     * Starts as the creation time in milliseconds since the epoch, held as a double;
     * setStartRotaRequestTime lets a caller replace it.
     */
    private double startRotaRequestTime;

    private RewardAdListener videoListener;
    private InterstitialAdListener intListener;

    public TradplusAdsCache(String adsKey, TPReward tpReward) {
        // A main-looper Handler means the deadline runnable always runs on the main thread.
        handler = new Handler(Looper.getMainLooper());
        isLoadAds = false;
        startRotaRequestTime = System.currentTimeMillis();
        // The listener is built here because setAdListener below passes the field, which is null
        // until this call.
        initRewardVideo();

        deanLineTimeOutRunnable = new Runnable() {
            @Override
            public void run() {
                log("deanLineTimeOutRunnable");
                isDeadLine = true;
                removeCacheInstance();
            }
        };

        log(" create timeOut MaxAds  adsKey " + adsKey);

        this.adsKey = adsKey;
        putDeadLineTimeOutRunnable();
        this.tpReward = tpReward;
        tpReward.setAdListener(videoListener);
    }

    public TradplusAdsCache(String adsKey, TPInterstitial tpInterstitial) {
        handler = new Handler(Looper.getMainLooper());
        isLoadAds = false;
        startRotaRequestTime = System.currentTimeMillis();
        initInterstitialAd();

        deanLineTimeOutRunnable = new Runnable() {
            @Override
            public void run() {
                log("deanLineTimeOutRunnable");
                isDeadLine = true;
                removeCacheInstance();
            }
        };

        log(" create timeOut MaxAds  adsKey " + adsKey);

        this.adsKey = adsKey;
        putDeadLineTimeOutRunnable();
        this.tpInterstitial = tpInterstitial;
        tpInterstitial.setAdListener(intListener);
    }

    private void log(String s) {
        utils.LogUtil.LogDByDebug(TAG + s);
    }

    private void putDeadLineTimeOutRunnable() {
        handler.postDelayed(deanLineTimeOutRunnable, DEADLINE_TIMEOUT);
    }

    public TPAdInfo getAdInfo() {
        return tpAdInfo;
    }

    public double getStartRotaRequestTime() {
        return startRotaRequestTime;
    }

    public TPInterstitial getTpInterstitial() {
        return tpInterstitial;
    }

    public TPReward getTpReward() {
        return tpReward;
    }

    public boolean isLoadAds() {
        return isLoadAds;
    }

    public void setStartRotaRequestTime(double time) {
        this.startRotaRequestTime = time;
    }

    /**
     * Reached only from a load-success callback before the deadline. Cancelling the deadline first
     * stops it from removing an entry that has just loaded; null info is handled like a failure.
     */
    private void onAdCache(TPAdInfo adInfo) {
        log("onAdCache adInfo " + adInfo);
        removeDeadLineTimeOutRunnable();
        if (adInfo == null) {
            removeCacheInstance();
        } else {
            tpAdInfo = adInfo;
            isLoadAds = true;
        }
    }

    private void onAdCacheFail() {
        log("onAdCacheFail");
        removeDeadLineTimeOutRunnable();
        isLoadAds = false;
        removeCacheInstance();
    }

    /**
     * The deadline, a load failure and a null load result all end here, dropping this entry from
     * TradplusAdsManager by its key.
     */
    private void removeCacheInstance() {
        log("removeCacheInstance ");
        TradplusAdsManager.removeTradplusAds(adsKey);
    }

    private void removeDeadLineTimeOutRunnable() {
        log("removeDeadLineTimeOutRunnable");
        handler.removeCallbacks(deanLineTimeOutRunnable);
    }

    private void initRewardVideo() {
        videoListener = new RewardAdListener() {
            @Override
            public void onAdLoaded(TPAdInfo tpAdInfo) {
                log("onAdLoaded videoListener isDeadLine " + isDeadLine);
                if (isDeadLine) {
                    return;
                }
                onAdCache(tpAdInfo);
            }

            @Override
            public void onAdFailed(TPAdError tpAdError) {
                log("onAdLoadFailed videoListener isDeadLine " + isDeadLine);
                if (isDeadLine) {
                    return;
                }
                onAdCacheFail();
            }

            // Display events are left empty; this cache only tracks loading.
            @Override
            public void onAdImpression(TPAdInfo tpAdInfo) {

            }

            @Override
            public void onAdClicked(TPAdInfo tpAdInfo) {

            }

            @Override
            public void onAdVideoStart(TPAdInfo tpAdInfo) {

            }

            @Override
            public void onAdVideoError(TPAdInfo tpAdInfo, TPAdError tpAdError) {

            }

            @Override
            public void onAdVideoEnd(TPAdInfo tpAdInfo) {

            }

            @Override
            public void onAdReward(TPAdInfo tpAdInfo) {

            }

            @Override
            public void onAdClosed(TPAdInfo tpAdInfo) {

            }
        };
    }

    private void initInterstitialAd() {
        intListener = new InterstitialAdListener() {

            @Override
            public void onAdLoaded(TPAdInfo tpAdInfo) {
                log("onAdLoaded intListener isDeadLine " + isDeadLine);
                if (isDeadLine) {
                    return;
                }
                onAdCache(tpAdInfo);
            }

            @Override
            public void onAdFailed(TPAdError tpAdError) {
                log("onAdLoadFailed intListener isDeadLine " + isDeadLine);
                if (isDeadLine) {
                    return;
                }
                onAdCacheFail();
            }

            @Override
            public void onAdImpression(TPAdInfo tpAdInfo) {

            }

            @Override
            public void onAdClicked(TPAdInfo tpAdInfo) {

            }

            @Override
            public void onAdClosed(TPAdInfo tpAdInfo) {

            }

            @Override
            public void onAdVideoStart(TPAdInfo tpAdInfo) {

            }

            @Override
            public void onAdVideoError(TPAdInfo tpAdInfo, TPAdError tpAdError) {

            }

            @Override
            public void onAdVideoEnd(TPAdInfo tpAdInfo) {

            }
        };
    }
}
