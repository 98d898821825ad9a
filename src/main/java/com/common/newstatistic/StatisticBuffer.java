/*
 * Events the new statistics hold until the next batch is sent: EventBatcher adds each queued
 * event and takes the whole buffer when it posts; flush asks for that post at once (after the
 * app-open report and before an ANR exit).
 */
package com.common.newstatistic;

import java.util.ArrayList;
import java.util.List;

import app.statistic.EventBatcher;

public class StatisticBuffer {
    private static final StatisticBuffer instance = new StatisticBuffer();
    private final List<String> events = new ArrayList<>();

    public static StatisticBuffer getInstance() {
        return instance;
    }

    public synchronized int add(String event) {
        events.add(event);
        return events.size();
    }

    /** Takes every buffered event, oldest first, and empties the buffer. */
    public synchronized List<String> takeAll() {
        List<String> taken = new ArrayList<>(events);
        events.clear();
        return taken;
    }

    /** Puts a batch that could not be sent back in front of the events buffered since. */
    public synchronized void putBack(List<String> batch) {
        events.addAll(0, batch);
    }

    public void flush() {
        EventBatcher.flushEvents();
    }
}
