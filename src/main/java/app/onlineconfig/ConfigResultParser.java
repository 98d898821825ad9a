/*
 * Parses the online-config response JSON and stores the server time and time zone in the cache.
 * When the code is "0000", it either reuses the cached parameters, if paramValueMap marks
 * resultCache as "same", or downloads the OSS files and then saves the new hash and parameter
 * maps. OSS loading must succeed before anything new is saved, so a failed download leaves the
 * earlier cache and hash in place. Any exception, a non-primitive code or any other code value
 * ends in a failed TaskResult.
 */
package app.onlineconfig;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * 在线参数解析类
 */
public class ConfigResultParser {
    /**
     * Cache that receives the server time, the result hash and the parsed parameter maps; it is
     * shared with the client that builds this parser.
     */
    private final OnlineConfigCache listener;
    private final OssConfigLoader ossLoader;

    public ConfigResultParser(OnlineConfigStore configStore, OnlineConfigCache listener, OnlineConfigReporter reporter) {
        this.listener = listener;
        ossLoader = new OssConfigLoader(configStore, reporter);
    }

    /**
     * Saves resultHashCode only when the field exists and is non-empty; a blank value is logged
     * but leaves the stored hash unchanged.
     */
    private void saveResultHash(JsonObject jsonObj) {
        if (jsonObj.has("resultHashCode")) {
            String resultHashCode = jsonObj.get("resultHashCode").getAsString();

            if (!TextUtils.isEmpty(resultHashCode)) {
                listener.saveHashKey(resultHashCode);
            }
            OnlineConfigLogger.print("保存下发的参数配置，hash = " + resultHashCode);
        }

    }

    /**
     * True only when resultCache equals "same"; a missing field or any other value means fresh
     * data. A null map throws here, and parseResultData catches that and returns a failed result.
     */
    private boolean isCacheSame(JsonObject paramValueMap) {
        if (paramValueMap.has("resultCache")) {
            String paramCache = paramValueMap.get("resultCache").getAsString();
            if ("same".equals(paramCache)) {
                return true;
            }
        }
        return false;
    }

   public TaskResult parseResultData(Context context, String resultBody) {
        boolean cacheSame = false;
        try {
            JsonParser parser = new JsonParser();
            JsonObject jsonObject = parser.parse(resultBody).getAsJsonObject();

            //解析服务器UNIX时间戳
            listener.setDynamicTime((jsonObject.get("unixTimeStamp")));
            listener.setServerTZ(jsonObject.get("zoneTime"));

            JsonElement responseCode = jsonObject.get("code");
            // A missing code makes this line throw, which lands in the catch; a non-primitive code
            // falls through to the failed result.
            if(responseCode.isJsonPrimitive()){
                String codeStr =  responseCode.getAsJsonPrimitive().getAsString();
                OnlineConfigLogger.print(""+codeStr);
                if ("0000".equals(codeStr)){
                    JsonElement jsonElement = jsonObject.get("abValueMap");
                    // abValueMap is optional and is passed on as null when absent.
                    JsonObject abValueMap = jsonElement == null ? null : jsonElement.getAsJsonObject();
                    JsonObject paramValueMap = (JsonObject) jsonObject.get("paramValueMap");
                    cacheSame = isCacheSame(paramValueMap);
                    //如果不需要更新缓存，走的旧的缓存
                    if (cacheSame) {
                        listener.getOldAndSaveToCache(context, abValueMap);
                    } else {
                        // A failed OSS load returns at once, before the hash or the new maps are
                        // written.
                        if (!ossLoader.loadOssStringResource(context, jsonObject)) {
                            OnlineConfigLogger.print("请求OSS过程出现异常，本次请求不生效。");
                            return new TaskResult(false,false) ;
                        }
                        //获取更新的在线参数结果
                        saveResultHash(jsonObject);
                        listener.saveNewDataToCache(context, paramValueMap, abValueMap);//存CACHE
                    }
                    // The second argument carries cacheSame, so callers can tell reused data from
                    // newly saved data.
                    return new TaskResult(true,cacheSame) ;
                }
            }
        } catch (Exception e) {
            OnlineConfigLogger.print("" + e);
        }
        // cacheSame stays false unless an exception came after isCacheSame returned true, for
        // example from getOldAndSaveToCache.
        return new TaskResult(false,cacheSame) ;
    }
}
