/*
 * Holds a list of event names taken from a config JSON element and answers exact-match membership
 * queries against it. One instance is created eagerly. Each parse replaces the volatile array as a
 * whole.
 */
package app.statistic;

import android.text.TextUtils;

import com.google.gson.JsonElement;

import app.common.Logger2;

/**
 * 上报事件过滤管理
 */

public class EventFilterConfig {

    private static EventFilterConfig instance = new EventFilterConfig();

    /**
     * Matching is exact and case-sensitive, and a null or empty list always answers false.
     */
    public boolean isEventInFilter(String eventName) {
        String[] array = filterEvents;
        if (array != null && array.length != 0) {
            for (int i = 0; i < array.length; i++) {
                if (eventName.equals(array[i])) {
                    return true;
                }
            }
        }

        return false;
    }

    public void parseEventFilter(JsonElement _eventFilter) {
        Logger2.LogD("StatisticFilterFromConfig", "eventFilter:" + _eventFilter);
        if (_eventFilter == null) {
            filterEvents = null;
            return;
        }

        String eventFilter = _eventFilter.getAsString();

        if (!TextUtils.isEmpty(eventFilter)) {
            // Full-width commas are normalised first, so "a，b,c" gives [a, b, c]. Entries are not
            // trimmed, so "a, b" yields " b", which will not match "b".
            filterEvents = eventFilter.replace("，", ",").split(",");
        } else {
            filterEvents = null;
        }
    }

    private volatile String[] filterEvents;

    private EventFilterConfig() {

    }

    public static EventFilterConfig getInstance() {
        return instance;
    }
}
