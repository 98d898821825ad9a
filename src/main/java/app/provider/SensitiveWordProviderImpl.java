/*
 * Sends text or image content to a remote sensitive-word service with Volley and passes the
 * service's answer to a ResultCallback as a string. checkThirdSensitiveInfo checks the network and
 * the input, settles the lexicon flag and builds the parameter map. sendCheckRequest sends that
 * map as a POST with an encoded body and AES-decrypts a non-empty reply before returning it.
 * Without a validated connection, the callback gets a fixed pass response. Empty input, an unknown
 * check type or a Volley error all produce "{}".
 */
package app.provider;

import network2.NetworkChecker;

import app.user.AdsConfig;
import app.user.UserAppHelper;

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
import com.common.common.HostConstants;
import com.common.common.UserAppEnv;
import com.common.route.sensitiveword.SensitiveWordProvider;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import app.common.AesCodec;
import app.common.ChannelInfoStore;
import app.common.ConvertUtil;
import app.common.Logger2;
import app.common.ResultCallback;
import crypto.CipherHelper;

/**
 * 敏感词提供者
 */
public class SensitiveWordProviderImpl implements SensitiveWordProvider {
    /**
     * 敏感词检测
     */
    private static final String TEXT_CHECK = "/sensitive/v1/text/check";
    /**
     * 图片敏感词检测
     */
    private static final String IMAGE_CHECK = "/sensitive/v1/image/check";

    /**
     * 词库标识，BANHAO_PROJECT 开启时为 1，否则为 0
     */
    private String lexicon;

    /**
     * url获取敏感词
     */
    private void sendCheckRequest(final String url, final Map<String, String> mapParam, final ResultCallback<String> callback) {
        log("getSensitiveWordByUrl：https://sensitiveword.example:8632" + url);

        // The request queue is shared through a singleton and is built from the app context.
        RequestQueue mQueue = VolleySingleton.getInstance(UserAppHelper.curApp()).getRequestQueue();
        StringRequest request = new StringRequest(Request.Method.POST, "https://sensitiveword.example:8632" + url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        /** 解密 */
                        if (!TextUtils.isEmpty(response)) {
                            try {
                                // If decryption throws, the stack trace is printed and the
                                // undecrypted response goes to the callback unchanged.
                                response = AesCodec.decrypt(response, decryptKey, "0000000000000000");
                            }  catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        log("" + response);
                        callback.onResult(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        log("" + error);
                        /** 出错就默认为合法 */
                        if (error != null) {
                            error.printStackTrace();
                            callback.onResult("{}");
                        }
                    }
                }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                // 原始数据
                String jsonMap = new Gson().toJson(mapParam);
                log("" + jsonMap);
                // 加密数据
                Map<String, String> bodyMap = new HashMap<>();
                bodyMap.put("", "2.2");
                bodyMap.put("ENCODE_DATA", ConvertUtil.ObjectToString(UserAppEnv.getAppEnv().jniCall("3", jsonMap)));
                log("" + ConvertUtil.ObjectToString(UserAppEnv.getAppEnv().jniCall("3", jsonMap)));
                return bodyMap;
            }

            @Override
            public Response<String> parseNetworkResponse(NetworkResponse response) {
                String strResult = null;
                try {
                    // The body is decoded as UTF-8. If that throws, the request still succeeds
                    // with a null string, which onResponse treats as empty and does not decrypt.
                    strResult = new String(response.data, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                return Response.success(strResult, HttpHeaderParser.parseCacheHeaders(response));
            }

            public String getBizName() {
                return HostConstants.SENSITIVEWORDSERV.getBizName();
            }

            public boolean isUseApiSix() {
                return true;
            }

            public boolean useFrameworkEncryption() {
                // 使用框架加密
                return true;
            }
        };
        // The tag lets every request of this kind be cancelled together through the queue's
        // cancelAll(tag).
        request.setTag("SensitiverWordThread");
        mQueue.add(request);

    }

    @Override
    public void init() {
    }

    /**
     * 获取第三方的敏感词检测obj
     */
    @Override
    public void checkThirdSensitiveInfo(int checkType, String checkInfo, String scene, ResultCallback<String> callback) {
        // Connectivity is checked before the input, so while offline even empty content gets the
        // pass response.
        if (!NetworkChecker.getInstance().isConnectByValidated(UserAppHelper.curApp())) {
            /** 网络异常时走先放行 */
            callback.onResult(buildPassResponse());
            return;
        }

        log("第三方敏感词检测: type = " + checkType + " ,checkInfo = " + checkInfo + " ,scene = " + scene);
        if (TextUtils.isEmpty(checkInfo)) {
            log("");
            callback.onResult("{}");
            return;
        }
        // The lexicon flag is computed once per instance and then reused: "1" when the
        // BANHAO_PROJECT ad constant is true, otherwise "0".
        if (TextUtils.isEmpty(lexicon)) {
            boolean enableNewLexicon = AdsConfig.getAdsContantValueBool("BANHAO_PROJECT", false);
            log("" + enableNewLexicon);
            lexicon = enableNewLexicon ? "1" : "0";
        }

        Map<String, String> map = new HashMap<>(5);
        /** 参数未加密的appKey字符串 */
        map.put("", getAppKey());
        map.put("lexicon", lexicon);
        // The scene entry is sent only when it is not empty.
        if (!TextUtils.isEmpty(scene)) {
            map.put("scene", scene);
        }
        // Type 1 sends the content as "text" to the text endpoint and type 2 sends it as "img" to
        // the image endpoint. Any other type answers "{}" without a request.
        if (checkType == 1) {
            map.put("text", checkInfo);
            sendCheckRequest(TEXT_CHECK,map, callback);
        } else if (checkType == 2) {
            map.put("img", checkInfo);
            sendCheckRequest(IMAGE_CHECK, map, callback);
        } else {
            log("");
            callback.onResult("{}");
        }
    }

    private String getAppKey() {
        String channelId = null;
        // For the SDK app type the key is the channel store's app id read from the app context;
        // otherwise it is the app key held by the channel store instance.
        if (AppType.SDK.equals(UserAppHelper.getAppType())) {
            channelId = ChannelInfoStore.getAppId(UserAppHelper.curApp());
        } else {
            channelId = ChannelInfoStore.getInstance().getUmengAppKey();
        }
        return channelId;
    }

    /**
     * 打印日志 单独敏感词调试监测查看
     */
    private void log(String msg) {
        Logger2.LogD("Sensitive-online", msg);
    }

    private String buildPassResponse() {
        // The fixed pass response has code "200" and levelFlag false, and ends with a newline.
        return "{\"code\":\"200\",\"msg\":\"success\",\"data\":{\"levelFlag\":false,\"requestId\":\"\"}}\n";
    }
    /**
     * Static, so it is computed once when the class loads; onResponse uses it as the AES
     * decryption key.
     */
    public static final String decryptKey =  CipherHelper.decrypt(new byte[] {}, new byte[] {});
}
