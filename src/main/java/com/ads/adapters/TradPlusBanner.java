/*
 * Banner adapter that loads a TradPlus TPBanner in one of two modes chosen by isBidding(). In
 * client-side bidding mode the load reports a price; in waterfall mode it only reports success.
 * startRequestAd parses adIdVals, makes sure the SDK is initialized and attaches a listener. Its
 * onAdLoaded turns the SDK eCPM into a per-impression price, applies floor rules and sets the
 * reporting flags for the child network. startShowAd saves the winning price and attaches the
 * banner, and onAdImpression reports revenue. The base class reads ecpm, adNetWorkName and
 * extraReportParameter back through the overridden getters.
 */
package com.ads.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.open.banner.BannerAdListener;
import com.tradplus.ads.open.banner.TPBanner;

import app.common.ConvertUtil;
import listener.AdBidConfig;
import config.AdPlatConfig;
import config.AdConfig2;
import config.AdzConfig;
import maxreport.BiddingPriceManager;
import utils.LogUtil;
import utils.RevenueReporter;
import utils.VirIdManager;

import java.util.HashMap;

public class TradPlusBanner extends AdapterBase2 {

    public static final int ADPLAT_ID = 744;
    public static final int ADPLAT_C2S_ID = 284;
    /**
     * Created anew for each request; onFinishClearCache detaches and destroys it.
     */
    private TPBanner tpBanner;
    /**
     * mPid is the configured pid used for price lookups. childPlacementId is resolved on each load
     * and used at show time to save the price.
     */
    private String mPid, childPlacementId;
    private String adNetWorkName = "";
    /**
     * Per-impression price, equal to the SDK eCPM divided by 1000; reset to 0 at each request.
     */
    private double ecpm = 0;
    /**
     * Virtual-id mapping for the current child placement; null when none exists.
     */
    private AdConfig2 mVirIds;
    /**
     * Filled only for non-Adx/Advalue children in bidding mode; later loads overwrite the keys.
     */
    private volatile HashMap<String, Object> extraReportParameter = new HashMap<>();

    public TradPlusBanner(ViewGroup viewGroup, Context context, AdPlatConfig platConfig, AdzConfig adzConfig, AdBidConfig adBidConfig) {
        super(viewGroup, context, platConfig, adzConfig, adBidConfig);
    }

    private void log(String msg) {

        String sb = (isBidding() ? (adPlatConfig.platId + "------Tradplus C2S Banner ") :
                (adPlatConfig.platId + "------Tradplus Banner ")) +
                msg;
        LogUtil.LogDByDebug(sb);
    }

    /**
     * 返回子平台价格
     */
    private double getChildPrice(TPAdInfo tpAdInfo) {

        // Only network id "2" looks up a stored child price by placement and pid. Any other id
        // yields 0, so the SDK eCPM alone decides the price.
        double childPrice = 0;
        if ("2".equalsIgnoreCase(tpAdInfo.adNetworkId))
        {
            String tpPlacementId = TradPlusSdkManager.getInstance().getTpPlacementId(tpAdInfo, adzConfig.adzType);
            childPrice = BiddingPriceManager.getInstance().getChildPrice(tpPlacementId, mPid);
        }

        return childPrice;

    }

    private double getFloorPrice(String adNetworkName, double ecpm) {

        // Called only when the price is at or below the floor. For ids "2" and "1" it reports the
        // filled value, records the network and returns the floor. The floor is floorPrice when
        // bidding and the config price otherwise; any other id keeps its ecpm. Example: bidding
        // floor 0.002, id "1", ecpm 0.0015 returns 0.002.
        double floorPrice = this.isBidding() ? this.floorPrice : this.adPlatConfig.price;

        if ("2".equalsIgnoreCase(adNetworkName)) {
            reportFilledValueEvent(adNetworkName, childPlacementId, ecpm);
            this.adNetWorkName = adNetworkName;
            return floorPrice;

        } else if ("1".equalsIgnoreCase(adNetworkName)) {
            reportFilledValueEvent(adNetworkName, childPlacementId, ecpm);
            this.adNetWorkName = adNetworkName;
            return floorPrice;
        }

        return ecpm;
    }

    private void setBidPlatformId(String childPlatId) {
        // Adx and Advalue children switch on direct data reporting. For other children, bidding
        // reports depend on the mapping's bidding flag, and the mapping fills the extra
        // parameters. With no mapping, bidding reports are off and the parameters are left as they
        // were.
        if (TextUtils.equals(childPlatId, "Adx") || TextUtils.equals(childPlatId, "Advalue")) {
            canReportData = true;
        } else {
            canReportData = false;
            if (mVirIds == null) {
                canReportBidding = false;
                return;
            }
            if (mVirIds.bidding == 1)//竞价
                canReportBidding = true;
            else
                canReportBidding = false;

            extraReportParameter.put("platformId", mVirIds.platformId);
            extraReportParameter.put("adzPlat", mVirIds.adzPlat);
            extraReportParameter.put("adIdVals", mVirIds.virId);
            extraReportParameter.put("isSubPlat", getMediationType());
            extraReportParameter.put("pPlatId", adPlatConfig.platId);
        }
    }

    private void setWFPlatformId(String childPlatId) {
        // Waterfall variant: only Adx and Advalue children report the request here.
        if (TextUtils.equals(childPlatId, "Adx") || TextUtils.equals(childPlatId, "Advalue")) {
            canReportData = true;
            reportRequestAd();
        } else
            canReportData = false;

    }


    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");


        // The banner is detached before it is destroyed; nothing happens if either reference is
        // null.
        if (rootView != null && tpBanner != null) {
            rootView.removeView(tpBanner);
            tpBanner.onDestroy();
        }

    }

    /**
     * 上报 tradplus 平台价格
     */
    public void reportAdRevenue(TPAdInfo info, double sdkPrice) {
        // !(sdkPrice > 0) rejects zero, negative and NaN prices, so no revenue is reported for
        // them.
        if (info == null || !(sdkPrice > 0))
            return;
        String childPlatId = info.adSourceName;

        RevenueReporter.RevenueRecord revenueRecord = new RevenueReporter.RevenueRecord(sdkPrice, adPlatConfig.platId, adzConfig.adzCode, childPlatId);
        revenueRecord.setPrecisionTypeStr(info.ecpmPrecision);
        revenueRecord.setRotaMessage(adzConfig.setId, adzConfig.flowGroupId, adzConfig.rotaId);
        revenueRecord.setSecond_price_max(getMaxSecondPrice());
        revenueRecord.setSecond_price_backup(getMaxSecondPriceBackUp());

        RevenueReporter.getInstance().reportTradplusAppPurchase(revenueRecord);

        // The per-impression price is scaled by 1,000,000 for price reporting, e.g. 0.0015 becomes
        // 1500.
        String childPrice = ConvertUtil.ObjectToString(sdkPrice * 1000000);
        // Adx and Advalue report an adv price, Max reports no child price, and every other child
        // stores its price keyed by placement and pid.
        if (TextUtils.equals(childPlatId, "Adx") || TextUtils.equals(childPlatId, "Advalue")) {
            reportAdvPrice(childPrice, 1);
        } else if (!TextUtils.equals(childPlatId, "Max")) {
            String tpPlacementId = TradPlusSdkManager.getInstance().getTpPlacementId(info, adzConfig.adzType);
            BiddingPriceManager.getInstance().reportPrice(tpPlacementId, childPrice, mPid);

        }
        reportUnionAdvPrice(childPrice);
    }

    @Override
    public boolean startRequestAd() {
        //请求广告
        log(" 广告开始");

        // Expected form is appKey,pid; fewer than two parts fails the request.
        String[] configs = adPlatConfig.adIdVals.split(",");
        if (configs.length < 2) {
            return false;
        }
        String appKey = configs[0];
        String pid = configs[1];

        log("appkey : " + appKey);
        log("pid : " + pid);
        mPid = pid;

        if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(pid)) {
            return false;
        }

        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }

        // The first call only starts SDK init and fails this request.
        if(!TradPlusSdkManager.getInstance().isInit()){
            TradPlusSdkManager.getInstance().initSDK(ctx,appKey,null);
            return false;
        }

        log("start load");
        // Reset so that the getters never return values from an earlier load.
        adNetWorkName = "";
        ecpm = 0;
        tpBanner = new TPBanner((Activity) ctx);
        tpBanner.setAdListener(new BannerAdListener() {
            @Override
            public void onAdLoaded(TPAdInfo tpAdInfo) {
                if (tpAdInfo == null) {
                    notifyRequestAdFail("");
                    return;
                }
                log(" onAdLoaded adSourceName " + tpAdInfo.adSourceName + " adSourceId " + tpAdInfo.adSourceId + " ecpm " + tpAdInfo.ecpm + " isBiddingNetwork " + tpAdInfo.isBiddingNetwork + " networkType " + tpAdInfo.networkType);

                childPlacementId = TradPlusSdkManager.getInstance().getTpPlacementId(tpAdInfo, adzConfig.adzType);
                mVirIds = VirIdManager.getInstance().getTpVirIdsByUnionId(childPlacementId, pid);

                double childPrice = getChildPrice(tpAdInfo);

                // The higher of the SDK eCPM (default 0.0) and the stored child price, then per
                // impression: SDK "1.2" and child price 1.8 give 1.8 / 1000 = 0.0018.
                double sdkEcpm = Math.max(ConvertUtil.ObjectToDoubleDef(tpAdInfo.ecpm, 0.0), childPrice);
                ecpm = sdkEcpm / 1000;

                String childPlatId = tpAdInfo.adNetworkId;

                if (isBidding()) {
                    // Bidding compares against floorPrice, then notifies success with the price
                    // and reports the union bid success.
                    if (ecpm <= floorPrice)
                    {
                        ecpm = getFloorPrice(childPlatId, ecpm);
                    }

                    setBidPlatformId(tpAdInfo.adSourceName);
                    notifyRequestAdSuccess(ecpm);
                    reportUnionBidRequestSuccess(ecpm);//上报union竞价成功

                } else {
                    // Waterfall compares against the config price; success carries no price, but
                    // getSDKPrice still reads the adjusted ecpm.
                    if (ecpm <= adPlatConfig.price)
                    {
                        ecpm = getFloorPrice(childPlatId, ecpm);
                    }

                    setWFPlatformId(tpAdInfo.adSourceName);
                    notifyRequestAdSuccess();
                }
            }

            @Override
            public void onAdLoadFailed(TPAdError tpAdError) {
                String msg = " onAdLoadFailed 请求失败 code:" + tpAdError.getErrorCode() + " msg " + tpAdError.getErrorMsg();
                log(msg);
                // Only waterfall mode reports the request when the load fails.
                if (!isBidding())
                    reportRequestAd();
                notifyRequestAdFail(msg);
            }

            @Override
            public void onAdImpression(TPAdInfo tpAdInfo) {
                log(" onAdImpression ");

                notifyShowAd();
                // Revenue is the impression's eCPM / 1000, falling back to getAdPrice() when that
                // is not positive.
                double revenue = ConvertUtil.ObjectToDoubleDef(tpAdInfo.ecpm, 0.0) / 1000;
                if (!(revenue > 0))
                    revenue = getAdPrice();
                reportAdRevenue(tpAdInfo, revenue);
            }

            @Override
            public void onAdShowFailed(TPAdError tpAdError, TPAdInfo tpAdInfo) {
                log(" onAdShowFailed ");
                notifyShowAdError(tpAdError.getErrorCode(), tpAdError.getErrorMsg());
            }

            @Override
            public void onAdClosed(TPAdInfo tpAdInfo) {
                log(" onAdClosed ");
            }

            @Override
            public void onAdClicked(TPAdInfo tpAdInfo) {
                log(" onAdClicked ");
                notifyClickAd();
            }

            @Override
            public void onBannerRefreshed() {
                log(" onBannerRefreshed ");
            }
        });
        // Request reporting happens before the load is issued: bidding reports child and union bid
        // requests, waterfall reports a union request.
        if(isBidding()){
            reportChildBidRequest();
            reportUnionBidRequest();
        }else{
            reportUnionRequest();
        }

        log("isOpenAutoRefresh : " + tpBanner.isOpenAutoRefresh());
        setRotaRequestTime();
        tpBanner.loadAd(pid);

        return true;
    }


    @Override
    public void startShowAd() {
        log(" startShowAd ");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        // The winning price, lose price and lose platform are saved for the child placement before
        // the view is attached.
        BiddingPriceManager.getInstance().saveBiddingPrice(childPlacementId, getAdPrice(), getLosePrice(), getLosePlat());
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 展示广告
                log(" showBannerView");
                if (tpBanner != null) {
                    // A View can have only one parent, so the banner is detached from any earlier
                    // parent before addAdView.
                    ViewGroup parent = (ViewGroup) tpBanner.getParent();
                    if (parent != null) {
                        parent.removeView(tpBanner);
                    }
                    addAdView(tpBanner);
                }
            }
        });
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
    public int getMediationType() {
        // The same value is stored as isSubPlat in the extra report parameters.
        return 6;
    }
    @Override
    public double getSDKPrice() {
        // Negative prices are reported as 0.
        return ecpm > 0 ? ecpm : 0;
    }

    @Override
    public boolean isCacheRequest() {
        return false;
    }


}
