/*
 * Adapts the TradPlus reward video SDK to the base reward adapter as a client-side bidding source.
 * startRequestAd splits adIdVals into an app key and a placement id and initialises the SDK. It
 * then either loads a fresh TPReward or takes over one that an earlier timed-out request left in
 * TradplusAdsManager under "pid_" plus getPlatAdzCodeAdzTypeKey(). Load callbacks price the fill
 * and choose reporting dimensions, and impressions report revenue. requestC2STimeOut fills that
 * cache and isRequestingC2SInstanceAds reads it, so all three must build the key the same way.
 */
package com.ads.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import app.common.ConvertUtil;
import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.open.reward.RewardAdListener;
import com.tradplus.ads.open.reward.TPReward;
import maxreport.BiddingPriceManager;
import config.AdzConfig;
import config.VideoConfig;
import config.AdConfig2;
import listener.VideoAdListener;
import utils.LogUtil;
import utils.RevenueReporter;
import utils.VirIdManager;

import java.util.HashMap;

public class TradplusC2SRewardAdapter extends BaseRewardVideoAdapter {

    public static final int ADPLAT_C2S_ID = 284;// 平台id
    private static final String TAG = "------Tradplus C2S Video ";
    /**
     * Stays empty unless getFloorPrice raises a low bid to the floor; it then holds the network id
     * "1" or "2", which getAdNetworkName returns.
     */
    private String adNetWorkName = "";// 联盟名称
    private TPReward tpReward;
    private boolean isStartLoad;
    private AdConfig2 mVirIds;
    /**
     * Filled by setBidPlatformId for sources other than "Adx" and "Advalue", and returned as is by
     * getExtraReportParameter.
     */
    private volatile HashMap<String, Object> extraReportParameter = new HashMap<>();
    /**
     * Set once a cached TPReward is adopted; only then does onAdImpression send the 200 event.
     */
    private boolean isCacheInstance;
    private String mPid;
    /**
     * Set in notifyAdLoad and read by getFloorPrice and startShowAd, so both depend on a load
     * callback having arrived first.
     */
    private String childPlacementId;// tp sdk 返回的填充平台

    public TradplusC2SRewardAdapter(Context ctx, VideoConfig adPlatConfig, AdzConfig adzConfig, VideoAdListener adListener) {
        super(ctx, adPlatConfig, adzConfig, adListener);
    }

    /**
     * One listener is bound both to new TPRewards and to adopted cached ones, so callbacks for a
     * reused ad reach this adapter.
     */
    public RewardAdListener tpAdListener = new RewardAdListener() {
        @Override
        public void onAdFailed(TPAdError tpAdError) {
            String errorMsg = " onAdLoadFailed 请求失败" + " code:" + tpAdError.getErrorCode() + " msg " + tpAdError.getErrorMsg();
            log(errorMsg);
            notifyRequestAdFail(errorMsg);
        }

        @Override
        public void onAdLoaded(TPAdInfo tpAdInfo) {
            log(" onAdLoaded ");
            notifyAdLoad(tpAdInfo);
        }

        @Override
        public void onAdImpression(TPAdInfo tpAdInfo) {
            log(" onAdImpression");
            notifyVideoStarted();

            if (isCacheInstance) {
                adsOnAdTimeOutShowNewEvent(200);
            }
            // ecpm is per thousand impressions, so 2.5 becomes 0.0025. A missing or unparsable
            // ecpm defaults to 0, and the negated test also catches NaN, so getAdPrice() is used
            // instead.
            double rePrice = ConvertUtil.ObjectToDoubleDef(tpAdInfo.ecpm, 0) / 1000;
            if (!(rePrice > 0)) {//未获取
                rePrice = getAdPrice();
            }

            reportAdRevenue(tpAdInfo, rePrice);
        }

        @Override
        public void onAdClicked(TPAdInfo tpAdInfo) {
            log(" onAdClicked");
            notifyClickAd();
        }

        @Override
        public void onAdReward(TPAdInfo tpAdInfo) {
            log(" onAdRewarded");
            notifyVideoRewarded("");
            notifyVideoCompleted();
        }

        @Override
        public void onAdClosed(TPAdInfo tpAdInfo) {
            log(" onAdClosed");
            notifyCloseVideoAd();
        }

        @Override
        public void onAdVideoStart(TPAdInfo tpAdInfo) {

        }

        @Override
        public void onAdVideoEnd(TPAdInfo tpAdInfo) {

        }

        @Override
        public void onAdVideoError(TPAdInfo tpAdInfo, TPAdError tpAdError) {
            log(" onAdVideoError");
            notifyShowAdError(tpAdError.getErrorCode(), tpAdError.getErrorMsg());
        }
    };

    @Override
    public int getMediationType() {
        return 6;
    }

    @Override
    public String getAdNetworkName() {
        return adNetWorkName;
    }

    /**
     * Returns true only while a cached entry exists for this placement and is still loading.
     */
    @Override
    public boolean isRequestingC2SInstanceAds() {
        log("isRequestingC2SInstanceAds ");
        String[] key = adPlatConfig.adIdVals.split(",");
        String pid;
        if (key.length < 2) {
            return false;
        } else {
            pid = key[1];
        }
        log("pid : " + pid);

        if (TextUtils.isEmpty(pid)) {
            return false;
        }

        String key1 = pid + "_" + getPlatAdzCodeAdzTypeKey();

        TradplusAdsCache adsCache = TradplusAdsManager.getTradplusAds(key1);
        if (adsCache == null) {
            return false;
        }
        return !adsCache.isLoadAds();
    }

    @Override
    public boolean startRequestAd() {
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }

        String key;
        String pid;
        // adIdVals is read as "appKey,placementId": "abc,123" gives key "abc" and pid "123". Parts
        // after the second are ignored, and fewer than two parts fail the request.
        String[] keys = adPlatConfig.adIdVals.split(",");
        if (keys.length < 2) {
            return false;
        } else {
            key = keys[0];
            pid = keys[1];
        }
        log("appkey : " + key);
        log("pid : " + pid);

        // Stored before the empty checks, so a rejected config still replaces the previous
        // placement id.
        mPid = pid;

        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(pid)) {
            return false;
        }

        TradPlusSdkManager.getInstance()
                .initSDK(ctx, key, new AdSdkInitializer.AdapterInitListener() {

                    @Override
                    public void onInitSucceed(Object o) {
                        // Init can finish after the request timed out or the Activity closed; then
                        // nothing is loaded.
                        if (ctx == null || ((Activity) ctx).isFinishing() || isTimeOut) {
                            return;
                        }

                        log("onInitSucceed");

                        String key1 = pid + "_" + getPlatAdzCodeAdzTypeKey();

                        // No entry starts a new load. An entry that is loaded and holds a TPReward
                        // is adopted. An entry still loading, or one without a TPReward, starts no
                        // load here.
                        TradplusAdsCache adsCache = TradplusAdsManager.getTradplusAds(key1);
                        if (adsCache == null) {
                            loadAd();
                        } else {
                            if (adsCache.isLoadAds() && adsCache.getTpReward() != null) {
                                useCachedMaterial(key1, adsCache);
                                return;
                            }
                        }
                    }

                    @Override
                    public void onInitFail(Object o) {
                        notifyRequestAdFail(" onInitFail 初始化失败");
                    }
                });
        return true;
    }

    /**
     * isStartLoad marks a load owned by this instance, which requestC2STimeOut needs before it
     * stores the TPReward. The listener is attached before loadAd so that no callback is missed.
     */
    private void loadAd() {
        log("start load");
        isStartLoad = true;
        tpReward = new TPReward(ctx, mPid);
        tpReward.setAdListener(tpAdListener);

        setRotaRequestTime();
        reportChildBidRequest();
        reportUnionBidRequest();

        tpReward.loadAd();
    }

    /**
     * The child placement and its virtual ids are resolved first because setBidPlatformId and
     * getFloorPrice read them. The price is the larger of ecpm and the stored child price, per
     * impression: ecpm 1.2 with a child price of 1.8 gives 0.0018. A null info fails the request
     * with an empty message.
     */
    private void notifyAdLoad(TPAdInfo tpAdInfo) {
        if (tpAdInfo != null) {
            log(" onAdLoaded adSourceName " + tpAdInfo.adSourceName + " adSourceId "
                    + tpAdInfo.adSourceId + " ecpm " + tpAdInfo.ecpm + " isBiddingNetwork " + tpAdInfo.isBiddingNetwork);

            //获取填充平台id
            childPlacementId = TradPlusSdkManager.getInstance().getTpPlacementId(tpAdInfo, adzConfig.adzType);
            //获取填充平台对应的虚拟id
            mVirIds = VirIdManager.getInstance().getTpVirIdsByUnionId(childPlacementId, mPid);

            double bidPrice = ConvertUtil.ObjectToDoubleDef(tpAdInfo.ecpm, 0);
            double reqPrice = getChildPrice(tpAdInfo);
            double resPrice = Math.max(bidPrice, reqPrice);

            resPrice = resPrice / 1000;

            if (resPrice <= floorPrice) {//低于地板价上报填充
                resPrice = getFloorPrice(tpAdInfo.adNetworkId, resPrice);
            }

            setBidPlatformId(tpAdInfo.adSourceName);

            notifyRequestAdSuccess(resPrice);

            //上报维度结果
            reportUnionBidRequestSuccess(resPrice);

        } else {
            notifyRequestAdFail("");
        }
    }

    //设置上报联盟的数据
    private void setBidPlatformId(String adSourceName) {

        // "Adx" and "Advalue" only enable canReportData. Other sources disable it, and
        // canReportBidding then follows the virtual id's bidding flag. With no virtual ids,
        // canReportBidding is false and the map is left unchanged.
        if (TextUtils.equals(adSourceName, "Adx") || TextUtils.equals(adSourceName, "Advalue")) {
            canReportData = true;
        } else {
            canReportData = false;
            if (mVirIds == null) {
                canReportBidding = false;
                return;
            }

            //是否参与bidding 1 参与
            if (mVirIds.bidding == 1) {
                canReportBidding = true;
            } else {
                canReportBidding = false;
            }

            extraReportParameter.put("platformId", mVirIds.platformId);
            extraReportParameter.put("adzPlat", mVirIds.adzPlat);
            extraReportParameter.put("adIdVals", mVirIds.virId);

            extraReportParameter.put("isSubPlat", getMediationType());//是否是聚合平台
            extraReportParameter.put("pPlatId", adPlatConfig.platId);//自己平台ID
        }
    }

    /**
     * The entry is removed first so that no other request adopts the same TPReward. The original
     * request start time is carried over.
     */
    private void useCachedMaterial(String key, TradplusAdsCache adsCache) {
        log("存在缓存，直接使用");
        isCacheInstance = true;
        TradplusAdsManager.removeTradplusAds(key);

        setStartRotaRequestTime(adsCache.getStartRotaRequestTime());
        tpReward = adsCache.getTpReward();
        tpReward.setAdListener(tpAdListener);

        notifyAdLoad(adsCache.getAdInfo());
    }

    @Override
    public void startShowAd() {
        log(" showAd ");
        // Prices are saved against the fill's placement before the show, even if the ad is no
        // longer ready.
        BiddingPriceManager.getInstance().saveBiddingPrice(childPlacementId, getAdPrice(), getLosePrice(), getLosePlat());

        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (tpReward != null && tpReward.isReady()) {
                    tpReward.showAd((Activity) ctx, "");
                }
            }
        });
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        if (tpReward != null) {
            tpReward.onDestroy();
            tpReward = null;
        }
    }

    @Override
    public boolean isLoaded() {
        return tpReward != null && tpReward.isReady();
    }

    @Override
    public boolean isCacheRequest() {
        return false;
    }

    @Override
    public void requestC2STimeOut() {
        log("requestC2STimeOut isStartLoad " + isStartLoad + " tpReward " + tpReward);
        // Only a load this instance started is stored. The live TPReward and its start time go
        // under the key that startRequestAd looks up, so a later request can adopt the ad once it
        // has loaded. The ad is not destroyed here.
        if (isStartLoad && tpReward != null) {

            String key = mPid + "_" + getPlatAdzCodeAdzTypeKey();

            TradplusAdsCache adsCache = new TradplusAdsCache(key, tpReward);
            adsCache.setStartRotaRequestTime(getStartRotaRequestTime());

            TradplusAdsManager.putTradplusAds(key, adsCache);
        }
    }

    @Override
    public HashMap<String, Object> getExtraReportParameter() {
        return extraReportParameter;
    }

    /**
     * Only adNetworkId "2" has a stored child price, looked up by placement id and mPid; every
     * other network gives 0, so the ecpm alone sets the bid.
     */
    private double getChildPrice(TPAdInfo tpAdInfo) {
        String adNetWorkId = tpAdInfo.adNetworkId;

        double price = 0;

        if ("2".equalsIgnoreCase(adNetWorkId)) {
            String tpPlacementId = TradPlusSdkManager.getInstance().getTpPlacementId(tpAdInfo, adzConfig.adzType);
            price = BiddingPriceManager.getInstance().getChildPrice(tpPlacementId, mPid);
        }
        return price;
    }

    private void log(String msg) {
        LogUtil.LogDByDebug(adPlatConfig.platId + TAG + msg);
    }

    /**
     * Other networks keep their price. For "1" and "2", a fill is reported at the real price and
     * the floor is returned, so a 0.0008 bid with floorPrice 0.001 becomes 0.001.
     */
    private double getFloorPrice(String adNetwork, double price) {
        if (!"2".equalsIgnoreCase(adNetwork) && !"1".equalsIgnoreCase(adNetwork)) {//其他联盟需要超出地板价才上报填充
            return price;
        }
        //低于地板价，也需上报填充
        reportFilledValueEvent(adNetwork, childPlacementId, price);

        adNetWorkName = adNetwork;
        return floorPrice;
    }

    /**
     * 上报 tp 广告收益
     */
    public void reportAdRevenue(TPAdInfo tpAdInfo, double price) {
        // Requires non-null info and a positive price. The price is scaled by 1,000,000 before
        // string conversion, so 0.0025 becomes 2500. "Adx" and "Advalue" use reportAdvPrice, "Max"
        // skips the placement report, and reportUnionAdvPrice runs for every source.
        if (tpAdInfo != null && price > 0) {
            String adSourceName = tpAdInfo.adSourceName;
            RevenueReporter.RevenueRecord revenueRecord = new RevenueReporter.RevenueRecord(price, adPlatConfig.platId, adzConfig.adzCode, adSourceName);
            revenueRecord.setPrecisionTypeStr(tpAdInfo.ecpmPrecision);
            revenueRecord.setRotaMessage(adzConfig.setId, adzConfig.flowGroupId, adzConfig.rotaId);
            revenueRecord.setSecond_price_max(getMaxSecondPrice());
            revenueRecord.setSecond_price_backup(getMaxSecondPriceBackUp());
            RevenueReporter.getInstance().reportTradplusAppPurchase(revenueRecord);

            String reportPrice = ConvertUtil.ObjectToString(price * 1000000);
            if (TextUtils.equals(adSourceName, "Adx") || TextUtils.equals(adSourceName, "Advalue")) {
                reportAdvPrice(reportPrice, 1);
            } else if (!TextUtils.equals(adSourceName, "Max")) {//max 不上报 tp 价格
                String tpPlacementId = TradPlusSdkManager.getInstance().getTpPlacementId(tpAdInfo, adzConfig.adzType);
                BiddingPriceManager.getInstance().reportPrice(tpPlacementId, reportPrice, mPid);
            }

            //上报维度结果
            reportUnionAdvPrice(reportPrice);
        }
    }
}
