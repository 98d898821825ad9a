/*
 * Loads and shows a HyBid banner inside a host view group. startRequestAd splits adIdVals into
 * token and zone. If initialisation has not finished, it starts it; otherwise it loads a
 * HyBidAdView with auto-show off. The listener reports load results, with an eCPM in bidding mode,
 * plus impressions and clicks. startShowAd attaches and shows the view on the UI thread, and
 * onFinishClearCache detaches and destroys it.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Keep;

import net.pubnative.lite.sdk.views.HyBidAdView;

import p3.A;
import p3.cM;

import s3.rgs;

import w3.EF;

@Keep
public class HybidBannerAdapter extends uDrgu {
    // Hybid 的广告平台id
    public static final int ADPLAT_ID = 814;

    /**
     * Listed beside ADPLAT_ID in HybidApp.PLAT_IDS; the log prefix changes with isBidding(), not
     * with this id.
     */
    public static final int ADPLAT_C2S_ID = 851;

    // 广告视图
    private HyBidAdView mBannerView;

    public HybidBannerAdapter(ViewGroup viewGroup, Context context,
            cM NetXadPlatConfig, A NetXadPlatConfigId,
            rgs adapterListener) {
        super(viewGroup, context, NetXadPlatConfig, NetXadPlatConfigId, adapterListener);
    }

    private void log(String log){
        String loaName = adPlatConfig.platId + "------Hybid Banner ";
        if(isBidding()){
            loaName = adPlatConfig.platId + "------Hybid C2S Banner ";
        }
        EF.LogDByDebug(loaName + log);
    }

    @Override
    public boolean startRequestAd() {
        // adIdVals must hold "token,zoneId"; for example "abc,42" gives token abc and zone 42.
        // "abc," splits to one element because trailing empty strings are dropped, so it fails
        // here.
        String[] KeyArray = adPlatConfig.adIdVals.split(",");
        if (KeyArray.length < 2) {
            return false;
        }
        String token = KeyArray[0];
        String zoneId = KeyArray[1];
        log("zoneId : " + zoneId);
        // 检查参数是否为空
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(zoneId))
            return false;
        // 检查广告是否被释放
        if (ctx != null && !((Activity) ctx).isFinishing()) {
            // 判断广告参数是否被初始化
            if (!HybidInitManager.getInstance().isInit()) {
                // When initialisation has not finished, it is started with the token and this
                // attempt returns false; only a later call reaches the load.
                HybidInitManager.getInstance().initSDK(ctx, token, null);
                return false;
            }

            log("start request");
            // 初始化 bannerView 广告视图
            mBannerView = new HyBidAdView(this.ctx);
            // With auto-show off, the loaded banner stays hidden until showBannerView calls
            // show().
            mBannerView.setAutoShowOnLoad(false);
            mBannerView.load(zoneId, bannerListener);
            return true;
        } else
            return false;
    }

    @Override
    public void startShowAd() {
        log(" startShowAd ");
        if (ctx != null && !((Activity) ctx).isFinishing())
            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // 显示广告视图
                    showBannerView();
                }
            });
    }

    @Override
    public void onFinishClearCache() {
        if (bannerListener != null)
            bannerListener = null;
        // 在取消广告时，移除广告视图
        if (rootView != null) {
            // The view is taken out of rootView before it is destroyed, so the host layout never
            // keeps a destroyed child.
            if (mBannerView != null)
                rootView.removeView(mBannerView);
        }
        // 在结束时，释放广告视图
        if (mBannerView != null) {
            mBannerView.destroy();
            mBannerView = null;
        }
    }

    // 显示 bannerView
    private void showBannerView() {
        // 显示广告视图
        if (mBannerView != null) {
            // A view still attached from an earlier show is detached first, so it has no parent
            // when handed to addAdView.
            ViewGroup p = (ViewGroup) mBannerView.getParent();
            if (p != null) {
                p.removeView(mBannerView);
            }
            mBannerView.show();
            addAdView(mBannerView);
        }
    }

    // 广告监听类
    HyBidAdView.Listener bannerListener = new HyBidAdView.Listener() {
        @Override
        public void onAdClick() {
            log( " onAdClicked 点击广告");
            notifyClickAd();
        }

        @Override
        public void onAdImpression() {
            log( "onAdImpression");
            notifyShowAd();
        }

        @Override
        public void onAdLoaded() {
            // A load callback that arrives after onFinishClearCache has cleared the view is
            // reported as a failure.
            if (mBannerView == null) {
                notifyRequestAdFail("");
                return;
            }
            String creativeId = mBannerView.getCreativeId();
            log("creativeId:" + creativeId);
            // The creative id is recorded at load time, before success is reported.
            setCreativeId(creativeId);
            // 竞价广告需带上价格回调
            if (isBidding()) {
                Integer price = mBannerView.getBidPoints();
                log( "onAdLoaded");
                // Bid points are divided by 1,000,000 to give the eCPM; for example, 2500000
                // points gives 2.5.
                double ecpm = price / 1000000.0;
                notifyRequestAdSuccess(ecpm);
            } else {
                notifyRequestAdSuccess();
            }
        }

        @Override
        public void onAdLoadFailed(Throwable error) {
            String msg = " onAdLoadFailed 请求失败  msg:" + error.getMessage();
            log(msg);
            // 请求广告失败
            notifyRequestAdFail(msg);
        }
    };
}
