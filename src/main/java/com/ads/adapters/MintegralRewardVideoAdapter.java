/*
 * Adapts the Mintegral rewarded-video handler to the base reward-video adapter. startRequestAd
 * checks the comma-separated id config and asks MintegralSdkManager to initialise the SDK. On
 * success, loadVideo builds or reuses an MBRewardVideoHandler on the UI thread, then either
 * reports an ad that is already cached or calls load(). The shared listener field turns each SDK
 * callback into a base-class notify call, so load results, show, click, completion with reward and
 * close all reach the VideoAdListener through it. The handler and mPid are the shared state, and
 * onFinishClearCache detaches the listener and drops the handler so the next load builds a new
 * one.
 */
package com.ads.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.mbridge.msdk.out.MBRewardVideoHandler;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;
import com.mbridge.msdk.out.RewardVideoListener;

import config.AdzConfig;
import config.VideoConfig;
import listener.VideoAdListener;
import utils.LogUtil;

public class MintegralRewardVideoAdapter extends BaseRewardVideoAdapter {
    public static final int ADPLAT_ID = 661;
    /**
     * Seeded from the constant, but log rewrites this static on every call with the configured
     * platId, so logged lines carry the configured id rather than ADPLAT_ID.
     */
    private static String TAG = ADPLAT_ID + "------Mintegral Video ";


    private MBRewardVideoHandler mMTGRewardVideoHandler = null;
    private String mPid;
    /**
     * The same listener instance is registered on every handler this adapter creates, so all load
     * and show events funnel into these notify calls.
     */
    public RewardVideoListener mRewardVideoListener = new RewardVideoListener() {

        @Override
        public void onVideoLoadSuccess(MBridgeIds unitId) {
            log("onVideoLoadSuccess:" + unitId.getUnitId());
            // A load success is trusted only if the handler also reports ready; otherwise it is
            // turned into a request failure so the caller can request again.
            if (mMTGRewardVideoHandler!= null && mMTGRewardVideoHandler.isReady()){
                String requestId = mMTGRewardVideoHandler.getRequestId();
                String creativeIdWithUnitId = mMTGRewardVideoHandler.getCreativeIdWithUnitId();
                log("creativeId:"+requestId);
                log(" creativeIdWithUnitId:"+creativeIdWithUnitId);
                // The request id, not the creative id, is what gets stored through setCreativeId.
                setCreativeId(requestId);
                notifyRequestAdSuccess();
            }else {
                notifyRequestAdFail("虽然返回成功，实际失败，重新请求");
            }

        }

        @Override
        public void onVideoLoadFail(MBridgeIds unitId,String errorMsg) {
            log("onVideoLoadFail errorMsg = " + errorMsg);
            notifyRequestAdFail("errorMsg = "+errorMsg);
        }

        @Override
        public void onAdShow(MBridgeIds unitId) {
            log("onAdShow");
            notifyVideoStarted();
        }


        @Override
        public void onAdClose(MBridgeIds unitId, RewardInfo rewardinfo) {
            log("onAdClose");
            notifyCloseVideoAd();
        }


        @Override
        public void onShowFail(MBridgeIds unitId,String reason) {
            log("onShowFail");
            // A show failure is reported with code 0 and then also treated as a close, so the
            // caller leaves the showing state.
            notifyShowAdError(0,reason);
            notifyCloseVideoAd();
        }



        @Override
        public void onVideoAdClicked(MBridgeIds unitId) {
            log("onVideoAdClicked");
            notifyClickAd();
        }

        @Override
        public void onVideoComplete(MBridgeIds unitId) {
            log("onVideoComplete");
            // Completion sends both the completed and the rewarded notification, with an empty
            // reward string, so the reward is granted on completion rather than on close.
            notifyVideoCompleted();
            notifyVideoRewarded("");
        }

        @Override
        public void onEndcardShow(MBridgeIds unitId) {
            log("onEndcardShow");
        }

        @Override
        public void onLoadSuccess(MBridgeIds unitId) {
            log("onLoadSuccess");
        }
    };

    public MintegralRewardVideoAdapter(Context ctx, VideoConfig config, AdzConfig adzConfig, VideoAdListener listener) {
        super(ctx,config,adzConfig,listener);
    }
    
    private void log(String msg) {
        TAG = adPlatConfig.platId + "------Mintegral Video ";
        LogUtil.LogDByDebug(TAG + msg);
    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        // The listener is detached before the reference is dropped, so the old handler no longer
        // holds this adapter's listener and the next loadVideo creates a fresh handler.
        if(mMTGRewardVideoHandler!=null){
            // unregister listener
            mMTGRewardVideoHandler.setRewardVideoListener(null);
            mMTGRewardVideoHandler = null;
        }
    }

    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
        // A timeout is handled only by calling finish(), with no separate failure notification
        // here.
        finish();
    }

    @Override
    public boolean startRequestAd() {
        log("广告开始");

        // adIdVals needs at least three comma-separated values and only the third is the unit id,
        // while the full string goes to the SDK manager. For example, "a,b,u1" gives unit id "u1",
        // and "a,b," splits to two items because trailing empties are dropped, so it returns
        // false.
        String[] configs = adPlatConfig.adIdVals.split(",");
        if (configs.length < 3){
            return false;
        }
        final String unitid = configs[2];

        log(" unitid: "+unitid);
        if(TextUtils.isEmpty(unitid)){
            return false;
        }
        // ctx is cast to Activity, so an Activity context is required, and a finishing Activity
        // ends the request with false.
        if (ctx == null || ((Activity) ctx).isFinishing()) return false;


        MintegralSdkManager.getInstance().initSDK(ctx, adPlatConfig.adIdVals, new AdSdkInitializer.AdapterInitListener() {
            @Override
            public void onInitSucceed(Object o) {
                loadVideo(unitid);
            }

            @Override
            public void onInitFail(Object o) {
                notifyRequestAdFail("init fail");
            }
        });
        // True only means init was requested; the load itself starts later from onInitSucceed.
        return true;
    }


    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void startShowAd() {
        log(" startShowAd");
        // Showing is posted to the UI thread and happens only if the handler exists and is ready;
        // otherwise nothing is shown and nothing is notified.
        if (ctx == null || ((Activity) ctx).isFinishing()) return;
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(mMTGRewardVideoHandler!=null
                        && mMTGRewardVideoHandler.isReady()) {
                    mMTGRewardVideoHandler.show();
                }
            }
        });

    }

    /**
     * Runs on the UI thread. The handler is reused only when it exists and was built for the same
     * unit id; otherwise a new one is created and given the shared listener. mPid is updated
     * afterwards so the next call compares against this id.
     */
    private void loadVideo(String unitid){
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //get RewardVideoHandler
                if (mMTGRewardVideoHandler == null || !unitid.equals(mPid)) {
                    mMTGRewardVideoHandler = new MBRewardVideoHandler(ctx, "",unitid);
                    //register listener
                    mMTGRewardVideoHandler.setRewardVideoListener(mRewardVideoListener);
                }
                mPid = unitid;
                // If the handler already holds a ready ad, for example one reused from an earlier
                // load that was never shown, success is reported at once without a new load, using
                // the same creative-id handling as onVideoLoadSuccess.
                if (mMTGRewardVideoHandler.isReady()) {
                    log("广告已经缓存，可以直接播放");

                    String requestId = mMTGRewardVideoHandler.getRequestId();
                    String creativeIdWithUnitId = mMTGRewardVideoHandler.getCreativeIdWithUnitId();
                    log("creativeId:"+requestId);
                    log(" creativeIdWithUnitId:"+creativeIdWithUnitId);
                    setCreativeId(requestId);
                    notifyRequestAdSuccess();

                } else {
                    log("广告已经没有缓存，重新load");
                    mMTGRewardVideoHandler.load();
                }
            }
        });
    }


    @Override
    public boolean isLoaded() {
        // A null handler, before init succeeds or after clearing, reads as not loaded.
        if (null != mMTGRewardVideoHandler) {
            return mMTGRewardVideoHandler.isReady();
        }
        return false;
    }

}
