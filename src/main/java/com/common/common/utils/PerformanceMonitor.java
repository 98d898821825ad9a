/*
 * Times named stages of the start: end(tag) reports the milliseconds since start(tag) as a
 * "dbt_performance" event.
 */
package com.common.common.utils;

import android.os.SystemClock;

import com.common.common.OnlineConfig;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PerformanceMonitor {

    private static final PerformanceMonitor INSTANCE = new PerformanceMonitor();
    /**
     * Start times waiting for their end, keyed by tag; the map is concurrent, so start and end may
     * run on different threads.
     */
    private final Map<String, Long> starts = new ConcurrentHashMap<>();

    public static PerformanceMonitor getInstance() {
        return INSTANCE;
    }

    public void start(String tag) {
        // elapsedRealtime counts from boot, so clock changes do not bend a duration; a second
        // start for the same tag before its end replaces the earlier time.
        starts.put(tag, SystemClock.elapsedRealtime());
    }

    public void end(String tag) {
        // Removing the entry makes each start report at most once: an end with no start, or a
        // second end, sends nothing.
        Long start = starts.remove(tag);
        if (start == null) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("tag", tag);
        // Started at 10000 ms and ended at 10350 ms gives a duration of 350.
        params.put("duration", SystemClock.elapsedRealtime() - start);
        OnlineConfig.onNewEvent("dbt_performance", params);
    }
}
