/*
 * Sends one Volley string request per call and turns the reply into a typed BaseResponse for a
 * NetCallback. The request map is serialized to JSON with Gson, passed through the app
 * environment's jniCall with "3", and sent as the single form field ENCODE_DATA. The reply body is
 * read as UTF-8, AES-decrypted, parsed with Gson into the caller's type, and routed to onSuccess
 * or onFailed by its code. The request goes onto the shared VolleySingleton queue, so the callback
 * fires after requestData has returned.
 */
package network;

import app.user.UserAppHelper;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.common.common.HostConstants;
import com.common.common.UserAppEnv;
import com.common.common.givengift.net.NetCallback;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import crypto.CipherHelper;
import app.common.AesCodec;
import app.common.Logger2;
import app.common.ConvertUtil;
import model.BaseResponse;

public class NetworkHelper {

	private static final String secretKey = CipherHelper.decrypt(new byte[]{}, new byte[]{});

	private static String LOG_TAG = "NetHelper";
	
	
	/**
	 * @param request request
	 * @param actionKey actionKey
	 * @param httpMethod httpMethod
	 * @param type type
	 * @param callback callback
	 * @param <T> T
	 */
	public static <T extends BaseResponse> void requestData(final Map<String, Object> request, String actionKey,
														 int httpMethod, final Type type,
														 final NetCallback<T> callback){
		logDebug(""+actionKey+""+request);
		// actionKey is the request URL and httpMethod a Volley method constant; the StringRequest
		// is built as an anonymous subclass so it can supply the encoded body and a custom
		// response parser.
		VolleySingleton.getInstance(UserAppHelper.curApp()).getRequestQueue().add(new StringRequest(httpMethod, actionKey, new Response.Listener<String>() {
			@Override
			public void onResponse(String result) {
				logDebug(" 出参response:"+result);
				// A null or empty body calls neither onSuccess nor onFailed.
				if (!TextUtils.isEmpty(result)) {
					final String context;
					try {
						context = AesCodec.decrypt(result, CipherHelper.decrypt(new byte[]{}, new byte[]{}), "0000000000000000");
						logDebug(""+context);
						T data = new Gson().fromJson(context, type);
						// Only codes "0" and "0000" count as success: a code of "1001" goes to
						// onFailed("1001", msg), and a body that parses to null goes to
						// onFailed("-100").
						if (data != null && (TextUtils.equals("0", data.getCode()) || TextUtils.equals("0000", data.getCode()))) {
							callback.onSuccess(data);
						}else {
							if (data != null) {
								callback.onFailed(data.getCode(), data.getMsg());
							}else {
								callback.onFailed("-100","request net fail!");
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
						callback.onFailed("-100","request net fail!");
					}
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				logDebug("upload cloud archive fail...>" + error.getMessage());
				// Transport and HTTP errors report the same "-100" code as a body that cannot be
				// decrypted or parsed.
				callback.onFailed("-100","request net fail!");
			}
		}) {
			@Override
			public Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<>();
				String params2 = new Gson().toJson(request);
				String body = ConvertUtil.ObjectToString(UserAppEnv.getAppEnv().jniCall("3", params2));
				params.put("ENCODE_DATA", body);
				return params;
			}
			@Override
			public Response<String> parseNetworkResponse(NetworkResponse response) {
				String good = null;
				try {
					// UTF-8 is a charset every Java platform must support, so the catch is not
					// expected to run; if it did, a null string would reach onResponse and be
					// skipped by its isEmpty check.
					good = new String(response.data, "utf-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				return Response.success(good, HttpHeaderParser.parseCacheHeaders(response));
			}

			public String getBizName() {
				return HostConstants.PAY.getBizName();
			}

			public boolean useFrameworkEncryption() {
				return true;
			}
		});
	}
	

	private static void logDebug(String message) {
		Logger2.LogD(LOG_TAG, message);
	}
}
