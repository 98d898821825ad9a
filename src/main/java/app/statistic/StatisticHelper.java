/*
 * Central entry point for app analytics. Lifecycle hooks, legacy counter events and the newer
 * property-based events all pass through static methods here and are fanned out to AnalyticsSdk,
 * OrderEventSdk, EventBatcher, AdsClickTracker, FirebaseHelper, BuglyHelper and the day-start
 * reporters. initSDK must run first because it sets those sinks up. Property events pass through
 * the onNewEvent overloads into one core method, which strips the att flag, applies two filters,
 * renames the event and routes it by platform number. The only shared state is the lazily built
 * flush list.
 */
package app.statistic;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.VolleySingleton;
import com.common.common.helper.AdsManagerHelper;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import org.json.JSONException;
import org.json.JSONObject;

import ad.events.AdEventFilter;
import app.route.EventStatsReporter;
import app.common.ConvertUtil;
import app.common.EventTimeTracker;
import app.common.Logger2;
import crypto.CipherHelper;
import app.order.OrderEventSdk;
import app.user.AdsConfig;
import app.user.UserAppHelper;

public class StatisticHelper {

    /**
     * Event names that make EventBatcher flush right after queuing. It stays null until the first
     * platform-1 event, is then built once from the online config, and is never rebuilt, even when
     * that config was empty.
     */
    private static ArrayList<String> flushEventList;

    /**
     * No list, an empty list or exactly one 0 means every platform, so containsPlatform(3) and
     * containsPlatform(3, 0) are true. Otherwise this is a plain membership test:
     * containsPlatform(3, 1, 4) is false and containsPlatform(4, 1, 4) is true. A 0 mixed with
     * other values, as in (3, 0, 1), is not treated as all.
     */
    public static boolean containsPlatform(int platform, int... platforms) {
        if (platforms == null || platforms.length == 0 || (platforms.length == 1 && platforms[0] == 0)) {
            //未指定平台的默认全部平台
            return true;
        }
        for (int platformTemp : platforms) {
            if (platform == platformTemp)
                return true;
        }
        return false;
    }

    /**
     * Must run before any event method. AnalyticsSdk and OrderEventSdk share one Volley request
     * queue and the caller's executor. AdsClickTracker and EventBatcher get UserAppHelper.curApp()
     * instead of the passed context.
     */
    public static void initSDK(Context applicationContext, ExecutorService executorService) {
        logD("统计SDK初始化(Application)");
        AnalyticsSdk.init(applicationContext,
                VolleySingleton.getInstance(applicationContext).getRequestQueue(), executorService);
        OrderEventSdk.init(applicationContext,
                VolleySingleton.getInstance(applicationContext).getRequestQueue(), executorService);


        // This ads-config switch defaults to false and is handed to AdsClickTracker as its delay
        // flag.
        boolean isDelay = AdsConfig.getAdsContantValueBool("delayReportStatistic", false);
        AdsClickTracker.initSDK(UserAppHelper.curApp(), isDelay);

        EventBatcher.initSDK(UserAppHelper.curApp());

        new OnlineTimeReporter().registOnlineTimeCallback(applicationContext);
    }


    /**
     * Values in the result are the raw Gson JsonElement nodes, not unwrapped strings or numbers,
     * because the registered deserializer copies each entry as-is. For {"a":1,"b":{"c":2}} the map
     * holds a JsonPrimitive for a and a JsonObject for b. A top-level array or primitive makes
     * getAsJsonObject throw.
     */
    public static HashMap<String, Object> jsonStringToMap(String jsonString) {
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(new TypeToken<HashMap<String, Object>>(){}.getType(),
                        new JsonDeserializer<HashMap<String, Object>>() {
                            @Override
                            public HashMap<String, Object> deserialize(JsonElement json,
                                                                       Type typeOfT,
                                                                       JsonDeserializationContext context)
                                    throws JsonParseException {
                                HashMap<String, Object> map = new HashMap<>();
                                JsonObject jsonObject = json.getAsJsonObject();
                                for (Map.Entry<String, JsonElement> entry : jsonObject.entrySet()) {
                                    map.put(entry.getKey(), entry.getValue());
                                }
                                return map;
                            }
                        })
                .create();
        Type type = new TypeToken<HashMap<String, Object>>() {
        }.getType();
        return gson.fromJson(jsonString, type);
    }

    /**
     * Sends any pending AnalyticsSdk and OrderEventSdk work first. It then reports app_background
     * with the last event seen by StatisticFilter and stores the time for onAppEnterForeground.
     */
    public static void onAppEnterBackground(Context context) {
        logD("统计SDK进入后台");
        //当前是否有未进行的上报，立即进行上报
        AnalyticsSdk.instance().exeTaskNow();
        OrderEventSdk.instance().exeTaskNow();

        HashMap<String, Object> params = new HashMap<>();
        String latestEvent = StatisticFilter.getInstance().getLatestEvent();
        HashMap<String, Object> latestProperties = StatisticFilter.getInstance().getLatestProperties();
        // Latest properties are copied only when a latest event exists, and after last_event, so a
        // property with that key overwrites it.
        if (latestEvent != null) {
            params.put("last_event", latestEvent);
            if (latestProperties != null) {
                params.putAll(latestProperties);
            }
        }

        // Platform 0 means all platforms. The map goes through the att-stripping overload, so an
        // att key among the copied properties is removed and decides attribution.
        onNewEvent("app_background", params, 0);
        onEvent(context, "app", "app_background");
        // The key must stay app_background to match the lookup in onAppEnterForeground.
        EventTimeTracker.getInstance().setTrackTime("app_background", System.currentTimeMillis());

        BuglyHelper.reportActiveEvent("app_background_apm", null);
    }

    public static void onAppEnterForeground(Context context) {
        logD("统计SDK进入前台");
        // With this ads-config flag on, each return to the foreground also triggers the
        // next-day-start retention reports.
        boolean isCheckDayStart = AdsConfig.getAdsContantValueBool("onAppEnterForegroundReportDayStart", false);
        if(isCheckDayStart) {
            onEventNextDayStart(UserAppHelper.curApp());
        }

        // This is the time since the stored app_background timestamp. When the tracker yields
        // null, the event is sent with no properties rather than a null duration.
        Long timeDiff = EventTimeTracker.getInstance().getNowTimeDiffFromEvent("app_background");
        HashMap<String, Object> params = new HashMap<>();
        if (timeDiff != null) {
            params.put("background_duration", timeDiff);
            onNewEvent("app_foreground", params, 0);
        } else {
            onNewEvent("app_foreground", 0);
        }
        onEvent(context, "app", "app_foreground");

        BuglyHelper.reportActiveEvent("app_foreground_apm", null);
    }

    public static void onEvent(Context context, String eventName) {
        logD("统计SDK-事件统计：" + eventName);
        AnalyticsSdk.onEvent(eventName);
    }

    public static void onEventDuration(Context context, String eventName, int durationMs) {
        logD("统计SDK-时长统计：" + eventName + ",ms:" + durationMs);
        AnalyticsSdk.onEventDuration(eventName, durationMs);
    }

    /**
     * The retention report goes to AdReporter, AdsClickTracker and EventStatsReporter, in
     * that order.
     */
    public static void onEventNextDayStart(Context context) {
        logD("统计SDK-上报留存");
        AdReporter.onEventNextDayStart(context);
        AdsClickTracker.onEventNextDayStart(context);
        EventStatsReporter.getInstance().onEventNextDayStart(context);
    }

    public static void onEventOnLineTime(Long timeMills, int onceTimeMill) {
        logD("统计SDK-获取App使用时长：" + timeMills);
        AdsClickTracker.onEventOnLineTime(timeMills, onceTimeMill);
    }

    /**
     * The value goes to three reporters, then becomes the level property of app_run_level.
     */
    public static void onEventOnLineTimeNum(int timeMills) {
        logD("统计SDK-App使用时长等级:" + timeMills);
        AdReporter.onEventOnLineTimeNum(timeMills);
        AdsClickTracker.onEventOnLineTimeNum(timeMills);
        EventStatsReporter.getInstance().onEventOnLineTimeNum(timeMills);
        HashMap<String, Object> params = new HashMap<>();
        params.put("level", timeMills);
        // Attribution is on with platforms 1 and 4, so the event reaches EventBatcher and
        // FirebaseHelper but not AdsClickTracker, which needs platform 3.
        onNewEvent("app_run_level", params, true, 1, 4);
    }

    public static void onEventOrder(String eventName, String label) {
        logD("统计SDK-顺序事件：" + eventName + ",label:" + label);
        OrderEventSdk.onEvent(eventName, label);
    }

    /**
     * Supplies an empty map so the event still passes through the filters and routing.
     */
    public static void onNewEvent(String eventName, int... platforms) {
        onNewEvent(eventName, new HashMap<String, Object>(), platforms);
    }

    /**
     * Parses with org.json; nested objects and arrays are copied as maps and lists, and JSON null
     * as null. Malformed JSON, or any exception from the onNewEvent call inside the try, is
     * printed and the event is dropped.
     */
    public static void onNewEvent(String eventName, String properties, int... platforms) {
        try {
            Gson gson = new Gson();
            HashMap<String, Object> params = new HashMap<>();
            JSONObject mapData = new JSONObject(properties);
            Iterator<String> keys = mapData.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                params.put(key, ConvertUtil.toPlainValue(mapData.get(key)));
            }

            onNewEvent(eventName, params, platforms);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onEvent(Context context, String eventName, String label) {
        logD("统计SDK-事件统计：" + eventName + ",label:" + label);
        AnalyticsSdk.onEvent(eventName, label);
    }

    public static void onEventDuration(Context context, String eventName, String label, int n, int durationMs) {
        logD("统计SDK-时长统计：" + eventName + ",label:" + label + ",ms:" + durationMs);
        AnalyticsSdk.onEventDuration(eventName, label, n, durationMs);
    }

    /**
     * Sends the map straight to EventBatcher as JSON, skipping att handling, both filters and
     * renaming. params must be non-null because toString is called on it for the log.
     */
    public static void onEvent(Context context, String eventName, HashMap<String, Object> params) {
        logD("统计SDK-事件统计：" + eventName + ",param:" + params.toString());
        EventBatcher.onEvent(eventName, new Gson().toJson(params));
    }

    public static void onEvent(Context context, String eventName, int n) {
        logD("统计SDK-事件统计：" + eventName + ",n:" + n);
        AnalyticsSdk.onEvent(eventName, n);
    }

    public static void onEvent(Context context, String eventName, String label, int n) {
        logD("统计SDK-事件统计：" + eventName + ",label:" + label + ",n:" + n);
        AnalyticsSdk.onEvent(eventName, label, n);
    }

    /**
     * Reading and removing att changes the caller's map, so att is never reported as a property.
     * The value is converted by ConvertUtil with false as the default.
     */
    public static void onNewEvent(String eventName, HashMap<String, Object> params, int... platforms) {
        boolean isAttribute = false;
        if (params != null && params.containsKey("att")) {
            isAttribute = ConvertUtil.ObjectToBooleanDef(params.get("att"), false);
            params.remove("att");
        }

        onNewEvent(eventName, params, isAttribute, platforms);
    }

    /**
     * Order matters here. Filters see the original name, and AdsManagerHelper hears of every
     * event, filtered or not. The name is then converted, and all later logging, game hooks and
     * sinks use the converted name.
     */
    public static void onNewEvent(String eventName, HashMap<String, Object> params, boolean isAttribute, int... platforms) {
        // Null params are replaced by an empty map and come back here with isAttribute kept, so
        // no sink sees null.
        if (params == null) {
            logD("统计SDK-新统计参数为空，执行onNewEvent(eventId, platforms)函数");
            onNewEvent(eventName, new HashMap<String, Object>(), isAttribute, platforms);
            return;
        }

        // When StatisticFilter returns false, the event is suppressed, but AdsManagerHelper is
        // still told about it.
        if (!StatisticFilter.getInstance().onNewEventFilter(eventName, params, platforms)) {
            logD("统计SDK-新统计：" + eventName + " [SET FILTER], properties:" + params.toString());
            AdsManagerHelper.getInstance().onNewEvent(eventName);
            return;
        }

        // The sense is reversed here: AdEventFilter returning true suppresses the event.
        if (AdEventFilter.onNewEventFilter(eventName, params)) {
            logD("统计SDK-新统计：AdShowEvent ：" + eventName + " [SET FILTER], properties:" + params.toString());
            AdsManagerHelper.getInstance().onNewEvent(eventName);
            return;
        }

        AdsManagerHelper.getInstance().onNewEvent(eventName);

        // May swap the name based on the properties. The platform checks and the flush list below
        // compare against the returned name.
        eventName = AdEventFilter.convertEvent(eventName, params);

        // Only app_launch goes through Logger2.noRemoveLogD.
        if(TextUtils.equals("app_launch", eventName)) {
            logDNoRemove("统计SDK-新统计：" + eventName + ", properties:" + params.toString() + ". isAttribute:" + isAttribute);
        } else {
            logD("统计SDK-新统计：" + eventName + ", properties:" + params.toString() + ". isAttribute:" + isAttribute);
        }

        // start passes game_name to onEnterGame, and game_start or game_continue pass mode_level
        // to modeLevel. Params are read through a JSONObject built from the map. A JSONException
        // from a missing key is printed and routing carries on.
        if ("start".equals(eventName)) {
            try {
                JSONObject jsonObject = new JSONObject(params);
                String gameName = jsonObject.getString("game_name");
                Logger2.LogD("COM-StatisticHelper", "COMEnterGameManagerImp---onEnterGame---gameName:" + gameName);
                AdsManagerHelper.getInstance().onEnterGame(gameName);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else if ("game_start".equals(eventName) || "game_continue".equals(eventName)) {
            try {
                JSONObject jsonObject = new JSONObject(params);
                String level = jsonObject.getString("mode_level");
                Logger2.LogD("COM-StatisticHelper", "COMEnterGameManagerImp---onEnterLevel---level:" + level);
                AdsManagerHelper.getInstance().modeLevel(eventName, level);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        // These sinks are used only when isAttribute is true. Platform 3 is AdsClickTracker and
        // platform 4 is FirebaseHelper.
        if (isAttribute) {
            if (containsPlatform(3, platforms)) {
                AdsClickTracker.onEvent(eventName, params);
            }

            if(containsPlatform(4, platforms)) {
                FirebaseHelper.onEventMap(eventName, params);
            }
        }


        // Platform 1 does not depend on isAttribute, so with no platforms given every unfiltered
        // event is queued.
        if (containsPlatform(1, platforms)) {
            EventBatcher.onEvent(eventName, new Gson().toJson(params));

            // An empty config value still leaves a non-null empty list, so the config is read only
            // once per process.
            if(flushEventList == null) {
                flushEventList = new ArrayList<>();

                // The online-config parameter name comes from CipherHelper.decrypt applied to
                // these two byte arrays.
                byte[] encryptedKey = new byte[]{(byte)-68, (byte)-26, (byte)-13, (byte)-116, (byte)-26, (byte)-27, (byte)-32, (byte)-101,
                        (byte)-79, (byte)-26, (byte)-122, (byte)-114, (byte)-26, (byte)-50, (byte)-65, (byte)-89};
                byte[] cipherKey = new byte[1];
                cipherKey[0] = (byte)0; // placeholder key

                // events that force an immediate flush, read once from the online config
                String flushEvents = ConvertUtil.ObjectToStringDef(com.common.common.OnlineConfig.getOnlineConfigParams(CipherHelper.decrypt(encryptedKey, cipherKey)), "");
                Log.d("COM-StatisticHelper", "在线获取的FLUSH_EVENTS为：" + flushEvents);
                // Full-width commas become ASCII commas before splitting, and each item is
                // trimmed, so "a， b" yields a and b. A segment like the middle of a,,b adds an
                // empty string.
                if(!TextUtils.isEmpty(flushEvents)) {
                    flushEvents = flushEvents.replace("，", ",");
                    for (String item : flushEvents.split(",")) {
                        flushEventList.add(item.trim());
                    }
                }
                Log.d("COM-StatisticHelper", "FLUSH_EVENTS为：" + flushEventList.toString());
            }

            // The event was queued just above, before the flush is requested.
            if(flushEventList.contains(eventName))
                EventBatcher.flushEvents();
        }
    }

    public static void initSDKInGameAct(Activity act) {
        logD("统计SDK初始化(GameAct)");
    }

    public static void logD(String message) {
        Logger2.LogD("COM-StatisticHelper", message);
    }

    public static void logDNoRemove(String message) {
        Logger2.noRemoveLogD("COM-StatisticHelper", message);
    }

    /**
     * This method and the ones below it only write a debug log and forward nothing.
     */
    public static void onBuyItem(String itemName, int number, double priceInDollars) {
        logD("统计SDK-购买道具:" + itemName + ", number:" + number + ", price" + priceInDollars);
    }

    public static void onEventRevenue(Float revenue, String contentType, String contentId, String currency) {
        logD("统计SDK-上报购买信息：" + revenue + ",contentType:" + contentType + ",contentId:" + contentId + ",currency:" + currency);
    }

    public static void onEventValue(Context context, String eventName, HashMap<String, String> params, int durationMs) {
        logD("统计SDK-计算型数值统计：" + eventName + ",pamas:" + params.toString() + ",ms:" + durationMs);
    }


    public static void onLevelFail(String level) {
        logD("统计SDK-游戏等级失败");
    }

    public static void onLevelFinish(String level) {
        logD("统计SDK-游戏等级完成");
    }

    public static void onLevelStart(String level) {
        logD("统计SDK-游戏等级开始");
    }

    public static void onPageEnd(String s) {
        logD("统计SDK-页面结束");
    }

    public static void onPageStart(String s) {
        logD("统计SDK-页面开始");
    }

    public static void onPause(Activity act) {
        logD("统计SDK-onPause");
    }

    public static void onResume(Activity act) {
        logD("统计SDK-onResume");
    }

    public static void setDebugMode(boolean boolValue) {
        logD("设置Debug模式:" + boolValue);
    }
}
