/*
 * Posts a request object to the pay server as JSON, through PayNetClient's encoded JSON post, and
 * hands the answer (read as the given NetResultBean type) to a RequestResponseListener.
 */
package net;

import com.common.pay.NetResultBean;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.Map;

import pay.PayHttpCallback;
import pay.PayNetClient;

public class RequestTool {
    @SuppressWarnings("unchecked")
    public static void post(Object request, String baseUrl, String action, Type type, final RequestResponseListener listener) {
        Gson gson = new Gson();
        Map<String, Object> params = gson.fromJson(gson.toJson(request), Map.class);
        PayNetClient.postJsonEcode(params, baseUrl, action, type, new PayHttpCallback<NetResultBean>() {
            @Override
            public void onSuccess(NetResultBean result) {
                listener.onSuccess(result);
            }

            @Override
            public void onFailed(String code, String msg) {
                listener.onFailed(code, msg);
            }
        });
    }
}
