/*
 * Loads and shows a video ad through VideoAdView for API-type platforms. startRequestAd parses the
 * ids, folds large platIds down, picks an api id and, for api id 21 only, initializes an SDK
 * before loading; every load is posted to the UI thread. The delegate turns view events into the
 * base class's notify calls and sets mIsLoad, which isLoaded returns. After a timeout, load
 * results are ignored and requestTimeOut calls finish().
 */
package com.ads.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import config.AdzConfig;
import config.VideoConfig;
import delegate.AdvDelegate;
import listener.VideoAdListener;
import utils.LogUtil;
import video.VideoAdView;

public class ApiVideoAdapter extends BaseRewardVideoAdapter {
    public static final int ADPLAT_ID = 0;
    /**
     * Replaced in startRequestAd with a prefix that includes the platId.
     */
    private String TAG = "AdvApi Video";
    private VideoAdView mVideoView;


    /**
     * Set by the delegate on success or failure and reset at each start; it is the only source for
     * isLoaded.
     */
    private boolean mIsLoad = false;

    public ApiVideoAdapter(Context context, VideoConfig videoConfig, AdzConfig adsConfig, VideoAdListener adListener) {
        super(context, videoConfig, adsConfig, adListener);
    }


    // 请求回调
    public AdvDelegate mAdvDelegate = new AdvDelegate() {

        // A close is passed on only while the Activity is alive.
        @Override
        public void onClosedAd(View view) {
            if (ctx != null && !((Activity) ctx).isFinishing()) {
                log(" 关闭视频");
                notifyCloseVideoAd();
            }
        }

        @Override
        public void onRecieveSuccess(View view, String trackParam, boolean canInstall) {
            // A success that arrives after a timeout is ignored. Otherwise trackParam becomes the
            // creative id and canInstall sets online-install mode.
            if (!isTimeOut && ctx != null && !((Activity) ctx).isFinishing()) {
                log(" 请求成功  ");
                mIsLoad = true;
                setCanOnlineInstall(canInstall);
                setCreativeId(trackParam);
                notifyRequestAdSuccess();
            }
        }

        @Override
        public void onRecieveFailed(View view, String errMsg) {
            if (!isTimeOut && ctx != null && !((Activity) ctx).isFinishing()) {
                log(" 请求失败 " + errMsg);
                mIsLoad = false;
                notifyRequestAdFail(errMsg);
            }
        }

        @Override
        public void onDisplayed(View view) {
            log(" 展示视频  ");
            notifyVideoStarted();

        }

        @Override
        public void onClicked(View view) {
            log(" 点击  ");
            notifyClickAd();
        }


        @Override
        public void onSpreadPrepareClosed() {
        }

        // Completion is notified before the reward.
        @Override
        public void onCompleted(View view) {
            notifyVideoCompleted();
            notifyVideoRewarded("");
        }
    };

    /**
     * Each load creates a new view and replaces the previous one, which startShowAd and the
     * lifecycle forwards then use.
     */
    private void loadAd(int apiId, String pid, String appid) {
        mVideoView = new VideoAdView(ctx, apiId, appid, pid, mAdvDelegate);
        mVideoView.load();
    }

    @Override
    public void onFinishClearCache() {

    }


    /**
     * Pause and resume are forwarded only once a view exists.
     */
    @Override
    public void onPause() {
        if (mVideoView != null) {
            mVideoView.onPause();
        }
    }

    @Override
    public void onResume() {
        if (mVideoView != null) {
            mVideoView.onResume();
        }
    }


    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
        finish();
    }


    @Override
    public boolean startRequestAd() {

        // The creative id is cleared so that a failed start does not keep the previous ad's id.
        setCreativeId("");
        TAG = adPlatConfig.platId + "---Api Video---";
        log("广告开始");
        String[] pidArr = adPlatConfig.adIdVals.split(",");
        int platId = adPlatConfig.platId;
        // Integer division folds large ids, so 52103 becomes 521.
        if (platId > 10000) {
            platId = platId / 100;
        }
        // Platform 521 ignores the configured ids and uses "1" for both. Platforms 528 and 532
        // treat the first configured value as the pid with "1" as the appid, so "abc" becomes
        // ["1","abc"].
        if (521 == platId) {
            pidArr = new String[]{"1", "1"};
        }
        if (528 == platId || 532 == platId) {
            pidArr = new String[]{"1", pidArr[0]};
        }
        // This is reset before validation so that a rejected start reports the adapter as not
        // loaded.
        mIsLoad = false;
        if (pidArr.length < 2) {
            return false;
        }
        String appid = pidArr[0];
        String pid = pidArr[1];

        if (TextUtils.isEmpty(appid)
                || TextUtils.isEmpty(pid)
                || ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }
        // Uses the second entry of the array that ConfigDecryptor returns for the folded platId.
        int apiId = ConfigDecryptor.getApiIds(platId)[1];
        log("apiId : " + apiId);
        log("appid : " + appid);
        log("pid : " + pid);

        // apiId 21 需先初始化SDK再加载
        if (apiId == 21) {
            boolean isRequest = ApiSdkManager.getInstance().canRequestAds();
            if (!isRequest) {
                return false;
            }
            adsOnAdTimeOutShowNewEvent(20000);

            ApiSdkManager.getInstance().initSDK(ctx, null
                    , new AdSdkInitializer.AdapterInitListener() {
                        @Override
                        public void onInitSucceed(Object o) {
                            log(" onInitSucceed ");
                            adsOnAdTimeOutShowNewEvent(30000);
                            ((Activity) ctx).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    loadAd(apiId, pid, appid);
                                }
                            });
                        }

                        @Override
                        public void onInitFail(Object o) {
                            adsOnAdTimeOutShowNewEvent(40000);
                            log(" onInitFail ");
                            if (!isTimeOut) {
                                notifyRequestAdFail(" onInitFail");
                            }
                        }
                    });
        } else {
            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadAd(apiId, pid, appid);
                }
            });
        }
        // Returns true once the load is scheduled; the outcome arrives later through mAdvDelegate.
        return true;
    }


    @Override
    public void startShowAd() {
        // Showing needs only an existing view and a live Activity; mIsLoad is not checked here.
        if (mVideoView != null && ctx != null && !((Activity) ctx).isFinishing()) {
            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mVideoView.show();
                }
            });
        }
    }


    /**
     * 设置Log输出
     */
    private void log(String msg) {
        LogUtil.LogDByDebug(TAG + msg);
    }


    @Override
    public boolean isLoaded() {
        return mIsLoad;
    }


}
