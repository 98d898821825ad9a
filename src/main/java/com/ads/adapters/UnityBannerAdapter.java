/*
 * Loads a Unity Ads 320x50 banner and hands the loaded view to the base container when shown.
 * startRequestAd reads an SDK id and a placement id from the config. If the Unity SDK is not
 * initialized yet, it starts init and fails this attempt; otherwise it creates and loads a
 * BannerView. The listener keeps the loaded view in loadAdView and forwards events to the notify
 * methods. startShowAd adds that view on the UI thread, and onFinishClearCache detaches and
 * destroys it.
 */
package com.ads.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.unity3d.services.banners.BannerErrorInfo;
import com.unity3d.services.banners.BannerView;
import com.unity3d.services.banners.UnityBannerSize;

import config.AdPlatConfig;
import config.AdzConfig;
import listener.AdBidConfig;
import utils.LogUtil;

public class UnityBannerAdapter extends AdapterBase2 {

    /* ------------------ 变量定义  --------------------- */
    public static final int ADPLAT_ID = 642;// 广告平台id
    /**
     * The view created and loaded by startRequestAd; destroyed in onFinishClearCache.
     */
    private BannerView mBannerView;
    private String placementId = null;// 广告banner的广告id

    /**
     * Set by onBannerLoaded and stays null until then. startShowAd adds only this view.
     */
    private BannerView loadAdView;


    private BannerView.IListener mUnityBannerListener = new BannerView.Listener() {

        @Override
        public void onBannerLoaded(BannerView bannerView) {
            // A null banner is ignored, so neither success nor failure is notified.
            if(bannerView == null)
                return;
            log("onUnityBannerLoaded 请求成功:");
            loadAdView =bannerView;
            notifyRequestAdSuccess();

        }


        @Override
        public void onBannerShown(BannerView bannerAdView) {
            log("onBannerShown :");
            notifyShowAd();
        }


        @Override
        public void onBannerFailedToLoad(BannerView bannerView, BannerErrorInfo message) {
            log("onUnityBannerUnloaded :");
            notifyRequestAdFail(message.errorMessage);
        }


        @Override
        public void onBannerClick(BannerView bannerView) {
            log("onUnityBannerClick :");
            notifyClickAd();
        }

        // Leaving the application is also reported through notifyClickAd.
        @Override
        public void onBannerLeftApplication(BannerView bannerView) {
            log("onBannerLeftApplication :");
            notifyClickAd();
        }

    };

    public UnityBannerAdapter(ViewGroup viewGroup, Context context, AdPlatConfig adPlatConfig, AdzConfig adzConfig, AdBidConfig bidConfig) {
        super(viewGroup, context, adPlatConfig, adzConfig, bidConfig);
    }


    private void log(String msg) {
        LogUtil.LogDByDebug(adPlatConfig.platId + "------Unity Banner " + msg);
    }


    /**
     * Detaches the listener from the view before destroying it, then drops the views.
     */
    @Override
    public void onFinishClearCache() {
        if (mBannerView != null) {
            mBannerView.setListener(null);
            mBannerView.destroy();
            mBannerView = null;
        }
        if (loadAdView != null) {
            loadAdView = null;
        }
    }

    @Override
    public boolean startRequestAd() {
        // Needs two ids: the SDK id first and the placement id second. A single entry returns
        // false.
        String[] ids = adPlatConfig.adIdVals.split(",");
        if (ids.length < 2)
            return false;
        String adUnit = ids[0];
        placementId = ids[1];
        // When the SDK is not initialized, init starts with no listener and this attempt returns
        // false. Only a later request, after init completes, loads a banner.
        if (!UnityInitManager.getInstance().isInit()) {
            UnityInitManager.getInstance().initSDK(ctx, adUnit, null);
            return false;
        }

        log("广告开始请求 placementId:" + placementId);
        // ctx must be an Activity, or the cast throws.
        mBannerView = new BannerView((Activity) ctx, placementId, new UnityBannerSize(320, 50));
        mBannerView.setListener(mUnityBannerListener);
        mBannerView.load();
        return true;
    }

    @Override
    public void startShowAd() {
        log(" startShowAd ");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Nothing is added until onBannerLoaded has supplied a view.
                if (null != loadAdView) {
                    addAdView(loadAdView);
                }
            }
        });

    }

}
