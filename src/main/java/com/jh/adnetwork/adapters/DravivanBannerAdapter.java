/*
 * Adapts an external banner SDK to BannerAdapterBase. startRequestAd parses an app key and a
 * placement id from adIdVals, starts SDK init on first use, and once init is done loads a
 * non-refreshing BannerAd. The listener stores the delivered view in bannerView and reports
 * success or failure. startShowBannerAd later re-parents that view into the ad container on the UI
 * thread, and onFinishClearCache destroys the ad and drops the stored view.
 */
package com.jh.adnetwork.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dravivan.sdk.ad.banner.BannerAd;
import com.dravivan.sdk.ad.banner.BannerAdListener;
import com.dravivan.sdk.ad.banner.BannerAdOptions;
import com.dravivan.sdk.ad.utils.error.Error;

import util.LogUtil;

public class DravivanBannerAdapter extends BannerAdapterBase {

    private static final String TAG = "------ZDravivan Banner ";
    public static final int ADPLAT_ID = 258;

    /**
     * View handed over by onBannerAdReady; it is null until a load succeeds and after cache
     * clearing.
     */
    private View bannerView;
    private BannerAd mBannerAd;

    public DravivanBannerAdapter(ViewGroup parentView, Context ctx, config.AdConfigParams adzConfig, config.AdConfigParams2 adPlatConfig, listener.AdAdapterCallback callback) {
        super(parentView,ctx,adzConfig,adPlatConfig,callback);
    }


    @Override
    public boolean startRequestAd() {//第一步开始请求广告
        if (ctx == null || ((Activity) ctx).isFinishing()){ return false; }
        log("startRequestAd ");


        String[] adsplit = adPlatConfig.adIdVals.split(",");
        // adIdVals needs at least two comma-separated entries, app key first and placement id
        // second; "k1,p1" gives appKey k1 and placementId p1.
        if(adsplit.length < 2){
            log("参数配置错误 ");
            return false;
        }
        String appKey = adsplit[0];
        String placementId = adsplit[1];

        // If the SDK is not initialized, this only starts init without a callback and returns
        // false, so the banner is loaded on a later call.
        if(!DravivanSdkManager.getInstance().isInit()){
            DravivanSdkManager.getInstance().initSDK(ctx,appKey,null);
            return false;
        }else {
            lodeBanner(placementId);
            return true;
        }

    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache ");
        //结束轮播时
        if(mBannerAd != null && rootView != null){
            rootView.removeView(mBannerAd);
            mBannerAd.destroy();
            mBannerAd = null;
        }
        if(bannerView != null){
            bannerView = null;
        }

    }

    @Override
    public void startShowBannerAd() {//显示广告
        log(" startShowBannerAd");

        if (ctx == null || ((Activity) ctx).isFinishing()){return;}
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Nothing is shown or notified until a view has been delivered.
                if(bannerView != null){
                    showBannerView(bannerView);
                    notifyShowAd();
                }
            }
        });

    }

    private void showBannerView(View bannerView){
        // A view can have only one parent, so it is detached from any earlier container before
        // addAdView.
        if(bannerView.getParent() != null){
            ((ViewGroup)bannerView.getParent()).removeView(bannerView);
        }
        addAdView(bannerView);

    }


    private void lodeBanner(String placementId){

        // Auto refresh is off, so each new banner needs another startRequestAd.
        BannerAdOptions options = new BannerAdOptions.Builder(placementId)
                .setAutoRefresh(false)
                .build();
        mBannerAd = new BannerAd(ctx, options );
        // 为广告设置回调
        mBannerAd.setAdListener(mBannerAdListener);
        mBannerAd.loadAd();

    }





    private void log(String msg) {
        LogUtil.LogDByDebug(adPlatConfig.platId + TAG + msg);
    }

    private BannerAdListener mBannerAdListener = new BannerAdListener() {
        @Override
        public void onBannerAdClicked(String placementId) {
            // This method is called when the ad is clicked.
            log("onBannerAdClicked ");
            notifyClickAd();
        }

        @Override
        public void onBannerAdClosed(String placementId) {
            // This method is called when the ad is closed.

        }

        @Override
        public void onBannerAdFailed(String placementId, Error error) {
            // This method is called when the ad fails to load.
            if(isTimeOut){return ;}
            if (ctx == null || ((Activity) ctx).isFinishing()){return ;}
            // The error details go only to the debug log; the failure is notified with an empty
            // message.
            String errMsg = "";
            if(error != null){
                errMsg = "errcode: " + error.getCode() + " errMsg: " + error.getMessage();
            }
            log("onBannerAdFailed " + errMsg);
            notifyRequestAdFail("");
        }

        @Override
        public void onBannerAdReady(String placementId, View view) {
            if(isTimeOut){return ;}
            if (ctx == null || ((Activity) ctx).isFinishing()){return ;}
            // A ready callback with a null view is treated as a load failure.
            if(view != null){
                log("onBannerAdReady ");
                bannerView = view;
                notifyRequestAdSuccess();
            }else {
                log("onBannerAdFailed ");
                notifyRequestAdFail("view is null");
            }
        }

        @Override
        public void onBannerAdShow(String placementId) {
            log("onBannerAdShow ");
        }

        @Override
        public void onBannerAdShowFailed(String placementId, Error error) {
            // This method is called when the ad fails to show.
        }

    };

}
