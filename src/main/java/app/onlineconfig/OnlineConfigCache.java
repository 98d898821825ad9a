/*
 * Holds remote configuration in memory and in preferences under the "onlineSp2" tag, together with
 * an A/B map, a request hash and server time data. The main JSON is stored under "onlineJson2" and
 * the A/B JSON under "onlineJsonAb", both passed through OnlineConfigLogger encode and decode.
 * parseOnlineParams flattens them into onlineParams, adValueMap and adKeyList, and feeds the event
 * filter and OssConfigLoader. Readers load lazily from the stored copy on first access, while
 * saveNewDataToCache and getOldAndSaveToCache replace both copies after a request. Server time is
 * stored as a server timestamp paired with the elapsed realtime at receipt, so later server time
 * is extrapolated from elapsed realtime.
 */
package app.onlineconfig;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.common.common.utils.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import crypto.CipherHelper;
import app.statistic.EventFilterConfig;
import app.user.UserAppHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import app.common.AppVersionHelper;

public class OnlineConfigCache {
    /**
     * Preference keys for the stored server time, its elapsed-realtime base and the server
     * time-zone string.
     */
    private static final String localTimeKey = CipherHelper.decrypt(new byte[]{}, new byte[]{});
    private static final String dynamicBaseTimeKey = CipherHelper.decrypt(new byte[]{}, new byte[]{});
    private static final String serverTzKey = CipherHelper.decrypt(new byte[]{}, new byte[]{});

    /**
     * Keys of the A/B map in parse order; they match adValueMap except for retry counters added by
     * plusRetryCount.
     */
    private List<String> adKeyList = new ArrayList(4);
    private ConcurrentHashMap<String, String> adValueMap;
    private ConcurrentHashMap<String, String> onlineParams;
    private String onlineParamHashCode;
    private Long dynamicBaseRealtime;
    private Long localServerTime;
    private String exactServerTime;
    /**
     * Volatile, since the flag set by notifyLoadedOnlineConfigAtLaunch may be read from other
     * threads.
     */
    private volatile boolean hasLoadedOnlineConfig = false;

    private static String readCache(String sourceData) {
        SharedPreferencesUtil util = SharedPreferencesUtil.getInstance();
        String dataCache = util.getStringWithTag("onlineSp2", sourceData, "");
        return OnlineConfigLogger.decodeData(dataCache);
    }

    /**
     * A null, empty or "{}" main cache leaves earlier onlineParams as they were, though the A/B
     * map is still reparsed and the OSS map reloaded. Primitives are stored as strings and objects
     * or arrays as JSON text, so {"a":1,"b":{"c":2}} gives a→"1" and b→"{"c":2}". Any parse
     * failure, such as a non-object root failing the cast, empties onlineParams.
     */
    private void parseOnlineParams(String cache, String abCache) {
        if (onlineParams == null) {
            onlineParams = new ConcurrentHashMap<>();
        }
        if (!TextUtils.isEmpty(cache) && !"{}".equals(cache)) {
            try {
                JsonParser parser = new JsonParser();
                JsonObject jsonObject = (JsonObject) parser.parse(cache);
                onlineParams.clear();
                // 遍历
                for (String key : jsonObject.keySet()) {
                    String valueString = "";
                    JsonElement jsonElement = jsonObject.get(key);
                    if (jsonElement != null && jsonElement.isJsonPrimitive()) {
                        valueString = jsonElement.getAsString();
                    } else if (jsonElement != null) {
                        valueString = jsonElement.toString();
                    }

                    //过滤掉空KEY
                    if (valueString == null || key == null) {
                        continue;
                    }
                    onlineParams.put(key, valueString);
                }
                // Receives the "nds_event_filter" element, which is null when that key is absent.
                EventFilterConfig.getInstance().parseEventFilter(jsonObject.get("nds_event_filter"));
            } catch (Exception e) {
                onlineParams.clear();
            }
        }
        parseAdConfig(abCache);
        OssConfigLoader.loadOssMap(onlineParams);
    }

    private long getDynamicBaseTime() {
        if (dynamicBaseRealtime == null) {
            // Lazily loaded from preferences scoped to the current app; 0 means no base is stored.
            dynamicBaseRealtime = SharedPreferencesUtil.getInstance().getLong(UserAppHelper.curApp(), dynamicBaseTimeKey, 0L);
        }
        return dynamicBaseRealtime;
    }

    /**
     * On success, adValueMap is replaced with a new map and adKeyList is refilled. Empty input, a
     * non-object root, or a value that getAsString cannot read (an object or array) all fall
     * through to clearing both.
     */
    private void parseAdConfig(String adCache) {
        try {
            if (!TextUtils.isEmpty(adCache)) {
                JsonParser jsonParser = new JsonParser();
                JsonElement item = jsonParser.parse(adCache);
                JsonObject itemObject = item.getAsJsonObject();
                if (itemObject != null) {
                    adValueMap = new ConcurrentHashMap<>(4);
                    adKeyList.clear();
                    Set<Entry<String, JsonElement>> entries = itemObject.entrySet();
                    for (Entry<String, JsonElement> entry : entries) {
                        String key = entry.getKey();
                        adKeyList.add(key);
                        JsonElement value = entry.getValue();
                        String asString = value.getAsString();
                        adValueMap.put(key, asString);
                    }
                    OnlineConfigLogger.print("" + adValueMap.toString());
                    return;
                }
            }
        } catch (Exception e) {
            OnlineConfigLogger.print("解析AB配置出现异常");
        }
        if (adValueMap != null) {
            adValueMap.clear();
        }
        if (adKeyList != null) {
            adKeyList.clear();
        }
    }

    private void writeCache(String sourceData, String cache) {
        SharedPreferencesUtil util = SharedPreferencesUtil.getInstance();
        String encodeCache = OnlineConfigLogger.encodeData(cache);
        util.setStringWithTag("onlineSp2", sourceData, encodeCache);
    }

    public HashMap<String, String> getAllOnlineConfigParams() {
        if (onlineParams == null) {
            String cache = readCache("onlineJson2");
            String abCache = readCache("onlineJsonAb");
            parseOnlineParams(cache, abCache);
        }
        // Returns a copy, so callers cannot change the cached parameters through it.
        return new HashMap<>(onlineParams);
    }

    /**
     * Loads lazily like getAllOnlineConfigParams, and returns "" for a missing key or any
     * exception.
     */
    public String getConfigParams(String key) {
        String value = "";
        try {
            if (onlineParams == null) {
                String cache = readCache("onlineJson2");
                String abCache = readCache("onlineJsonAb");
                parseOnlineParams(cache, abCache);
            }
            if (onlineParams.containsKey(key)) {
                value = onlineParams.get(key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Example: server time 1,000,000 saved when elapsed realtime was 50,000; at elapsed realtime
     * 80,000 this returns 1,030,000. A base of 0, or a base later than now, clears the stored pair
     * and returns 0; elapsed realtime restarts at boot, so a base saved before a reboot can exceed
     * now.
     */
    public long getDynamicServerTime() {
        final long localServerTime = getLocalServerTime();
        //无在线时间的兜底
        if (localServerTime == 0) {
            return 0;
        }
        final long now = SystemClock.elapsedRealtime();
        long dynamicBaseTime = getDynamicBaseTime();
        if (!(dynamicBaseTime != 0L && dynamicBaseTime <= now)) {
            resetDynamicTime();
            return 0L;
        }
        final long elapsedTimeSinceBase = now - dynamicBaseTime;
        return localServerTime + elapsedTimeSinceBase;
    }

    public String getExactServerTime() {
        if (exactServerTime == null) {
            // Cached after the first read; an empty stored string makes the method return null.
            exactServerTime = SharedPreferencesUtil.getInstance().getStringWithTag("onlineSp2", serverTzKey, "");
        }
        return TextUtils.isEmpty(exactServerTime) ? null : exactServerTime;
    }

    public long getLocalServerTime() {
        if (localServerTime == null) {
            localServerTime = SharedPreferencesUtil.getInstance().getLong(UserAppHelper.curApp(), localTimeKey, 0L);
        }
        return localServerTime;
    }

    /**
     * Used when the stored config stays valid. It re-stamps the stored main JSON with the current
     * version name under "_cur_req_ver", stores the new A/B data and reparses both. If the stored
     * JSON does not parse as an object, the error is only logged. Nothing is written then, not
     * even the A/B data, because saveAbData runs after the parse.
     */
    public void getOldAndSaveToCache(Context context, JsonObject abData) {
        String cache = readCache("onlineJson2");
        try {
            JsonParser jsonParser = new JsonParser();
            JsonObject oldOnlineJsonData = (JsonObject) jsonParser.parse(cache);
            oldOnlineJsonData.addProperty("_cur_req_ver", AppVersionHelper.getInstance().getVersionName(context));
            String cacheParsed = oldOnlineJsonData.toString();

            saveAbData(abData);
            writeCache("onlineJson2", cacheParsed);
            parseOnlineParams(cacheParsed, abData == null ? "" : abData.toString());
            OnlineConfigLogger.print("请求缓存生效中，缓存参数配置 = " + cacheParsed);
        } catch (Exception e) {
            OnlineConfigLogger.print("请求缓存生效中，本地配置合并版本号失败, exception:" + e.getMessage());
        }
    }

    /**
     * The counter lives in the A/B map under "<event>_RETRY_COUNT"; an absent entry gives 0, and a
     * non-numeric one makes parseInt throw.
     */
    public int getRetryCount(String eventName) {
        String adEventAdCountKey = eventName + "_RETRY_COUNT";
        String adEventCountString = adValueMap.get(adEventAdCountKey);
        String c = "0";
        if (adEventCountString != null) {
            c = adEventCountString;
        }
        return Integer.parseInt(c);
    }

    public void loadStorageRequestHash() {
        SharedPreferencesUtil util = SharedPreferencesUtil.getInstance();
        String hashValue = util.getStringWithTag("onlineSp2", "REQUEST_HASH_KEY", "");
        // An empty stored hash leaves the in-memory value as it was.
        if (!TextUtils.isEmpty(hashValue)) {
            onlineParamHashCode = hashValue;
            OnlineConfigLogger.print("getCachedRequestHash hashValue:" + hashValue);
        }
    }

    public void notifyLoadedOnlineConfigAtLaunch() {
        hasLoadedOnlineConfig = true;
        OnlineConfigLogger.print("通知在线参数已经拿到, 结果:" + hasLoadedOnlineConfig);
    }

    /**
     * Stores the count exactly as given, since the caller computes it; it stays in memory until
     * removeEvent writes the map.
     */
    public void plusRetryCount(String eventName, String retryCountPlus) {
        String adEventAdCountKey = eventName + "_RETRY_COUNT";
        adValueMap.put(adEventAdCountKey, retryCountPlus);

    }

    /**
     * Drops the event key and its retry counter. On success, the remaining map, including any
     * other retry counters, is written back as the stored A/B JSON, so the removal survives a
     * restart.
     */
    public void removeEvent(String eventName, boolean isLoadSucceed) {
        adValueMap.remove(eventName);
        adKeyList.remove(eventName);
        adValueMap.remove(eventName + "_RETRY_COUNT");
        if (isLoadSucceed) {
            Gson gson = new Gson();
            String response = gson.toJsonTree(adValueMap).getAsJsonObject().toString();
            writeCache("onlineJsonAb", response);
        }
    }

    public void resetDynamicTime() {
        // Clears both memory and storage; getDynamicServerTime then returns 0 until setDynamicTime
        // runs again.
        dynamicBaseRealtime = localServerTime = 0L;
        SharedPreferencesUtil.getInstance().setLong(UserAppHelper.curApp(), localTimeKey, 0L);
        SharedPreferencesUtil.getInstance().setLong(UserAppHelper.curApp(), dynamicBaseTimeKey, 0L);
    }

    public void saveAbData(JsonObject abData) {
        if (abData != null) {
            OnlineConfigLogger.print("" + abData);
            writeCache("onlineJsonAb", abData.toString());
        } else {
            // A null A/B object is stored as an empty string, which parseAdConfig treats as
            // clearing the map.
            writeCache("onlineJsonAb", "");
        }
    }

    public void saveHashKey(String requestHash) {
        onlineParamHashCode = requestHash;
        SharedPreferencesUtil util = SharedPreferencesUtil.getInstance();
        util.setStringWithTag("onlineSp2", "REQUEST_HASH_KEY", requestHash);
    }

    public void saveNewDataToCache(Context context, JsonObject data, JsonObject abData) {
        // Modifies the caller's JsonObject by adding the version stamp before it is stored.
        data.addProperty("_cur_req_ver", AppVersionHelper.getInstance().getVersionName(context));
        String jsonContent = data.toString();

        saveAbData(abData);
        writeCache("onlineJson2", jsonContent);
        parseOnlineParams(jsonContent, abData == null ? "" : abData.toString());
        OnlineConfigLogger.print("请求缓存不生效，保存下发的参数配置");
    }

    public void setDynamicTime(JsonElement serverTime) {
        if (serverTime != null) {
            // Pairs the server timestamp with the current elapsed realtime; a null element leaves
            // the old pair, and a non-numeric one makes getAsLong throw.
            localServerTime = serverTime.getAsLong();
            dynamicBaseRealtime = SystemClock.elapsedRealtime();
            SharedPreferencesUtil.getInstance().setLong(UserAppHelper.curApp(), localTimeKey, this.localServerTime);
            SharedPreferencesUtil.getInstance().setLong(UserAppHelper.curApp(), dynamicBaseTimeKey, this.dynamicBaseRealtime);
        }
    }

    public void setServerTZ(JsonElement serverTime) {
        if (serverTime != null) {
            String serverTimeString = serverTime.getAsString();
            if (serverTimeString != null) {
                // Only a non-null string replaces the cached value and the stored copy.
                exactServerTime = serverTimeString;
                SharedPreferencesUtil.getInstance().setStringWithTag("onlineSp2", serverTzKey, this.exactServerTime);
            }
        }
    }

    /**
     * These getters return the live collections, so callers' changes act on the cache itself.
     */
    public List<String> getAdKeyList() {
        return adKeyList;
    }

    public Map<String, String> getAdValueMap() {
        return adValueMap;
    }

    public boolean getHasLoadedOnlineConfigAtLaunch() {
        return hasLoadedOnlineConfig;
    }

    public String getOnlineParamHashCode() {
        return onlineParamHashCode;
    }
}
