/*
 * Adapts a Chartboost Helium rewarded ad to the rewarded base adapter and reports the winning bid
 * price taken from the load result. startRequestAd checks the three comma-separated ids,
 * initialises the SDK, and on success load() builds the ad, reports the bid requests and starts
 * loading. onAdCached turns the cached result into an eCPM, a creative id and partner-specific
 * child ids. It then sets isLoad and fills extraReportParameter, which getExtraReportParameter
 * hands out for reporting. Show, click, reward and close events are forwarded to the base notify
 * methods.
 */
package com.jh.adnetwork.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chartboost.heliumsdk.ad.HeliumFullscreenAdListener;
import com.chartboost.heliumsdk.ad.HeliumRewardedAd;
import com.chartboost.heliumsdk.domain.ChartboostMediationAdException;
import com.common.common.utils.TypeUtil;

import config.AdChildParams;
import config.AdConfigParams2;
import config.AdRewardParams;
import gson.config.bean.local.VirIds;
import listeners.AdRewardListener;
import utils.LogUtil;
import utils.MaxReportPidUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HeliumRewardedAdapter extends BaseRewardedAdapter {
    private HeliumRewardedAd mHeliumRewardedAd;
    /**
     * The sole source of isLoaded. It is reset at the start of each request and set to true only
     * by an error-free onAdCached.
     */
    private boolean isLoad = false;
    /**
     * Taken from the "partner_id" entry of the cached result and used to look up mVirIds.
     */
    private String mPartnerName = "";
    public static final int ADPLAT_C2S_ID = 128;
    private AdChildParams mVirIds = null;
    /**
     * Filled by setBidPlatformId after a successful load; getExtraReportParameter returns this
     * same map.
     */
    private volatile HashMap<String, Object> extraReportParameter = new HashMap<>();

    public HeliumRewardedAdapter(Context context, AdRewardParams adRewardParams, AdConfigParams2 adConfigParams, AdRewardListener adRewardListener) {
        super(context, adRewardParams, adConfigParams, adRewardListener);
    }

    @Override
    public int getMediationType() {
        // The same value 73 is passed to reportBidPriceRequest in reportChildBidRequest and to
        // setChildParam.
        return 73;
    }

    @Override
    public HashMap<String, Object> getExtraReportParameter() {
        return extraReportParameter;
    }

    @Override
    public boolean isLoaded() {
        return isLoad;
    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mHeliumRewardedAd != null) {
                    mHeliumRewardedAd.destroy();
                    mHeliumRewardedAd = null;
                }
            }
        });
    }

    @Override
    public void onPause() {
        log(" onPause");
    }

    @Override
    public void onResume() {
        log(" onResume");
    }



    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
    }

    @Override
    public boolean startRequestAd() {

        log(" 广告开始");
        // Cleared first, so isLoaded is false even when one of the checks below returns early.
        isLoad = false;

        // adIdVals is expected as "appId,appSignature,placementId"; "a,b,c" loads placement "c".
        // The whole string is also handed to initSDK.
        String[] splitAppidlist = adPlatConfig.adIdVals.split(",");
        if (splitAppidlist.length < 3)
            return false;
        String appid = splitAppidlist[0];
        String appSignature = splitAppidlist[1];
        String placementId = splitAppidlist[2];
        log("appid : " + appid);
        log("appSignature : " + appSignature);
        log(" pid : " + placementId);

        if (TextUtils.isEmpty(appid)
                || TextUtils.isEmpty(appSignature)
                || TextUtils.isEmpty(placementId)) {
            return false;
        }
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }

        // Loading starts only from the success callback; an init failure is only logged here,
        // while the method still returns true.
        HeliumSdkManager.getInstance().initSDK(ctx, adPlatConfig.adIdVals, new BaseSdkManager.InitCallback() {
            @Override
            public void onInitSucceed(Object o) {
                load(placementId);
            }

            @Override
            public void onInitFail(Object o) {
                log("init fail: " + o);
            }
        });
        return true;
    }


    private void load(String placementName) {
        log("load");
        mHeliumRewardedAd = new HeliumRewardedAd(
                ctx,
                placementName,
                new HeliumFullscreenAdListener() {
                    @Override
                    public void onAdCached(@NonNull String s, @NonNull String s1, @NonNull Map<String, String> map, @Nullable ChartboostMediationAdException e) {
                        log("onAdCache placementName: " + s + " heliumAdError: " + e);
                        // onAdCached also fires with an error; that is a failed load, and the ad is
                        // not marked loaded.
                        if (e != null) {
                            notifyRequestAdFail("onAdCached error " + e.getMessage());
                            return;
                        }
                        double ecpmDouble = TypeUtil.toDouble(map.get("price"));
                        // The reported price is divided by 1000, so a price of "2500" gives an
                        // ecpm of 2.5.
                        double ecpm = ecpmDouble / 1000.0;
                        log("didReceiveWinningBid ecpm: " + ecpm);

                        // The auction id serves as the creative id, defaulting to "" when absent.
                        String creativeId = TypeUtil.getString(map.get("auction-id"), "");
                        log(" creativeId:" + creativeId);
                        setCreativeId(creativeId);


                        mPartnerName = TypeUtil.getString(map.get("partner_id"), "");
                        // The child ids are looked up by partner name within this adzConfig, using
                        // ADPLAT_C2S_ID.
                        mVirIds = MaxReportPidUtil.getInstance().getVirIdsByName(adzConfig, mPartnerName, ADPLAT_C2S_ID);

                        log("mPartnerName " + mPartnerName);
                        log("mVirIds " + mVirIds);
                        // isLoad and extraReportParameter are set before notifyRequestAdSuccess,
                        // so code reacting to that notice already sees a loaded ad and the child
                        // report parameters.
                        isLoad = true;
                        reportUnionBidRequestSuccess(ecpm);
                        setBidPlatformId();
                        notifyRequestAdSuccess(ecpm);
                    }

                    @Override
                    public void onAdShown(@NonNull String s, @Nullable ChartboostMediationAdException e) {
                        log(" onAdShown");
                        // An error on show is forwarded as a close rather than a start.
                        if (e != null) {
                            log(" onAdShown error: " + e);
                            notifyCloseVideoAd();
                            return;
                        }
                        notifyVideoStarted();
                    }

                    @Override
                    public void onAdClicked(@NonNull String s) {
                        log("onAdClick placementName: " + s);
                        notifyClickAd();
                    }

                    @Override
                    public void onAdRewarded(@NonNull String s) {
                        log("onAdReward placementName: " + s);

                        // The reward is forwarded with an empty string, followed by completion.
                        notifyVideoRewarded("");
                        notifyVideoCompleted();
                    }

                    @Override
                    public void onAdImpressionRecorded(@NonNull String s) {
                        log(" onImpressionRecorded");
                    }

                    @Override
                    public void onAdClosed(@NonNull String s, @Nullable ChartboostMediationAdException e) {
                        log("onAdClose placementName: " + s + " heliumAdError: " + e);
                        notifyCloseVideoAd();
                    }
                });

        // Child bid requests are reported, then the union request, both before load() is called.
        reportChildBidRequest();
        reportUnionBidRequest();
        mHeliumRewardedAd.load();
    }

    @Override
    public void startShowAd() {
        log(" showAd ");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The null check covers onFinishClearCache having destroyed the ad.
                if (mHeliumRewardedAd != null) {
                    mHeliumRewardedAd.show();
                }
            }
        });
    }

    private void log(String msg) {
        String platId = adPlatConfig.platId + "";
        LogUtil.LogDByDebug(platId + "------Helium " +"C2S Video "+msg);
    }

    /**
     * 上报子broker
     */
    public void reportChildBidRequest() {
        // Makes one report per configured VirIds entry; a null or empty list reports nothing.
        List<VirIds> platVirIds = adPlatConfig.admobPlatVirIds;
        if (platVirIds != null && !platVirIds.isEmpty()) {
            for (VirIds virIds : platVirIds) {
                reportBidPriceRequest(virIds.getPlatformId(), virIds.getAdzPlat(), virIds.getVirId(), 73, ADPLAT_C2S_ID);
            }
        }
    }

    /**
     * Writes the looked-up child ids, platId and mediation type into extraReportParameter.
     */
    private void setBidPlatformId() {
        MaxReportPidUtil.setChildParam(extraReportParameter, mVirIds, adPlatConfig.platId, getMediationType());
    }

}
