/*
 * Sends a signed POST request to an AIGC service and returns the raw response text through a
 * callback. sendRequest builds the endpoint URL from the configured server address, the model, an
 * optional embeddings segment and the input type. It then queues an anonymous JsonRequest on the
 * shared Volley queue. That request's getHeaders adds a signature from md5Hex over the body and
 * the decrypted getSigningKey value, plus the access credentials. Its parseNetworkResponse decodes
 * the body into a string for the callback.
 */
package aigc;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.common.common.UserAppHelper;
import com.common.common.net.NetConfig;
import com.common.common.utils.CryptoUtils;
import com.common.common.utils.LogUtils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

public class AigcHelper {
    private static String defaultInputType = "text";
    private static String signingKey = "EF89Z57oKIzrhq1mpEs8QGRluJZQ4FwNg9D147FJ0fA=";
    /**
     * Placeholders are model, optional embeddings segment and input type, so model "gpt-4",
     * embeddingId "7", input "text" gives "/AIGCChatOpenServ/saas/gpt-4/embeddings/text".
     */
    private static String pathFormat = "/AIGCChatOpenServ/saas/%1$s%2$s/%3$s";
    private static String defaultModel = "gpt-3.5";
    /**
     * An embeddingId equal to this is treated like an empty one and adds no embeddings segment.
     */
    private static String unsetValue = "0";
    public static String logTag = "COM-AIGCHelper";

    /**
     * Each request calls exactly one of these, from the success or error listener.
     */
    public interface ResultCallback {
        void onFail(String message);

        void onSuccess(String result);
    }

    public static void sendRequest(String accessKeyId, String accessKeySecret, String embeddingId, String model, String inputType, String requestbody, final ResultCallback callback) {
        NetConfig netConfig = NetConfig.getInstance();
        String baseUrl = netConfig.getServerUrl("aigc-saas");
        String path = TextUtils.isEmpty(embeddingId) || TextUtils.equals(embeddingId, unsetValue) ? "" : "/embeddings";
        // Empty model and input type fall back to the defaults, so both null give
        // ".../saas/gpt-3.5/text".
        String url = baseUrl + String.format(pathFormat, TextUtils.isEmpty(model) ? defaultModel : model, path, TextUtils.isEmpty(inputType) ? defaultInputType : inputType);
        LogUtils.log(logTag, "url：" + url);
        JsonRequest<String> request = new JsonRequest<String>(Request.Method.POST, url, requestbody, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogUtils.log(logTag, "response" + response);
                // The callback is dereferenced without a check, so it must be non-null.
                callback.onSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Only the error's string form is passed on, not any response body.
                callback.onFail(error.toString());
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Parent headers are copied into a mutable map before the custom headers are
                // added.
                Map<String, String> headers = new HashMap<>(super.getHeaders());
                // The signature is the MD5 of the request body followed by the key derived from signingKey.
                String sign = CryptoUtils.decrypt(getSigningKey(), "dobestadssdatseb", null);
                sign = requestbody + sign;
                // md5Hex returns an empty string on any failure, and that empty value is then sent
                // as the signature.
                headers.put("X-Request-req-sdk-sign", md5Hex(sign));
                headers.put("X-Request-req-accessKeyId", accessKeyId);
                headers.put("X-Request-req-accessKeySecret", accessKeySecret);
                return headers;
            }

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                String parsed;
                try {
                    // Uses the charset from the Content-Type header, or UTF-8 if none is given.
                    parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));
                } catch (UnsupportedEncodingException e) {
                    return Response.error(new ParseError(e));
                }
                return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
            }

            protected boolean useFrameworkEncryption() {
                return true;
            }
        };
        // Timeout is 120000 ms with zero retries, so a slow reply fails after a single attempt.
        request.setRetryPolicy(new DefaultRetryPolicy(2 * 60 * 1000, 0, 0.0F));
        VolleySingleton.getInstance(UserAppHelper.getApplication()).getRequestQueue().add(request);
    }

    private static String md5Hex(String message) {
        try {
            LogUtils.log(logTag, "getMD5 input");
            MessageDigest md = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, which must match what the server hashes.
            byte[] hash = md.digest(message.getBytes());
            StringBuilder hexString = new StringBuilder();
            for (byte h : hash) {
                // Each of the 16 digest bytes becomes two lowercase hex digits, giving 32
                // characters; a byte of -1 prints as "ff".
                hexString.append(String.format("%02x", h));
            }
            return hexString.toString();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.log(logTag, "aigc 加密异常：");
            return "";
        }
    }

    /**
     * Package-private accessor used by getHeaders when signing.
     */
    static String getSigningKey() {
        return signingKey;
    }
}
