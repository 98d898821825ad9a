/*
 * Singleton that holds the process-wide Application and forwards a large set of static helper
 * calls to device, channel, version, toast, dialog, tracker and preference utilities.
 * init(Application) has to run before most other calls, because it stores the Application that
 * curApp() returns and that the preference, tracker and global-parameter shims pass on. init then
 * sets up the store host, logging, thread-pool monitoring, channel data, install recording,
 * optional request encryption, and a Volley interceptor that reports request outcomes to
 * RequestStatistics. Launcher tasks are kept in a name-to-completion map, with one-time tasks
 * persisted in SharedPreferences so that checkAllTaskComplate can see them as done on later
 * launches. Exit handling clears saved global params, sends close events, marks appExited and
 * kills processes named after the package; the static flags it uses are shared without locking.
 */
package app.user;

import app.common.InstallHelper;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.RequestIntercepter;
import com.android.volley.VolleySingleton;
import com.common.common.AppConfig;
import com.common.common.AppType;
import com.common.common.OnlineConfig;
import com.common.common.store.CMStore;
import com.common.common.utils.DevicesUtils;
import com.common.common.utils.SharedPreferencesUtil;

import app.statistic.RequestStatistics;
import app.statistic.StatisticHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import app.common.ActivityLifecycleTracker;
import app.common.DensityUtil;
import app.common.ChannelInfoStore;
import app.common.AssetReader;
import app.common.Logger2;
import app.common.BindableListener;
import app.common.ConvertUtil;
import app.common.ToastUtil;
import app.common.AppVersionHelper;
import app.common.AnalyticsFacade;
import app.common.ChannelUtil;
import app.common.DialogHelper;
import config.ConfigProvider;
import crypto.CipherHelper;
import log.LogCallback;
import registry.ProviderRegistry;
import app.store.AppHost;
import threads.ThreadManager;

public class UserAppHelper {

    /**
     * Declared volatile so that the double-checked locking in getInstance never hands another
     * thread a reference to a partly constructed object.
     */
    private static volatile UserAppHelper instance = null;
    /**
     * Static so it can be read without an instance; setAppLoadingComplate only ever sets it to
     * true and nothing in this class resets it.
     */
    private static boolean appLoadingComplete;

    /**
     * Becomes true on the first setMainAct call and is never cleared here, so it records that a
     * main activity was set at least once in this process.
     */
    public static boolean mainStarted;
    /**
     * Holds the fully qualified class name of the last non-null activity passed to onResume; it
     * starts empty so reads before any resume get "" rather than null.
     */
    public static String currentActivityName = "";
    public static String extraInfo;
    /**
     * Written by doAppExit (true) and onAppStart (false); isAppExited also reports true while no
     * Application is stored, whatever this flag holds.
     */
    public static boolean appExited;

    /**
     * Filled only by init; until then curApp returns null and every shim that passes curApp()
     * passes null.
     */
    private Application application = null;
    private boolean gameApp = true;
    private boolean initialized = false;

    /**
     * Public and also written through setMainAct, which additionally flips mainStarted; a direct
     * write to this field skips that flag.
     */
    public Context mainActivityContext = null;

    /**
     * Maps each registered task name to whether it is done; it has no locking, so register, notify
     * and check calls are not guarded against running on different threads.
     */
    private Map<String, Boolean> launcherTaskStates = new HashMap<>();

    /**
     * Set once by restoreAppInfo and never reset here, so the saved global params are restored at
     * most once per instance.
     */
    public boolean restored = false;//是否已经还原了数据

    public boolean gameActivityActive;

    /**
     * Created lazily by setPermissionRequestListener; while it is still null, doPermissionCallback
     * does nothing.
     */
    private List<PermissionRequestCallback> permissionCallbacks;

    //apisix加密配置
    private void initApisixEncryption(){
        // The online value "enable_apisix_encrypt" is converted with ConvertUtil.ObjectToIntDef
        // using 1 as the fallback argument, then compared as text to "1"; only a converted value
        // of 1 turns the switch on.
        boolean isSwitch = false;
        Object object = OnlineConfig.getOnlineConfigParams("enable_apisix_encrypt");
        String isOpen = ConvertUtil.ObjectToIntDef(object, 1) + "";
        if(isOpen.equals("1")){
            isSwitch = true;
        }

        if(isSwitch){
            // Only when the switch is on are the app id, key and public key read from the ads
            // constants, each with an empty default, and handed to Volley; otherwise Volley's
            // encryption data is left untouched.
            VolleySingleton.initEncryptionData(AdsConfig.getAdsContantValueString("APISIX_APPID", ""),
                    AdsConfig.getAdsContantValueString("APISIX_KEY", ""),
                    AdsConfig.getAdsContantValueString("APISIX_PUBLIC_KEY", ""));
        }
    }

    /**
     * The outer unsynchronized check keeps later calls lock-free; the inner check under the class
     * lock stops two threads that both saw null from each creating an instance.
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
    /**
     * These logging shims forward to Logger2 with the fixed tag "COM-UserAppHelper"; the
     * two-argument overloads further down pass the caller's own tag through unchanged.
     */
    @Deprecated
    public static void LogD(String log) {
        Logger2.LogD("COM-UserAppHelper", log);
    }

    @Deprecated
    public static void LogE(String log) {
        Logger2.LogE("COM-UserAppHelper", log);
    }

    @Deprecated
    public static void LogI(String log) {
        Logger2.LogI("COM-UserAppHelper", log);
    }

    @Deprecated
    public static void LogD(String tag, String log) {
        Logger2.LogD(tag, log);
    }

    @Deprecated
    public static void LogE(String tag, String log) {
        Logger2.LogE(tag, log);
    }

    @Deprecated
    public static void LogI(String tag, String log) {
        Logger2.LogI(tag, log);
    }

    @Deprecated
    public static Map<String, Object> getUrlParams(String url) {
        return BindableListener.getInstance().getUrlParams(url);
    }

    @Deprecated
    public static void setGlobeIntent(String param) {
        BindableListener.getInstance().setGlobeIntent(param);
    }

    @Deprecated
    public static void setGlobeIntent(Intent intent) {
        BindableListener.getInstance().setGlobeIntent(intent);
    }

    @Deprecated
    public static String getUUID() {
        return DevicesUtils.getUUID();
    }

    @Deprecated
    public boolean isEmulator(Context context) {
        return DevicesUtils.isEmulator(context);
    }

    @Deprecated
    public boolean isRunningInEmualtor() {
        return DevicesUtils.isRunningInEmualtor();
    }

    @Deprecated
    public static boolean isRootSystem() {
        return DevicesUtils.isRootSystem();
    }


    @Deprecated
    public static boolean isShowLog() {
        return Logger2.isShowLog();
    }

    /**
     * Creates the singleton if needed and returns the Application stored by init, which is null
     * before init has run.
     */
    public static Application curApp() {
        return getInstance().application;
    }

    /**
     * A missing Application counts as exited, so saveAppInfo skips saving both before init and
     * after doAppExit.
     */
    public static boolean isAppExited() {
        if (curApp() == null) {
            return true;
        }
        return appExited;
    }

    @Deprecated
    public static boolean isTabletDevice(Context context) {
        return DevicesUtils.isTabletDevice(context);
    }

    public static boolean isHWPPS() {
        if (ChannelUtil.instance().getAppChannel().contains("")) {
            return AdsConfig.getAdsContantValueBool("", false);
        }
        return false;
    }

    /**
     * Ends the VM with exit status 0, then asks Android to kill the current pid.
     */
    public static void killProcess() {
        System.exit(0);
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Each preference shim resolves its Context through curApp(), so the stored Application must
     * already be set by init.
     */
    @Deprecated
    public static String getSharePrefParamValue(String key, String def) {
        return SharedPreferencesUtil.getInstance().getString(UserAppHelper.curApp(), key, def);
    }

    @Deprecated
    public static void setSharePrefParamValue(String key, String value) {
        SharedPreferencesUtil.getInstance().setString(UserAppHelper.curApp(), key, value);
    }

    @Deprecated
    public static void setSharePrefParamIntValue(String key, int value) {
        SharedPreferencesUtil.getInstance().setInt(UserAppHelper.curApp(), key, value);
    }

    @Deprecated
    public static int getSharePrefParamIntValue(String key, int def) {
        return SharedPreferencesUtil.getInstance().getInt(UserAppHelper.curApp(), key, def);
    }

    @Deprecated
    public static void setSharePrefParamBooleanValue(String key, boolean value) {
        SharedPreferencesUtil.getInstance().setBoolean(UserAppHelper.curApp(), key, value);
    }

    @Deprecated
    public static boolean getSharePrefParamBooleanValue(String key, boolean def) {
        return SharedPreferencesUtil.getInstance().getBoolean(UserAppHelper.curApp(), key, def);
    }
    @Deprecated
    public static String getInstallInfo() {
        return "";
    }
    @Deprecated
    public static String getAppChannel() {
        return ChannelUtil.instance().getAppChannel();
    }

    @Deprecated
    public static String getUmengChannel() {
        return ChannelUtil.instance().getUmengChannel();
    }

    /**
     * Sets the global app type that getAppType reads, and through it getAppKey.
     */
    public static void setAppType(AppType appType) {
        AppConfig.appType = appType;

    }

    @Deprecated
    public static int getAppChannelIdStatic() {
        return ChannelUtil.instance().getAppChannelId();
    }

    @Deprecated
    public static void setAppChannelIdStatic(int channelId) {
        ChannelUtil.instance().setAppChannelIdStatic(channelId);
    }

    @Deprecated
    public static String getAppChannelStatic() {
        return ChannelUtil.instance().getAppChannel();
    }

    @Deprecated
    public static boolean isForeignChannel() {
        return ChannelUtil.instance().isForeignChannel();
    }

    @Deprecated
    public static boolean isAllowShowInter() {
        return DensityUtil.isAllowShowInter();
    }

    @Deprecated
    public static void setAllowShowInter(boolean show) {
        DensityUtil.setAllowShowInter(show);
    }

    @Deprecated
    public static void setDebugMode(boolean mode) {
        StatisticHelper.setDebugMode(mode);
    }

    /**
     * Same flag that gates CMStore host logging and is passed as the debug switch to
     * ThreadManager.init.
     */
    public static boolean isDebugVersion() {
        return AppConfig.debugMode;
    }


    /**
     * Level 1 returns the stored "COM-game-debug" value unchanged; level 3 returns 1 only when
     * that stored value is 1 and Logger2 reports logs shown; every other level returns 0. Example:
     * stored 1 with logs hidden gives 1 for type 1 and 0 for type 3.
     */
    public static int getAppDebugStatic(int type) {
        int mode = 0;
        if (type == 1) {
            mode = getSharePrefParamIntValue("COM-game-debug", 0);
        } else if (type == 3) {
            int mode2 = getSharePrefParamIntValue("COM-game-debug", 0);
            if (mode2 == 1 && isShowLog()) {
                mode = 1;
            }
        }
        Logger2.LogD("COM-UserAppHelper", "getAppDebugStatic---debugLevel:" + type + ",result:" + mode);
        return mode;
    }

    /**
     * Writes the value under the same "COM-game-debug" key that getAppDebugStatic reads back.
     */
    public static void setAppDebugStatic(int debug) {
        Logger2.LogD("COM-UserAppHelper", "setAppDebugStatic---debug:" + debug);
        setSharePrefParamIntValue("COM-game-debug", debug);
    }

    @Deprecated
    public static ExecutorService getThreadPool() {
        return ThreadManager.getCacheThreadPoolExecutor();
    }

    public static String getLocalMacAddress(Context cxt) {
        return DevicesUtils.getLocalMacAddress(cxt);
    }

    @Deprecated
    public static String getLocalMacAddress() {
        return DevicesUtils.getLocalMacAddress();
    }

    /**
     * These activity tracker shims pass curApp() to ActivityLifecycleTracker.getInstance, so
     * before init they pass null.
     */
    @Deprecated
    public static Activity getTopAct() {
        return ActivityLifecycleTracker.getInstance(curApp()).getTopAct();
    }

    @Deprecated
    public static List<Activity> getActivitiesList() {
        return ActivityLifecycleTracker.getInstance(curApp()).getActivitiesList();
    }

    @Deprecated
    public static boolean isBackground() {
        return ActivityLifecycleTracker.getInstance(curApp()).isBackground();
    }

    @Deprecated
    public static String getProcessName(Context context, int pid) {
        return DensityUtil.getProcessName(context, pid);
    }

    @Deprecated
    public static void onAppError(String err) {
        OnlineConfig.reportError(curApp(), err);
    }

    @Deprecated
    public static String getFileProviderAuthorities(Context context) {
        return AssetReader.getFileProviderAuthorities(context);
    }

    @Deprecated
    public static Uri getFileUri(Context context, File file) {
        return AssetReader.getFileUri(context, file);
    }

    @Deprecated
    public static String getAppName(Context context) {
        return DensityUtil.getAppName(context);
    }

    @Deprecated
    public static String getCpuId() {
        return DevicesUtils.getCpuId();
    }

    @Deprecated
    public static String getCpuAbi() {
        return DevicesUtils.getCpuAbi();
    }

    public static String getUmengAppKey() {
        return ChannelInfoStore.getInstance().getUmengAppKey();
    }

    @Deprecated
    public static String getAppUmengKey(Context context) {
        return ChannelInfoStore.getAppUmengKey(context);
    }

    @Deprecated
    public static String getAppPkgName(Context context) {
        return DensityUtil.getAppPkgName(context);
    }

    @Deprecated
    public static String getAppRealPkgName(Context context) {
        return DensityUtil.getAppRealPkgName(context);
    }

    @Deprecated
    public static String getAppsflyerId() {
        return ChannelInfoStore.getAppsflyerId(curApp());
    }

    @Deprecated
    public static String getAndroidValue(String key) {
        return DensityUtil.getAndroidValue(key);
    }

    @Deprecated
    public static void setUmengKey(Context context, String key) {
        ChannelInfoStore.setUmengKey(context, key);
    }

    @Deprecated
    public static String getBuglyKey(Context context) {
        return ChannelInfoStore.getBuglyKey(context);
    }

    @Deprecated
    public static void setBuglyKey(Context context, String key) {
        ChannelInfoStore.setBuglyKey(context, key);
    }

    @Deprecated
    public static String getAppSecret(Context context) {
        return DensityUtil.getAppSecret(context);
    }

    /**
     * The key is looked up using the current app type name, so AppConfig.appType must already hold
     * a value.
     */
    public static String getAppKey(Context context) {
        return DensityUtil.getAppKey(getAppType(), context);
    }

    @Deprecated
    public static boolean checkAppKey(Context context, String key) {
        return DensityUtil.checkAppKey(context, key);
    }

    /**
     * Dereferences AppConfig.appType directly, so calling this before an app type is set throws a
     * NullPointerException.
     */
    public static String getAppType() {
        return AppConfig.appType.name;
    }

    @Deprecated
    public static String getGameId() {
        return DensityUtil.getGameId(curApp());
    }

    @Deprecated
    public static int getVersionCode(Context context) {
        return AppVersionHelper.getInstance().getVersionCode(context);
    }

    @Deprecated
    public static String getVersionName(Context context) {
        return AppVersionHelper.getInstance().getVersionName(context);
    }

    @Deprecated
    public static String getVersionNameOrg(Context context) {
        return AppVersionHelper.getInstance().getVersionNameOrg(context);
    }

    @Deprecated
    public static long getFirstInstallTime() {
        return InstallHelper.getInstance().getFirstInstallTime(curApp());
    }

    @Deprecated
    public static long getCurrentInstallTime() {
        return InstallHelper.getInstance().getCurrentInstallTime(curApp());
    }

    @Deprecated
    public static boolean checkInstallPkg(Context context, String pkgName) {
        return InstallHelper.getInstance().checkInstallPkg(context, pkgName);
    }

    @Deprecated
    public static int installApk(Context context, File file) {
        return InstallHelper.getInstance().installApk(context, file);
    }

    @Deprecated
    public static String getAppVerType() {
        return DensityUtil.getAppVerType(curApp());
    }

    @Deprecated
    public static void setLastVer(Context context) {
        AppVersionHelper.getInstance().setLastVer(context);
    }

    @Deprecated
    public static boolean isFirstStartVer(Context context) {
        return DensityUtil.isFirstStartVer(context);
    }

    @Deprecated
    public static String getOsCountryCode(Context context) {
        return DevicesUtils.getOsCountryCode(context);
    }

    @Deprecated
    public static String getOsLanguage(Context context) {
        return DevicesUtils.getOsLanguage(context);
    }

    @Deprecated
    public static String getOsTimeZone(Context context) {
        return DevicesUtils.getOsTimeZone(context);
    }

    @Deprecated
    public static String getAppLanguage(Context context) {
        return DevicesUtils.getAppLanguage(context);
    }

    public static boolean getAppLoadingComplate() {
        return appLoadingComplete;
    }

    /**
     * One-way switch: once set, getAppLoadingComplate stays true for the rest of the process.
     */
    public static void setAppLoadingComplate() {
        appLoadingComplete = true;
    }

    @Deprecated
    public static String getOsVersion() {
        return DevicesUtils.getOsVersion();
    }

    @Deprecated
    public static String getPhoneNo() {
        return "";
    }

    @Deprecated
    public static String getICCID() {
        return DevicesUtils.getICCID();
    }

    @Deprecated
    public static String getIMSI() {
        return DevicesUtils.getIMSI();
    }

    @Deprecated
    public static String getIMEI() {
        return DevicesUtils.getIMEI();
    }

    @Deprecated
    @TargetApi(21)
    public static String getPhoneInfo() {
        return DevicesUtils.getPhoneInfo();
    }

    @Deprecated
    @TargetApi(21)
    public static String getPhoneInfo2() {
        return DevicesUtils.getPhoneInfo2();
    }

    @Deprecated
    public static String getMode() {
        return DevicesUtils.getMode();
    }

    @Deprecated
    public static String getLocalIpAddress() {
        return DensityUtil.getLocalIpAddress();
    }

    @Deprecated
    public static String getAndroidId() {
        return DevicesUtils.getAndroidId();
    }

    @Deprecated
    public static int getDesignMode(Context context) {
        return DensityUtil.getDesignMode(context);
    }

    /**
     * Stores the value under a key produced by CipherHelper.decrypt; getCertificationInfo reads it
     * back with the same derived key.
     */
    public static void setCertificationInfo(int certificationInfo) {
        setSharePrefParamIntValue(CipherHelper.decrypt(new byte[]{}, new byte[]{}), certificationInfo);
    }

    public static int getCertificationInfo() {
        // Returns -2 when nothing has been stored under the derived key.
        return getSharePrefParamIntValue(CipherHelper.decrypt(new byte[]{}, new byte[]{}), -2);
    }

    @Deprecated
    public static String getGlobeIntent() {
        return BindableListener.getInstance().getGlobeIntent();
    }

    @Deprecated
    public static void showToast(String text) {
        ToastUtil.getInstances().showToast(text);
    }

    @Deprecated
    public static void showToastLong(String text) {
        ToastUtil.getInstances().showToastLong(text);
    }

    @Deprecated
    public static void showToast(Context context, String text) {
        ToastUtil.getInstances().showToast(context, text);
    }

    @Deprecated
    public static void showToastLong(Context context, String text) {
        ToastUtil.getInstances().showToastLong(context, text);
    }

    @Deprecated
    public static void showToast(Context context, String text, int icon) {
        ToastUtil.getInstances().showToast(context, text, icon);
    }

    @Deprecated
    public static void showToastEx(Context context, String text, boolean icon) {
        ToastUtil.getInstances().showToastEx(context, text, icon);
    }

    @Deprecated
    public static void showToastInThread(final Context context, final String text, final boolean icon) {
        ToastUtil.getInstances().showToastInThread(context, text, icon);
    }

    @Deprecated
    public static void showMessage(Context context, String title, String message) {
        DialogHelper.getInstance().showMessage(context, title, message);
    }

    @Deprecated
    public static void showMessage2(Context context, String title, String message, String okBtn, DialogInterface.OnClickListener okCallback, DialogInterface.OnClickListener noCallback) {
        DialogHelper.getInstance().showMessage2(context, title, message, okBtn, okCallback, noCallback);
    }

    /**
     * Reads the "cmwm_samplingrate" string from ConfigProvider and passes it with the debug flag
     * to ThreadManager; the callback sends monitor logs to Logger2 and uploads pool data as the
     * "cmwm_thread_info" event. init calls this right after Logger2.init.
     */
    private void initThreadMonitor() {
        String fcms = ConfigProvider.getConfigParams("cmwm_samplingrate");
        ThreadManager.init(isDebugVersion(), fcms, new LogCallback() {
            @Override
            public void printLog(String tag, String msg) {//打印日志
                Logger2.LogD(tag, msg);
            }

            @Override
            public void upload(HashMap<String, Object> datas) {
                StatisticHelper.onNewEvent("cmwm_thread_info", datas); //线程池监控
            }
        });
    }

    /**
     * A null activity leaves the previously recorded name in place.
     */
    public void onResume(Activity activity) {
        if (activity != null) {
            currentActivityName = activity.getClass().getName();
        }
    }

    /**
     * Saved global params are cleared and the close events and analytics kill hook run before any
     * process is killed, since nothing after the kills can run. If the current process is named
     * after the package, onKillProcess kills it too and the final System.exit is not reached.
     */
    public void doAppExit() {
        LogD("app exit..");
        UserAppHelper.getInstance().clearSaveAppInfo();
        OnlineConfig.onEvent("app", "app_close");
        OnlineConfig.onNewEvent("app_close");
        AnalyticsFacade.onKillProcess(UserAppHelper.curApp());
        appExited = true;
        onKillProcess(UserAppHelper.curApp());
        System.exit(0);
    }

    /**
     * Looks up running processes whose name exactly equals the package name and kills each of
     * their pids; processes with suffixed names such as ":remote" do not match and are left alone.
     * A null context, a null or empty process list, or any exception (printed and swallowed)
     * leaves everything running.
     */
    public static void onKillProcess(Context context) {
        if (context != null) {
            try {
                ActivityManager activityManager = (ActivityManager) context.getSystemService(
                        Context.ACTIVITY_SERVICE);
                List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfos =
                        activityManager.getRunningAppProcesses();
                Iterator<ActivityManager.RunningAppProcessInfo> it = null;
                if (runningAppProcessInfos != null && !runningAppProcessInfos.isEmpty()) {
                    it = runningAppProcessInfos.iterator();
                }
                if (it != null) {
                    // The pids are gathered first and killed only after the scan has finished, so
                    // the iteration over the process list completes before any kill call.
                    List<Integer> tempPids = new ArrayList<Integer>();
                    String pkgName = context.getPackageName();
                    while (it.hasNext()) {
                        ActivityManager.RunningAppProcessInfo appProcess = it.next();
                        if (appProcess.processName.equals(pkgName)) {
                            int pid = appProcess.pid;
                            tempPids.add(pid);
                        }
                    }
                    for (int tpid : tempPids) {
                        // A pid of 0 is skipped and never passed to killProcess.
                        if (tpid != 0) {
                            Logger2.LogD("COM-BaseActivity", "killProcess：" + tpid);
                            android.os.Process.killProcess(tpid);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Clears the flag set by doAppExit, so isAppExited reports false again as long as init has
     * stored an Application.
     */
    public void onAppStart() {
        appExited = false;
    }

    public interface PermissionRequestCallback {
        void onPermissionRequestCallBack();
    }

    /**
     * Returns true when no tasks are registered or when every registered value is true. The first
     * entry that is false or null logs its name and returns false; HashMap iteration order is not
     * fixed, so which unfinished task gets logged can vary.
     */
    public boolean checkAllTaskComplate() {
        if (launcherTaskStates.size() == 0) {
            //没有注册启动任务，直接返回true
            LogD("COM-UserAppHelper", "没有注册启动任务");
            return true;
        } else {
            //遍历任务列表
            Iterator<Map.Entry<String, Boolean>> iter = launcherTaskStates.entrySet().iterator();
            Map.Entry<String, Boolean> entry;
            while (iter.hasNext()) {
                entry = iter.next();
                if (entry.getValue() == null || !entry.getValue()) {
                    if (entry.getKey() != null) {
                        LogD("COM-UserAppHelper", "启动任务未完成(taskName:" + entry.getKey() + ")");
                    }
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * <br>功能简述:注册启动任务
     *
     * @param taskName    任务名称
     * @param isEveryTask 是否每次启动都执行，false时从SharedPreferences读取已完成标记
     */
    public void registerLauncherTask(String taskName, boolean isEveryTask) {
        // A one-time task starts from the flag stored in SharedPreferences under a derived key
        // prefix plus the task name, so a task finished on an earlier launch registers as
        // complete. An every-launch task always starts false. Registering an existing name
        // overwrites its entry, which can turn a task already completed in this session back to
        // false.
        boolean complate = false;
        if (!isEveryTask) {
            //如果不是每次启动任务
            complate = SharedPreferencesUtil.getInstance().getBoolean(curApp(), CipherHelper.decrypt(new byte[]{}, new byte[]{}) + taskName, false);
        }
        launcherTaskStates.put(taskName, complate);
        LogD("COM-UserAppHelper", "" + taskName + ",是否每次启动任务:" + isEveryTask + "" + complate + ")");
    }

    /**
     * <br>功能简述:启动任务通知完成
     *
     * @param taskName    任务名称
     * @param isEveryTask 是否每次启动都执行，false时将完成标记保存到SharedPreferences
     */
    public void notifyComplateLauncherTask(String taskName, boolean isEveryTask) {
        // A task already marked true returns early without touching preferences. An unregistered
        // name is simply inserted as true, so completion can be reported before registration, but
        // a later registerLauncherTask call replaces that value.
        if (launcherTaskStates.containsKey(taskName)) {
            if (launcherTaskStates.get(taskName)) {
                //如果已经执行完则不进行操作
                return;
            }
        }
        launcherTaskStates.put(taskName, true);
        // For one-time tasks the completion flag is saved under the same derived key that
        // registerLauncherTask reads, so the next launch registers the task as already complete.
        if (!isEveryTask) {
            SharedPreferencesUtil.getInstance().setBoolean(curApp(), CipherHelper.decrypt(new byte[]{}, new byte[]{}) + taskName, true);
        }
        LogD("COM-UserAppHelper", "启动任务通知完成(任务名称:" + taskName + ",是否每次启动任务:" + isEveryTask + ")");
    }

    /**
     * 动态权限申请
     */
    public void setPermissionRequestListener(PermissionRequestCallback callback) {
        // Null callbacks are ignored. The same callback added twice is called twice, and nothing
        // here removes callbacks.
        if (permissionCallbacks == null) {
            permissionCallbacks = new ArrayList<>();
        }
        if (callback != null) {
            permissionCallbacks.add(callback);
        }
    }

    /**
     * Calls the registered callbacks in the order they were added and leaves them registered, so
     * every later call runs all of them again.
     */
    public void doPermissionCallback() {
        if (permissionCallbacks != null) {
            Iterator permissionCallBack = permissionCallbacks.iterator();
            while (permissionCallBack != null && permissionCallBack.hasNext()) {
                PermissionRequestCallback pc = ((PermissionRequestCallback) permissionCallBack.next());
                if (pc != null) {
                    pc.onPermissionRequestCallBack();
                }
            }


        }
    }

    /**
     * The Application is stored before the other steps so that curApp() returns it to anything
     * they call. The initialized field is neither checked nor set here, so a second init repeats
     * every step.
     */
    public void init(Application application) {
        this.application = application;
        initCMStore(application);
        Logger2.init(this.application);// 日志输出控制开关
        initThreadMonitor();
        // The app id given to ChannelInfoStore is the Umeng app key read back from the same store.
        ChannelInfoStore.setAppId(this.application, ChannelInfoStore.getInstance().getUmengAppKey());
        ChannelUtil.instance().init(this.application);

        ProviderRegistry.init();
        //尝试记录
        InstallHelper.startRecord(application);

        //初始化apisix加密参数
        initApisixEncryption();

        //volley网络请求拦截
        VolleySingleton.registerIntercepter(new RequestIntercepter() {

            // Each outcome callback in this interceptor replaces a null or empty reason with ""
            // before forwarding, so RequestStatistics always receives a non-null reason.
            @Override
            public void networkOnFail(String url, String bizs, String errMsg, int statusCode, String reason) {
                reason=TextUtils.isEmpty(reason) ? "" : reason;
                RequestStatistics.getInstance().notifyRequestNormalFail(url, reason, bizs,errMsg, statusCode);

            }

            @Override
            public void networkOnCodeFail(String url, String bizs, String errMsg, String code, int statusCode, String reason) {
                reason=TextUtils.isEmpty(reason) ? "" : reason;
                RequestStatistics.getInstance().notifyRequestCodeFail(url, reason, bizs,errMsg, code, statusCode);
            }

            @Override
            public boolean isNetworkReachable() {
                // Reports the network as reachable whatever the device state is.
                return true;
            }

            @Override
            public boolean isRequestOnIntercept(String url, String bizs) {
                // Decides whether a request is counted. The result is false when statistics are
                // switched off, false for the biz "remotecfg" when the URL contains "appUpgrade",
                // and otherwise true only when the biz is in the whitelist. Example: biz
                // "remotecfg" with a URL containing "appUpgrade" gives false even if "remotecfg"
                // is whitelisted; a null biz gives false.
                boolean isOpen = RequestStatistics.getInstance().isStatisticEnabled();
                boolean bRet = false;
                if (!isOpen) {
                    //开关控制
                    bRet = false;
                } else {

                    List<String> bizsDatas = RequestStatistics.getInstance().getBizIdWhiteList();

                    //config接口（针对升级）
                    if (bizs != null && bizs.equals("remotecfg")) {
                        LogD("COM-UserAppHelper", "CONFIG URL = " + url);
                        if (url.contains("appUpgrade")) {
                            return false;
                        }
                    }

                    //参数中包含
                    if (bizs != null && bizsDatas.contains(bizs)) {
                        bRet = true;
                    } else {
                        //参数中不包含,不做统计
                        bRet = false;
                    }
                }
                return bRet;
            }

            @Override
            public void networkOnSuccess(String url, String bizs, int statusCode, String reason) {
                reason=TextUtils.isEmpty(reason) ? "" : reason;
                RequestStatistics.getInstance().requestSuccess(url, reason, bizs, statusCode);

            }

            @Override
            public void networkOnTimeoutFail(String url, String bizs, String errMsg, int statusCode, String reason) {
                reason=TextUtils.isEmpty(reason) ? "" : reason;
                RequestStatistics.getInstance().notifyRequestTimeoutFail(url, reason, errMsg, statusCode);
            }

            @Override
            public void networkOnStart(String url, String bizs, String reason) {
                reason=TextUtils.isEmpty(reason) ? "" : reason;
                RequestStatistics.getInstance().requestStart(url, reason, bizs);

            }
        });
    }

    private void initCMStore(Context ctx) {

        // The host logs through android.util.Log.i only when AppConfig.debugMode is on, and
        // returns the same context that init passed in.
        CMStore.init(ctx, new AppHost() {
            @Override
            public void log(String tag, String msg) {
                if (isDebugVersion()) {
                    Log.i(tag, msg);
                }
            }

            @Override
            public Context getAppContext() {
                return ctx;
            }

            @Override
            public boolean isDebug() {
                return isDebugVersion();
            }
        });

    }

    /**
     * 将APP关键信息保存
     */
    public void saveAppInfo() {
        // Skipped when isAppExited is true, which also covers calls made before init stored an
        // Application.
        if (!isAppExited()) {
            BindableListener.getInstance().saveGParamMap(curApp());
            LogD("保存应用信息了");
        }
    }

    public void restoreAppInfo() {
        // Only the first call restores the saved global params; later calls do nothing, because
        // restored is never reset here.
        if (!restored) {

            BindableListener.getInstance().restoreGParamMap(curApp());
            this.restored = true;
            LogD("还原应用信息了");
        }
    }

    /* 清除保存的应用信息
     */
    public void clearSaveAppInfo() {//GlobalParams
        // doAppExit calls this before the process is killed; clearSaveGParamMap further down does
        // the same work.
        BindableListener.getInstance().clearSaveGParamMap(curApp());
    }

    @Deprecated
    public static String getDeviceId() {
        return DevicesUtils.getDeviceId();
    }

    @Deprecated
    public static String getDeviceId(boolean spc) {
        return DevicesUtils.getDeviceId(spc);
    }

    @Deprecated
    public void clearSaveGParamMap() {//GlobalParams
        BindableListener.getInstance().clearSaveGParamMap(curApp());
    }

    @Deprecated
    public void registerAppForeBackground(AppForegroundListener registListener) {
        ActivityLifecycleTracker.getInstance(curApp()).registerAppForeBackground(registListener);
    }

    @Deprecated
    public int getAdChannelId() {
        return ChannelUtil.instance().getAdChannelId();
    }

    @Deprecated
    public int getAppChannelId() {
        return ChannelUtil.instance().getAppChannelId();
    }

    /**
     * These global-parameter shims delegate to the BindableListener singleton; the save, restore
     * and clear variants pass curApp() as the context.
     */
    @Deprecated
    public Map<String, Object> getGParamMap() {
        return BindableListener.getInstance().getGParamMap();
    }

    @Deprecated
    public Object getGParamObject(String key) {
        return BindableListener.getInstance().getGParamObject(key);
    }

    @Deprecated
    public String getGParamValue(String key) {
        return BindableListener.getInstance().getGParamValue(key);
    }

    @Deprecated
    public void setGParamValue(String key, Object value) {
        BindableListener.getInstance().setGParamValue(key, value);
    }

    @Deprecated
    public void initGlobalParams() {
        BindableListener.getInstance().initGlobalParams();
    }

    @Deprecated
    public void removeGParam(String key) {
        BindableListener.getInstance().removeGParam(key);
    }

    public boolean isGameApp() {
        return gameApp;
    }

    public void setGameApp(boolean gameApp) {
        this.gameApp = gameApp;
    }

    public boolean isRestored() {
        return restored;
    }

    public boolean isGameActivityActive() {
        return gameActivityActive;
    }

    public void setGameActivityActive(boolean gameActivityActive) {
        this.gameActivityActive = gameActivityActive;
    }

    public Context getMainAct() {
        return mainActivityContext;
    }

    public void setMainAct(Context mainAct) {
        // The "app started" log appears only on the first call, but the stored context is replaced
        // on every call, null included.
        if (!mainStarted) {
            LogD("app started...");
            mainStarted = true;
        }
        this.mainActivityContext = mainAct;
    }

    @Deprecated
    public boolean doOpenApp(String appUrl) {
        return DensityUtil.doOpenApp(curApp(), appUrl);
    }

    @Deprecated
    public void saveGParamMap() {
        BindableListener.getInstance().saveGParamMap(curApp());
    }

    @Deprecated
    public void restoreGParamMap() {
        BindableListener.getInstance().restoreGParamMap(curApp());
    }

    @Deprecated
    public void openApp(String appUrl) {
        // Opens the same way as doOpenApp but drops its boolean result.
        DensityUtil.doOpenApp(curApp(), appUrl);
    }

    @Deprecated
    public void findPassword(Context context) {
    }

    @Deprecated
    public int getLastGoBackDu() {
        return ActivityLifecycleTracker.getInstance(curApp()).getLastGoBackDu();
    }

}
