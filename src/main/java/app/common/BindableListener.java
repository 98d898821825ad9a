/*
 * The app's global parameters: a map of values shared across the SDK, the intent (URL) the app was
 * opened with, and saving the map in prefs so it outlives a process restart.
 */
package app.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.common.common.utils.SharedPreferencesUtil;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class BindableListener {

    private static final String SAVE_KEY = "COM-GlobalParams";
    private static volatile BindableListener instance;

    private final Map<String, Object> gParamMap = new HashMap<>();
    private String globeIntent = "";

    public static BindableListener getInstance() {
        if (instance == null) {
            synchronized (BindableListener.class) {
                if (instance == null) {
                    instance = new BindableListener();
                }
            }
        }
        return instance;
    }

    /** The query parameters of a URL, each under its name. */
    public Map<String, Object> getUrlParams(String url) {
        Map<String, Object> params = new HashMap<>();
        if (TextUtils.isEmpty(url)) {
            return params;
        }
        Uri uri = Uri.parse(url);
        if (uri.isOpaque()) {
            return params;
        }
        for (String name : uri.getQueryParameterNames()) {
            params.put(name, uri.getQueryParameter(name));
        }
        return params;
    }

    public void setGlobeIntent(String param) {
        globeIntent = param == null ? "" : param;
    }

    public void setGlobeIntent(Intent intent) {
        setGlobeIntent(intent == null ? null : intent.getDataString());
    }

    public String getGlobeIntent() {
        return globeIntent;
    }

    /** Starts the map afresh with the parameters of the intent the app was opened with. */
    public synchronized void initGlobalParams() {
        gParamMap.clear();
        gParamMap.putAll(getUrlParams(globeIntent));
    }

    public synchronized Map<String, Object> getGParamMap() {
        return new HashMap<>(gParamMap);
    }

    public synchronized Object getGParamObject(String key) {
        return gParamMap.get(key);
    }

    public synchronized String getGParamValue(String key) {
        return ConvertUtil.ObjectToString(gParamMap.get(key));
    }

    public synchronized void setGParamValue(String key, Object value) {
        gParamMap.put(key, value);
    }

    public synchronized void removeGParam(String key) {
        gParamMap.remove(key);
    }

    public synchronized void saveGParamMap(Context context) {
        SharedPreferencesUtil.getInstance().setString(context, SAVE_KEY, new JSONObject(gParamMap).toString());
    }

    /** Puts the saved values back into the map; values set since keep theirs. */
    public synchronized void restoreGParamMap(Context context) {
        String saved = SharedPreferencesUtil.getInstance().getString(context, SAVE_KEY, "");
        if (TextUtils.isEmpty(saved)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(saved);
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                if (!gParamMap.containsKey(key)) {
                    gParamMap.put(key, json.get(key));
                }
            }
        } catch (Exception e) {
            Logger2.LogE("COM-BindableListener", "restore: " + e.getMessage());
        }
    }

    public void clearSaveGParamMap(Context context) {
        SharedPreferencesUtil.getInstance().setString(context, SAVE_KEY, "");
    }

    /** Opens a deep link: 1 when an app took it, 2 when none could, 0 when there is no link. */
    public static int deepLink(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return 0;
        }
        return DensityUtil.doOpenApp(context, url) ? 1 : 2;
    }
}
