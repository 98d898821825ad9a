/*
 * Turns ad lifecycle callbacks for child ad units (request, fill, failure, show, click, close,
 * video completion, price, show timeout) into two kinds of output: server report maps built by
 * getReportMap and sent through EventReporter, and named analytics events built on
 * createBaseNewEvent. Every public callback names the unit by fPlatId plus idValue.
 * reportRequestAd must come first, because only an upType 1 report resolves the AdConfig2 from
 * AdManager and caches it in localChildConfig; later callbacks only read that cache and do nothing
 * when it is empty. A show arms one click report and one completion report, records a show
 * timestamp used for time on screen at close, cancels the pending show-timeout message, and
 * attaches any bidding prices saved for that idValue.
 */
package maxreport;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.statistic.AdsClickTracker;
import app.statistic.StatisticFilter;
import app.statistic.StatisticHelper;

import tracker.ClickTracker;

import com.common.common.OnlineConfig;
import com.common.common.UserApp;

import config.AdConfig2;
import crypto.CipherHelper;
import constant.NewEventConstant;
import app.common.AnalyticsFacade;
import app.common.ConvertUtil;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import manager.AdManager;
import manager.EventReporter;
import manager.AdScene;
import utils.DeviceInfo;
import utils.ErrorTracker;
import utils.LogUtil;
import utils.NumCounter;

/**
 * Single shared instance, obtained through getInstance, that holds per-unit state keyed by idValue
 * or by fPlatId + idValue.
 */
public class BiddingPriceManager {

    private static final String TAG = "TradplusReportManager--";
    private static volatile BiddingPriceManager instance;
    private ShowTimeoutHandler mShowTimeoutHandler;
    private Map<String, AdConfig2> localChildConfig;

    /**
     * handleAdsLevel fires a level event when a stored count equals ads_clcik_nums[i], and reports
     * ads_clcik_levels[i] at the same index, so both arrays must keep the same length and order;
     * for example, the 10th counted interstitial show gives level 4.
     */
    private final int[] ads_clcik_nums = {1, 3, 5, 10, 20, 50, 100, 200, 500, 1000};
    private final int[] ads_clcik_levels = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10};

    /**
     * Set by reportShowAd and cleared by the first reportClickAd, so each show yields at most one
     * full click report; later clicks send only the reClick=1 analytics event.
     */
    private boolean canReportClick = false;
    /**
     * Set by reportShowAd and cleared by the first reportVideoCompleted, so each show yields at
     * most one completion report, whichever overload is called.
     */
    private boolean canReportVideoCompleted = false;

    /**
     * Each of these two maps holds at most one pending show: a seconds timestamp stored as a
     * string under "videoShowTime" or "interShowTime", plus the "idValue" it belongs to. Both are
     * cleared on each new show and on close.
     */
    private HashMap<String, String> videoShowTimeMap;
    private HashMap<String, String> interShowTimeMap;
    /**
     * Last creative id passed to reportShowAd for each idValue, read back through getCreativeId.
     */
    private HashMap<String, String> creativeIdMap;
    /**
     * Show price keyed by fPlatId + idValue; getChildPrice removes the entry when it reads it.
     */
    private HashMap<String, Double> priceMap;

    /**
     * Request start times in milliseconds, keyed by idValue alone. The next reportRequestAd for
     * the same idValue overwrites the entry.
     */
    private Map<String, Long> admobChildRequestTimeConfig = new HashMap<>();
    /**
     * Maps an adz code number to the config awaiting a show. The same number is the Handler
     * message's what, which lets a fired timeout find its config.
     */
    private Map<Integer, AdConfig2> mDisplayingConfig = new HashMap<>();
    // idValue : {winPrice:losePrice:losePlat}
    private Map<String, Map<String, String>> childWinPriceMaps = new ConcurrentHashMap<>();

    /**
     * Upper bound in seconds for fillTime and backTime. For example, a costTime of 420000 ms
     * becomes 420 s and is clamped to 300.
     */
    private final double limitTime = 5 * 60;

    /**
     * Runs once, from getInstance. The handler created here is bound to the main looper, so
     * timeout callbacks always run on the main thread.
     */
    private BiddingPriceManager() {
        localChildConfig = new HashMap<>();
        videoShowTimeMap = new HashMap<>();
        interShowTimeMap = new HashMap<>();
        creativeIdMap = new HashMap<>();
        priceMap = new HashMap<>();
        mShowTimeoutHandler = new ShowTimeoutHandler();
    }

    /**
     * Handles delayed messages whose what is an adz code number. When a message fires, the config
     * registered for that number is reported as a show timeout, unless removeShowTimeOut cancelled
     * the message when the show was reported.
     */
    class ShowTimeoutHandler extends Handler {
        public ShowTimeoutHandler() {
            super(Looper.getMainLooper());
        }

        private void notifyShowTimeout(AdConfig2 childConfig) {
            if (childConfig != null) {
                adsOnNewEvent(NewEventConstant.SHOW_TIMEOUT_INDEX, childConfig, "");
                reportShowTimeOut(childConfig);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The entry is read, not removed, so a later timeout for the same number uses
            // whichever config was registered last; a null result is ignored by notifyShowTimeout.
            notifyShowTimeout(mDisplayingConfig.get(msg.what));
        }
    }

    /**
     * Sends the show timeout to the server as upType 24. Units swapped between interstitial and
     * video get their scene field rewritten to match the format shown.
     */
    private void reportShowTimeOut(AdConfig2 pChildConfig) {
        HashMap<String, Object> reportMap = getReportMap(pChildConfig, 24);
        if (isIntToVideo(pChildConfig) || isVideoToInt(pChildConfig)) {
            AdScene.getInstance().updateSceneAdzCode(reportMap, 24);
        }

        EventReporter.getInstance().reportEventSever(reportMap);
    }

    /**
     * The reportSever overloads all feed the seven-argument version. Values not supplied default
     * to costTime 0, price null, priceType 0 and creativeId "" (this overload passes no
     * creativeId, so it reaches the core as null).
     */
    private void reportSever(String idValue, int upType, String fPlatId) {
        reportSever(idValue, upType, 0.0, fPlatId);
    }

    private void reportSever(String idValue, int upType, String creativeId, String fPlatId) {
        BiddingPriceManager.this.reportSever(idValue, upType, 0, null, 0, creativeId, fPlatId);
    }

    /**
     * A show failure is sent only as analytics error event type 7; it makes no server report.
     */
    public void reportShowAdAdError(@NonNull String idValue, int errorCode, String errorMsg, @NonNull String fPlatId) {
        adsOnNewEventError(idValue, 7, errorCode, errorMsg, fPlatId);
    }

    /**
     * errorType indexes NewEventConstant.EVENT_NAMES (6 for request failure, 7 for show failure). Only the
     * cached config is used, so errors for units that were never requested are dropped.
     */
    public void adsOnNewEventError(@NonNull String idValue, int errorType, int errorCode, String errorMsg, @NonNull String fPlatId) {
        AdConfig2 childConfig = getChildConfig(fPlatId, idValue, false);

        if (childConfig == null) {
            return;
        }

        HashMap<String, Object> eventMap = createBaseNewEvent(childConfig);

        eventMap.put("jhsdk", "tradplus");
        eventMap.put("adzErrorCode", errorCode);
        eventMap.put("adzErrorMsg", errorMsg);
        eventMap.putAll(StatisticFilter.getInstance().getGameProperties());
        OnlineConfig.onNewEvent(NewEventConstant.EVENT_NAMES[errorType], eventMap, new int[]{1, 4});

    }

    private void reportSever(@NonNull String idValue, int upType, double costTime, String fPlatId) {
        BiddingPriceManager.this.reportSever(idValue, upType, costTime, null, 0, "", fPlatId);
    }

    private void reportSever(String idValue, int upType, String price, int priceType, @NonNull String fPlatId) {
        BiddingPriceManager.this.reportSever(idValue, upType, 0, price, priceType, "", fPlatId);
    }


    /**
     * Core server report. The upType codes used here are 1 request, 2 fill, 3 show, 4 click, 16
     * video completed, 22 price and 23 request failure; 13 and 24 are built elsewhere. Only upType
     * 1 refreshes the config cache.
     */
    private void reportSever(String idValue, int upType, double costTime, String price, int priceType, String creativeId, @NonNull String fPlatId) {

        AdConfig2 childConfig = getChildConfig(fPlatId, idValue, upType == 1);

        if (null == childConfig) {
            log("reportSever childConfig null" + " idValue: " + idValue + " upType " + upType);
            return;
        }

        // A video unit shown as an interstitial counts as an interstitial, so it gets no
        // completion report and no completion analytics.
        if (upType == 16 && isVideoToInt(childConfig)) {
            log("视频当插屏 不上报 播放完成 childConfig " + childConfig);
            return;
        }

        HashMap<String, Object> reportMap = getReportMap(childConfig, upType);

        // Click position is attached only for adzType 0 units.
        if (upType == 4 && childConfig.adzType == 0) {
            reportMap.put("pos", ClickTracker.lastClickPosition);
        }

        // The price fields need a non-empty price, a nonzero priceType and upType 22; reportPrice
        // always passes priceType 1.
        if (!TextUtils.isEmpty(price) && priceType != 0 && (upType == 22)) {
            reportMap.put("showPrice", ConvertUtil.ObjectToDouble(price));
            reportMap.put("priceType", priceType);

            reportMap.putAll(EventReporter.getInstance().getGameValueParam(childConfig.adzCode));

        }

        // A costTime of 0 means no request start was recorded, and then the timing fields are left
        // out. For example, 1530 ms becomes fillTime 1.53 for upType 2, or backTime 1.53 for
        // upType 23; a negative span becomes -1.
        if (costTime != 0) {
            double time = costTime / 1000.0;
            time = time < 0 ? -1 : time;
            time = time > limitTime ? limitTime : time;

            if (upType == 2) {
                String backTime = String.format(Locale.US, "%.1f", time);
                reportMap.put("fillTime", time);
            } else if (upType == 23) {
                reportMap.put("backTime", time);
            }
        }

        log(" upType : " + upType + " adzType : " + childConfig.adzType + " idValue : " + idValue
                + " platformId:" + childConfig.platformId + " pPlatId " + childConfig.pPlatId + " adzId : " + childConfig.adzId);

        // Shows carry game value parameters, while clicks and completions carry plain game
        // parameters.
        if (upType == 3 || upType == 4 || upType == 16) {
            if (upType == 3) {
                reportMap.putAll(EventReporter.getInstance().getGameValueParam(childConfig.adzCode));
            } else {
                reportMap.putAll(EventReporter.getInstance().getGameParam());
            }
        }

        // Only one pending show per format is tracked, so a new show replaces the timestamp of the
        // previous one before its close is seen.
        if (upType == 3) {
            int adType = childConfig.adzType;

            if (4 == adType) {
                log("Tradplus 子平台 存储视频播放时间 ");
                // 记录录视频展示
                videoShowTimeMap.clear();
                videoShowTimeMap.put("videoShowTime", String.valueOf(System.currentTimeMillis() / 1000L));
                videoShowTimeMap.put("idValue", idValue);
            } else if (1 == adType) {
                log("Tradplus 子平台 存储插屏播放时间");
                //记录插屏展示
                interShowTimeMap.clear();
                interShowTimeMap.put("interShowTime", String.valueOf(System.currentTimeMillis() / 1000L));
                interShowTimeMap.put("idValue", idValue);
            }
            // 移除showTimeOut
            removeShowTimeOut(AdScene.getInstance().getAdzCodeNum(childConfig.adzCode));
            // reportMap 添加竞价相关信息
            Map<String, String> winPrice = childWinPriceMaps.get(idValue);
            // Bidding data saved by saveBiddingPrice goes into exactly one show report and is then
            // dropped. A second show of the same idValue carries prices only if they were saved
            // again.
            if (winPrice != null) {
                reportMap.putAll(winPrice);
                // 清除已上报竞价信息
                childWinPriceMaps.remove(idValue);
            }
        }

        // Applies to interstitial/video swaps only: the scene is rewritten so the report matches
        // the format actually shown.
        if (isIntToVideo(childConfig) || isVideoToInt(childConfig)) {
            AdScene.getInstance().updateSceneAdzCode(reportMap, upType);
        }

        // Shows go out on the real-time path; all other upTypes use the regular path.
        if (upType == 3) {
            EventReporter.getInstance().reportEventSeverRealTime(reportMap);
        } else {
            EventReporter.getInstance().reportEventSever(reportMap);
        }

        // The analytics type is upType - 1 (a show, 3, becomes 2; a click, 4, becomes 3), except
        // that completion (16) maps to 5. adsOnNewEvent acts only on 2, 3, 5 and
        // TYPE_SHOW_TIMEOUT.
        if (upType == 16) {
            adsOnNewEvent(5, childConfig, "");
        } else {
            adsOnNewEvent(upType - 1, childConfig, creativeId);
        }

        // Interstitial show and click counters cover real interstitials and videos shown as
        // interstitials, but not interstitials shown as video. The "video_click_level" counter is
        // advanced by completions of video units and of interstitials shown as video.
        if (upType == 3 && !isIntToVideo(childConfig) && (childConfig.adzType == 1 || isVideoToInt(childConfig))) {
            handleAdsLevel(UserApp.curApp(), "inters_show_level");
        } else if (upType == 4 && !isIntToVideo(childConfig) && (childConfig.adzType == 1 || isVideoToInt(childConfig))) {
            handleAdsLevel(UserApp.curApp(), "inters_click_level");
        } else if (upType == 16 && (childConfig.adzType == 4 || isIntToVideo(childConfig))) {
            handleAdsLevel(UserApp.curApp(), "video_click_level");
        }

        // For adzUnionType 3 units with a timesLimit other than "0,0,0,0", request, fill, show and
        // click are counted under adzType_adzId_all_(upType-1). For example, adzType 1, adzId 88
        // and a show give "1_88_all_2".
        if (childConfig.adzUnionType == 3) {
            if (childConfig.timesLimit != null && !TextUtils.equals(childConfig.timesLimit, "0,0,0,0")) {
                if (upType == 1 || upType == 2 || upType == 3 || upType == 4) {

                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append(childConfig.adzType)
                            .append("_")
                            .append(childConfig.adzId)
                            .append("_")
                            .append("all")
                            .append("_")
                            .append(upType - 1);

                    NumCounter.getInstance().setNumCount(stringBuilder.toString());

                }
            }
        }
    }

    /**
     * True when the global AdManager switch sends a "VIDEO" unit with union type 0 through as an
     * interstitial; such units are reported and counted as interstitials.
     */
    private boolean isVideoToInt(AdConfig2 pConfig2) {
        return pConfig2.adzUnionType == 0 && AdManager.getInstance().isVideoToInt() && TextUtils.equals(pConfig2.adzCode, "VIDEO");
    }

    /**
     * The mirror case: an "INTERSTITAL" unit with union type 0 is shown as a video, and analytics
     * treat it as a video.
     */
    private boolean isIntToVideo(AdConfig2 pConfig2) {
        return pConfig2.adzUnionType == 0 && AdManager.getInstance().isIntToVideo() && TextUtils.equals(pConfig2.adzCode, "INTERSTITAL");
    }


    /**
     * Builds the fields shared by every server report, including constant sdkVer and isSubPlat
     * values. The scene comes from AdScene for the unit's adzCode, and callers may later overwrite
     * it with updateSceneAdzCode.
     */
    private HashMap<String, Object> getReportMap(@NonNull AdConfig2 childConfig, int upType) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("adzType", childConfig.adzType);
        map.put("platformId", childConfig.platformId);
        map.put("adzPlat", childConfig.adzPlat);
        map.put("adzId", childConfig.adzId);
        map.put("adIdVals", childConfig.virId);
        map.put("setId", childConfig.setId);
        map.put("flowGroupId", childConfig.flowGroupId);
        map.put("rotaId", childConfig.rotaId);
        map.put("adzReserved", childConfig.adzReserved);
        map.put("setReserved", childConfig.setReserved);
        map.put("flowGroupReserved", childConfig.flowGroupReserved);
        map.put("rotaReserved", childConfig.rotaReserved);
        map.put("sdkVer", 2.54);
        map.put("device_memory_size", DeviceInfo.getDevMemory());
        map.put("life_first", DeviceInfo.isNewUser());
        map.put("error_msg", ErrorTracker.getInstance().getErrorMsgJson());
        map.put("upType", upType);
        map.put("isSubPlat", 6);
        map.put("pPlatId", childConfig.pPlatId);
        DeviceInfo.putApiSourceMessage(map);

        map.put("scene", AdScene.getInstance().getSceneAdzCode(childConfig.adzCode));
        return map;
    }

    /**
     * reClick is 0 for the first click after a show, sent through reportSever, and 1 for repeat
     * clicks or clicks without a show, sent from reportClickAd.
     */
    private void adsOnClickNewEvent(AdConfig2 childConfig, String creativeId, int reClick) {

        HashMap<String, Object> eventMap = createBaseNewEvent(childConfig);
        eventMap.put("jhsdk", "tradplus");
        eventMap.put("creative_id", creativeId);
        eventMap.put("reClick", reClick);

        // int_video is 1 when an interstitial is shown as video; the field is added only when
        // video cache optimization is on.
        if (childConfig.adzUnionType == 0 && (TextUtils.equals(childConfig.adzCode, "VIDEO") || isIntToVideo(childConfig)) && AdManager.getInstance().isOpenVideoCacheOptimization()) {
            eventMap.put("int_video", isIntToVideo(childConfig) ? 1 : 0);
        }

        if (childConfig.adzUnionType == 0 && (TextUtils.equals(childConfig.adzCode, "INTERSTITAL") || isVideoToInt(childConfig)) && AdManager.getInstance().isOpenInterCacheOptimization()) {
            eventMap.put("video_int", isVideoToInt(childConfig) ? 1 : 0);
        }

        log("app_ad_click creativeId: " + creativeId + " reClick（0 去重之后的点击，1 未去重部分点击）：" + reClick);

        eventMap.putAll(EventReporter.getInstance().getGameValueParam(childConfig.adzCode));

        OnlineConfig.onNewEvent(NewEventConstant.EVENT_NAMES[3], eventMap, new int[]{1, 4});
    }

    /**
     * Close event for interstitials, SPLASH2 splash units and videos shown as interstitials.
     * Unlike the show event, it carries plain game parameters for the adzCode.
     */
    private void adsOnInsertCloseNewEvent(AdConfig2 childConfig) {
        // 没有创意ID

        HashMap<String, Object> eventMap = createBaseNewEvent(childConfig);

        if (!TextUtils.isEmpty(AdManager.getInstance().mInterName)) {
            eventMap.put("inter_name", AdManager.getInstance().mInterName);
        }

        if (StatisticFilter.getInstance().getModeDifficulty() != -1) {
            eventMap.put("mode_difficulty", StatisticFilter.getInstance().getModeDifficulty());
        }
        if (childConfig.adzUnionType == 0 && AdScene.getInstance().isInt1OrVideo1(childConfig.adzCode) && AdManager.getInstance().isOpenInterCacheOptimization()) {
            eventMap.put("video_int", isVideoToInt(childConfig) ? 1 : 0);
        }

        eventMap.putAll(EventReporter.getInstance().getGameParam(childConfig.adzCode));

        AnalyticsFacade.onNewEvent("insert_close", eventMap, new int[]{1, 4});
    }

    /**
     * Interstitial show event. Interstitial units played as video are sent to the generic ad-show
     * event instead, so they count as video shows.
     */
    private void adsOnInsertShowNewEvent(AdConfig2 childConfig, String creativeId) {
        if (isIntToVideo(childConfig)) {
            log(CipherHelper.decrypt(new byte[]{-67, -89, -99, -70, -96, -128, -69, -126, -67, -80, -79, -69, -12, -96, -90,
                    -95, -79, -12, -75, -80, -89, -101, -70, -99, -70, -89, -79, -90, -96, -121, -68, -69, -93, -102,
                    -79, -93, -111, -94, -79, -70, -96, -12, 48, 108, 89, 48, 108, 94, 50, 94, 113, -12, -67, -70, -89,
                    -79, -90, -96, -117, -89, -68, -69, -93, -12, 48, 108, 94, 50, 94, 113, -12, -80, -74, -96, -117,
                    -75, -80, -117, -89, -68, -69, -93}, new byte[]{-44}));
            adsOnAdShowNewEvent(childConfig, creativeId);
            return;
        }

        HashMap<String, Object> eventMap = createBaseNewEvent(childConfig);
        eventMap.put("creative_id", creativeId);

        if (StatisticFilter.getInstance().getModeDifficulty() != -1) {
            eventMap.put("mode_difficulty", StatisticFilter.getInstance().getModeDifficulty());
        }
        log("insert_show creativeId: " + creativeId);
        if (!TextUtils.isEmpty(AdManager.getInstance().mInterName)) {
            eventMap.put("inter_name", AdManager.getInstance().mInterName);
        }
        if (childConfig.adzUnionType == 0 && AdScene.getInstance().isInt1OrVideo1(childConfig.adzCode) && AdManager.getInstance().isOpenInterCacheOptimization()) {
            eventMap.put("video_int", isVideoToInt(childConfig) ? 1 : 0);
        }

        eventMap.putAll(EventReporter.getInstance().getGameValueParam(childConfig.adzCode));

        AnalyticsFacade.onNewEvent("insert_show", eventMap, new int[]{1, 4});
    }

    /**
     * Generic ad-show event. adz_type is reported as 4 when an interstitial is shown as video, so
     * it agrees with the swapped adzCode from createBaseNewEvent.
     */
    private void adsOnAdShowNewEvent(AdConfig2 childConfig, String creativeId) {

        HashMap<String, Object> eventMap = createBaseNewEvent(childConfig);
        eventMap.put("jhsdk", "tradplus");
        eventMap.put("creative_id", creativeId);

        if (childConfig.adzUnionType == 0 && (TextUtils.equals(childConfig.adzCode, "VIDEO") || isIntToVideo(childConfig)) && AdManager.getInstance().isOpenVideoCacheOptimization()) {
            eventMap.put("int_video", isIntToVideo(childConfig) ? 1 : 0);
        }

        log("app_ad_show creativeId: " + creativeId);

        eventMap.put("adz_type", isIntToVideo(childConfig) ? 4 : childConfig.adzType);

        eventMap.putAll(EventReporter.getInstance().getGameValueParam(childConfig.adzCode));

        AnalyticsFacade.onNewEvent(NewEventConstant.EVENT_NAMES[2], eventMap, new int[]{1, 4});
    }


    /**
     * For a show (types 2), dispatch depends on adzType: 0 sends nothing, 1 sends insert_show, and
     * the other types send insert_show for SPLASH2 codes or videos shown as interstitials, and the
     * generic show event otherwise. Completion (5) and show timeout share one event builder, and
     * int_video is added only for completion.
     */
    public void adsOnNewEvent(int types, AdConfig2 childConfig, String creativeId) {
        if (types == 2) {
            switch (childConfig.adzType) {
                case 0:
                    break;
                case 1:
                    adsOnInsertShowNewEvent(childConfig, creativeId);
                    break;
                default:
                    if (!TextUtils.isEmpty(childConfig.adzCode) && childConfig.adzCode.startsWith("SPLASH2")) {
                        adsOnInsertShowNewEvent(childConfig, creativeId);
                        return;
                    }
                    if (isVideoToInt(childConfig)) {
                        adsOnInsertShowNewEvent(childConfig, creativeId);
                        return;
                    }
                    adsOnAdShowNewEvent(childConfig, creativeId);
                    break;
            }
        } else if (types == 5 || types == NewEventConstant.SHOW_TIMEOUT_INDEX) {

            HashMap<String, Object> eventMap = createBaseNewEvent(childConfig);
            eventMap.put("jhsdk", "tradplus");

            if (types == 5 && childConfig.adzUnionType == 0 && (TextUtils.equals(childConfig.adzCode, "VIDEO")
                    || isIntToVideo(childConfig)) && AdManager.getInstance().isOpenVideoCacheOptimization()) {
                eventMap.put("int_video", isIntToVideo(childConfig) ? 1 : 0);
            }

            eventMap.putAll(StatisticFilter.getInstance().getGameProperties());

            OnlineConfig.onNewEvent(NewEventConstant.EVENT_NAMES[types], eventMap, new int[]{1, 4});
        } else if (types == 3) {
            adsOnClickNewEvent(childConfig, creativeId, 0);
        }
    }

    /**
     * The adzCode is swapped through getNewEventAdzCode, so analytics always see the format
     * actually shown, not the configured one.
     */
    private HashMap<String, Object> createBaseNewEvent(AdConfig2 childConfig) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("appId", AdManager.getInstance().appId);
        map.put("adzId", childConfig.adzId);
        map.put("platId", childConfig.platformId);
        map.put("pplatid", childConfig.pPlatId);
        map.put("adzCode", getNewEventAdzCode(childConfig));
        map.put("setId", childConfig.setId);
        map.put("flowGroupId", childConfig.flowGroupId);
        map.put("rotaId", childConfig.rotaId);
        return map;
    }

    private String getNewEventAdzCode(@NonNull AdConfig2 childConfig) {
        if (isIntToVideo(childConfig)) {
            return "VIDEO";
        }
        if (isVideoToInt(childConfig)) {
            return "INTERSTITAL";
        }
        return childConfig.adzCode;
    }

    /**
     * The cache key is fPlatId + idValue, with spaces stripped from idValue and a null fPlatId
     * treated as "". For example, "7" and "ab c" give "7abc". Save mode asks AdManager, falls back
     * to tradplusChildConfigs by idValue, and stores the result even when it is null, replacing
     * any earlier entry.
     */
    private AdConfig2 getChildConfig(String fPlatId, @NonNull String idValue, boolean isSaveConfig) {
        AdConfig2 childConfig = null;
        if (TextUtils.isEmpty(idValue)) {
            return null;
        }

        if (fPlatId == null) {
            fPlatId = "";
        }
        idValue = idValue.replaceAll(" ", "");
        if (isSaveConfig) {
            childConfig = AdManager.getInstance().getChildConfig(fPlatId, idValue);

            if (childConfig == null) {
                childConfig = AdManager.getInstance().tradplusChildConfigs.get(idValue);
            }

            localChildConfig.put(fPlatId + idValue, childConfig);
        } else {
            childConfig = localChildConfig.get(fPlatId + idValue);
        }

        return childConfig;
    }

    /**
     * Double-checked locking on the volatile field, so concurrent first calls still create only
     * one instance.
     */
    public static BiddingPriceManager getInstance() {
        if (instance == null) {
            synchronized (BiddingPriceManager.class) {
                if (instance == null) {
                    instance = new BiddingPriceManager();
                }
            }
        }
        return instance;
    }

    /**
     * The start time is recorded before the report so that fill and failure can compute their
     * elapsed time. This upType 1 report is also the call that fills the config cache.
     */
    public void reportRequestAd(@NonNull String idValue, String fPlatId) {
        admobChildRequestTimeConfig.put(idValue, System.currentTimeMillis());
        BiddingPriceManager.this.reportSever(idValue, 1, fPlatId);
    }

    /**
     * Two independent gates: the upType 23 server report needs the online switch
     * REPORT_REQUEST_AD_FAIL (default false), and the analytics error event needs AdReportFilter
     * to return true.
     */
    public void reportRequestAdError(@NonNull String idValue, int errorCode, String errorMsg, @NonNull String fPlatId) {
        long costTime = 0;
        if (admobChildRequestTimeConfig.containsKey(idValue)) {
            long startTime = admobChildRequestTimeConfig.get(idValue);
            costTime = System.currentTimeMillis() - startTime;
        }

        if (ConvertUtil.ObjectToBooleanDef(OnlineConfig.getOnlineConfigParams("REPORT_REQUEST_AD_FAIL"), false)) {
            reportSever(idValue, 23, costTime, fPlatId);
        }

        if (!StatisticFilter.getInstance().AdReportFilter()) {
            return;
        }

        adsOnNewEventError(idValue, 6, errorCode, errorMsg, fPlatId);
    }

    /**
     * Fill report (upType 2), with fillTime measured from the matching reportRequestAd.
     */
    public void reportRequestAdScucess(@NonNull String idValue, String fPlatId) {
        long costTime = 0;
        if (admobChildRequestTimeConfig.containsKey(idValue)) {
            long startTime = admobChildRequestTimeConfig.get(idValue);
            costTime = System.currentTimeMillis() - startTime;
        }
        BiddingPriceManager.this.reportSever(idValue, 2, costTime, fPlatId);
    }

    /**
     * Same as the fill report above, but also forwards creativeId to the fill analytics call.
     */
    public void reportRequestAdScucess(@NonNull String idValue, String creativeId, @NonNull String fPlatId) {
        long costTime = 0;
        if (admobChildRequestTimeConfig.containsKey(idValue)) {
            long startTime = admobChildRequestTimeConfig.get(idValue);
            costTime = System.currentTimeMillis() - startTime;
        }
        reportSever(idValue, 2, costTime, null, 0, creativeId, fPlatId);
    }

    /**
     * Both flags are armed before the report, so the click or completion that follows this show is
     * counted once. The creative id is stored after the report is sent.
     */
    public void reportShowAd(String idValue, String creativeId, @NonNull String fPlatId) {
        canReportClick = true;
        canReportVideoCompleted = true;

        reportSever(idValue, 3, creativeId, fPlatId);

        saveCreativeId(idValue, creativeId);
    }

    private void saveCreativeId(String idValue, String creativeId) {
        creativeIdMap.put(idValue, creativeId);
    }

    public String getCreativeId(String idValue) {
        return creativeIdMap.get(idValue);
    }

    /**
     * Only the first click after a show reaches the server. Every other click, including one with
     * no show before it, is sent only as analytics with reClick 1.
     */
    public void reportClickAd(String idValue, String creativeId, @NonNull String fPlatId) {
        if (!canReportClick) {
            AdConfig2 childConfig = getChildConfig(fPlatId, idValue, false);
            if (childConfig == null) {
                return;
            }
            adsOnClickNewEvent(childConfig, creativeId, 1);
            return;
        }
        canReportClick = false;
        reportSever(idValue, 4, creativeId, fPlatId);
    }

    /**
     * Close handling by adzType: 2 sends a close event only for SPLASH2 codes; 1 reports the time
     * on screen, then either a completion (if shown as video) or insert_close; 4 reports the time
     * on screen and sends insert_close only when the video was shown as an interstitial. Other
     * types are ignored.
     */
    public void reportCloseAd(@NonNull String idValue, @NonNull String fPlatId) {
        AdConfig2 childConfig = getChildConfig(fPlatId, idValue, false);

        if (childConfig == null) {
            return;
        }

        if (childConfig.adzType == 2) {
            if (TextUtils.isEmpty(childConfig.adzCode) || !childConfig.adzCode.startsWith("SPLASH2")) {
                return;
            }

            adsOnInsertCloseNewEvent(childConfig);
            return;
        }

        if (childConfig.adzType == 1) {
            reportInterCloseTime(childConfig, idValue);
            if (isIntToVideo(childConfig)) {
                reportVideoCompleted(idValue, fPlatId);
            } else {
                adsOnInsertCloseNewEvent(childConfig);
            }
        } else if (childConfig.adzType == 4) {
            reportVideoCloseTime(childConfig, idValue);
            if (isVideoToInt(childConfig)) {
                adsOnInsertCloseNewEvent(childConfig);
            }
        }
    }

    /**
     * Sends at most one completion per show, because both overloads share the
     * canReportVideoCompleted flag.
     */
    public void reportVideoCompleted(String idValue, @NonNull String fPlatId) {
        if (!canReportVideoCompleted) {
            return;
        }
        canReportVideoCompleted = false;
        reportSever(idValue, 16, fPlatId);
    }

    /**
     * Same as the overload above, but passes creativeId through the core report to the completion
     * analytics.
     */
    public void reportVideoCompleted(String idValue, String creativeId, String fPlatId) {
        if (!canReportVideoCompleted) {
            return;
        }
        canReportVideoCompleted = false;
        reportSever(idValue, 16, 0, null, 0, creativeId, fPlatId);
    }

    /**
     * A duration is reported only when the close matches the idValue of the last interstitial
     * shown; any mismatch discards the stored show. For example, a show at 1000 s and a close at
     * 1012 s report 12.
     */
    private void reportInterCloseTime(AdConfig2 childConfig, String currIdValue) {
        String idValue = interShowTimeMap.containsKey("idValue") ? interShowTimeMap.get("idValue") : "";

        if (!TextUtils.isEmpty(idValue) && TextUtils.equals(idValue, currIdValue)) {
            long showTimeL = -1;
            if (interShowTimeMap.containsKey("interShowTime")) {
                long closeTimeL = System.currentTimeMillis() / 1000L;
                long interClickTimeL = ConvertUtil.ObjectToLongDef(interShowTimeMap.get("interShowTime"), 0);
                showTimeL = closeTimeL - interClickTimeL;

                interShowTimeMap.clear();
            }
            reportPlayTime(childConfig, showTimeL);
        } else {
            interShowTimeMap.clear();
        }

    }

    /**
     * Same matching rule for video: the stored show is used only when its idValue equals the
     * closing one, and it is cleared either way.
     */
    private void reportVideoCloseTime(AdConfig2 childConfig, String currIdValue) {
        String idValue = videoShowTimeMap.containsKey("idValue") ? videoShowTimeMap.get("idValue") : "";

        if (!TextUtils.isEmpty(idValue) && TextUtils.equals(idValue, currIdValue)) {
            long showTimeL = -1;
            if (videoShowTimeMap.containsKey("videoShowTime")) {
                long closeTimeL = System.currentTimeMillis() / 1000L;
                long videoClickTimeL = ConvertUtil.ObjectToLongDef(videoShowTimeMap.get("videoShowTime"), 0);
                showTimeL = closeTimeL - videoClickTimeL;
                videoShowTimeMap.clear();
            }
            reportPlayTime(childConfig, showTimeL);
        } else {
            videoShowTimeMap.clear();
        }

    }

    // Reports how long an interstitial or video was shown, capped at 3600 seconds
    private void reportPlayTime(AdConfig2 childConfig, long showTimeL) {
        // -1 means no show timestamp was stored, so nothing is sent. Otherwise an upType 13 report
        // goes out carrying itstCloseTime.
        if (showTimeL < 0) {
            return;
        }

        if (showTimeL > 3600) {
            showTimeL = 3600;
        }

        HashMap<String, Object> reportMap = getReportMap(childConfig, 13);
        if (isIntToVideo(childConfig) || isVideoToInt(childConfig)) {
            AdScene.getInstance().updateSceneAdzCode(reportMap, 13);
        }
        reportMap.put("itstCloseTime", showTimeL);

        EventReporter.getInstance().reportEventSever(reportMap);
    }

    /**
     * Adds one to a counter in shared preferences on every call, then looks for a matching
     * threshold. For example, 19 becomes 20, which fires level 5. Counts above 1000 never fire
     * again.
     */
    private void handleAdsLevel(Context context, String key) {
        int num = UserApp.curApp().getSharePrefParamIntValue(key, 0) + 1;

        UserApp.curApp().setSharePrefParamIntValue(key, num);

        for (int i = 0; i < ads_clcik_nums.length; i++) {
            if (num == ads_clcik_nums[i]) {
                onEventByAdsClickNum(context, key, ads_clcik_levels[i]);
                return;
            }
        }
    }

    /**
     * Sends the level both to AdsClickTracker and as an analytics event named after the counter
     * key.
     */
    private void onEventByAdsClickNum(Context context, String key, int level) {
        AdsClickTracker.onEventByAdsClickNum(context, key, level);

        HashMap<String, Object> map = new HashMap<>();
        map.put("level", level);
        StatisticHelper.onNewEvent(key, map, new int[]{1, 4});
    }

    /**
     * 存储用户的竞价信息
     *
     * @param idValue   the id value
     * @param winPrice  竞价胜利的价格
     * @param losePrice 竞价失败的价格
     * @param losePlat  竞价失败平台
     */
    public void saveBiddingPrice(String idValue, double winPrice, double losePrice, int losePlat) {
        // An empty idValue is ignored. Prices are formatted with 8 decimals in Locale.US, so the
        // separator is always a dot; for example, 0.0125 becomes "0.01250000". A new save replaces
        // the previous one, and the next show report for the idValue consumes it.
        if (TextUtils.isEmpty(idValue)) {
            return;
        }
        HashMap<String, String> innerMap = new HashMap<>(3);

        String keyWinPrice = String.format(Locale.US, "%.8f", winPrice);
        String keyLosePrice = String.format(Locale.US, "%.8f", losePrice);
        String keyLosePlat = String.valueOf(losePlat);
        innerMap.put("winPrice", keyWinPrice);
        innerMap.put("losePrice", keyLosePrice);
        innerMap.put("losePlat", keyLosePlat);
        childWinPriceMaps.put(idValue, innerMap);
    }

    // Show价格
    public void saveChildPrice(String idValue, String fPlatId, double showPrice) {
        // Keyed like localChildConfig (fPlatId + idValue), but idValue is not stripped of spaces
        // here.
        priceMap.put(fPlatId + idValue, showPrice);
    }

    /**
     * One-shot read: the entry is removed, and 0 is returned when nothing was saved.
     */
    public double getChildPrice(String idValue, String fPlatId) {
        Double showPrice = priceMap.get(fPlatId + idValue);
        priceMap.remove(fPlatId + idValue);
        return showPrice == null ? 0 : showPrice;
    }

    // 广告展示超时上报
    public void postShowTimeOut(String idValue, String fPlatId) {
        // Only units with a positive adz code number get a timeout, with the delay taken from
        // AdScene for the config's showTimeOut. Posting twice before a show queues two messages.
        AdConfig2 childConfig = getChildConfig(fPlatId, idValue, false);
        if (childConfig == null) {
            return;
        }
        int adzCodeNum = AdScene.getInstance().getAdzCodeNum(childConfig.adzCode);
        if (adzCodeNum > 0 && mShowTimeoutHandler != null) {
            mDisplayingConfig.put(adzCodeNum, childConfig);
            mShowTimeoutHandler.sendEmptyMessageDelayed(adzCodeNum, AdScene.getInstance().getShowOutTime(childConfig.showTimeOut));
        }
    }

    /**
     * Cancels every pending message with this number; the show report calls it with the number of
     * the unit being shown.
     */
    public void removeShowTimeOut(int adzCodeNum) {
        if (mShowTimeoutHandler != null) {
            mShowTimeoutHandler.removeMessages(adzCodeNum);
        }
    }

    /**
     * Sends the show price as an upType 22 report with priceType 1, which adds showPrice and game
     * value parameters.
     */
    public void reportPrice(String idValue, String showPrice, String fPlatId) {
        reportSever(idValue, 22, showPrice, 1, fPlatId);
    }

    /**
     * Debug log line, prefixed with TAG.
     */
    private void log(String content) {
        LogUtil.LogD(TAG + content);
    }
}
