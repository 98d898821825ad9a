/*
 * Server-to-server bidding adapter that gets a Mintegral native bid, loads the won creative
 * through MBBidNativeHandler, renders it into a NativeBannerAd and adds it to the ad container.
 * The steps run in order. preLoadBid builds a BidRequest from the comma-separated adIdVals, and
 * onBidResult stores the payload and reports the price. startRequestAd then creates the handler
 * and loads with that payload. The native listener checks the first campaign and starts rendering,
 * and the render listener caches the view that startShowAd registers and attaches. The handler,
 * campaign and cached view are shared fields that onFinishClearCache releases.
 */
package com.ads.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.mbridge.msdk.mbbid.out.BidManager;
import com.mbridge.msdk.out.Campaign;
import com.mbridge.msdk.out.Frame;
import com.mbridge.msdk.out.MBBidNativeHandler;
import com.mbridge.msdk.out.NativeListener;
import com.mbridge.msdk.widget.MBAdChoice;

import app.common.ConvertUtil;
import listener.AdBidConfig;
import bid.BidRequest;
import bid.BidResult;
import config.AdPlatConfig;
import config.AdzConfig;
import view.NativeBannerAd;
import utils.LogUtil;

import java.util.List;
import java.util.Map;

public class MintegralS2sNativeBanner extends AdapterBase2 {

    public static final int ADPLAT_S2S_ID = 136;//adapter的ID标记
    /**
     * preLoadBid fills the app and unit ids, and onBidResult fills the payload. startRequestAd
     * only loads when mPayload is non-empty, so a bid result must arrive before it.
     */
    private String mAppid, mUnitid, mPayload;


    /**
     * Latest bid response; while it is null, receiveBidResult skips the win/loss notification.
     */
    private BidResult resultBidder;

    private MBBidNativeHandler mMBNativeHandler;
    /**
     * Set only by a successful render. startShowAd does nothing while it is null, so it acts as
     * the ready flag.
     */
    private NativeBannerAd cacheNativeBannerView = null;
    private NativeBannerAd mNativeBannerView;
    /**
     * First campaign of the last load, needed again at show time to register the view.
     */
    private Campaign campaign = null;

    public MintegralS2sNativeBanner(ViewGroup viewGroup, Context context, AdPlatConfig platConfig, AdzConfig adzConfig, AdBidConfig adBidConfig) {
        super(viewGroup, context, platConfig, adzConfig, adBidConfig);
    }

    @Override
    public void onBidResult(BidResult result) {
        log(" onBidResult");
        // Kept so receiveBidResult can later pass its win and loss URLs.
        resultBidder = result;
        //竞价结果处理
        mPayload = result.getPayLoad();

        notifyBidPrice(resultBidder.getPrice());
        log(" onBidResult mPayload " + mPayload);

    }

    @Override
    public void receiveBidResult(boolean isWinner, double win_price, String loss_reason, Map<String, Object> map) {
        // The base class handles the result first; this adapter only notifies when a bid was
        // actually received.
        super.receiveBidResult(isWinner, win_price, loss_reason, map);
        if (resultBidder == null) {
            return;
        }
        notifyDisplayWinner(isWinner, resultBidder.getNurl(), resultBidder.getLurl(), win_price, loss_reason);
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        if (mMBNativeHandler != null) {
            // 释放资源
            mMBNativeHandler.bidRelease();
            mMBNativeHandler.setAdListener(null);
            mMBNativeHandler = null;
        }
        if (campaign != null) {
            campaign = null;
        }
        if (cacheNativeBannerView != null) {
            cacheNativeBannerView = null;
        }

    }

    @Override
    public BidRequest preLoadBid() {
        log(" preLoadBid");
        //预请求

        String[] adIdVals = adPlatConfig.adIdVals.split(",");
        if (adIdVals.length < 3) {
            return null;
        }
        mAppid = adIdVals[0];
        mUnitid = adIdVals[2];

        // ctx must be an Activity here or the cast throws; a finishing Activity gets no bid.
        if (TextUtils.isEmpty(mUnitid) || (ctx == null || ((Activity) ctx).isFinishing())) {
            return null;
        }

        // If the SDK is not initialized yet, init is started and this round returns no request; a
        // later call can bid once init has completed.
        if(!MintegralSdkManager.getInstance().isInit()){
            MintegralSdkManager.getInstance().initSDK(ctx,adPlatConfig.adIdVals,null);
            return null;
        }

        // The SDK buyer UID is sent as the bid token.
        String buyerId = BidManager.getBuyerUid(ctx);
        log(" preLoadBid buyerid " + buyerId);

        // Create Bidding Ad Request
        BidRequest bidRequest = new BidRequest();
        bidRequest.setAppId(mAppid);
        bidRequest.setPlacementId(mUnitid);
        bidRequest.setPlatId(ConvertUtil.ObjectToString(15));
        // The adz tag carries this config's platId, while setPlatId above uses a fixed value.
        bidRequest.setAdzTag(ConvertUtil.ObjectToString(adPlatConfig.platId));
        bidRequest.setInstl(0);
        bidRequest.setToken(buyerId);
        String ver = "MAL_16.9.91";
        bidRequest.setSdkVer(ver);
        bidRequest.setzKey(adzConfig.adzCode);
        bidRequest.setAdzType(adzConfig.adzType);

        return bidRequest;
    }

    /**
     * Success is only signalled here, after a renderable view exists, not when the campaign loads.
     */
    private NativeBannerAd.NativeRenderListener nativeRenderListener = new NativeBannerAd.NativeRenderListener() {
        @Override
        public void onRenderFail(String errMsg) {
            log("onRenderFail: "+errMsg);
            notifyRequestAdFail("onRenderFail");
        }

        @Override
        public void onRenderSuccess(NativeBannerAd nativeBannerAd) {
            log("onRenderSuccess");
            cacheNativeBannerView = nativeBannerAd;
            notifyRequestAdSuccess();
        }
    };

    /**
     * Only the first campaign of the list is used, even if more arrive.
     */
    private NativeListener.NativeAdListener mNativeAdListener = new NativeListener.NativeAdListener() {
        @Override
        public void onAdLoadError(String error) {
            log("onAdLoadError: "+error);
            notifyRequestAdFail("onAdLoadError");
        }

        @Override
        public void onAdLoaded(List<Campaign> ads, int template) {
            log("onAdLoaded");
            // A null or empty list, a null campaign, a missing app name or a missing image URL
            // each fail the request, because the banner needs a title and media.
            if (ads != null && !ads.isEmpty()) {
                campaign = ads.get(0);
                if (campaign == null || TextUtils.isEmpty(campaign.getAppName())) {
                    log("素材加载错误");
                    notifyRequestAdFail("素材加载错误");
                    return;
                }

                if (TextUtils.isEmpty(campaign.getImageUrl())) {
                    notifyRequestAdFail("url is null");
                    return;
                }
                String title = campaign.getAppName();
                String desc = campaign.getAppDesc();
                String ctaText = campaign.getAdCall();
                // The CTA text falls back to a default when the campaign has none.
                ctaText = ctaText == null ? "look over now" : ctaText;

                if (mMBNativeHandler != null) {
                    String creativeId = mMBNativeHandler.getCreativeIdWithUnitId();
                    log("creativeId:" + creativeId);
                    setCreativeId(creativeId);
                }

                // If the Activity is gone at this point, the load ends with neither a success nor
                // a failure notification.
                if((ctx == null || ((Activity) ctx).isFinishing())) {
                    return;
                }
                // The ad-choice view is bound to the same campaign and passed in as the options
                // view.
                MBAdChoice mbAdChoice = new MBAdChoice(ctx);
                mbAdChoice.setCampaign(campaign);

                NativeBannerAd.NativeBannerAdBuilder builder = new NativeBannerAd.NativeBannerAdBuilder();
                mNativeBannerView = builder.setRenderType(0)
                        .setNativeAdLayout(new RelativeLayout(ctx))
                        .setTitle(title)
                        .setMediaUrl(campaign.getImageUrl())
                        .setDesc(desc)
                        .setCtaText(ctaText)
                        .setAdOptionsView(mbAdChoice)
                        .build(ctx);

                mNativeBannerView.render(nativeRenderListener);
            } else {
                log("素材加载错误");
                notifyRequestAdFail("素材加载错误");
            }

        }

        @Override
        public void onAdClick(Campaign campaign) {
            log("onAdClick");
            notifyClickAd();
        }

        @Override
        public void onLoggingImpression(int adsourceType) {
            log("onLoggingImpression");
            notifyShowAd();
        }

        @Override
        public void onAdFramesLoaded(List<Frame> list) {
            log("onAdFramesLoaded");
        }
    };

    @Override
    public boolean startRequestAd() {
        //加载广告
        log(" 广告开始");

        // Same parsing and checks as preLoadBid; only appId and unitid must be non-empty.
        String[] adIdVals = adPlatConfig.adIdVals.split(",");
        if (adIdVals.length < 3) {
            return false;
        }
        String appId = adIdVals[0];
        String appKey = adIdVals[1];
        String unitid = adIdVals[2];
        log(" unitid: " + unitid);

        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(unitid)) {
            return false;
        }

        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }

        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> properties = MBBidNativeHandler.getNativeProperties("", unitid);
                properties.put("ad_num", 1);
                properties.put("videoSupport", true);
                mMBNativeHandler = new MBBidNativeHandler(properties, ctx);
                mMBNativeHandler.setAdListener(mNativeAdListener);
                // With no payload from onBidResult, no load is issued and no listener callback
                // follows.
                if (mMBNativeHandler != null && !TextUtils.isEmpty(mPayload)) {
                    mMBNativeHandler.bidLoad(mPayload);
                }
            }
        });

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
                // 展示广告
                if (mMBNativeHandler != null && campaign != null && cacheNativeBannerView != null) {
                    // The cached view is registered with the handler and campaign before it is
                    // attached.
                    mMBNativeHandler.registerView(cacheNativeBannerView, campaign);
                    // The banner fills the container's width, wraps its height and is centered.
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                    addAdView(cacheNativeBannerView, layoutParams);
                }

            }
        });
    }

    private void log(String msg) {
        // The platId prefix separates log lines of different adapter instances.
        String sb = adPlatConfig.platId + "------Mintegral S2S Native Banner "+
                msg;
        LogUtil.LogDByDebug(sb);
    }

}
