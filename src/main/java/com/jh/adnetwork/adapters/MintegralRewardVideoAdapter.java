/*
 * Adapts a rewarded-video SDK handler to the BaseRewardedAdapter callbacks. startRequestAd parses
 * the comma-separated ad id string and takes its third entry as the unit id. It then initialises
 * the SDK through MintegralInitManager, and on success loadVideo reuses or creates the handler on
 * the UI thread. loadVideo either reports a cached ad at once or starts a load. The shared
 * listener turns SDK load, show, click, completion and close events into notify calls. The handler
 * field is shared by loadVideo, startShowAd and isLoaded; onFinishClearCache drops it so the next
 * request builds a new one.
 */
package com.jh.adnetwork.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.mbridge.msdk.out.MBRewardVideoHandler;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;
import com.mbridge.msdk.out.RewardVideoListener;

public class MintegralRewardVideoAdapter extends BaseRewardedAdapter {
    public static final int ADPLAT_ID = 661;
    /**
     * Starts from ADPLAT_ID, but log overwrites it with the configured platId on every call.
     */
    private static String TAG = ADPLAT_ID + "------Mintegral Video ";

    /**
     * Created lazily in loadVideo on the UI thread; null before the first successful init and
     * after onFinishClearCache.
     */
    private MBRewardVideoHandler mMTGRewardVideoHandler = null;
    /**
     * Unit id the current handler was built for; loadVideo compares against it to decide whether
     * the handler can be reused.
     */
    private String mPid;

    public MintegralRewardVideoAdapter(Context context,
                                       config.AdRewardParams adRewardParams,
                                       config.AdConfigParams2 adPlatConfig,
                                       listeners.AdRewardListener adRewardListener) {
        super(context, adRewardParams, adPlatConfig, adRewardListener);
    }

    /**
     * ctx is cast to Activity to post the work to the UI thread, so a non-Activity context throws
     * ClassCastException here.
     */
    private void loadVideo(final String unitid){
        ((Activity)ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A new handler is built when none exists or the unit id changed, e.g. a handler
                // for "u1" is replaced when loading "u2". The listener is attached before any load
                // so that callbacks reach this adapter.
                if (mMTGRewardVideoHandler == null || ! unitid.equals(mPid)){
                    mMTGRewardVideoHandler = new MBRewardVideoHandler(ctx,"",unitid);
                    mMTGRewardVideoHandler.setRewardVideoListener(mRewardVideoListener);
                }
                mPid = unitid;
                // If an ad is still cached from an earlier load, success is reported straight away
                // with no network load. Otherwise load() is issued and the result arrives through
                // mRewardVideoListener.
                if (mMTGRewardVideoHandler.isReady()) {
                    log("广告已经缓存，可以直接播放");
                    String creativeId = mMTGRewardVideoHandler.getRequestId();
                    String creativeIdWithUnitId = mMTGRewardVideoHandler.getCreativeIdWithUnitId();
                    log("creativeId:" + creativeId);
                    log(" creativeIdWithUnitId:" + creativeIdWithUnitId);
                    setCreativeId(creativeId);
                    notifyRequestAdSuccess();
                }else {
                    log("广告已经没有缓存，重新load");
                    mMTGRewardVideoHandler.load();
                }
            }
        });
    }


    @Override
    public boolean startRequestAd() {
        log("广告开始");
        // adIdVals is comma-separated; e.g. "a,b,u1" gives ids[2] = "u1" as the unit id, while
        // fewer than three entries rejects the request.
        String[] ids = adPlatConfig.adIdVals.split(",");
        if (ids.length < 3) {
            return false;
        }

        String unitid = ids[2];
        log(" unitid: " + unitid);
        // Returning false here means no request is started and no callback follows.
        if (TextUtils.isEmpty(unitid) || ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }
        // The load happens only from the init success callback. The true returned below therefore
        // means a request is pending, not that an ad is loaded.
        MintegralInitManager.getInstance().initSDK(ctx, adPlatConfig.adIdVals, new SdkInitCallback.InitCallback() {
            @Override
            public void onInitSucceed(Object o) {
                loadVideo(unitid);
            }

            // An init failure is reported as a request failure at once.
            @Override
            public void onInitFail(Object o) {
                notifyRequestAdFail("init fail");
            }
        });
        return true;
    }

    @Override
    public void startShowAd() {
        log(" startShowAd");
        // Showing is skipped without any callback if the Activity is finishing or no ad is ready.
        if (ctx != null && !((Activity) ctx).isFinishing()) {
            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mMTGRewardVideoHandler != null && mMTGRewardVideoHandler.isReady()){
                        mMTGRewardVideoHandler.show();
                    }
                }
            });
        }
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    private void log(String log) {
        TAG = adPlatConfig.platId + "------Mintegral Video ";
        String logS =  TAG + log;
        logging.LogUtil.LogDByDebug(logS);
    }

    @Override
    public boolean isLoaded() {
        // Readiness comes from the handler, so this is false before the first load and after
        // onFinishClearCache.
        return mMTGRewardVideoHandler != null && mMTGRewardVideoHandler.isReady();
    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        if (mMTGRewardVideoHandler != null){
            // Detaching the listener before dropping the handler keeps late callbacks from the old
            // handler away from this adapter.
            mMTGRewardVideoHandler.setRewardVideoListener(null);
            mMTGRewardVideoHandler = null;
        }
    }

    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
        finish();
    }

    /**
     * Shared by every handler created in loadVideo; maps SDK events onto the base class notify
     * methods.
     */
    public RewardVideoListener mRewardVideoListener = new RewardVideoListener() {
        @Override
        public void onVideoLoadSuccess(MBridgeIds ids) {
            log("onVideoLoadSuccess:" + ids.getUnitId());
            // A load-success callback counts only if the handler is still present and ready;
            // otherwise it is reported as a request failure.
            if (mMTGRewardVideoHandler != null && mMTGRewardVideoHandler.isReady()){
                String creativeId = mMTGRewardVideoHandler.getRequestId();
                String creativeIdWithUnitId = mMTGRewardVideoHandler.getCreativeIdWithUnitId();
                log("creativeId:" + creativeId);
                log(" creativeIdWithUnitId:" + creativeIdWithUnitId);
                setCreativeId(creativeId);
                notifyRequestAdSuccess();
            }else {
                notifyRequestAdFail("虽然返回成功，实际失败，重新请求");
            }
        }

        @Override
        public void onLoadSuccess(MBridgeIds ids) {
            // Only logged; success is reported from onVideoLoadSuccess instead.
            log("onLoadSuccess");
        }

        @Override
        public void onVideoLoadFail(MBridgeIds ids, String errorMsg) {
            log("onVideoLoadFail errorMsg = " + errorMsg);
            notifyRequestAdFail("errorMsg = " + errorMsg);
        }

        @Override
        public void onAdShow(MBridgeIds ids) {
            log("onAdShow");
            notifyVideoStarted();
        }

        @Override
        public void onAdClose(MBridgeIds ids, RewardInfo rewardInfo) {
            log("onAdClose");
            notifyCloseVideoAd();
        }

        @Override
        public void onShowFail(MBridgeIds ids, String errorMsg) {
            log("onShowFail");
            // A show failure is reported as an error with code 0 and then as a close, so the
            // caller's flow ends as it would after a normal close.
            notifyShowAdError(0, errorMsg);
            notifyCloseVideoAd();
        }

        @Override
        public void onVideoAdClicked(MBridgeIds ids) {
            log("onVideoAdClicked");
            notifyClickAd();
        }

        @Override
        public void onVideoComplete(MBridgeIds ids) {
            log("onVideoComplete");
            // Completion both marks the video as completed and grants the reward with an empty
            // reward string; the RewardInfo in onAdClose is not used.
            notifyVideoCompleted();
            notifyVideoRewarded("");
        }

        @Override
        public void onEndcardShow(MBridgeIds ids) {
            log("onEndcardShow");
        }
    };
}
