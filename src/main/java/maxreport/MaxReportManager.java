/*
 * Turns ad lifecycle callbacks into two kinds of output: server reports built by getReportMap and
 * sent through EventReporter with an upType code, and analytics events built by createBaseNewEvent
 * and sent through OnlineConfig or AnalyticsFacade. The callbacks cover request, fill, show,
 * click, close, video completion, price, failures and bidding. Most paths resolve an AdConfig2
 * through getChildConfig, which caches configs only when a request (upType 1) is reported. So
 * reportRequestAd must run first for the same set id and id, or later reports for that ad are
 * dropped. reportSever is the shared pipeline and routes each upType to adsOnNewEvent as upType
 * minus one. Singleton state links calls in order: request times feed fill and failure durations,
 * and a show arms the one-shot click and completion flags, records the time read by reportCloseAd,
 * cancels the timeout queued by postShowTimeOut and consumes prices stored by saveBiddingPrice.
 */
package maxreport;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.common.common.OnlineConfig;
import com.common.common.UserApp;
import com.common.common.utils.SharedPreferencesUtil;

import app.common.AnalyticsFacade;
import app.common.ConvertUtil;
import app.statistic.AdsClickTracker;
import app.statistic.StatisticFilter;
import app.statistic.StatisticHelper;

import crypto.CipherHelper;
import config.AdConfig2;

import manager.AdManager;
import manager.EventReporter;

import constant.NewEventConstant;

import manager.AdScene;
import utils.DeviceInfo;
import utils.ErrorTracker;
import utils.LogUtil;
import utils.NumCounter;

import tracker.ClickTracker;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Max 广告上报管理
 *
 * upType:
 * 请求上报 1
 * 填充上报 2
 * 展示上报 3
 * 点击上报 4
 * 关闭时长上报 13
 * 播放完成上报 16
 * 竞价请求上报 17
 * 价格上报 22
 * 请求失败上报 23
 * 展示超时上报 24
 */
public class MaxReportManager {

    private static final String TAG = "MaxReportManager--";
    /**
     * Upper bound, in seconds, for fill and failure durations in reportSever: a measured time is
     * divided by 1000 and then capped here, so 450000 ms becomes 300.
     */
    private final double limitTime = 300;

    /**
     * Request start time in milliseconds keyed by idValue, written by reportRequestAd and read by
     * the fill and failure reports to measure durations; entries are overwritten by the next
     * request for the same id and never removed.
     */
    private Map<String, Long> admobChildRequestTimeConfig = new HashMap<>();
    /**
     * volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile MaxReportManager instance;
    /**
     * Configs awaiting a show timeout, keyed by the ad type number that is also the Message what
     * of the delayed message; a later postShowTimeOut for the same number replaces the entry.
     */
    private Map<Integer, AdConfig2> mDisplayingConfig = new HashMap<>();
    //内部广告商竞价 胜利（第一名）和失败（第二名）价格map
    private Map<String, Map<String, String>> childWinPriceMaps = new ConcurrentHashMap<>();
    /**
     * Cache of configs keyed by set id concatenated with the id stripped of spaces; only request
     * reports (upType 1) write it, and it may hold null when neither lookup in getChildConfig
     * finds a config.
     */
    private Map<String, AdConfig2> localChildConfig = new HashMap<>();
    /**
     * One-shot flag set by each show report: the first click after a show goes to the server as
     * upType 4 and clears it, and later clicks only send the analytics click event with reClick 1.
     */
    private boolean canReportClick = false;

    /**
     * Set by each show report and cleared by the first completion report, so at most one upType 16
     * is sent per show.
     */
    private boolean canReportVideoCompleted = false;
    //广告点击次数
    private final int[] ads_clcik_nums = new int[]{};
    /**
     * Level reported by handleAdsLevel for the click count found at the same index of
     * ads_clcik_nums.
     */
    private final int[] ads_clcik_levels = new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10};
    /**
     * 视频播放时间map
     */
    private HashMap<String, String> videoShowTimeMap = new HashMap<>();
    /**
     * 插屏播放时间map
     */
    private HashMap<String, String> interShowTimeMap = new HashMap<>();
    /**
     * Creative id of the last show, keyed by the idValue given to reportShowAd and returned by
     * getCreativeId.
     */
    private HashMap<String, String> creativeIdMap = new HashMap<>();
    /**
     * Main-looper handler that fires the show timeouts queued by postShowTimeOut.
     */
    private ShowTimeoutHandler mShowTimeoutHandler;

    private MaxReportManager() {
        mShowTimeoutHandler = new ShowTimeoutHandler();
    }

    /**
     * Lazily creates the single instance; the second null check inside the lock stops two threads
     * that both passed the first check from each creating one.
     */
    public static MaxReportManager getInstance() {
        if (instance == null) {
            synchronized (MaxReportManager.class) {
                if (instance == null) {
                    instance = new MaxReportManager();
                }
            }
        }
        return instance;
    }

    /**
     * Bidding requests are reported only for configs with a nonzero adzType whose pPlatId, read as
     * text, does not start with 859; for example adzType 1 with pPlatId 85901 is skipped.
     */
    private boolean canReportUnionInfo(AdConfig2 childConfig) {
        String pPlatId = String.valueOf(childConfig.pPlatId);
        return childConfig.adzType != 0 && !pPlatId.startsWith("859");
    }


    /**
     * Common fields of the analytics events; the ad type code is the converted one from
     * getNewEventAdzCode, so swapped interstitial and video configs are logged under the type they
     * are shown as.
     */
    private HashMap<String, Object> createBaseNewEvent(AdConfig2 childConfig) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("appId", AdManager.getInstance().appId);
        map.put("", childConfig.adzId);
        map.put("platId", childConfig.platformId);
        map.put("pplatid", childConfig.pPlatId);
        map.put("", getNewEventAdzCode(childConfig));
        map.put("setId", childConfig.setId);
        map.put("flowGroupId", childConfig.flowGroupId);
        map.put("rotaId", childConfig.rotaId);
        return map;
    }

    //插屏当视频、视频当插屏时，打点使用转换后的广告位类型
    private String getNewEventAdzCode(@NonNull AdConfig2 childConfig) {
        // With isIntToVideo an INTERSTITAL config is reported as VIDEO, and with isVideoToInt the
        // reverse; both cannot hold at once because each requires a different adzCode.
        if (isIntToVideo(childConfig)) {
            return "VIDEO";
        }
        if (isVideoToInt(childConfig)) {
            return "INTERSTITAL";
        }
        return childConfig.adzCode;
    }

    /**
     * Sends upType 17 for a bidding request. Unlike the other reports it looks the config up
     * directly through AdManager instead of the local cache, so it does not depend on
     * reportRequestAd having run.
     */
    public void reportBiddingRequest(String idValue, String setId) {
        if (TextUtils.isEmpty(idValue)) {
            return;
        }
        AdConfig2 childConfig = AdManager.getInstance().getChildConfig(setId, idValue.replaceAll(" ", ""));
        if (childConfig != null && canReportUnionInfo(childConfig)) {
            EventReporter.getInstance().reportEventSever(getUnionBidReportMap(childConfig, setId));
        }
    }

    /**
     * Server map for a bidding request, with the same reserved, memory, new-user, error and scene
     * fields as getReportMap but upType 17 and mediationType 3.
     */
    private HashMap<String, Object> getUnionBidReportMap(AdConfig2 childConfig, String setId) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("", childConfig.adzType);
        map.put("platformId", childConfig.pPlatId);
        map.put("", 41);
        map.put("", setId + ",");
        map.put("", childConfig.adzId);
        map.put("setId", childConfig.setId);
        map.put("flowGroupId", childConfig.flowGroupId);
        map.put("rotaId", childConfig.rotaId);
        map.put("adzReserved", childConfig.adzReserved);
        map.put("setReserved", childConfig.setReserved);
        map.put("flowGroupReserved", childConfig.flowGroupReserved);
        map.put("rotaReserved", childConfig.rotaReserved);
        map.put("", 2.54);
        map.put("device_memory_size", DeviceInfo.getDevMemory());
        map.put("life_first", DeviceInfo.isNewUser());
        map.put("error_msg", ErrorTracker.getInstance().getErrorMsgJson());
        map.put("upType", 17);
        map.put("mediationType", 3);
        DeviceInfo.putApiSourceMessage(map);
        map.put("scene", AdScene.getInstance().getSceneAdzCode(childConfig.adzCode));
        return map;
    }

    /**
     * Records the request start time before reporting upType 1; this is the only path that fills
     * the local config cache, which every later report for the id depends on.
     */
    public void reportRequestAd(String idValue, String se_id) {
        admobChildRequestTimeConfig.put(idValue, System.currentTimeMillis());
        reportSever(idValue, 1, se_id);
    }

    /**
     * Duration is the milliseconds since reportRequestAd, or 0 when no start was recorded, in
     * which case reportSever adds no backTime. upType 23 is sent only when online param
     * REPORT_REQUEST_AD_FAIL is true, and the analytics error event (index 6) only when the
     * statistic filter passes; the two checks are independent.
     */
    public void reportRequestAdError(String idValue, int requestError, String requestMessage, String se_id) {
        long time = 0;
        if (admobChildRequestTimeConfig.containsKey(idValue) && admobChildRequestTimeConfig.get(idValue) != null) {
            long startTime = admobChildRequestTimeConfig.get(idValue);
            time = System.currentTimeMillis() - startTime;
        }
        if (ConvertUtil.ObjectToBooleanDef(OnlineConfig.getOnlineConfigParams("REPORT_REQUEST_AD_FAIL"), false)) {
            reportSever(idValue, 23, time, se_id);
        }
        if (!StatisticFilter.getInstance().AdReportFilter()) {
            return;
        }
        adsOnNewEventError(idValue, 6, requestError, requestMessage, se_id);
    }

    /**
     * Fill report (upType 2) with the time since the request; reportSever converts it to seconds
     * as fillTime, so a fill 1500 ms after the request logs 1.5.
     */
    public void reportRequestAdScucess(String idValue, String se_id) {
        long time = 0;
        if (admobChildRequestTimeConfig.containsKey(idValue) && admobChildRequestTimeConfig.get(idValue) != null) {
            long startTime = admobChildRequestTimeConfig.get(idValue);
            time = System.currentTimeMillis() - startTime;
        }

        reportSever(idValue, 2, time, se_id);
    }

    /**
     * Same fill report carrying the creative id, which reportSever forwards only for platforms
     * matched by isApiAdsPlat.
     */
    public void reportRequestAdScucess(String idValue, String creativeId, String se_id) {
        long time = 0;
        if (admobChildRequestTimeConfig.containsKey(idValue) && admobChildRequestTimeConfig.get(idValue) != null) {
            long startTime = admobChildRequestTimeConfig.get(idValue);
            time = System.currentTimeMillis() - startTime;
        }

        reportSever(idValue, 2, time, null, 0, creativeId, se_id, false);
    }

    /**
     * Fill report that also carries the inline-install flag; for adzType 0 configs on isApiAdsPlat
     * platforms, reportSever stores both values on the config and reuses them in the next show
     * report.
     */
    public void reportRequestAdSuccess(String idValue, String creativeId, String se_id, boolean canOnlineInstall) {
        long time = 0;
        if (admobChildRequestTimeConfig.containsKey(idValue) && admobChildRequestTimeConfig.get(idValue) != null) {
            long startTime = admobChildRequestTimeConfig.get(idValue);
            time = System.currentTimeMillis() - startTime;
        }

        reportSever(idValue, 2, time, null, 0, creativeId, se_id, canOnlineInstall);
    }

    /**
     * Arms the one-shot click and completion flags, then reports upType 3 and remembers the
     * creative id for getCreativeId; for adzType 0 configs on isApiAdsPlat platforms the stored
     * fill values replace the creative id and flag passed here.
     */
    public void reportShowAd(String idValue, String creativeId, String se_id, boolean canOnlineInstall) {
        canReportClick = true;
        canReportVideoCompleted = true;
        reportSever(idValue, 3, 0, null, 0, creativeId, se_id, canOnlineInstall);
        saveCreativeId(idValue, creativeId);
    }

    public String getCreativeId(String se_id) {
        return creativeIdMap.get(se_id);
    }

    private void saveCreativeId(String se_id, String creativeId) {
        creativeIdMap.put(se_id, creativeId);
    }

    /**
     * The first click after a show is reported to the server and resets the flag; repeated clicks
     * are sent only as analytics with reClick 1, and are dropped if the config was never cached by
     * a request report.
     */
    public void reportClickAd(String idValue, String creativeId, String se_id, boolean canOnlineInstall) {
        if (!canReportClick) {
            AdConfig2 childConfig = getChildConfig(se_id, idValue, false);
            if (childConfig == null) {
                return;
            }
            adsOnClickNewEvent(childConfig, creativeId, 1, canOnlineInstall);
        } else {
            canReportClick = false;
            reportSever(idValue, 4, 0, null, 0, creativeId, se_id, canOnlineInstall);
        }
    }

    /**
     * Builds the click analytics event; reClick is 0 when called through reportSever for the first
     * click and 1 for repeat clicks. int_video and video_int are added only when the matching
     * cache optimization is on, as 1 for a swapped config and 0 for a plain VIDEO or INTERSTITAL
     * one.
     */
    private void adsOnClickNewEvent(AdConfig2 childConfig, String creativeId, int isClick, boolean canOnlineInstall) {

        HashMap<String, Object> map = createBaseNewEvent(childConfig);
        map.put("", "max");
        map.put("creative_id", creativeId);
        map.put("reClick", isClick);

        //插屏当视频发送的点击事件，需要增加字段 int_video
        if (childConfig.adzUnionType == 0 && (TextUtils.equals(childConfig.adzCode, "VIDEO") || isIntToVideo(childConfig)) &&
                AdManager.getInstance().isOpenVideoCacheOptimization()) {
            map.put("int_video", isIntToVideo(childConfig) ? 1 : 0);
        }
        //视频当插屏发送的点击事件，需要增加字段 video_int
        if (childConfig.adzUnionType == 0 && (TextUtils.equals(childConfig.adzCode, "INTERSTITAL") || isVideoToInt(childConfig)) &&
                AdManager.getInstance().isOpenInterCacheOptimization()) {
            map.put("video_int", isVideoToInt(childConfig) ? 1 : 0);
        }
        // The inline-install flag is logged only for platforms matched by isApiAdsPlat and only
        // when the channel check in DeviceInfo returns false.
        if (isApiAdsPlat(childConfig.platformId) && !DeviceInfo.isAmazonChannel()) {
            map.put("utm_source_inline_install", canOnlineInstall ? "1" : "0");
        }
        log(CipherHelper.decrypt(new byte[]{}, new byte[]{}) + creativeId
                + " reClick\uff080 \u53bb\u91cd\u4e4b\u540e\u7684\u70b9\u51fb\uff0c1 \u672a\u53bb\u91cd\u90e8\u5206\u70b9\u51fb\uff09\uff1a"
                + isClick);
        map.putAll(EventReporter.getInstance().getGameValueParam(childConfig.adzCode));
        OnlineConfig.onNewEvent(NewEventConstant.EVENT_NAMES[3], map, new int[]{1, 4});
    }

    /**
     * Forwards a reached click-count level to AdsClickTracker and also sends it as an event with a
     * level field.
     */
    private void onEventByAdsClickNum(Context context, String eventName, int count) {
        AdsClickTracker.onEventByAdsClickNum(context, eventName, count);
        HashMap<String, Object> map = new HashMap<>();
        map.put("level", count);
        StatisticHelper.onNewEvent(eventName, map, new int[]{1, 4});
    }

    /**
     * Runs on the main looper; each message what is an ad type number from postShowTimeOut, used
     * to find the config to report as timed out.
     */
    class ShowTimeoutHandler extends Handler {
        public ShowTimeoutHandler() {
            super(Looper.getMainLooper());
        }

        /**
         * Sends the timeout analytics event and the server upType 24; a number with no stored
         * config sends nothing.
         */
        private void notifyShowTimeout(AdConfig2 childConfig) {
            if (childConfig != null) {
                adsOnNewEvent(NewEventConstant.SHOW_TIMEOUT_INDEX, childConfig, "", false);
                reportShowTimeOut(childConfig);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AdConfig2 childConfig = mDisplayingConfig.get(msg.what);
            notifyShowTimeout(childConfig);
        }
    }

    /**
     * Show report without an inline-install flag; apart from that it matches the four-argument
     * form, including the stored fill values that override for adzType 0 configs on isApiAdsPlat
     * platforms.
     */
    public void reportShowAd(String idValue, String creativeId, String se_id) {
        canReportClick = true;
        canReportVideoCompleted = true;
        reportSever(idValue, 3, creativeId, se_id);//展示
        saveCreativeId(idValue, creativeId);
    }

    /**
     * Same click deduplication as the four-argument form, with inline install always false for
     * repeat clicks.
     */
    public void reportClickAd(String idValue, String creativeId, String se_id) {
        if (!canReportClick) {
            AdConfig2 childConfig = getChildConfig(se_id, idValue, false);
            if (childConfig == null) {
                return;
            }
            adsOnClickNewEvent(childConfig, creativeId, 1, false);
        } else {
            canReportClick = false;
            reportSever(idValue, 4, creativeId, se_id);//点击
        }
    }

    /**
     * Queues a delayed timeout message keyed by the ad type number, with the delay AdScene derives
     * from the config's showTimeOut. The show report in reportSever removes it, so the timeout
     * fires only when no show is reported in time. Types whose number is not positive get no
     * timeout.
     */
    public void postShowTimeOut(String idValue, String se_id) {
        AdConfig2 childConfig = getChildConfig(se_id, idValue, false);
        if (childConfig != null) {
            int adzCodeNum = AdScene.getInstance().getAdzCodeNum(childConfig.adzCode);
            if (adzCodeNum > 0 && mShowTimeoutHandler != null) {
                mDisplayingConfig.put(adzCodeNum, childConfig);
                mShowTimeoutHandler.sendEmptyMessageDelayed(adzCodeNum, AdScene.getInstance().getShowOutTime(childConfig.showTimeOut));
            }
        }
    }

    /**
     * Removes every pending message with this what, including duplicates queued by repeated
     * postShowTimeOut calls.
     */
    public void removeShowTimeOut(int what) {
        if (mShowTimeoutHandler != null) {
            mShowTimeoutHandler.removeMessages(what);
        }
    }

    /**
     * Close handling by adzType. Type 2 sends insert_close only for codes starting with SPLASH2.
     * Type 1 reports the interstitial duration, then sends either a synthesized video completion
     * when it plays as video or insert_close. Type 4 reports the video duration and adds
     * insert_close when it plays as interstitial. Other types send nothing.
     */
    public void reportCloseAd(String idValue, String se_id) {
        AdConfig2 childConfig = getChildConfig(se_id, idValue, false);
        if (childConfig == null) return;
        if (childConfig.adzType == 2) {
            if (!TextUtils.isEmpty(childConfig.adzCode) && childConfig.adzCode.startsWith("SPLASH2")) {
                adsOnInsertCloseNewEvent(childConfig);
            }
        } else if (childConfig.adzType == 1) {
            reportInterCloseTime(childConfig, idValue);
            // The synthesized completion goes through reportVideoCompleted, so it is sent only if
            // no completion was reported since the last show.
            if (isIntToVideo(childConfig)) {
                //插屏当激励的自动补一个播放完成事件
                reportVideoCompleted(idValue, se_id);
            } else {
                adsOnInsertCloseNewEvent(childConfig);
            }
        } else if (childConfig.adzType == 4) {
            reportVideoCloseTime(childConfig, idValue);
            //激励当插屏
            if (isVideoToInt(childConfig)) {
                adsOnInsertCloseNewEvent(childConfig);
            }
        }
    }

    /**
     * insert_close event; inter_name and mode_difficulty are added only when set, and video_int
     * only under the interstitial cache optimization for codes accepted by isInt1OrVideo1.
     */
    private void adsOnInsertCloseNewEvent(AdConfig2 childConfig) {
        HashMap<String, Object> map = createBaseNewEvent(childConfig);
        if (!TextUtils.isEmpty(AdManager.getInstance().mInterName)) {
            map.put("inter_name", AdManager.getInstance().mInterName);
        }
        if (StatisticFilter.getInstance().getModeDifficulty() != -1) {
            map.put("mode_difficulty", StatisticFilter.getInstance().getModeDifficulty()); // 游戏模式
        }
        if (childConfig.adzUnionType == 0 && AdScene.getInstance().isInt1OrVideo1(childConfig.adzCode) && AdManager.getInstance().isOpenInterCacheOptimization()) {
            map.put("video_int", isVideoToInt(childConfig) ? 1 : 0);
        }
        map.putAll(EventReporter.getInstance().getGameParam(childConfig.adzCode));
        AnalyticsFacade.onNewEvent("insert_close", map, new int[]{1, 4});
    }


    //插屏展示时长
    private void reportInterCloseTime(AdConfig2 childConfig, String se_id) {
        // Measures seconds between the interstitial show recorded by reportSever and this close;
        // reportCloseAd passes its idValue as the second argument. If the stored id differs, the
        // record is dropped and nothing is sent. A matching record is cleared after use, so a
        // second close for the same show sends nothing.
        long interShowTime = -1;
        String idValue = "";
        if (interShowTimeMap.containsKey("idValue")) {
            idValue = interShowTimeMap.get("idValue");
        }
        if (TextUtils.isEmpty(idValue) || !TextUtils.equals(idValue, se_id)) {
            interShowTimeMap.clear();
            return;
        }
        if (interShowTimeMap.containsKey("interShowTime")) {
            interShowTime = System.currentTimeMillis() / 1000 - ConvertUtil.ObjectToLongDef(interShowTimeMap.get("interShowTime"), 0);
            interShowTimeMap.clear();
        }
        reportPlayTime(childConfig, interShowTime);
    }

    //视频时长
    private void reportVideoCloseTime(AdConfig2 childConfig, String se_id) {
        // Same as reportInterCloseTime, applied to the video record that reportSever writes on
        // adzType 4 shows.
        long videoShowTime = -1;
        String idValue = "";
        if (videoShowTimeMap.containsKey("idValue")) {
            idValue = videoShowTimeMap.get("idValue");
        }
        if (TextUtils.isEmpty(idValue) || !TextUtils.equals(idValue, se_id)) {
            videoShowTimeMap.clear();
            return;
        }
        if (videoShowTimeMap.containsKey("videoShowTime")) {
            videoShowTime = System.currentTimeMillis() / 1000 - ConvertUtil.ObjectToLongDef(videoShowTimeMap.get("videoShowTime"), 0);
            videoShowTimeMap.clear();
        }
        reportPlayTime(childConfig, videoShowTime);
    }

    /**
     * @param childConfig 广告配置
     * @param playTime    视频播放时长
     */
    private void reportPlayTime(AdConfig2 childConfig, long playTime) {
        // Negative durations mean no matching show record and are not reported; durations are
        // clamped to 3600 seconds, so a video left open for 5000 s reports 3600 as itstCloseTime
        // under upType 13.
        if (playTime < 0) {
            return;
        }
        //取最大值3600
        if (playTime > 3600) {
            playTime = 3600;
        }
        HashMap<String, Object> map = getReportMap(childConfig, 13);

        // Swapped configs get their scene ad code adjusted by AdScene for upType 13, as the other
        // server reports do.
        if (isIntToVideo(childConfig) || isVideoToInt(childConfig)) {
            AdScene.getInstance().updateSceneAdzCode(map, 13);
        }
        //统计播放时长
        map.put("itstCloseTime", playTime);
        EventReporter.getInstance().reportEventSever(map);
    }

    /**
     * Reports upType 16 once per show; reportSever then skips it for video configs played as
     * interstitials, though the flag has already been cleared.
     */
    public void reportVideoCompleted(String idValue, String se_id) {
        if (!canReportVideoCompleted) {
            return;
        }
        canReportVideoCompleted = false;
        reportSever(idValue, 16, se_id);
    }

    public void reportVideoCompleted(String idValue, String creativeId, String se_id) {
        if (!canReportVideoCompleted) {
            return;
        }
        canReportVideoCompleted = false;
        reportSever(idValue, 16, creativeId, se_id);
    }

    /**
     * With isSaveChildConfig true, looks the config up in AdManager by set id and id, falls back
     * to maxChildConfigs by id, and caches the result under setId+id even when it is null;
     * otherwise only reads that cache. Spaces are removed from idValue first, so "ab c" and "abc"
     * share an entry.
     */
    private AdConfig2 getChildConfig(String setId, String idValue, boolean isSaveChildConfig) {
        if (TextUtils.isEmpty(idValue)) {
            return null;
        }
        String id = idValue.replaceAll(" ", "");
        if (isSaveChildConfig) {
            AdConfig2 childConfig = AdManager.getInstance().getChildConfig(setId, id);
            if (childConfig == null) {
                childConfig = AdManager.getInstance().maxChildConfigs.get(id);
            }
            localChildConfig.put(setId + id, childConfig);
            return childConfig;
        }
        return localChildConfig.get(setId + id);
    }

    /**
     * The short overloads fill unused arguments with 0, null, an empty creative id and inline
     * install false before calling the full reportSever.
     */
    private void reportSever(String idValue, int action, String setId) {
        reportSever(idValue, action, 0, setId);
    }

    private void reportSever(String idValue, int action, String creativeId, String setId) {
        reportSever(idValue, action, 0, null, 0, creativeId, setId, false);
    }

    private void reportSever(String idValue, int action, double time, String setId) {
        reportSever(idValue, action, time, null, 0, "", setId, false);
    }

    /**
     * Used by reportPrice; the price fields are added only when the price is non-empty and maxCpm
     * is nonzero.
     */
    private void reportSever(String idValue, int action, String returnPrice, int maxCpm, String setId) {
        reportSever(idValue, action, 0, returnPrice, maxCpm, "", setId, false);
    }

    /**
     * Central server report: resolves the config (caching it only for upType 1), adjusts
     * per-upType fields, sends the map, then emits the matching analytics event, updates
     * click-level counters and, for adzUnionType 3, the NumCounter. A missing config stops
     * everything, so no event or counter is updated either.
     */
    private void reportSever(String idValue, int action, double time, String returnPrice, int maxCpm, String creativeId, String se_id, boolean canOnlineInstall) {
        AdConfig2 childConfig = getChildConfig(se_id, idValue, action == 1);
        if (childConfig == null) {
            log("childConfig null idValue " + idValue);
            return;
        }
        // Completion is not reported for video configs shown as interstitials.
        if (action == 16) {
            if (isVideoToInt(childConfig)) {
                log("\u89c6\u9891\u5f53\u63d2\u5c4f \u4e0d\u4e0a\u62a5 \u64ad\u653e\u5b8c\u6210 childConfig " + childConfig);
                return;
            }
        }
        String tempCreativeId = creativeId;
        // For adzType 0 configs on isApiAdsPlat platforms, the fill stores the creative id and
        // inline-install flag on the shared config. The show below reads them back in place of its
        // own arguments, so the show carries the values from the last fill.
        if (action == 2 && childConfig.adzType == 0 && isApiAdsPlat(childConfig.platformId)) {
            tempCreativeId = creativeId;
            childConfig.apiCreativeId = creativeId;
            childConfig.canOnlineInstall = canOnlineInstall;
        }
        if (action == 3 && childConfig.adzType == 0 && isApiAdsPlat(childConfig.platformId)) {
            tempCreativeId = childConfig.apiCreativeId;
            canOnlineInstall = childConfig.canOnlineInstall;
        }
        // A show on platform 642 or 244, after the same reduction as isApiAdsPlat, sets a boolean
        // preference flag to true.
        if (action == 3 && isUnityPlat(childConfig.platformId)) {
            SharedPreferencesUtil.getInstance().setBoolean("UNITY_IS_SHOW_FLAG", true);
        }
        HashMap<String, Object> map = getReportMap(childConfig, action);
        // Click reports on adzType 0 carry the last click position recorded by ClickTracker.
        if (action == 4 && childConfig.adzType == 0) {
            map.put("pos", ClickTracker.lastClickPosition);
        }
        // Price fields go only with upType 22; reportPrice always passes 1, which becomes
        // priceType.
        if (!TextUtils.isEmpty(returnPrice) && maxCpm != 0 && action == 22) {
            map.put("showPrice", ConvertUtil.ObjectToDouble(returnPrice));
            map.put("priceType", maxCpm);
            map.putAll(EventReporter.getInstance().getGameValueParam(childConfig.adzCode));
        }
        // Durations arrive in milliseconds and 0 means none. After dividing by 1000, negatives
        // become -1 and values above limitTime become 300; for example 2500 ms gives 2.5. Only
        // fill reports (fillTime) and failure reports (backTime) keep the value.
        if (time != 0) {
            time = time / 1000;
            if (time < 0) {
                time = -1;
            }
            if (time > limitTime) {
                time = limitTime;
            }

            if (action == 2) {
                String.format(Locale.US, "", time);
                map.put("fillTime", time);
            } else if (action == 23) {
                String.format(Locale.US, "", time);
                map.put("backTime", time);
            }
        }
        log(" upType : " + action + "" + childConfig.adzType + " idValue : " + idValue + " platformId:"
                + childConfig.platformId + "" + childConfig.pPlatId + "" + childConfig.adzId);

        // Show reports add game value fields for the ad code; click and completion reports add the
        // general game fields.
        if (action == 3 || action == 4 || action == 16) {
            if (action == 3) {
                map.putAll(EventReporter.getInstance().getGameValueParam(childConfig.adzCode));
            } else {
                map.putAll(EventReporter.getInstance().getGameParam());
            }
        }

        // A show records its start time in seconds and the id for the close-duration calculation,
        // replacing any earlier record of the same kind; it also cancels the pending timeout for
        // this ad type number.
        if (action == 3) {
            int type = childConfig.adzType;
            if (4 == type) {
                log("");
                videoShowTimeMap.clear();
                videoShowTimeMap.put("videoShowTime", String.valueOf(System.currentTimeMillis() / 1000));
                videoShowTimeMap.put("idValue", idValue);

            } else if (1 == type) {
                log("");
                interShowTimeMap.clear();
                interShowTimeMap.put("interShowTime", String.valueOf(System.currentTimeMillis() / 1000));
                interShowTimeMap.put("idValue", idValue);

            }
            removeShowTimeOut(AdScene.getInstance().getAdzCodeNum(childConfig.adzCode));
            // Prices are looked up by idValue, so saveBiddingPrice must be given the same id for
            // them to appear; they are attached once and then removed.
            Map<String, String> winPriceMap = childWinPriceMaps.get(idValue);
            if (winPriceMap != null) {
                map.putAll(winPriceMap);
                childWinPriceMaps.remove(idValue);
            }
        }
        // creative_id is sent only for platforms matched by isApiAdsPlat.
        if (!TextUtils.isEmpty(tempCreativeId) && isApiAdsPlat(childConfig.platformId)) {
            map.put("creative_id", tempCreativeId);
        }
        if (isIntToVideo(childConfig) || isVideoToInt(childConfig)) {
            AdScene.getInstance().updateSceneAdzCode(map, action);
        }
        //展示立即上报，其他的正常上报
        if (action == 3) {
            EventReporter.getInstance().reportEventSeverRealTime(map);
        } else {
            EventReporter.getInstance().reportEventSever(map);
        }

        // The analytics index is upType minus one (request 0, fill 1, show 2, click 3), except
        // completion, which uses index 5; adsOnNewEvent acts only on indices 2, 3, 5 and the
        // timeout index.
        if (action == 16) {
            adsOnNewEvent(5, childConfig, "", canOnlineInstall);
        } else {
            adsOnNewEvent(action - 1, childConfig, tempCreativeId, canOnlineInstall);
        }
        //广告打点次数上报
        if (action == 3 && !isIntToVideo(childConfig) && (childConfig.adzType == 1 || isVideoToInt(childConfig))) {
            //插屏展示
            handleAdsLevel(UserApp.curApp(), "inters_show_level");
        } else if (action == 4 && !isIntToVideo(childConfig) && (childConfig.adzType == 1 || isVideoToInt(childConfig))) {
            //插屏点击
            handleAdsLevel(UserApp.curApp(), "inters_click_level");
        } else if (action == 16 && (childConfig.adzType == 4 || isIntToVideo(childConfig))) {
            //视频播放完成
            handleAdsLevel(UserApp.curApp(), "video_click_level");
        }
        // For adzUnionType 3 with a times limit set other than 0,0,0,0, request, fill, show and
        // click bump the NumCounter key adzType_adzId_all_(upType-1); a show with adzType 1 and
        // adzId 7 counts under "1_7_all_2".
        if (childConfig.adzUnionType == 3) {
            String timesLimit = childConfig.timesLimit;
            if (timesLimit != null && !TextUtils.equals(timesLimit, "0,0,0,0")
                    && (action == 1 || action == 2 || action == 3 || action == 4)) {
                NumCounter.getInstance().setNumCount(childConfig.adzType + "_" + childConfig.adzId + "_all_" + (action - 1));
            }
        }
    }

    /**
     * Increments a per-event counter kept in UserApp's shared preference values and, when the new
     * total equals an entry of ads_clcik_nums, reports the level at the same index.
     */
    private void handleAdsLevel(Context context, String eventName) {
        UserApp app = UserApp.curApp();

        int sum = app.getSharePrefParamIntValue(eventName, 0) + 1;

        UserApp.curApp().setSharePrefParamIntValue(eventName, sum);
        for (int i = 0; i < ads_clcik_nums.length; i++) {
            if (sum == ads_clcik_nums[i]) {
                onEventByAdsClickNum(context, eventName, ads_clcik_levels[i]);
                break;
            }
        }
    }


    /**
     * 按上报类型发送对应的打点事件
     */
    public void adsOnNewEvent(int action, AdConfig2 childConfig, String creativeId, boolean canOnlineInstall) {
        // For the show index, adzType 0 sends the show event only for isApiAdsPlat platforms whose
        // launch param can_report_api_banner_ad_show equals 1. Other types send the general show
        // event, except adzType 1, SPLASH2 codes and videos played as interstitials, which send
        // insert_show instead.
        if (action == 2) {//展示
            int adzType = childConfig.adzType;
            if (adzType == 0) {
                boolean apiAdsPlat = isApiAdsPlat(childConfig.platformId);
                String canReportBannerShow;
                if (apiAdsPlat) {
                    canReportBannerShow = DeviceInfo.getOnlineParamsFormLaunch("can_report_api_banner_ad_show");
                } else {
                    canReportBannerShow = "0";
                }
                if (apiAdsPlat && !TextUtils.isEmpty(canReportBannerShow) && TextUtils.equals(canReportBannerShow, "1")) {
                    adsOnAdShowNewEvent(childConfig, creativeId, canOnlineInstall);
                }
            } else if (adzType != 1 && (TextUtils.isEmpty(childConfig.adzCode) || !childConfig.adzCode.startsWith("SPLASH2"))
                    && !isVideoToInt(childConfig)) {
                adsOnAdShowNewEvent(childConfig, creativeId, canOnlineInstall);
            } else {
                adsOnInsertShowNewEvent(childConfig, creativeId, canOnlineInstall);
            }
        } else if (action != 5 && action != NewEventConstant.SHOW_TIMEOUT_INDEX) {
            if (action == 3) {//点击
                adsOnClickNewEvent(childConfig, creativeId, 0, canOnlineInstall);
            }
        } else {//视频播放完成 展示超时
            // Completion and timeout share one event builder; int_video is added only for
            // completion under the video cache optimization.
            HashMap<String, Object> map = createBaseNewEvent(childConfig);
            map.put("", "max");
            //插屏当激励，播放完成发送事件视频
            if (action == 5 && childConfig.adzUnionType == 0 && (TextUtils.equals(childConfig.adzCode, "VIDEO") || isIntToVideo(childConfig))
                    && AdManager.getInstance().isOpenVideoCacheOptimization()) {
                map.put("int_video", isIntToVideo(childConfig) ? 1 : 0);
            }
            map.putAll(StatisticFilter.getInstance().getGameProperties());
            // The event name is taken from EVENT_NAMES at the given index.
            OnlineConfig.onNewEvent(NewEventConstant.EVENT_NAMES[action], map, new int[]{1, 4});
        }
    }

    /**
     * General show event; a swapped interstitial reports adzType 4 so it is counted as a video
     * show.
     */
    private void adsOnAdShowNewEvent(AdConfig2 childConfig, String creativeId, boolean canOnlineInstall) {
        HashMap<String, Object> map = createBaseNewEvent(childConfig);
        map.put("", "max");
        map.put("creative_id", creativeId);
        //插屏当视频发送的展示事件，需要增加字段 int_video
        if(childConfig.adzUnionType==0&&(TextUtils.equals(childConfig.adzCode,"VIDEO")|| isIntToVideo(childConfig))
                && AdManager.getInstance().isOpenVideoCacheOptimization()){
            map.put("int_video", isIntToVideo(childConfig)?1:0);
        }
        if (isApiAdsPlat(childConfig.platformId) && !DeviceInfo.isAmazonChannel()) {
            map.put("utm_source_inline_install", canOnlineInstall ? "1" : "0");
        }

        log(CipherHelper.decrypt(new byte[]{}, new byte[]{}) + creativeId);
        int adzType = isIntToVideo(childConfig) ? 4 : childConfig.adzType;
        map.put("", adzType);
        map.putAll(EventReporter.getInstance().getGameValueParam(childConfig.adzCode));
        //插屏当视频，进行视频播放上报
        AnalyticsFacade.onNewEvent(NewEventConstant.EVENT_NAMES[2], map, new int[]{1, 4});
    }

    /**
     * Ids above 10000 are reduced by integer division by 100 before comparing, so both 528 and
     * 52801 match.
     */
    private boolean isApiAdsPlat(int platId) {
        int tempPlatId = platId > 10000 ? platId / 100 : platId;
        return tempPlatId == 528;
    }

    /**
     * Uses the same reduction as isApiAdsPlat, so 64205 matches as 642.
     */
    private boolean isUnityPlat(int platId) {
        int tempPlatId = platId > 10000 ? platId / 100 : platId;
        return tempPlatId == 642 || tempPlatId == 244;
    }

    /**
     * insert_show event; an interstitial played as video is redirected to the general show event
     * instead.
     */
    private void adsOnInsertShowNewEvent(AdConfig2 childConfig, String creativeId, boolean canOnlineInstall) {
        if (isIntToVideo(childConfig)) {//是否插屏当做视频发
            log(CipherHelper.decrypt(new byte[]{}, new byte[]{}));
            adsOnAdShowNewEvent(childConfig, creativeId, canOnlineInstall);
            return;
        }
        HashMap<String, Object> map = createBaseNewEvent(childConfig);
        map.put("creative_id", creativeId);
        if (StatisticFilter.getInstance().getModeDifficulty() != -1) {
            map.put("mode_difficulty", StatisticFilter.getInstance().getModeDifficulty()); // 游戏模式
        }
        log("insert_show creativeId: " + creativeId);
        if (!TextUtils.isEmpty(AdManager.getInstance().mInterName)) {
            map.put("inter_name", AdManager.getInstance().mInterName);
        }
        if (isApiAdsPlat(childConfig.platformId) && !DeviceInfo.isAmazonChannel()) {
            map.put("utm_source_inline_install", canOnlineInstall ? "1" : "0");
        }
        //视频当插屏，需要增加字段 video_int

        if(childConfig.adzUnionType==0&& AdScene.getInstance().isInt1OrVideo1(childConfig.adzCode)
                && AdManager.getInstance().isOpenInterCacheOptimization()){
            map.put("video_int", isVideoToInt(childConfig)?1:0);
        }
        map.putAll(EventReporter.getInstance().getGameValueParam(childConfig.adzCode));
        AnalyticsFacade.onNewEvent("insert_show", map, new int[]{1, 4});
    }

    /**
     * Error analytics event with code and message; reportRequestAdError uses index 6 and
     * reportShowAdAdError index 7. It is dropped when the config was never cached by a request
     * report.
     */
    public void adsOnNewEventError(String idValue, int action, int error, String message, String se_id) {
        AdConfig2 childConfig = getChildConfig(se_id, idValue, false);
        if (childConfig == null) {
            return;
        }
        HashMap<String, Object> map = createBaseNewEvent(childConfig);
        map.put("", "max");
        map.put("adzErrorCode", error);
        map.put("adzErrorMsg", message);
        map.putAll(StatisticFilter.getInstance().getGameProperties());
        OnlineConfig.onNewEvent(NewEventConstant.EVENT_NAMES[action], map, new int[]{1, 4});
    }


    /**
     * Common server map for upType reports; each call reads the current device memory, new-user
     * state, error JSON and scene for the ad code.
     */
    private HashMap<String, Object> getReportMap(AdConfig2 childConfig, int action) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("", childConfig.adzType);
        map.put("platformId", childConfig.platformId);
        map.put("", childConfig.adzPlat);
        map.put("", childConfig.adzId);
        map.put("", childConfig.virId);

        map.put("setId", childConfig.setId);
        map.put("flowGroupId", childConfig.flowGroupId);
        map.put("rotaId", childConfig.rotaId);
        map.put("adzReserved", childConfig.adzReserved);
        map.put("setReserved", childConfig.setReserved);
        map.put("flowGroupReserved", childConfig.flowGroupReserved);
        map.put("rotaReserved", childConfig.rotaReserved);

        map.put("", 2.54);
        map.put("device_memory_size", DeviceInfo.getDevMemory());
        map.put("life_first", DeviceInfo.isNewUser());
        map.put("error_msg", ErrorTracker.getInstance().getErrorMsgJson());
        map.put("upType", action);
        map.put("isSubPlat", 3);
        map.put("", childConfig.pPlatId);
        DeviceInfo.putApiSourceMessage(map);
        map.put("scene", AdScene.getInstance().getSceneAdzCode(childConfig.adzCode));
        return map;
    }


    /**
     * Stores the winning and losing bid prices as US-locale strings, with the losing platform id,
     * under the given id, replacing any earlier entry; an empty id stores nothing. The next show
     * report for that id consumes the entry.
     */
    public void saveBiddingPrice(String se_id, double winPrice, double losePrice, int losePlatId) {

        if (!TextUtils.isEmpty(se_id)) {
            HashMap<String, String> map = new HashMap<>(3);
            String winPrice_ = String.format(Locale.US, "", winPrice);
            String losePrice_ = String.format(Locale.US, "", losePrice);
            String losePlatId_ = String.valueOf(losePlatId);

            map.put("winPrice", winPrice_);
            map.put("losePrice", losePrice_);
            map.put("losePlat", losePlatId_);
            childWinPriceMaps.put(se_id, map);
        }
    }


    /**
     * Server report for upType 24, sent from the timeout handler on the main thread.
     */
    private void reportShowTimeOut(AdConfig2 childConfig) {
        HashMap<String, Object> map = getReportMap(childConfig, 24);
        if (isIntToVideo(childConfig) || isVideoToInt(childConfig)) {
            AdScene.getInstance().updateSceneAdzCode(map, 24);
        }
        EventReporter.getInstance().reportEventSever(map);
    }

    /**
     * 视频是否展示播放插屏
     */
    private boolean isVideoToInt(AdConfig2 childConfig) {
        // True only for adzUnionType 0 VIDEO configs while AdManager has video-as-interstitial
        // enabled.
        return childConfig.adzUnionType == 0 && AdManager.getInstance().isVideoToInt()
                && TextUtils.equals(childConfig.adzCode, "VIDEO");
    }

    /**
     * 插屏是否展示播放视频
     */
    private boolean isIntToVideo(AdConfig2 childConfig) {
        // True only for adzUnionType 0 INTERSTITAL configs while AdManager has
        // interstitial-as-video enabled.
        return childConfig.adzUnionType == 0 && AdManager.getInstance().isIntToVideo()
                && TextUtils.equals(childConfig.adzCode, "INTERSTITAL");
    }


    /**
     * Price report (upType 22) with priceType 1; reportSever converts the price string to a double
     * and adds no price fields when it is empty.
     */
    public void reportPrice(String idValue, String returnPrice, String se_id) {
        reportSever(idValue, 22, returnPrice, 1, se_id);
    }


    /**
     * A show failure is sent only as analytics index 7, with no server upType.
     */
    public void reportShowAdAdError(String idValue, int error, String message, String se_id) {
        adsOnNewEventError(idValue, 7, error, message, se_id);
    }

    /**
     * Debug log line prefixed with TAG.
     */
    private void log(String log) {
        LogUtil.LogD(TAG + log);
    }
}
