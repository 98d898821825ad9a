/*
 * Central entry point that routes analytics to the statistics SDK, the sequence reporter,
 * AppsFlyerReporter, ServerStatistic, the attribution reporters and Bugly; init must run first to
 * set these up. Keyed events flow reportEvent to reportNewEvent, which filters, renames, notifies
 * the ads module and then dispatches by platform numbers tested in shouldReport (1 server, 3
 * AppsFlyer, 4 AttributeReporter). Foreground and background hooks pair up through TimeTracker:
 * background saves a timestamp that foreground turns into a duration. The flush-event list is
 * loaded once from online config and cached in a static field.
 */
package com.common.common.statistic;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.VolleySingleton;
import com.common.common.ConfigHelper;
import com.common.common.OnlineConfigHelper;
import com.common.common.UserAppHelper;
import com.common.common.helper.AdsManagerHelper;
import com.common.common.statistic2.SequenceEventReporter;
import com.common.common.utils.LogUtils;
import com.common.common.utils.TimeTracker;
import com.common.common.utils.TypeUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;

import org.json.JSONException;
import org.json.JSONObject;

import app.common.ConvertUtil;
import eventfilter.EventConverter;
import tracking.TrackingReporter;

public class StatisticHelper {

    protected static void logDebug(String message) {
        LogUtils.d("COM-StatisticHelper", message);
    }

    protected static void logError(String message) {
        LogUtils.e("COM-StatisticHelper", message);
    }

    /**
     * Event names that trigger ServerStatistic.flush(); stays null until the first platform-1
     * event, is then filled once from online config "dbt_flush_events", and is not reloaded
     * afterwards.
     */
    private static ArrayList<String> flushEvents;

    /**
     * The statistics SDK and the sequence reporter share the Volley request queue and the given
     * executor. AppsFlyer gets its delay flag from config "delayReportStatistic" (default false),
     * and its init here opens the gate its reporting methods check.
     */
    public static void init(Context context, ExecutorService executorService) {
        logDebug("统计SDK初始化(Application)");
        StatisticSdk.init(context, VolleySingleton.getInstance(context).getRequestQueue(), executorService);
        SequenceEventReporter.init(context, VolleySingleton.getInstance(context).getRequestQueue(), executorService);
        boolean delayReport = ConfigHelper.getBoolean("delayReportStatistic", false);
        AppsFlyerReporter.init(UserAppHelper.getApplication(), delayReport);
        ServerStatistic.init(UserAppHelper.getApplication());
        new StatisticStarter().start(context);
        AttributionEventReport.getInstance().init();
    }

    /**
     * This method and the level, page, resume, pause, debug-mode and buy-item methods below only
     * write a debug log and forward nothing.
     */
    public static void initGameActivity(Activity act) {
        logDebug("统计SDK初始化(GameAct)");
    }

    public static void onGameLevelStart(String level) {
        logDebug("统计SDK-游戏等级开始");
    }

    public static void onGameLevelComplete(String level) {
        logDebug("统计SDK-游戏等级完成");
    }

    public static void onGameLevelFail(String level) {
        logDebug("统计SDK-游戏等级失败");
    }

    public static void onPageStart(String level) {
        logDebug("统计SDK-页面开始");
    }

    public static void onPageEnd(String level) {
        logDebug("统计SDK-页面结束");
    }

    public static void onBuyItem(String item, int number, double price) {
        logDebug("统计SDK-购买道具:" + item + ", number:" + number + ", price" + price);
    }

    /**
     * With config "onAppEnterForegroundReportDayStart" on, retention is reported on every
     * foreground. The duration comes from the "app_background" time saved in onAppBackground; when
     * there is none, the event is sent without background_duration. Platform 0 means all
     * platforms.
     */
    public static void onAppForeground(Context context) {
        logDebug("统计SDK进入前台");
        if (ConfigHelper.getBoolean("onAppEnterForegroundReportDayStart", false)) {
            reportCache(UserAppHelper.getApplication());
        }
        Long backgroundTime = TimeTracker.getInstance().getDuration("app_background");
        HashMap<String, Object> param = new HashMap<>();
        if (backgroundTime != null) {
            param.put("background_duration", backgroundTime);
            reportEvent("app_foreground", param, 0);
        } else {
            reportSimpleEvent("app_foreground", 0);
        }
        reportEventWithLabel(context, "app", "app_foreground");
        BuglyReporter.reportActiveEvent("app_foreground_apm", null);
    }

    /**
     * The last event EventFilter allowed is read before app_background itself is reported, and its
     * props are merged flat into the params, e.g. last "game_start" with {mode_level:"3"} gives
     * {last_event:"game_start", mode_level:"3"}. The timestamp is saved after reporting for
     * onAppForeground to read.
     */
    public static void onAppBackground(Context context) {
        logDebug("统计SDK进入后台");
        StatisticSdk.getInstance().onEnterBackground();
        SequenceEventReporter.getInstance().onEnterBackground();
        HashMap<String, Object> param = new HashMap<>();
        String lastEventType = EventFilter.getInstance().getLastEvent();
        HashMap<String, Object> lastEventProps = EventFilter.getInstance().getLastEventProps();
        if (lastEventType != null) {
            param.put("last_event", lastEventType);
            if (lastEventProps != null) {
                param.putAll(lastEventProps);
            }
        }
        reportEvent("app_background", param, 0);
        reportEventWithLabel(context, "app", "app_background");
        TimeTracker.getInstance().saveTime("app_background", System.currentTimeMillis());
        BuglyReporter.reportActiveEvent("app_background_apm", null);
    }

    public static void onResume(Activity activity) {
        logDebug("统计SDK-onResume");
    }

    public static void onPause(Activity activity) {
        logDebug("统计SDK-onPause");
    }

    public static void setDebugMode(boolean debug) {
        logDebug("设置Debug模式:" + debug);
    }

    /**
     * "att" is a control flag and not a property: it is removed from the caller's map, which is
     * changed in place, and becomes attributeEvent. For example {att:true, x:1} is sent as {x:1}
     * with attribute true; a missing key means false.
     */
    public static void reportEvent(String eventType, HashMap<String, Object> eventProps, int... platforms) {
        boolean isAttribute = false;
        if (eventProps != null) {
            if (eventProps.containsKey("att")) {
                isAttribute = TypeUtils.getBoolean(eventProps.get("att"), false);
                eventProps.remove("att");
            }
        }
        reportNewEvent(eventType, eventProps, isAttribute, platforms);
    }

    /**
     * Nested objects and arrays are copied as maps and lists, and JSON null as null. A parse
     * failure drops the whole event and only prints the stack trace.
     */
    public static void reportEventJson(String eventType, String eventProps, int... platforms) {
        try {
            new Gson();
            HashMap<String, Object> result = new HashMap<>();
            // Only top-level keys become entries, and the map is mutable, so an "att" key in the
            // JSON still works as the attribute flag in reportEvent.
            JSONObject jsonObject = new JSONObject(eventProps);
            Iterator iterator = jsonObject.keys();
            String key = null;
            while (iterator.hasNext()) {
                key = (String) iterator.next();
                result.put(key, ConvertUtil.toPlainValue(jsonObject.get(key)));
            }
            reportEvent(eventType, result, platforms);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Order matters. Null props are replaced by an empty map, and this method runs again with
     * attributeEvent kept. Then the event filter and the ad-show filter can stop the event. Only
     * after both does the type get converted, and the ad hooks and all platforms use the
     * converted name.
     */
    public static void reportNewEvent(String eventType, HashMap<String, Object> eventProps, boolean attributeEvent, int... platforms) {
        String newEventType = null;
        if (eventProps == null) {
            logDebug("统计SDK-新统计参数为空，执行onNewEvent(eventId, platforms)函数");
            // Recursing with an empty map lets the filters, JSONObject and Gson steps below assume
            // non-null props.
            reportNewEvent(eventType, new HashMap<String, Object>(), attributeEvent, platforms);
            return;
        }
        // The filter sees the type before conversion, together with the platform list.
        if (!EventFilter.getInstance().isAllowed(eventType, eventProps, platforms)) {
            logDebug("统计SDK-新统计：" + eventType + " [SET FILTER], properties:" + eventProps.toString());
            return;
        }
        if (EventConverter.isFilteredAdShow(eventType, eventProps)) {
            // AdShowEvent 被过滤时不上报
            logDebug("统计SDK-新统计：AdShowEvent ：" + eventType + " [SET FILTER], properties:" + eventProps.toString());
            return;
        }
        newEventType = EventConverter.convertEventType(eventType, eventProps);
        if (TextUtils.equals("app_launch", newEventType)) {
            logError("统计SDK-新统计：" + newEventType + ", properties:" + eventProps.toString() + ". isAttribute:" + attributeEvent);
        } else {
            logDebug("统计SDK-新统计：" + newEventType + ", properties:" + eventProps.toString() + ". isAttribute:" + attributeEvent);
        }

        // 通知广告模块进入游戏或关卡
        if ("start".equals(newEventType)) {
            try {
                // Props are read through a JSONObject built from the map. A missing key throws
                // JSONException, which is caught, so only the ad notification is skipped and
                // reporting continues.
                JSONObject jsonObject = new JSONObject(eventProps);
                String gameName = jsonObject.getString("game_name");
                LogUtils.d("COM-StatisticHelper", "COMEnterGameManagerImp---onEnterGame---gameName:" + gameName);
                AdsManagerHelper.getInstance().onEnterGame(gameName);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if ("game_start".equals(newEventType) || "game_continue".equals(newEventType)) {
            try {
                JSONObject jsonObject = new JSONObject(eventProps);
                String level = jsonObject.getString("mode_level");
                LogUtils.d("COM-StatisticHelper", "COMEnterGameManagerImp---onEnterLevel---level:" + level);
                AdsManagerHelper.getInstance().modeLevel(newEventType, level);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // 归因事件上报
        if (attributeEvent) {
            if (shouldReport(3, platforms)) {
                AppsFlyerReporter.reportEventWithParams(newEventType, eventProps);
            }
            if (shouldReport(4, platforms)) {
                AttributeReporter.reportEvent(newEventType, eventProps);
            }
        }

        // Platform 1 is the server pipeline; the props are serialised with Gson before they are
        // handed to ServerStatistic.
        if (shouldReport(1, platforms)) {
            ServerStatistic.onEvent(newEventType, new Gson().toJson(eventProps));

            if (flushEvents == null) {
                flushEvents = new ArrayList<>();
                String events = TypeUtils
                        .getString(OnlineConfigHelper.getOnlineConfigParams("dbt_flush_events"), "");
                Log.d("COM-StatisticHelper", "在线获取的FLUSH_EVENTS为：" + events);
                if (!TextUtils.isEmpty(events)) {
                    // Full-width commas are normalised and entries trimmed, e.g. "purchase，
                    // level_up" gives [purchase, level_up].
                    String[] eventsArray = events.replace("，", ",").split(",");
                    for (String event : eventsArray) {
                        flushEvents.add(event.trim());
                    }
                }
                Log.d("COM-StatisticHelper", "FLUSH_EVENTS为：" + flushEvents.toString());
            }
            // The flush comes after onEvent, so it follows the event just reported.
            if (flushEvents.contains(newEventType)) {
                ServerStatistic.flush();
            }

            AttributionEventReport.getInstance().onEvent(newEventType, eventProps);
        }
    }

    /**
     * An empty mutable map avoids the null recursion in reportNewEvent.
     */
    public static void reportSimpleEvent(String eventType, int... platforms) {
        reportEvent(eventType, new HashMap<String, Object>(), platforms);
    }

    public static void reportUsageDuration(Long duration, int DTIME) {
        logDebug("统计SDK-获取App使用时长：" + duration);
        AppsFlyerReporter.reportOnlineTime(duration, DTIME);
    }

    /**
     * Calls reportNewEvent directly with attribute true and platforms 1 and 4, so AppsFlyer (3) is
     * skipped there; it gets the level separately through reportOnlineLevel.
     */
    public static void reportAppRunLevel(int level) {
        logDebug("统计SDK-App使用时长等级:" + level);
        RetentionReporter.reportRunLevel(level);
        AppsFlyerReporter.reportOnlineLevel(level);
        TrackingReporter.getInstance().reportRunLevel(level);
        HashMap<String, Object> map = new HashMap<>();
        map.put("level", level);
        reportNewEvent("app_run_level", map, true, 1, 4);
    }

    /**
     * Label, count and duration events go straight to StatisticSdk and skip EventFilter,
     * conversion and the platform checks.
     */
    public static void reportEventWithLabel(Context context, String eventType, String label) {
        logDebug("统计SDK-事件统计：" + eventType + ",label:" + label);
        StatisticSdk.onEventWithLabel(eventType, label);
    }

    public static void reportEventWithCount(Context context, String eventType, int count) {
        logDebug("统计SDK-事件统计：" + eventType + ",n:" + count);
        StatisticSdk.onEventWithCount(eventType, count);
    }

    public static void reportDurationCount(Context context, String eventType, int ms) {
        logDebug("统计SDK-时长统计：" + eventType + ",ms:" + ms);
        StatisticSdk.onEventWithDuration(eventType, ms);
    }

    /**
     * Retention goes to three reporters; the AppsFlyer one is dropped when AppsFlyerReporter is
     * not yet initialised.
     */
    public static void reportCache(Context context) {
        logDebug("统计SDK-上报留存");
        RetentionReporter.reportNextDayStart(context);
        AppsFlyerReporter.reportNextDayStart(context);
        TrackingReporter.getInstance().reportNextDayStart(context);
    }

    /**
     * param is used in the log line, so null throws; the event goes straight to ServerStatistic
     * and skips filters, conversion and the platform checks.
     */
    public static void reportCustomEvent(Context context, String eventType, HashMap<String, Object> param) {
        logDebug("统计SDK-事件统计：" + eventType + ",param:" + param.toString());
        ServerStatistic.onEvent(eventType, new Gson().toJson(param));
    }

    public static void reportEventCount(Context context, String eventType, String label, int n) {
        logDebug("统计SDK-事件统计：" + eventType + ",label:" + label + ",n:" + n);
        StatisticSdk.onEventWithLabelCount(eventType, label, n);
    }

    public static void reportDuration(Context context, String eventType, String label, int ms, int n) {
        logDebug("统计SDK-时长统计：" + eventType + ",label:" + label + ",ms:" + n);
        StatisticSdk.onEventWithLabelDuration(eventType, label, ms, n);
    }

    public static void reportEventName(Context context, String eventType) {
        logDebug("统计SDK-事件统计：" + eventType);
        StatisticSdk.onEvent(eventType);
    }

    public static void reportSequenceEvent(String eventType, String label) {
        logDebug("统计SDK-顺序事件：" + eventType + ",label:" + label);
        SequenceEventReporter.onSequenceEvent(eventType, label);
    }

    public static void reportPurchaseInfo(Float currencyAmount, String contentType, String contentId, String currency) {
        logDebug("统计SDK-上报购买信息：" + currencyAmount + ",contentType:" + contentType + ",contentId:" + contentId + ",currency:" + currency);
    }

    // 未指定平台（或仅为 0）时上报到所有平台
    public static boolean shouldReport(int attributePlatform, int... platforms) {
        if (platforms == null || platforms.length == 0 || (platforms.length == 1 && platforms[0] == 0)) {
            return true;
        }
        boolean shouldReport = false;
        for (int platform : platforms) {
            if (attributePlatform == platform) {
                shouldReport = true;
                break;
            }
        }
        return shouldReport;
    }

}
