/*
 * Loads and shows an AppLovin MAX app-open ad as a hot-start splash, turning MAX callbacks into
 * the base class's notify and report calls. startRequestAd takes the first configured id, resets
 * per-request state and starts AppLovin SDK init. The init success callback calls loadAd, which
 * rebuilds the MaxAppOpenAd, attaches the load, revenue and review listeners, and starts the load.
 * onAdLoaded resolves the child placement and virtual ids, records the ecpm, fills
 * extraReportParameter by network and notifies success. startShowAd then shows the ready ad on the
 * UI thread. Revenue callbacks report the price at once and a fuller revenue record two seconds
 * later.
 */
package com.ads.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdReviewListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAppOpenAd;
import com.jh.bean.MaxPriceBean;

import app.common.ConvertUtil;
import maxreport.MaxReportManager;
import config.AdConfig2;
import config.AdzConfig;
import config.SplashPlatConfig;
import listener.SplashBidConfig;
import manager.AdScene;
import utils.RevenueReporter;
import utils.VirIdManager;

import java.util.HashMap;

/**
 * Max 热启动开屏
 *
 */
public class MaxHotSplashAdapter extends SplashAdapterBase {

    /* ------------------ 变量定义  --------------------- */

    public static final int ADPLAT_ID = 760;// 广告平台id
    public static final int ADPLAT_C2S_ID = 859;
    private static final String TAG = "------Max HotSplash ";
    /**
     * Rebuilt by every loadAd, which destroys the previous instance first.
     */
    private MaxAppOpenAd mMaxAppOpenAd;
    /**
     * The first comma-separated entry of adPlatConfig.adIdVals, set in startRequestAd.
     */
    private String mPid;
    private String childPlacementId;
    /**
     * Stays null until onAdLoaded looks up virtual ids for the filled child placement.
     */
    private AdConfig2 mVirIds = null;
    /**
     * Reset to 0 in loadAd, set from the fill's revenue in onAdLoaded, possibly raised to the
     * floor by isErrorMetaPrice, and returned by getSDKPrice.
     */
    private double ecpm = 0;
    /**
     * Cleared per request; onAdLoaded sets it only when the fill is a below-floor Facebook fill or
     * has non-positive revenue.
     */
    private String adNetWorkName = "";
    /**
     * Cleared at the start of each request and filled by setBidPlatformId or setWFPlatformId. The
     * getter returns this same map, not a copy.
     */
    private volatile HashMap<String, Object> extraReportParameter = new HashMap<>();


    public MaxHotSplashAdapter(ViewGroup viewGroup, Context context, SplashPlatConfig splashPlatConfig, AdzConfig adzConfig, SplashBidConfig bidConfig) {
        super(viewGroup, context, splashPlatConfig, adzConfig, bidConfig);
    }

    private MaxAdListener maxAdListener = new MaxAdListener() {
        @Override
        public void onAdLoaded(MaxAd ad) {
            // Drops loads that arrive after the timeout or once the activity is finishing, so an
            // abandoned request reports nothing. ctx must be an Activity, or the cast throws.
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            log("onAdLoaded ");
            String mSplashLoadName = "";
            if (ad.getNetworkName() != null) {
                mSplashLoadName = ad.getNetworkName();
            }
            log( "mSplashLoadName: " + mSplashLoadName);
            // This child placement id is also the key used later by startShowAd's saveBiddingPrice
            // and by reportMaxBidPriceRequestSuccess.
            childPlacementId = VirIdManager.getInstance().getMaxBiddingReportPid(mSplashLoadName, ad.getNetworkPlacement(), adzConfig, mPid, isBidding());

            mVirIds = VirIdManager.getInstance().getMaxVirIdsByUnitid(childPlacementId, mPid);
            ecpm = ad.getRevenue();

            // isErrorMetaPrice runs first because it may overwrite ecpm. Example: with a floor of
            // 1.5 and a Facebook revenue of 0.8, ecpm becomes 1.5, while the filled-value event
            // still carries the raw 0.8.
            if (isErrorMetaPrice(mSplashLoadName) || ecpm <= 0) {
                reportFilledValueEvent(mSplashLoadName, childPlacementId, ad.getRevenue());
                adNetWorkName = mSplashLoadName;
            }

            // In bidding mode the price goes to notifyRequestAdSuccess and the union bid report.
            // In waterfall mode success is notified without a price.
            if (isBidding()) {
                setBidPlatformId(mSplashLoadName);
                notifyRequestAdSuccess(ecpm);
                reportUnionBidRequestSuccess(ecpm);
            } else {
                setWFPlatformId(mSplashLoadName);
                notifyRequestAdSuccess();
            }
            // Computes the winning platform and the second prices from the fill and virtual ids.
            // They are stored on the base class, where reportMaxValue reads them back.
            MaxPriceBean maxPriceBean = AdScene.getInstance().getMaxPriceBean(ad, adzConfig, isBidding(), getMaxPricePlatId(mVirIds), getMaxPriceAdzPlat(mVirIds), ad.getRevenue());
            setMaxPriceSuccessPlat(maxPriceBean.getMaxPriceSuccessPlat());
            setSecondPriceMax(maxPriceBean.getSecondBidPrice(), maxPriceBean.getSecondBidPriceBackUp(), maxPriceBean.getPriceAdzPlat());

            reportMaxBidPriceRequestSuccess(maxPriceBean.getMaxPriceSuccessPlat(), childPlacementId, mPid);

        }

        @Override
        public void onAdDisplayFailed(MaxAd ad, MaxError error) {
            // Unlike the load callbacks, this one has no timeout or activity guard, and it reports
            // through notifyShowAdError rather than a request failure.
            log("onAdLoadFailed：" + " errorCode: " + error.getCode() + " errorMsg: " + error.getMessage());
            notifyShowAdError(error.getCode(), error.getMessage());

        }

        @Override
        public void onAdLoadFailed(String adUnitId, MaxError error) {
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            log("onAdLoadFailed: " + "errorCode: " + error.getCode() + " errorMsg: " + error.getMessage());
            // A waterfall request is reported here on failure. On success it is reported only by
            // setWFPlatformId, and bidding requests are already reported in loadAd.
            if (!isBidding()) {
                reportRequestAd();
            }
            notifyRequestAdFail(error.getMessage());
        }


        @Override
        public void onAdDisplayed(MaxAd ad) {
            log("onAdDisplayed: ");
            notifyShowAd();
        }

        @Override
        public void onAdClicked(MaxAd ad) {
            log("onAdClicked: ");
            notifyClickAd();
        }

        @Override
        public void onAdHidden(MaxAd ad) {
            log("onAdHidden: ");
            notifyCloseAd();
        }

    };

    /**
     * Facebook 返回的价格低于底价时，按底价计算 ecpm
     */
    private boolean isErrorMetaPrice(String adapter) {
        // Both reads and writes the ecpm field. Only fills from the "Facebook" adapter are raised
        // to the floor.
        double fairPrice = getBidOrWfFloorPrice();
        if (ecpm < fairPrice) {
            if ("Facebook".equalsIgnoreCase(adapter)) {
                ecpm = fairPrice;
                return true;
            }
        }
        return false;
    }

    private void loadAd() {
        // Releases the previous app-open ad before a new one replaces it.
        if (mMaxAppOpenAd != null) {
            mMaxAppOpenAd.destroy();
            mMaxAppOpenAd = null;
        }
        // Resets ecpm so getSDKPrice does not return an earlier fill's price while the new load is
        // pending.
        ecpm = 0;
        mMaxAppOpenAd = new MaxAppOpenAd(mPid, ctx);
        mMaxAppOpenAd.setListener(maxAdListener);
        mMaxAppOpenAd.setRevenueListener(maxAdRevenueListener);
        // Bidding reports both the child and union bid requests; waterfall reports only the union
        // request.
        if (isBidding()) {
            reportChildBidRequest();
            reportUnionBidRequest();
        } else {
            reportUnionRequest();
        }
        // The creative id stored here is what reportMaxValue attaches for AppLovin and exchange
        // fills.
        mMaxAppOpenAd.setAdReviewListener(new MaxAdReviewListener() {
            @Override
            public void onCreativeIdGenerated(@NonNull String creativeId, @NonNull MaxAd ad) {
                log("creativeId:" + creativeId);
                setCreativeId(creativeId);
            }
        });

        // The floor must be set before loadAd so it applies to this load.
        backFloorPriceToMax(mMaxAppOpenAd);
        mMaxAppOpenAd.loadAd();
        setRotaRequestTime();
    }


    /**
     * AppLovin direct fills only enable canReportData. Exchange fills are tagged with
     * getMaxExchangePlatId. Other networks disable canReportData, set canReportBidding from
     * mVirIds.bidding == 1 and copy the virtual ids into the extras. With no virtual ids it
     * returns early and leaves the extras empty.
     */
    private void setBidPlatformId(String mSplashLoadName) {
        switch (mSplashLoadName) {
            case "AppLovin":
                canReportData = true;
                break;
            case "APPLOVIN_EXCHANGE":
                canReportData = true;
                extraReportParameter.put("platformId", getMaxExchangePlatId());
                extraReportParameter.put("isSubPlat", 3);
                extraReportParameter.put("pPlatId", adPlatConfig.platId);
                break;
            default:
                canReportData = false;
                if (mVirIds == null) {
                    canReportBidding = false;
                    return;
                }
                if (mVirIds.bidding == 1) {
                    canReportBidding = true;
                } else {
                    canReportBidding = false;
                }
                extraReportParameter.put("platformId", mVirIds.platformId);
                extraReportParameter.put("adzPlat", mVirIds.adzPlat);
                extraReportParameter.put("adIdVals", mVirIds.virId);
                extraReportParameter.put("isSubPlat", 3);
                extraReportParameter.put("pPlatId", adPlatConfig.platId);
                break;
        }

    }

    /**
     * In waterfall mode only AppLovin and exchange fills report the request and enable
     * canReportData. Other networks get neither and add no extras.
     */
    private void setWFPlatformId(String mSplashLoadName) {
        switch (mSplashLoadName) {
            case "AppLovin":
                canReportData = true;
                reportRequestAd();
                break;
            case "APPLOVIN_EXCHANGE":
                canReportData = true;
                extraReportParameter.put("platformId", getMaxExchangePlatId());
                extraReportParameter.put("isSubPlat", 3);
                extraReportParameter.put("pPlatId", adPlatConfig.platId);
                reportRequestAd();
                break;
            default:
                canReportData = false;
                break;
        }

    }

    /**
     * A missing SetMaxIdPrice defaults to "0", so the floor goes to MAX only when the value is
     * exactly "1".
     */
    public void backFloorPriceToMax(MaxAppOpenAd interstitialAd) {
        String setMaxIdPrice = ConvertUtil.ObjectToStringDef(adzConfig.customParams.get("SetMaxIdPrice"), "0");
        if (TextUtils.equals(setMaxIdPrice, "1")) {
            //SetMaxIdPrice 为 1 时把底价回传给 Max
            MaxFloorPriceUtil.setHotSplashBackFloorPriceToMax(interstitialAd, getBidOrWfFloorPrice());
        }
    }


    @Override
    public boolean startRequestAd() {
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }
        // Drops the previous request's report extras before the new fill sets them again.
        if (extraReportParameter.size() > 0) {
            extraReportParameter.clear();
        }
        // "".split(",") yields one empty element, so the length check almost never fires. An empty
        // id is caught by the isEmpty check below instead.
        String[] adids = adPlatConfig.adIdVals.split(",");
        if (adids.length < 1)
            return false;
        mPid = adids[0];

        log("广告开始 pid : " + mPid);

        if (TextUtils.isEmpty(mPid)) {
            return false;
        }
        // Clears values from the previous fill so they are not reported against this request.
        adNetWorkName = "";
        setCreativeId("");
        if (!AppLovinSdkInit.getInstance().InitAtRequest()) {
            return false;
        }
        // The mediation provider is set on the SDK instance before initSDK is called.
        AppLovinSdkInit.getInstance().getApplovinSdk(ctx).setMediationProvider("max");
        // Loading starts only in onInitSucceed, after another activity check. A true return
        // therefore means the request has begun, not that an ad has loaded.
        AppLovinSdkInit.getInstance().initSDK(ctx, "", new AdSdkInitializer.AdapterInitListener() {
            @Override
            public void onInitSucceed(Object o) {
                if (ctx == null || ((Activity) ctx).isFinishing()) {
                    return;
                }
                log("onInitSucceed");
                loadAd();
            }

            @Override
            public void onInitFail(Object o) {
                if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                    return;
                }
                log("onInitFail");
                notifyRequestAdFail("init fail");
            }
        });
        return true;
    }

    @Override
    public void requestTimeOut() {
        log("requestTimeOut");

    }

    @Override
    public void startShowAd() {
        log("startShowAd ");
        // Saves bidding prices under the childPlacementId from the last onAdLoaded before showing.
        MaxReportManager.getInstance().saveBiddingPrice(childPlacementId, getAdPrice(), getLosePrice(), getLosePlat());

        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Readiness is checked again on the UI thread; isLoaded needs a non-null instance
                // that MAX reports as ready.
                if (isLoaded()) {
                    mMaxAppOpenAd.showAd();
                }
            }
        });
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
    }


    @Override
    public int getMediationType() {
        return 3;
    }

    @Override
    public String getAdNetworkName() {
        return adNetWorkName;
    }

    @Override
    public HashMap<String, Object> getExtraReportParameter() {
        return extraReportParameter;
    }

    @Override
    public boolean isLoaded() {
        return mMaxAppOpenAd != null && mMaxAppOpenAd.isReady();
    }

    /**
     * The value depends on bidding mode and is used by both the bid and waterfall tagging paths.
     */
    @Override
    public Integer getMaxExchangePlatId() {
        return isBidding() ? 871 : 805;
    }

    /**
     * Discards every message.
     */
    private void log(String msg) {
        // 日志输出已关闭
    }

    @Override
    public boolean isCacheRequest() {
        return false;
    }

    @Override
    public double getSDKPrice() {
        return ecpm;
    }

    /**
     * Treats "AppLovin" and "APPLOVIN_EXCHANGE" fills as exchange revenue. Other networks are
     * reported through MaxReportManager under the pid resolved from the ad.
     */
    private MaxAdRevenueListener maxAdRevenueListener = new MaxAdRevenueListener() {
        @Override
        public void onAdRevenuePaid(MaxAd ad) {
            log("onAdRevenuePaid " + ad);
            if (ad == null) {
                return;
            }
            String networkName = ad.getNetworkName();
            boolean isExchange = TextUtils.equals(networkName, "AppLovin") || TextUtils.equals(networkName, "APPLOVIN_EXCHANGE");
            // The price is reported only when priceFilterMap allows it and revenue is positive.
            // The revenue record below is built and sent either way, carrying canReport along.
            boolean canReport = AdScene.canReportPurchase(ad.getRevenue(), AdScene.getAdzPlatByName(networkName), adzConfig.priceFilterMap);
            String pid = ReportPidUtil.getReportPid(ad, adzConfig, isBidding());
            if (canReport && ad.getRevenue() > 0) {
                // Revenue is scaled by 1e6, so a revenue of 0.5 is reported as 500000.
                String Price = ConvertUtil.ObjectToString(ad.getRevenue() * 1e6);
                if (isExchange) {
                    reportAdvPrice(Price, 1);
                } else {
                    MaxReportManager.getInstance().reportPrice(pid, Price, mPid);
                }
                reportUnionAdvPrice(Price);
            }

            RevenueReporter.RevenueRecord adsRevenueBean = new RevenueReporter.RevenueRecord(ad.getRevenue(), adPlatConfig.platId, adzConfig.adzCode, networkName);
            adsRevenueBean.setPrecisionTypeStr(ad.getRevenuePrecision());
            reportMaxValue(adsRevenueBean, isExchange, pid, canReport);
        }
    };

    /**
     * 上报Max数据 付费
     */
    private void reportMaxValue(final RevenueReporter.RevenueRecord adsRevenueBean, final boolean isExchange, final String pid, final boolean canReport) {
        // Runs 2000 ms later on the main looper. creativeId and the second prices are read when it
        // runs, not when it is posted, so values set during the delay are included.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                adsRevenueBean.setCreativeIdPrimary(creativeId);
                adsRevenueBean.setRotaMessage(adzConfig.setId, adzConfig.flowGroupId, adzConfig.rotaId);
                adsRevenueBean.setSecond_price_max(getMaxSecondPrice());
                adsRevenueBean.setSecond_price_backup(getMaxSecondPriceBackUp());
                if (isExchange) {
                    adsRevenueBean.setCreativeId(creativeId);
                } else {
                    // Non-exchange fills use the creative id that MaxReportManager holds for this
                    // pid.
                    String macvalue = MaxReportManager.getInstance().getCreativeId(pid);
                    adsRevenueBean.setCreativeId(macvalue);
                }
                RevenueReporter.getInstance().reportMaxAppPurchase(adsRevenueBean, canReport);
            }
        }, 2000L);
    }


}
