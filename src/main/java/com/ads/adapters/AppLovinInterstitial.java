/*
 * Loads and shows an AppLovin MAX interstitial for the base interstitial adapter. startRequestAd
 * takes the first configured id, checks the activity and clears the per-request report map, then
 * initialises the SDK. On success, loadAd creates or reuses the MaxInterstitialAd, attaches load,
 * creative-review and revenue listeners, and starts the load. A successful load is handled 200 ms
 * later: it derives the child placement, virtual ids, ecpm, report parameters and second-price
 * data, and notifies success unless the base timeout flag is set. Each paid impression reports its
 * price by network, and 2 s later a full revenue record. startShowAd needs a ready ad, and
 * onFinishClearCache detaches the listener, destroys the ad and drops it.
 */
package com.ads.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.common.ConvertUtil;

import app.ads.AdsManager;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdReviewListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.jh.bean.MaxPriceBean;

import java.util.HashMap;

import maxreport.MaxReportManager;
import config.AdConfig2;
import config.AdPlatConfig2;
import config.AdzConfig;
import listener.AdListener2;
import manager.AdScene;
import utils.RevenueReporter;
import utils.VirIdManager;

/**
 *  AppLovin MAX interstitial adapter
 */
public class AppLovinInterstitial extends BaseInterstitialAdapter {

    public AppLovinInterstitial(Context context, AdPlatConfig2 adPlatConfig, AdzConfig adzConfig, AdListener2 listener) {
        super(context, adPlatConfig, adzConfig, listener);
    }

    public final static int ADPLAT_ID = 760;//平台id
    private MaxInterstitialAd interstitialAd;//插屏对象
    private String mPid;
    private String childPlacementId;
    private AdConfig2 mVirIds = null;
    /**
     * Cleared at the start of every request and filled only in setWFPlatformId when the exchange
     * network wins, so getExtraReportParameter returns parameters for the current load only;
     * volatile covers the reference, not the map's entries.
     */
    private volatile HashMap<String, Object> extraReportParameter = new HashMap<>();
    /**
     * Stays empty unless a load takes the reportFilledValueEvent branch in onAdLoaded;
     * startRequestAd also resets it for each request.
     */
    private String adNetWorkName = "";
    /**
     * Reset to 0 by every loadAd, set from the loaded ad's revenue, and possibly raised to the
     * configured floor by isErrorMetaPrice; returned by getSDKPrice.
     */
    private double ecpm = 0.0D;

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        // The listener is removed and the ad destroyed before the reference is dropped, so
        // callbacks from the discarded ad no longer reach this adapter.
        if (interstitialAd != null) {
            interstitialAd.setListener(null);
            interstitialAd.destroy();
            interstitialAd = null;
        }
    }

    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
        finish();
    }

    @Override
    public boolean isCacheRequest() {
        return false;
    }


    @Override
    public boolean isLoaded() {
        if (interstitialAd != null && interstitialAd.isReady()) {
            log(" isInterstitialReady true : ");
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean startRequestAd() {
        // Clearing here stops exchange parameters from a previous win from being reported with a
        // later non-exchange load.
        if (extraReportParameter.size() > 0) {
            extraReportParameter.clear();
        }
        // Only the first comma-separated value is used as the MAX unit id; "," splits to an empty
        // array and fails the length check, while "" splits to [""] and is caught by the empty
        // check below.
        String[] adIdVals = adPlatConfig.adIdVals.split(",");
        if (adIdVals.length < 1) {
            return false;
        }
        String pid = adIdVals[0];
        log("广告开始 pid : " + pid);
        if (TextUtils.isEmpty(pid)) {
            return false;
        }
        // ctx is cast to Activity here and throughout, so the adapter must be given an Activity.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }
        setCreativeId("");
        // When InitAtRequest returns false, the request fails before any SDK call is made.
        if (!AppLovinSdkInit.getInstance().InitAtRequest()) {
            return false;
        }
        adNetWorkName = "";
        AppLovinSdkInit.getInstance().getApplovinSdk(ctx).setMediationProvider("max");
        AppLovinSdkInit.getInstance().initSDK(ctx, "", new AdSdkInitializer.AdapterInitListener() {

            @Override
            public void onInitSucceed(Object o) {
                // The activity may have finished while initialisation ran, so it is checked again
                // before loading.
                if (ctx != null && !((Activity) ctx).isFinishing()) {
                    log("onInitSucceed");
                    loadAd(pid);
                }
            }

            @Override
            public void onInitFail(Object o) {
                if (!isTimeOut) {
                    notifyRequestAdFail("init fail");
                }
            }
        });
        return true;
    }

    @Override
    public void startShowAd() {
        log("startShowAd");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        // The bidding price is stored under the child placement id from the last successful load
        // before showing.
        MaxReportManager.getInstance().saveBiddingPrice(childPlacementId, getAdPrice(), getLosePrice(), getLosePlat());
        ((Activity) ctx).runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Readiness is checked again on the UI thread because the ad can change between
                // the show request and this run.
                if (interstitialAd != null && interstitialAd.isReady()) {
                    interstitialAd.showAd((Activity) ctx);
                }
            }
        });
    }

    private void loadAd(final String pid) {
        // The existing ad object is reused when the unit id is unchanged; a first load or a new
        // unit id destroys any old one, creates one and registers it with the Amazon helper only
        // then.
        if (interstitialAd == null || !pid.equals(mPid)) {
            if (interstitialAd != null) {
                interstitialAd.setListener(null);
                interstitialAd.destroy();
            }
            interstitialAd = new MaxInterstitialAd(pid, (Activity) ctx);
            MaxAmazonHelper.getInstance().addMaxAmazonInterstitial(ctx, adzConfig, interstitialAd);
        }

        mPid = pid;
        ecpm = 0.0D;
        // Reset per load because reportMaxValue later passes it to MaxAdHelper.getShowType.
        isTimeOutSuccess = false;


        interstitialAd.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                log(" onAdLoaded");
                // The load result is handled 200 ms later and rechecks the timeout and the
                // activity at that point, so a fill arriving after a timeout is dropped without
                // notifying.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    public void run() {
                        if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) return;
                        String name = ad.getNetworkName() != null ? ad.getNetworkName() : "";

                        log(" Inter Loaded name : " + name + " pid " + ad.getNetworkPlacement());

                        // Order matters: the virtual ids are looked up from childPlacementId, so
                        // it must be computed first.
                        childPlacementId = VirIdManager.getInstance().getMaxBiddingReportPid(name, ad.getNetworkPlacement(), adzConfig, mPid, isBidding());
                        mVirIds = VirIdManager.getInstance().getMaxVirIdsByUnitid(childPlacementId, mPid);
                        ecpm = ad.getRevenue();
                        // isErrorMetaPrice runs first and always applies its side effect. For
                        // example, with a floor of 0.5 and a Facebook revenue of 0.3, ecpm becomes
                        // 0.5 and the fill is reported with the raw 0.3. Zero revenue also takes
                        // this branch.
                        if (isErrorMetaPrice(name) || ecpm <= 0) {
                            reportFilledValueEvent(name, childPlacementId, ad.getRevenue());
                            adNetWorkName = name;
                        }
                        // name is never null here because a null network name was replaced by "".
                        setWFPlatformId(name);

                        // By this point ecpm, adNetWorkName and the exchange report parameters are
                        // already set for this load.
                        notifyWFRequestAdSuccessWithTimeOut();

                        MaxPriceBean maxPriceBean = AdScene.getInstance().getMaxPriceBean(ad, adzConfig, isBidding(), getMaxPricePlatId(mVirIds), getMaxPriceAdzPlat(mVirIds), ad.getRevenue());
                        setMaxPriceSuccessPlat(maxPriceBean.getMaxPriceSuccessPlat());
                        setSecondPriceMax(maxPriceBean.getSecondBidPrice(), maxPriceBean.getSecondBidPriceBackUp(), maxPriceBean.getPriceAdzPlat());
                        reportMaxBidPriceRequestSuccess(maxPriceBean.getMaxPriceSuccessPlat(), childPlacementId, mPid);

                    }
                }, 200);
            }

            @Override
            public void onAdLoadFailed(String s, MaxError error) {
                log(" onAdLoadFailed : " + error.getMessage());
                // Failures after a timeout or on a finishing activity are not reported.
                if (!isTimeOut) {
                    if (ctx != null && !((Activity) ctx).isFinishing()) {
                        reportRequestAd();
                        notifyRequestAdFail(error.getMessage());
                    }
                }
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                log(" onAdDisplayed ");
                notifyShowAd();
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                log(" onAdHidden ");
                notifyCloseAd();
            }

            @Override
            public void onAdClicked(MaxAd ad) {
                log(" onAdClicked ");
                notifyClickAd();
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                log(" onAdDisplayFailed :" + error.getMessage());
                notifyShowAdError(error.getCode(), error.getMessage());

            }
        });

        interstitialAd.setAdReviewListener(new MaxAdReviewListener() {
            @Override
            public void onCreativeIdGenerated(@NonNull String s, @NonNull MaxAd ad) {
                log("creativeId:" + s);
                // Kept for reportMaxValue, which reads creativeId when its delayed task runs.
                setCreativeId(s);
            }
        });

        interstitialAd.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(MaxAd ad) {
                log("onAdRevenuePaid " + ad);
                if (ad != null) {
                    double singleShowPrice = ad.getRevenue();
                    log("onAdRevenuePaid  singleShowPrice：" + singleShowPrice);
                    // The user-value group price is saved only for waterfall (non-bidding) loads.
                    if (!isBidding()) {
                        saveUserValueGroupPrice(singleShowPrice);
                    }
                    AdsManager.getInstance().ecpmCallBack(adzConfig.adzType, ad.getRevenue());
                    String networkName = ad.getNetworkName();

                    // Decides the reporting path below: AppLovin's own networks go through
                    // reportAdvPrice, and all others go through MaxReportManager under
                    // purchasePid.
                    boolean isApplovin = TextUtils.equals(networkName, "AppLovin") || TextUtils.equals(networkName, "APPLOVIN_EXCHANGE");
                    boolean canReport = AdScene.canReportPurchase(ad.getRevenue(), AdScene.getAdzPlatByName(networkName), adzConfig.priceFilterMap);
                    String purchasePid = ReportPidUtil.getReportPid(ad, adzConfig, isBidding());
                    if (canReport && ad.getRevenue() > 0) {
                        // Revenue is scaled by one million before reporting; for example, 0.0025
                        // becomes 2500.
                        String adPrice = ConvertUtil.ObjectToString(ad.getRevenue() * 1000000);
                        if (isApplovin) {
                            reportAdvPrice(adPrice, 1);
                        } else {
                            MaxReportManager.getInstance().reportPrice(purchasePid, adPrice, mPid);
                        }
                        reportUnionAdvPrice(adPrice);
                    }

                    // The revenue record is built and reported even when canReport is false; the
                    // flag is passed on to reportMaxAppPurchase.
                    RevenueReporter.RevenueRecord adsRevenueBean = new RevenueReporter.RevenueRecord(ad.getRevenue(),
                            adPlatConfig.platId, getNewEventAdzCode(), networkName, isIntToVideo() ? 1 : -1, getVideoToIntDefault());
                    adsRevenueBean.setPrecisionTypeStr(ad.getRevenuePrecision());
                    reportMaxValue(adsRevenueBean, isApplovin, purchasePid, canReport);

                }
            }
        });
        // Auto-retry and the floor price are applied to the ad before loadAd so that they affect
        // this load.
        setAutoRetry();
        backFloorPriceToMax(interstitialAd);
        interstitialAd.loadAd();
        setRotaRequestTime();//轮播开始
        reportUnionRequest();
    }

    private void setAutoRetry() {
        if (interstitialAd != null) {
            MaxAdHelper.setInterstitialAutoRetry(adzConfig.reqOpzRule, adzConfig.customParams, interstitialAd, adPlatConfig, adzConfig.adzCode);
        }
    }

    private void setWFPlatformId(String name) {
        switch (name) {
            case "AppLovin":
                canReportData = true;
                reportRequestAd();
                break;
            case "APPLOVIN_EXCHANGE":
                canReportData = true;
                // Exchange wins are reported under getMaxExchangePlatId as a sub-platform
                // (isSubPlat 3) of this adapter's platId.
                extraReportParameter.put("platformId", getMaxExchangePlatId());
                extraReportParameter.put("isSubPlat", 3);
                extraReportParameter.put("pPlatId", adPlatConfig.platId);
                reportRequestAd();
                break;
            default:
                // For any other network, nothing is reported here and canReportData is cleared.
                canReportData = false;
                break;
        }
    }

    private boolean isErrorMetaPrice(String networkName) {
        // This has a side effect: a Facebook fill priced below the configured floor has ecpm
        // raised to that floor, and the method returns true.
        if (ecpm < adPlatConfig.price && "Facebook".equalsIgnoreCase(networkName)) {
            ecpm = adPlatConfig.price;
            return true;
        }
        return false;
    }

    private void reportMaxValue(final RevenueReporter.RevenueRecord adsRevenueBean, final boolean isApplovin, final String purchasePid, final boolean canReport) {
        //增加延时,上报EPCM
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            public void run() {
                adsRevenueBean.setCreativeIdPrimary(creativeId);
                adsRevenueBean.setRotaMessage(adzConfig.setId, adzConfig.flowGroupId, adzConfig.rotaId);
                adsRevenueBean.setSecond_price_max(getMaxSecondPrice());
                adsRevenueBean.setSecond_price_backup(getMaxSecondPriceBackUp());
                if (isApplovin) {
                    adsRevenueBean.setCreativeId(creativeId);
                } else {
                    // For non-AppLovin networks, the creative id is taken from MaxReportManager
                    // under the purchase pid, not from the review listener.
                    String creativeId = MaxReportManager.getInstance().getCreativeId(purchasePid);
                    adsRevenueBean.setCreativeId(creativeId);
                }
                adsRevenueBean.setShowType(MaxAdHelper.getShowType(adzConfig.reqOpzRule, reLoadTime, isTimeOutSuccess));
                RevenueReporter.getInstance().reportMaxAppPurchase(adsRevenueBean, canReport);
            }
        }, 2000);
    }

    @Override
    public int getMediationType() {
        return 3;
    }

    @Override
    public boolean isCanReportWFUserValueGroup() {
        return false;
    }


    @Override
    public Integer getMaxExchangePlatId() {
        return 805;
    }

    @Override
    public String getAdNetworkName() {
        return adNetWorkName;
    }

    @Override
    public double getSDKPrice() {
        return ecpm;
    }

    @Override
    public HashMap<String, Object> getExtraReportParameter() {
        return extraReportParameter;
    }

    public void backFloorPriceToMax(MaxInterstitialAd interstitialAd) {
        // The floor is pushed to MAX only when the SetMaxIdPrice custom param is "1"; a missing
        // value defaults to "0".
        String setId = ConvertUtil.ObjectToStringDef(adzConfig.customParams.get("SetMaxIdPrice"), "0");
        if (TextUtils.equals(setId, "1")) {
            MaxAdHelper.setIntBackFloorPriceToMax(interstitialAd, getBidOrWfFloorPrice());
        }
    }

    // Logging is disabled for this adapter
    private void log(String message) {}
}
