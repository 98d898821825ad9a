/*
 * Order (sequence) events: onEvent keeps each event and label in the order given, exeTaskNow hands
 * the kept ones, in that order and on the executor from init, to EventBatcher with the label as
 * property "label".
 */
package app.order;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;

import app.statistic.EventBatcher;

public class OrderEventSdk {
    private static final OrderEventSdk instance = new OrderEventSdk();
    private final List<String[]> pending = new ArrayList<>();
    private Executor executor;

    public static OrderEventSdk init(Context context, RequestQueue requestQueue, Executor executor) {
        instance.executor = executor;
        return instance;
    }

    public static OrderEventSdk instance() {
        return instance;
    }

    public static void onEvent(String eventName, String label) {
        synchronized (instance.pending) {
            instance.pending.add(new String[]{eventName, label});
        }
    }

    public void exeTaskNow() {
        final List<String[]> events;
        synchronized (pending) {
            if (executor == null || pending.isEmpty()) {
                return;
            }
            events = new ArrayList<>(pending);
            pending.clear();
        }
        executor.execute(() -> {
            for (String[] event : events) {
                EventBatcher.onEvent(event[0], new Gson().toJson(Collections.singletonMap("label", event[1])));
            }
        });
    }
}
