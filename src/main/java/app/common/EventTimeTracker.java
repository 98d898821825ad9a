/*
 * Remembers when named moments of the app's life happened (app open, start screen, going to the
 * background) and answers the time between them, in milliseconds; null while a moment is unknown.
 */
package app.common;

import java.util.concurrent.ConcurrentHashMap;

public class EventTimeTracker {
    private static final EventTimeTracker INSTANCE = new EventTimeTracker();
    private final ConcurrentHashMap<String, Long> times = new ConcurrentHashMap<>();

    public static EventTimeTracker getInstance() {
        return INSTANCE;
    }

    public void setTrackTime(String event, long timeMillis) {
        times.put(event, timeMillis);
    }

    public Long getNowTimeDiffFromEvent(String event) {
        Long time = times.get(event);
        return time == null ? null : System.currentTimeMillis() - time;
    }

    public Long getTimeDiffBetweenEvent(String first, String second) {
        Long from = times.get(first);
        Long to = times.get(second);
        return from == null || to == null ? null : to - from;
    }
}
