/*
 * Fetches whether a newer game resource package exists and where to download it. getDownloadUrl
 * returns the cached downloadUrl, and it starts startSyncDownloadUrl when no sync has run yet or
 * the last one failed. startSyncDownloadUrl builds a device-info JSON, encrypts it into POST form
 * fields with a version tag, and queues a ResourceRequest on the shared Volley queue. The response
 * and error listeners update downloadUrl and syncState later, on Volley's callback, so a caller
 * only sees the new value on a later getDownloadUrl call.
 */
package app.gameres;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.StringRequest;
import com.common.common.HostConstants;
import com.common.common.OnlineConfig;
import com.common.common.UserApp;
import com.common.common.utils.DevicesUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import app.common.ConfigDecrypt;

public class GameResManager {
    
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed instance
     * to other threads.
     */
    private static volatile GameResManager instance;
    /**
     * When an update is needed this holds the returned address with a slash appended, for example
     * msg "a/b" becomes "a/b/".
     */
    private String downloadUrl = "0"; // 0:初始化 1:无新版本 其他:有新版本
    /**
     * getDownloadUrl starts a sync only from states 0 and 2, so a request already in flight (1) or
     * a finished result (3) is never requested again.
     */
    private int syncState = 0; // 0:没有同步 1:正在同步 2:同步失败 3:同步成功
    public static String updateUrl = "";
    private GameResManager() { 
        // The constructor overwrites the static updateUrl, so any value assigned to it before the
        // first getInstance call is replaced.
        updateUrl = "https://ops.service.example:8604/OpsServ/getUpdateInfo.do";
    }
    
    public static GameResManager getInstance() {
        if (instance == null) {
            synchronized (GameResManager.class) {
                // The second null check inside the lock stops two threads that both saw null from
                // each creating an instance.
                if (instance == null) {
                    instance = new GameResManager();
                }
            }
        }
        return instance;
    }
    
    private void addRequest(Context context, StringRequest req) {
        // The shared tag lets every request from this manager be found on the common queue, for
        // example by Volley's cancel-by-tag.
        req.setTag("GameResThread");
        VolleySingleton.getInstance(context).getRequestQueue().add(req);
    }
    
    /**
     * Returns two form fields: the version under the key passed as tag (here pver=1.0) and the
     * whole parameter string encrypted under ENCODE_DATA, so the plain JSON is never sent.
     */
    private HashMap<String, String> encryptParams(String param, String version, String tag) {
        HashMap<String, String> map = new HashMap<>();
        map.put(tag, version);
        String dat_encrypt = ConfigDecrypt.DynamicEncrypt(param);
        map.put("ENCODE_DATA", dat_encrypt);
        logDebug("加密后：" + map.toString());
        return map;
    }
    
    private String buildDeviceInfoJson(Context ctx) {
        HashMap<String, Object> devMap = new HashMap<>();
        devMap.put("pkg", UserApp.getAppPkgName(ctx));
        devMap.put("chnl", UserApp.getAppChannelStatic());
        devMap.put("appver", UserApp.getVersionName(ctx));
        devMap.put("manu", Build.MANUFACTURER);
        devMap.put("brand", Build.BRAND);
        devMap.put("model", Build.MODEL);
        devMap.put("abi", DevicesUtils.getCpuAbi());
        devMap.put("androidid", DevicesUtils.getAndroidId());
        devMap.put("imei", UserApp.getIMEI());
        devMap.put("ifda", "");
        devMap.put("mac", DevicesUtils.getLocalMacAddress(ctx));
        devMap.put("sw", OnlineConfig.getScreenWidth(ctx));
        devMap.put("sh", OnlineConfig.getScreenHeight(ctx));
        float density = ctx.getResources().getDisplayMetrics().density;
        devMap.put("sd", density);
        devMap.put("deviceid", DevicesUtils.getDeviceId());
        devMap.put("os", 1);
        devMap.put("osver", Build.VERSION.SDK_INT);
        devMap.put("network", OnlineConfig.getNetworkTypeStatic());
        devMap.put("lau", DevicesUtils.getAppLanguage(ctx));
        // Complex map key serialization only affects non-string keys, so with these String keys
        // the output is a plain JSON object of the values above.
        Gson gson = new GsonBuilder().enableComplexMapKeySerialization().create();
        return gson.toJson(devMap);
    }
    
    /**
     * Returns at once with whatever is cached, because any sync it starts finishes asynchronously.
     * The first call therefore normally returns "0", and callers must ask again later.
     */
    public String getDownloadUrl(Context context) {
        if (syncState == 0 || syncState == 2) {
            startSyncDownloadUrl(context);
        }
        return downloadUrl;
    }
    
    public void startSyncDownloadUrl(Context context) {
        logDebug("开始同步");
        // Marked in progress before the request is queued, so getDownloadUrl calls made in between
        // do not queue a second request.
        syncState = 1;
        // 创建 Volley 请求
        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String res) {
                try {
                    if (!TextUtils.isEmpty(res)) {
                        logDebug("返回值：" + res);
                        JSONObject json = new JSONObject(res);
                        // A missing code field defaults to 0, so a response without one is read as
                        // meaning no update is needed.
                        int code = 0;
                        String url = "";
                        if (json.has("code")) {
                            code = json.getInt("code");
                        }
                        if (json.has("msg")) {
                            url = json.getString("msg");
                        }
                        // Code 1 with an empty msg falls through to the failure state below, as
                        // does any code other than 0 or 1.
                        if (code == 1) {
                            if (!TextUtils.isEmpty(url)) {
                                logDebug("获取资源信息成功,需要更新资源");
                                downloadUrl = url +"/";
                                syncState = 3;
                                return;
                            }
                        } else if (code == 0) {
                            logDebug("获取资源信息成功,不需要更新资源");
                            downloadUrl = "1";
                            syncState = 3;
                            return;
                        }
                    }
                } catch (Exception e) {
                    logDebug(e.getMessage());
                }
                // Reached by every path that did not return above, including a blank body and a
                // parse exception, so the next getDownloadUrl call retries.
                syncState = 2;
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                logDebug(error.getMessage());
                // Network errors and timeouts also mark failure, and downloadUrl keeps its
                // previous value.
                syncState = 2;
            }
        };
        String jsonValue = buildDeviceInfoJson(context);
        logDebug("入参json："+jsonValue);
        HashMap<String, String> params = encryptParams(jsonValue, "1.0", "pver");
        ResourceRequest request = new ResourceRequest(Request.Method.POST, updateUrl, params, listener, errorListener);
        addRequest(context, request);
    }
    
    /**
     * Null messages, such as an exception without a message, are dropped instead of being passed
     * to the logger.
     */
    private void logDebug(String msg) {
        if (msg != null) {
            UserApp.LogD("COMGameResManager", msg);
        }
    }
    
    /**
     * POST request whose form body is the encrypted parameter map.
     */
    class ResourceRequest extends StringRequest {
        private HashMap<String, String> params;
        public ResourceRequest(int method, String url, HashMap<String, String> params, Response.Listener<String> listener, Response.ErrorListener errorListener) {
            super(method, url, listener, errorListener);
            this.params = params;
            // A 10 second timeout with zero retries, so a single timeout goes straight to the
            // error listener and the failure state.
            setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
        }
        
        @Override
        public Map<String, String> getParams() throws AuthFailureError {
            // Falls back to Volley's default parameters when the request was built with a null
            // map.
            if (params != null) return params;
            return super.getParams();
        }

        public String getBizName() {
            return HostConstants.OPS.getBizName();
        }
    }
}
