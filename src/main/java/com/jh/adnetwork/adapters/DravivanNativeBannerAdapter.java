/*
 * Loads one native ad from the Dravivan SDK, turns it into a banner view and hands that view to
 * the banner base class for display. startRequestAd reads an app id and a placement id from the
 * config and starts SDK initialization if needed. Otherwise lodeBanner builds an AdLoader whose
 * listener passes the loaded ad to renderBannerView. A successful render stores the view in
 * cacheBannerView and reports success; startShowBannerAd later attaches that cached view on the UI
 * thread, and onFinishClearCache removes it and destroys the ad.
 */
package com.jh.adnetwork.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.common.utils.AdViewUtils;
import com.dravivan.sdk.ad.nativead.AdLoader;
import com.dravivan.sdk.ad.nativead.NativeAd;
import com.dravivan.sdk.ad.nativead.NativeAdListener;
import com.dravivan.sdk.ad.nativead.NativeAdOptions;
import com.dravivan.sdk.ad.nativead.view.MediaView;
import com.dravivan.sdk.ad.nativead.view.NativeAdView;
import com.dravivan.sdk.ad.utils.AdSize;
import com.dravivan.sdk.ad.video.VideoOptions;

import config.AdConfigParams;
import config.AdConfigParams2;
import listener.AdAdapterCallback;
import utils.LogUtil;
import view.NativeBannerView;

import java.util.ArrayList;
import java.util.List;

public class DravivanNativeBannerAdapter extends BannerAdapterBase {

    public static final int ADPLAT_ID = 259;
    private static final String TAG = "------ZDravivan NativeBanner ";
    private NativeBannerView cacheBannerView;
    private NativeAd mNativeAd;
    private NativeBannerView mNativeBannerView;
    /**
     * A success callback with a null ad is reported as a failure with an empty message; close and
     * display-failure callbacks are ignored.
     */
    private NativeAdListener mNativeAdListener = new NativeAdListener() {
        @Override
        public void onAdLoadSuccess(String id, NativeAd nativeAd) {
            if (nativeAd != null) {
                mNativeAd = nativeAd;
                log("onAdLoadSuccess ");
                renderBannerView(nativeAd);
            }else {
                log("onAdLoadFailed ");
                notifyRequestAdFail("");
            }
        }

        @Override
        public void onAdLoadFailed(String id, com.dravivan.sdk.ad.utils.error.Error error) {
            String errMsg = "";
            if (error != null) {
                errMsg = "errcode: " + error.getCode() + " errMsg: " + error.getMessage();
            }
            log("onAdLoadFailed " +  errMsg);
            notifyRequestAdFail(errMsg);
        }

        @Override
        public void onAdClicked(String placementId) {
            log("onAdClicked ");
            notifyClickAd();
        }

        @Override
        public void onAdDisplayed(String placementId) {
            log("onAdDisplayed ");
            notifyShowAd();
        }

        @Override
        public void onAdClosed(String placementId) {
        }

        @Override
        public void onAdDisplayFailed(String placementId, com.dravivan.sdk.ad.utils.error.Error error) {
        }
    };

    public DravivanNativeBannerAdapter(ViewGroup viewGroup, Context context, AdConfigParams adPlatConfig, AdConfigParams2 adzConfig,
                                      AdAdapterCallback adapterListener) {
        super(viewGroup, context, adPlatConfig, adzConfig, adapterListener);
    }

    @Override
    public boolean startRequestAd() {
        // The context must be an Activity, because the cast here throws for any other Context.
        if (ctx == null || ((Activity) ctx).isFinishing())
            return false;
        log("startRequestAd ");
        // adIdVals must look like "appId,placementId", for example "a,b" gives appId "a" and
        // placement "b". Trailing empty parts are dropped by split, so "a," has length 1 and is
        // rejected.
        String[] adIdVals = adPlatConfig.adIdVals.split(",");
        if (adIdVals.length < 2) {
            log("参数配置错误 ");
            return false;
        }
        String appId = adIdVals[0];
        String nativeBannerId = adIdVals[1];
        // While the SDK is not initialized, this call only starts initialization with no callback
        // and reports false, so this request never loads an ad.
        if (!DravivanSdkManager.getInstance().isInit()) {
            DravivanSdkManager.getInstance().initSDK(ctx, appId, null);
            return false;
        }
        lodeBanner(nativeBannerId);
        return true;
    }

    private void lodeBanner(String nativeBannerId) {
        // The 100 x 56 ad size matches the 100dp by 56dp media area set in renderBannerView.
        NativeAdOptions options = new NativeAdOptions.Builder()
                .setAdSize(new AdSize(100, 56))
                .setRequiredElements(DravivanSdkManager.getInstance().getElementList())
                .setLoadListener(mNativeAdListener).build();
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true).build();
        AdLoader adLoader = new AdLoader.Builder(ctx, nativeBannerId)
                .setNativeAdOptions(options)
                .setVideoOptions(videoOptions)
                .build();
        adLoader.loadAd();
    }

    private void renderBannerView(final NativeAd nativeAd) {
        // An ad that arrives after the base class has timed out is dropped without any success or
        // failure report.
        if (isTimeOut)
            return;
        if (ctx != null && !((Activity) ctx).isFinishing()) {
            final NativeAdView nativeAdLayout = new NativeAdView(ctx);
            nativeAdLayout.setNativeAd(nativeAd);
            final MediaView mediaView = new MediaView(ctx);
            mediaView.setMediaContent(nativeAd.getMediaContent());
            final TextView titleView = new TextView(ctx);
            final TextView descView = new TextView(ctx);
            final TextView actionView = new TextView(ctx);
            NativeBannerView.Builder builder = new NativeBannerView
                    .Builder()
                    .setRenderType(1)
                    .setNativeAdLayout(nativeAdLayout)
                    .setMediaView(mediaView)
                    .setTitle(nativeAd.getHeadline())
                    .setTitleView(titleView)
                    .setDesc(nativeAd.getBody())
                    .setDescView(descView)
                    .setCtaText(nativeAd.getCallToAction())
                    .setActionView(actionView)
                    .setMediaLayoutType(1)
                    .setMediaH(AdViewUtils.dip2px(ctx, 56f))
                    .setMediaW(AdViewUtils.dip2px(ctx, 100f));
            // The view is only built here; the ad counts as ready once render reports success
            // below.
            NativeBannerView nativeBannerView = builder.build(ctx);
            nativeBannerView.render(new NativeBannerView.RenderListener() {
                @Override
                public void onRenderSuccess(NativeBannerView nativeBannerView) {
                    // Caching happens only on render success, so startShowBannerAd has nothing to
                    // attach after a render failure.
                    cacheBannerView = nativeBannerView;
                    List<View> clickableViews = new ArrayList<>();
                    clickableViews.add(titleView);
                    clickableViews.add(descView);
                    clickableViews.add(actionView);
                    // Title, description and call-to-action views are registered as click targets
                    // together with the media view.
                    nativeAd.registerViewForInteraction(cacheBannerView, mediaView, clickableViews);
                    log("onRenderSuccess ");
                    notifyRequestAdSuccess();
                }

                @Override
                public void onRenderFail(String msg) {
                    notifyRequestAdFail(msg);
                    log("onRenderFail " + msg);
                }
            });
        }
    }

    @Override
    public void startShowBannerAd() {
        log(" startShowBannerAd");
        if (ctx != null && !((Activity) ctx).isFinishing()) {
            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // If no banner has rendered yet, this show call does nothing.
                    if (cacheBannerView != null) {
                        // Keeping the attached view lets onFinishClearCache remove it from
                        // rootView later.
                        mNativeBannerView = cacheBannerView;
                        addAdView(cacheBannerView);
                    }
                }
            });
        }


    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        mNativeAdListener = null;
        // The attached view is removed from the layout before the ad is destroyed, and the cached
        // reference is then dropped.
        if (rootView != null && mNativeBannerView != null) {
            rootView.removeView(mNativeBannerView);
            mNativeBannerView = null;
        }
        if (mNativeAd != null) {
            mNativeAd.destroy();
            mNativeAd = null;
        }
        if (cacheBannerView != null) {
            cacheBannerView = null;
        }
    }



    /**
     * Each log line is prefixed with the platform id and the tag.
     */
    private void log(String content) {
        LogUtil.LogDByDebug(adPlatConfig.platId + TAG + content);
    }
}
