/*
 * Drives interstitial ads for one placement. Adapter classes registered under "inters" are built
 * by reflection with this controller as their listener. Adapter events go through the base
 * controller's bookkeeping and then to the app's InterstitialCallback. The placement code decides
 * the AdType written into the config. showInterstitialToVideo sets a shared interstitial-to-video
 * flag and best price in AdManager. onShowAd and onCloseAd read that flag to record the shown
 * price and request a new video, and a delayed reset then clears it.
 */
package com.jh.controllers;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import ads.cluster.AdClusterController;

import com.ads.adapters.AdapterBase;
import com.ads.adapters.BaseInterstitialAdapter;

import java.util.List;

import config.AdzConfig;
import config.AdPlatConfig2;

import app.listeners.InterstitialListener;
import listener.AdListener2;

import manager.AdManager;

public class DauInterstitialController extends AdClusterController implements AdListener2 {

    public String TAG = "DAUInterstitialController";
    public Context ctx;
    public InterstitialListener callbackListener;

    public DauInterstitialController(AdPlatConfig2 config, Context ctx, InterstitialListener callbackListener) {
        this.config = config;
        this.ctx = ctx;
        this.callbackListener = callbackListener;
        this.AdType = "inters";
        // Adapters are looked up under "inters" before AdType is refined, so "play inters" and
        // "tplay inters" placements use the plain interstitial adapter list.
        adapters = (List) AdManager.getInstance().getAdapterClass().get(AdType);
        // A code containing "2" or "3" becomes "play inters"; otherwise one containing "4" becomes
        // "tplay inters". For example, "x24" yields "play inters" because the first test wins. A
        // null adzCode throws here.
        if (config.adzCode.contains("2") || config.adzCode.contains("3")) {
            this.AdType = "play inters";
        } else if (config.adzCode.contains("4")) {
            this.AdType = "tplay inters";
        }
        this.config.AdType = this.AdType;
        super.init(ctx);
        initBid(ctx);
    }

    private void log(String msg) {
    }

    @Override
    public void close() {
        super.close();
    }

    @Override
    public AdapterBase newDAUAdsdapter(Class<?> adapterClass, AdzConfig adzConfig) {
        try {
            // Adapter classes need a public constructor taking exactly (Context,
            // AdPlatConfig2, AdzConfig, AdListener2); any reflection or cast
            // failure is logged and null is returned.
            return (BaseInterstitialAdapter) adapterClass.getConstructor(new Class[]{Context.class, AdPlatConfig2.class, AdzConfig.class, AdListener2.class}).newInstance(new Object[]{ctx, config, adzConfig, this});
        } catch (Exception e) {
            Log.e(TAG, "Unable to create adapter " + adapterClass, e);
        }
        return null;
    }

    @Override
    public void onBidPrice(BaseInterstitialAdapter adapter) {
        // Only base bookkeeping runs here; no state callback follows a bid.
        super.onAdBidPrice(adapter);
    }

    @Override
    public void onClickAd(BaseInterstitialAdapter adapter) {

        callbackListener.onClickAd();
    }

    @Override
    public void onCloseAd(BaseInterstitialAdapter adapter) {

        // Only the "INTERSTITAL" placement takes part: with the flag on, a new video request is
        // made before the app hears the close.
        if (AdManager.getInstance().isIntToVideo() && TextUtils.equals(config.adzCode, "INTERSTITAL")) {
            AdManager.getInstance().intToVideoNewRequestVideoByPrice();
        }
        callbackListener.onCloseAd();
        super.onAdClosed(adapter);
        // Starts a new adapter request right after each close; show() here posts no
        // RequestAdRunnable, so this is where reloading begins.
        requestAdapters();
        // The reset waits 500 ms, so the flag and video best price stay set for that window; with
        // no mHandler they are not cleared here.
        if (mHandler != null && TextUtils.equals(config.adzCode, "INTERSTITAL")) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    resetIntToVideoParameter();
                }
            }, 500);
        }
    }

    @Override
    public void onReceiveAdFailed(BaseInterstitialAdapter adapter, String error) {
        super.onAdFailedToLoad(adapter, error);
    }

    @Override
    public void onReceiveAdSuccess(BaseInterstitialAdapter adapter) {
        super.onAdLoaded(adapter);
        callbackListener.onReceiveAdSuccess();
    }

    @Override
    public void onShowAd(BaseInterstitialAdapter adapter) {

        // The show timeout posted by show() is cancelled once the ad is displayed.
        if (mHandler != null) {
            mHandler.removeCallbacks(TimeShowRunnable);
        }
        // When shown in place of a video, this adapter's price becomes the video cluster price; a
        // null adapter skips it.
        if (AdManager.getInstance().isIntToVideo() && adapter != null && TextUtils.equals(config.adzCode, "INTERSTITAL")) {
            AdManager.getInstance().updateVideoClusterPrice(adapter.getAdPrice());
        }
        // The back report is sent on every show event, before the app's onShowAd.
        reportIntersBack();
        callbackListener.onShowAd();
    }

    @Override
    public void pause() {
        super.pause();
    }

    @Override
    public void resume() {
        super.resume();
    }

    public void reportIntersBack() {
        if (config == null) {
            return;
        }
        super.reportPlatformBack();
    }

    public void reportIntersRequest() {
        super.reportPlatformRequest();
    }

    @Override
    public void setVideoStateCallBack() {
        // Acts only when a callback exists, AdManager's video cache optimization is on, and the
        // placement is "INTERSTITAL"; otherwise the app gets no extra load notice.
        if (callbackListener == null || !AdManager.getInstance().isOpenVideoCacheOptimization() || !TextUtils.equals(config.adzCode, "INTERSTITAL")) {
            return;
        }
        if (isLoaded()) {
            callbackListener.onReceiveAdSuccess();
        } else {
            callbackListener.onReceiveAdFailed("setVideoStateCallBack false");
        }
    }

    public void show() {
        if (config == null) {
            return;
        }
        // The request report goes out on every show() call, even when nothing is loaded.
        reportIntersRequest();
        if (isLoaded()) {
            super.show(new AdClusterController.ShowCallback() {
                @Override
                public void onAdSuccessShow() {

                    mHandler.postDelayed(TimeShowRunnable, getShowOutTime());
                }

                @Override
                public void onAdFailedToShow(String error) {

                    // A failed show is reported as a receive failure and then a close; when
                    // nothing is loaded, only the close is sent.
                    callbackListener.onReceiveAdFailed(error);
                    callbackListener.onCloseAd();
                }
            });
        } else {
            callbackListener.onCloseAd();
        }
    }

    public void showInterstitialToVideo(double bestPrice) {
        if (config == null) {
            return;
        }
        if (isLoaded()) {
            // The flag and best price are set before showing, only when an ad is loaded, so
            // onShowAd and onCloseAd can see them.
            AdManager.getInstance().setIntToVideo(true);
            AdManager.getInstance().setVideoBestPrice(bestPrice);
            super.show(new AdClusterController.ShowCallback() {
                @Override
                public void onAdSuccessShow() {
                    mHandler.postDelayed(TimeShowRunnable, getShowOutTime());
                }

                @Override
                public void onAdFailedToShow(String error) {
                    callbackListener.onReceiveAdFailed(error);
                    callbackListener.onCloseAd();
                    // On failure the shared state is cleared at once, not through the delayed
                    // reset in onCloseAd.
                    resetIntToVideoParameter();
                }
            });
        } else {
            callbackListener.onCloseAd();
        }
    }

    private void resetIntToVideoParameter() {
        AdManager.getInstance().setIntToVideo(false);
        AdManager.getInstance().setVideoBestPrice(0);
    }
}
