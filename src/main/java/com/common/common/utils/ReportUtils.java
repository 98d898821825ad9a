/*
 * Sends an event with its parameters through the app's statistics.
 */
package com.common.common.utils;

import com.common.common.OnlineConfig;

import java.util.HashMap;

public class ReportUtils {

    public static void reportEvent(String eventId, HashMap<String, Object> params) {
        OnlineConfig.onNewEvent(eventId, params);
    }
}
