/*
 * Posts a verify-order request and, on network or third-party pay errors, sends it again on the
 * main thread every 6 seconds until it succeeds or a retry limit is reached, then reports through
 * a PayOrderCallback. request stores its arguments in fields so that scheduleRetry can replay the
 * same call. retryCount lives on the instance and is never reset, so a reused instance starts from
 * the count left by earlier calls.
 */
package com.common.pay;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

import app.common.ToastUtil;
import app.user.UserAppHelper;
import network2.NetworkChecker;
import app.common.Logger2;
import pay.PayHttpCallback;
import pay.PayNetClient;
import pay.PayOrderCallback;

/**
 * 补单延迟重试
 */
public class PayVerifyRetry {

    private String baseUrl;
    private String action;
    private Map<String, Object> params;
    private PayOrderCallback<PayVerifyOrderNoResponse> callback;
    /**
     * Bound to the main looper, so every replayed request starts from the main thread no matter
     * which thread made the first call.
     */
    private Handler handler;
    private int retryCount = 0;

    public PayVerifyRetry(){
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * The counter is raised before posting, so the limit checks in onFailed see the number of
     * retries already scheduled.
     */
    private void scheduleRetry(){
        retryCount++;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                request(baseUrl, action, params, callback);
            }
        }, 6000);
    }

    public void request(String baseUrl, String action, Map<String, Object> params, PayOrderCallback<PayVerifyOrderNoResponse> callback) {
        this.baseUrl = baseUrl;
        this.action = action;
        this.params = params;
        this.callback = callback;
        PayNetClient.postJsonEcode(params, baseUrl, action, new TypeToken<PayVerifyOrderNoResponse>() {
                }.getType(),
                new PayHttpCallback<PayVerifyOrderNoResponse>() {
                    @Override
                    public void onFailed(String code, String errorMsg) {
                        Logger2.LogD("PayModule-IPayExperience", "request fail--- code = " + code + ", errorMsg = " + errorMsg + "retryCount:" + retryCount);

                        // Only these two error codes are retried, and any other code goes straight
                        // to onOrderFailed. Both branches share one counter: with a validated
                        // connection, counts 0, 1 and 2 schedule retries and the fourth failure
                        // reports, while offline the request is tried up to 11 times in all.
                        if (TextUtils.equals(ErrorCode.NET_ERR.code, code) || TextUtils.equals(ErrorCode.THIRD_SERVER_PAY_ERR.code, code)) {
                            if (NetworkChecker.getInstance().isConnectByValidated(UserAppHelper.curApp())) {
                                if(retryCount < 3){ //网络正常时最多重试3次，每次间隔6秒
                                    scheduleRetry();
                                }else{
                                    if (PayVerifyRetry.this.callback != null) {
                                        PayVerifyRetry.this.callback.onOrderFailed(code, errorMsg);
                                    }
                                }

                            } else {
                                ToastUtil.getInstances().showToastInThread(UserAppHelper.getTopAct(), UserAppHelper.curApp().getString(R.string.base_pay_network_error), true);
                                if(retryCount < 10){
                                    scheduleRetry();
                                }else{
                                    if (PayVerifyRetry.this.callback != null) {
                                        PayVerifyRetry.this.callback.onOrderFailed(code, errorMsg);
                                    }
                                }
                            }
                        } else if (PayVerifyRetry.this.callback != null) {
                            PayVerifyRetry.this.callback.onOrderFailed(code, errorMsg);
                        }
                    }

                    @Override
                    public void onSuccess(PayVerifyOrderNoResponse nullObj) {
                        // A null response reaches no callback, so the caller hears nothing for
                        // that attempt.
                        if (nullObj != null) {
                            Logger2.LogD("PayModule-IPayExperience", "request success---baseUrl:" + baseUrl + ",action:" + action + "retryCount:" + retryCount);
                            if (PayVerifyRetry.this.callback != null) {
                                PayVerifyRetry.this.callback.onOrderSuccess(nullObj);
                            }
                        }
                    }
                });
    }

}
