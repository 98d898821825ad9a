/*
 * Sends announcement API calls as Volley POST requests whose body is a form map. Each public post
 * or postEcode call serializes the payload object with Gson and may rewrite it as key=value pairs.
 * The result is encrypted into the ENCODE_DATA field, and the map is wrapped in a PlainRequest or
 * EncryptedRequest and added to the Volley queue. Responses from both kinds go through one
 * listener, which AES-decrypts the body, parses it into the caller's type and routes it to
 * onSuccess or onFailed by result code. Transport errors map to a network error code.
 */
package app.announcement;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.StringRequest;
import com.common.common.HostConstants;
import com.common.pay.ErrorCode;
import com.common.pay.NetResultBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import app.common.AesCodec;
import app.common.ConfigDecrypt;
import app.common.Logger2;
import crypto.CipherHelper;
import app.user.UserAppHelper;

public class NetUtil {

    private static final String serverUrl = CipherHelper.decrypt(new byte[]{}, new byte[]{});
    private static String logTag = "NetUtil";

    /**
     * All output goes under the announcement provider log tag, with the class tag as prefix.
     */
    private static void logD(String s) {
        Logger2.LogD("COM-AnnouncementProvider",logTag + "-" + s);
    }

    /**
     * Used by the five-argument post and postEcode: the payload becomes key=value pairs, and the
     * map also carries pver set to 2.1.
     */
    private static HashMap<String, String> buildDefaultParams(Object object) {
        return buildParams(true, object, "2.1", "pver");
    }

    /**
     * With isDecode set, the Gson JSON is read back as a flat string map and joined as key=value
     * pairs with &; an object with fields a="1" and b="x" gives a=1&b=x. Without it, the raw JSON
     * string is what gets encrypted. In both cases value and key go on to form the optional extra
     * parameter.
     */
    private static HashMap<String, String> buildParams(boolean isDecode, Object object, String value, String key) {
        String str = new Gson().toJson(object);
        logD("getParams---str:" + str);
        if (isDecode) {
            // A & anywhere in the JSON could not be told apart from the separators added below, so
            // such payloads are refused with IllegalArgumentException before anything is sent.
            if (str.contains("&")) {
                throw new IllegalArgumentException("请求测试不能包含&字符");
            }
            StringBuffer buffer = new StringBuffer();

            Type type = new TypeToken<Map<String, String>>() {
            }.getType();

            Map<String, String> map = new Gson().fromJson(str, type);
            for (Object key1 : map.keySet()) {
                buffer.append(key1);
                buffer.append("=");
                buffer.append(map.get(key1));
                buffer.append("&");
            }
            str = buffer.toString();
            // Every pair is followed by &, so the last one is cut; an empty map leaves an empty
            // string and skips this step.
            if (!str.isEmpty() && str.endsWith("&")) {
                str = str.substring(0, str.length() - 1);
            }
        }
        logD("" + str);
        return buildEncodedParams(str, value, key);
    }

    private static HashMap<String, String> buildEncodedParams(String data, String value, String key) {
        HashMap<String, String> params = new HashMap<>();
        // The extra pair is added only when both strings are non-empty, so passing "" for either
        // sends ENCODE_DATA alone.
        if (!TextUtils.isEmpty(value)&&!TextUtils.isEmpty(key)) {
            params.put(key, value);
        }
        // Payload fields are never sent as separate parameters, only inside this single field
        // produced by ConfigDecrypt.EasyEncrypt.
        params.put("ENCODE_DATA", ConfigDecrypt.EasyEncrypt(data));
        logD("" + params.toString());
        return params;
    }



    /**
     * post请求，请求参数加密，返回值需要解密
     */

    public static <T extends NetResultBean> void postEcode(Object o, String url, String subUrl, Type type, final ResultCallback<T> callback) {
        EncryptedRequest request = createEncryptedRequest(o, url, subUrl, Request.Method.POST,
                type, callback);
        enqueueEncrypted(request);
    }

    private static <T extends NetResultBean> EncryptedRequest createEncryptedRequest(Object o, String url, String subUrl, int postMethod, Type type, final ResultCallback<T> callback) {
        // The same url plus subUrl string serves as the request target and as the label that both
        // listeners log.
        EncryptedRequest request = new EncryptedRequest(postMethod, concatKey(url, subUrl), buildDefaultParams(o),
                responseListener(type, callback, concatKey(url, subUrl)), errorListener(callback, concatKey(url, subUrl)));
        return request;
    }

    /**
     * post请求
     * 不支持ecode加密
     */

    public static <T extends NetResultBean> void post(Object o, String url, String subUrl, Type type, final ResultCallback<T> callback) {
        PlainRequest request = createPlainRequest(o, url, subUrl, Request.Method.POST, type, callback);
        enqueuePlain(request);
    }

    private static <T extends NetResultBean> PlainRequest createPlainRequest(Object o, String url, String subUrl, int postMethod, Type type, final ResultCallback<T> callback) {
        PlainRequest request = new PlainRequest(postMethod, concatKey(url, subUrl), buildDefaultParams(o),
                responseListener(type, callback, concatKey(url, subUrl)), errorListener(callback, concatKey(url, subUrl)));
        return request;
    }

    private static void enqueuePlain(PlainRequest request) {
        // Both enqueue helpers add to the queue that requestQueue() returns.
        requestQueue().add(request);
    }

    private static void enqueueEncrypted(EncryptedRequest request) {
        requestQueue().add(request);
    }

    /**
     * post请求，请求参数加密，返回值需要解密
     */

    public static <T extends NetResultBean> void postEcode(Object o, String url, String subUrl, Type type, String value, String key, final ResultCallback<T> callback) {
        EncryptedRequest request = createEncryptedPostRequest(o, url, subUrl, Request.Method.POST,
                type, value, key, callback);
        enqueueEncrypted(request);
    }

    private static <T extends NetResultBean> EncryptedRequest createEncryptedPostRequest(Object o, String url, String subUrl, int postMethod, Type type, String value, String key, final ResultCallback<T> callback) {
        EncryptedRequest request = new EncryptedRequest(postMethod, concatKey(url, subUrl), buildParams(false, o, value, key),
                responseListener(type, callback, concatKey(url, subUrl)), errorListener(callback, concatKey(url, subUrl)));
        return request;
    }

    /**
     * Counterpart of the seven-argument postEcode that uses a PlainRequest; the body is built the
     * same way, from the raw JSON.
     */
    public static <T extends NetResultBean> void post(Object o, String url, String subUrl, Type type, String value, String key, final ResultCallback<T> callback) {
        PlainRequest request = createPlainPostRequest(o, url, subUrl, Request.Method.POST, type, value, key, callback);
        enqueuePlain(request);
    }

    private static <T extends NetResultBean> PlainRequest createPlainPostRequest(Object o, String url, String subUrl, int postMethod, Type type, String value, String key, final ResultCallback<T> callback) {
        PlainRequest request = new PlainRequest(postMethod, concatKey(url, subUrl), buildParams(false, o, value, key),
                responseListener(type, callback, concatKey(url, subUrl)), errorListener(callback, concatKey(url, subUrl)));
        return request;
    }

    /**
     * All four public senders share this listener, so every response body is decrypted with
     * AesCodec before parsing, including PlainRequest responses. An empty decryption result, a
     * parse failure or a null parse reports SERVER_ERR. A parsed result succeeds only when its
     * code is 200, 0 or 0000; any other code is passed on with the body's msg.
     */
    private static <T extends NetResultBean> Response.Listener<String> responseListener(final Type type, final ResultCallback<T> callback, final String url) {
        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                logD(" 出参response:" + response);
                //解密
                String decript = AesCodec.decrypt(response, CipherHelper.decrypt(new byte[]{}, new byte[]{}), "0000000000000000");
                logD("" + url);
                logD("" + decript);
                if (callback != null) {
                    if (!TextUtils.isEmpty(decript)) {
                        T fingerResult = null;
                        try {
                            // Gson exceptions are caught and logged, so a malformed body falls
                            // through to SERVER_ERR instead of escaping the listener.
                            fingerResult = new Gson().fromJson(decript, type);
                        } catch (Exception e) {
                            logD("解析失败：" + e.getMessage());
                        }
                        // For example, a body whose code is 0000 goes to onSuccess, while code 500
                        // goes to onFailed with 500 and the body's msg.
                        if (fingerResult != null && ("200".equals(fingerResult.getCode())
                                || ("0".equals(fingerResult.getCode()))
                                || ("0000".equals(fingerResult.getCode())))) {
                            callback.onSuccess(fingerResult);
                        } else if (fingerResult != null) {
                            callback.onFailed(fingerResult.getCode(), fingerResult.getMsg());
                        } else {
                            callback.onFailed(ErrorCode.SERVER_ERR.code, ErrorCode.SERVER_ERR.msg);
                        }
                    } else {
                        callback.onFailed(ErrorCode.SERVER_ERR.code, ErrorCode.SERVER_ERR.msg);
                    }
                }
            }
        };
        return listener;
    }

    /**
     * Looked up on every enqueue, using the current application context.
     */
    private static RequestQueue requestQueue() {
        Context context = UserAppHelper.curApp();
        RequestQueue mRequestQueue = VolleySingleton.getInstance(context).getRequestQueue();
        return mRequestQueue;
    }

    /**
     * Every Volley error, whether timeout or HTTP failure, is reported as NET_ERR; the error
     * detail goes only to the log.
     */
    private static <T extends NetResultBean> Response.ErrorListener errorListener(final ResultCallback<T> callback, final String url) {

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (callback != null) {
                    callback.onFailed(ErrorCode.NET_ERR.code, ErrorCode.NET_ERR.msg);
                }
                if (error != null) {
                    logD("" + url);
                    logD("" + error.toString());
                }
            }
        };
        return errorListener;
    }

    /**
     * No separator is inserted, so subUrl must carry its own leading slash, as getInfo's path
     * does.
     */
    private static String concatKey(String url, String subUrl) {
        return url + subUrl;
    }


    /**
     * Request whose form body is the map built above; it also reports useFrameworkEncryption as
     * true.
     */
    public static class EncryptedRequest extends StringRequest {
        private HashMap<String, String> params;

        public EncryptedRequest(int method, String url, HashMap<String, String> params, Response.Listener<String> listener, Response.ErrorListener errorListener) {
            super(method, url, listener, errorListener);
            this.params = params;

            // A ten-second timeout, zero retries and a backoff multiplier of 1.0 mean each call
            // makes a single attempt.
            setRetryPolicy(new DefaultRetryPolicy(10 * 1000,
                    0, 1.0f));

        }

        /**
         * Returns a list of parameters to be used for a POST or PUT request.  Can throw
         * {@link AuthFailureError} as authentication may be required to provide these values.
         * <p>
         * <b>Note:</b> If you are using the parameters from {@link #getParams()} to build a URL then
         * you will need to use {@link #getParamsEncoding()} and manually append to the existing URL.
         *
         * @throws AuthFailureError in the event of auth failure
         */
        @Override
        public Map<String, String> getParams() throws AuthFailureError {
            // A null map falls back to StringRequest's default, which in Volley is null and means
            // no form body.
            if (params != null) {
                return params;
            }
            return super.getParams();

        }

        /**
         * Both request types name the announcement entry of HostConstants.
         */
        public String getBizName() {
            return HostConstants.ANNOUNCEMENT.getBizName();
        }

        public boolean useFrameworkEncryption() {
            return true;
        }
    }

    /**
     * Same as EncryptedRequest, except that it does not declare useFrameworkEncryption.
     */
    public static class PlainRequest extends StringRequest {
        private HashMap<String, String> params;

        public PlainRequest(int method, String url, HashMap<String, String> params, Response.Listener<String> listener, Response.ErrorListener errorListener) {
            super(method, url, listener, errorListener);
            this.params = params;

            // Uses the same single ten-second attempt as EncryptedRequest.
            setRetryPolicy(new DefaultRetryPolicy(10 * 1000,
                    0, 1.0f));

        }

        /**
         * Returns a list of parameters to be used for a POST or PUT request.  Can throw
         * {@link AuthFailureError} as authentication may be required to provide these values.
         * <p>
         * <b>Note:</b> If you are using the parameters from {@link #getParams()} to build a URL then
         * you will need to use {@link #getParamsEncoding()} and manually append to the existing URL.
         *
         * @throws AuthFailureError in the event of auth failure
         */
        @Override
        public Map<String, String> getParams() throws AuthFailureError {
            if (params != null) {
                return params;
            }
            return super.getParams();

        }

        public String getBizName() {
            return HostConstants.ANNOUNCEMENT.getBizName();
        }

    }
}
