/*
 * Sends asynchronous POST requests for the redeem module through the shared Volley queue. post
 * serialises the params object to JSON with Gson, passes it through the native env call and
 * encodeParam, and sends it as the form fields apiVer and ENCODE_DATA to baseUrl plus path. The
 * response string is decrypted, parsed with Gson into the caller's Type, and routed to
 * RedeemCallback: onSuccess only for code "0000", onFailed with the server's code and message
 * otherwise. It reports SERVER_ERR when decryption or parsing yields nothing and NET_ERR on
 * network errors. The class holds no state besides constants.
 */
package redeem;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.StringRequest;
import com.common.common.UserAppEnv;
import com.common.common.UserAppHelper;
import com.common.common.utils.ConvertUtils;
import com.common.common.utils.CryptoUtils2;
import com.common.common.utils.LogUtils;
import model.BaseResponse;
import com.common.pay.ErrorCode;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * <h3>RedeemNetUtil 是兑换模块的网络请求工具类。</h3>
 *
 * <p>该类基于 Volley 实现。</p>
 *
 * <p><b>核心功能：</b></p>
 * <ul>
 *   <li>提供 {@link #post} 方法用于发起异步 POST 请求。</li>
 *   <li>请求参数为 JSON，加密后发送；响应解密后解析。</li>
 *   <li>支持传入自定义回调以处理响应。</li>
 * </ul>
 */
public class RedeemNetClient {

    /**
     * Form key under which the version string 1.1 is sent beside ENCODE_DATA.
     */
    private static final String JSON_RPC_VER = "apiVer";

    /**
     * Builds but does not send the request; the listeners capture type and callback, so each
     * request carries its own result handling.
     */
    private static <T extends BaseResponse> EncryptedStringRequest _buildRequest(
            Object params, String baseUrl, String path, int method,
            final Type type, final RedeemCallback<T> callback) {

        // 構建完整url
        String fullUrl = fullUrl(baseUrl, path);

        HashMap<String, String> encryptedParams = toParams(params);

        return new EncryptedStringRequest(
                method, fullUrl, encryptedParams,
                createSuccessListener(type, callback),
                createErrorListener(callback));
    }

    private static void logNet(String str) {
        LogUtils.d("Net", str);
    }

    private static HashMap<String, String> toParams(Object params) {
        HashMap<String, String> encryptedParams = toSignedParams(false, params);
        return encryptedParams;
    }

    private static String fullUrl(String baseUrl, String path) {
        // Plain concatenation, so baseUrl and path together must supply exactly one slash between
        // them.
        String fullUrl = baseUrl + path;
        logNet("getFullUrl：" + fullUrl);
        return fullUrl;
    }

    /**
     * 包装数据加密
     */
    private static HashMap<String, String> toSignedParams(boolean encrypt, Object params) {
        // Gson serialises the params object as is; a null params gives the JSON text null.
        String json = new Gson().toJson(params);
        if (encrypt) {
            if (json.contains("&")) {
                throw new IllegalArgumentException("请求测试不能包含&字符");
            }
            StringBuffer stringBuffer = new StringBuffer();
            Map map = new Gson().fromJson(json, Map.class);
            for (Object o : map.keySet()) {
                String key = o.toString();
                stringBuffer.append(key);
                stringBuffer.append("=");
                stringBuffer.append(map.get(key));
                stringBuffer.append("&");
            }
            json = stringBuffer.toString();
            // 去掉最后一个&
            if (!json.isEmpty() && json.endsWith("&")) {
                json = json.substring(0, json.length() - 1);
            }
        }
        logNet("入参json：" + json);
        return buildEncryptedParams(json, "1.1", JSON_RPC_VER);
    }

    /**
     * 对参数表做加密。
     *
     * @param json   待加密的json参数
     * @param ver    版本号
     * @param verKey 版本号的key
     */
    private static HashMap<String, String> buildEncryptedParams(String json, String ver, String verKey) {
        String encryptType = "3";
        UserAppEnv appEnv = UserAppEnv.getAppEnv();
        // The native env call with type 3 turns the JSON into the payload, which encodeParam then
        // prepares for the form body under ENCODE_DATA.
        String data = appEnv.jniCall(encryptType, json);
        HashMap<String, String> hashMap = new HashMap<>();
        String auth = ConvertUtils.encodeParam(data);
        hashMap.put(verKey, ver);
        hashMap.put("ENCODE_DATA", auth);
        logNet("加密后：" + hashMap.toString());
        return hashMap;
    }

    public static <T extends BaseResponse> void post(
            Object params, String baseUrl, String path,
            final Type type, final RedeemCallback<T> callback) {
        // Returns at once; the callback is invoked later from the Volley listeners, with either
        // onSuccess or onFailed for each request.
        enqueue(_buildRequest(params, baseUrl, path, Request.Method.POST, type, callback));
    }

    private static <T extends BaseResponse> Response.ErrorListener createErrorListener(
            final RedeemCallback<T> callback) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                // Every network-level error, including the 10 second timeout, reports NET_ERR; the
                // VolleyError details go only to the log.
                if (callback != null) {
                    callback.onFailed(ErrorCode.NET_ERR.code, ErrorCode.NET_ERR.msg);
                }
                if (arg0 != null) {
                    logRequest("请求错误：" + arg0.getMessage());
                }
            }
        };
    }

    private static <T extends BaseResponse> Response.Listener<String> createSuccessListener(
            final Type type, final RedeemCallback<T> callback) {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String result) {
                logRequest("onResponse---response:" + result);
                // A null callback discards the response after it is logged.
                if (callback == null) {
                    return;
                }
                // The body is decrypted with the fixed key and IV before parsing; an empty result
                // is treated as a server error below.
                String json = CryptoUtils2.decrypt(result, "REDEEM_AES_KEY_PLACEHOLDER", "0000000000000000");
                logRequest("出参json:" + json);
                if (!TextUtils.isEmpty(json)) {
                    Gson gson = new Gson();
                    T response;
                    try {
                        response = gson.fromJson(json, type);
                    } catch (Exception e) {
                        logRequest("解析失败：" + e.getMessage());
                        response = null;
                    }
                    // Only code 0000 counts as success; any other parsed code is passed back with
                    // the server's message, and a parse failure or null result reports SERVER_ERR.
                    if (response != null && "0000".equals(response.getCode())) {
                        callback.onSuccess(response);
                    } else if (response != null) {
                        callback.onFailed(response.getCode(), response.getMsg());
                    } else {
                        callback.onFailed(ErrorCode.SERVER_ERR.code, ErrorCode.SERVER_ERR.msg);
                    }
                } else {
                    callback.onFailed(ErrorCode.SERVER_ERR.code, ErrorCode.SERVER_ERR.msg);
                }
            }
        };
    }

    private static RequestQueue requestQueue() {
        // Every request goes to the one queue that VolleySingleton holds for the application.
        return VolleySingleton.getInstance(UserAppHelper.getApplication()).getRequestQueue();
    }

    private static void enqueue(EncryptedStringRequest request) {
        requestQueue().add(request);
    }

    public static void logRequest(String msg) {
        logNet(msg);
    }

    /**
     * 加密的 StringRequest，使用自定义加密参数替代默认参数。
     */
    public static class EncryptedStringRequest extends StringRequest {

        /** 实际发送的（已加密的）参数 */
        private HashMap<String, String> encryptedParams;

        public EncryptedStringRequest(
                int method,
                String url,
                HashMap<String, String> params,
                Response.Listener<String> successListener,
                Response.ErrorListener errorListener) {
            super(method, url, successListener, errorListener);
            this.encryptedParams = params;
            // 设置超时（10秒超时，0次重试，退避系数1.0）
            setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
        }

        @Override
        public Map<String, String> getParams() throws AuthFailureError {
            // Volley builds the POST body from this map, so the two encrypted fields replace any
            // default params; a null map falls back to StringRequest's own params.
            if (encryptedParams != null) {
                return encryptedParams;
            }
            return super.getParams();
        }

        /**
         * 启用框架层加密
         */
        @Override
        public boolean useFrameworkEncryption() {
            return true;
        }
    }
}
