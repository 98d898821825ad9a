/*
 * Sends the pay module's HTTP requests through one shared Volley queue and turns the encrypted
 * replies into typed callbacks. Each public entry point builds one request. Gson serializes the
 * parameters, which may then be flattened into a key=value string; the result goes through
 * jniCall("3", ...) and is sent as ENCODE_DATA, in a form body or, for GET, in the query string.
 * Every request uses the same responseListener and errorListener. They decrypt and parse the reply
 * into the caller's Type and report success, a server code, SERVER_ERR or NET_ERR to the
 * PayHttpCallback. EncryptedParamRequest and the GET request also attach app and device headers
 * through addHeaderParams; ParamStringRequest does not.
 */
package pay;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.StringRequest;
import com.common.common.AppType;
import com.common.common.HostConstants;
import com.common.common.OnlineConfig;
import com.common.common.UserAppEnv;
import com.common.pay.ErrorCode;
import com.common.pay.NetResultBean;
import com.common.pay.PayManagerCom;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import app.common.AesCodec;
import app.common.ChannelInfoStore;
import app.common.ConvertUtil;
import app.common.Logger2;
import app.user.AdsConfig;
import app.user.UserAppHelper;
import crypto.CipherHelper;

public class PayNetClient {
    public static String logTag = "PayModule-Net";
    /**
     * Request timeout in milliseconds. It comes from the online config key, with the ads-config
     * value (30000 when that is absent) as the default. As a static final it is read once, at
     * class load, so later config changes don't reach requests built afterwards.
     */
    private static final int timeoutMs = ConvertUtil.ObjectToIntDef(
            OnlineConfig.getOnlineConfigParams("request_server_timeout_duration"), AdsConfig
                    .getAdsContantValueInt("requestServerTimeoutDuration", 30000));
    private static final String cipherKey = CipherHelper.decrypt(new byte[] {}, new byte[] {});

    private static <T extends NetResultBean> ParamStringRequest buildPostRequest(Object param,
            String baseUrl,
            String action,
            int type,
            final Type finalType,
            final PayHttpCallback<T> callback) {
        // Always uses defaultParamMap, so the body is pver=2.1 plus ENCODE_DATA. As a
        // ParamStringRequest it sends no extra headers, unlike the postEcode path.
        return new ParamStringRequest(type, joinUrl(baseUrl, action),
                defaultParamMap(param),
                responseListener(finalType, callback, joinUrl(baseUrl, action)),
                errorListener(callback, joinUrl(baseUrl, action)));
    }

    /**
     * Builds the form map sent by the POST variants: Gson JSON of data, optionally flattened, then
     * wrapped by buildEncodedMap with the version pair. With version "3.0" the raw JSON is encoded
     * as is.
     */
    private static HashMap<String, String> buildParamMap(boolean encrypt,
                                                         Object data,
                                                         String version,
                                                         String versionKey) {
        String str = new Gson().toJson(data);
        logDebug("getParams---str:" + str);
        String content = str;
        // Flattening happens only when encrypt is set and the version is not "3.0". For example,
        // {"a":"1","b":"2"} becomes a=1&b=2, in the order the parsed map iterates its keys.
        if (encrypt && !TextUtils.equals(version, "3.0")) {
            if (str.contains("&")) {
                // A literal '&' inside a value would split one pair into two once flattened, so
                // such input is rejected by throwing before anything is queued.
                throw new IllegalArgumentException("请求测试不能包含&字符");
            }
            // Flatten the JSON object into a key=value&key=value string
            StringBuffer buffer = new StringBuffer();
            Type type = new TypeToken<Map<String, String>>() {
            }.getType();
            // The JSON is parsed as a flat string-to-string map, so data is expected to serialize
            // to a JSON object.
            Map<String, String> map = (Map)new Gson().fromJson(str, type);
            Iterator<String> iter = map.keySet().iterator();
            while (iter.hasNext()) {
                Object obj = iter.next();
                buffer.append(obj).append("=").append(map.get(obj)).append("&");
            }
            String url = buffer.toString();
            // Drops the trailing separator left by the loop. An empty map yields an empty string,
            // which passes through unchanged.
            if (!url.isEmpty() && url.endsWith("&")) {
                url = url.substring(0, url.length() - 1);
            }
            content = url;
        }
        logDebug("" + content);
        // The resulting map holds versionKey=version and ENCODE_DATA set to the jniCall output for
        // content.
        HashMap<String, String> params = buildEncodedMap(content, version, versionKey);
        return params;
    }

    private static String joinUrl(String baseUrl, String action) {
        return baseUrl + action;
    }

    /**
     * Shared success path for every request. The raw body is decrypted with AesCodec, then parsed
     * into finalType, which must describe T because the result is cast to T unchecked.
     */
    private static <T extends NetResultBean> Response.Listener<String> responseListener(final Type finalType,
            final PayHttpCallback<T> callback,
            final String url) {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                logDebug(" 出参response:" + response);
                String decrypted = AesCodec.decrypt(response,
                        CipherHelper.decrypt(new byte[] {}, new byte[] {}),
                        "0000000000000000");
                logDebug("" + url);
                logDebug("" + decrypted);
                // With a null callback the body is still decrypted and logged, but nothing is
                // reported.
                if (callback != null) {
                    if (!TextUtils.isEmpty(decrypted)) {
                        Gson gson = new Gson();
                        NetResultBean result = null;
                        try {
                            // A parse failure is only logged. It leaves result null, which is
                            // reported below as SERVER_ERR.
                            result = (NetResultBean)gson.fromJson(decrypted, finalType);
                        } catch (Exception e) {
                            logDebug("解析失败：" + e.getMessage());
                        }
                        // Codes "0" and "0000" both count as success. For example, {"code":"0000"}
                        // reaches onSuccess, while {"code":"1001","msg":"x"} reaches
                        // onFailed("1001", "x").
                        if (result != null && (
                                "0".equals(result.getCode()) || "0000".equals(result.getCode()))) {
                            callback.onSuccess((T) result);
                        } else if (result != null) {
                            callback.onFailed(result.getCode(), result.getMsg());
                        } else {
                            ErrorCode code = ErrorCode.SERVER_ERR;
                            callback.onFailed(code.code, code.msg);
                        }
                    } else {
                        // An empty decrypted body is treated like an unparseable one.
                        ErrorCode code = ErrorCode.SERVER_ERR;
                        callback.onFailed(code.code, code.msg);
                    }
                }
            }
        };
    }

    /**
     * Volley routes transport failures, timeouts and non-success HTTP statuses here. Each one is
     * reported as NET_ERR, with no server code passed on.
     */
    private static <T extends NetResultBean> Response.ErrorListener errorListener(final PayHttpCallback<T> callback,
            final String url) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (callback != null) {
                    ErrorCode code = ErrorCode.NET_ERR;
                    // The callback is notified even when error is null; only the logging depends
                    // on it.
                    callback.onFailed(code.code, code.msg);
                }

                if (error != null) {
                    logDebug("" + url);
                    logDebug("" + error.getMessage());
                }

            }
        };
    }

    /**
     * Sends param as a GET whose query string carries the encoded JSON. No flattening and no
     * version key are applied.
     */
    public static <T extends NetResultBean> void getEcode(Map<String, String> param,
            String baseUrl,
            String action,
            Type finalType,
            PayHttpCallback<T> callback) {
        enqueueRequest(buildGetRequest(param, baseUrl, action,
                Request.Method.GET,
                finalType,
                callback));
    }

    public static <T extends NetResultBean> void postJsonEcode(Map<String, Object> param,
            String baseUrl,
            String action,
            Type finalType,
            PayHttpCallback<T> callback) {
        // The literal 1 is Volley's POST method value.
        enqueueEncoded(buildJsonPostRequest(param, baseUrl, action, 1, finalType, callback));
    }

    private static <T extends NetResultBean> EncryptedParamRequest buildJsonPostRequest(
            Map<String, Object> param,
            String baseUrl,
            String action,
            int type,
            Type finalType,
            PayHttpCallback<T> callback) {
        Gson gson = new Gson();
        String json = gson.toJson(param);
        // Unlike buildParamMap, the JSON is encoded as is, never flattened, and no version pair is
        // added; the body holds only ENCODE_DATA.
        String encoded = ConvertUtil.ObjectToString(UserAppEnv.getAppEnv().jniCall("3", json));
        Logger2.LogD(logTag, "params = " + json);
        HashMap<String, String> params = new HashMap<>();
        params.put("ENCODE_DATA", encoded);
        return new EncryptedParamRequest(type,
                joinUrl(baseUrl, action),
                params,
                responseListener(finalType, callback,
                        joinUrl(baseUrl, action)),
                errorListener(callback, joinUrl(baseUrl, action)));
    }

    private static HashMap<String, String> buildEncodedMap(String str, String version, String versionKey) {
        HashMap<String, String> params = new HashMap<>();
        params.put(versionKey, version);
        params.put("ENCODE_DATA", ConvertUtil.ObjectToString(UserAppEnv.getAppEnv().jniCall("3", str)));
        logDebug("" + params.toString());
        return params;
    }

    /**
     * Fixes encrypt=true, version "2.1" and key "pver". Because "2.1" is not "3.0", the JSON is
     * always flattened here. For example, {"uid":"7"} becomes uid=7, giving {pver=2.1,
     * ENCODE_DATA=...}.
     */
    private static HashMap<String, String> defaultParamMap(Object param) {
        HashMap<String, String> map = buildParamMap(true, param, "2.1", "pver");
        return map;
    }

    private static <T extends NetResultBean> StringRequest buildGetRequest(
            Map<String, String> param,
            String baseUrl,
            String action,
            int type,
            Type finalType,
            PayHttpCallback<T> callback) {
        Gson gson = new Gson();
        String json = gson.toJson(param);
        String requestUrl = ConvertUtil.ObjectToString(UserAppEnv.getAppEnv().jniCall("3", json));
        // The encoded value is appended after the joined URL; the listeners then log this full URL
        // rather than the bare base.
        requestUrl = joinUrl(baseUrl, action) + "?ENCODE_DATA=" + requestUrl;
        Logger2.LogD(logTag, "params = " + json + ",requestUrl = " + requestUrl);
        StringRequest request = new StringRequest(type, requestUrl,
                responseListener(finalType, callback, requestUrl),
                errorListener(callback, requestUrl)) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = super.getHeaders();
                // Volley's default headers are an immutable empty map, which addHeaderParams could
                // not write to. Any empty map is therefore replaced with a fresh HashMap, while a
                // non-empty map from super is used as returned.
                if (Collections.emptyMap().equals(headers)
                        && headers.isEmpty()) {
                    headers = new HashMap<>();
                }

                PayNetClient.addHeaderParams(headers);
                return headers;
            }

            public String getBizName() {
                return HostConstants.PAY.getBizName();
            }

            public boolean useFrameworkEncryption() {
                return true;
            }
        };
        // Zero retries with a 1.0 backoff gives one attempt bounded by timeoutMs.
        request.setRetryPolicy(new DefaultRetryPolicy(timeoutMs, 0, 1.0F));
        return request;
    }

    /**
     * Writes the app and device identifiers into a caller-supplied map, which must be mutable. A
     * null map is ignored.
     */
    public static void addHeaderParams(Map<String, String> headers) {
        if (headers != null) {
            // The app identifier depends on app type: SDK builds send the channel-store app id of
            // the current app, other builds send UserAppHelper's app key.
            headers.put("",
                    AppType.SDK.equals(UserAppHelper.getAppType())
                            ? ChannelInfoStore.getAppId(
                            UserAppHelper.curApp())
                            : UserAppHelper.getUmengAppKey());
            headers.put("x-deviceId", UserAppHelper.getDeviceId(false));
            headers.put("x-pkg",
                    UserAppHelper.curApp().getPackageName());
            headers.put("", PayManagerCom.getInstance().getPayChannel(""));
            Logger2.LogD(logTag,
                    "" + (String) headers.get("") + " x-deviceId: " + (String) headers
                            .get("x-deviceId") + " x-pkg:" + (String) headers
                            .get("x-pkg") + "" + (String) headers.get(""));
            // The two emptied header names collide under "", and a header without a name is
            // refused on the wire (HTTP 400), which failed every pay request.
            headers.remove("");
        }
    }

    /**
     * Form POST with the default pver=2.1 parameters. It goes out as a ParamStringRequest, so no
     * app or device headers are added.
     */
    public static <T extends NetResultBean> void post(Object param,
            final String baseUrl,
            final String action,
            Type finalType,
            PayHttpCallback<T> callback) {
        enqueue(buildPostRequest(param, baseUrl, action, ParamStringRequest.Method.POST,
                finalType, callback));
    }

    /**
     * Same body as post, but sent as an EncryptedParamRequest, which adds the app and device
     * headers and flags framework encryption.
     */
    public static <T extends NetResultBean> void postEcode(Object param,
            String baseUrl,
            String action,
            Type finalType,
            PayHttpCallback<T> callback) {
        enqueueEncoded(buildPostBodyRequest(param, baseUrl, action,
                Request.Method.POST,
                finalType, callback));
    }

    private static <T extends NetResultBean> EncryptedParamRequest buildPostBodyRequest(Object param,
            String baseUrl,
            String action,
            int type,
            Type finalType,
            PayHttpCallback<T> callback) {
        return new EncryptedParamRequest(type,
                joinUrl(baseUrl, action),
                defaultParamMap(param),
                responseListener(finalType, callback,
                        joinUrl(baseUrl, action)),
                errorListener(callback, joinUrl(baseUrl, action)));
    }

    /**
     * The three enqueue helpers differ only in parameter type; each adds to the same shared queue.
     */
    private static void enqueue(ParamStringRequest request) {
        requestQueue().add(request);
    }

    private static void enqueueEncoded(EncryptedParamRequest request) {
        requestQueue().add(request);
    }

    private static void enqueueRequest(StringRequest request) {
        requestQueue().add(request);
    }

    /**
     * Looks up the singleton queue on every call, using the current application as the context.
     */
    private static RequestQueue requestQueue() {
        return VolleySingleton.getInstance(UserAppHelper.curApp()).getRequestQueue();
    }

    /**
     * StringRequest that sends a prebuilt form map, adds the app and device headers, and reports
     * useFrameworkEncryption as true.
     */
    public static class EncryptedParamRequest extends StringRequest {
        private HashMap<String, String> params;

        public EncryptedParamRequest(int method,
                String url,
                HashMap<String, String> params,
                Response.Listener<String> listener,
                Response.ErrorListener errorListener) {
            super(method, url, listener, errorListener);
            this.params = params;
            // Same single-attempt policy as the GET request.
            this.setRetryPolicy(new DefaultRetryPolicy(PayNetClient.timeoutMs, 0, 1.0F));
        }

        @Override
        public Map<String, String> getHeaders() throws AuthFailureError {
            Map<String, String> headers = super.getHeaders();
            // Replaces an empty, possibly immutable, default map so the header writes below can
            // succeed.
            if (Collections.emptyMap().equals(headers)
                    && headers.isEmpty()) {
                headers = new HashMap<>(8);
            }

            PayNetClient.addHeaderParams(headers);
            return headers;
        }

        @Override
        public Map<String, String> getParams() throws AuthFailureError {
            // A null map falls back to Volley's default, which sends no form parameters.
            return params != null ? params : super.getParams();
        }

        public boolean useFrameworkEncryption() {
            return true;
        }

        public String getBizName() {
            return HostConstants.PAY.getBizName();
        }
    }

    /**
     * Plain form request with a prebuilt map and the single-attempt timeout; it does not override
     * getHeaders.
     */
    public static class ParamStringRequest extends StringRequest {
        private HashMap<String, String> params;

        public ParamStringRequest(int method,
                String url,
                HashMap<String, String> params,
                Response.Listener<String> listener,
                Response.ErrorListener errorListener) {
            super(method, url, listener, errorListener);
            this.params = params;
            this.setRetryPolicy(new DefaultRetryPolicy(PayNetClient.timeoutMs, 0, 1.0F));
        }

        @Override
        public Map<String, String> getParams() throws AuthFailureError {
            return params != null ? params : super.getParams();
        }

        public String getBizName() {
            return HostConstants.PAY.getBizName();
        }
    }

    /**
     * Form POST builder for callers that pick their own version pair. Version "3.0" sends the JSON
     * unflattened.
     */
    private static <Z extends NetResultBean> ParamStringRequest buildFormRequest(Object param, String baseUrl,
            String action, int type,
            Type finalType, String version,
            String versionKey, PayHttpCallback<Z> callback) {
        return new ParamStringRequest(type, joinUrl(baseUrl, action),
                buildParamMap(true, param, version, versionKey),
                responseListener(finalType, callback, joinUrl(baseUrl, action)),
                errorListener(callback, joinUrl(baseUrl, action)));
    }

    private static void logDebug(String str) {
        Logger2.LogD(logTag, str);
    }
    /**
     * Like post above, but with a caller-chosen version and versionKey; sent without the extra
     * headers.
     */
    public static <T extends NetResultBean> void post(Object param, String baseUrl, String action, Type finalType, String version, String versionKey, PayHttpCallback<T> callback) {
        enqueue(buildFormRequest(param, baseUrl, action, 1, finalType, version, versionKey, callback));
    }

    /**
     * Variant of post with caller-chosen version fields that goes through EncryptedParamRequest,
     * so the app and device headers are attached.
     */
    public static <T extends NetResultBean> void postEcode(Object param, String baseUrl, String action, Type finalType, String version, String versionKey, PayHttpCallback<T> callback) {
        enqueueEncoded(buildEncodedFormRequest(param, baseUrl, action, 1, finalType, version, versionKey, callback));
    }

    private static <T extends NetResultBean> EncryptedParamRequest buildEncodedFormRequest(Object param, String baseUrl, String action, int type, Type finalType, String version, String versionKey, PayHttpCallback<T> callback) {
        return new EncryptedParamRequest(type, joinUrl(baseUrl, action), buildParamMap(true, param, version, versionKey), responseListener(finalType, callback, joinUrl(baseUrl, action)), errorListener(callback, joinUrl(baseUrl, action)));
    }
}
