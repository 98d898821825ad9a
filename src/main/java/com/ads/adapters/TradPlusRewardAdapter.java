/*
 * Adapts the TradPlus rewarded-video SDK to this app's reward adapter base class. startRequestAd
 * splits the "appKey,pid" config, initializes the SDK, and only after a successful init creates a
 * TPReward, attaches the listener and loads. The listener turns SDK events into the base class's
 * notify calls. When a load succeeds, it derives the per-unit price from the reported ecpm and a
 * stored child price. Each impression reports revenue, and startShowAd saves the bidding price
 * before showing. The fields ecpm, adNetWorkName, mPid and childPlacementId are shared between
 * these callbacks and are reset or overwritten on each load.
 */
package com.ads.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.open.reward.RewardAdListener;
import com.tradplus.ads.open.reward.TPReward;

import maxreport.BiddingPriceManager;
import app.common.ConvertUtil;
import config.AdzConfig;
import config.VideoConfig;
import listener.VideoAdListener;
import utils.LogUtil;
import utils.RevenueReporter;

public class TradPlusRewardAdapter extends BaseRewardVideoAdapter {

    public static final int ADPLAT_ID = 744;
    private static final String TAG = "------Tradplus Video ";

    private TPReward tpReward;
    /**
     * Per-unit price of the current load, set in onAdLoaded as the cpm divided by 1000 and reset
     * to 0 on every successful init; getSDKPrice reads it.
     */
    private double ecpm = 0;
    /**
     * Stays empty unless getFloorPrice substitutes the configured price for a network "1" or "2"
     * fill, in which case it holds that network id; getAdNetworkName returns it.
     */
    private String adNetWorkName = "";

    /**
     * Second element of adIdVals, used as the secondary key for every BiddingPriceManager lookup
     * and report in this adapter.
     */
    private String mPid;
    /**
     * Placement id resolved from the loaded ad info on each fill; used for the filled-value event
     * and as the key when saving the bidding price at show time.
     */
    private String childPlacementId;
    public TradPlusRewardAdapter(Context context, VideoConfig videoConfig, AdzConfig adsConfig, VideoAdListener adListener) {
        super(context, videoConfig, adsConfig, adListener);
    }

    /**
     * Only network id "2" has a stored child price, looked up by the resolved placement id and
     * mPid; every other network yields 0, so Math.max in onAdLoaded keeps the reported ecpm.
     */
    private double getChildPrice(TPAdInfo adInfo) {
        String networkId = adInfo.adNetworkId;
        if ("2".equalsIgnoreCase(networkId)) {
            String id = TradPlusSdkManager.getInstance().getTpPlacementId(adInfo, adzConfig.adzType);
            double childPrice = BiddingPriceManager.getInstance().getChildPrice(id, mPid);
            return childPrice;
        } else {
            return 0;
        }

    }

    /**
     * The parameter is the loaded per-unit price, and the field this.floorPrice is used only in
     * bidding mode. For networks "1" and "2" the loaded price is reported and the configured price
     * is returned instead. For example, when not bidding with adPlatConfig.price 2.0, a load of
     * 1.2 from network "2" returns 2.0, and any other network keeps 1.2.
     */
    private double getFloorPrice(String networkId, double floorPrice) {
        double price;
        if (isBidding()) {
            price = this.floorPrice;
        } else {
            price = adPlatConfig.price;
        }
        if ("2".equalsIgnoreCase(networkId) || "1".equalsIgnoreCase(networkId)) {
            reportFilledValueEvent(networkId, childPlacementId, floorPrice);
            adNetWorkName = networkId;
            return price;
        } else {
            return floorPrice;
        }
    }

    /**
     * Only the source names "Adx" and "Advalue" enable data reporting, and those also report a
     * request immediately; every other source turns reporting off for this load.
     */
    private void setWFPlatformId(String networkId) {
        if (TextUtils.equals(networkId, "Adx") || TextUtils.equals(networkId, "Advalue")) {
            canReportData = true;//允许上报数据
            reportRequestAd();
        } else {
            canReportData = false;//不上报数据
        }
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        if (tpReward != null) {
            tpReward.onDestroy();
            tpReward = null;
        }
    }

    /**
     * 上报信息
     */
    public void reportAdRevenue(TPAdInfo tpAdInfo, double price) {
        // Nothing is reported for missing ad info or a price of zero or below.
        if ((tpAdInfo != null) && price > 0) {
            String networkFirmId = tpAdInfo.adSourceName;

            // The record carries the platform id, adz code and ad source name, along with the
            // rotation ids and both second-price values taken from the base class.
            RevenueReporter.RevenueRecord data = new RevenueReporter.RevenueRecord(price, adPlatConfig.platId, adzConfig.adzCode, networkFirmId);
            data.setPrecisionTypeStr(tpAdInfo.ecpmPrecision);
            data.setRotaMessage(adzConfig.setId, adzConfig.flowGroupId, adzConfig.rotaId);
            data.setSecond_price_max(getMaxSecondPrice());
            data.setSecond_price_backup(getMaxSecondPriceBackUp());
            RevenueReporter.getInstance().reportTradplusAppPurchase(data);

            // Converts the per-unit price to millionths before it is turned into a string; for
            // example 0.0015 becomes 1500.
            String rewardPrice = ConvertUtil.ObjectToString(price * 1000000);
            // "Adx" and "Advalue" go through reportAdvPrice, and "Max" is skipped. Every other
            // source is reported to BiddingPriceManager under the same placement id and mPid key
            // pair that getChildPrice reads.
            if (TextUtils.equals(networkFirmId, "Adx") || TextUtils.equals(networkFirmId, "Advalue")) {
                reportAdvPrice(rewardPrice, 1);
            } else if (!TextUtils.equals(networkFirmId, "Max")) {
                String id = TradPlusSdkManager.getInstance().getTpPlacementId(tpAdInfo, adzConfig.adzType);
                BiddingPriceManager.getInstance().reportPrice(id, rewardPrice, mPid);
            }
            reportUnionAdvPrice(rewardPrice);
        }

    }


    @Override
    public boolean startRequestAd() {
        log(" 广告开始");
        // adIdVals must hold at least "appKey,pid"; extra comma-separated values are ignored.
        String[] placementIdArr = adPlatConfig.adIdVals.split(",");
        if (placementIdArr.length < 2) {
            return false;
        }
        String appKey = placementIdArr[0];
        String pid = placementIdArr[1];
        log("appkey : " + appKey);
        log("pid : " + pid);
        // mPid is stored before the emptiness check below, so a rejected start still overwrites
        // it.
        mPid = pid;

        // ctx is cast to Activity here and in every later check, so the adapter requires an
        // Activity context.
        if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(pid) || ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }
        // Loading waits for the SDK init callback, so this method returns true before any load
        // result exists; success or failure arrives later through the listener.
        TradPlusSdkManager.getInstance().initSDK(ctx, appKey, new AdSdkInitializer.AdapterInitListener() {

            @Override
            public void onInitSucceed(Object object) {
                log("start load");
                // Clears the previous load's price and network name so that a new fill cannot
                // inherit them.
                ecpm = 0;
                adNetWorkName = "";
                //创建类
                tpReward = new TPReward((Activity) ctx, pid);

                tpReward.setAdListener(new RewardAdListener() {
                    @Override
                    public void onAdLoaded(TPAdInfo tpAdInfo) {
                        // Callbacks that arrive after the base class marked the request as timed
                        // out are dropped.
                        if (!isTimeOut) {//未超时才回调
                            if (ctx != null && !((Activity) ctx).isFinishing()) {
                                //请求成功
                                if (tpAdInfo == null) {
                                    // A load with no ad info is reported as a failure with an
                                    // empty message.
                                    notifyRequestAdFail("");
                                    return;
                                }
                                log(" onAdLoaded adSourceName " + tpAdInfo.adSourceName
                                        + " adSourceId " + tpAdInfo.adSourceId
                                        + " ecpm " + tpAdInfo.ecpm
                                        + " isBiddingNetwork " + tpAdInfo.isBiddingNetwork
                                        + " networkType " + tpAdInfo.networkType);
                                // A reported ecpm that cannot be parsed counts as 0. For example,
                                // an ecpm of "3000" with a child price of 4000 gives cpm 4000 and
                                // ecpm 4.0.
                                double cpm = ConvertUtil.ObjectToDoubleDef(tpAdInfo.ecpm, 0);
                                double childPrice = getChildPrice(tpAdInfo);
                                cpm = Math.max(cpm, childPrice);
                                ecpm = cpm / 1000;
                                childPlacementId = TradPlusSdkManager.getInstance().getTpPlacementId(tpAdInfo, adzConfig.adzType);
                                // This runs before the success notification so that canReportData
                                // is already decided when the base class handles the fill.
                                setWFPlatformId(tpAdInfo.adSourceName);
                                // Only prices at or below the configured price are passed to
                                // getFloorPrice; higher prices are kept as loaded.
                                if (ecpm <= adPlatConfig.price) {
                                    ecpm = getFloorPrice(tpAdInfo.adNetworkId, ecpm);
                                }
                                notifyRequestAdSuccess();
                            }

                        }
                    }

                    @Override
                    public void onAdFailed(TPAdError tpAdError) {
                        if (!isTimeOut) {//未超时才回调
                            if (ctx == null || ((Activity) ctx).isFinishing()) {
                                return;
                            }
                            String reqErrorMsg = " onAdLoadFailed 请求失败 code:" + tpAdError.getErrorCode() + " msg " + tpAdError.getErrorMsg();
                            log(reqErrorMsg);
                            // A failed load is also counted as a request before the failure is
                            // passed on.
                            reportRequestAd();
                            notifyRequestAdFail(reqErrorMsg);
                        }
                    }

                    @Override
                    public void onAdImpression(TPAdInfo tpAdInfo) {
                        log(" onAdImpression");
                        notifyVideoStarted();
                        // The price is recomputed from this impression's own ecpm. The negated
                        // comparison also sends NaN, not only zero or negative values, to the
                        // getAdPrice() fallback.
                        double ecpmCpm = ConvertUtil.ObjectToDoubleDef(tpAdInfo.ecpm, 0) / 1000;
                        if (!(ecpmCpm > 0)) {
                            ecpmCpm = getAdPrice();
                        }
                        reportAdRevenue(tpAdInfo, ecpmCpm);
                    }

                    @Override
                    public void onAdClicked(TPAdInfo tpAdInfo) {
                        log(" onAdClicked");
                        notifyClickAd();
                    }

                    @Override
                    public void onAdVideoStart(TPAdInfo tpAdInfo) {
                        log(" onAdVideoStart");
                    }

                    @Override
                    public void onAdVideoEnd(TPAdInfo tpAdInfo) {
                        log(" onAdVideoEnd");
                    }

                    @Override
                    public void onAdVideoError(TPAdInfo tpAdInfo, TPAdError tpAdError) {
                        log(" onAdVideoError");
                        notifyShowAdError(tpAdError.getErrorCode(), tpAdError.getErrorMsg());
                    }

                    @Override
                    public void onAdClosed(TPAdInfo tpAdInfo) {
                        log(" onAdClosed");
                        notifyCloseVideoAd();
                    }

                    @Override
                    public void onAdReward(TPAdInfo tpAdInfo) {
                        log(" onAdRewarded");
                        // The reward is notified before completion.
                        notifyVideoRewarded("");
                        notifyVideoCompleted();
                    }
                });


                // The request is reported and the rotation request time is set before loadAd, so
                // both are in place before any load callback.
                reportUnionRequest();
                //上报轮播请求时间
                setRotaRequestTime();

                tpReward.loadAd();

            }

            @Override
            public void onInitFail(Object object) {
                if (!isTimeOut) {//未超时才回调
                    String initErrorMsg = " onInitFail 初始化失败 " + object;
                    log(initErrorMsg);
                    notifyRequestAdFail(initErrorMsg);
                }
            }
        });
        return true;
    }

    @Override
    public void startShowAd() {
        log(" showAd ");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        // The bid price, lose price and lose platform are saved under the filled placement id
        // before the show attempt, even if the ad turns out not to be ready.
        BiddingPriceManager.getInstance().saveBiddingPrice(childPlacementId, getAdPrice(), getLosePrice(), getLosePlat());
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Readiness is checked on the UI thread; if the ad is not ready, nothing is shown
                // and no callback is raised.
                if (tpReward != null && tpReward.isReady()) {
                    tpReward.showAd((Activity) ctx,"");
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

    @Override
    public String getAdNetworkName() {
        return adNetWorkName;
    }

    @Override
    public int getMediationType() {
        return 6;
    }

    //获取广告渠道平台配置的消耗:ecpm
    @Override
    public double getSDKPrice() {
        // Negative values are reported as 0.
        return (ecpm > 0 ? ecpm : 0);
    }

    @Override
    public boolean isCacheRequest() {
        return false;
    }

    @Override
    public boolean isLoaded() {
        // True only while a TPReward exists and the SDK reports it as ready, so it turns false
        // after onFinishClearCache.
        return tpReward != null && tpReward.isReady();
    }
}
