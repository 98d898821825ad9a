/*
 * Acts as the bridge between the app and the common framework. A lazily created singleton holds
 * the Application, launch-task progress and restore state, while many static wrappers forward to
 * device, channel, cache, log and preference utilities. init stores the Application, starts
 * logging, channel data and startup tasks, sets up request encryption from online config, and
 * registers a network interceptor that feeds NetworkStatistic. Launch tasks are registered,
 * finished and checked through a shared map that can persist across launches. Exit runs cleanup
 * and reporting, sets the static exiting flag, kills the package's processes and ends the VM.
 */
package com.common.common;

import debug.DebugChecker;
import startup.StartupTasks;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.android.volley.RequestIntercepter;
import com.android.volley.VolleySingleton;
import com.common.common.net.NetConfig;
import com.common.common.statistic.NetworkStatistic;
import com.common.common.statistic.StatisticConfig;
import com.common.common.utils.ActivityStackManager;
import com.common.common.utils.AdViewUtils;
import com.common.common.utils.AppExitUtils;
import com.common.common.utils.AppIdUtil;
import com.common.common.utils.AppInfoCache;
import com.common.common.utils.ChannelCodeUtils;
import com.common.common.utils.ChannelProvider;
import com.common.common.utils.ContextUtils;
import com.common.common.utils.DevicesUtils;
import com.common.common.utils.LogUtils;
import com.common.common.utils.NoticeHelper;
import com.common.common.utils.NumberUtils;
import com.common.common.utils.SpCache;
import com.common.common.utils.StatisticReporter;
import com.common.common.utils.SystemUtils;

import java.io.File;

import threads.ThreadManager;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

/**
 * 应用辅助类，主要提供统一接口进行应用和框架之间的信息交互
 */
public class UserAppHelper {

    public static String appName;
    /**
     * Class name of the last non-null Activity passed to setCurrentActivity; empty until then.
     */
    public static String currentActivityName = "";

    /**
     * Static flag set by the first attachContext call; later calls leave it set.
     */
    protected static boolean appStarted;
    /**
     * Set by exitApp just before processes are killed and cleared by clearExitFlag; isExiting and
     * saveAppInfo read it.
     */
    protected static boolean exiting;
    private static boolean enabledFlag;
    /**
     * volatile so that the double-checked locking in getInstance cannot hand another thread a
     * partly constructed object.
     */
    private static volatile UserAppHelper instance;
    protected boolean ready;
    private List<ExitListener> listeners;
    /**
     * Null until init runs. getApplication and the preference wrappers that pass it along depend
     * on init having been called first.
     */
    private Application application = null;
    private boolean configReady = true;
    private boolean started = false;
    protected Context appContext = null;
    /**
     * Maps each launch task name to its done flag. registerLaunchTask and finishLaunchTask fill
     * it, and allTasksFinished reads it. It is a plain HashMap with no locking of its own.
     */
    private Map<String, Boolean> taskStates = new HashMap<>();
    /**
     * Guards restoreAppInfo so the cache is restored at most once per instance.
     */
    protected boolean restored = false;


    /**
     * The deprecated static methods below forward straight to utility singletons, and each result
     * is whatever the callee returns. Read the callee, not the method name, to learn what comes
     * back. Those touching preferences or app info pass getApplication(), so init must run first.
     */
    @Deprecated
    public static String getDeviceSerial() {
        return DevicesUtils.getPhoneId();
    }

    @Deprecated
    public static String getChannelFromContext(Context context) {
        return ContextUtils.getChannel(context);
    }

    @Deprecated
    public static void logWarn(String tag, String message) {
        LogUtils.warn(tag, message);
    }

    /**
     * Enables Volley request encryption unless the online switch says otherwise.
     * enable_apisix_encrypt is parsed with 1 as the default, so the feature stays on unless the
     * value parses to something other than 1, such as "0".
     */
    private void initApisixEncryption() {
        String enable =  CommonUtils.getOnlineConfigParams("enable_apisix_encrypt");
        boolean enabled = NumberUtils.parseInt(enable, 1) == 1;
        if (enabled) {
            // Missing constants come back as empty strings from ReflectConstants, and those empty
            // values are still handed to VolleySingleton.
            String appId = ReflectConstants.getAdsString("APISIX_APPID", "");
            String key = ReflectConstants.getAdsString("APISIX_KEY", "");
            String publicKey = ReflectConstants.getAdsString("APISIX_PUBLIC_KEY", "");
            String supportDomain = NetConfig.getInstance().getSupportDomain();
            VolleySingleton.initEncryptionData(appId, key, publicKey, supportDomain);
        }
    }

    @Deprecated
    public static String getAppPlatform() {
        return ChannelProvider.getInstance().getAppPlatform();
    }

    @Deprecated
    public static void reportStatistic(Context context, String category, String action) {
        StatisticReporter.getInstance().report(context, category, action);
    }

    @Deprecated
    public static String getDeviceBrand() {
        return DevicesUtils.getOperatorName();
    }

    @Deprecated
    public static String getDeviceOsVersion() {
        return DevicesUtils.generateUuid();
    }

    @Deprecated
    public static String getPlatformId() {
        return ChannelProvider.getInstance().getChannel();
    }

    /**
     * One-way switch read by isEnabled(); nothing in this class clears it.
     */
    public static void enableFlag() {
        enabledFlag = true;
    }

    @Deprecated
    public static String getDeviceMac() {
        return DevicesUtils.getDeviceSignature();
    }

    @Deprecated
    public static Map<String, Object> getCachedMap(String filename) {
        return AppInfoCache.getInstance().readMap(filename);
    }

    @Deprecated
    public static String getOsVersion() {
        return DevicesUtils.getOsVersion();
    }

    /**
     * Writes COM-game-debug, the value getDebugStatus reads for levels 1 and 3.
     */
    public static void setDebugStatic(int debug) {
        LogUtils.debug("COM-UserAppHelper", "setAppDebugStatic---debug:" + debug);
        UserAppHelper.setIntConfig("COM-game-debug", debug);
    }

    @Deprecated
    public static String getAppVersionName() {
        return AppIdUtil.getVersionName(UserAppHelper.getApplication());
    }

    @Deprecated
    public static void showMessage(String content) {
        NoticeHelper.getInstance().showMessage(content);
    }

    @Deprecated
    public static String getAppChannelId() {
        return AppIdUtil.getChannelId(UserAppHelper.getApplication());
    }

    /**
     * Also reports true before init, because a null Application is treated like exiting;
     * saveAppInfo therefore skips saving in both cases.
     */
    public static boolean isExiting() {
        if (getApplication() == null) {
            return true;
        }
        return exiting;
    }

    @Deprecated
    public static String getNetworkType(Context context) {
        return DevicesUtils.getImei(context);
    }

    @Deprecated
    public static boolean isAppForeground() {
        return ActivityStackManager.getInstance(UserAppHelper.getApplication()).isForeground();
    }

    @Deprecated
    public static int getIntConfig(String key, int defaultV) {
        return SpCache.getInstance().getInt(UserAppHelper.getApplication(), key, defaultV);
    }

    @Deprecated
    public static List<Activity> getActivityStack() {
        return ActivityStackManager.getInstance(UserAppHelper.getApplication()).getActivities();
    }

    @Deprecated
    public static String getProcessName() {
        return AdViewUtils.getProcessName();
    }

    @Deprecated
    public static String getDeviceImei(Context context) {
        return DevicesUtils.getTimeZoneName(context);
    }

    @Deprecated
    public static String getCacheDirPath() {
        return AppInfoCache.getInstance().getCacheDirPath();
    }

    @Deprecated
    public static boolean getBooleanConfig(String key, boolean defaultV) {
        return SpCache.getInstance().getBoolean(UserAppHelper.getApplication(), key, defaultV);
    }

    @Deprecated
    public static String getAppPackageName() {
        return AppIdUtil.getPackageName(UserAppHelper.getApplication());
    }

    @Deprecated
    public static String getAppName() {
        return AppIdUtil.getAppName(UserAppHelper.getApplication());
    }

    @Deprecated
    public static void startInstall(Context context, String filePath) {
        NoticeHelper.getInstance().startInstall(context, filePath);
    }

    @Deprecated
    public static void removeCachedEntry(String filename) {
        AppInfoCache.getInstance().remove(filename);
    }

    /**
     * Goes through getInstance, so it creates the singleton if needed, and it returns null until
     * init has stored the Application.
     */
    public static Application getApplication() {
        return getInstance().application;
    }

    @Deprecated
    public static boolean hasPermission(Context activity, String permission) {
        return SystemUtils.getInstance().hasPermission(activity, permission);
    }

    @Deprecated
    public static boolean isLogEnabled() {
        return LogUtils.isLogEnabled();
    }

    @Deprecated
    public static long getAvailableMemory() {
        return SystemUtils.getInstance().getAvailableMemory(UserAppHelper.getApplication());
    }

    public static String getDisplayInfo(Context context) {
        return DevicesUtils.getMacAddress(context);
    }

    /**
     * 获取实名认证状态
     */
    public static int getCertificationStatus() {
        // Returns -2 when no status has been stored; setCertificationStatus writes the same key.
        return getIntConfig("DBTCertificationInfo", -2);
    }

    public static boolean isEnabled() {
        return enabledFlag;
    }

    @Deprecated
    public static Activity getTopActivity() {
        return ActivityStackManager.getInstance(UserAppHelper.getApplication()).getTopActivity();
    }

    @Deprecated
    public static ExecutorService getExecutor() {
        return ThreadManager.getCacheThreadPoolExecutor();
    }


    /**
     * Kills each running process whose name equals the package name exactly. Processes named with
     * a suffix, such as package:service, do not match. Errors are printed and swallowed, and a
     * null context does nothing.
     */
    public static void killAppProcesses(final Context context) {
        if (context != null) {
            try {

                ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                // getRunningAppProcesses may give null or an empty list; both leave the iterator
                // null and skip killing.
                List<ActivityManager.RunningAppProcessInfo> processInfos = activityManager.getRunningAppProcesses();
                Iterator<ActivityManager.RunningAppProcessInfo> iterator = null;

                if (processInfos != null && !processInfos.isEmpty()) {
                    iterator = processInfos.iterator();
                }

                if (iterator != null) {
                    // Pids are gathered first and killed afterward, so the process list is fully
                    // read before the first kill.
                    List<Integer> pids = new ArrayList<>();
                    String pkgName = context.getPackageName();
                    while (iterator.hasNext()) {
                        ActivityManager.RunningAppProcessInfo appProcessInfo = iterator.next();
                        if (appProcessInfo.processName.equals(pkgName)) {
                            pids.add(appProcessInfo.pid);
                        }
                    }
                    for (int pid : pids) {
                        // Pid 0 is skipped instead of being passed to killProcess.
                        if (pid != 0) {
                            LogUtils.debug("COM-BaseActivity", "killProcess：" + pid);
                            android.os.Process.killProcess(pid);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Deprecated
    public static String getNetworkName(boolean simple) {
        return DevicesUtils.resolveDeviceId(simple);
    }

    @Deprecated
    public static void showNotice(Context context, String message) {
        NoticeHelper.getInstance().showNotice(context, message);
    }

    /**
     * Double-checked locking keeps later calls lock-free through the unsynchronized check. The
     * second check inside the lock stops two threads that both saw null from creating two
     * instances.
     */
    public static UserAppHelper getInstance() {
        if (instance == null) {
            synchronized (UserAppHelper.class) {
                if (instance == null) {
                    instance = new UserAppHelper();
                }
            }
        }
        return instance;
    }

    @Deprecated
    public static String getDeviceName() {
        return DevicesUtils.isRooted2();
    }

    public static String getAppVersion() {
        return AppIdUtil.getInstance().getVersion();
    }

    @Deprecated
    public static String getChannelCode(Context context) {
        return ChannelCodeUtils.getInstance().getChannelCode(context);
    }

    @Deprecated
    public static void setBooleanConfig(String key, boolean value) {
        SpCache.getInstance().putBoolean(UserAppHelper.getApplication(), key, value);
    }

    @Deprecated
    public static void setStringConfig(String key, String value) {
        SpCache.getInstance().putString(UserAppHelper.getApplication(), key, value);
    }

    @Deprecated
    public static String getDeviceLanguage() {
        return DevicesUtils.getSubscriberId();
    }

    @Deprecated
    public static void logInfo(String message) {
        LogUtils.warn("COM-UserAppHelper", message);
    }

    @Deprecated
    public static void reportError(String error) {
        CommonUtils.reportError(UserAppHelper.getApplication(), error);
    }

    public static void setAppType(AppType appType) {
        AppConfig.appType = appType;
    }

    @Deprecated
    public static int getApkVersionCode(Context context, File file) {
        return SystemUtils.getInstance().getApkVersionCode(context, file);
    }

    public static String getAppTypeName() {
        return AppConfig.appType.name;
    }

    /**
     * 设置实名认证状态
     */
    public static void setCertificationStatus(int certificationStatus) {
        setIntConfig("DBTCertificationInfo", certificationStatus);
    }

    @Deprecated
    public static void dispatchIntent(Intent intent) {
        AppInfoCache.getInstance().handleIntent(intent);
    }

    /**
     * 1：返回配置值；2：编译为调试时返回1；3：配置为1且编译为调试时返回1；其他返回0
     */
    public static int getDebugStatus(int debugLevel) {
        // At level 3, returns 1 only when COM-game-debug is 1 and DebugChecker reports a debug
        // build; a stored 0 gives 0. Level 1 returns the stored value unchanged, so a stored 2
        // yields 2. Any level outside 1 to 3 returns 0.
        int isDebug = 0;
        switch (debugLevel) {
            case 1:
                isDebug = getIntConfig("COM-game-debug", 0);
                break;
            case 2:
                isDebug = DebugChecker.isDebug() ? 1 : 0;
                break;
            case 3:
                if (getIntConfig("COM-game-debug", 0) == 1 && DebugChecker.isDebug()) {
                    isDebug = 1;
                }
                break;
            default:
                break;
        }

        LogUtils.debug("COM-UserAppHelper", "getAppDebugStatic---debugLevel:" + debugLevel + ",result:" + isDebug);
        return isDebug;
    }

    @Deprecated
    public static void showDialog(Context context, String message, boolean cancelEnable) {
        NoticeHelper.getInstance().showDialog(context, message, cancelEnable);
    }

    @Deprecated
    public static boolean isRooted() {
        return DevicesUtils.isDeviceRooted();
    }

    /**
     * 是否华为渠道并开启HWAds
     */
    public static boolean isHuaweiDevice() {
        // Matches by substring, so huaweicar or huawei_foreign qualify, while hwt, hwdt and hwpps
        // do not. A matching channel still returns false unless the HWAds constant resolves to
        // true.
        String platform = ChannelProvider.getInstance().getChannel();
        if (platform.contains("huawei")) {
            return ReflectConstants.getAdsBoolean("HWAds", false);
        }
        return false;
    }

    @Deprecated
    public static String getStringConfig(String key, String defaultV) {
        return SpCache.getInstance().getString(UserAppHelper.getApplication(), key, defaultV);
    }

    @Deprecated
    public static void setIntConfig(String key, int value) {
        SpCache.getInstance().putInt(UserAppHelper.getApplication(), key, value);
    }

    @Deprecated
    public static void logDebug(String tag, String message) {
        LogUtils.debug(tag, message);
    }

    @Deprecated
    public static void setStatisticEnabled(boolean enable) {
        StatisticConfig.setEnabled(enable);
    }

    public static boolean isDebugMode() {
        return AppConfig.debugMode;
    }

    @Deprecated
    public static String getChannelByContext(Context context) {
        return AdViewUtils.getChannelByContext(context);
    }

    @Deprecated
    public static String getAppSignatureMd5() {
        return AdViewUtils.getSignatureMd5(UserAppHelper.getApplication());
    }

    @Deprecated
    public static void logMessage(String message) {
        LogUtils.debug("COM-UserAppHelper", message);
    }

    @Deprecated
    public static Uri getFileUri(Context context, File file) {
        return ContextUtils.getFileUri(context, file);
    }

    @Deprecated
    public static String getPlatformName() {
        return ChannelProvider.getInstance().getChannel();
    }

    @Deprecated
    public static void setPushEnabled(boolean enabled) {
        AdViewUtils.setPushEnabled(enabled);
    }

    /**
     * 设置当前的Activity
     */
    public void setCurrentActivity(Activity activity) {
        // A null activity leaves the previous name in place.
        if (activity != null) {
            currentActivityName = activity.getClass().getName();
        }
    }

    public boolean isLaunchReady() {
        return this.ready;
    }

    /**
     * 还原应用信息
     */
    public void restoreAppInfo() {
        // restored is set only after restore returns, so an exception there leaves it false and a
        // later call retries.
        if (!restored) {
            AppInfoCache.getInstance().restore(getApplication());
            restored = true;
            logMessage("还原应用信息了");
        }
    }

    public void clearCache() {
        AppInfoCache.getInstance().clear(getApplication());
    }

    /**
     * 保存应用信息
     */
    public void saveAppInfo() {
        // Skipped while exiting and also before init, because isExiting is true without an
        // Application.
        if (!isExiting()) {
            AppInfoCache.getInstance().save(getApplication());
            logMessage("保存应用信息了");
        }
    }

    /**
     * 是否所有启动任务都已经完成
     */
    public boolean allTasksFinished() {
        // No registered tasks counts as all finished.
        if (taskStates.size() == 0) {
            logDebug("COM-UserAppHelper", "没有注册启动任务");
            return true;
        }
        // Stops at the first task whose flag is false or null and logs that name; HashMap
        // iteration order decides which unfinished task is reported.
        for (Map.Entry<String, Boolean> entry : taskStates.entrySet()) {
            if (entry.getValue() == null || !entry.getValue()) {
                if (entry.getKey() != null) {
                    logDebug("COM-UserAppHelper", "启动任务未完成(taskName:" + entry.getKey() + ")");
                }
                return false;
            }
        }

        return true;
    }

    /**
     * Null entries are skipped, and nothing happens when no listener list is set.
     */
    public void notifyExitListeners() {
        if (this.listeners != null) {
            for (UserAppHelper.ExitListener listener : listeners) {
                if (listener != null) {
                    listener.onExit();
                }
            }
        }
    }

    /**
     * Stores the Application first so getApplication() returns it for every later step. It then
     * starts logging, channel data and startup tasks, and only after that sets up encryption and
     * the request interceptor.
     */
    public void init(Application application) {
        this.application = application;
        LogUtils.init(application);
        ChannelProvider.getInstance().init(this.application);
        StartupTasks.run();
        // 初始化APISIX密钥
        initApisixEncryption();

        // 请求URL拦截
        VolleySingleton.registerIntercepter(new RequestIntercepter() {
            // Always reports the network as reachable to Volley.
            @Override
            public boolean isNetworkReachable() {
                return true;
            }

            // Answers true only when network statistics are enabled and the URL's key is in the
            // statistic ignore list. A remotecfg URL containing appUpgrade returns false before
            // that check. With statistics on, a listed key gives true, and an unmapped URL with a
            // null key gives false.
            @Override
            public boolean isRequestOnIntercept(String url, String bizs) {
                boolean result = false;
                if (NetworkStatistic.getInstance().isEnabled()) {

                    String urlKey = NetConfig.getInstance().getUrlKey(url);
                    List<String> ignoreList = NetworkStatistic.getInstance().getIgnoreList();
                    // 如果是配置项且是App check更新
                    if (urlKey != null && urlKey.equals("remotecfg")) {
                        LogUtils.debug("COM-UserAppHelper", "CONFIG URL = " + url);
                        if (url.contains("appUpgrade")) {
                            return false;
                        }
                    }
                    if (urlKey != null && ignoreList.contains(urlKey)) {
                        result = true;
                    }
                }

                return result;
            }

            @Override
            public void networkOnStart(String url, String body, String reason) {
                // A missing or empty URL key becomes "", so NetworkStatistic always receives a
                // non-null key; the other callbacks do the same.
                String urlKey = NetConfig.getInstance().getUrlKey(url);
                if (TextUtils.isEmpty(urlKey)) urlKey = "";
                NetworkStatistic.getInstance().onStart(url, urlKey, body);
            }

            @Override
            public void networkOnSuccess(String url, String body, int statusCode, String reason) {
                String urlKey = NetConfig.getInstance().getUrlKey(url);
                if (TextUtils.isEmpty(urlKey)) urlKey = "";
                NetworkStatistic.getInstance().onSuccess(url, urlKey, body, statusCode);
            }

            @Override
            public void networkOnFail(String url, String body, String errorMsg, int statusCode, String reason) {
                String urlKey = NetConfig.getInstance().getUrlKey(url);
                if (TextUtils.isEmpty(urlKey)) urlKey = "";
                NetworkStatistic.getInstance().onFail(url, urlKey, body, errorMsg, statusCode);
            }

            // Unlike the other failure callbacks, the timeout path does not pass the request body
            // on.
            @Override
            public void networkOnTimeoutFail(String url, String body, String errorMsg, int statusCode, String reason) {
                String urlKey = NetConfig.getInstance().getUrlKey(url);
                if (TextUtils.isEmpty(urlKey)) urlKey = "";
                NetworkStatistic.getInstance().onTimeoutFail(url, urlKey, errorMsg, statusCode);
            }

            @Override
            public void networkOnCodeFail(String url, String body, String errorMsg, String errorCode, int statusCode, String reason) {
                String urlKey = NetConfig.getInstance().getUrlKey(url);
                if (TextUtils.isEmpty(urlKey)) urlKey = "";
                NetworkStatistic.getInstance().onCodeFail(url, urlKey, body, errorMsg, errorCode, statusCode);
            }
        });
    }

    public void setLaunchReady(boolean ready) {
        this.ready = ready;
    }

    public boolean isConfigReady() {
        return this.configReady;
    }

    /**
     * 是否已还原应用信息
     */
    public boolean isRestored() {
        return restored;
    }

    /**
     * 判断应用是否安装
     */
    @Deprecated
    public boolean isAppInstalled(String appPackage) {
        return AdViewUtils.isAppInstalled(UserAppHelper.getApplication(), appPackage);
    }

    /**
     * 注册启动任务
     *
     * @param taskName
     * @param always   是否每次都启动任务
     */
    public void registerLaunchTask(String taskName, boolean always) {
        // When always is false, the task starts from the flag stored under dbt_launcher_task_ plus
        // its name, so a task finished in an earlier launch already counts as done. When always is
        // true, the task starts unfinished on every launch. Registering the same name again
        // overwrites its state.
        boolean done = false;
        if (!always) {
            done = SpCache.getInstance().getBoolean(getApplication(), "dbt_launcher_task_" + taskName, false);
        }

        taskStates.put(taskName, done);
        logDebug("COM-UserAppHelper", "注册启动任务(任务名称:" + taskName + ",是否每次启动任务:" + always + ",是否完成:" + done + ")");
    }

    /**
     * appStarted is set once per process, while the stored context is replaced on every call.
     */
    public void attachContext(Context context) {
        if (!appStarted) {
            logMessage("app started...");
            appStarted = true;
        }
        this.appContext = context;
    }

    public Context getAppContext() {
        return this.appContext;
    }

    /**
     * 完成启动任务
     *
     * @param taskName
     * @param always   是否每次都启动任务
     */
    public void finishLaunchTask(String taskName, boolean always) {
        // A task already marked done returns early, so a repeat call neither rewrites the map nor
        // persists again. A name that was never registered is still added as finished.
        if (taskStates.containsKey(taskName) && taskStates.get(taskName)) {
            return;
        }

        taskStates.put(taskName, true);
        // Persisted only for tasks that are not always-run, so pass the same always value used at
        // registration. For example, register("x", false) followed by finish("x", false) stores
        // true, and the next launch's register then sees done=true. Finishing with true instead
        // stores nothing.
        if (!always) {
            SpCache.getInstance().putBoolean(getApplication(), "dbt_launcher_task_" + taskName, true);
        }
        logDebug("COM-UserAppHelper", "启动任务通知完成(任务名称:" + taskName + ",是否每次启动任务:" + always + ")");
    }

    /**
     * The order matters. Cache clearing and close events run while the app is still alive. exiting
     * is set before the kill so saveAppInfo becomes a no-op. System.exit then ends the VM if the
     * kill has not already done so.
     */
    public void exitApp() {
        logMessage("app exit..");
        UserAppHelper.getInstance().clearCache();
        CommonUtils.onEvent("app", "app_close");
        CommonUtils.onNewEvent("app_close");
        AppExitUtils.onAppExit(getApplication());

        exiting = true;
        killAppProcesses(getApplication());
        System.exit(0);
    }

    /**
     * Clears the static exiting flag so isExiting and saveAppInfo behave normally again.
     */
    public void clearExitFlag() {
        exiting = false;
    }

    public interface ExitListener {
         void onExit();
     }
}
