/*
 * Posts request objects through Volley. Each object is serialised with Gson, the JSON is passed
 * through the app environment's jniCall into an ENCODE_DATA form field, and the reply is decrypted
 * with AesCodec before it is parsed into the caller's response type. post is the only public
 * entry: it chains buildRequest, toParams, buildParams and encodeData, binds a success and an
 * error listener to the caller's Callback, and adds the request to the VolleySingleton queue.
 * onSuccess fires only for code "0000".
 */
package redeem2;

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
import com.common.common.HostConstants;
import com.common.common.UserAppEnv;
import model.BaseResponse;
import com.common.pay.ErrorCode;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import app.common.AesCodec;
import app.common.ConvertUtil;
import app.common.Logger2;
import crypto.CipherHelper;

public class NetClient {

    private static final String TAG = "Net";
    private static final String secretKey = CipherHelper.decrypt(new byte[]{},new byte[]{});

    /**
     * A StringRequest whose form body fields come from the map given at construction.
     */
    public static class NetRequest extends StringRequest{
        private HashMap<String, String> params;

        public NetRequest(int method, String url, HashMap<String, String> params, Response.Listener<String> listener, Response.ErrorListener errorListener) {
            super(method, url, listener, errorListener);
            this.params = params;
            // A 10 second timeout with zero retries, so a slow server yields one network error
            // rather than repeated posts.
            setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1f));

        }

        @Override
        public Map<String, String> getParams() throws AuthFailureError {
            if (params != null) {
                return params;
            }
            return super.getParams();
        }

        public String getBizName() {
            return HostConstants.CODEMAN.getBizName();
        }

        public boolean useFrameworkEncryption() {
            return true;
        }
    }

    private static HashMap<String, String> encodeData(String data, String version, String appId) {
        HashMap<String, String> params = new HashMap<>();
        params.put(appId, version);
        // The JSON or query string goes through jniCall with argument "3" and travels only as
        // ENCODE_DATA.
        params.put("ENCODE_DATA", ConvertUtil.ObjectToString(UserAppEnv.getAppEnv().jniCall("3", data)));
        logD("" + params.toString());
        return params;
    }

    private static <T extends BaseResponse> NetRequest buildRequest(Object requestObj, String hostname, String path, int httpMethod, Type type, Callback<T> callback) {
        // The URL is hostname plus path; both listeners close over the same callback.
        NetRequest request = new NetRequest(httpMethod, getFullUrl(hostname, path), toParams(requestObj),
                successListener(type, callback),
                errorListener(callback));
        return request;
    }

    private static HashMap<String, String> buildParams(boolean toUrl, Object requestObj) {
        String json = new Gson().toJson(requestObj);

        // Query-string mode flattens top-level JSON fields into key=value pairs and refuses any
        // '&', since it would split a pair.
        if (toUrl) {
            if (json.contains("&")) {
                throw new IllegalArgumentException("请求测试不能包含&字符");
            }
            StringBuffer buffer = new StringBuffer();
            // Gson reads numbers into a plain Map as Double, so {"a":"x","b":1} becomes a=x&b=1.0,
            // with keys in JSON order.
            Map map = new Gson().fromJson(json, Map.class);
            Set keySet = map.keySet();
            Iterator iterator = keySet.iterator();
            while (iterator.hasNext()) {
                Object key = iterator.next();
                buffer.append(key);
                buffer.append("=");
                buffer.append(map.get(key));
                buffer.append("&");
            }
            json = buffer.toString();
            if(!json.isEmpty()&&json.endsWith("&")){
                json = json.substring(0,json.length()-1);
            }
        }
        logD("" + json);

        return encodeData(json, "1.1", "");
    }

    private static void logD(String s) {
        Logger2.LogD(TAG, s);
    }

    private static <T extends BaseResponse> Response.ErrorListener errorListener(Callback<T> callback) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any Volley failure, including a timeout, is reported as NET_ERR; a null callback
                // is skipped.
                if (callback != null) {
                    callback.onFailed(ErrorCode.NET_ERR.code, ErrorCode.NET_ERR.msg);
                }
                if(error!=null) {
                    logD("" + error.getMessage());
                }
            }
        };
    }

    private static HashMap<String,String> toParams(Object requestObj) {
        return buildParams(false, requestObj);
    }

    private static <T extends BaseResponse> Response.Listener<String> successListener(Type type, Callback<T> callback) {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                logD("onResponse---response:" + response);
                if (callback != null) {
                    // The reply is decrypted with AesCodec, using a key from CipherHelper and a
                    // constant third argument, before any parsing.
                    String data = AesCodec.decrypt(response, CipherHelper.decrypt(new byte[]{},new byte[]{}), "0000000000000000");
                    logD("" + data);

                    T result = null;
                    // An empty decrypt result leaves nothing to parse and ends as SERVER_ERR.
                    if (!TextUtils.isEmpty(data)) {
                        try {
                            // A malformed body leaves result null, which is reported as SERVER_ERR
                            // below rather than thrown.
                            result = new Gson().fromJson(data, type);
                        } catch (Exception e) {
                            logD("解析失败：" + e.getMessage());
                        }
                        // A parsed response with any code other than "0000" passes the server's
                        // own code and message to onFailed.
                        if(result!=null && "0000".equals(result.getCode())){
                            callback.onSuccess(result);
                        }else {
                            if(result!=null) {
                                callback.onFailed(result.getCode(), result.getMsg());
                            }else{
                                callback.onFailed(ErrorCode.SERVER_ERR.code, ErrorCode.SERVER_ERR.msg);
                            }
                        }
                    }else{
                        callback.onFailed(ErrorCode.SERVER_ERR.code, ErrorCode.SERVER_ERR.msg);
                    }
                }
                
            }
        };
    }

    private static String getFullUrl(String hostname, String path) {
        // Plain concatenation with no separator added; the callers' paths begin with '/'.
        String fullUrl = hostname + path;
        logD("getFullUrl："+fullUrl);
        return fullUrl;
    }

    private static void enqueue(NetRequest request) {
        getRequestQueue3().add(request);
    }

    
    public static <T extends BaseResponse> void post(Object requestObj, String hostname, String path, Type type, Callback<T> callback) {
        enqueue(buildRequest(requestObj, hostname, path, Request.Method.POST, type, callback));
    }

    private static RequestQueue getRequestQueue3() {
        // Each request goes to the queue VolleySingleton keeps for the current application.
        return VolleySingleton.getInstance(UserAppHelper.curApp()).getRequestQueue();
    }
}
