/*
 * Connects a native ad SDK to AppLovin MAX as a banner (ad view) network. initialize starts the
 * SDK through DravivanSdkManager at most once per successful init in the process. loadAdViewAd
 * requests a native ad for the MAX placement. On load success the ad is rendered on the UI thread
 * into a NativeBannerAd sized 100x56 dp, registered for clicks, and handed to MAX as the banner
 * view. Load, display, click and close events are passed to MAX's listener and reported through
 * MaxReportManager, using the placement and ad unit ids saved at load time. The latest native ad
 * is kept so onDestroy can release it.
 */
package com.dravivan.sdk;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.adapter.MaxAdViewAdapter;
import com.applovin.mediation.adapter.MaxAdapter;
import com.applovin.mediation.adapter.MaxAdapterError;
import com.applovin.mediation.adapter.listeners.MaxAdViewAdapterListener;
import com.applovin.mediation.adapter.parameters.MaxAdapterInitializationParameters;
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters;
import com.applovin.mediation.adapters.MediationAdapterBase;
import com.applovin.sdk.AppLovinSdk;
import com.ads.adapters.DravivanSdkManager;
import com.ads.adapters.AdSdkInitializer;
import com.dravivan.sdk.ad.nativead.AdLoader;
import com.dravivan.sdk.ad.nativead.NativeAd;
import com.dravivan.sdk.ad.nativead.NativeAdListener;
import com.dravivan.sdk.ad.nativead.NativeAdOptions;
import com.dravivan.sdk.ad.nativead.view.MediaView;
import com.dravivan.sdk.ad.nativead.view.NativeAdView;
import com.dravivan.sdk.ad.utils.AdSize;
import com.dravivan.sdk.ad.utils.AdsUtil;
import com.dravivan.sdk.ad.video.VideoOptions;
import com.dravivan.sdk.core.DravivanAds;
import com.dravivan.sdk.utils.log.AdLog;
import com.dravivan.sdk.utils.log.DeveloperLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import app.common.DensityUtil;

import maxreport.MaxReportManager;

import view.NativeBannerAd;

public class DravivanCustomMediationAdapter extends MediationAdapterBase implements MaxAdViewAdapter{

    /**
     * Static, so every adapter instance in the process shares one init state; it becomes true only
     * when the SDK reports success.
     */
    private static final AtomicBoolean initialized = new AtomicBoolean();
    /**
     * Holds the most recently loaded native ad so onDestroy can destroy it.
     */
    private NativeAd mNativeAd;

    /**
     * Set on each load and read by every report call from the listener and renderer, so reports
     * always name the latest load on this instance.
     */
    private String bannerId;
    private String bannerUnionId;
    /**
     * Latched on the first display failure, so later display failures on this instance are not
     * reported again.
     */
    private boolean isReportShowError = false;

    public DravivanCustomMediationAdapter(AppLovinSdk appLovinSdk)
    {
        super(appLovinSdk);
    }

    private Map<String, Object> createLocalExtra(Map<String, Object> serverParameters)
    {
        // Starts with "mediation" set to "max". Server parameters are copied in afterwards, so a
        // server "mediation" key would override it; null input leaves just that one entry.
        Map<String, Object> localExtra = new HashMap<>();
        localExtra.put("mediation","max");
        if (serverParameters != null){
            localExtra.putAll(serverParameters);
        }
        return localExtra;
    }

    @Override
    public void initialize(MaxAdapterInitializationParameters parameters, Activity activity, OnCompletionListener onCompletionListener)
    {
        // The flag is set only on success, so a call that arrives while the first init is still
        // running, or after a failed one, starts the SDK init again.
        if (!initialized.get()) {
            AdLog.getSingleton().LogD("[Max] initialize zDravivan");
            d( "Initializing Dravivan SDK...");
            // The app key is the "app_id" server parameter; if that key is missing, null is passed
            // on as is.
            final String appKey = (String) parameters.getServerParameters().get("app_id");
            DeveloperLog.LogD("DravivanMediationAdapter init, appKey = " + appKey);
            // updateConsentStatus
            Utils.updateConsentStatus(activity != null ? activity.getApplicationContext() : getApplicationContext());
            DravivanSdkManager.getInstance().setLocalParam(createLocalExtra(null));
            DravivanSdkManager.getInstance().initSDK(activity, appKey, new AdSdkInitializer.AdapterInitListener() {
                @Override
                public void onInitSucceed(Object o) {
                    initialized.set(true);
                    // Each outcome sends an init event with a fixed code and tells MAX the result;
                    // a failure resets the flag so the next initialize tries again.
                    AdsUtil.reportInitEventWithAdapter(203,"max", appKey, "");
                    onCompletionListener.onCompletion(InitializationStatus.INITIALIZED_SUCCESS, "");
                }

                @Override
                public void onInitFail(Object o) {
                    initialized.set(false);
                    AdsUtil.reportInitEventWithAdapter(204,"max", appKey, "");
                    onCompletionListener.onCompletion(InitializationStatus.INITIALIZED_FAILURE, "");
                }
            });
        } else {
            // Already initialized: reports success at once without calling the SDK.
            onCompletionListener.onCompletion(InitializationStatus.INITIALIZED_SUCCESS, null);
        }
    }

    @Override
    public void loadAdViewAd(final MaxAdapterResponseParameters parameters, final MaxAdFormat adFormat, final Activity activity, final MaxAdViewAdapterListener listener)
    {
        final String placementId = parameters.getThirdPartyAdPlacementId();
        // A missing placement fails at once with an invalid-configuration error, before any field
        // is changed.
        if (TextUtils.isEmpty(placementId)) {
            listener.onAdViewAdLoadFailed(MaxAdapterError.INVALID_CONFIGURATION);
            return;
        }
        // Saved before loading, because the listener and renderer report with these ids later.
        bannerId = placementId;
        bannerUnionId = parameters.getAdUnitId();
        d("Loading " + adFormat.getLabel() + " AdView ad for placement: " + placementId + "...");

        try {
            // Requests a 100x56 ad with the manager's required element list. The load listener
            // keeps the MAX listener and the activity, so results can be rendered and relayed
            // later; video starts muted.
            NativeAdOptions nativeAdOptions = new NativeAdOptions.Builder()
                    .setAdSize(new AdSize(100,56))
                    .setRequiredElements(DravivanSdkManager.getInstance().getElementList())
                    .setLoadListener(new AdViewListener(listener, activity)).build();
            VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();

            AdLoader adLoader = new AdLoader.Builder(activity, placementId)
                    .setNativeAdOptions(nativeAdOptions)
                    .setVideoOptions(videoOptions).build();
            /* max上报统计 */
            MaxReportManager.getInstance().reportRequestAd(bannerId,bannerUnionId);
            // The request report is sent before loadAd, so every request that reaches the SDK is
            // counted.
            adLoader.loadAd();
        } catch (Exception exception) {
            // Any exception while building or loading becomes a MAX load failure with a fixed
            // code.
            d("Unkown exception:" + exception.getMessage());
            if (listener != null) {
                listener.onAdViewAdLoadFailed(Utils.toMaxLoadError(151));
            }
        }
    }

    @Override
    public void onDestroy()
    {
        log("Destroy called for adapter " + this);

        // Releases the latest ad and clears the field, so a second onDestroy does nothing.
        if (mNativeAd != null) {
            mNativeAd.destroy();
            mNativeAd = null;
        }
    }

    /**
     * An inner class, so its callbacks write mNativeAd and read bannerId, bannerUnionId and
     * isReportShowError of the adapter that created it.
     */
    private class AdViewListener extends NativeAdListener{

        public final MaxAdViewAdapterListener listener;
        private Context ctx;

        private AdViewListener(MaxAdViewAdapterListener listener, Context context) {
            this.listener = listener;
            this.ctx = context;
        }

        @Override
        public void onAdLoadSuccess(String s, NativeAd nativeAd) {

            // A success callback with a null ad is treated as a load failure and reported with
            // code 0.
            if (nativeAd != null) {
                log("AdView LoadSuccess");
                mNativeAd = nativeAd;
                renderBannerView(nativeAd, ctx, listener);
            }else{
                log("AdView LoadFail");
                /*上报统计*/
                MaxReportManager.getInstance().reportRequestAdError(bannerId,0,"",bannerUnionId);
                listener.onAdViewAdLoadFailed(Utils.toMaxLoadError(151));
            }
        }

        @Override
        public void onAdLoadFailed(String s, com.dravivan.sdk.ad.utils.error.Error error) {

            log("onAdLoadFailed ");
            // A null error maps to code 0 and an empty report message.
            int errorCode = 0;
            if (error != null) {
                errorCode = error.getCode();
            }
            listener.onAdViewAdLoadFailed(Utils.toMaxLoadError(errorCode));
            /*上报统计*/
            MaxReportManager.getInstance().reportRequestAdError(bannerId,errorCode,error != null ? error.getMessage() : "",bannerUnionId);
        }

        @Override
        public void onAdDisplayed(String s) {
            log("onAdDisplayed ");
            // MAX is told first, then the show is reported.
            listener.onAdViewAdDisplayed();
            /* max上报统计 */
            MaxReportManager.getInstance().reportShowAd(bannerId,"",bannerUnionId);
        }

        @Override
        public void onAdDisplayFailed(String placementId, com.dravivan.sdk.ad.utils.error.Error error) {
            log("onAdDisplayFailed ");
            // Only the first display failure per instance is reported; MAX is not notified of
            // display failures.
            if(isReportShowError){
                return;
            }
            isReportShowError = true;
            /* max上报统计 */
            MaxReportManager.getInstance().reportShowAdAdError(bannerId,error.getCode(),error.getMessage(),bannerUnionId);
        }

        @Override
        public void onAdClicked(String s) {
            log("onAdClicked ");
            // The click goes to MAX before the click report.
            listener.onAdViewAdClicked();
            /* max上报统计 */
            MaxReportManager.getInstance().reportClickAd(bannerId,"",bannerUnionId);
        }

        @Override
        public void onAdClosed(String s) {
            log("onAdClosed ");
            // The SDK's close event is reported to MAX as the banner being hidden.
            listener.onAdViewAdHidden();
        }
    }

    @Override
    public String getSdkVersion()
    {
        return DravivanAds.getSDKVersion();
    }

    @Override
    public String getAdapterVersion()
    {
        // The adapter version reports the same SDK version string.
        return DravivanAds.getSDKVersion();
    }

    /**
     * 渲染为NativeBanner
     */
    private void renderBannerView(NativeAd nativeAd, Context context, final MaxAdViewAdapterListener listener) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // All views are created on the activity's UI thread; a context that is not an
                // Activity fails at the cast above before any view is made.
                NativeAdView nativeAdView = new NativeAdView(context);
                //将NativeAd绑定到NativeAdView。
                nativeAdView.setNativeAd(nativeAd);
                MediaView mediaView = new MediaView(context);
                mediaView.setMediaContent(nativeAd.getMediaContent());

                // Plain TextViews handed to the builder; after rendering they become the clickable
                // views.
                final TextView tvTitle = new TextView(context);
                final TextView tvDesc = new TextView(context);
                final TextView tvAction = new TextView(context);

                NativeBannerAd.NativeBannerAdBuilder builder = new NativeBannerAd.NativeBannerAdBuilder();
                // The media view size is converted from 100x56 dp to pixels, so it matches the
                // AdSize requested at load.
                builder.setRenderType(1)
                        .setNativeAdLayout(nativeAdView)
                        .setMediaView(mediaView)
                        .setTitle(nativeAd.getHeadline())
                        .setTitleView(tvTitle)
                        .setDesc(nativeAd.getBody())
                        .setDescView(tvDesc)
                        .setCtaText(nativeAd.getCallToAction())
                        .setActionView(tvAction)
                        .setMediaLayoutType(1)
                        .setMediaH(DensityUtil.dip2px(context, 56))
                        .setMediaW(DensityUtil.dip2px(context, 100))
                        .build(context)
                        .render(new NativeBannerAd.NativeRenderListener() {
                            @Override
                            public void onRenderSuccess(NativeBannerAd nativeBannerAd) {
                                log("onRenderSuccess ");
                                // The title, description and action views are the ones given to
                                // the builder, so clicks on the rendered text reach the SDK.
                                List<View> clickableViews = new ArrayList<>();
                                clickableViews.add(tvTitle);
                                clickableViews.add(tvDesc);
                                clickableViews.add(tvAction);
                                //在您完成 View 渲染后，调用 registerViewForInteraction 将 nativeAdView,mediaView以及相应的clickableviews注册为可交互。该方法必须在主线程中调用。
                                nativeAd.registerViewForInteraction(nativeBannerAd,mediaView,clickableViews);
                                // MAX gets the banner only after interaction is registered, and
                                // the success report comes last, so a load counts as a success
                                // only once rendering has finished.
                                listener.onAdViewAdLoaded(nativeBannerAd);
                                MaxReportManager.getInstance().reportRequestAdScucess(bannerId,bannerUnionId);
                            }

                            @Override
                            public void onRenderFail(String s) {

                                log("onRenderFail " + s);
                                // A render failure is sent to MAX as a load failure with a fixed
                                // code, while the report uses code 0 with an empty message.
                                listener.onAdViewAdLoadFailed(Utils.toMaxLoadError(151));
                                MaxReportManager.getInstance().reportRequestAdError(bannerId,0,"",bannerUnionId);
                            }
                        });
            }
        });
    }

}
