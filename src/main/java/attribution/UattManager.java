/*
 * Fetches an attribution config from a remote service by polling, caches it in shared preferences
 * and hands it to registered callbacks. requestConfig decides from the cached config and the app
 * version whether to fetch, then after a 15-second delay startPollingIfSupported starts a
 * single-thread scheduler whose ConfigPoller calls requestUatt on each tick. Volley responses go
 * to handleConfigResponse, which decodes on a background thread and either saves the config
 * through saveConfig and stops polling, or calls scheduleRetry; request errors also go to
 * scheduleRetry, which counts attempts and stops once maxRequestCount is passed. The attempt total
 * is persisted per app version, so numbering continues across launches until a config is saved.
 */
package attribution;

import config.ConfigProvider;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.common.common.HostConstants;
import com.common.common.utils.DevicesUtils;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.route.UserGameHelperRoute;

import java.util.ArrayList;
import java.util.Vector;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import app.common.AesCodec;
import app.common.AppVersionHelper;
import app.common.ConfigDecrypt;
import app.common.ConvertUtil;
import app.common.InstallHelper;
import app.common.Logger2;
import app.user.AdsConfig;
import app.user.UserAppHelper;
import crypto.CipherHelper;
import threads.NamedRunnable;
import threads.ThreadManager;

public class UattManager {

    /**
     * Both parameter-name strings are produced once, at class initialization, through
     * CipherHelper.
     */
    private static final String appKeyParam = CipherHelper.decrypt(new byte[]{}, new byte[]{});
    private static final String secretParamKey = CipherHelper.decrypt(new byte[]{}, new byte[]{});


    /**
     * Listeners waiting for the next successful fetch; registration runs on the caller's thread
     * while saveConfig notifies from a ThreadManager worker.
     */
    private final Vector<UattCallback> callbacks = new Vector<>(2);
    // ----------------------------------------优化轮询------------------------------------------------------
    private int intervalSeconds = 10;
    private int maxRequestCount = 15;  // 本次最大请求次数
    /**
     * Starts at 1 and only scheduleRetry raises it, so it counts failed attempts plus one, not
     * scheduler ticks.
     */
    private int requestCount = 1; // 本次请求次数
    private boolean hasCachedConfig;  // 之前是否已经成功拿到过配置
    /**
     * Loaded from the uatt_total_count key for this app version in startPollingIfSupported.
     */
    private int savedRequestCount = 0; // 同一个版本已经轮询请求总次数
    /**
     * Volatile because the background runnable writes it, while handleConfigResponse reads it on
     * whichever thread delivers the response.
     */
    private volatile boolean configReceived = false;
    private ScheduledExecutorService pollExecutor;
    private ConfigPoller pollTask;

    /**
     * The holder class defers creating the singleton until the first getInstance call, and class
     * initialization makes that creation thread-safe.
     */
    private static class InstanceHolder {
        private static  final UattManager INSTANCE = new UattManager();
    }

    public static UattManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private UattManager() {
    }


    /**
     * These initializers run inside the private constructor, so the flag, current version and
     * saved version are captured once, at the first getInstance call; versionChanged compares
     * against the version that last received a config.
     */
    private final boolean uattEnabled = AdsConfig.getAdsContantValueBool("GAME_UATT_ENABLE", false);

    private final String appVersion = AppVersionHelper.getInstance().getVersionNameOrg(UserAppHelper.curApp());
    private final String savedVersion = SharedPreferencesUtil.getInstance().getString("uatt_req_version", "");
    private final boolean versionChanged = !savedVersion.equals(appVersion);

    /**
     * begin picks the initial delay. With intervalSeconds 10, false sends at 0, 10, 20 s (each
     * delay counts from the end of a run, which only enqueues a request), and true starts at 10 s.
     * Each call creates a fresh executor and task.
     */
    private void startPolling(boolean begin) {
        int i = begin ? intervalSeconds : 0;
        pollTask = new ConfigPoller();
        pollExecutor = ThreadManager.newSingleExecutor("");
        pollExecutor.scheduleWithFixedDelay(pollTask, i, intervalSeconds, TimeUnit.SECONDS);
    }

    /**
     * Sends one attempt numbered savedRequestCount + requestCount; for example, 4 saved from
     * earlier launches plus requestCount 2 sends and stores 6. Results arrive asynchronously on
     * the two listeners, and any exception while building or enqueueing counts as a failed
     * attempt.
     */
    private void requestUatt() {
        try {
            // 构建请求参数
            int totalRequest = savedRequestCount + requestCount;
            Logger2.LogD("UattConfigAgent", "" + requestCount + " ,请求总次数为：" + totalRequest);
            // 构建请求
            VolleySingleton singleton = VolleySingleton.getInstance(UserAppHelper.curApp());
            Response.Listener<String> resultListener = this::onConfigResponse;
            Response.ErrorListener errorListener = this::onConfigError;
            String requestBody = buildRequestBody(totalRequest);
            JsonRequest<String> request = new JsonRequest<String>(
                    Request.Method.POST,
                    "https://attribution.example:8638/UattServ/getUatt",
                    requestBody,
                    resultListener,
                    errorListener) {
                @Override
                public Response parseNetworkResponse(NetworkResponse response) {
                    String jsonString;
                    try {
                        jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));
                    } catch (Exception e) {
                        return Response.error(new ParseError(e));
                    }
                    return Response.success(jsonString, HttpHeaderParser.parseCacheHeaders(response));
                }

                public String getBizName() {
                    return HostConstants.ATTRIBUTION.getBizName();
                }

                public boolean useFrameworkEncryption() {
                    return true;
                }
            };
            singleton.addToRequestQueue(request);

            // 更新总请求次数的 SharedPreferences
            SharedPreferencesUtil.getInstance().setInt("uatt_total_count" + this.appVersion, totalRequest);
        } catch (Exception e) {
            Logger2.LogD("UattConfigAgent", "requestService error: " + e.getMessage());
            scheduleRetry();
        }
    }
    private void stopPolling() {
        Logger2.LogD("UattConfigAgent", "");
        // A local copy keeps the null check and the shutdown on the same reference.
        ScheduledExecutorService executor = pollExecutor;
        if (executor != null) {
            executor.shutdown();
            pollExecutor = null;
        }
        pollTask = null;
    }

    /**
     * Puts the app key, device id, first-launch time and attempt total into JSON. The JSON is sent
     * encrypted under encodeData, together with an MD5 sign computed over the plaintext JSON.
     */
    private String buildRequestBody(final int totalRequest) throws Exception {
        JSONObject jsonParams = new JSONObject();
        jsonParams.put(appKeyParam, UserAppHelper.getUmengAppKey());
        jsonParams.put("_dev_id", DevicesUtils.getDeviceId());
        jsonParams.put("_fst_open_time", InstallHelper.getInstance().getFirstLaunchTime(UserAppHelper.curApp()));
        jsonParams.put("total_request_num", totalRequest);

        String paramJson = jsonParams.toString();
        Logger2.LogD("UattConfigAgent", "request params: " + paramJson);

        String encrypted = ConfigDecrypt.EasyEncrypt(paramJson);
        String sign = ConfigDecrypt.getMD5String(paramJson);

        JSONObject wrapper = new JSONObject();
        wrapper.put("encodeData", encrypted);
        wrapper.put("sign", sign);

        return wrapper.toString();
    }


    private void startPollingIfSupported() {
        // Polling goes ahead if either the GAME_UATT_ENABLE ads constant or the setSupportUatt
        // flag is true. The flag is read here, 15 seconds after requestConfig, so it must be set
        // before then.
        if (!uattEnabled && !supportUatt) {
            Logger2.LogD("UattConfigAgent", "not support uatt, stop!");
            return;
        }
        savedRequestCount = SharedPreferencesUtil.getInstance().getInt("uatt_total_count" + appVersion, 0);
        // 启动轮询
        startPolling(false);
    }

    private void handleConfigResponse(final String response) {
        // A response arriving after success is not parsed again; it only makes sure polling is
        // stopped.
        if (configReceived) {
            stopPolling();
            return;
        }

        // Decryption and parsing run on a ThreadManager cached thread, not on the thread that
        // delivered the response.
        ThreadManager.runCache(new NamedRunnable("uatt_config_result") {
            @Override
            public void execute() {
                try {
                    String decrypted = AesCodec.decrypt(response, CipherHelper.decrypt(new byte[]{}, new byte[]{}), "0000000000000000");
                    Logger2.LogD("UattConfigAgent", "解析前数据： " + decrypted);
                    JSONObject jsonObject = new JSONObject(decrypted);
                    String errCode = jsonObject.optString("code");
                    // Success needs code "0000" and a non-empty data object; any other code, a
                    // missing or empty data object, or a decrypt or parse exception counts as a
                    // failed attempt.
                    if ("0000".equals(errCode)) {
                        JSONObject data = jsonObject.optJSONObject("data");
                        if (data != null && data.length() > 0) {
                            // 配置成功获取，停止轮询
                            configReceived = true;
                            saveConfig(data);
                            stopPolling();
                            return;
                        }
                    }
                    scheduleRetry();
                } catch (Exception e) {
                    Logger2.LogD("UattConfigAgent", "");
                    scheduleRetry();
                }
            }
        });
    }

    /**
     * Counts one more attempt. Within the limit it re-reads the polling parameters and restarts
     * only when the interval changed; otherwise the current schedule keeps running. With
     * maxRequestCount 15, the 15th failure raises requestCount from 15 to 16 and polling stops.
     */
    private void scheduleRetry() {
        requestCount++;
        if (requestCount <= maxRequestCount) {
            // 重试时更新参数
            boolean needRestart = refreshPollParams();
            if (needRestart) {
                stopPolling();
                // true delays the next request by one full interval, because a request has just
                // been made.
                startPolling(true);
            }
        } else {
            stopPolling();
        }
    }

    private void onConfigResponse(String response) {
        // 处理配置响应
        Logger2.LogD("UattConfigAgent", "配置请求成功");
        handleConfigResponse(response);
    }

    private void onConfigError(VolleyError error) {
        Logger2.LogD("UattConfigAgent", ""+error);
        scheduleRetry();
    }

    /**
     * Reads uatt_interval and uatt_count from ConfigProvider, defaulting to 10 and 15.
     * maxRequestCount is always replaced, while only an interval change is reported. Example:
     * uatt_interval 30 while intervalSeconds is 10 stores 30 and returns true; 10 again returns
     * false.
     */
    private boolean refreshPollParams() {
        // 更新各项参数
        int interval = ConvertUtil.ObjectToIntDef(ConfigProvider.getConfigParams("uatt_interval"), 10);
        maxRequestCount = ConvertUtil.ObjectToIntDef(ConfigProvider.getConfigParams("uatt_count"), 15);
        Logger2.LogD("UattConfigAgent", ""+interval + ", 请求最大次数：" + maxRequestCount);

        if(interval != intervalSeconds){
            intervalSeconds = interval;
            return true;
        }
        return false;
    }

    // 定时器轮询逻辑
    private class ConfigPoller implements Runnable {
        @Override
        public void run() {
            requestUatt();
        }
    }

    /**
     * Stores the config and the version it was fetched for, so a later requestConfig on the same
     * version skips fetching, and clears this version's attempt counter. The route callback fires
     * only if no config was cached when requestConfig ran.
     */
    private void saveConfig(JSONObject data) {
        String config = data.toString();
        SharedPreferencesUtil.getInstance().setString("UATT_CONFIG", config);
        SharedPreferencesUtil.getInstance().setString("uatt_req_version", appVersion);
        // 清除当前轮询记录
        SharedPreferencesUtil.getInstance().removeSharePrefParam("uatt_total_count" + appVersion);

        if (!hasCachedConfig) {
            UserGameHelperRoute.getInstance().uattCallback(config);
        }

        // Callbacks are notified from a snapshot and then all removed, so each registration
        // receives at most one result.
        ArrayList<UattCallback> copyList = new ArrayList<>(callbacks);
        Logger2.LogD("UattConfigAgent", "");
        for (UattCallback callback : copyList) {
            callback.result(config);
        }
        callbacks.clear();

    }

    // 获取配置
    public String getUatt() {
        // Reads only the cached value and never starts a fetch; it returns an empty string until a
        // config has been saved.
        String content = SharedPreferencesUtil.getInstance().getString("UATT_CONFIG", "");
        Logger2.LogD("UattConfigAgent", "getUattConfig :" + content);
        return content;
    }

    // 注册回调
    public void registerCallback(UattCallback callback) {
        Logger2.LogD("UattConfigAgent", "registerCallback :" + callback);
        // A null callback is ignored, and a callback equal to one already registered is not added
        // twice.
        if (callback == null) {
            return;
        }
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    // 启动轮询
    public void requestConfig() {
        // A fetch happens when nothing is cached or when the app version differs from the one that
        // last received a config. The start is posted to the main looper with a 15-second delay.
        String config = SharedPreferencesUtil.getInstance().getString("UATT_CONFIG", "");
        hasCachedConfig = !TextUtils.isEmpty(config);

        if (!hasCachedConfig || versionChanged) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(this::startPollingIfSupported, 15 * 1000);
        } else {
            Logger2.LogD("UattConfigAgent", "is same version ,has uatt config:" + config);
        }
    }

    private  boolean supportUatt;

    public  void setSupportUatt(boolean supportUatt) {
        Logger2.LogD("UattConfigAgent", "setSupportUatt :" + supportUatt);
        this.supportUatt = supportUatt;
    }
}
