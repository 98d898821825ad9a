/*
 * Singleton RedeemProvider that forwards four redeem operations to RedeemApi and hands each result
 * to a RedeemCallback, as a code and message pair on failure or a string on success. Every method
 * follows one pattern: log, fire a start event (except redeemGetAllInfo), call the API, then on
 * the result call the callback before firing the matching fail or success event. Structured
 * payloads are turned into JSON with Gson, so callers receive strings rather than response
 * objects.
 */
package com.common.redeem.redeem;

import androidx.annotation.Keep;

import model.BaseResponse;
import com.common.redeem.redeem.net.GetAllInfoResponse;
import com.common.redeem.redeem.net.GetCodeResponse;
import com.common.redeem.redeem.net.VerifyResponse;
import com.common.route.redeem.RedeemCallback;
import com.common.route.redeem.RedeemProvider;
import com.google.gson.Gson;

import analytics.EventTracker;
import app.common.Logger2;
import redeem2.Callback;
import redeem2.RedeemApi;

@Keep
public class RedeemUtil implements RedeemProvider {

    private static volatile   RedeemUtil instance;

    public static  RedeemUtil getInstance(){
        if(instance == null){
            synchronized (RedeemUtil.class){
                if(instance == null){
                    instance = new RedeemUtil();
                }
            }
        }
        return instance;
    }

    private RedeemUtil(){

    }

    @Override
    public void redeemGetAllInfo(RedeemCallback callback) {
        log("redeemGetAllInfo");
        RedeemApi.redeemGetAllInfo(new Callback<GetAllInfoResponse>() {
            @Override
            public void onFailed(String code, String errorMsg) {
                RedeemUtil.this.log("redeemGetAllInfo---onFailed---code:"+code+",errorMsg:"+errorMsg);
                // callback is dereferenced directly, so every method requires a non-null callback.
                callback.onFail(code,errorMsg);
            }

            @Override
            public void onSuccess(GetAllInfoResponse out) {
                RedeemUtil.this.log("redeemGetAllInfo---onSuccess---out:"+out.toString());
                Gson gson = new Gson();
                // Only out.getData() is serialized, and the rest of the response is logged but not
                // passed on.
                callback.onSuccess(gson.toJson(out.getData()));
            }
        });
    }

    @Override
    public void redeemGetCode(String infoId, RedeemCallback callback) {
        log("redeemGetCode---infoId:"+infoId);
        EventTracker.getInstance().eventGetCodeStart();
        RedeemApi.redeemGetCode(infoId, new Callback<GetCodeResponse>() {
            @Override
            public void onFailed(String code, String errorMsg) {
                RedeemUtil.this.log("redeemGetCode---onFailed---code:"+code+",errorMsg:"+errorMsg);
                // The event fires after the callback, so an exception thrown by the callback skips
                // the fail event.
                callback.onFail(code,errorMsg);
                EventTracker.getInstance().eventGetCodeFail();
            }

            @Override
            public void onSuccess(GetCodeResponse out) {
                RedeemUtil.this.log("redeemGetCode---onSuccess---out:"+out.toString());
                // The data is passed as is, without Gson.
                callback.onSuccess(out.getData());
                EventTracker.getInstance().eventGetCodeSuccess();
            }
        });
    }

    @Override
    public void redeemOffCode(String infoId, String code, RedeemCallback callback) {
        log("redeemOffCode---infoId:"+infoId+",code:"+code);
        EventTracker.getInstance().eventExpendCodeStart();
        RedeemApi.redeemOffCode(infoId, code, new Callback<BaseResponse>() {
            @Override
            public void onFailed(String code, String errorMsg) {
                RedeemUtil.this.log("redeemOffCode---onFailed---code:"+code+",errorMsg:"+errorMsg);
                callback.onFail(code,errorMsg);
                EventTracker.getInstance().eventExpendCodeFail();
            }

            @Override
            public void onSuccess(BaseResponse out) {
                RedeemUtil.this.log("redeemOffCode---onSuccess---out:"+out.toString());
                // Success carries no payload here, so the callback only learns that the call
                // succeeded.
                callback.onSuccess("");
                EventTracker.getInstance().eventExpendCodeSuccess();
            }
        });
    }

    @Override
    public void redeemVerifyCode(String code, RedeemCallback callback) {
        log("redeemVerifyCode---code:"+code);
        EventTracker.getInstance().eventVerifyCodeStart();
        RedeemApi.redeemVerifyCode(code, new Callback<VerifyResponse>() {
            @Override
            public void onFailed(String code, String errorMsg) {
                RedeemUtil.this.log("redeemVerifyCode---onFailed---code:"+code+",errorMsg:"+errorMsg);
                callback.onFail(code,errorMsg);
                EventTracker.getInstance().eventVerifyCodeFail();
            }

            @Override
            public void onSuccess(VerifyResponse out) {
                RedeemUtil.this.log("redeemVerifyCode---onSuccess---out:"+out.toString());
                Gson gson = new Gson();
                callback.onSuccess(gson.toJson(out.getData()));
                EventTracker.getInstance().eventVerifyCodeSuccess();
            }
        });
    }

    /**
     * All output goes under one tag, so every redeem step can be followed with one log filter.
     */
    private void log(String msg){
        Logger2.LogD("RedeemManager", msg);
    }
}
