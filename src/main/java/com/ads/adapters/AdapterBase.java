/*
 * Base of every network adapter the slot controllers drive. A controller builds one adapter per
 * platform entry and calls handle(0) to request it: startRequestAd (the subclass's) asks the
 * network, a timer ends the request after the controller's request timeout, and the subclass
 * reports back through the notify* methods, which keep the request state (start, request,
 * success, fail, showing) and hand each event to the controller through the format base (interstitial,
 * video, banner, splash, audio). adPlatConfig is the platform entry (platId, adIdVals, price),
 * adzConfig the slot. A bidding adapter (its platId is its class's ADPLAT_C2S_ID or
 * ADPLAT_S2S_ID) may give a BidRequest (preLoadBid) that the controller's bidding answers with a
 * BidResult (onBidResult) and later with the auction's outcome (receiveBidResult).
 */
package com.ads.adapters;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.StringRequest;

import com.utils.AdsBidType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import bid.BidRequest;
import bid.BidResult;
import config.AdConfig2;
import config.AdzConfig;
import config.AdzConfig2;
import manager.AdScene;
import maxreport.ReportManager;
import utils.LogUtil;

public abstract class AdapterBase {
    private static final int STATE_IDLE = 0;
    private static final int STATE_START = 1;
    private static final int STATE_REQUEST = 2;
    private static final int STATE_SUCCESS = 3;
    private static final int STATE_FAIL = 4;
    private static final int STATE_SHOW = 5;

    public Context ctx;
    public AdzConfig adPlatConfig;
    public AdzConfig2 adzConfig;
    /** A config given by reSetConfig while the adapter was busy; it takes effect on the next request. */
    private AdzConfig newAdPlatConfig;

    public int reLoadTime;
    public boolean reloading;
    public boolean canReportData;
    public boolean canReportBidding;
    public double floorPrice;
    public boolean isTimeOut;
    public boolean isTimeOutSuccess;
    public String creativeId = "";
    public double second_max_bid_price;
    public double second_max_bid_price_backup;

    private int state = STATE_IDLE;
    private boolean canReload;
    private boolean canExplore;
    private int reqOutTime = 60000;
    private double adPrice;
    private double losePrice;
    private int losePlat;
    private long startRotaRequestTime;
    private long rotaRequestTime;
    private boolean canOnlineInstall;
    private int priceAdzPlat;
    private List<HashMap<String, Object>> maxPriceSuccessPlat;
    protected final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable requestTimeOutRunnable = new Runnable() {
        @Override
        public void run() {
            if (state != STATE_REQUEST) {
                return;
            }
            log("request time out after " + reqOutTime + " ms");
            isTimeOut = true;
            requestTimeOut();
            notifyRequestAdFail("time out");
        }
    };

    public AdapterBase(Context ctx, AdzConfig2 adzConfig, AdzConfig adPlatConfig) {
        this.ctx = ctx;
        this.adzConfig = adzConfig;
        this.adPlatConfig = adPlatConfig;
    }

    // ---- hooks of the network adapters

    public abstract boolean startRequestAd();

    public abstract void startShowAd();

    /** Loaded and not yet shown; adapters that ask their network override it. */
    public boolean isLoaded() {
        return getStateSuccess();
    }

    public abstract void onFinishClearCache();

    public void requestTimeOut() {
    }

    public void requestC2STimeOut() {
    }

    public boolean isRequestingC2SInstanceAds() {
        return false;
    }

    public BidRequest preLoadBid() {
        return null;
    }

    public void onBidResult(BidResult result) {
    }

    /** The auction's outcome for this bidder; subclasses send their win or loss notice after this. */
    public void receiveBidResult(boolean isWinner, double ecpm, String winnerPlatId, Map<String, Object> ext) {
        log("receiveBidResult win " + isWinner + " price " + ecpm + " winner " + winnerPlatId);
        if (!isWinner) {
            losePrice = ecpm;
            losePlat = parsePlatId(winnerPlatId);
        }
    }

    public double getSDKPrice() {
        return 0;
    }

    public int getMediationType() {
        return 0;
    }

    public boolean isCacheRequest() {
        return false;
    }

    public String getAdNetworkName() {
        return "";
    }

    public HashMap<String, Object> getExtraReportParameter() {
        return null;
    }

    public Integer getMaxExchangePlatId() {
        return null;
    }

    public boolean isCanReportWFUserValueGroup() {
        return false;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onBackPressed() {
    }

    public void addFullScreenView() {
    }

    public int getShowOutTime() {
        return 4000;
    }

    // ---- requests, driven by the controller

    /** Starts a request (what 0); anything else is ignored. */
    public void handle(int what) {
        if (what != 0) {
            return;
        }
        AdzConfig pending = newAdPlatConfig;
        if (pending != null) {
            adPlatConfig = pending;
            newAdPlatConfig = null;
        }
        isTimeOut = false;
        isTimeOutSuccess = false;
        // Clears the last ad's price; a server-side bidder keeps the price its bid set just before
        // this request.
        if (getBiddingType() != AdsBidType.S2S) {
            adPrice = 0;
        }
        state = STATE_REQUEST;
        setStartRotaRequestTime();
        log("request price " + adPlatConfig.price + (isBidding() ? " bidding" : ""));
        reportRequestAd();
        handler.removeCallbacks(requestTimeOutRunnable);
        boolean started;
        try {
            started = startRequestAd();
        } catch (RuntimeException e) {
            log("request error " + e);
            started = false;
        }
        if (!started) {
            notifyRequestAdFail("request not started");
            return;
        }
        handler.postDelayed(requestTimeOutRunnable, reqOutTime);
    }

    /** Requests again after delay ms, as the controller's retry rules ask. */
    public void reLoad(int delay) {
        reloading = true;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                reloading = false;
                if (state != STATE_REQUEST && state != STATE_SUCCESS && state != STATE_SHOW) {
                    handle(0);
                }
            }
        }, delay);
    }

    public void stopLoad() {
        handler.removeCallbacks(requestTimeOutRunnable);
        state = STATE_IDLE;
        finish();
    }

    /** Drops what the network holds, so the next request starts clean. */
    public void finish() {
        handler.removeCallbacks(requestTimeOutRunnable);
        if (state == STATE_REQUEST || state == STATE_SUCCESS || state == STATE_SHOW) {
            state = STATE_IDLE;
        }
        onFinishClearCache();
    }

    public void reSetConfig(AdzConfig2 adzConfig, AdzConfig adPlatConfig) {
        this.adzConfig = adzConfig;
        if (state == STATE_REQUEST || state == STATE_SUCCESS || state == STATE_SHOW) {
            newAdPlatConfig = adPlatConfig;
        } else {
            this.adPlatConfig = adPlatConfig;
        }
    }

    public AdzConfig getNewAdPlatConfig() {
        return newAdPlatConfig;
    }

    public void setStateStart() {
        state = STATE_START;
    }

    public boolean getStateRequest() {
        return state == STATE_REQUEST;
    }

    public boolean getStateSuccess() {
        return state == STATE_SUCCESS;
    }

    public boolean getStateFail() {
        return state == STATE_FAIL;
    }

    /** Its ad is on screen, from the network's show to its close. */
    public boolean getStateShow() {
        return state == STATE_SHOW;
    }

    public void setCanReload(boolean canReload) {
        this.canReload = canReload;
    }

    public boolean canReload() {
        return canReload;
    }

    public void setCanExplore(boolean canExplore) {
        this.canExplore = canExplore;
    }

    public boolean canExplore() {
        return canExplore;
    }

    public void setReqOutTime(int reqOutTime) {
        this.reqOutTime = reqOutTime;
    }

    // ---- what the network adapters report

    public void notifyRequestAdSuccess() {
        notifyRequestAdSuccess(adPrice > 0 ? adPrice : getConfigAdPrice());
    }

    /** Loaded at this price (per thousand); a success after the timeout still caches the ad. */
    public void notifyRequestAdSuccess(double price) {
        handler.removeCallbacks(requestTimeOutRunnable);
        if (state == STATE_SUCCESS) {
            return;
        }
        isTimeOutSuccess = isTimeOut;
        adPrice = price;
        state = STATE_SUCCESS;
        log("loaded price " + price);
        ReportManager.getInstance().reportRequestAdScucess(adPlatConfig.adIdVals, creativeId, adzConfig.adzId);
        onAdLoaded();
    }

    /** A waterfall load that may have come after its timeout. */
    public void notifyWFRequestAdSuccessWithTimeOut() {
        notifyRequestAdSuccess();
    }

    public void notifyRequestAdFail(String error) {
        handler.removeCallbacks(requestTimeOutRunnable);
        if (state == STATE_FAIL) {
            return;
        }
        state = STATE_FAIL;
        log("failed: " + error);
        ReportManager.getInstance().reportRequestAdError(adPlatConfig.adIdVals, 0, error, adzConfig.adzId);
        onAdLoadFailed(error);
    }

    public void notifyBidPrice(double price) {
        adPrice = price;
        log("bid price " + price);
        onAdBidPrice();
    }

    public void notifyShowAd() {
        state = STATE_SHOW;
        log("shown");
        ReportManager.getInstance().reportShowAd(adPlatConfig.adIdVals, creativeId, adzConfig.adzId, canOnlineInstall);
        onAdShown();
    }

    public void notifyShowAdError(int code, String error) {
        state = STATE_IDLE;
        log("show error " + code + " " + error);
        ReportManager.getInstance().reportShowAdAdError(adPlatConfig.adIdVals, code, error, adzConfig.adzId);
    }

    public void notifyClickAd() {
        log("clicked");
        ReportManager.getInstance().reportClickAd(adPlatConfig.adIdVals, creativeId, adzConfig.adzId, canOnlineInstall);
        onAdClicked();
    }

    public void notifyCloseAd() {
        state = STATE_IDLE;
        log("closed");
        ReportManager.getInstance().reportCloseAd(adPlatConfig.adIdVals, adzConfig.adzId);
        onAdClosed();
    }

    /** The show did not start in time: the slot stops waiting for it. */
    public void notifyShowTimeOut() {
        state = STATE_IDLE;
        log("show time out");
        adsOnAdTimeOutShowNewEvent();
        onAdClosed();
    }

    /** Sends the auction's win or loss notice of this bidder. */
    public void notifyDisplayWinner(boolean isWinner, String winUrl, String lossUrl, double price, String winnerPlatId) {
        String url = isWinner ? winUrl : lossUrl;
        log("bid " + (isWinner ? "win" : "loss") + " notice " + url);
        sendNotice(url, price, isWinner ? 0 : 102);
    }

    /** Sends the billing notice of a shown bid ad. */
    public void notifyAdDisplay(String billingUrl, double price) {
        log("bid billing notice " + billingUrl);
        sendNotice(billingUrl, price, 0);
    }

    /** GETs a bid notice URL with its OpenRTB macros (price, loss reason) filled in. */
    private void sendNotice(String url, double price, int lossReason) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        String filled = url.replace("${AUCTION_PRICE}", String.valueOf(price)).replace("${AUCTION_LOSS}", String.valueOf(lossReason));
        VolleySingleton.getInstance(ctx).addToRequestQueue(new StringRequest(Request.Method.GET, filled, null, null));
    }

    // ---- handed to the controller by the format bases

    protected abstract void onAdLoaded();

    protected abstract void onAdLoadFailed(String error);

    protected abstract void onAdBidPrice();

    protected abstract void onAdShown();

    protected abstract void onAdClicked();

    protected abstract void onAdClosed();

    // ---- prices and bidding

    public int getAdPlatId() {
        return adPlatConfig.platId;
    }

    public AdzConfig getAdPlatConfig() {
        return adPlatConfig;
    }

    /** The price of the loaded ad: what the network said, else the configured price. */
    public double getAdPrice() {
        return adPrice > 0 ? adPrice : getConfigAdPrice();
    }

    public double getConfigAdPrice() {
        return adPlatConfig.price;
    }

    public double getBidOrWfFloorPrice() {
        return floorPrice > 0 ? floorPrice : adPlatConfig.price;
    }

    public int getAdPriority() {
        return adPlatConfig.priority;
    }

    public double getShowNumPercent() {
        return adPlatConfig.percent;
    }

    public int getBiddingType() {
        Class<?> c = getClass();
        if (adPlatConfig.platId == staticId(c, "ADPLAT_C2S_ID")) {
            return AdsBidType.C2S;
        }
        if (adPlatConfig.platId == staticId(c, "ADPLAT_S2S_ID")) {
            return AdsBidType.S2S;
        }
        return AdsBidType.WTF;
    }

    public boolean isBidding() {
        return getBiddingType() != AdsBidType.WTF;
    }

    private static int staticId(Class<?> c, String field) {
        try {
            return c.getField(field).getInt(null);
        } catch (ReflectiveOperationException e) {
            return Integer.MIN_VALUE;
        }
    }

    private static int parsePlatId(String platId) {
        try {
            return Integer.parseInt(platId);
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }

    public double getLosePrice() {
        return losePrice;
    }

    public int getLosePlat() {
        return losePlat;
    }

    public int getPriceAdzPlat() {
        return priceAdzPlat;
    }

    public boolean isMaxPlat() {
        return AdScene.getInstance().isMaxId(adPlatConfig.platId);
    }

    public List<HashMap<String, Object>> getMaxPriceSuccessPlat() {
        return maxPriceSuccessPlat;
    }

    public void setMaxPriceSuccessPlat(List<HashMap<String, Object>> list) {
        maxPriceSuccessPlat = list;
    }

    public void setSecondPriceMax(double secondPrice, double secondPriceBackUp, int adzPlat) {
        second_max_bid_price = secondPrice;
        second_max_bid_price_backup = secondPriceBackUp;
        priceAdzPlat = adzPlat;
    }

    public void setMaxSecondPrice(double price) {
        second_max_bid_price = price;
    }

    public void setMaxSecondPriceBackUp(double price) {
        second_max_bid_price_backup = price;
    }

    public double getMaxSecondPrice() {
        return second_max_bid_price;
    }

    public double getMaxSecondPriceBackUp() {
        return second_max_bid_price_backup;
    }

    public int getMaxPricePlatId(AdConfig2 virIds) {
        return virIds == null ? 0 : virIds.platformId;
    }

    public int getMaxPriceAdzPlat(AdConfig2 virIds) {
        return virIds == null ? 0 : virIds.adzPlat;
    }

    public boolean isIntToVideo() {
        return manager.AdManager.getInstance().isIntToVideo() && "INTERSTITAL".equals(adzConfig.adzCode);
    }

    public boolean getVideoToIntDefault() {
        return manager.AdManager.getInstance().isVideoToInt() && "VIDEO".equals(adzConfig.adzCode);
    }

    public String getNewEventAdzCode() {
        return adzConfig.adzCode;
    }

    public String getPlatAdzCodeAdzTypeKey() {
        return adPlatConfig.platId + "_" + adzConfig.adzCode + "_" + adzConfig.adzType;
    }

    public void setCreativeId(String creativeId) {
        this.creativeId = creativeId;
    }

    public void setCanOnlineInstall(boolean canOnlineInstall) {
        this.canOnlineInstall = canOnlineInstall;
    }

    public long getStartRotaRequestTime() {
        return startRotaRequestTime;
    }

    public void setStartRotaRequestTime() {
        startRotaRequestTime = System.currentTimeMillis();
    }

    /** Takes over the request start of an ad requested earlier (a C2S ad kept past its timeout). */
    public void setStartRotaRequestTime(double time) {
        startRotaRequestTime = (long) time;
    }

    public void setRotaRequestTime() {
        rotaRequestTime = System.currentTimeMillis() - startRotaRequestTime;
    }

    // ---- reports of the child platform unit (adIdVals in slot adzId), through ReportManager

    public void reportRequestAd() {
        ReportManager.getInstance().reportRequestAd(adPlatConfig.adIdVals, adzConfig.adzId);
    }

    public void reportUnionRequest() {
        reportRequestAd();
    }

    public void reportUnionBidRequest() {
        reportRequestAd();
    }

    public void reportChildBidRequest() {
        reportRequestAd();
    }

    public void reportUnionBidRequestSuccess(double price) {
        reportAdvPrice(String.valueOf(price), 1);
    }

    public void reportAdvPrice(String price, int priceType) {
        ReportManager.getInstance().reportPrice(adPlatConfig.adIdVals, price, adzConfig.adzId);
    }

    public void reportUnionAdvPrice(String price) {
        ReportManager.getInstance().reportPrice(adPlatConfig.adIdVals, price, adzConfig.adzId);
    }

    /** A mediation unit filled with the ad of network networkName's unit childId at this price. */
    public void reportFilledValueEvent(String networkName, String childId, double price) {
        log("filled by " + networkName + " unit " + childId + " at " + price);
        reportAdvPrice(String.valueOf(price), 1);
    }

    public void reportMaxBidPriceRequestSuccess(List<HashMap<String, Object>> successPlats, String childId, String unitId) {
        log("unit " + unitId + " bid winners " + successPlats + " shown child " + childId);
    }

    public void saveUserValueGroupPrice(double price) {
        log("user value group price " + price);
    }

    public void adsOnAdTimeOutShowNewEvent() {
        adsOnAdTimeOutShowNewEvent(getShowOutTime());
    }

    /** The show did not start within outTime ms. */
    public void adsOnAdTimeOutShowNewEvent(int outTime) {
        ReportManager.getInstance().reportShowAdAdError(adPlatConfig.adIdVals, 0, "show time out " + outTime, adzConfig.adzId);
    }

    public boolean isExecuteStableGDPR(Context context) {
        return true;
    }

    private void log(String msg) {
        LogUtil.LogDByDebug("Ads-" + adzConfig.adzCode + " plat " + adPlatConfig.platId + " " + getClass().getSimpleName() + ": " + msg);
    }
}
