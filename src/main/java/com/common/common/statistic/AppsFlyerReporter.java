/*
 * Routes attribution events to the single AppsFlyerProvider found in ProviderRegistry; each method
 * looks it up again and does nothing when none is registered. A static flag set by init gates the
 * reporting methods: before init they log and return without forwarding. init must therefore run
 * first, and it sets the flag even when no provider was found. Ad click counts are folded into a
 * plain event name, and the named events take the Application from UserAppHelper rather than a
 * passed context.
 */
package com.common.common.statistic;

import android.app.Application;
import android.content.Context;

import com.common.common.UserAppHelper;
import com.common.common.utils.LogUtils;
import com.common.route.statistic.af.AppsFlyerProvider;

import java.util.Map;

import registry.ProviderRegistry;

/**
 * AppsFlyer工具类
 */
public class AppsFlyerReporter {

    private static final String TAG = "AppsFlyerProvider";

    /**
     * Set to true by init whether or not a provider exists, and read through isInitialized by
     * every reporting method; the shown code never resets it.
     */
    private static boolean initialized = false;

    public static void init(Application application, boolean delayReport) {
        logDebug("initSDK");
        AppsFlyerProvider provider = ProviderRegistry.getInstance().getSingleProvider(AppsFlyerProvider.class);
        if (provider != null) {
            provider.initSDK(application, delayReport);
        }
        // Set after the provider call and even when the lookup returned null, so later calls pass
        // the gate and then skip quietly on the null provider.
        initialized = true;
    }

    public static void reportOnlineTime(Long liveTime, int type) {
        if (!isInitialized()) {
            logDebug("Appsflyer 未初始化，不入库事件");
            return;
        }
        logDebug("获取在线时长 liveTims:" + liveTime + " DTIME:" + type);
        AppsFlyerProvider provider = ProviderRegistry.getInstance().getSingleProvider(AppsFlyerProvider.class);
        if (provider != null) {
            provider.onEventOnLineTime(liveTime, type);
        }
    }

    /**
     * The count becomes part of the event name, e.g. source "banner" with count 3 is sent as event
     * "banner_3" through onEvent, which checks the init flag again.
     */
    public static void reportAdClickCount(Context context, String source, int count) {
        if (!isInitialized()) {
            logDebug("Appsflyer 未初始化，不入库事件");
            return;
        }
        logDebug("上报广告点击次数事件集 eventName:" + source + " pLevel:" + count);
        onEvent(source + "_" + count);
    }

    public static void reportOnlineLevel(int level) {
        if (!isInitialized()) {
            logDebug("Appsflyer 未初始化，不入库事件");
            return;
        }
        logDebug("上报在线时长等级 level:" + level);
        AppsFlyerProvider provider = ProviderRegistry.getInstance().getSingleProvider(AppsFlyerProvider.class);
        if (provider != null) {
            provider.onEventOnLineTimeNum(level);
        }
    }

    /**
     * Only the name is sent; events that carry properties go through reportEventWithParams
     * instead.
     */
    public static void onEvent(String eventName) {
        if (!isInitialized()) {
            logDebug("Appsflyer 未初始化，不入库事件");
            return;
        }
        logDebug("onEvent事件统计:" + eventName);
        Application app = UserAppHelper.getApplication();
        AppsFlyerProvider provider = ProviderRegistry.getInstance().getSingleProvider(AppsFlyerProvider.class);
        if (provider != null) {
            provider.onEvent(app, eventName);
        }
    }

    public static void reportNextDayStart(Context context) {
        if (!isInitialized()) {
            logDebug("Appsflyer 未初始化，不入库事件");
            return;
        }
        logDebug("上报留存");
        AppsFlyerProvider provider = ProviderRegistry.getInstance().getSingleProvider(AppsFlyerProvider.class);
        if (provider != null) {
            provider.onEventNextDayStart(context);
        }
    }


    /**
     * Unlike the other methods, the init check here only logs: the token is still forwarded to the
     * provider even before init.
     */
    public static void updateUninstallToken(String token) {
        if (!isInitialized()) {
            logDebug("Appsflyer 未初始化，updateServerUninstallToken 方法被调用");
        }
        AppsFlyerProvider provider = ProviderRegistry.getInstance().getSingleProvider(AppsFlyerProvider.class);
        if (provider != null) {
            provider.updateServerUninstallToken(token);
        }
    }

    private static boolean isInitialized() {
        return initialized;
    }

    /**
     * attValue is used in the log line, so a null map throws NullPointerException once the init
     * check has passed.
     */
    public static void reportEventWithParams(String attName, Map<String, Object> attValue) {
        if (!isInitialized()) {
            logDebug("Appsflyer 未初始化，不入库事件");
            return;
        }
        logDebug("onEvent事件统计:" + attName + " map:" + attValue.toString());
        Application app = UserAppHelper.getApplication();
        AppsFlyerProvider provider = ProviderRegistry.getInstance().getSingleProvider(AppsFlyerProvider.class);
        if (provider != null) {
            provider.onEvent(app, attName, attValue);
        }
    }

    protected static void logDebug(String message) {
        LogUtils.d("COM-" + TAG, message);
    }


    /**
     * Gated like the events: before init the session start is dropped, not queued for later.
     */
    public static void startManualLogSession() {
        if (!isInitialized()) {
            logDebug("Appsflyer 未初始化，manualStartLogSession事件不通知");
            return;
        }
        AppsFlyerProvider provider = ProviderRegistry.getInstance().getSingleProvider(AppsFlyerProvider.class);
        if (provider != null) {
            provider.manualStartLogSession();
        }
    }

}
