/*
 * The app's saved state: the global parameters (saved, restored and cleared in prefs, fed by the
 * opening intent) and small maps kept as JSON files in the cache folder.
 */
package com.common.common.utils;

import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import app.common.BindableListener;
import app.common.Logger2;
import com.common.common.UserAppHelper;

public class AppInfoCache {

    private static final AppInfoCache INSTANCE = new AppInfoCache();

    public static AppInfoCache getInstance() {
        return INSTANCE;
    }

    public void save(Context context) {
        BindableListener.getInstance().saveGParamMap(context);
    }

    public void restore(Context context) {
        BindableListener.getInstance().restoreGParamMap(context);
    }

    public void clear(Context context) {
        BindableListener.getInstance().clearSaveGParamMap(context);
    }

    public void handleIntent(Intent intent) {
        BindableListener.getInstance().setGlobeIntent(intent);
    }

    public String getCacheDirPath() {
        return UserAppHelper.getApplication().getCacheDir().getAbsolutePath();
    }

    /** The map saved as JSON in the cache file, empty when there is none. */
    public Map<String, Object> readMap(String filename) {
        Map<String, Object> map = new HashMap<>();
        File file = new File(getCacheDirPath(), filename);
        if (!file.exists()) {
            return map;
        }
        try {
            JSONObject json = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, json.get(key));
            }
        } catch (Exception e) {
            Logger2.LogE("COM-AppInfoCache", "read " + filename + ": " + e.getMessage());
        }
        return map;
    }

    public void remove(String filename) {
        new File(getCacheDirPath(), filename).delete();
    }
}
