// Stand-in for the Unity Ads SDK: only the members this project calls.
// Entries are kept in memory; commit makes them the SDK's current metadata.
package com.unity3d.ads.metadata;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class MetaData {
    private static final Map<String, Object> COMMITTED = new HashMap<>();

    private final Map<String, Object> entries = new HashMap<>();

    public MetaData(Context context) {
    }

    public void set(String key, Object value) {
        entries.put(key, value);
    }

    public void commit() {
        synchronized (COMMITTED) {
            COMMITTED.putAll(entries);
        }
    }
}
