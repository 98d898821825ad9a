/*
 * Builds the four code-redemption calls. Each fills a RedeemRequest with an app id and the device
 * id, adds the info id or code that call needs, and posts it through NetClient to its own path
 * with a Gson TypeToken for the expected response. Where the app id comes from depends on the app
 * type, and results arrive only through the caller's Callback.
 */
package redeem2;

import app.user.UserAppHelper;

import com.common.common.AppType;
import com.common.common.utils.DevicesUtils;
import model.BaseResponse;
import com.common.redeem.redeem.net.GetAllInfoResponse;
import com.common.redeem.redeem.net.GetCodeResponse;
import com.common.redeem.redeem.net.RedeemRequest;
import com.common.redeem.redeem.net.VerifyResponse;
import com.google.gson.reflect.TypeToken;

import app.common.ChannelInfoStore;
import app.common.Logger2;

public class RedeemApi {

    public static void redeemGetAllInfo(Callback<GetAllInfoResponse> callback) {
        log("redeemGetAllInfo");
        RedeemRequest request = new RedeemRequest();
        // SDK apps send the app id stored by ChannelInfoStore; every other app type sends the app
        // key from UserAppHelper.
        if (AppType.SDK.equals(UserAppHelper.getAppType())) {
            request.setAid(ChannelInfoStore.getAppId(UserAppHelper.curApp()));
        } else {
            request.setAid(UserAppHelper.getUmengAppKey());
        }
        request.setDeviceId(DevicesUtils.getDeviceId());

        // The anonymous TypeToken subclass keeps the generic response type at runtime, so Gson in
        // NetClient can build a GetAllInfoResponse.
        NetClient.post(request, "https://api.example:8614", "/codemanage/code/allInfo", new TypeToken<GetAllInfoResponse>() {
        }.getType(), callback);
    }

    public static void redeemGetCode(String infoId, Callback<GetCodeResponse> callback) {
        log("redeemGetCode---infoId:" + infoId);
        RedeemRequest request = new RedeemRequest();
        if (AppType.SDK.equals(UserAppHelper.getAppType())) {
            request.setAid(ChannelInfoStore.getAppId(UserAppHelper.curApp()));
        } else {
            request.setAid(UserAppHelper.getUmengAppKey());
        }
        request.setDeviceId(DevicesUtils.getDeviceId());
        request.setInfoId(infoId);

        NetClient.post(request, "https://api.example:8614", "/codemanage/code/getCode", new TypeToken<GetCodeResponse>() {
        }.getType(), callback);
    }

    public static void redeemOffCode(String infoId, String code, Callback<BaseResponse> callback) {
        log("redeemOffCode---infoId:" + infoId + ",code:" + code);
        RedeemRequest request = new RedeemRequest();
        if (AppType.SDK.equals(UserAppHelper.getAppType())) {
            request.setAid(ChannelInfoStore.getAppId(UserAppHelper.curApp()));
        } else {
            request.setAid(UserAppHelper.getUmengAppKey());
        }
        request.setDeviceId(DevicesUtils.getDeviceId());
        request.setInfoId(infoId);
        // Marking a code off needs both the info id and the code; the reply is a bare
        // BaseResponse, and its code alone decides success.
        request.setCode(code);

        NetClient.post(request, "https://api.example:8614", "/codemanage/code/off", new TypeToken<BaseResponse>() {
        }.getType(), callback);
    }

    public static void redeemVerifyCode(String code, Callback<VerifyResponse> callback) {
        log("redeemVerifyCode---code:" + code);
        RedeemRequest request = new RedeemRequest();
        if (AppType.SDK.equals(UserAppHelper.getAppType())) {
            request.setAid(ChannelInfoStore.getAppId(UserAppHelper.curApp()));
        } else {
            request.setAid(UserAppHelper.getUmengAppKey());
        }
        request.setDeviceId(DevicesUtils.getDeviceId());
        // Verification sends the code without an info id.
        request.setCode(code);

        NetClient.post(request, "https://api.example:8614", "/codemanage/code/verify", new TypeToken<VerifyResponse>() {
        }.getType(), callback);
    }

    private static void log(String s) {
        // All four calls log under one tag with a fixed prefix.
        Logger2.LogD("RedeemProvider", "RedeemNetUtil---" + s);
    }
}
