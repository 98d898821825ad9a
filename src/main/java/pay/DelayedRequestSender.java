/*
 * Sends a pay server request through PayNetClient's encoded post and sends it again, 6 seconds
 * later, while retries are left: postDelay (for reports) only after a network error, postDelayQuery
 * (for order status queries) after any failure, since an order the server has not settled yet is
 * answered with a failure code. The last failure goes to the callback.
 */
package pay;

import android.os.Handler;
import android.os.Looper;

import com.common.pay.ErrorCode;
import com.common.pay.NetResultBean;

import java.lang.reflect.Type;

import app.common.Logger2;

public class DelayedRequestSender {
    private static final DelayedRequestSender INSTANCE = new DelayedRequestSender();
    private static final long RETRY_DELAY_MS = 6000;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static DelayedRequestSender getInstance() {
        return INSTANCE;
    }

    public <T extends NetResultBean> void postDelay(Object request, String baseUrl, String action, Type type,
                                                    String version, String versionKey, int retries, PayHttpCallback<T> callback) {
        send(request, baseUrl, action, type, version, versionKey, retries, false, callback);
    }

    public <T extends NetResultBean> void postDelayQuery(Object request, String baseUrl, String action, Type type,
                                                         String version, String versionKey, int retries, PayHttpCallback<T> callback) {
        send(request, baseUrl, action, type, version, versionKey, retries, true, callback);
    }

    private <T extends NetResultBean> void send(final Object request, final String baseUrl, final String action, final Type type,
                                                final String version, final String versionKey, final int retries,
                                                final boolean anyFailure, final PayHttpCallback<T> callback) {
        PayNetClient.postEcode(request, baseUrl, action, type, version, versionKey, new PayHttpCallback<T>() {
            @Override
            public void onSuccess(T result) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailed(String code, String msg) {
                Logger2.LogD(PayNetClient.logTag, "DelayedRequestSender---" + action + " failed, code:" + code + ", retries left:" + retries);
                if (retries > 0 && (anyFailure || ErrorCode.NET_ERR.code.equals(code))) {
                    handler.postDelayed(() -> send(request, baseUrl, action, type, version, versionKey, retries - 1, anyFailure, callback), RETRY_DELAY_MS);
                } else if (callback != null) {
                    callback.onFailed(code, msg);
                }
            }
        });
    }
}
