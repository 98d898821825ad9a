/*
 * The SDK's own event sink (platform 1). Each event is kept in StatisticBuffer as one JSON object
 * {"event", "properties", "time"}; the buffered events are posted as one batch {"common",
 * "events"} to the statistic business's /StatisticServ/events when BATCH_SIZE are waiting, every
 * FLUSH_INTERVAL_S seconds, and on flushEvents. Before initSDK (statistics init, in RESUME) events
 * are only kept. Events the online event filter names (EventFilterConfig) are dropped. A batch
 * that fails to send goes back into the buffer. User properties are kept in preferences and sent
 * with every batch, next to the device properties.
 */
package app.statistic;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.StringRequest;
import com.common.common.net.NetConfig;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.newstatistic.DeviceInfoProvider;
import com.common.newstatistic.StatisticBuffer;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import app.common.Logger2;
import app.user.UserAppHelper;
import threads.ThreadManager;

public class EventBatcher {
    private static final String TAG = "COM-EventBatcher";
    private static final int BATCH_SIZE = 20;
    private static final long FLUSH_INTERVAL_S = 30;
    private static final String USER_PROPERTIES_KEY = "event_user_properties";

    /**
     * Only a call made while this is still null stores its context, so the first stored context
     * stays for good; send reads it for device info, the package name and the Volley queue.
     */
    private static Context context;
    /**
     * Null until initSDK. flushEvents queues a send only when this is set, so events added before
     * initSDK just wait in StatisticBuffer.
     */
    private static ScheduledExecutorService executor;
    /**
     * Lazily filled from preferences by getUserDefinedProperties; null means not loaded yet.
     */
    private static Map<String, String> userProperties;

    public static synchronized void preInitSDK(Context ctx) {
        if (context == null) {
            context = ctx;
        }
    }

    public static synchronized void initSDK(Context ctx) {
        preInitSDK(ctx);
        // A repeated initSDK returns here, so only one executor and one periodic send task ever
        // exist.
        if (executor != null) {
            return;
        }
        Logger2.LogD(TAG, "initSDK");
        executor = ThreadManager.newSingleExecutor("cmwm-EventBatcher");
        // With a fixed delay the next run is timed from the end of the previous send, so a slow
        // POST pushes the next one back. The single executor runs sends one at a time, so two
        // batches are never in flight together.
        executor.scheduleWithFixedDelay(EventBatcher::send, FLUSH_INTERVAL_S, FLUSH_INTERVAL_S, TimeUnit.SECONDS);
        // Sends at once whatever was buffered before initSDK.
        flushEvents();
    }

    public static void onEvent(String eventName, String properties) {
        if (EventFilterConfig.getInstance().isEventInFilter(eventName)) {
            Logger2.LogD(TAG, "dropped by the online event filter: " + eventName);
            return;
        }
        JsonObject event = new JsonObject();
        event.addProperty("event", eventName);
        // properties must be JSON text; Gson throws JsonSyntaxException on malformed input, and
        // the event is then not buffered.
        event.add("properties", JsonParser.parseString(properties));
        event.addProperty("time", System.currentTimeMillis());
        // The value StatisticBuffer.add returns is compared with BATCH_SIZE (20). At 20 or more a
        // send is queued, and before initSDK that does nothing.
        if (StatisticBuffer.getInstance().add(event.toString()) >= BATCH_SIZE) {
            flushEvents();
        }
    }

    public static synchronized void flushEvents() {
        if (executor != null) {
            executor.execute(EventBatcher::send);
        }
    }

    private static void send() {
        List<String> batch = StatisticBuffer.getInstance().takeAll();
        // An empty buffer ends the run without any request.
        if (batch.isEmpty()) {
            return;
        }
        // The common block is rebuilt for every batch. user_properties comes from a copy of the
        // map, so a setUserProperty during the send does not change this body.
        JsonObject common = new Gson().toJsonTree(DeviceInfoProvider.getInstance(context).getDeviceInfo()).getAsJsonObject();
        common.addProperty("_device_id", UserAppHelper.getDeviceId());
        common.addProperty("_app_version", UserAppHelper.getVersionName(context));
        common.addProperty("_package", context.getPackageName());
        common.add("user_properties", new Gson().toJsonTree(getUserDefinedProperties()));
        JsonArray events = new JsonArray();
        for (String event : batch) {
            // Each buffered string is parsed back into JSON so that events go out as objects
            // inside the array, not as quoted strings.
            events.add(JsonParser.parseString(event));
        }
        JsonObject body = new JsonObject();
        body.add("common", common);
        body.add("events", events);
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        // The listeners are null because the result is taken from performRequest's return value on
        // this executor thread, not delivered to callbacks.
        StringRequest request = new StringRequest(Request.Method.POST, batchUrl(), null, null) {
            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }

            @Override
            public byte[] getBody() {
                return bytes;
            }
        };
        try {
            NetworkResponse response = VolleySingleton.getInstance(context).performRequest(request);
            Logger2.LogD(TAG, "batch of " + batch.size() + " sent: " + new String(response.data, StandardCharsets.UTF_8));
        } catch (VolleyError error) {
            Logger2.LogD(TAG, "batch failed, kept for later: " + error);
            // Only a VolleyError restores the batch. For example, 20 events that fail to send are
            // put back and go out again with the next run.
            StatisticBuffer.getInstance().putBack(batch);
        }
    }

    private static String batchUrl() {
        return NetConfig.getInstance().getServerUrl("statistic") + "/StatisticServ/events";
    }

    public static synchronized void setUserProperty(String name, String value) {
        // Loads the cache from preferences first, so a stored map is not replaced by a map holding
        // only the new property.
        getUserDefinedProperties();
        userProperties.put(name, value);
        // The whole map is rewritten as one JSON string on every set.
        SharedPreferencesUtil.getInstance().setString(USER_PROPERTIES_KEY, new Gson().toJson(userProperties));
    }

    public static synchronized Map<String, String> getUserDefinedProperties() {
        if (userProperties == null) {
            // The stored value defaults to "{}" (an empty map). Gson returns null for an empty
            // stored string, which the next line turns into an empty map.
            Map<String, String> saved = new Gson().fromJson(SharedPreferencesUtil.getInstance().getString(USER_PROPERTIES_KEY, "{}"),
                    new TypeToken<HashMap<String, String>>() {}.getType());
            userProperties = saved == null ? new HashMap<>() : saved;
        }
        // Callers get a copy, so changing it does not touch the cached properties.
        return new HashMap<>(userProperties);
    }
}
