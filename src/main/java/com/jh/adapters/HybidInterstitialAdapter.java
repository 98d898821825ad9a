/*
 * Requests and shows a HyBid full-screen interstitial. startRequestAd checks the token and zone
 * from adIdVals, then asks HybidInitManager to initialise. It builds and loads a
 * HyBidInterstitialAd only from the success callback, and it returns true before the load has
 * begun. The listener reports load success (with an eCPM when bidding), failure, impression,
 * dismissal and clicks. startShowAd shows only a ready ad on the UI thread, and onFinishClearCache
 * destroys it.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Keep;

import java.util.Map;

import net.pubnative.lite.sdk.interstitial.HyBidInterstitialAd;

import p3.A;
import p3.vZ;

import s3.pp;

import w3.EF;

@Keep
public class HybidInterstitialAdapter extends BBH {
    // Hybid的广告平台id
    public static final int ADPLAT_ID = 814;
    public static final int ADPLAT_C2S_ID = 851;

    private HyBidInterstitialAd interstitialAd;

    private void log(String log){
        String adPlat = "------Hybid Interstitial ";
        if(isBidding()){
            adPlat = "------Hybid C2S Interstitial ";
        }
        EF.LogDByDebug(adPlatConfig.platId + adPlat + log);
    }
    /**
     * 构造方法
     * context 上下文参数
     * adPlatConfig 广告配置
     * adapterListener 广告监听
     */
    public HybidInterstitialAdapter(Context context, vZ NetXadPlatConfig,
            A NetXadPlatConfigId, pp adapterListener) {
        super(context, NetXadPlatConfig, NetXadPlatConfigId, adapterListener);
    }

    // 等待广告请求的回调
    @Override
    public void requestTimeOut() {
        log("requestTimeOut");
        // 最终做广告请求是否失败的判断
        finish();
    }

    /**
     * 开始请求
     * @return true 广告请求已发起
     */
    @Override
    public boolean startRequestAd() {
        log(" startRequestAd 广告开始");
        // At least two comma-separated parts are needed, token first and zone second; fewer parts
        // fail the request at once.
        String[] KeyArray = adPlatConfig.adIdVals.split(",");
        if (KeyArray.length < 2) {
            return false;
        }
        String token = KeyArray[0];
        String zoneId = KeyArray[1];
        log("zoneId : " + zoneId);
        // 检测广告初始化参数是否有效
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(zoneId))
            return false;

        // 初始化sdk，成功后再请求广告
        HybidInitManager.getInstance().initSDK(ctx, adPlatConfig.adIdVals,new yFiV.A() {
            @Override
            public void onInitSucceed(Object o) {
                // The check runs again inside the callback because the activity may have started
                // finishing while initialisation was pending.
                if (ctx != null && !((Activity) ctx).isFinishing()) {
                    log("start request");
                    // Any ad left from an earlier request is destroyed before it is replaced, so
                    // only one HyBidInterstitialAd is held at a time.
                    if (interstitialAd != null) {
                        interstitialAd.destroy();
                        interstitialAd = null;
                    }
                    interstitialAd = new HyBidInterstitialAd(ctx, zoneId, interListener);
                    interstitialAd.load();
                }
            }

            @Override
            public void onInitFail(Object o) {
                notifyRequestAdFail("init fail");
            }
        });

        // True means the request was handed off, not that an ad loaded; the outcome arrives
        // through interListener.
        return true;
    }

    /**
     * 开始展示广告
     */
    @Override
    public void startShowAd() {
        log( " startShowAd");
        // 检查广告是否被释放
        if (ctx != null && !((Activity) ctx).isFinishing()) {
            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // 展示广告
                    if (interstitialAd != null && interstitialAd.isReady()) {
                        interstitialAd.show();
                    }
                }
            });
        }
    }

    /**
     * 广告销毁
     * 自己实现interstitialAd的销毁逻辑
     */
    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }
    }

    @Override
    public boolean isLoaded() {
        // Loaded means an ad object exists and HyBid reports it ready to show.
        if (interstitialAd != null && interstitialAd.isReady())
            return true;
        else {
            return false;
        }
    }

    // 广告监听类
    HyBidInterstitialAd.Listener interListener = new HyBidInterstitialAd.Listener() {
        @Override
        public void onInterstitialLoaded() {
            log( "onInterstitialLoaded");
            // 广告加载成功，会回调
            if (isBidding()) {
                Integer price = interstitialAd.getBidPoints();//竞价价格
                // Bid points are converted to eCPM by dividing by 1,000,000; for example, 1500000
                // points gives 1.5.
                double ecpm = price / 1000000.00;
                notifyRequestAdSuccess(ecpm);
            } else {
                notifyRequestAdSuccess();
            }
        }

        @Override
        public void onInterstitialLoadFailed(Throwable error) {
            log("onInterstitialLoadFailed error: " + error.getMessage());
            // 广告加载失败，会回调
            notifyRequestAdFail( " onInterstitialLoadFailed");
        }

        @Override
        public void onInterstitialImpression() {

            if (interstitialAd != null){
                // Unlike the banner, the creative id is captured at impression rather than at
                // load.
                String creativeId = interstitialAd.getCreativeId();
                log( "creativeId:" + creativeId);
                setCreativeId(creativeId);
            }

            log( "onInterstitialImpression");
            // 广告显示，会回调此方法
            notifyShowAd();
        }

        @Override
        public void onInterstitialDismissed() {
            log( "onInterstitialDismissed");
            // 广告关闭，会回调此方法
            notifyCloseAd();
        }

        @Override
        public void onInterstitialClick() {
            log( "onInterstitialClick");
            // 广告被点击，会回调此方法
            notifyClickAd();
        }
    };

    @Override
    public void receiveBidResult(boolean isWinner, double winnerPrice, String ritId, Map<String, Object> extra) {
        super.receiveBidResult(isWinner, winnerPrice, ritId, extra);
    }
}
