/*
 * Runs a server-to-server bid for a Dravivan native ad and shows it as a native banner. The calls
 * must come in this order: preLoadBid builds a bid request with a bidding token, onBidResult keeps
 * the bid and its id and reports the price, receiveBidResult forwards the win or loss notice,
 * startRequestAd loads the ad tied to that bid id, and startShowAd attaches the rendered view. The
 * shared listener renders each loaded ad into a NativeBannerAd, registers its click views and
 * caches it. startShowAd adds only that cached banner, and onFinishClearCache drops it.
 */
package com.ads.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravivan.sdk.ad.nativead.AdLoader;
import com.dravivan.sdk.ad.nativead.NativeAd;
import com.dravivan.sdk.ad.nativead.NativeAdListener;
import com.dravivan.sdk.ad.nativead.NativeAdOptions;
import com.dravivan.sdk.ad.nativead.view.MediaView;
import com.dravivan.sdk.ad.nativead.view.NativeAdView;
import com.dravivan.sdk.ad.utils.AdSize;
import com.dravivan.sdk.ad.video.VideoOptions;
import com.dravivan.sdk.core.DravivanAds;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import view.NativeBannerAd;
import bid.BidRequest;
import bid.BidResult;
import app.common.DensityUtil;
import config.AdPlatConfig;
import config.AdzConfig;
import listener.AdBidConfig;
import utils.LogUtil;

public class DravivanNativeBannerAdapter extends AdapterBase2 {
    public static final int ADPLAT_S2S_ID = 257;
    private static final String TAG = "------ZDravivan S2S NativeBanner ";

    /**
     * Ensures that only the first display failure is passed on; nothing in this class resets it.
     */
    private boolean isReportShowError = false;
    /**
     * Bid id from onBidResult. It is attached to the load options, and while it is empty
     * startRequestAd refuses to load.
     */
    private String requestId;
    private NativeBannerAd mNativeBannerView;
    /**
     * Keeps the win and loss notice URLs for receiveBidResult; while it is null, no notice is
     * sent.
     */
    private BidResult resultBidder;
    /**
     * Assigned in preLoadBid only once the SDK is initialized, then used by startRequestAd.
     */
    private String placementId;
    private NativeAd mNativeAd;
    /**
     * One listener instance serves every load, so its callbacks act on whichever ad was loaded
     * last.
     */
    private NativeAdListener mNativeAdListener = new NativeAdListener() {
        @Override
        public void onAdLoadSuccess(String s, NativeAd nad) {//请求成功
            // A success callback without an ad object is reported as a failed request.
            if (nad != null) {
                log("onAdLoadSuccess ");
                renderBannerView(nad);
            } else {
                log("onAdLoadFailed ");
                notifyRequestAdFail("");
            }
        }

        @Override
        public void onAdLoadFailed(String s, com.dravivan.sdk.ad.utils.error.Error error) {//请求失败
            // A missing error object leaves the failure message empty.
            String errMsg = "";
            if (error != null) {
                errMsg = "errcode: " + error.getCode() + " errMsg: " + error.getMessage();
            }
            log("onAdLoadFailed " + errMsg);
            notifyRequestAdFail(errMsg);
        }

        @Override
        public void onAdClicked(String s) {//广告点击
            log("onAdClicked ");
            notifyClickAd();
        }

        @Override
        public void onAdDisplayed(String s) {//广告展示
            log("onAdDisplayed ");
            notifyShowAd();
        }

        @Override
        public void onAdDisplayFailed(String s, com.dravivan.sdk.ad.utils.error.Error error) {//广告展示失败
            log("onAdDisplayFailed ");

            if (isReportShowError) {
                return;
            }
            isReportShowError = true;
            // The error object is not null-checked here.
            notifyShowAdError(error.getCode(), error.getMessage());
        }

        @Override
        public void onAdClosed(String s) {//广告关闭
        }
    };
    /**
     * Set only when rendering succeeds; startShowAd adds it to the layout and onFinishClearCache
     * clears it.
     */
    private NativeBannerAd cacheNativeBannerView = null;

    public DravivanNativeBannerAdapter(ViewGroup viewGroup, Context context, AdPlatConfig adPlatConfig2, AdzConfig adzConfig, AdBidConfig bidConfig) {
        super(viewGroup, context, adPlatConfig2, adzConfig, bidConfig);
    }

    /**
     * Requests a 100 by 56 ad, matching the dip size of the media view in renderBannerView, with
     * the element list from DravivanSdkManager; results come back through mNativeAdListener.
     */
    private void lodeBanner(String placementId) {
        NativeAdOptions nativeAdOptions = new NativeAdOptions.Builder()
                .setRequestId(requestId)
                .setAdSize(new AdSize(100, 56))
                .setRequiredElements(DravivanSdkManager.getInstance().getElementList())
                .setLoadListener(mNativeAdListener)
                .build();
        // Video creatives start muted.
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true)
                .build();

        new AdLoader.Builder(ctx, placementId)
                .setNativeAdOptions(nativeAdOptions)
                .setVideoOptions(videoOptions)
                .build()
                .loadAd();
    }

    /**
     * Builds the banner entirely in code. The title, body and call-to-action views are created
     * here so that the same instances can be registered as click targets after rendering.
     */
    private void renderBannerView(NativeAd ad) {
        if (ctx == null || ((Activity) ctx).isFinishing()) return;
        NativeAdView mNativeAdView = new NativeAdView(ctx);
        mNativeAdView.setNativeAd(ad);

        MediaView mediaView = new MediaView(ctx);
        mediaView.setMediaContent(ad.getMediaContent());

        TextView titleView = new TextView(ctx);
        TextView descView = new TextView(ctx);
        TextView ctaView = new TextView(ctx);
        NativeBannerAd banner = new NativeBannerAd.NativeBannerAdBuilder()
                .setRenderType(1)
                .setNativeAdLayout(mNativeAdView)
                .setMediaView(mediaView)
                .setTitle(ad.getHeadline())
                .setTitleView(titleView)
                .setDesc(ad.getBody())
                .setDescView(descView)
                .setCtaText(ad.getCallToAction())
                .setActionView(ctaView)
                .setMediaLayoutType(1)
                .setMediaH(DensityUtil.dip2px(ctx, 56))
                .setMediaW(DensityUtil.dip2px(ctx, 100))
                .build(ctx);
        // The load succeeds only when rendering succeeds, so a rendering failure is reported as a
        // failed request.
        banner.render(new NativeBannerAd.NativeRenderListener() {
            @Override
            public void onRenderSuccess(NativeBannerAd bannerAd) {
                log("onRenderSuccess ");

                cacheNativeBannerView = bannerAd;
                mNativeAd = ad;

                List<View> clickViews = new ArrayList<>();
                clickViews.add(titleView);
                clickViews.add(descView);
                clickViews.add(ctaView);
                // Clicks are wired up before success is reported, so the banner is interactive as
                // soon as it can be shown.
                ad.registerViewForInteraction(cacheNativeBannerView, mediaView, clickViews);

                notifyRequestAdSuccess();
            }

            @Override
            public void onRenderFail(String errorMsg) {
                notifyRequestAdFail(errorMsg);
                log("onRenderFail " + errorMsg);
            }
        });
    }

    @Override
    public void onBidResult(BidResult adBid) {
        log(" onBidResult");
        this.resultBidder = adBid;
        requestId = adBid.getBidId();
        notifyBidPrice(adBid.getPrice());
    }


    @Override
    public void onFinishClearCache() {
        // Removes any attached banner and destroys the native ad; clearing the cached banner makes
        // startShowAd a no-op until the next render.
        if (rootView != null && mNativeBannerView != null) {
            rootView.removeView(mNativeBannerView);
            mNativeBannerView = null;
        }
        if (mNativeAd != null) {
            mNativeAd.destroy();
            mNativeAd = null;
        }
        if (cacheNativeBannerView != null) {
            cacheNativeBannerView = null;
        }
    }


    /**
     * adPlatConfig.adIdVals : appid,placementId
     */
    @Override
    public BidRequest preLoadBid() {
        log(" preLoadBid:" + adPlatConfig.adIdVals);
        // adIdVals is "appid,placementId"; with fewer than two values there is no bid.
        String[] placeArr = adPlatConfig.adIdVals.split(",");
        if (placeArr.length < 2) {
            return null;
        }
        // The first call only starts SDK init and returns no request, so a bid can be made only on
        // a later call after init finishes.
        if (!DravivanSdkManager.getInstance().isInit()) {
            DravivanSdkManager.getInstance().initSDK(ctx, placeArr[0], null);
            return null;
        }
        placementId = placeArr[1];
        // The same timestamp is used both to generate the token and in the request.
        long timestamp = System.currentTimeMillis();
        String token = DravivanAds.getBiddingToken(placementId, timestamp);
        // The request carries a fixed plat id string, while the adz tag is this adapter's platId
        // as text.
        return new BidRequest()
                .setAppId(placeArr[0])
                .setPlacementId(placementId)
                .setPlatId("163")
                .setAdzTag(adPlatConfig.platId + "")
                .setToken(token)
                .setTimestamp(timestamp)
                .setzKey(adzConfig.adzCode)
                .setAdzType(adzConfig.adzType);
    }

    @Override
    public void receiveBidResult(boolean isWin, double newPrice, String secondPrice, Map<String, Object> extraInfo) {
        // The base class is always informed first; the win or loss notice with its URLs is sent
        // only when a bid result exists.
        super.receiveBidResult(isWin, newPrice, secondPrice, extraInfo);
        if (resultBidder == null) return;
        notifyDisplayWinner(isWin, resultBidder.getNurl(),
                resultBidder.getLurl(), newPrice, secondPrice);
    }

    @Override
    public boolean startRequestAd() {
        // A load is allowed only after onBidResult has supplied a non-empty bid id.
        if (ctx == null || ((Activity) ctx).isFinishing() || TextUtils.isEmpty(requestId)) {
            return false;
        }
        log("startRequestAd ");
        lodeBanner(placementId);
        return true;
    }


    @Override
    public void startShowAd() {
        log(" startShowAd ");
        if (ctx == null || ((Activity) ctx).isFinishing()) return;
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // If rendering has not succeeded, no view is added.
                if (cacheNativeBannerView != null) {
                    mNativeBannerView = cacheNativeBannerView;
                    addAdView(cacheNativeBannerView);
                }
            }
        });
    }


    /**
     * 自定义日志打印
     */
    private void log(String msg) {
        LogUtil.LogDByDebug(adPlatConfig.platId + TAG + msg);
    }
}
