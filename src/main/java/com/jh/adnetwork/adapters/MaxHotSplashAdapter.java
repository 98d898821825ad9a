/*
 * Requests and shows an AppLovin MAX app-open ad as a hot splash, in waterfall or client-side
 * bidding mode as chosen by isBidding(). startRequestAd reads the ad unit id and initializes the
 * AppLovin SDK, then loadAd creates a fresh MaxAppOpenAd, attaches the listeners and sends request
 * reports. When an ad loads, the name of its network decides which ids go into
 * extraReportParameter and how canReportData and canReportBidding are set. The revenue listener
 * reports the price as a scaled string and, two seconds later, reports the purchase with creative
 * ids; startShowAd saves bidding prices and shows the ad on the UI thread if it is ready.
 */
package com.jh.adnetwork.adapters;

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
import com.common.common.utils.NumberFormatUtil;
import com.google.ads.MaxReportManager;

import config.AdConfigParams2;
import config.AdPlatformConfigBidding;
import config.VirIdsConfig;
import gson.config.bean.local.VirIds;
import listener.AdListenerHolderBidding;
import utils.AdPurchaseReporter;
import utils.AdPurchaseReporter.AdsRevenueBean;
import utils.LogUtil;
import utils.MaxReportPidUtil;

import java.util.HashMap;
import java.util.List;

public class MaxHotSplashAdapter extends BaseSplashAdapter {

    public final static int ADPLAT_ID = 760;
    public static final int ADPLAT_C2S_ID = 859;
    private static final String TAG = "------Max HotSplash ";
    private MaxAppOpenAd mMaxAppOpenAd;
    private String mPid;
    /**
     * Revenue of the last loaded ad, set in onAdLoaded and reset to 0 on each load.
     */
    private double ecpm = 0;
    private VirIdsConfig mVirIds = null;
    /**
     * Filled by setBidPlatformId or setWFPlatformId after a load, cleared at each new request, and
     * returned to the base class by getExtraReportParameter.
     */
    private volatile HashMap<String, Object> extraReportParameter = new HashMap<>();
    private static final String NETWORK_NAME = "AppLovin";
    private static final String NETWORK_NAME_EXCHANGE = "APPLOVIN_EXCHANGE";

    /**
     * Placement id resolved in onAdLoaded and used as the key for saving the bidding price in
     * startShowAd.
     */
    private String childPlacementId;

    public MaxHotSplashAdapter(ViewGroup viewGroup, Context context, AdPlatformConfigBidding adPlatConfig, AdConfigParams2 adzConfig,
                               AdListenerHolderBidding adapterListener) {
        super(viewGroup, context, adPlatConfig, adzConfig, adapterListener);
    }

    @Override
    public boolean startRequestAd() {
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }
        if (extraReportParameter.size() > 0) {
            extraReportParameter.clear();
        }
        String[] adIds = adPlatConfig.adIdVals.split(",");
        // split only returns an empty array when the string holds nothing but commas, such as ",";
        // an empty string gives [""], which the isEmpty check below rejects.
        if (adIds.length < 1) {
            return false;
        }
        mPid = adIds[0];
        log("广告开始 pid : " + mPid);
        if (TextUtils.isEmpty(mPid))
            return false;
        // The creative id is cleared so a value from an earlier ad is not reported for this one.
        setCreativeId("");
        AppLovinSdkManager.getInstance().getApplovinSdk(ctx).setMediationProvider("max");
        // The ad loads only after SDK initialization succeeds and the Activity is still alive;
        // true is returned before the load finishes.
        AppLovinSdkManager.getInstance().initSDK(ctx, "", new SdkInitCallback.InitCallback() {
            @Override
            public void onInitSucceed(Object o) {
                if (ctx == null || ((Activity) ctx).isFinishing())
                    return;
                log("onInitSucceed");
                loadAd();
            }

            @Override
            public void onInitFail(Object o) {
                notifyRequestAdFail("init fail");
            }
        });

        return true;
    }

    private void loadAd() {
        // Each load destroys the previous app-open instance and starts again from a fresh one.
        if (mMaxAppOpenAd != null) {
            mMaxAppOpenAd.destroy();
            mMaxAppOpenAd = null;
        }
        ecpm = 0;
        mMaxAppOpenAd = new MaxAppOpenAd(mPid, ctx);
        mMaxAppOpenAd.setListener(maxAdListener);
        mMaxAppOpenAd.setRevenueListener(maxAdRevenueListener);
        // Bidding mode reports one request for each bidding child id plus a union bid request;
        // waterfall mode reports a single union request.
        if(isBidding()){
            reportChildBidRequest();
            reportUnionBidRequest();
        }else
            reportUnionRequest();
        // The review listener is attached before loadAd, so the creative id is captured for the ad
        // loaded here.
        mMaxAppOpenAd.setAdReviewListener(new MaxAdReviewListener() {
            @Override
            public void onCreativeIdGenerated(@NonNull String creativeId, @NonNull MaxAd maxAd) {
                log("creativeId:"+creativeId);
                setCreativeId(creativeId);
            }
        });
        mMaxAppOpenAd.loadAd();
        setRotaRequestTime();
    }

    @Override
    public boolean isCacheRequest() {
        return false;
    }

    /**
     * 打印日志
     *
     * @param msg 日志内容
     */
    private void log(String msg) {
        if (isBidding()){
            LogUtil.LogDByDebug(adPlatConfig.platId + "------Max C2S HotSplash " + msg);
        }else
            LogUtil.LogDByDebug(adPlatConfig.platId + TAG + msg);
    }

    private MaxAdListener maxAdListener = new MaxAdListener() {

        @Override
        public void onAdLoaded(MaxAd maxAd) {
            // Loads that arrive after a timeout or after the Activity finishes are ignored.
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            log("onAdLoaded ");
            String networkName = "";
            if(maxAd.getNetworkName() != null)
                networkName = maxAd.getNetworkName();
            log("mSplashLoadName: " + networkName);
            // The network name and its placement are mapped to a reporting placement id, which
            // then looks up the virtual id config used by setBidPlatformId.
            childPlacementId = MaxReportPidUtil.getInstance().getMaxBiddingReportPid(networkName, maxAd.getNetworkPlacement(), adzConfig, mPid);
            mVirIds = MaxReportPidUtil.getInstance().getMaxVirIdsByUnitid(childPlacementId, mPid);
            // In bidding mode this revenue is reported as the bid price; waterfall mode reports
            // success without a price.
            ecpm = maxAd.getRevenue();
            if(isBidding()){
                setBidPlatformId(networkName);
                notifyRequestAdSuccess(ecpm);
                reportUnionBidRequestSuccess(ecpm);
            }else {
                setWFPlatformId(networkName);
                notifyRequestAdSuccess();
            }
        }

        @Override
        public void onAdDisplayed(MaxAd maxAd) {
            log("onAdDisplayed: ");
            notifyShowAd();
        }

        @Override
        public void onAdHidden(MaxAd maxAd) {
            log("onAdHidden: ");
            notifyCloseAd();
        }

        @Override
        public void onAdClicked(MaxAd maxAd) {
            log("onAdClicked: ");
            notifyClickAd();
        }

        @Override
        public void onAdLoadFailed(String s, MaxError maxError) {
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            log("onAdLoadFailed: errorCode: " + maxError.getCode() + " errorMsg: " + maxError.getMessage());
            // In waterfall mode the request is still counted before the failure is reported; on
            // success, setWFPlatformId counts it only for the AppLovin networks.
            if (!isBidding())
                reportRequestAd();//开始请求
            notifyRequestAdFail(maxError.getMessage());//请求失败
        }

        @Override
        public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
            log("onAdLoadFailed： errorCode: " + maxError.getCode() + " errorMsg: " + maxError.getMessage());
            notifyShowAdError(maxError.getCode(), maxError.getMessage());
        }

    };
    private MaxAdRevenueListener maxAdRevenueListener = new MaxAdRevenueListener() {
        @Override
        public void onAdRevenuePaid(MaxAd ad) {
            String adNetWorkName = "";
            log("onAdRevenuePaid " + ad);
            if (ad != null) {
                adNetWorkName = ad.getNetworkName();
                String pid = "";
                // Ads filled by AppLovin itself or its exchange report through reportAdvPrice; any
                // other network is reported through MaxReportManager under a resolved pid.
                boolean isExChangeName = TextUtils.equals(adNetWorkName, NETWORK_NAME) || TextUtils.equals(adNetWorkName, NETWORK_NAME_EXCHANGE);
                if (ad.getRevenue() > 0) {
                    // Revenue is scaled by one million before formatting, so a revenue of 0.0025
                    // becomes 2500.
                    String ecpm = NumberFormatUtil.formatNumber(ad.getRevenue() * 1000000);
                    if (isExChangeName){
                        reportAdvPrice(ecpm, 1);
                    }
                    else {
                        pid = MaxReportPidResolver.getReportPid(ad, adzConfig, isBidding());
                        MaxReportManager.getInstance().reportPrice(pid, ecpm, mPid);
                    }
                    // The union price is reported in both branches, but only when revenue is above
                    // zero.
                    reportUnionAdvPrice(ecpm);
                }
                // The revenue record is built and reported even when revenue is zero.
                AdsRevenueBean adsRevenueBean = new AdsRevenueBean(ad.getRevenue(), adPlatConfig.platId, adzConfig.adzCode, adNetWorkName);
                adsRevenueBean.setPrecisionTypeStr(ad.getRevenuePrecision());
                reportMaxValue(adsRevenueBean, isExChangeName, pid);
            }
        }
    };

    private void reportMaxValue(AdsRevenueBean adsRevenueBean, boolean isOtherNetWork, String pid) {
        // The work runs two seconds later on the main thread, and creativeId is read when it runs
        // rather than when it is posted.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                adsRevenueBean.setCreativeIdPrimary(creativeId);
                if(isOtherNetWork) {
                    adsRevenueBean.setCreativeId(creativeId);
                }else {
                    // This local creativeId hides the field and holds the id that MaxReportManager
                    // stores for the resolved pid.
                    String creativeId = MaxReportManager.getInstance().getCreativeId(pid);
                    adsRevenueBean.setCreativeId(creativeId);
                }
                AdPurchaseReporter.getInstance().reportMaxAppPurchase(adsRevenueBean);
            }
        },2000);

    }

    @Override
    public boolean isLoaded() {
        return mMaxAppOpenAd != null && mMaxAppOpenAd.isReady();
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
    }

    @Override
    public void requestTimeOut() {
        log("requestTimeOut");
    }

    @Override
    public void startShowAd() {
        log("startShowAd ");
        // Prices are saved under childPlacementId before showing; if the ad is not ready on the UI
        // thread, nothing is shown and no error is reported.
        MaxReportManager.getInstance().saveBiddingPrice(childPlacementId,getAdPrice(),getLosePrice(),getLosePlat());
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isLoaded()) {
                    mMaxAppOpenAd.showAd();
                }
            }
        });

    }

    /**
     * Sends one bid request report for each virtual id whose bidding flag is 1, tagged with this
     * platform as the parent.
     */
    public void reportChildBidRequest(){
        List<VirIds> virIds = adPlatConfig.admobPlatVirIds;
        if(virIds != null && !virIds.isEmpty()){
            for(VirIds virId : virIds){
                if(virId.getBidding() == 1){
                    reportBidPriceRequest(virId.getPlatformId(), virId.getAdzPlat(), virId.getVirId(), 3, adPlatConfig.platId);
                }
            }
        }
    }

    /**
     * The AppLovin network only enables data reporting. The exchange also records platform 871 as
     * a sub-platform. For any other network data reporting is off, bidding reporting follows the
     * virtual id's bidding flag, and its ids are recorded; if no virtual id was found, bidding
     * reporting is off and nothing is recorded.
     */
    private void setBidPlatformId(String network) {
        switch (network) {
            case NETWORK_NAME:
                canReportData = true;
                break;
            case NETWORK_NAME_EXCHANGE:
                extraReportParameter.put("platformId", 871);
                extraReportParameter.put("isSubPlat", 3);
                extraReportParameter.put("pPlatId", adPlatConfig.platId);
                canReportData = true;
                break;
            default:
                canReportData = false;
                if (mVirIds == null){
                    canReportBidding = false;
                    break;
                }
                if (mVirIds.bidding == 1)
                    canReportBidding = true;
                else
                    canReportBidding = false;
                extraReportParameter.put("platformId", mVirIds.platformId);
                extraReportParameter.put("adzPlat", mVirIds.adzPlat);
                extraReportParameter.put("adIdVals", mVirIds.virId);
                extraReportParameter.put("isSubPlat", 3);
                extraReportParameter.put("pPlatId", adPlatConfig.platId);
                break;
        }
    }

    /**
     * In waterfall mode only the two AppLovin networks enable data reporting and count the
     * request, the exchange recording platform 805; other networks turn reporting off.
     */
    private void setWFPlatformId(String network) {
        switch (network) {
            case NETWORK_NAME:
                canReportData = true;
                reportRequestAd();//开始请求
                break;
            case NETWORK_NAME_EXCHANGE:
                canReportData = true;
                extraReportParameter.put("platformId", 805);
                extraReportParameter.put("isSubPlat", 3);
                extraReportParameter.put("pPlatId", adPlatConfig.platId);
                reportRequestAd();//开始请求
                break;
            default:
                canReportData = false;
                break;
        }
    }

    @Override
    public HashMap<String, Object> getExtraReportParameter() {
        return extraReportParameter;
    }

    @Override
    public int getMediationType() {
        return 3;
    }

    @Override
    public double getSDKPrice() {
        // A negative revenue is returned as 0, for example -1 gives 0.
        return ecpm > 0 ? ecpm : 0;
    }
}
