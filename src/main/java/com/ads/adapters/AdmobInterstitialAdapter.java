/*
 * Adapts a Google Mobile Ads interstitial to the base interstitial adapter and reports its
 * revenue. startRequestAd resets per-request flags, takes the ad unit id from the config,
 * initializes the SDK and loads on the UI thread. mInterAdLoadListener stores the loaded ad and
 * attaches a paid-event listener for pricing and a full-screen callback for show, click and close
 * events. The loaded flag, the load time and the mediation adapter name are all set inside the
 * load callback and then read by isLoaded, the revenue path and reporting, so show and price
 * reports depend on a prior successful load.
 */
package com.ads.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.ads.AdsManager;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import app.common.ConvertUtil;
import config.AdPlatConfig2;
import config.AdzConfig;
import listener.AdListener2;
import maxreport.ReportManager;
import utils.ErrorTracker;
import utils.LogUtil;
import utils.RevenueReporter;

public class AdmobInterstitialAdapter extends BaseInterstitialAdapter {
    // 渠道ID
    public final static int ADPLAT_ID = 108;

    private InterstitialAd mInterstitialAd;  //Admob 间屏
    /**
     * Set by the first onAdLoaded of a request; cleared at each new request, on load failure and
     * on cache clear.
     */
    private boolean interstialLoaded = false;
    /**
     * isShow and isClick are reset per request so show and click are each notified at most once
     * per loaded ad.
     */
    private boolean isShow = false;
    private boolean isClick = false;
    private String mPid;
    /**
     * Last accepted price in currency units; reset to 0 per request and set only from an accepted
     * paid event.
     */
    private double ecpm;
    /**
     * Load time in seconds since the epoch; 0 means the expiry check in isReadyShow never rejects
     * the ad.
     */
    private long mInterLoadedTime = 0;
    private String mIntersLoadName = "";


    /**
     * One hour in seconds, the same unit isReadyShow uses for its offset.
     */
    private static long ONE_HOUR_TIME = 60 * 60;

    public AdmobInterstitialAdapter(Context context, AdPlatConfig2 adPlatConfig, AdzConfig adzConfig,
                                    AdListener2 listener) {
        super(context, adPlatConfig, adzConfig, listener);
    }

    @Override
    public boolean isCacheRequest() {
        return false;
    }

    @Override
    public boolean isCanReportWFUserValueGroup() {
        return false;
    }

    @Override
    public double getSDKPrice() {
        // The real price is returned only under the request rules checked in needReturnRealPrice;
        // otherwise 0, even after a paid event.
        return needReturnRealPrice() ? ecpm : 0;
    }

    @Override
    public boolean isLoaded() {
        return interstialLoaded && isReadyShow();
    }


    /**
     * Example: an ad loaded at 1000 s and checked at 4700 s gives an offset of 3700 > 3600, so it
     * counts as expired; at 4500 s (offset 3500) it is still ready. Ads served through other
     * mediation adapters keep time 0 and never expire here.
     */
    private boolean isReadyShow() {
        long nowTime = System.currentTimeMillis() / 1000;
        long offset = nowTime - mInterLoadedTime;
        LogUtil.LogE("showInterstitial time : " + offset);
        if (mInterLoadedTime != 0 && offset > ONE_HOUR_TIME) {
            LogUtil.LogE("showInterstitial over time  ");
            return false;
        }
        return true;
    }

    @Override
    public int getMediationType() {
        return 1;
    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        // After clearing, isLoaded is false and the loaded ad reference is released.
        interstialLoaded = false;
        if (mInterstitialAd != null) {
            mInterstitialAd = null;
        }
    }

    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
        finish();
    }

    @Override
    public boolean startRequestAd() {
        log("广告开始");
        interstialLoaded = false;
        isShow = false;
        isClick = false;
        String[] adIdValue = adPlatConfig.adIdVals.split(",");
        String mAdmobAppID = "";
        // Only the first comma-separated entry is used, as the ad unit id; an empty config splits
        // into one empty entry, which the isEmpty check below rejects.
        if (adIdValue.length >= 1) {
            mPid = adIdValue[0];
        } else {
            return false;
        }

        // Reset before each request so getSDKPrice never reports the previous ad's price.
        ecpm = 0;
        if (TextUtils.isEmpty(mPid)) {
            return false;
        }

        AdmobInitManager.getInstance().initSDK(ctx, mAdmobAppID, new AdSdkInitializer.AdapterInitListener() {
            @Override
            public void onInitSucceed(Object o) {
                log("loadInters mInterstitialAd : " + mInterstitialAd);
                if (ctx == null || ((Activity) ctx).isFinishing()) {
                    return;
                }

                ((Activity) ctx).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        InterstitialAd.load(ctx, mPid, getRequest(), mInterAdLoadListener);
                        setRotaRequestTime();
                        reportUnionRequest();
                    }
                });
            }

            @Override
            public void onInitFail(Object o) {
                notifyRequestAdFail("init fail");
            }
        });
        return true;
    }

    @Override
    public void startShowAd() {
        log(" startShowAd  ");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mInterstitialAd != null) {
                    mInterstitialAd.show((Activity) ctx);
                }
            }
        });
    }

    private AdRequest getRequest() {
        Bundle bundle = null;
        return AdmobRequestFactory.getInstance().getRequestWithBundle(ctx, bundle, adzConfig, mPid);
    }

    private InterstitialAdLoadCallback mInterAdLoadListener = new InterstitialAdLoadCallback() {
        @Override
        public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
            // Repeated load callbacks for the same request are ignored, so success is notified
            // once.
            if (!interstialLoaded) {
                interstialLoaded = true;
                log(" Loaded");
                mInterstitialAd = interstitialAd;
                // Records which mediation adapter served the ad and uses the response id as the
                // creative id.
                if (mInterstitialAd.getResponseInfo() != null) {
                    mIntersLoadName = mInterstitialAd.getResponseInfo().getMediationAdapterClassName();
                    String creativeId = mInterstitialAd.getResponseInfo().getResponseId();
                    log(" creativeId:" + creativeId);
                    setCreativeId(creativeId);
                }
                log("  Loaded name : " + mIntersLoadName);
                // Only ads served by Admob's own adapter enable data reporting, start the one-hour
                // expiry clock and report the request here; mediated ads do none of these.
                if (!TextUtils.equals(mIntersLoadName, AdmobRequestFactory.ADMOB_ADAPTER_NAME)) {
                    canReportData = false;
                    mInterLoadedTime = 0;
                } else { // 只有admob_ADMOB需要上报admobid
                    canReportData = true;
                    mInterLoadedTime = System.currentTimeMillis() / 1000;
                    reportRequestAd();
                }
                notifyRequestAdSuccess();
                ErrorTracker.getInstance().reportAdSuccess();

                mInterstitialAd.setOnPaidEventListener(new OnPaidEventListener() {
                    @Override
                    public void onPaidEvent(AdValue adValue) {
                        LogUtil.LogE(" onPaidEvent mInterstitialAd adValue.getValueMicros() : " + adValue.getValueMicros());
                        // Micros are converted to currency units, so 2500000 micros give 2.5.
                        double price = adValue.getValueMicros() / 1000000.0;
                        RevenueReporter.RevenueRecord revenueRecord = new RevenueReporter.RevenueRecord(
                                price,
                                adPlatConfig.platId,
                                getNewEventAdzCode(),
                                mIntersLoadName,
                                isIntToVideo()?1:-1,
                                getVideoToIntDefault());
                        revenueRecord.setPrecisionType(adValue.getPrecisionType());
                        revenueRecord.setSecond_price_max(getMaxSecondPrice());
                        revenueRecord.setSecond_price_backup(getMaxSecondPriceBackUp());
                        revenueRecord.setRotaMessage(adzConfig.setId, adzConfig.flowGroupId, adzConfig.rotaId);

                        // The creative id is attached only for Admob's own adapter, matching the
                        // reporting rule used at load time.
                        if (TextUtils.equals(mIntersLoadName, AdmobRequestFactory.ADMOB_ADAPTER_NAME)) {
                            revenueRecord.setCreativeId(creativeId);
                        }
                        boolean canReport = RevenueReporter.getInstance()
                                .canReportAdmobPurchase(revenueRecord, adzConfig.priceFilterMap);
                        // The event is dropped if the price filter rejects the record or the value
                        // is zero or negative; in both cases ecpm keeps its previous value.
                        if (!canReport) {
                            return;
                        }
                        if (adValue.getValueMicros() <= 0){
                            return;
                        }
                        ecpm = price;
                        // Only non-bidding placements store the price for the user value group.
                        if (!isBidding()) {
                            saveUserValueGroupPrice(ecpm);
                        }
                        AdsManager.getInstance().ecpmCallBack(adzConfig.adzType, adValue.getValueMicros() / 1000000.0);
                        String payInfo = ConvertUtil.ObjectToString(adValue.getValueMicros());
                        // Admob's own ads report the price directly. For mediated ads the price is
                        // reported against a show id already saved for this adz id, or stored by
                        // adz id when none is saved yet.
                        if (TextUtils.equals(mIntersLoadName, AdmobRequestFactory.ADMOB_ADAPTER_NAME)) {
                            reportAdvPrice(payInfo, 1);
                        } else {
                            String value = ReportManager.getInstance().getShowIdValue(adzConfig.adzId);
                            if (!TextUtils.isEmpty(value)) {
                                ReportManager.getInstance().reportPrice(value, payInfo, mPid);
                            } else {
                                ReportManager.getInstance().saveShowPrice(adzConfig.adzId, payInfo);
                            }
                        }
                        // The union price report runs for every accepted event, whichever branch
                        // above was taken.
                        reportUnionAdvPrice(payInfo);

                    }
                });

                mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdClicked() {
                        log(" onAdClicked");
                        // isClick and isShow limit each notification to once per request even if
                        // the SDK repeats the callback.
                        if (!isClick) {
                            notifyClickAd();
                            isClick = true;
                        }
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        log(" Closed");
                        notifyCloseAd();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                        log(" onAdFailedToShowFullScreenContent");
                        notifyShowAdError(adError.getCode(), adError.getMessage());
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        log(" Opened");
                        if (!isShow) {
                            notifyShowAd();
                            isShow = true;
                        }
                    }

                    @Override
                    public void onAdImpression() {
                        log(" onAdImpression");
                    }
                });
            }
        }

        @Override
        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
            // A failed load also reports the request and records the error code and message with
            // ErrorTracker before the caller is notified.
            interstialLoaded = false;
            reportRequestAd();
            log("FailedToLoad = " + loadAdError.getCode());
            notifyRequestAdFail("FailedToLoad = " + loadAdError.getCode());
            ErrorTracker.getInstance().reportErrorMsg(new ErrorTracker.ErrorRecord(loadAdError.getCode(), loadAdError.getMessage()));
        }
    };

    private boolean needReturnRealPrice() {
        return (adzConfig.reqOpzRule == 777 || adzConfig.reqOpzRule == 168);
    }

    private void log(String msg) {
    }
}
