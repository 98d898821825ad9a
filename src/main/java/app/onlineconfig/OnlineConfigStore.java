/*
 * Fetches the online config from the config server (business remotecfg). The scheduler runs the
 * fetch on its worker thread: the request parameters, with the hash of the cached answer as
 * cache_code, are posted as JSON and the answer goes to the parser, which stores it in the cache
 * (and loads the OSS files it names through downloadFileContent). Start, success, each failed try
 * and giving up are reported. A config key read that is one of the answer's AB events asks the
 * server again for that event; the event is dropped once that succeeds, or after MAX_EVENT_RETRY
 * failures.
 */
package app.onlineconfig;

import android.app.Application;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.common.common.HostConstants;
import com.common.common.net.NetConfig;
import com.google.gson.Gson;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The scheduler calls back onTaskStarted, onTaskSuccess, onTaskFailed and onTaskAborted through
 * this listener, and the parser is given this instance so it can call downloadFileContent while it
 * parses.
 */
public class OnlineConfigStore implements OnlineConfigTaskScheduler.TaskListener {
    /**
     * Appended to the remotecfg server address that NetConfig gives, so only the host part depends
     * on the server setup.
     */
    static final String CONFIG_PATH = "/RemoteConfigServ/getParams";
    /**
     * Each request gets a single try of up to 10 seconds; the retry policy allows no resends, so
     * the only retries are the scheduler's for the main fetch and the retry count for events.
     */
    private static final int TIMEOUT_MS = 10000;
    /**
     * The stored count plus one is compared with this limit: failures store 1, then 2, and the
     * third failure reaches 3 and drops the event.
     */
    private static final int MAX_EVENT_RETRY = 3;

    private final Application application;
    private final OnlineConfigCache cache;
    private final OnlineConfigReporter reporter;
    private final RequestParamBuilder paramBuilder = new RequestParamBuilder();
    private final ConfigResultParser parser;
    private final OnlineConfigTaskScheduler scheduler;
    /**
     * Holds the keys whose event request is queued or running; add returns false for a key already
     * in it, which stops duplicate requests for one event.
     */
    private final Set<String> pendingEvents = ConcurrentHashMap.newKeySet();
    /**
     * Created on the first event request, and single-threaded so that event requests run one after
     * another in the order they were queued.
     */
    private ExecutorService eventExecutor;

    public OnlineConfigStore(Application application, OnlineConfigCache cache, OnlineConfigReporter reporter) {
        this.application = application;
        this.cache = cache;
        this.reporter = reporter;
        parser = new ConfigResultParser(this, cache, reporter);
        // The scheduled task is the plain fetch, with no "event" parameter.
        scheduler = new OnlineConfigTaskScheduler(() -> fetch(null));
        scheduler.setListener(this);
    }

    public void requestOnlineConfig() {
        scheduler.start();
    }

    /** Starts a new fetch now, unless one is under way. */
    public boolean resetOnlineConfigRequestImmediately() {
        // A running request is left alone and false is returned; otherwise stop then start throws
        // away the current schedule and begins a fresh one.
        if (scheduler.isRequestIng()) {
            return false;
        }
        scheduler.stop();
        scheduler.start();
        return true;
    }

    public void notifyEventMatch() {
        // Loops over a copy of the cache's AB event list, so changes to that list while looping
        // cannot disturb the iteration.
        for (String event : new ArrayList<>(cache.getAdKeyList())) {
            notifyEventMatch(event);
        }
    }

    public void notifyEventMatch(String key) {
        // The null and membership checks come before add, so only a valid AB event that is not
        // already pending is marked as pending.
        if (key == null || !cache.getAdKeyList().contains(key) || !pendingEvents.add(key)) {
            return;
        }
        // The lock keeps two calling threads from each creating an executor.
        synchronized (this) {
            if (eventExecutor == null) {
                eventExecutor = Executors.newSingleThreadExecutor();
            }
        }
        // The finally block clears the pending mark even when the request throws, so a later key
        // read can ask for the event again.
        eventExecutor.execute(() -> {
            try {
                requestForEvent(key);
            } finally {
                pendingEvents.remove(key);
            }
        });
    }

    /** The file at url, as text. */
    public String downloadFileContent(String url) throws ExecutionException {
        // A GET with no body; a network failure arrives as an ExecutionException that wraps the
        // VolleyError.
        return execute(Request.Method.GET, url, null);
    }

    /**
     * A false success flag and a thrown exception are both handled the same way: control falls
     * through to the retry counting below.
     */
    private void requestForEvent(String event) {
        try {
            if (fetch(event).success) {
                cache.removeEvent(event, true);
                return;
            }
        } catch (Exception e) {
            OnlineConfigLogger.print("AB event " + event + " request failed: " + e);
        }
        int retry = cache.getRetryCount(event) + 1;
        if (retry >= MAX_EVENT_RETRY) {
            cache.removeEvent(event, false);
        } else {
            cache.plusRetryCount(event, String.valueOf(retry));
        }
    }

    private TaskResult fetch(String event) throws ExecutionException {
        // The builder's map is copied into a new HashMap, so adding "event" changes only this
        // request's parameters.
        Map<String, Object> params = new HashMap<>(paramBuilder.createRequestBean(application, cache.getOnlineParamHashCode()));
        if (event != null) {
            params.put("event", event);
        }
        // Each fetch, including each event request, gets a fresh request id for the reporter.
        reporter.setRequestUUID(UUID.randomUUID().toString());
        String url = NetConfig.getInstance().getServerUrl(HostConstants.REMOTECFG.getBizName()) + CONFIG_PATH;
        OnlineConfigLogger.print("request " + url);
        // Throws on a network failure; otherwise the raw answer text goes to the parser, whose
        // TaskResult becomes this method's result.
        String answer = execute(Request.Method.POST, url, new Gson().toJson(params));
        OnlineConfigLogger.print("answer " + answer);
        return parser.parseResultData(application, answer);
    }

    /**
     * Runs the request synchronously on the calling thread through performRequest. The listeners
     * are null because the result is taken from the return value.
     */
    private String execute(int method, String url, String body) throws ExecutionException {
        StringRequest request = new StringRequest(method, url, null, null) {
            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }

            @Override
            public byte[] getBody() {
                return body == null ? null : body.getBytes(StandardCharsets.UTF_8);
            }

            // Reports the remotecfg business name, the same one fetch uses to look up the server
            // address.
            public String getBizName() {
                return HostConstants.REMOTECFG.getBizName();
            }
        };
        // Zero retries and a backoff multiplier of 1 give exactly one attempt within TIMEOUT_MS.
        request.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MS, 0, 1f));
        try {
            NetworkResponse response = VolleySingleton.getInstance(application).performRequest(request);
            // Decodes the body with the charset named in the response headers, and with UTF-8 when
            // the headers name none.
            return new String(response.data, Charset.forName(HttpHeaderParser.parseCharset(response.headers, "utf-8")));
        } catch (VolleyError e) {
            // The VolleyError is wrapped, so callers only need to handle the checked
            // ExecutionException.
            throw new ExecutionException(e);
        }
    }

    @Override
    public void onTaskStarted() {
        reporter.reportStart();
    }

    @Override
    public void onTaskSuccess(TaskResult result) {
        // The result argument is not read; the parser has already filled the cache, and the
        // reported count is the size of the cache's full parameter map.
        cache.notifyLoadedOnlineConfigAtLaunch();
        Map<String, String> params = cache.getAllOnlineConfigParams();
        OnlineConfigLogger.print("online config received: " + params);
        reporter.reportSuccess(params.size());
        // A result of 1 signals success to the callback; onTaskAborted sends 0.
        reporter.callbackResult(1);
    }

    @Override
    public void onTaskFailed(int retryCount) {
        // The retry count comes from the scheduler; each failed try is both logged and reported.
        OnlineConfigLogger.print("online config request failed, retry " + retryCount);
        reporter.reportFailed();
    }

    @Override
    public void onTaskAborted() {
        OnlineConfigLogger.print("online config request failed 10 times, next try in 30 minutes");
        // Only the final give-up reaches the callback; single failed tries only report a failure.
        reporter.callbackResult(0);
    }
}
