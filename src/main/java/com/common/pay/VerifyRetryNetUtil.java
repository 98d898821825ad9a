/*
 * Sends a verify request through PayNetClient.post and, when it fails with the network error code,
 * sends it again after 6 seconds through a Handler message that carries the request in a Bundle,
 * counting down delayTimes until a limit is hit. postDelay and RetryHandler call each other: the
 * handler unpacks the message and calls postDelay again with the lowered count and the callback
 * carried in the message, so each retry reports to the callback of its own request.
 */
package com.common.pay;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.lang.reflect.Type;

import app.common.ToastUtil;
import app.user.UserAppHelper;
import network2.NetworkTypeUtil;
import app.common.Logger2;
import pay.PayHttpCallback;
import pay.PayNetClient;
import pay.PayOrderCallback;

/**
 * 补单延迟重试
 */
public class VerifyRetryNetUtil {

    private RetryHandler retryHandler;
    /**
     * Created eagerly, so getInstance needs no locking.
     */
    private static final VerifyRetryNetUtil instance = new VerifyRetryNetUtil();

    public static VerifyRetryNetUtil getInstance() {
        return instance;
    }

    private VerifyRetryNetUtil() {

    }

    /**
     * 延时重传
     */
    public void postDelay(final Object bean, final String baseUrl, final String action,
                          final Type Type, final int delayTimes,
                           PayOrderCallback<PayVerifyOrderNoResponse> callback) {
        // The no-argument Handler constructor binds to the looper of the calling thread, so the
        // first postDelay must come from a thread that has one, and all later retries run on that
        // thread.
        if (retryHandler == null) {
            retryHandler = new RetryHandler(instance);
        }

        Logger2.LogD(PayNetClient.logTag, "COMVerifyRetryNetUtil---postDelay---baseUrl:" + baseUrl + ",action:" + action + ",delayTimes:" + delayTimes);
        PayNetClient.post(bean, baseUrl, action, Type, new PayHttpCallback<PayVerifyOrderNoResponse>() {

            @Override
            public void onSuccess(PayVerifyOrderNoResponse content) {
                Logger2.LogD(PayNetClient.logTag, "COMVerifyRetryNetUtil---postDelay---success---baseUrl:" + baseUrl + ",action:" + action + ",delayTimes:" + delayTimes);
                if (callback != null) {
                    callback.onOrderSuccess(content);
                }
            }

            @Override
            public void onFailed(String code, String errorMsg) {
                Logger2.LogD(PayNetClient.logTag, "COMVerifyRetryNetUtil---postDelay---onFailed---baseUrl:" + baseUrl + ",action:"
                        + action + ",delayTimes:" + delayTimes + ",code:" + code + ",errorMsg:" + errorMsg);
                if (ErrorCode.NET_ERR.code.equals(code)) {
                    String netStatus = NetworkTypeUtil.checkNetworkType(UserAppHelper.curApp());
                    // 断网
                    if (netStatus.equals("")) {
                        ToastUtil.getInstances().showToastInThread(UserAppHelper.getTopAct(), UserAppHelper
                                .curApp().getString(R.string.base_pay_network_error), true);
                        // Offline, the request is retried while delayTimes is above zero: starting
                        // at 3 gives retries with 2, 1 and 0, and the attempt with 0 reports
                        // failure, four requests in all.
                        if (delayTimes > 0) {
                            // 需要后续重试
                            Message msg = Message.obtain();
                            msg.what = 2748;
                            msg.obj = new Object[]{Type, callback};
                            Bundle bundle = new Bundle();
                            // bean must implement Serializable, or this cast throws when a retry
                            // is scheduled.
                            bundle.putSerializable("bean", (Serializable) bean);
                            bundle.putString("baseUrl", baseUrl);
                            bundle.putString("action", action);
                            bundle.putInt("delayTimes", delayTimes - 1);
                            msg.setData(bundle);
                            retryHandler.sendMessageDelayed(msg, 6 * 1000);
                        } else {
                            if (callback != null) {
                                callback.onOrderFailed(code, errorMsg);
                            }
                        }
                    } else {
                        // 有网络，但请求失败
                        if (delayTimes > 7) {
                            // 需要后续重试
                            Message msg = Message.obtain();
                            // With a connection, retries continue only while delayTimes is above
                            // 7: starting at 10 sends retries with 9, 8 and 7, and the attempt
                            // with 7 reports failure. The count is shared with the offline branch,
                            // so offline retries use up the same budget.
                            msg.what = 2748;
                            msg.obj = new Object[]{Type, callback};
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("bean", (Serializable) bean);
                            bundle.putString("baseUrl", baseUrl);
                            bundle.putString("action", action);
                            bundle.putInt("delayTimes", delayTimes - 1);
                            msg.setData(bundle);
                            retryHandler.sendMessageDelayed(msg, 6 * 1000);
                        } else {
                            if (callback != null) {
                                callback.onOrderFailed(code, errorMsg);
                            }
                        }
                    }
                } else {
                    // Any code other than the network error fails at once without retrying.
                    if (callback != null) {
                        callback.onOrderFailed(code, errorMsg);
                    }
                }
            }
        });
    }

    private static class RetryHandler extends Handler {

        /**
         * 使用弱引用来处理内部类持有实例
         */
        private WeakReference<VerifyRetryNetUtil> owner;

        public RetryHandler(final VerifyRetryNetUtil groupBuyClient) {
            owner = new WeakReference<VerifyRetryNetUtil>(groupBuyClient);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2748:
                    Object[] objs = (Object[]) msg.obj;
                    Type Type = (Type) objs[0];
                    @SuppressWarnings("unchecked")
                    PayOrderCallback<PayVerifyOrderNoResponse> retryCallback =
                            (PayOrderCallback<PayVerifyOrderNoResponse>) objs[1];
                    Bundle data = msg.getData();
                    Serializable bean = data.getSerializable("bean");
                    String baseUrl = data.getString("baseUrl");
                    String action = data.getString("action");
                    int delayTimes = data.getInt("delayTimes");

                    VerifyRetryNetUtil manager = owner.get();
                    // If the owner is gone, the message is dropped and no callback fires for that
                    // request.
                    if (manager == null) {
                        Logger2.LogD(PayNetClient.logTag, "COMVerifyRetryNetUtil---instance is null");
                        return;
                    }

                    // Calls back into postDelay, which sends the request again and may schedule
                    // another message, closing the retry loop.
                    manager.postDelay(bean, baseUrl, action, Type, delayTimes, retryCallback);
                    break;
            }
        }
    }
}
