/*
 * Wraps a TradPlus interstitial in the base interstitial adapter and adds price bookkeeping.
 * startRequestAd reads an app key and a placement id from config and initialises the SDK through
 * TradPlusSdkManager. On success it creates a fresh TPInterstitial whose listener drives the rest:
 * onAdLoaded derives a per-impression price into ecpm, possibly replaced by the configured price,
 * and reports success, while onAdImpression reports revenue. ecpm, adNetWorkName and
 * childPlacementId are shared between the load callback, the getters the base class queries, and
 * startShowAd, which saves bidding prices before showing. onFinishClearCache destroys the
 * interstitial.
 */
package com.ads.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.open.interstitial.InterstitialAdListener;
import com.tradplus.ads.open.interstitial.TPInterstitial;

import maxreport.BiddingPriceManager;
import config.AdPlatConfig2;
import config.AdzConfig;
import listener.AdListener2;
import app.common.ConvertUtil;
import utils.LogUtil;
import utils.RevenueReporter;

public class TradplusInterstitialAdapter extends BaseInterstitialAdapter {
    private static final String TAG = "------Tradplus Inter ";

    public static final int ADPLAT_ID = 744;

    private String mPid;
    private TPInterstitial tpInterstitial;
    /**
     * Per-impression price as derived in onAdLoaded (SDK ecpm divided by 1000); reset to 0 when
     * each load starts.
     */
    private double ecpm = 0d;
    private String adNetWorkName = "";
    private String childPlacementId;

    public TradplusInterstitialAdapter(Context ctx, AdPlatConfig2 platConfig2, AdzConfig adzConfig, AdListener2 adListener2) {
        super(ctx, platConfig2, adzConfig, adListener2);
    }

    private void log(String msg) {
        LogUtil.LogDByDebug(adPlatConfig.platId + TAG + msg);
    }

    /**
     * Only network id "2" has a child price, looked up in BiddingPriceManager by the TradPlus
     * placement id and mPid. Any other id, including null, gives 0.
     */
    private double getChildPrice(TPAdInfo info) {
        String child = info.adNetworkId;
        double childPrice = 0;
        if ("2".equalsIgnoreCase(child)) {
            String tpPlacementId = TradPlusSdkManager.getInstance().getTpPlacementId(info, adzConfig.adzType);
            childPrice = BiddingPriceManager.getInstance().getChildPrice(tpPlacementId, mPid);
        }
        return childPrice;
    }

    /**
     * The parameter shadows the field, so the field is not changed here and the caller assigns the
     * result. For ids "1" and "2" this reports the filled value with the loaded price, records the
     * id as the network name, and returns the floor price when bidding or adPlatConfig.price
     * otherwise. Any other id returns the input unchanged.
     */
    private double getFloorPrice(String adNetworkId, double ecpm) {

        double price = isBidding() ? floorPrice : adPlatConfig.price;

        if ("2".equalsIgnoreCase(adNetworkId)) {
            reportFilledValueEvent(adNetworkId, childPlacementId, ecpm);
            adNetWorkName = adNetworkId;
            ecpm = price;
        } else if ("1".equalsIgnoreCase(adNetworkId)) {
            reportFilledValueEvent(adNetworkId, childPlacementId, ecpm);
            adNetWorkName = adNetworkId;
            ecpm = price;
        }

        return ecpm;

    }

    private void setWFPlatformId(String platformName) {

        // Only the "Adx" and "Advalue" sources enable data reporting and send the request report
        // at load time; any other source, including null, turns reporting off.
        if (TextUtils.equals(platformName, "Adx") || TextUtils.equals(platformName, "Advalue")) {
            canReportData = true;
            reportRequestAd();
        } else {
            canReportData = false;
        }

    }

    @Override
    public int getMediationType() {
        return 6;
    }

    @Override
    public boolean isCacheRequest() {
        return false;
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        if (tpInterstitial != null) {
            tpInterstitial.onDestroy();
            tpInterstitial = null;
        }
    }

    @Override
    public String getAdNetworkName() {
        return adNetWorkName;
    }

    @Override
    public double getSDKPrice() {

        // A non-positive ecpm, including before any load, is reported as 0.0.
        if (ecpm > 0) {
            return ecpm;
        }
        return 0.0;
    }

    /**
     * 汇报广告变现收益
     */
    public void reportAdRevenue(TPAdInfo info, double revenue) {

        // Nothing is reported for null info or non-positive revenue.
        if (info != null && revenue > 0) {

            String adSourceName = info.adSourceName;
            RevenueReporter.RevenueRecord record = new RevenueReporter.RevenueRecord(
                    revenue
                    , adPlatConfig.platId
                    , adzConfig.adzCode
                    , adSourceName
                    , isIntToVideo() ? 1 : -1
                    , getVideoToIntDefault());
            record.setPrecisionTypeStr(info.ecpmPrecision);
            record.setRotaMessage(adzConfig.setId, adzConfig.flowGroupId, adzConfig.rotaId);
            record.setSecond_price_max(getMaxSecondPrice());
            record.setSecond_price_backup(getMaxSecondPriceBackUp());
            RevenueReporter.getInstance().reportTradplusAppPurchase(record);

            // Revenue is scaled by one million before conversion to a string; for example, 0.002
            // per impression gives 2000.
            String cpm = ConvertUtil.ObjectToString(revenue * 1000000);

            // "Adx" and "Advalue" prices go through reportAdvPrice with flag 1, and other sources
            // except "Max" go to BiddingPriceManager. The union price is reported for every
            // source.
            if (TextUtils.equals(adSourceName, "Adx") || TextUtils.equals(adSourceName, "Advalue")) {
                reportAdvPrice(cpm, 1);
            } else {
                if (!TextUtils.equals(adSourceName, "Max")) {
                    //Max接管模式不上报
                    String tpPlacementId = TradPlusSdkManager.getInstance().getTpPlacementId(info, adzConfig.adzType);
                    BiddingPriceManager.getInstance().reportPrice(tpPlacementId, cpm, mPid);
                }
            }

            reportUnionAdvPrice(cpm);

        }


    }

    @Override
    public boolean startRequestAd() {
        log(" 广告开始");

        // Config needs at least two comma-separated values, app key then placement id. mPid is
        // assigned before the emptiness check, so an empty pid still overwrites it.
        String[] configs = adPlatConfig.adIdVals.split(",");
        if (configs.length < 2) {
            return false;
        }
        String appkey = configs[0];
        String pid = configs[1];

        log("appkey : " + appkey);
        log("pid : " + pid);
        mPid = pid;

        if (TextUtils.isEmpty(appkey) || TextUtils.isEmpty(pid)) {
            return false;
        }

        // ctx is cast to Activity, so an Activity context is required.
        if (ctx == null || ((Activity) ctx).isFinishing()) return false;

        TradPlusSdkManager.getInstance().initSDK(ctx, appkey, new AdSdkInitializer.AdapterInitListener() {
            @Override
            public void onInitFail(Object o) {
                if (isTimeOut) return;
                log("onInitFail " + o);
                notifyRequestAdFail("init fail " + o);
            }

            @Override
            public void onInitSucceed(Object o) {

                log("start load");
                // Price and network name are cleared before each load, so values from a previous
                // ad do not leak into getSDKPrice or getAdNetworkName.
                ecpm = 0;
                adNetWorkName = "";
                tpInterstitial = new TPInterstitial((Activity) ctx, pid);

                tpInterstitial.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onAdLoaded(TPAdInfo info) {
                        // Callbacks arriving after a timeout, or while the Activity is finishing,
                        // are dropped so a late load notifies nothing.
                        if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing())
                            return;
                        if (info == null) {
                            notifyRequestAdFail("");
                            return;
                        }
                        log(" onAdLoaded adSourceName " + info.adSourceName + " adSourceId " + info.adSourceId + " ecpm " + info.ecpm
                                + " isBiddingNetwork " + info.isBiddingNetwork + " networkType " + info.networkType);


                        // Example: info.ecpm "1.5" with child price 2.0 gives max 2.0, so ecpm
                        // becomes 0.002. An ecpm that does not parse counts as 0.
                        double tradplusEcpm = ConvertUtil.ObjectToDoubleDef(info.ecpm, 0d);
                        double childEcpm = getChildPrice(info);
                        double price = Math.max(tradplusEcpm, childEcpm);
                        ecpm = price / 1000d;
                        childPlacementId = TradPlusSdkManager.getInstance().getTpPlacementId(info, adzConfig.adzType);

                        setWFPlatformId(info.adSourceName);

                        // If the derived price does not exceed the configured price (say 0.002
                        // against 0.003), ids "1" and "2" get the configured or floor price
                        // instead.
                        if (ecpm <= adPlatConfig.price) {
                            ecpm = getFloorPrice(info.adNetworkId, ecpm);
                        }

                        notifyRequestAdSuccess();
                    }

                    @Override
                    public void onAdFailed(TPAdError error) {
                        if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing())
                            return;
                        String errorInfo = " onAdLoadFailed 请求失败 code:" + error.getErrorCode() + " msg " + error.getErrorMsg();
                        log(errorInfo);
                        // The request report is also sent on failure, since setWFPlatformId only
                        // runs on a successful load.
                        reportRequestAd();
                        notifyRequestAdFail(errorInfo);

                    }

                    @Override
                    public void onAdImpression(TPAdInfo info) {
                        log("onAdImpression");
                        notifyShowAd();
                        // The impression price comes from the SDK ecpm per mille; when that is
                        // zero or missing it falls back to getAdPrice.
                        double cpmValue = ConvertUtil.ObjectToDoubleDef(info.ecpm, 0d) / 1000d;
                        if (cpmValue <= 0) {
                            cpmValue = getAdPrice();
                        }
                        reportAdRevenue(info, cpmValue);
                    }

                    @Override
                    public void onAdClicked(TPAdInfo info) {
                        log("onAdClicked");
                        notifyClickAd();
                    }

                    @Override
                    public void onAdClosed(TPAdInfo info) {
                        log("onAdClosed");
                        notifyCloseAd();
                    }

                    @Override
                    public void onAdVideoStart(TPAdInfo tpAdInfo) {

                    }

                    @Override
                    public void onAdVideoEnd(TPAdInfo tpAdInfo) {

                    }

                    @Override
                    public void onAdVideoError(TPAdInfo info, TPAdError error) {
                        log("onAdVideoError");
                        notifyShowAdError(error.getErrorCode(), error.getErrorMsg());

                    }
                });
                // The listener is attached before the union request and rota time are recorded and
                // loadAd is called.
                reportUnionRequest();
                setRotaRequestTime();
                tpInterstitial.loadAd();
            }
        });

        return true;
    }


    @Override
    public boolean isLoaded() {

        // Ready only when the interstitial exists and the SDK says so; it is null before init
        // succeeds and after clearing.
        return tpInterstitial != null && tpInterstitial.isReady();
    }


    @Override
    public void startShowAd() {
        log(" startShowAd");
        if (ctx == null || ((Activity) ctx).isFinishing()) return;
        // Bidding prices are saved under the child placement id from the last load before the show
        // is posted, even if the show then finds the ad not ready.
        BiddingPriceManager.getInstance().saveBiddingPrice(childPlacementId, getAdPrice(), getLosePrice(), getLosePlat());
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (tpInterstitial != null && tpInterstitial.isReady()) {

                    log(" showInterstitial ");
                    tpInterstitial.showAd((Activity) ctx, "");

                }
            }
        });
    }


}
