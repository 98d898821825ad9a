/*
 * Requests and plays a HyBid rewarded video. startRequestAd checks the token and zone from
 * adIdVals. If the initialiser is not ready, it starts initialisation and returns false; otherwise
 * it creates and loads a HyBidRewardedAd. The listener turns HyBid callbacks into load, start,
 * click, reward, completion and close notifications, with a bid eCPM when bidding. startShowAd
 * plays only a ready ad, and onFinishClearCache destroys it on the UI thread.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Keep;

import net.pubnative.lite.sdk.rewarded.HyBidRewardedAd;

import p3.A;
import p3.aVHWv;

import s3.k;

import w3.EF;

@Keep
public class HybidVideoAdapter extends DC{

    public static final int ADPLAT_ID = 814;
    public static final int ADPLAT_C2S_ID = 851;

    public double ecpm = 0.0;
    // 视频广告对象
    private HyBidRewardedAd mRewarded;

    private void log(String log){
        String adPlat = "------Hybid video ";
        if(isBidding()){
            adPlat = "------Hybid C2S video ";
        }
        EF.LogDByDebug(adPlatConfig.platId + adPlat + log);
    }

    public HybidVideoAdapter(Context context, aVHWv aVHWConfig,
            A aVHWPlatConfigImpr, k videoAdapterListener) {
        super(context, aVHWConfig, aVHWPlatConfigImpr, videoAdapterListener);
    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        // 销毁广告时，释放资源
        // 检查广告状态
        if (ctx != null)
            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mRewarded != null) {
                        mRewarded.destroy();
                        mRewarded = null;
                    }
                }
            });
    }

    // 等待广告请求回调
    @Override
    public void requestTimeOut() {
        log( " requestTimeOut");
        // 最终自己做广告请求是否失败的判断，如果请求广告失败，则调用下面的方法
        finish();
    }

    @Override
    public boolean startRequestAd() {
        log("广告开始");
        // For example, "t1,77" gives token t1 and zone 77; a value with no second part returns
        // false.
        String[] KeyArray = adPlatConfig.adIdVals.split(",");
        if (KeyArray.length < 2) {
            return false;
        }
        String token = KeyArray[0];
        String zoneId = KeyArray[1];

        // 1,检查广告初始化参数是否有效
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(zoneId)) {
            return false;
        }
        log("zoneId : " + zoneId);

        // 2,初始化适配层
        if (!HybidInitManager.getInstance().isInit()) {
            // This attempt reports false after starting initialisation with the token; the video
            // is created only on a later call, once isInit() is true.
            HybidInitManager.getInstance().initSDK(ctx, token, null);
            return false;
        }

        log("start request");
        // 3,广告请求
        // 3.1 初始化视频广告
        if (mRewarded != null) {
            mRewarded.destroy();
        }
        mRewarded = new HyBidRewardedAd(ctx, zoneId, BidRewardedAdListener);
        // 3.2 发起广告请求
        mRewarded.load();
        // True only means the load started; success or failure comes back through
        // BidRewardedAdListener.
        return true;
    }

    @Override
    public boolean isLoaded() {
        if (mRewarded != null && mRewarded.isReady())
            return true;
        else {
            return false;
        }
    }


    @Override
    public void startShowAd() {
        log( " showAd ");
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mRewarded != null && mRewarded.isReady()) {
                    mRewarded.show();
                }
            }
        });
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {

    }

    /**
     * Listener
     */
    HyBidRewardedAd.Listener BidRewardedAdListener = new HyBidRewardedAd.Listener() {
        @Override
        public void onReward() {
            // A reward triggers two notifications, the reward first and then video completion.
            notifyVideoRewarded("");
            // 激励视频完成播放的回调
            notifyVideoCompleted();
        }

        @Override
        public void onRewardedClosed() {
            log( " onRewardedClosed");
            // 关闭全屏视频广告。
            notifyCloseVideoAd();
        }

        @Override
        public void onRewardedOpened() {
            // The creative id is taken when the video opens; the null check covers an ad that has
            // already been cleared.
            if (mRewarded != null){
                String creativeId = mRewarded.getCreativeId();
                log( "creativeId:" + creativeId);
                setCreativeId(creativeId);
            }
            log( " onRewardedOpened");
            // 激励视频成功展示时的回调，请关注，这里是广告成功展示的回调，不要当做广告就绪回调了。
            notifyVideoStarted();
        }

        @Override
        public void onRewardedClick() {
            log( " onRewardedClick");
            // 激励视频广告被点击时调用。
            notifyClickAd();
        }

        @Override
        public void onRewardedLoaded() {
            log( " onRewardedLoaded");
            // 视频缓存成功的回调。
            if (isBidding()) {
                Integer price = mRewarded.getBidPoints();// 这里是竞价广告的价格
                // Bid points of zero or less leave the eCPM at 0.0; otherwise, for example,
                // 3200000 points gives 3.2.
                double ecpm = 0.0;
                if (price > 0) {
                    ecpm = (price / 1000000.00);
                    log("hybid auction success price " + ecpm);
                }
                notifyRequestAdSuccess(ecpm);
            } else {
                notifyRequestAdSuccess();
            }


        }

        @Override
        public void onRewardedLoadFailed(Throwable error) {
            log( " onRewardedLoadFailed" + error.getMessage());
            // 视频加载失败的回调
            notifyRequestAdFail( " onRewardedLoadFailed");
        }
    };
}
