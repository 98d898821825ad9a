/*
 * Turns sub-platform ad lifecycle callbacks (request, fill, failure, show, click, close, reward
 * completion and price) into server reports and analytics new events for the ad slot each one
 * belongs to. Most public report methods lead into the eight-argument reportSever. It looks up the
 * slot's AdConfig2, builds a property map with getReportMap, sends it through EventReporter, and
 * then turns the upType into a new-event index for adsOnNewEvent. State kept per idValue in this
 * singleton's maps links the steps: the request time gives fill latency, a show enables click
 * de-duplication and one reward completion, and show times give play duration at close. A slot's
 * config is cached only when its request is reported, so every later step for that slot needs
 * reportRequestAd to have run first.
 */
package maxreport;

import android.annotation.SuppressLint;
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
import app.statistic.FirebaseHelper;
import app.statistic.StatisticFilter;
import app.statistic.StatisticHelper;

import java.util.HashMap;
import java.util.Map;

import crypto.CipherHelper;
import constant.NewEventConstant;
import config.AdConfig2;

import manager.AdManager;
import manager.EventReporter;

import manager.AdScene;
import utils.DeviceInfo;
import utils.ErrorTracker;
import utils.LogUtil;
import utils.NumCounter;

import tracker.ClickTracker;

/**
 * 广告子平台数据上报
 */
public class ReportManager {

    /**
     * The single shared instance. It is volatile so the double-checked locking in getInstance
     * publishes a fully built object to other threads.
     */
    private static volatile ReportManager instance;

    private static final String TAG = "ReportManager--";

    public static final String ADMOB_UNION_ID_KEY = "admobUnionId";

    /**
     * Config cache keyed by adzId + idValue with spaces removed. It is written only on request
     * reports (upType 1) and read by every later step.
     */
    private Map<String, AdConfig2> localChildConfig;
    /**
     * Set by each show report and cleared by the first completion report, so each show allows at
     * most one completion report.
     */
    private boolean canReportVideoCompleted = false;
    /**
     * Request start time in milliseconds, keyed by idValue. It is overwritten on each request and
     * read by the success and error methods to measure latency.
     */
    private Map<String, Long> admobChildRequestTimeConfig;
    /**
     * Keyed by idValue: false after a show, true after the first click. An idValue with no entry
     * has never been shown, so its clicks are ignored.
     */
    private Map<String, Boolean> clickMap;

    /**
     * Runs on the main looper. Each message's what field is an ad-slot code number from AdScene,
     * and the message fires only if no show report for that slot removes it first.
     */
    @SuppressLint("HandlerLeak")
    class ShowTimeoutHandler extends Handler {

        /**
         * The main looper is bound explicitly, so the timeout is delivered on the main thread even
         * when postShowTimeOut is called from a background thread.
         */
        public ShowTimeoutHandler() {
            super(Looper.getMainLooper());
        }

        /**
         * A null config means no config was registered under the message's slot number, so nothing
         * is reported.
         */
        private void notifyShowTimeout(AdConfig2 config) {
            if (null == config) {
                return;
            }
            adsOnNewEvent(NewEventConstant.SHOW_TIMEOUT_INDEX, config, "", false);
            reportShowTimeOut(config);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Looks up the config that postShowTimeOut last stored under this slot number. The
            // entry is left in the map after the timeout fires.
            AdConfig2 config = mDisplayingConfig.get(msg.what);
            notifyShowTimeout(config);
        }
    }

    /**
     * Created in the constructor and never reassigned. The null checks around its use are
     * defensive.
     */
    private ShowTimeoutHandler mShowTimeoutHandler;
    /**
     * Maps the slot code number used as the message what value to the config that is waiting to
     * show.
     */
    private Map<Integer, AdConfig2> mDisplayingConfig;

    /**
     * Cap in seconds (5 * 60 = 300) applied to fillTime and backTime, so a stale request timestamp
     * cannot report an unbounded latency.
     */
    private final double limitTime = 5 * 60d;
    /**
     * Keyed by adzId. A price saved here is waiting for the next show report for that slot, and an
     * empty string means there is none.
     */
    private HashMap<String, String> showPriceMap;
    /**
     * Keyed by adzId. An idValue saved here belongs to a show that came before its price was
     * known, and an empty string means there is none.
     */
    private HashMap<String, String> showIdValueMap;
    /**
     * Holds only the most recent video show: keys videoShowTime (in epoch seconds) and idValue. It
     * is cleared before each new show.
     */
    private HashMap<String, String> videoShowTimeMap;
    /**
     * Same layout as videoShowTimeMap, for interstitial shows, with the time stored under
     * interShowTime.
     */
    private HashMap<String, String> interShowTimeMap;

    /**
     * Parallel arrays used by handleAdsLevel: when the persisted count equals the entry at index i
     * of the first array, the level at index i of the second array is reported.
     */
    private final int[] ads_clcik_nums = new int[]{};
    private final int[] ads_clcik_levels = new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10};

    /**
     * Creates every map and the handler up front, so no member needs a null check after
     * getInstance returns.
     */
    private ReportManager() {
        localChildConfig = new HashMap<String, AdConfig2>();
        admobChildRequestTimeConfig = new HashMap<String, Long>();
        clickMap = new HashMap<String, Boolean>();
        mDisplayingConfig = new HashMap<Integer, AdConfig2>();
        showPriceMap = new HashMap<String, String>();
        showIdValueMap = new HashMap<String, String>();
        videoShowTimeMap = new HashMap<String, String>();
        interShowTimeMap = new HashMap<String, String>();
        mShowTimeoutHandler = new ShowTimeoutHandler();
    }

    /**
     * 保存价格
     *
     * @param adzId
     * @param price
     */
    public void saveShowPrice(String adzId, String price) {
        // First write wins: a later price does not replace a non-empty price that has not been
        // used yet. A price is replaced only after getShowPrice has emptied the entry.
        if (!showPriceMap.containsKey(adzId) || TextUtils.isEmpty(showPriceMap.get(adzId))) {
            showPriceMap.put(adzId, price);
        }
    }

    /**
     * 获取价格，取出后清空
     *
     * @param adzId
     * @return
     */
    private String getShowPrice(String adzId) {
        // Consume-once read. The entry is set back to an empty string rather than removed, so
        // saveShowPrice treats the slot as free again.
        String price = "";
        if (showPriceMap.containsKey(adzId)) {
            price = showPriceMap.get(adzId);
            showPriceMap.put(adzId, "");
        }
        return price;
    }

    /**
     * 保存展示成功时的唯一标识
     *
     * @param adzId
     * @param idValue
     */
    private void saveShowIdValue(String adzId, String idValue) {
        // Same first-write-wins rule as saveShowPrice. It keeps the earliest unpriced show for the
        // slot.
        if (!showIdValueMap.containsKey(adzId) || TextUtils.isEmpty(showIdValueMap.get(adzId))) {
            showIdValueMap.put(adzId, idValue);
        }
    }

    /**
     * 获取展示成功时的唯一标识，取出后清空
     *
     * @param adzId
     * @return
     */
    public String getShowIdValue(String adzId) {
        // Consume-once read. It returns an empty string when nothing was saved or when the value
        // was already taken.
        String idValue = "";
        if (showIdValueMap.containsKey(adzId)) {
            idValue = showIdValueMap.get(adzId);
            showIdValueMap.put(adzId, "");
        }
        return idValue;
    }

    /**
     * 获取单例对象
     *
     * @return
     */
    public static ReportManager getInstance() {
        // Double-checked locking. The outer check avoids taking the lock after the instance
        // exists, and the inner check stops two threads from both creating one.
        if (instance == null) {
            synchronized (ReportManager.class) {
                if (instance == null) {
                    instance = new ReportManager();
                }
            }
        }
        return instance;
    }

    /**
     * 获取子平台配置，请求时重新查找并缓存，其余情况取缓存
     *
     * @param adzId
     * @param idValue
     * @return
     */
    private AdConfig2 getChildConfig(String adzId, String idValue, boolean isRequest) {
        // An empty idValue never resolves a config, so every report for it stops early with no
        // event.
        if (TextUtils.isEmpty(idValue)) {
            return null;
        }
        // All spaces are removed before building the cache key, so "a b" and "ab" share one cache
        // entry.
        idValue = idValue.replaceAll(" ", "");
        // Only requests refresh the cache. Every other step reuses the config stored at request
        // time, even if AdManager's configs have changed since.
        if (isRequest) {
            AdConfig2 config = AdManager.getInstance().getChildConfig(adzId, idValue);
            if (null == config) {
                config = AdManager.getInstance().admobChildConfigs.get(idValue);
            }
            // The result is stored even when both lookups fail, so a null is cached and later
            // steps for this pair find nothing until the next request.
            localChildConfig.put(adzId + idValue, config);
            return config;
        } else {
            return localChildConfig.get(adzId + idValue);
        }
    }

    /**
     * 提交上报
     *
     * @param idValue
     * @param upType
     */
    private void reportSever(String idValue, int upType, String adzId) {
        // Shortcut for reports that carry no latency, price or creative id. The 0 backTime makes
        // the main method skip fillTime and backTime.
        reportSever(idValue, upType, 0D, adzId);
    }

    private void reportSever(String idValue, int upType, String creativeId, String showingUnionAdzId) {
        reportSever(idValue, upType, 0D, null, 0, creativeId, showingUnionAdzId, false);
    }

    /**
     * Order matters: the completion flag and click entry are reset before the show report, so a
     * click or completion that follows this show is accepted.
     */
    public void reportShowAd(String idValue, String creativeId, String showingUnionAdzId) {
        canReportVideoCompleted = true;
        clickMap.put(idValue, Boolean.valueOf(false));
        reportSever(idValue, 3, creativeId, showingUnionAdzId);
    }

    /**
     * Same as the three-argument overload, but canOnlineInstall is passed on to the show new event
     * instead of the default false.
     */
    public void reportShowAd(String idValue, String creativeId, String showingUnionAdzId, boolean canOnlineInstall) {
        canReportVideoCompleted = true;
        clickMap.put(idValue, Boolean.valueOf(false));
        reportSever(idValue, 3, 0d, null, 0, creativeId, showingUnionAdzId, canOnlineInstall);
    }

    /**
     * 提交上报
     *
     * @param idValue
     * @param upType
     */
    private void reportSever(String idValue, int upType, double backTime, String adzId) {
        reportSever(idValue, upType, backTime, null, 0, "", adzId, false);
    }

    private void reportSever(String idValue, int upType, String showPrice, int priceType, String adzId) {
        reportSever(idValue, upType, 0D, showPrice, priceType, "", adzId, false);
    }

    /**
     * 提交上报
     *
     * @param idValue
     * @param upType
     */
    private void reportSever(String idValue, int upType, double backTime, String showPrice, int priceType, String apiCreativeId, String adzId, boolean canOnlineInstall) {
        // Only upType 1 (request) refreshes the config cache. Every other upType needs a request
        // to have been reported first for this adzId and idValue.
        AdConfig2 childConfig = getChildConfig(adzId, idValue, upType == 1);
        if (null == childConfig) {
            log("childConfig null idValue " + idValue);
            return;
        }

        // When a video slot is served as an interstitial, completion (upType 16) is not reported
        // at all, neither to the server nor as a new event.
        if (upType == 16 && isVideoToInt(childConfig)) {
            log("视频当插屏 不上报 播放完成 childConfig " + childConfig);
            return;
        }

        // md5 carries the creative id that goes into creative_id and the new event. It defaults to
        // the id given by the caller.
        String md5 = apiCreativeId;
        // On fill (upType 2) for adzType 0 on the API platform, the creative id and install flag
        // are stored on the cached config object. The show report reads them back later.
        if (upType == 2 && childConfig.adzType == 0 && isApiAdsPlat(childConfig.platformId)) {
            md5 = apiCreativeId;
            childConfig.apiCreativeId = apiCreativeId;
            childConfig.canOnlineInstall = canOnlineInstall;
        }

        // On show, the same slots take the creative id and install flag saved at fill time. This
        // replaces whatever the show caller passed.
        if (upType == 3 && childConfig.adzType == 0 && isApiAdsPlat(childConfig.platformId)) {
            md5 = childConfig.apiCreativeId;
            canOnlineInstall = childConfig.canOnlineInstall;
        }
        // isUnityPlat matches two platform ids. For those, a show sets a persisted flag that other
        // code can read.
        if (upType == 3 && isUnityPlat(childConfig.platformId)) {
            SharedPreferencesUtil.getInstance().setBoolean("UNITY_IS_SHOW_FLAG", true);
        }
        // The map is built before the upType-specific fields are added, so those additions go on
        // top of the common slot fields.
        HashMap<String, Object> proMap = getReportMap(childConfig, upType);

        // Clicks on adzType 0 slots include the last click position recorded by ClickTracker.
        if (upType == 4 && childConfig.adzType == 0) {
            proMap.put("pos", ClickTracker.lastClickPosition);
        }
        // Price fields are added only for upType 22 with a non-empty price and a non-zero
        // priceType. reportPrice always passes priceType 1.
        if (!TextUtils.isEmpty(showPrice) && priceType != 0 && upType == 22) {
            proMap.put("showPrice", ConvertUtil.ObjectToDouble(showPrice));
            proMap.put("priceType", priceType);
            proMap.putAll(EventReporter.getInstance().getGameValueParam(childConfig.adzCode));
        }

        // Turns milliseconds into seconds and clamps the result. For example, 1500 ms gives 1.5,
        // 400000 ms gives 400 and is capped to 300, and any negative value becomes -1. Zero means
        // no latency was measured, and the field is left out.
        if (backTime != 0) {
            backTime = backTime / 1000d;
            backTime = backTime < 0 ? -1 : backTime;
            backTime = backTime > limitTime ? limitTime : backTime;

            if (upType == 2) {
                proMap.put("fillTime", backTime);
            } else if (upType == 23) {
                proMap.put("backTime", backTime);
            }
        }
        log(" upType : " + upType + "" + childConfig.adzType + " idValue : " + idValue + " platformId:" + childConfig.platformId + "" + childConfig.pPlatId + "" + childConfig.adzId);

        // Show, click and completion reports carry game context. Only the show asks for the
        // slot-specific value parameters keyed by adzCode.
        if (upType == 3 || upType == 4 || upType == 16) {
            if (upType == 3) {
                proMap.putAll(EventReporter.getInstance().getGameValueParam(childConfig.adzCode));
            } else {
                proMap.putAll(EventReporter.getInstance().getGameParam());
            }
        }

        // A show records its time in whole seconds, together with its idValue. reportCloseAd uses
        // it to work out play duration for the same idValue.
        if (upType == 3) {
            int adzType = childConfig.adzType;
            if (4 == adzType) {
                //视频播放时间的记录
                log("Admob 子平台 存储视频播放时间 ");
                // The map is cleared first, so only the latest show is kept and an older show can
                // never be matched at close.
                videoShowTimeMap.clear();
                videoShowTimeMap.put("videoShowTime", String.valueOf(System.currentTimeMillis() / 1000));// 以秒为单位
                videoShowTimeMap.put("idValue", idValue);
            } else if (1 == adzType) {
                log("Admob 子平台 存储插屏播放时间");
                interShowTimeMap.clear();
                interShowTimeMap.put("interShowTime", String.valueOf(System.currentTimeMillis() / 1000));// 以秒为单位
                interShowTimeMap.put("idValue", idValue);
            }
            // The show arrived, so any pending show-timeout message for this slot's code number is
            // cancelled before it can fire.
            removeShowTimeOut(AdScene.getInstance().getAdzCodeNum(childConfig.adzCode));
        }

        // creative_id goes into the server map only for the API platform and only when an id is
        // known.
        if (!TextUtils.isEmpty(md5) && isApiAdsPlat(childConfig.platformId)) {
            proMap.put("creative_id", md5);
        }
        // For slots served as the other ad type, AdScene may rewrite the scene fields of the map.
        if (isIntToVideo(childConfig) || isVideoToInt(childConfig)) {
            AdScene.getInstance().updateSceneAdzCode(proMap, upType);
        }

        // Shows are sent through the real-time reporting method. Every other upType uses the
        // regular reportEventSever.
        if (upType == 3) {
            EventReporter.getInstance().reportEventSeverRealTime(proMap);
        } else {
            EventReporter.getInstance().reportEventSever(proMap);
        }

        // Completion (16) maps to new-event index 5 directly. Every other upType maps to upType -
        // 1: show 3 becomes 2, click 4 becomes 3, request 1 becomes 0.
        if (upType == 16) {
            adsOnNewEvent(5, childConfig, "", canOnlineInstall);
        } else {
            // Only indexes 2, 3, 5 and the timeout index produce an event in adsOnNewEvent. Other
            // indexes such as 0 or 21 send nothing there.
            adsOnNewEvent(upType - 1, childConfig, md5, canOnlineInstall);
        }

        // Persisted counters are incremented for interstitial shows and clicks (type 1 or
        // video-to-interstitial, but not interstitial-to-video) and for video completions (type 4
        // or interstitial-to-video).
        if (upType == 3 && !isIntToVideo(childConfig) && (childConfig.adzType == 1 || isVideoToInt(childConfig))) {
            handleAdsLevel(UserApp.curApp(), "inters_show_level");
        } else if (upType == 4 && !isIntToVideo(childConfig) && (childConfig.adzType == 1 || isVideoToInt(childConfig))) {
            handleAdsLevel(UserApp.curApp(), "inters_click_level");
        } else if (upType == 16 && (childConfig.adzType == 4 || isIntToVideo(childConfig))) {
            handleAdsLevel(UserApp.curApp(), "video_click_level");
        }

        //多数量控制 (a union slot's request, fill, show and click are counted once, below)
        if (childConfig.adzUnionType != 1 && childConfig.timesLimit != null && !TextUtils.equals(childConfig.timesLimit, "0,0,0,0")) {
            // Non-union slots with a configured timesLimit are counted for every upType. The key
            // is adzType_adzId_all_(upType-1). For example, adzType 1, adzId "7" and a show give
            // "1_7_all_2".
            NumCounter.getInstance().setNumCount(childConfig.adzType + "_" + childConfig.adzId + "_all_" + (upType - 1));
        }

        // Pairs a price with its show in whichever order they arrive. If a price was saved first,
        // it is reported now. Otherwise the idValue is kept so getShowIdValue can hand it out
        // later.
        if (upType == 3) {
            String showPrice2 = getShowPrice(childConfig.adzId);
            if (!TextUtils.isEmpty(showPrice2))
                reportPrice(idValue, showPrice2, adzId);
            else
                saveShowIdValue(childConfig.adzId, idValue);
        }

        // Union slots (adzUnionType 1) are counted only for request, fill, show and click (upType
        // 1 to 4), using the same key format.
        if (childConfig.adzUnionType == 1) {
            if (childConfig.timesLimit != null && !TextUtils.equals(childConfig.timesLimit, "0,0,0,0") && (upType == 1 || upType == 2 || upType == 3 || upType == 4)) {
                NumCounter.getInstance().setNumCount(childConfig.adzType + "_" + childConfig.adzId + "_all_" + (upType - 1));
            }
        }

    }

    private boolean isApiAdsPlat(int platformId) {
        // Platform ids above 10000 lose their last two digits before the comparison. For example,
        // 52801 becomes 528, while 528 itself is compared as it is.
        int sPlatId = platformId > 10000 ? platformId / 100 : platformId;
        return 528 == sPlatId;
    }

    /**
     * Reduces the id the same way as isApiAdsPlat, then matches either of two base ids.
     */
    private boolean isUnityPlat(int platformId) {
        int sPlatId = platformId > 10000 ? platformId / 100 : platformId;
        return 642 == sPlatId || 244 == sPlatId;
    }

    /**
     * Sends upType 22 with priceType 1. Its new-event index 21 produces no event in adsOnNewEvent.
     */
    public void reportPrice(String idValue, String showPrice, String adzId) {
        reportSever(idValue, 22, showPrice, 1, adzId);
    }

    /**
     * Builds the property map shared by every server report: the slot's config ids and reserved
     * fields, device memory and new-user flag, the collected error JSON, the upType, a
     * sub-platform marker of 2, and the current scene for the slot's adzCode.
     */
    private HashMap<String, Object> getReportMap(AdConfig2 childConfig, int upType) {
        HashMap<String, Object> proMap = new HashMap<String, Object>();
        proMap.put("", childConfig.adzType);
        proMap.put("platformId", childConfig.platformId);
        proMap.put("", childConfig.adzPlat);
        proMap.put("", childConfig.adzId);
        proMap.put("", childConfig.virId);
        proMap.put("setId", childConfig.setId);
        proMap.put("flowGroupId", childConfig.flowGroupId);
        proMap.put("rotaId", childConfig.rotaId);
        proMap.put("adzReserved", childConfig.adzReserved);
        proMap.put("setReserved", childConfig.setReserved);
        proMap.put("flowGroupReserved", childConfig.flowGroupReserved);
        proMap.put("rotaReserved", childConfig.rotaReserved);
        proMap.put("", 2.54);
        proMap.put("device_memory_size", DeviceInfo.getDevMemory());
        proMap.put("life_first", DeviceInfo.isNewUser());
        proMap.put("error_msg", ErrorTracker.getInstance().getErrorMsgJson());
        proMap.put("upType", upType);
        proMap.put("isSubPlat", 2);
        proMap.put("", childConfig.pPlatId);
        DeviceInfo.putApiSourceMessage(proMap);
        // Scene is looked up by the config's own adzCode. updateSceneAdzCode may replace it later
        // for slots served as the other ad type.
        proMap.put("scene", AdScene.getInstance().getSceneAdzCode(childConfig.adzCode));
        return proMap;
    }

    /**
     * True only for non-union slots with adzCode "INTERSTITAL" while AdManager has
     * interstitial-to-video serving turned on.
     */
    private boolean isIntToVideo(AdConfig2 config) {
        return config.adzUnionType == 0 && AdManager.getInstance().isIntToVideo() && TextUtils.equals(config.adzCode, "INTERSTITAL");
    }

    /**
     * The mirror case: a non-union "VIDEO" slot while AdManager has video-to-interstitial serving
     * turned on.
     */
    private boolean isVideoToInt(AdConfig2 config) {
        return config.adzUnionType == 0 && AdManager.getInstance().isVideoToInt() && TextUtils.equals(config.adzCode, "VIDEO");
    }

    /**
     * 提交请求
     *
     * @param idValue
     */
    public void reportRequestAd(String idValue, String adzId) {
        // The timestamp is saved before the report, and the report is what fills the config cache.
        // Latency is later measured from this moment.
        admobChildRequestTimeConfig.put(idValue, System.currentTimeMillis());
        reportSever(idValue, 1, adzId);
    }

    /**
     * 请求成功
     *
     * @param idValue
     * @param adzId
     */
    public void reportRequestAdSuccess(String idValue, String creativeId, String adzId, boolean canOnlineInstall) {
        // When no request time is recorded, backTime stays 0 and fillTime is left out of the
        // report.
        double backTime = 0D;
        if (admobChildRequestTimeConfig.containsKey(idValue) && admobChildRequestTimeConfig.get(idValue) != null) {
            backTime = System.currentTimeMillis() - admobChildRequestTimeConfig.get(idValue).longValue();
        }
        reportSever(idValue, 2, backTime, null, 0, creativeId, adzId, canOnlineInstall);
    }

    /**
     * Variant without creative id or install flag. It sends the same fill report with an empty
     * creative id.
     */
    public void reportRequestAdScucess(String idValue, String adzId) {
        double backTime = 0D;
        if (admobChildRequestTimeConfig.containsKey(idValue) && admobChildRequestTimeConfig.get(idValue) != null) {
            backTime = System.currentTimeMillis() - admobChildRequestTimeConfig.get(idValue).longValue();
        }
        reportSever(idValue, 2, backTime, adzId);
    }

    /**
     * Variant with a creative id but with the install flag set to false.
     */
    public void reportRequestAdScucess(String idValue, String creativeId, String adzId) {
        double backTime = 0D;
        if (admobChildRequestTimeConfig.containsKey(idValue) && admobChildRequestTimeConfig.get(idValue) != null) {
            backTime = System.currentTimeMillis() - admobChildRequestTimeConfig.get(idValue).longValue();
        }
        reportSever(idValue, 2, backTime, null, 0, creativeId, adzId, false);

    }

    /**
     * 请求失败
     *
     * @param idValue
     * @param adzId
     */
    public void reportRequestAdError(String idValue, int statusCode, String msg, String adzId) {
        // Latency is measured for every failure, but the upType 23 server report is sent only when
        // the online flag REPORT_REQUEST_AD_FAIL is true. The flag is treated as false when
        // missing.
        double backTime = 0D;
        if (admobChildRequestTimeConfig.containsKey(idValue) && admobChildRequestTimeConfig.get(idValue) != null) {
            backTime = System.currentTimeMillis() - admobChildRequestTimeConfig.get(idValue).longValue();
        }
        if (ConvertUtil.ObjectToBooleanDef(OnlineConfig.getOnlineConfigParams("REPORT_REQUEST_AD_FAIL"), false)) {
            reportSever(idValue, 23, backTime, adzId);
        }
        // The error new event (index 6) is sent only when StatisticFilter allows ad reports. This
        // filter does not affect the server report above.
        if (!StatisticFilter.getInstance().AdReportFilter()) {
            return;
        }
        adsOnNewEventError(idValue, 6, statusCode, msg, adzId);
    }

    /**
     * 展示失败 上报至新事件
     *
     * @param idValue
     * @param adzId
     */
    public void reportShowAdAdError(String idValue, int errorCode, String msg, String adzId) {
        // Show failures skip reportSever and produce only the index-7 error new event. It is
        // dropped if the slot has no cached config.
        adsOnNewEventError(idValue, 7, errorCode, msg, adzId);
    }

    /**
     * 发送超时事件
     *
     * @param idValue
     */
    public void postShowTimeOut(String idValue, String adzId) {
        // Uses the cached config, so a timeout can be armed only after the request was reported
        // for this adzId and idValue.
        AdConfig2 config = getChildConfig(adzId, idValue, false);
        if (null != config) {
            int adzNum = AdScene.getInstance().getAdzCodeNum(config.adzCode);
            // A slot code number of 0 or less cannot be used as a message key, so no timeout is
            // armed for it.
            if (adzNum > 0 && null != mShowTimeoutHandler) {
                mDisplayingConfig.put(adzNum, config);
                // The message's what value is the slot number, so removeShowTimeOut can cancel it
                // by that number. AdScene turns the config's showTimeOut into the delay.
                mShowTimeoutHandler.sendEmptyMessageDelayed(adzNum, AdScene.getInstance().getShowOutTime(config.showTimeOut));
            }
        }
    }

    /**
     * 移除超时事件
     *
     * @param adzCodeNum
     */
    public void removeShowTimeOut(int adzCodeNum) {
        // Removes every pending timeout message queued for that slot number.
        if (null != mShowTimeoutHandler) {
            mShowTimeoutHandler.removeMessages(adzCodeNum);
        }
    }

    /**
     * 点击上报
     *
     * @param idValue
     */
    public void reportClickAd(String idValue, String creativeId, String adzId) {
        // A click with no show recorded for this idValue is ignored completely.
        if (!clickMap.containsKey(idValue)) {
            return;
        }
        // Repeated clicks skip the server report and counters. They send only the click new event,
        // with reClick set to 1.
        if (clickMap.get(idValue)) {// 已经点击过
            AdConfig2 config = getChildConfig(adzId, idValue, false);
            if (null == config) {
                return;
            }
            log(" 新事件上报重复点击 idValue : " + idValue);
            adsOnNewEvent(3, config, 1, creativeId, false);
            return;
        }
        // Marked before reporting, so the next click on this show counts as a repeat.
        clickMap.put(idValue, Boolean.valueOf(true));
        reportSever(idValue, 4, creativeId, adzId);

    }

    /**
     * 点击上报
     *
     * @param idValue
     */
    public void reportClickAd(String idValue, String creativeId, String adzId, boolean canOnlineInstall) {
        // Same de-duplication as the three-argument overload, with canOnlineInstall passed on to
        // both the repeat event and the first click report.
        if (!clickMap.containsKey(idValue)) {
            return;
        }
        if (clickMap.get(idValue)) {// 已经点击过
            AdConfig2 config = getChildConfig(adzId, idValue, false);
            if (null == config) {
                return;
            }
            log(" 新事件上报重复点击 idValue : " + idValue);
            adsOnNewEvent(3, config, 1, creativeId, canOnlineInstall);
            return;
        }
        clickMap.put(idValue, Boolean.valueOf(true));
        reportSever(idValue, 4, 0d, null, 0, creativeId, adzId, canOnlineInstall);

    }

    /**
     * 关闭上报
     *
     * @param idValue
     */
    public void reportCloseAd(String idValue, String adzId) {
        // Close handling depends on adzType. Types other than 1, 2 and 4 report nothing.
        AdConfig2 config = getChildConfig(adzId, idValue, false);
        if (null == config) {
            return;
        }
        int adzType = config.adzType;
        // Type 2 slots send insert_close only when their adzCode starts with "SPLASH2". Other
        // type-2 closes are ignored.
        if (2 == adzType) {
            if (TextUtils.isEmpty(config.adzCode) || !config.adzCode.startsWith("SPLASH2")) {
                return;
            }
            adsOnInsertCloseNewEvent(config);
        } else if (1 == adzType) {
            //计录插屏播放时间
            reportInterCloseTime(config, idValue);
            // An interstitial served as video reports completion instead of insert_close.
            // Completion is still limited to once per show by the flag.
            if (isIntToVideo(config)) {
                //插屏转激励时上报播放完成
                reportVideoCompleted(idValue, adzId);
                return;
            }
            adsOnInsertCloseNewEvent(config);
        } else if (4 == adzType) {
            //计录视频播放时间
            reportVideoCloseTime(config, idValue);
            // A video always has its play time reported. It sends insert_close only when it was
            // served as an interstitial.
            if (isVideoToInt(config)) {
                adsOnInsertCloseNewEvent(config);
            }
        }

    }

    /**
     * 激励视频播放完成上报
     *
     * @param idValue
     * @param adzId
     */
    public void reportVideoCompleted(String idValue, String adzId) {
        // Consume-once: only the first completion after a show is reported, and later calls return
        // until the next show sets the flag again.
        if (!canReportVideoCompleted) {
            return;
        }
        // Cleared before reporting, so a second call on the same thread cannot report twice even
        // if the report fails.
        canReportVideoCompleted = false;
        reportSever(idValue, 16, adzId);
    }

    /**
     * 激励视频播放完成上报
     *
     * @param idValue
     * @param adzId
     */
    public void reportVideoCompleted(String idValue, String creativeId, String adzId) {
        if (!canReportVideoCompleted) {
            return;
        }
        canReportVideoCompleted = false;
        reportSever(idValue, 16, 0d, null, 0, creativeId, adzId, false);
    }

    /**
     * 上报视频播放时间
     *
     * @param config
     * @param idValue
     */
    private void reportVideoCloseTime(AdConfig2 config, String idValue) {
        // Play time is reported only when the close belongs to the most recent video show, matched
        // by idValue.
        String idValuesave = "";
        if (videoShowTimeMap.containsKey("idValue")) {
            idValuesave = videoShowTimeMap.get("idValue");
        }
        // A missing or different idValue clears the stored show, so a stale show cannot be matched
        // by a later close.
        if (TextUtils.isEmpty(idValuesave) || !TextUtils.equals(idValuesave, idValue)) {
            videoShowTimeMap.clear();
            return;
        }
        // -1 means no show time was stored, and reportPlayTime drops it. A time string that cannot
        // be parsed falls back to 0, which gives the full epoch-seconds value.
        long intervl = -1;
        if (videoShowTimeMap.containsKey("videoShowTime")) {
            // For example, a show stored at second 1000 and a close at second 1045 give an
            // interval of 45.
            intervl = System.currentTimeMillis() / 1000 - ConvertUtil.ObjectToLongDef(videoShowTimeMap.get("videoShowTime"), 0);// 以秒为单位;
            videoShowTimeMap.clear();
        }
        reportPlayTime(config, intervl);
    }

    /**
     * 上报插屏播放时间
     *
     * @param config
     * @param idValue
     */
    private void reportInterCloseTime(AdConfig2 config, String idValue) {
        // Same matching and clearing rules as reportVideoCloseTime, applied to the interstitial
        // show map.
        String idValuesave = "";
        if (interShowTimeMap.containsKey("idValue")) {
            idValuesave = interShowTimeMap.get("idValue");
        }
        if (TextUtils.isEmpty(idValuesave) || !TextUtils.equals(idValuesave, idValue)) {
            interShowTimeMap.clear();
            return;
        }
        long intervl = -1;
        if (interShowTimeMap.containsKey("interShowTime")) {
            intervl = System.currentTimeMillis() / 1000 - ConvertUtil.ObjectToLongDef(interShowTimeMap.get("interShowTime"), 0);// 以秒为单位;
            interShowTimeMap.clear();
        }
        reportPlayTime(config, intervl);
    }

    /**
     * 上报 播放时间
     *
     * @param config
     * @param intervl
     */
    private void reportPlayTime(AdConfig2 config, long intervl) {
        // Negative intervals, including the -1 "no show time" marker, are not reported.
        if (intervl < 0) {
            return;
        }
        // Capped at one hour. For example, 4000 seconds is reported as 3600.
        intervl = intervl > 3600 ? 3600 : intervl;
        HashMap<String, Object> reportMap = getReportMap(config, 13);
        reportMap.put("itstCloseTime", intervl);
        if (isIntToVideo(config) || isVideoToInt(config)) {
            AdScene.getInstance().updateSceneAdzCode(reportMap, 13);
        }
        EventReporter.getInstance().reportEventSever(reportMap);
    }

    /**
     * 上报展示超时
     */
    private void reportShowTimeOut(AdConfig2 config) {
        // Timeout reports use upType 24 and carry only the common fields from getReportMap.
        HashMap<String, Object> reportMap = getReportMap(config, 24);

        if (isIntToVideo(config) || isVideoToInt(config)) {
            AdScene.getInstance().updateSceneAdzCode(reportMap, 24);
        }
        EventReporter.getInstance().reportEventSever(reportMap);
    }

    /**
     * 累计计数，达到指定次数时上报对应的广告层级事件
     *
     * @param handleKey 计数键
     */
    private void handleAdsLevel(Context context, String handleKey) {
        // The count is persisted per key, so it keeps growing across sessions. It is incremented
        // and written back before the threshold check.
        int loginClickNum = UserApp.curApp().getSharePrefParamIntValue(handleKey, 0);
        loginClickNum++;
        UserApp.curApp().setSharePrefParamIntValue(handleKey, loginClickNum);

        // At most one level is reported per increment, and only when the new count exactly equals
        // a threshold.
        for (int i = 0; i < ads_clcik_nums.length; i++) {
            if (loginClickNum == ads_clcik_nums[i]) {
                onEventByAdsClickNum(context, handleKey, ads_clcik_levels[i]);
                break;
            }
        }

    }

    /**
     * Sends one event named by the key with a level property, plus an event named key_level (for
     * example "inters_show_level_3") to both AdsClickTracker and FirebaseHelper.
     */
    private void onEventByAdsClickNum(Context context, String handleKey, int level) {
        HashMap<String, Object> properties = new HashMap<>();
        properties.put("level", level);
        StatisticHelper.onNewEvent(handleKey, properties, new int[]{1});
        String eventKey = handleKey + "_" + level;
        AdsClickTracker.onEvent(eventKey);
        FirebaseHelper.onEvent(eventKey);
    }

    /**
     * 新事件服务器上报
     *
     * @param eventIndex
     * @param config
     */
    public void adsOnNewEvent(int eventIndex, AdConfig2 config, String creativeId, boolean canOnlineInstall) {

        // Show events for adzType 0 slots are sent only for the API platform, and only when the
        // launch online parameter is exactly "1". Other adzType 0 shows send nothing.
        if (eventIndex == 2 && config.adzType == 0) {
            //api平台 广告位级别的桶
            boolean isApiPlatform = isApiAdsPlat(config.platformId);
            String showOnlineParams = !isApiPlatform ? "0" : DeviceInfo.getOnlineParamsFormLaunch("can_report_api_banner_ad_show");

            if (isApiPlatform && !TextUtils.isEmpty(showOnlineParams) && TextUtils.equals("1", showOnlineParams)) {
                adsOnAdShowNewEvent(config, creativeId, canOnlineInstall);
            }
        } else if (eventIndex == 2 && (config.adzType == 1 || (!TextUtils.isEmpty(config.adzCode) && config.adzCode.startsWith("SPLASH2")) || isVideoToInt(config))) {
            // Interstitials, SPLASH2 slots and videos served as interstitials go to insert_show.
            // There, interstitials served as video are sent on to the regular show event.
            adsOnInsertShowNewEvent(config, creativeId, canOnlineInstall);
        } else if (eventIndex == 2) {
            adsOnAdShowNewEvent(config, creativeId, canOnlineInstall);
        } else {
            // Every index other than 2 goes on with clickIndex 0, so first clicks are reported
            // with reClick 0.
            adsOnNewEvent(eventIndex, config, 0, creativeId, canOnlineInstall);
        }
    }

    /**
     * 新事件服务器上报
     *
     * @param eventIndex
     * @param config
     * @param clickIndex
     */
    public void adsOnNewEvent(int eventIndex, AdConfig2 config, int clickIndex, String creativeId, boolean canOnlineInstall) {
        // Only click (3), completion (5) and show-timeout indexes produce an event. Every other
        // index is dropped without a trace.
        if (eventIndex == 3 || eventIndex == 5 || eventIndex == NewEventConstant.SHOW_TIMEOUT_INDEX) {
            HashMap<String, Object> properties = createBaseNewEvent(config);
            properties.put("", "admob");

            // The int_video marker is added only for click or completion on non-union video slots
            // (including interstitials served as video) while video cache optimization is on.
            if ((eventIndex == 3 || eventIndex == 5) && config.adzUnionType == 0 && (TextUtils.equals(config.adzCode, "VIDEO") || isIntToVideo(config)) && AdManager.getInstance().isOpenVideoCacheOptimization()) {
                properties.put("int_video", isIntToVideo(config) ? 1 : 0);
            }

            if (eventIndex == 3) {
                if (isApiAdsPlat(config.platformId) && !DeviceInfo.isAmazonChannel()) {
                    properties.put("utm_source_inline_install", canOnlineInstall ? "1" : "0");
                }

                if (config.adzUnionType == 0 && (TextUtils.equals(config.adzCode, "INTERSTITAL") || isVideoToInt(config)) && AdManager.getInstance().isOpenInterCacheOptimization()) {
                    properties.put("video_int", isVideoToInt(config) ? 1 : 0);
                }

                // Click events carry the repeat marker (0 for the first click, 1 for repeats), the
                // creative id and the slot's game value parameters.
                properties.put("reClick", clickIndex);
                properties.put("creative_id", creativeId);
                log(CipherHelper.decrypt(new byte[]{}, new byte[]{}) + creativeId);
                properties.putAll(EventReporter.getInstance().getGameValueParam(config.adzCode));
            } else {
                properties.putAll(StatisticFilter.getInstance().getGameProperties());
            }
            // The event name is looked up by index in NewEventConstant.EVENT_NAMES, so the index
            // must be within that array.
            OnlineConfig.onNewEvent(NewEventConstant.EVENT_NAMES[eventIndex], properties, new int[]{1, 4});
        }
    }

    /**
     * 新事件服务器上报
     *
     * @param eventIndex
     * @param config
     * @param clickIndex
     */
    public void adsOnNewEvent(int eventIndex, AdConfig2 config, int clickIndex) {
        // Older variant without creative id or install flag. It has the same index filter, but
        // adds no int_video or video_int markers.
        if (eventIndex == 3 || eventIndex == 5 || eventIndex == NewEventConstant.SHOW_TIMEOUT_INDEX) {
            HashMap<String, Object> properties = createBaseNewEvent(config);
            properties.put("", "admob");
            if (eventIndex == 3) {
                properties.put("reClick", clickIndex);
                properties.putAll(EventReporter.getInstance().getGameValueParam(config.adzCode));
            } else {
                properties.putAll(StatisticFilter.getInstance().getGameProperties());
            }
            OnlineConfig.onNewEvent(NewEventConstant.EVENT_NAMES[eventIndex], properties, new int[]{1, 4});
        }
    }

    /**
     * Common fields for every new event. The adzCode comes from getNewEventAdzCode, so a slot
     * served as the other ad type is reported under the type it was served as.
     */
    private HashMap<String, Object> createBaseNewEvent(AdConfig2 config) {
        HashMap<String, Object> properties = new HashMap<String, Object>();

        properties.put("appId", AdManager.getInstance().appId);
        properties.put("", config.adzId);
        properties.put("platId", config.platformId);
        properties.put("pplatid", config.pPlatId);
        properties.put("", getNewEventAdzCode(config));
        properties.put("setId", config.setId);
        properties.put("flowGroupId", config.flowGroupId);
        properties.put("rotaId", config.rotaId);
        return properties;
    }

    /**
     * 新事件服务器上报
     *
     * @param idValue
     * @param eventIndex
     */
    public void adsOnNewEventError(String idValue, int eventIndex, int errorCode, String errorMsg, String adzId) {
        // Error events need the cached config too, so a failure before any request report is only
        // logged.
        AdConfig2 config = getChildConfig(adzId, idValue, false);
        if (null == config) {
            log(" reportSever idValue : " + idValue);
            return;
        }
        HashMap<String, Object> properties = createBaseNewEvent(config);
        properties.put("", "admob");
        properties.put("adzErrorCode", errorCode);
        properties.put("adzErrorMsg", errorMsg);
        properties.putAll(StatisticFilter.getInstance().getGameProperties());
        OnlineConfig.onNewEvent(NewEventConstant.EVENT_NAMES[eventIndex], properties, new int[]{1, 4});
    }

    /**
     * 获取新事件 adzCode
     *
     * @param adzConfig
     * @return
     */
    @NonNull
    private String getNewEventAdzCode(@NonNull AdConfig2 adzConfig) {
        // Swaps the code when the slot is served as the other type. For example, an INTERSTITAL
        // slot served as video reports "VIDEO"; otherwise the config's own adzCode is kept.
        return isIntToVideo(adzConfig) ? "VIDEO" : isVideoToInt(adzConfig) ? "INTERSTITAL" : adzConfig.adzCode;
    }


    /**
     * 展示
     *
     * @param config
     */
    private void adsOnAdShowNewEvent(AdConfig2 config, String creativeId, boolean canOnlineInstall) {
        // Regular show event (EVENT_NAMES[2]), used for non-interstitial slots and for
        // interstitials served as video.
        HashMap<String, Object> properties = createBaseNewEvent(config);
        properties.put("", "admob");
        properties.put("creative_id", creativeId);
        if (config.adzUnionType == 0 && (TextUtils.equals(config.adzCode, "VIDEO") || isIntToVideo(config)) && AdManager.getInstance().isOpenVideoCacheOptimization()) {
            properties.put("int_video", isIntToVideo(config) ? 1 : 0);
        }

        if (isApiAdsPlat(config.platformId) && !DeviceInfo.isAmazonChannel()) {
            properties.put("utm_source_inline_install", canOnlineInstall ? "1" : "0");
        }

        log(CipherHelper.decrypt(new byte[]{}, new byte[]{}) + creativeId);
        // Interstitials served as video report type 4. Every other slot reports its own adzType.
        properties.put("", isIntToVideo(config) ? 4 : config.adzType);
        properties.putAll(EventReporter.getInstance().getGameValueParam(config.adzCode));
        AnalyticsFacade.onNewEvent(NewEventConstant.EVENT_NAMES[2], properties, new int[]{1, 4});
    }

    /**
     * 插屏关闭
     *
     * @param config
     */
    private void adsOnInsertCloseNewEvent(AdConfig2 config) {
        // insert_close carries the current interstitial name and mode difficulty when they are
        // set. video_int is added only for non-union slots that AdScene accepts while interstitial
        // cache optimization is on.
        HashMap<String, Object> properties = createBaseNewEvent(config);
        String interName = AdManager.getInstance().mInterName;
        if (!TextUtils.isEmpty(interName)) {
            properties.put("inter_name", interName);
        }
        if (StatisticFilter.getInstance().getModeDifficulty() != -1) {
            properties.put("mode_difficulty", StatisticFilter.getInstance().getModeDifficulty());
        }

        // The marker is 1 only when a video slot is served as an interstitial, and 0 otherwise.
        if (config.adzUnionType == 0 && AdScene.getInstance().isInt1OrVideo1(config.adzCode) && AdManager.getInstance().isOpenInterCacheOptimization()) {
            properties.put("video_int", isVideoToInt(config) ? 1 : 0);
        }

        properties.putAll(EventReporter.getInstance().getGameParam(config.adzCode));
        AnalyticsFacade.onNewEvent("insert_close", properties, new int[]{1, 4});
    }

    /**
     * 插屏展示
     *
     * @param config
     */
    private void adsOnInsertShowNewEvent(AdConfig2 config, String creativeId, boolean canOnlineInstall) {
        // An interstitial served as video is reported as a regular show instead of insert_show,
        // and nothing below runs.
        if (isIntToVideo(config)) {
            log(CipherHelper.decrypt(new byte[]{}, new byte[]{}));
            adsOnAdShowNewEvent(config, creativeId, canOnlineInstall);
            return;
        }
        // insert_show includes the creative id, optional mode difficulty and interstitial name,
        // the install flag for the API platform outside the Amazon channel, and the same video_int
        // rule as insert_close.
        HashMap<String, Object> properties = createBaseNewEvent(config);
        properties.put("creative_id", creativeId);

        if (StatisticFilter.getInstance().getModeDifficulty() != -1) {
            properties.put("mode_difficulty", StatisticFilter.getInstance().getModeDifficulty());
        }
        log("insert_show creativeId: " + creativeId);

        String interName = AdManager.getInstance().mInterName;
        if (!TextUtils.isEmpty(interName)) {
            properties.put("inter_name", interName);
        }

        if (isApiAdsPlat(config.platformId) && !DeviceInfo.isAmazonChannel()) {
            properties.put("utm_source_inline_install", canOnlineInstall ? "1" : "0");
        }

        if (config.adzUnionType == 0 && AdScene.getInstance().isInt1OrVideo1(config.adzCode) && AdManager.getInstance().isOpenInterCacheOptimization()) {
            properties.put("video_int", isVideoToInt(config) ? 1 : 0);
        }

        properties.putAll(EventReporter.getInstance().getGameValueParam(config.adzCode));
        AnalyticsFacade.onNewEvent("insert_show", properties, new int[]{1, 4});
    }

    /**
     * Every log line gets the class tag as a prefix, so this class's output can be filtered in one
     * place.
     */
    private void log(String msg) {
        LogUtil.LogD(TAG + msg);
    }

}
