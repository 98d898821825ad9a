/*
 * Wraps the AppsFlyer SDK in a lazily created singleton. initSDK stores the delay flag and
 * application, then initAF sets the dev key, an optional route host, device identifiers and
 * logging, starts the SDK, and once start reports back, polls for the AppsFlyer UID. When init is
 * delayed, the customer user id is withheld until manualStartLogSession runs or, outside foreign
 * regions, a 240-second timer calls setCustomerIdAndLogSession. The revenue, next-day-start and
 * online-time events return early until trackingStarted is true; only next-day start is remembered
 * in pendingNextDayStart, and manualStartLogSession resends it.
 */
package app.provider2;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.user.AdsConfig;
import app.common.AesCodec;
import app.common.AnalyticsFacade;
import app.common.ChannelInfoStore;
import app.common.ChannelUtil;
import app.common.DensityUtil;
import app.common.LaunchTracker;
import app.common.Logger2;
import app.common.ConvertUtil;
import app.scene.SceneManager;
import app.statistic.FirebaseHelper;

import com.appsflyer.AFLogger;
import com.appsflyer.AppsFlyerConsent;
import com.appsflyer.AppsFlyerLib;
import com.appsflyer.attribution.AppsFlyerRequestListener;
import com.common.common.OnlineConfig;
import com.common.common.UserApp;
import com.common.common.utils.DevicesUtils;
import com.common.common.utils.LocationUtils;
import com.common.common.utils.SharedPreferencesUtil;

import consent.ConsentHelper;
import crypto.CipherHelper;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class AppsFlyerTracker {
    private static final String devKeyName = CipherHelper.decrypt(new byte[]{}, new byte[]{});
    public static final String appsFlyerKeyName = CipherHelper.decrypt(new byte[]{}, new byte[]{});

    /**
     * Created on first getInstance call and shared by every caller afterwards.
     */
    private static AppsFlyerTracker instance;
    public boolean initialized = false;
    /**
     * Set by delayedReport or manualStartLogSession; manualStartLogSession checks it so the
     * delayed session is opened only once through that path.
     */
    private boolean delayDone = false;
    /**
     * Copied from initSDK's argument before initAF reads it.
     */
    private boolean delayInit = false;
    /**
     * Gate for the event methods: true right after start when init is not delayed, otherwise only
     * after the delayed session is opened.
     */
    private boolean trackingStarted = false;
    private boolean pendingNextDayStart;
    private Application application;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private final int maxRetryCount = 10;
    private final int initialRetryCount = 0;
    public String appsFlyerUid;
    /**
     * Starting at maxRetryCount makes the first UID lookup run with no delay; each run lowers it
     * by one, so the first chain makes at most 10 lookups.
     */
    private int retryCount = maxRetryCount;
    /**
     * AES key built once by getBase64Decode and reused on later calls.
     */
    private String cachedDecryptKey = null;

    /**
     * Null until isReportEventEnabled first reads online config; the value then stays fixed for
     * the life of the instance.
     */
    public Boolean reportAfEventState;

    private final String emptyValue = "";
    private final String decryptIv = "0000000000000000";

    private static final Object lock = new Object();

    /**
     * Double-checked creation: the unsynchronized check skips locking once the instance exists,
     * and the second check stops two racing threads from each creating one.
     */
    public static AppsFlyerTracker getInstance() {
        if (instance == null) {
            synchronized (lock.getClass()) {
                if (instance == null) {
                    instance = new AppsFlyerTracker();
                }
            }
        }
        return instance;
    }

    /**
     * Called only from manualStartLogSession, before the session starts. Outside foreign regions
     * it changes nothing. Under UMP it lets the SDK read TCF data itself; otherwise it builds
     * explicit GDPR or non-GDPR consent from the EEA check and the stored consent flags.
     */
    private void configConsent() {
        if (!LocationUtils.isLocalConfigInForeign()) {
            //不在国外,直接返回
            log("local is not in foreign,return !");
            return;
        }
        if (ConsentHelper.isUMP()) {
            //UMP案例
            AppsFlyerLib.getInstance().enableTCFDataCollection(true);
        } else {
            boolean isEEA = ConsentHelper.locationInEeaOrUnknown();
            AppsFlyerConsent appsFlyerConsent = null;
            if (isEEA) {
                boolean hasConsentForDataUsage = ConsentHelper.canCollectDataInEEA(UserApp.curApp());
                boolean hasConsentForAdsPersonalization = ConsentHelper.isAllowShowPersonalAds(UserApp.curApp());
                log("In eea hasConsentForDataUsage = " + hasConsentForDataUsage + ", hasConsentForAdsPersonalization = " + hasConsentForAdsPersonalization);
                appsFlyerConsent = AppsFlyerConsent.forGDPRUser(hasConsentForDataUsage, hasConsentForAdsPersonalization);
            } else {
                log("Not in eea hasConsentForDataUsage ");
                appsFlyerConsent = AppsFlyerConsent.forNonGDPRUser();
            }
            AppsFlyerLib.getInstance().setConsentData(appsFlyerConsent);
        }
    }

    /**
     * Timer target posted by initAF for delayed init outside foreign regions. configConsent would
     * return at once in that case, so it is not called here.
     */
    private void delayedReport() {
        delayDone = true;
        trackingStarted = true;
        logD("延时上报结束");
        AppsFlyerLib.getInstance().setCustomerIdAndLogSession(DevicesUtils.getDeviceId(false) + "|" + ChannelInfoStore.getInstance().getUmengAppKey(),
                application);
        logDNoRemove("AppsFlyer init success");
    }

    /**
     * Any nonzero report_af_event_state value turns on af_callback reporting for logEvent results,
     * and 0 is the fallback value.
     */
    private boolean isReportEventEnabled() {
        if (reportAfEventState == null) {
            int value = ConvertUtil.ObjectToIntDef(OnlineConfig.getOnlineConfigParams("report_af_event_state"), 0);
            reportAfEventState = value != 0;
        }
        return reportAfEventState;
    }

    private void sendPendingNextDayStart() {
        if (pendingNextDayStart) {
            onEventNextDayStart(UserApp.curApp());
        }
    }

    /**
     * 打点统计：onEvent+callback状态（通过type区分初始化、event发送）
     *
     * @param type  类型，初始化或者event
     * @param state 成功success，失败fail
     */
    private void reportAfCallback(String type, String state, String eventName, String errcode, String errMsg) {
        // Empty optional fields are left out of the event. A non-numeric errcode is dropped rather
        // than sent. An errMsg longer than 200 characters is cut to its first 198, so a
        // 250-character message goes out as 198 characters, while one of exactly 200 is sent
        // whole.
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("type", type);
        if (!TextUtils.isEmpty(state)) {
            paramsMap.put("status", state);
        }
        if (!TextUtils.isEmpty(eventName)) {
            paramsMap.put("name", eventName);
        }
        if (!TextUtils.isEmpty(errcode)) {
            try {
                paramsMap.put("errotype", Integer.parseInt(errcode));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        if (!TextUtils.isEmpty(errMsg)) {
            if (errMsg.length() > 200) {
                errMsg = errMsg.substring(0, 198);
            }
            paramsMap.put("error_msg", errMsg);
        }
        AnalyticsFacade.onNewEvent("af_callback", paramsMap, new int[]{1});
    }

    /**
     * get AppsFlyerUID handler
     */
    private void scheduleUidRetry() {
        // Delay trace: the first run, with retryCount 10, is posted at 0 ms; it fetches and lowers
        // the count to 9, and if the UID is still empty it reposts with a 30-second delay. After
        // the tenth fetch the count is 0 and the chain stops.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                log("getAppsFlyerIdRetry CURR_RETRY_COUNT " + retryCount);
                fetchAppsFlyerUid();
                retryCount--;
                if (TextUtils.isEmpty(appsFlyerUid) && retryCount > 0) {
                    scheduleUidRetry();
                }
            }
        }, retryCount == maxRetryCount ? 0 : 30 * 1000);
    }

    private SharedPreferencesUtil getPrefs() {
        return SharedPreferencesUtil.getInstance();
    }

    /**
     * 判断当前渠道标识是否为google版本,如果是则直接返回不设置
     */
    public void checkCollectIMEI() {
        //当前渠道为空或是google 直接返回,不走下面逻辑
        String appChannel = ChannelUtil.instance().getAppChannel();
        // A null channel, or one whose name contains "google", leaves the SDK's own collection
        // settings untouched. Every other channel turns off SDK auto-collection of IMEI and
        // Android ID and passes the values read through DevicesUtils instead.
        if (appChannel == null || appChannel.contains("google")) {
            return;
        }
        AppsFlyerLib.getInstance().setCollectIMEI(false);
        AppsFlyerLib.getInstance().setCollectAndroidID(false);
        AppsFlyerLib.getInstance().setImeiData(DevicesUtils.getIMEI());
        AppsFlyerLib.getInstance().setAndroidIdData(DevicesUtils.getAndroidId()); //AndroidID

        // Only API 29 and above turn on OAID collection.
        if (Build.VERSION.SDK_INT > 28){
            AppsFlyerLib.getInstance().setCollectOaid(true);
        }

    }

    private void startAppsFlyer() {
        // Uses the current activity from SceneManager when there is one, and falls back to the
        // application.
        ContextWrapper trackerCtx = application;
        SceneManager manager = SceneManager.getInstance();
        ContextWrapper curContext = manager.getAct();
        if (curContext != null) {
            trackerCtx = curContext;
        }
        AppsFlyerLib.getInstance().start(trackerCtx, null, new AppsFlyerRequestListener() {
            @Override
            public void onSuccess() {
                reportAfCallback("track_init", "success", null, null, null);
                // Both success and error start the UID polling chain, so the UID is still looked
                // up when start fails.
                scheduleUidRetry();
            }

            @Override
            public void onError(int errCode, @NonNull String errMsg) {
                reportAfCallback("track_init", "fail", null, "" + errCode, errMsg);
                //重试
                scheduleUidRetry();
            }
        });
        // With no delay, tracking opens as soon as start is called; with delay it stays false
        // until delayedReport or manualStartLogSession sets it.
        trackingStarted = !delayInit;
    }

    //金额根据OL参数计算
    public void onEventRevenue(Context ctx, Float amount, String af_content_type, String af_content_id, String af_currency) {
        // Revenue is scaled by a share taken from online config, then from the ads constant, then
        // 0.7. An online value of exactly -1 counts as missing. For amount 10, no online value and
        // an ads value of "0.5", af_revenue is 5.0; for an ads value of "abc" it is 7.0.
        if (!trackingStarted) {
            log("AF延迟没有结束onEventRevenueProtected直接return");
            return;
        }
        //通过OL参数配置分成比例
        float revenueProportion = ConvertUtil.ObjectToFloatDef(OnlineConfig.getOnlineConfigParams("revenue_proportion"), -1f);
        if (revenueProportion == -1f) {
            //OL取不到,取ads参数
            String adsRevenueProportion = AdsConfig.getAdsContantValueString("revenue_proportion", null);
            if (adsRevenueProportion != null) {
                try {
                    revenueProportion = Float.parseFloat(adsRevenueProportion);
                } catch (NumberFormatException e) {
                    revenueProportion = 0.7f; //默认分成比例
                }
            } else {
                revenueProportion = 0.7f; //默认分成比例
            }
        }
        Map<String, Object> map = new HashMap<>();
        //事件跟踪金额
        map.put("af_revenue", amount * revenueProportion);
        //事件内容类型，如“服饰”、“音乐”等等。
        map.put("af_content_type", af_content_type);
        //内容标识符，如SKU或者文档编号。
        map.put("af_content_id", af_content_id);
        //ISO-4217格式，货币参数。如：USD, GBP, EUR
        map.put("af_currency", af_currency);
        // Sent through the three-argument onEvent, so its delivery result can also be reported as
        // af_callback.
        onEvent(ctx, "in_app_purchase", map);
        logD("Appsflyer触发了收入统计contentId/amount/proportion/currency/：" + af_content_id + "," + amount + "," + revenueProportion + "," + af_currency + ";");
    }

    public static void log(String msg) {
        logD(msg);
    }

    public static void logD(String msg) {
        Logger2.LogD("COM-AppsFlyerProvider", msg);
    }

    public static void logDNoRemove(String msg) {
        Logger2.noRemoveLogD("COM-AppsFlyerProvider", msg);
    }

    public static void logFB(String msg) {
        Logger2.LogD("Friebase", msg);
    }

    /**
     * 上报当日留存指标（自打开起第1、2、3、4、5 、6、7日），每个event只上报1次
     */
    public void onEventNextDayStart(Context ctx) {
        // Before tracking starts, the call only sets pendingNextDayStart, which
        // manualStartLogSession checks.
        if (!trackingStarted) {
            pendingNextDayStart = true;
            log("AF延迟没有结束onEventNextDayStart直接return");
            return;
        }
        // The pending flag is cleared first, so whatever branch runs below, a later
        // manualStartLogSession does not resend.
        pendingNextDayStart = false;
        int launchDays = LaunchTracker.getInstance().getLauncherDays(ctx);
        int MAX_LAUNCH_DAYS = 7;
        // For launch day 3 the preference key is common_3_day and the event is day_3_start. That
        // event goes to AppsFlyer and Firebase, then "true" is stored under the key so it is not
        // sent again. Days outside 1 to 7 are only logged, and their key is not written.
        String key = String.format(Locale.ENGLISH, "common_%d_day", launchDays);
        String value = getPrefs().getString(application, key, String.valueOf(false));
        if (!ConvertUtil.ObjectToBoolean(value)) {
            if (launchDays >= 1 && launchDays <= MAX_LAUNCH_DAYS) {
                String event = String.format(Locale.ENGLISH, "day_%d_start", launchDays);
                onEvent(ctx, event);//AppsflyerServer
                FirebaseHelper.onEventBundle(event, new Bundle());//Firebase
                getPrefs().setString(application, key, String.valueOf(true));
            } else {
                logD(String.format(Locale.ENGLISH, "第%d天打开，不用上报", launchDays));
            }
        } else {
            logD(String.format(Locale.ENGLISH, "%d日留存已经上报", launchDays));
        }
    }

    /**
     * 上报时长指标，每个event只上报1次
     */
    public void onEventOnLineTimeNum(int level) {
        if (!trackingStarted) {
            log("AF延迟没有结束onEventTimeStaticByAppsflyer直接return");
            return;
        }
        // For level 2 this sends af_level_achieved with af_level 2, then time_level_2 to both
        // AppsFlyer and Firebase.
        UserApp app = UserApp.curApp();
        Map<String, Object> map = new HashMap<>();
        map.put("af_level", level);
        onEvent(app, "af_level_achieved", map);//AppsflyerServer
        String event = "time_level_" + level;
        onEvent(app, event);//AppsflyerServer
        FirebaseHelper.onEventBundle(event, new Bundle());//Firebase
        log("上报给AF服务器时长事件级：" + level);
    }


    /**
     * Passes a one-entry map to the three-argument overload: an empty-string key with value 1.
     */
    public void onEvent(Context ctx, String eventName) {
        Map<String, Object> extParams = new HashMap<>();
        extParams.put("", 1);
        onEvent(ctx, eventName, extParams);
    }

    public void onEvent(Context ctx, final String eventName, Map<String, Object> map) {
        // A null context drops the event without calling the SDK or the callback report.
        if (ctx == null) {
            log("AF事件上报,ctx为空");
            return;
        }

        AppsFlyerLib.getInstance().logEvent(ctx, eventName, map, new AppsFlyerRequestListener() {
            public void onSuccess() {
                //event 成功
                if (isReportEventEnabled()) {
                    reportAfCallback("send_event", "success", eventName, null, null);
                }

            }

            public void onError(int errCode, @NonNull String errMsg) {
                //event失败
                if (isReportEventEnabled()) {
                    reportAfCallback("send_event", "fail", eventName, "" + errCode, errMsg);
                }

            }
        });

        // Logged when the event is handed to the SDK, before either callback runs, so the log does
        // not show the delivery result.
        log(eventName + (map != null ? ",param" + map.toString() : ""));
    }

    /**
     * Only logs the time; neither argument reaches the SDK.
     */
    public void onEventOnLineTime(Long time, int onLineTimeLevel) {
        logD("AF获取用户时长：" + time);
    }

    /**
     * update uninstall token
     */
    public void updateServerUninstallToken(String uninstallToken) {
        logD("updateServerUninstallToken：" + uninstallToken);
        AppsFlyerLib.getInstance().updateServerUninstallToken(UserApp.curApp(), uninstallToken);
    }

    public void initSDK(Application app, boolean delayedReport) {
        // initialized is set inside initAF, so repeat calls after a finished init return here.
        if (initialized) {
            log("已经初始化AF直接返回");
            return;
        }
        delayInit = delayedReport;
        // Stored before initAF because delayedReport, manualStartLogSession and the preference
        // reads use it later.
        application = app;
        logD("AppsFlyer init begin ,是否延时:" + delayedReport);
        initAF(app);
    }

    public String getBase64Decode(final String content) {
        try {
            // The key is built once and cached. Each call reverses content with
            // DensityUtil.getReverseString, then AES-decrypts it with the cached key and fixed IV.
            // Any exception yields an empty string.
            if (TextUtils.isEmpty(cachedDecryptKey)) {
                cachedDecryptKey = AesCodec.decrypt(emptyValue, decryptIv, null);
            }
            String decodedBase64 = DensityUtil.getReverseString(content);
            return new String(AesCodec.decrypt(decodedBase64, cachedDecryptKey, decryptIv));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    public void initAF(final Application app) {
        logD("开始AF性能事件【performance_AF_INIT_TIME】时间统计");
        // The dev key comes from the ads constant APPSFLYER_ID, and the decoded fallback is used
        // both as its default and when it comes back empty.
        String afDev = AdsConfig.getAdsContantValueString("APPSFLYER_ID", getBase64Decode(""));
        if (TextUtils.isEmpty(afDev)) afDev = getBase64Decode("");

        //local host config
        String afRouteHost = ConvertUtil.ObjectToStringDef(OnlineConfig.getOnlineConfigParams("af_route_host"), "");
        // A non-empty af_route_host from online config overrides the SDK host; otherwise the SDK
        // default stays.
        if (!TextUtils.isEmpty(afRouteHost)) {
            Logger2.LogD("COM-AppsFlyerProvider", "New af route host make effects!");
            AppsFlyerLib.getInstance().setHost("", afRouteHost);
        } else {
            Logger2.LogD("COM-AppsFlyerProvider", "Default af route host make effects!");
        }

        //AppsFlyer
        AppsFlyerLib.getInstance().init(afDev, null, app);

        //检查IMEI
        checkCollectIMEI();

        // Verbose SDK logging is on only in debug builds or when Logger2 log output is on.
        boolean enableLog = UserApp.isDebugVersion() || Logger2.isShowLog();
        if (enableLog) {
            logD("");
            AppsFlyerLib.getInstance().setLogLevel(AFLogger.LogLevel.VERBOSE);
            AppsFlyerLib.getInstance().setDebugLog(true);
        }

        if (delayInit) {
            // The SDK holds its reporting until a customer user id arrives through
            // setCustomerIdAndLogSession.
            AppsFlyerLib.getInstance().waitForCustomerUserId(true);

            // In foreign regions no timer is posted, so only manualStartLogSession ends the delay
            // there.
            if (!LocationUtils.isLocalConfigInForeign()) {
                //非海外区域
                mainHandler.postDelayed(AppsFlyerTracker.this::delayedReport, 240 * 1000);
            }
        } else {
            // Without delay, the customer id is set at once, and trackingStarted turns true in
            // startAppsFlyer.
            AppsFlyerLib.getInstance().setCustomerUserId(DevicesUtils.getDeviceId() + "|" + ChannelInfoStore.getInstance().getUmengAppKey());

            logDNoRemove("AppsFlyer init success");
        }

        // Set before start so that a second initSDK call returns early even while start is still
        // pending.
        initialized = true;

        startAppsFlyer();
    }

    public void manualStartLogSession() {
        log("调用主动触发延时");
        // Refused when init was not delayed or the delay has already ended, through this method or
        // the timer.
        if (!delayInit || delayDone) {
            log("主动触发延时结束失败...delayReport.>" + delayInit + "<....isDelayDone>" + delayDone);
            return;
        }
        configConsent();
        AppsFlyerLib.getInstance().setCustomerIdAndLogSession(DevicesUtils.getDeviceId(false) + "|" + ChannelInfoStore.getInstance().getUmengAppKey(),
                application);
        trackingStarted = true;
        delayDone = true;
        log("主动触发延时结束....");
        logDNoRemove("AppsFlyer init success");
        sendPendingNextDayStart();
    }

    /**
     * 获取appsflyer_uid并缓存
     */
    private String fetchAppsFlyerUid() {
        // The cached preference value wins. Only when it is empty is the SDK asked, and its answer
        // is stored under APPSFLY_ID for later reads.
        appsFlyerUid = getPrefs().getString(application, "APPSFLY_ID", emptyValue);
        if (TextUtils.isEmpty(appsFlyerUid)) {
            appsFlyerUid = AppsFlyerLib.getInstance().getAppsFlyerUID(UserApp.curApp());
            getPrefs().setString(application, "APPSFLY_ID", appsFlyerUid);
            log("" + appsFlyerUid);
        }
        return appsFlyerUid;
    }
}
