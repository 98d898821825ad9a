/*
 * Sends a Java object as an encoded form POST on the app's Volley queue and hands a typed,
 * decrypted result to a ResultCallback. post builds the URL from server plus path and serialises
 * the object to JSON with Gson. It then passes that JSON through the app environment's jniCall,
 * puts the result in the ENCODE_DATA field and queues an EncryptedRequest. The response body is
 * AES-decrypted, parsed into the requested NetResultBean type and routed to onSuccess or onFailed
 * by its code. Transport errors become NET_ERR failures.
 */
package app.network;

import app.common.AesCodec;
import app.common.ConvertUtil;
import crypto.CipherHelper;
import app.user.UserAppHelper;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.StringRequest;
import com.common.pay.ErrorCode;
import com.common.pay.NetResultBean;
import com.common.common.HostConstants;
import com.common.common.UserAppEnv;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import app.common.Logger2;
import pay.PayNetClient;

public class RequestHelper {

    private static final String secret;

    static {
        secret = CipherHelper.decrypt(new byte[]{}, new byte[]{});
    }

    /**
     * Returns once the request is queued; resultCallback is called later by the listeners and may
     * be null, in which case the outcome is dropped. type must describe T, because the parsed
     * object is used as T without a further check.
     */
    public static <T extends NetResultBean> void post(Object any, String server, String path,
                                                      Type type, ResultCallback<T> resultCallback) {
        EncryptedRequest r = buildRequest(any, server, path, Request.Method.POST, type, resultCallback);
        enqueue(r);
    }

    private static RequestQueue getRequestQueue2() {
        return VolleySingleton.getInstance(UserAppHelper.curApp()).getRequestQueue();
    }

    private static <T extends NetResultBean> EncryptedRequest buildRequest(Object any,
                                                                           String server,
                                                                           String path,
                                                                           int method,
                                                                           Type type,
                                                                           ResultCallback<T> resultCallback) {
        String fullUrl = buildFullUrl(server, path);
        HashMap<String, String> params = buildDefaultParams(any);
        return new EncryptedRequest(method,
                fullUrl,
                params,
                createSuccessListener(type, resultCallback),
                createErrorListener(resultCallback));
    }

    private static void enqueue(EncryptedRequest request) {
        getRequestQueue2().add(request);
    }

    private static String buildFullUrl(String server, String path) {
        // No separator is inserted, so server "a/" with path "b" gives "a/b", while "a" with "b"
        // gives "ab".
        String fullUrl = "" + server + path;
        logDebug("fullUrl:" + fullUrl);
        return fullUrl;
    }

    private static void logDebug(String msg) {
        Logger2.LogD("", msg);
    }

    private static HashMap<String, String> buildDefaultParams(Object any) {
        // Passes urlEncode false, so the JSON text itself is what gets encoded.
        return buildParams(false, any);
    }

    private static HashMap<String, String> buildParams(boolean urlEncode, Object obj) {
        // Gson serialises the object's fields; a null object yields the text "null".
        String data = new Gson().toJson(obj);
        if (urlEncode) {
            if (data.contains("&")) {
                throw new IllegalArgumentException("请求测试不能包含&字符");
            }
            StringBuffer sb = new StringBuffer();
            Map<String, Object> map = new Gson().fromJson(data, Map.class);
            for (Object item : map.keySet()) {
                sb.append(item);
                sb.append("=");
                sb.append(map.get(item));
                sb.append("&");
            }
            data = sb.toString();
            boolean needSubLast = !data.isEmpty() && data.endsWith("&");
            if (needSubLast) {
                data = data.substring(0, data.length() - 1);
            }
        }
        logDebug("" + data);
        // The version "2.2" is sent next to the encoded data.
        return buildEncodedParams(data, "2.2", "");
    }

    private static HashMap<String, String> buildEncodedParams(String data,
                                                              String version,
                                                              String pubKey) {
        // The JSON text goes through jniCall with first argument "3", and ConvertUtil turns the
        // returned Object into the string sent as ENCODE_DATA.
        Object jniData = UserAppEnv.getAppEnv().jniCall("3", data);
        String encodeData = ConvertUtil.ObjectToString(jniData);
        // The version sits under the pubKey key and the payload under ENCODE_DATA.
        // EncryptedRequest.getParams returns this map as the form body.
        HashMap<String, String> ret = new HashMap<String, String>();
        ret.put(pubKey, version);
        ret.put("ENCODE_DATA", encodeData);
        logDebug("" + ret.toString());
        return ret;
    }

    private static <T extends NetResultBean> Response.Listener<String> createSuccessListener(
            final Type type,
            final ResultCallback<T> resultCallback) {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // With a null callback the response is ignored and not even logged.
                if (null != resultCallback) {
                    logDebug("" + response);
                    String key = CipherHelper.decrypt(new byte[]{}, new byte[]{});
                    // If decryption gives null or an empty string, the SERVER_ERR branch below is
                    // taken.
                    String data = AesCodec.decrypt(response, key, "0000000000000000");
                    logDebug("" + data);
                    if (!TextUtils.isEmpty(data)) {
                        T netResultBean = null;
                        // A Gson parse error is only logged; netResultBean stays null and is
                        // reported as SERVER_ERR, not thrown.
                        try {
                            netResultBean = new Gson().fromJson(data, type);
                        } catch (Exception e) {
                            logDebug("解析失败：" + e.getMessage());
                        }
                        // Both "0" and "0000" count as success. For example, a parsed body with
                        // code "1001" goes to onFailed with that code and its msg.
                        if (null != netResultBean && ("0".equals(netResultBean.getCode()) || "0000".equals(netResultBean.getCode()))) {
                            resultCallback.onSuccess(netResultBean);
                        } else {
                            if (null != netResultBean) {
                                resultCallback.onFailed(netResultBean.getCode(), netResultBean.getMsg());
                            } else {
                                resultCallback.onFailed(ErrorCode.SERVER_ERR.code, ErrorCode.SERVER_ERR.msg);
                            }
                        }
                    } else {
                        resultCallback.onFailed(ErrorCode.SERVER_ERR.code, ErrorCode.SERVER_ERR.msg);
                    }
                }
            }
        };
    }

    private static <T extends NetResultBean> Response.ErrorListener createErrorListener(
            final ResultCallback<T> resultCallback) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (null != resultCallback) {
                    // Every VolleyError, including a timeout on the single attempt, becomes
                    // NET_ERR for the caller; the error's own message is only logged.
                    resultCallback.onFailed(ErrorCode.NET_ERR.code, ErrorCode.NET_ERR.msg);
                }
                if (null != error) {
                    RequestHelper.logDebug("" + error.getMessage());
                }
            }
        };
    }

    /**
     * StringRequest that sends the prepared params map as its form body and adds the headers from
     * PayNetClient.
     */
    public static class EncryptedRequest extends StringRequest {
        private HashMap<String, String> params;

        public EncryptedRequest(int method,
                                String url,
                                HashMap<String, String> params,
                                Response.Listener<String> listener,
                                Response.ErrorListener errorListener) {
            super(method, url, listener, errorListener);
            this.params = params;
            // Timeout 10000 ms, 0 retries, backoff 1.0: one attempt only, so a server that does
            // not answer gives NET_ERR after about ten seconds.
            setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
        }

        @Override
        public Map<String, String> getHeaders() throws AuthFailureError {
            Map<String, String> params = super.getHeaders();
            // Volley's base getHeaders returns an immutable empty map. Any empty map is replaced
            // with a mutable HashMap before PayNetClient adds to it, and a non-empty map is reused
            // as is.
            if (Collections.<String, String>emptyMap().equals(params) && params.isEmpty()) {
                params = new HashMap<String, String>(8);
            }
            PayNetClient.addHeaderParams(params);
            return params;
        }

        @Override
        public Map<String, String> getParams() throws AuthFailureError {
            // Falls back to the base class only when no params map was given.
            return (null != params ? params : super.getParams());
        }

        public String getBizName() {
            return HostConstants.PAY.getBizName();
        }

        public boolean useFrameworkEncryption() {
            return true;
        }
    }
}
