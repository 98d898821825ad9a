/*
 * Loads one native ad through the Mobile Ads SDK and turns it into a banner view. startRequestAd
 * builds an AdLoader whose two listeners share this adapter's state. nativeAdLoadedListener
 * screens the ad, wires a NativeAdView with a MediaView and three TextViews, and has
 * NativeBannerAd render them; only a successful render fills cacheBannerView and reports success.
 * startShowAd later adds that cached view on the UI thread. adListener reports load errors,
 * impressions and at most one click per ad, and onFinishClearCache releases the ad and the cache.
 */
package com.ads.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;

import config.AdPlatConfig;
import config.AdzConfig;
import listener.AdBidConfig;
import utils.LogUtil;
import view.NativeBannerAd;

public class GoogleNativeBannerAdapter extends AdapterBase2 {

    public static final int ADPLAT_ID = 144;
    /**
     * Guards click reporting: the first open or click callback sets it, and it is cleared each
     * time a new ad passes screening, so each loaded ad reports at most one click.
     */
    private boolean mHasBannerClick = false;
    private NativeAd mNativeAd;

    private String mPid;

    private NativeBannerAd nativeBannerView;

    /**
     * Filled only from onRenderSuccess; startShowAd adds nothing while it is null.
     */
    private NativeBannerAd cacheBannerView;

    private NativeAdView nativeAdView;

    private NativeAd.OnNativeAdLoadedListener nativeAdLoadedListener = new NativeAd.OnNativeAdLoadedListener() {
        @Override
        public void onNativeAdLoaded(@NonNull NativeAd unifiedNativeAd) {
            log("onNativeAdLoaded");

            log("requestNativeAds unifiedNativeAd " + unifiedNativeAd);
            log("requestNativeAds unifiedNativeAd.getImages() " + unifiedNativeAd.getImages());
            log("requestNativeAds unifiedNativeAd.getHeadline() " + unifiedNativeAd.getHeadline());
            log("requestNativeAds unifiedNativeAd.getIcon() " + unifiedNativeAd.getIcon());
            log("requestNativeAds unifiedNativeAd.getCallToAction() " + unifiedNativeAd.getCallToAction());
            log("requestNativeAds unifiedNativeAd.getBody() " + unifiedNativeAd.getBody());
            // Screening checks headline, call to action, video content and images in that order
            // and stops at the first miss; each rejection destroys the ad, reports failure and
            // returns before mNativeAd is replaced.
            if (unifiedNativeAd.getHeadline() == null) {
                log("requestNativeAds unifiedNativeAd.getHeadline() is null");
                unifiedNativeAd.destroy();
                notifyRequestAdFail("onAdFailedToLoad");
                return;
            }
            if (unifiedNativeAd.getCallToAction() == null) {
                log("requestNativeAds unifiedNativeAd.getCallToAction() is null");
                unifiedNativeAd.destroy();
                notifyRequestAdFail("onAdFailedToLoad");
                return;
            }

            // Ads with video content are refused, so the banner is only built from a still image.
            if (unifiedNativeAd.getMediaContent() != null) {
                if (unifiedNativeAd.getMediaContent().hasVideoContent()) {
                    log("mediaView getMediaContent " + unifiedNativeAd.getMediaContent().hasVideoContent());
                    unifiedNativeAd.destroy();
                    notifyRequestAdFail("onAdFailedToLoad");
                    return;
                }
            }
            // Ensures index 0 exists, since the first image's drawable becomes the banner's main
            // drawable below.
            if (unifiedNativeAd.getImages() == null || unifiedNativeAd.getImages().size() == 0) {
                log("requestNativeAds unifiedNativeAd.getImages() is null");
                unifiedNativeAd.destroy();
                notifyRequestAdFail("onAdFailedToLoad");
                return;
            }

            log("requestNativeAds success");

            if (mNativeAd != null && mNativeAd != unifiedNativeAd) {
                mNativeAd.destroy();
            }
            mNativeAd = unifiedNativeAd;
            // The response id is used as the creative id; when response info is absent no creative
            // id is set.
            if (mNativeAd.getResponseInfo() != null) {
                String creativeId = mNativeAd.getResponseInfo().getResponseId();
                log("creativeId:" + creativeId);
                setCreativeId(creativeId);
            }

            mHasBannerClick = false;
            // ctx is cast to Activity here and in the other methods, so a context that is not an
            // Activity would throw ClassCastException.
            if (ctx != null && !((Activity) ctx).isFinishing()) {
                nativeAdView = new NativeAdView(ctx);

                // The media, headline, body and call-to-action views are registered before
                // setNativeAd, and the same view objects are handed to the builder below, so the
                // rendered banner uses the views tied to the ad.
                MediaView mediaView = new MediaView(ctx);
                mediaView.setMediaContent(mNativeAd.getMediaContent());
                nativeAdView.setMediaView(mediaView);

                TextView titleView = new TextView(ctx);
                nativeAdView.setHeadlineView(titleView);

                TextView descView = new TextView(ctx);
                nativeAdView.setBodyView(descView);

                TextView ctaView = new TextView(ctx);
                nativeAdView.setCallToActionView(ctaView);

                nativeAdView.setNativeAd(mNativeAd);

                if (ctx != null && !((Activity) ctx).isFinishing()) {

                    // The description falls back to the headline when the body is null or empty,
                    // e.g. body "" and headline "Sale" give desc "Sale".
                    nativeBannerView = new NativeBannerAd.NativeBannerAdBuilder()
                            .setRenderType(1)
                            .setNativeAdLayout(nativeAdView)
                            .setMediaView(mediaView)
                            .setTitle(mNativeAd.getHeadline())
                            .setTitleView(titleView)
                            .setDesc(!TextUtils.isEmpty(mNativeAd.getBody()) ? mNativeAd.getBody() : mNativeAd.getHeadline())
                            .setDescView(descView)
                            .setCtaText(mNativeAd.getCallToAction())
                            .setActionView(ctaView)
                            .setMediaLayoutType(0)
                            .setFixType(2)
                            .setMainDrawable(mNativeAd.getImages().get(0).getDrawable())
                            .build(ctx);

                    // Rendering reports its outcome through this callback; the request only counts
                    // as successful once the rendered view is cached.
                    nativeBannerView.render(new NativeBannerAd.NativeRenderListener() {
                        @Override
                        public void onRenderFail(final String msg) {
                            log("render fail");
                            notifyRequestAdFail("onAdFailedToLoad");
                        }

                        @Override
                        public void onRenderSuccess(final NativeBannerAd nativeBannerView) {
                            cacheBannerView = nativeBannerView;
                            notifyRequestAdSuccess();
                        }
                    });

                }
            }
        }
    };

    /**
     * Load lifecycle events only; onAdLoaded just logs because success is reported after
     * rendering.
     */
    private AdListener adListener = new AdListener() {
        @Override
        public void onAdLoaded() {
            log("onAdLoaded");
        }

        @Override
        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
            log("FailedToLoad = " + loadAdError.getCode());
            notifyRequestAdFail("FailedToLoad = " + loadAdError.getCode());
        }

        @Override
        public void onAdImpression() {
            log("onAdImpression");
            notifyShowAd();
        }

        @Override
        public void onAdOpened() {
            log("Opened");
            // Opened and clicked both count as a click; whichever arrives first reports it, and
            // the other is ignored until the next screened ad resets the flag.
            if (!mHasBannerClick) {
                mHasBannerClick = true;
                notifyClickAd();
            }
        }

        @Override
        public void onAdClicked() {
            log("onAdClicked");
            if (!mHasBannerClick) {
                mHasBannerClick = true;
                notifyClickAd();
            }
        }

        @Override
        public void onAdClosed() {
            log("onAdClosed");
        }
    };

    public GoogleNativeBannerAdapter(ViewGroup viewGroup, Context context, AdPlatConfig adPlatConfig, AdzConfig adzConfig, AdBidConfig adBidConfig) {
        super(viewGroup, context, adPlatConfig, adzConfig, adBidConfig);
    }

    private void log(String msg) {
        LogUtil.LogDByDebug(adPlatConfig.platId + "------A4g Native Banner " + msg);
    }

    /**
     * Destroys the native ad and forgets the cached banner, so a later startShowAd adds nothing.
     */
    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        if (mNativeAd != null) {
            mNativeAd.destroy();
        }

        if (cacheBannerView != null) {
            cacheBannerView = null;
        }
    }

    /**
     * Returns true only when a load was issued, with the result arriving later through the
     * listeners. It returns false if adIdVals has fewer than two entries, the Activity is
     * finishing, or the SDK is not yet initialized.
     */
    @Override
    public boolean startRequestAd() {
        log("广告开始");
        String[] strs = adPlatConfig.adIdVals.split(",");
        log("ids : " + strs);
        // The first two entries, rejoined with a comma, form the ad unit id: "a,b,c" gives "a,b".
        // String.split drops trailing empty strings, so "a," yields one entry and the method
        // returns false.
        if (strs.length >= 2) {
            mPid = strs[0] + "," + strs[1];
            log("pid : " + mPid);
            if (TextUtils.isEmpty(mPid)) {
                return false;
            }
            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return false;
            }

            // When the SDK is not initialized, initialization is started and this attempt ends
            // with false; a later call made after initialization goes on to load.
            if (!AdmobInitManager.getInstance().isInit()) {
                AdmobInitManager.getInstance().initSDK(ctx, "", null);
                return false;
            }

            log("start request");

            VideoOptions videoOptions = new VideoOptions.Builder()
                    .setStartMuted(true)
                    .build();

            // Image assets are not returned as URLs only, so the loaded images carry the drawables
            // the builder reads; landscape media and multiple images are requested.
            NativeAdOptions adOptions = new NativeAdOptions.Builder()
                    .setReturnUrlsForImageAssets(false)
                    .setMediaAspectRatio(NativeAdOptions.NATIVE_MEDIA_ASPECT_RATIO_LANDSCAPE)
                    .setRequestMultipleImages(true)
                    .setVideoOptions(videoOptions)
                    .setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_LEFT)
                    .build();

            AdLoader.Builder builder = new AdLoader.Builder(ctx, mPid);

            builder.forNativeAd(nativeAdLoadedListener)
                    .withAdListener(adListener)
                    .withNativeAdOptions(adOptions);
            AdLoader adLoader = builder.build();
            adLoader.loadAd(getRequest(ctx));
            return true;
        }
        return false;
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
                // Runs on the UI thread because it adds a view; a failed or pending render leaves
                // cacheBannerView null and nothing is added.
                if (cacheBannerView != null) {
                    addAdView(cacheBannerView);
                }
            }
        });

    }

    /**
     * The request comes from AdmobRequestFactory, keyed by the same mPid passed to the AdLoader.
     */
    private AdRequest getRequest(Context context){
        return AdmobRequestFactory.getInstance().getRequest(context, null, mPid);
    }
}
