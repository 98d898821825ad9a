/*
 * Reports the current device to a test endpoint once, and only while logging is shown.
 * uploadDevice gathers identifiers into a map and hands it to postRequest, which posts it with
 * Volley to the base URL from getTestBaseUrl plus uploadPath, sending the joined parameters
 * through the native jniCall. The reply is AES-decrypted, parsed with Gson into a CodeMessage and
 * routed to the callback; on success a preference flag is set so later calls skip the upload.
 */
package app.common;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.StringRequest;
import com.common.common.AppType;
import com.common.common.UserAppEnv;
import com.common.common.givengift.net.NetCallback;
import com.common.common.utils.DevicesUtils;
import com.common.common.utils.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import crypto.CipherHelper;
import app.model.CodeMessage;
import app.user.UserAppHelper;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class TestDeviceReporter {
    private static final String uploadPath;
    private static final String testUrlPrefix;

    // The input is a reversed Base64 string
    private static String decodeBaseUrl(String key) {
        // Returns null when either the Base64 decode or the UTF-8 conversion fails, so callers
        // must expect a null URL.
        byte[] url;
        try {
            url = AesCodec.base64Decode(DensityUtil.getReverseString(key));
            return new String(url, "UTF-8");
        } catch (Exception e) {
            Logger2.LogE("TestDevice", "Base64 decode failed", e);
            return null;
        }
    }

    private static String getTestBaseUrl() {
        String realPayUrl = decodeBaseUrl("");
        Logger2.LogD("TestDevice", "COMPayUtil---getTestBaseUrl:" + realPayUrl);
        return realPayUrl;
    }

    private static <T extends CodeMessage> void postRequest(final Map<String, Object> params, String url, int requestType, final Type ptype, final NetCallback callback) {
        Logger2.LogD("TestDevice", "" + url + "" + params);
        // The target URL is built here from getTestBaseUrl() and uploadPath.
        StringRequest req = new StringRequest(Request.Method.POST, getTestBaseUrl() + uploadPath, new Response.Listener<String>() {
            public void onResponse(String response) {
                Logger2.LogD(" 出参response:" + response);
                if (!TextUtils.isEmpty(response)) {
                    try {
                        // The response is Base64 text of an AES-CBC payload; the IV is sixteen '0'
                        // characters and the key comes from CipherHelper.decrypt.
                        String result = AesCodec.decrypt(response, CipherHelper.decrypt(new byte[]{}, new byte[]{}),"0000000000000000");
                        Logger2.LogD("" + result);
                        CodeMessage cbean = new Gson().fromJson(result, ptype);
                        // Code "0" or "0000" counts as success; any other code goes to onFailed
                        // with the server's code and message, and a null parse result maps to code
                        // "-100".
                        if (cbean != null && (TextUtils.equals("0", cbean.getCode()) || TextUtils.equals("0000", cbean.getCode()))) {
                            callback.onSuccess(cbean);
                        } else if (cbean != null) {
                            callback.onFailed(cbean.getCode(), cbean.getMsg());
                        } else {
                            callback.onFailed("-100", "request net fail!");
                        }
                    } catch (Exception e) {
                        // Decrypt or parse exceptions are only printed, so the callback gets no
                        // call; an empty response also gives no callback.
                        e.printStackTrace();
                    }
                }

            }
        }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError error) {
                // Network errors are only logged and never reach the callback.
                Logger2.LogD("request fail...>" + error.getMessage());
            }
        }) {
            // Joins the parameters as a query string and passes it to the native encoder
            public Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> map = new HashMap();
                StringBuilder paramStr = new StringBuilder();
                Iterator it = params.keySet().iterator();

                while(it.hasNext()) {
                    Object key = it.next();
                    // Each entry is appended as key=value&; HashMap iteration order is
                    // unspecified, so {a=1, b=2} may give "a=1&b=2&" or "b=2&a=1&".
                    paramStr.append(key).append("=").append(params.get(key)).append("&");
                }

                String param = paramStr.toString();
                // Drops the final '&', so "a=1&b=2&" becomes "a=1&b=2"; an empty map gives an
                // empty string.
                if (param.endsWith("&")) {
                    param = param.substring(0, param.length() - 1);
                }
                map.put("pver", "2.1");
                map.put("ENCODE_DATA", ConvertUtil.ObjectToString(UserAppEnv.getAppEnv().jniCall("3", param)));
                return map;
            }

            public String getBizName() {
                return "";
            }
        };
        VolleySingleton.getInstance(UserAppHelper.curApp()).getRequestQueue().add(req);
    }

    public static void uploadDevice() {
        boolean errorDevice = false;
        boolean check = Logger2.isShowLog();
        Logger2.LogD("TestDevice", "COMLogger.isShowLog():" + Logger2.isShowLog() + ",errorDevice:" + errorDevice + ",check:" + check);
        // The whole report depends on whether logging is shown.
        if (check) {
            Logger2.LogD("TestDevice", "test device");
            // A preference flag, set in onSuccess, marks that this device was already reported.
            if (SharedPreferencesUtil.getInstance().getBoolean(CipherHelper.decrypt(new byte[]{}, new byte[]{}), false)) {
                Logger2.LogD("TestDevice", "test device already report");
            } else {
                Map<String, Object> p = new HashMap();
                // SDK-type apps send the stored app id under the identifier key, other apps send
                // the app key from UserAppHelper.
                if (AppType.SDK.equals(UserAppHelper.getAppType())) {
                    p.put(CipherHelper.decrypt(new byte[]{}, new byte[]{}), ChannelInfoStore.getAppId(UserAppHelper.curApp()));
                } else {
                    p.put(CipherHelper.decrypt(new byte[]{}, new byte[]{}), UserAppHelper.getUmengAppKey());
                }
                p.put("deviceId", UserAppHelper.getDeviceId(false));
                p.put("", UserAppHelper.getVersionName(UserAppHelper.curApp()));
                p.put("pkg", UserAppHelper.curApp().getPackageName());
                p.put("oaid", DevicesUtils.getOAID());
                postRequest(p, getTestBaseUrl() + uploadPath, 1, (new TypeToken<CodeMessage>() {
                }).getType(), new NetCallback<CodeMessage>() {
                    public void onSuccess(CodeMessage result) {
                        Logger2.LogD("TestDevice", "onSuccess");
                        // Only a success response sets this flag, so a failed upload is tried
                        // again on the next uploadDevice call.
                        SharedPreferencesUtil.getInstance().setBoolean(CipherHelper.decrypt(new byte[]{}, new byte[]{}), true);
                    }

                    public void onFailed(String code, String msg) {
                        Logger2.LogD("TestDevice", "onFailed");
                    }
                });
            }
        }
    }

    static {
        // Static initializers run when the class is initialized, before any of its static methods
        // execute, so uploadPath is ready when the URL is built.
        uploadPath = CipherHelper.decrypt(new byte[]{}, new byte[]{});
        testUrlPrefix = CipherHelper.decrypt(new byte[]{}, new byte[]{});
    }
}
