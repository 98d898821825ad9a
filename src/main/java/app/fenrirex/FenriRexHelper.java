/*
 * Stores, fetches and deletes a device's game save data on a remote archive service through a
 * shared Volley request queue. Each public method fills a map with the data key, app key and
 * device id. At send time that map is serialized to JSON with Gson, passed through the app
 * environment's native call, and posted as ENCODE_DATA. Responses are AES-decrypted and judged by
 * their "code" field, where "0000" is success, and each outcome reaches the caller's callback as 1
 * for success or 0 for failure. Fetching takes two requests: the service returns a relative
 * downloadUrl, and downloadFile then pulls and URL-decodes the archive body from the CDN host.
 */
package app.fenrirex;

import app.user.UserAppHelper;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.common.common.HostConstants;
import com.common.common.UserAppEnv;
import com.common.common.utils.DevicesUtils;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import app.common.AesCodec;
import app.common.ConvertUtil;
import app.common.Logger2;
import crypto.CipherHelper;

public class FenriRexHelper {

    private static final String cryptKey = CipherHelper.decrypt(new byte[] {
    }, new byte[] {
    });

    //保存存档
    public static void saveGameInfo(final String dataKey, String dataValue, final ResultCallback callback) {

        // innerParams is captured by the anonymous request and only serialized when Volley calls
        // getParams on dispatch, so it must be complete before the request is queued.
        Map<String, String> innerParams = new HashMap<String, String>();
        try {
            // Percent-encodes the value so downloadFile's URL decoding restores it; for example
            // {"x":1} becomes %7B%22x%22%3A1%7D and a space becomes +. If encoding throws, the
            // exception is only printed and the unencoded value is sent.
            dataValue = URLEncoder.encode(dataValue, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        innerParams.put("dataKey", dataKey);
        innerParams.put("", dataValue);
        innerParams.put("", UserAppHelper.getUmengAppKey());
        innerParams.put("deviceId", DevicesUtils.getDeviceId());
        // Only enqueues the POST; the method returns at once and the result arrives later through
        // callback.
        VolleySingleton.getInstance(UserAppHelper.curApp()).getRequestQueue().add(new StringRequest(Request.Method.POST,
                "https://archive.example:8637/FenriRexServ/device/reportData", new Response.Listener<String>() {

            @Override
            public void onResponse(String rsp) {
                // A null or empty body skips decryption and falls through to the failure callback
                // at the end of the method.
                if (!TextUtils.isEmpty(rsp)) {
                    try {
                        // A failure in decryption or in the JSON parsing below is caught and ends
                        // in the trailing failure callback.
                        String respData = AesCodec.decrypt(rsp, CipherHelper.decrypt(new byte[] {
                        }, new byte[] {

                        }), "0000000000000000");
                        log("upload cloud archive result ：" + respData);

                        JSONObject json = new JSONObject(respData);
                        if (json.has("code")) {
                            String code = json.optString("code");
                            // Only the exact string "0000" counts as success; a missing "code"
                            // field or any other value reports 0.
                            if (TextUtils.equals("0000", code)) {
                                callback.onResult(1, "upload cloud archive success", dataKey);
                            } else {
                                callback.onResult(0, "upload cloud archive fail", dataKey);
                            }
                        } else {
                            callback.onResult(0, "upload cloud archive fail", dataKey);
                        }
                        // Returning here keeps the trailing failure callback from firing after a
                        // result has already been reported.
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                callback.onResult(0, "upload cloud archive fail", dataKey);
            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Transport failures are reported with the same message as a bad or unsuccessful
                // body, so callers cannot tell them apart.
                log("upload cloud archive fail...>" + error.getMessage());
                callback.onResult(0, "upload cloud archive fail", dataKey);
            }
        }) {

            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // The whole key, value and device JSON travels inside ENCODE_DATA rather than as
                // separate form fields.
                String appInfo = new Gson().toJson(innerParams);
                params.put("", "1.1");
                // The JSON is passed to the app environment's native call, and its result is
                // converted to a string for the form body.
                params.put("ENCODE_DATA", ConvertUtil.ObjectToString(UserAppEnv.getAppEnv().jniCall(
                        "3", appInfo)));
                log("upload cloud archive params = ：" + appInfo);
                return params;
            }

            @Override
            public Response<String> parseNetworkResponse(NetworkResponse response) {
                String string = null;
                try {
                    // Keeps the raw body as text so onResponse can decrypt it; a null string here
                    // would be treated as empty by onResponse.
                    string = new String(response.data, "utf-8");

                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                return Response.success(string, HttpHeaderParser.parseCacheHeaders(response));
            }

            // The CDN download request does not define this method; only the archive service
            // requests return true here.
            public boolean useFrameworkEncryption() {
                return true;
            }

            public String getBizName() {
                // Names the archive service host constant; downloadFile uses the CDN host constant
                // instead.
                return HostConstants.FENRIREX.getBizName();
            }
        });

    }

    //获取存档信息
    public static void getGameSaveInfo(final String dataKey, final FileResultCallback callback) {

        // Same payload as saveGameInfo without a value; dataKey selects which archive the service
        // looks up.
        Map<String, String> innerParams = new HashMap<String, String>();
        innerParams.put("dataKey", dataKey);
        innerParams.put("", UserAppHelper.getUmengAppKey());
        innerParams.put("deviceId", DevicesUtils.getDeviceId());
        VolleySingleton.getInstance(UserAppHelper.curApp()).getRequestQueue().add(new StringRequest(Request.Method.POST,
                "https://archive.example:8637/FenriRexServ/device/getData", new Response.Listener<String>() {

            @Override
            public void onResponse(String rsp) {
                if (!TextUtils.isEmpty(rsp)) {
                    try {
                        String respData = AesCodec.decrypt(rsp, CipherHelper.decrypt(new byte[] {
                        }, new byte[] {

                        }), "0000000000000000");
                        log("get cloud archive：" + respData);

                        JSONObject json = new JSONObject(respData);
                        if (json.has("code")) {
                            String code = json.optString("code");
                            // On success the "data" object must carry downloadUrl; if "data" is
                            // absent, data is null, and the NullPointerException is caught below
                            // and reported as failure.
                            if (TextUtils.equals("0000", code)) {
                                //数据完整，下载对应文件
                                JSONObject data = json.optJSONObject("data");
                                String fileUrl = data.optString("downloadUrl");
                                // An empty downloadUrl, like code "-10" below, is reported as
                                // success with data "", so callers must read "" as no stored
                                // archive rather than as an error.
                                if (TextUtils.isEmpty(fileUrl)) {
                                    callback.onResult(1, "get cloud archive success,data empty", dataKey, "");
                                } else {
                                    //下载文件
                                    downloadFile(dataKey, fileUrl, callback);
                                }
                            } else if (TextUtils.equals("-10", code)) {
                                //获取存档成功，但是服务器中没有该存档数据
                                callback.onResult(1, "get cloud archive success,data empty", dataKey, "");
                            } else {
                                // Any other code gets the "unknow" failure reason, as does a body
                                // without "code".
                                callback.onResult(0, "get cloud archive fail, reason：unknow", dataKey, "");
                            }
                        } else {
                            callback.onResult(0, "get cloud archive fail, reason：unknow", dataKey, "");
                        }
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        // This method has no trailing failure call, so the catch must report the
                        // failure itself or the callback would never fire.
                        callback.onResult(0, "get cloud archive fail, reason：unknow", dataKey, "");
                    }
                } else {
                    // An empty body gets the "server interface fail" reason, which transport
                    // errors also use.
                    callback.onResult(0, "get cloud archive fail, reason：server interface fail", dataKey, "");
                }
            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onResult(0, "get cloud archive fail, reason：server interface fail", dataKey, "");
                log("get cloud archive fail ：" + error.getMessage());
            }
        }) {

            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                String appInfo = new Gson().toJson(innerParams);
                params.put("", "1.1");
                params.put("ENCODE_DATA", ConvertUtil.ObjectToString(UserAppEnv.getAppEnv().jniCall(
                        "3", appInfo)));
                log("get cloud archive params = ：" + appInfo);
                return params;
            }

            @Override
            public Response<String> parseNetworkResponse(NetworkResponse response) {
                String string = null;
                try {
                    string = new String(response.data, "utf-8");

                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                return Response.success(string, HttpHeaderParser.parseCacheHeaders(response));
            }

            public boolean useFrameworkEncryption() {
                return true;
            }

            public String getBizName() {
                return HostConstants.FENRIREX.getBizName();
            }
        });

    }

    //根据url获取文件
    private static void downloadFile(final String dataKey, String fileUrl, final FileResultCallback callback) {

        Request<byte[]> request = new Request<byte[]>(Request.Method.GET, "https://cdn-archive.example/"
                + fileUrl, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Stays 0 when no HTTP response exists, as with a timeout or lost connection, so a
                // logged status of 0 means none was received.
                int statusCode = 0;
                if (error != null && error.networkResponse != null) {
                    statusCode = error.networkResponse.statusCode;
                }
                callback.onResult(0, "get cloud archive fail, reason：download file fail", dataKey, "");
                log("download file fail ：status code ：" + statusCode);
            }
        }) {

            @Override
            public Response<byte[]> parseNetworkResponse(NetworkResponse response) {
                // Passes the bytes through unchanged; all text decoding happens in
                // deliverResponse.
                return Response.success(response.data, HttpHeaderParser.parseCacheHeaders(response));
            }

            @Override
            public void deliverResponse(byte[] response) {
                String json = null;
                try {
                    // Reverses saveGameInfo's encoding: the bytes become UTF-8 text, then URL
                    // decoding turns %7B%22x%22%3A1%7D back into {"x":1}.
                    json = new String(response, "utf-8");
                    try {
                        json = URLDecoder.decode(json, "UTF-8");
                    } catch (Exception e) {
                        // A malformed escape such as a lone "%" makes decode throw; json then
                        // keeps the undecoded text, which is still delivered as success.
                        e.printStackTrace();
                    }
                    log("download file content：" + json);
                    callback.onResult(1, "get cloud archive success", dataKey, json);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    // Java requires every platform to support UTF-8, so this branch is not
                    // expected to run.
                    callback.onResult(0, "get cloud archive fail, reason：download file fail", dataKey, "");
                }
            }

            public String getBizName() {
                // Tags the download with the CDN host constant rather than the archive service
                // one.
                return HostConstants.CDN_ARCHIVE.getBizName();
            }
        };
        // Unlike the POST helpers, the request is built first and then enqueued as a separate
        // step.
        VolleySingleton.getInstance(UserAppHelper.curApp()).getRequestQueue().add(request);

    }

    //删除存档
    public static void deleteGameInfo(final String dataKey, final ResultCallback callback) {
        Map<String, String> innerParams = new HashMap<String, String>();
        if (!TextUtils.isEmpty(dataKey)) {
            // The key goes under "dataKeys" here, not "dataKey"; a null or empty dataKey leaves
            // the field out, while the callback still receives the original dataKey.
            innerParams.put("dataKeys", dataKey);
        }
        innerParams.put("", UserAppHelper.getUmengAppKey());
        innerParams.put("deviceId", DevicesUtils.getDeviceId());
        VolleySingleton.getInstance(UserAppHelper.curApp()).getRequestQueue().add(new StringRequest(Request.Method.POST,
                "https://archive.example:8637/FenriRexServ/device/delData", new Response.Listener<String>() {

            @Override
            public void onResponse(String rsp) {
                if (!TextUtils.isEmpty(rsp)) {
                    try {
                        String respData = AesCodec.decrypt(rsp, CipherHelper.decrypt(new byte[] {
                        }, new byte[] {

                        }), "0000000000000000");
                        // Deletion follows the same decrypt and "0000" check as saving; only the
                        // messages differ.
                        log("delete cloud archive result ：" + respData);

                        JSONObject json = new JSONObject(respData);
                        if (json.has("code")) {
                            String code = json.optString("code");
                            if (TextUtils.equals("0000", code)) {
                                callback.onResult(1, "delete cloud archive success", dataKey);
                            } else {
                                callback.onResult(0, "delete cloud archive fail", dataKey);
                            }
                        } else {
                            callback.onResult(0, "delete cloud archive fail", dataKey);
                        }
                        // Returning here keeps the trailing failure callback from firing a second
                        // time.
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Reached for an empty body or any exception from decryption or parsing.
                callback.onResult(0, "delete cloud archive fail", dataKey);
            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                log("delete cloud archive fail...>" + error.getMessage());
                // Transport errors share the plain failure message with bad bodies.
                callback.onResult(0, "delete cloud archive fail", dataKey);
            }
        }) {

            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                String appInfo = new Gson().toJson(innerParams);
                params.put("", "1.1");
                params.put("ENCODE_DATA", ConvertUtil.ObjectToString(UserAppEnv.getAppEnv().jniCall(
                        "3", appInfo)));
                log("delete cloud archive params = ：" + appInfo);
                return params;
            }

            @Override
            public Response<String> parseNetworkResponse(NetworkResponse response) {
                String string = null;
                try {
                    string = new String(response.data, "utf-8");

                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                return Response.success(string, HttpHeaderParser.parseCacheHeaders(response));
            }

            public boolean useFrameworkEncryption() {
                return true;
            }

            public String getBizName() {
                return HostConstants.FENRIREX.getBizName();
            }
        });

    }

    public interface ResultCallback {

        /**
         * resultCode is 1 on success and 0 on any failure; dataKey echoes the key the call was
         * made with, so a shared callback can tell calls apart.
         */
        void onResult(int resultCode, String resultMsg, String dataKey);

    }

    public interface FileResultCallback {

        /**
         * data holds the decoded archive text after a successful download and "" whenever no file
         * was downloaded, including a successful fetch with no stored archive.
         */
        void onResult(int resultCode, String resultMsg, String dataKey, String data);

    }

    private static void log(String str) {
        // All helper logging goes through Logger2 at debug level with the class tag; the logged
        // text includes decrypted responses, outgoing JSON and downloaded content.
        Logger2.LogD("FenriRexHelper", str);
    }

}
