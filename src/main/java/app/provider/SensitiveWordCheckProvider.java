/*
 * Checks text or an image against a remote sensitive-word service and hands the service's reply to
 * a ResultCallback as a string. checkThirdSensitiveInfo is the entry point. It returns early when
 * there is no network, when the input is empty or when the type is unknown. Otherwise it builds a
 * parameter map and passes it to sendCheckRequest, which posts it through the shared Volley queue
 * and decrypts a non-empty reply before calling back. The lexicon field is set on the first call
 * that finds it empty and is reused by later calls on the same instance.
 */
package app.provider;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.common.common.AppType;
import com.common.common.ReflectConstants;
import com.common.common.UserAppEnv;
import com.common.common.UserAppHelper;
import com.common.common.net.NetConfig;
import network2.NetworkChecker;
import com.common.common.utils.CryptoUtils2;
import com.common.common.utils.DbtIdUtil;
import com.common.common.utils.EncodeUtils;
import com.common.common.utils.LogUtils;
import app.common.ResultCallback;
import com.common.route.sensitiveword.SensitiveWordProvider;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class SensitiveWordCheckProvider implements SensitiveWordProvider {
    /**
     * Lexicon selector sent with every request; it is "1" or "0" once checkThirdSensitiveInfo sets
     * it, and empty until then.
     */
    private String lexicon;

    @Override
    public void init() {

    }

    private String getDbtId() {
        // SDK-type apps read the id from the application context through getSdkDbtId; every other
        // app type reads it from the DbtIdUtil singleton.
        String dbtId = AppType.SDK.equals(UserAppHelper.getAppTypeName()) ? DbtIdUtil.getSdkDbtId(UserAppHelper.getApplication()) : DbtIdUtil.getInstance().getDbtId();
        return dbtId;
    }

    private void logInfo(String contentLog) {
        LogUtils.log("Sensitive-online", contentLog);
    }
    private void sendCheckRequest(String key, Map<String, String> params,
                                  ResultCallback<String> callback) {
        // The key argument is an endpoint path appended to this configured base, for example base
        // + "/sensitive/v1/text/check".
        String path = NetConfig.getInstance().getServerUrl("sensitivewordserv");
        logInfo("getSensitiveWordByUrl：" + (path + key));
        RequestQueue requestQueue = VolleySingleton.getInstance(UserAppHelper.getApplication()).getRequestQueue();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, path + key, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (!TextUtils.isEmpty(response)) {
                    try {
                        // A non-empty body is decrypted in place; if decryption throws, the
                        // callback gets the body exactly as received.
                        response = CryptoUtils2.decrypt(response, "PLACEHOLDER_KEY_", "0000000000000000");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                logInfo("通过接口获取敏感词：" + response);
                callback.onResult(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                logInfo("获取敏感词接口失败...>" + error);
                if (null != error) {
                    error.printStackTrace();
                    callback.onResult("{}");
                }
            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                // The caller's params are serialized to JSON and sent only inside the encoded
                // ENCODE_DATA value, next to a fixed apiVer, so they do not appear as separate
                // form fields.
                String value = new Gson().toJson(params);

                logInfo("加密前：" + value);

                Map<String, String> paramMap = new HashMap<>();
                paramMap.put("apiVer", "2.2");
                paramMap.put("ENCODE_DATA", EncodeUtils.encode(UserAppEnv.getAppEnv().jniCall("3", value)));

                logInfo("加密：" + EncodeUtils.encode(UserAppEnv.getAppEnv().jniCall("3", value)));
                return paramMap;
            }

            @Override
            public boolean useFrameworkEncryption() {
                return true;
            }

            @Override
            public Response<String> parseNetworkResponse(NetworkResponse response) {
                String parsed = null;
                try {
                    // The body bytes are decoded as UTF-8 whatever charset the response headers
                    // declare; if decoding throws, parsed stays null and onResponse treats it as
                    // empty, so nothing is decrypted.
                    parsed = new String(response.data, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
            }
        };
        // Every request from this provider carries the same tag, so RequestQueue.cancelAll with
        // this tag can cancel them together.
        stringRequest.setTag("SensitiverWordThread");
        requestQueue.add(stringRequest);

    }

    @Override
    public void checkThirdSensitiveInfo(int type, String checkInfo, String scene, ResultCallback<String> callback) {
        // With no network, the callback gets the fixed success body from passResponse, whose
        // levelFlag is false, instead of an error.
        if (!NetworkChecker.getInstance().isNetworkAvailable(UserAppHelper.getApplication())) {
            callback.onResult(passResponse());
            return;
        }
        logInfo("三方敏感词检测: " + "type = " + type + " ," + "checkInfo = "
                + checkInfo + " ," + "scene = " + scene);
        if (TextUtils.isEmpty(checkInfo)) {
            logInfo("文本为空");
            callback.onResult("{}");
            return;
        }
        // Resolved once per instance: BANHAO_PROJECT true gives "1", and false or unset gives "0".
        if (TextUtils.isEmpty(lexicon)) {
            boolean isBanHaoProject = ReflectConstants.getAdsBoolean("BANHAO_PROJECT",false);
            logInfo("三方敏感词检测: " + "isBanHaoProject = " + isBanHaoProject);
            lexicon = isBanHaoProject ? "1" : "0";
        }
        Map<String, String> params = new HashMap<>(5);
        params.put("dbtId", getDbtId());
        params.put("lexicon", lexicon);
        if (!TextUtils.isEmpty(scene)) {
            params.put("scene", scene);
        }
        // Type 1 sends checkInfo under "text" and type 2 sends it under "img", each to its own
        // endpoint; any other type gets "{}" without a request, the same reply used for empty
        // input.
        if (type == 1) {
            params.put("text", checkInfo);
            sendCheckRequest("/sensitive/v1/text/check", params, callback);
        } else if (type == 2) {
            params.put("img", checkInfo);
            sendCheckRequest("/sensitive/v1/image/check", params, callback);
        } else {
            logInfo("type 错误");
            callback.onResult("{}");
        }
    }
    /**
     * Fixed reply with code 200, levelFlag false and an empty requestId, built locally without a
     * request when no network is available.
     */
    private String passResponse() {
        String pass = "{\"code\":\"200\",\"msg\":\"success\",\"data\":{\"levelFlag\":false,"
                +"\"requestId\":\"\"}}\n";
        return pass;
    }
}
