/*
 * Drives rewarded video ads for one placement. The constructor takes the adapter classes
 * registered under the "video" type in AdManager, and newDAUAdsdapter builds an adapter from one
 * of those classes by reflection, with this controller as its listener. Adapter events (bid, load,
 * fail, start, reward, complete, click, close) come back here. Each is passed to the base
 * controller's bookkeeping, then on to the app's VideoCallback. show() and
 * showVideoToInterstitial() display through the base controller; the latter also sets a shared
 * video-to-interstitial flag and price in AdManager, which onVideoStarted and onVideoAdClosed read
 * and a delayed reset clears.
 */
package com.jh.controllers;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import ads.cluster.AdClusterController;

import com.ads.adapters.AdapterBase;
import com.ads.adapters.BaseRewardVideoAdapter;

import java.util.List;

import config.AdzConfig;
import config.VideoConfig;

import app.listeners.VideoListener;
import listener.VideoAdListener;

import manager.AdManager;

public class DauVideoController extends AdClusterController implements VideoAdListener {

    /**
     * Starts at construction time, so reportVideoClick drops clicks in the first second after
     * creation as well as within a second of the previous reported click.
     */
    private long lastReportPlatformClickTime = System.currentTimeMillis();
    public String TAG = "DAUVideoController";
    public Context ctx;
    public VideoListener callbackListener;

    public DauVideoController(VideoConfig config, Context ctx, VideoListener callbackListener) {
        this.config = config;
        this.ctx = ctx;
        this.callbackListener = callbackListener;
        this.AdType = "video";
        // Stamps the shared config with "video" before init and initBid run, so the config carries
        // this controller's type from the start.
        this.config.AdType = this.AdType;
        // The adapter list is looked up in AdManager's class map by the "video" key; a missing key
        // leaves it null.
        adapters = (List) AdManager.getInstance().getAdapterClass().get(AdType);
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
            // Adapter classes must expose a public constructor taking exactly (Context,
            // VideoConfig, AdzConfig, VideoAdListener); any lookup, construction or cast failure
            // is caught and logged, and the method returns null.
            return (BaseRewardVideoAdapter) adapterClass.getConstructor(new Class[]{Context.class, VideoConfig.class, AdzConfig.class, VideoAdListener.class}).newInstance(new Object[]{ctx, config, adzConfig, this});
        } catch (Exception e) {
            Log.e(TAG, "Unable to create adapter " + adapterClass, e);
        }
        return null;
    }

    @Override
    public void onBidPrice(BaseRewardVideoAdapter adapter) {
        // The base bookkeeping runs even for a null adapter; only the state callback below is
        // skipped.
        super.onAdBidPrice(adapter);
        if (adapter == null) {
            return;
        }
        boolean isRequestAndLoad = adapter.isRequestAndLoad();
        // An adapter that reports isRequestAndLoad makes the app hear the controller's current
        // loaded state right away.
        if (isRequestAndLoad) {
            setVideoStateCallBack();
        }
    }

    @Override
    public void onVideoAdClicked(BaseRewardVideoAdapter adapter) {

        callbackListener.onVideoAdClick();
    }

    @Override
    public void onVideoAdClosed(BaseRewardVideoAdapter adapter) {

        // Only the "VIDEO" placement takes part: when the flag set by showVideoToInterstitial is
        // on, a new video request is made with the saved interstitial best price, before the app
        // hears the close.
        if (AdManager.getInstance().isVideoToInt() && TextUtils.equals(config.adzCode, "VIDEO")) {
            double interBestPrice = AdManager.getInstance().getInterBestPrice();
            AdManager.getInstance().videoToIntNewRequestVideoByPrice(interBestPrice);
        }
        callbackListener.onVideoAdClosed();
        super.onAdClosed(adapter);
        // The reset waits 500 ms, so the flag and price stay set for that window after the close;
        // when mHandler is null nothing clears them here.
        if (mHandler != null && TextUtils.equals(config.adzCode, "VIDEO")) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    resetVideoToIntParameter();
                }
            }, 500);
        }
    }

    @Override
    public void onVideoAdFailedToLoad(BaseRewardVideoAdapter adapter, String error) {
        super.onAdFailedToLoad(adapter, error);
    }

    @Override
    public void onVideoAdLoaded(BaseRewardVideoAdapter adapter) {
        super.onAdLoaded(adapter);
        setVideoStateCallBack();
    }

    @Override
    public void onVideoStarted(BaseRewardVideoAdapter adapter) {

        // For a video shown in place of an interstitial, the game-back report is tried and this
        // adapter's price becomes the interstitial cluster price.
        if (TextUtils.equals(config.adzCode, "VIDEO") && AdManager.getInstance().isVideoToInt()) {
            AdManager.getInstance().tryReportVideoToIntGameBack();
            AdManager.getInstance().updateInterClusterPrice(adapter.getAdPrice());
        }
        callbackListener.onVideoStarted();
        // Cancels the show timeout posted by show() once playback has actually started.
        if (mHandler != null) {
            mHandler.removeCallbacks(TimeShowRunnable);
        }
    }

    @Override
    public void onVideoRewarded(BaseRewardVideoAdapter adapter, String label) {

        callbackListener.onVideoRewarded(label);
    }

    @Override
    public void onVideoCompleted(BaseRewardVideoAdapter adapter) {

        callbackListener.onVideoCompleted();
    }

    @Override
    public void pause() {
        super.pause();
    }

    @Override
    public void resume() {
        super.resume();
    }

    public void reportVideoBack() {
        if (config == null) {
            return;
        }
        super.reportPlatformBack();
    }

    public void reportVideoClick() {
        if (config == null) {
            return;
        }
        // Throttle: a click within 1000 ms of the last reported one is dropped. For example, a
        // second click at +400 ms is ignored, while one at +1200 ms is reported and restarts the
        // window.
        long time = System.currentTimeMillis() - lastReportPlatformClickTime;
        if (time < 1000) {
            return;
        }
        lastReportPlatformClickTime = System.currentTimeMillis();
        super.reportPlatformClick();
    }

    public void reportVideoRequest() {
        if (config == null) {
            return;
        }
        super.reportPlatformRequest();
    }

    @Override
    public void setVideoStateCallBack() {

        // Reports the controller's overall state as given by the base isLoaded(), not the state of
        // one adapter; the failure case carries an empty message.
        if (isLoaded()) {
            callbackListener.onVideoAdLoaded();
        } else {
            callbackListener.onVideoAdFailedToLoad("");
        }
    }

    public void show() {
        if (isLoaded()) {
            // After a successful show, two delayed tasks are posted: the show timeout after
            // getShowOutTime(), and the next ad request after SHOW_REQUEST_TIME.
            super.show(new AdClusterController.ShowCallback() {
                @Override
                public void onAdSuccessShow() {

                    mHandler.postDelayed(TimeShowRunnable, getShowOutTime());
                    mHandler.postDelayed(RequestAdRunnable, SHOW_REQUEST_TIME);
                }

                @Override
                public void onAdFailedToShow(String error) {

                    // A failed show, like the not-loaded branch below, is reported as a close
                    // followed by the current load state, so the caller sees a close even though
                    // nothing played.
                    callbackListener.onVideoAdClosed();
                    setVideoStateCallBack();
                }
            });
        } else {
            callbackListener.onVideoAdClosed();
            setVideoStateCallBack();
        }
    }

    public void showVideoToInterstitial(double bestPrice) {
        if (isLoaded()) {
            // The flag and best price are written before showing, so the start and close handlers
            // can see them; they are set only when an ad is loaded.
            AdManager.getInstance().setVideoToInt(true);
            AdManager.getInstance().setInterBestPrice(bestPrice);
            super.show(new AdClusterController.ShowCallback() {
                @Override
                public void onAdSuccessShow() {
                    mHandler.postDelayed(TimeShowRunnable, getShowOutTime());
                    mHandler.postDelayed(RequestAdRunnable, SHOW_REQUEST_TIME);
                }

                @Override
                public void onAdFailedToShow(String error) {
                    callbackListener.onVideoAdClosed();
                    setVideoStateCallBack();
                    // On failure the flag and price are cleared at once, not through the delayed
                    // reset in onVideoAdClosed.
                    resetVideoToIntParameter();
                }
            });
        } else {
            callbackListener.onVideoAdClosed();
            setVideoStateCallBack();
        }
    }

    private void resetVideoToIntParameter() {
        // The AdManager state is global, so this reset affects every reader of the
        // video-to-interstitial flag.
        AdManager.getInstance().setVideoToInt(false);
        AdManager.getInstance().setInterBestPrice(0);
    }
}
