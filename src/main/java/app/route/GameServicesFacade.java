/*
 * The game's entry to the services whose results come back later: redeem codes, the
 * sensitive-word check, the gift query and the QR code file. Each result reaches the game through
 * AppLoginCallback under the event the game listens for; a redeem success comes as code "0" with
 * the data as message, a failure with the server's code and message.
 */
package app.route;

import com.common.route.redeem.RedeemCallback;
import com.common.route.sensitiveword.SensitiveWordProvider;

import java.util.function.BiConsumer;

import app.gameres.AppLoginCallback;
import redeem.RedeemApi;
import registry.ProviderRegistry;

public class GameServicesFacade {
    public static void redeemGetAllInfo() {
        RedeemApi.redeemGetAllInfo(redeemCallback(AppLoginCallback::redeemGetAllInfoCallback));
    }

    public static void redeemGetCode(String infoId) {
        RedeemApi.redeemGetCode(infoId, redeemCallback(AppLoginCallback::redeemGetCodeCallback));
    }

    public static void redeemVerifyCode(String code) {
        RedeemApi.redeemVerifyCode(code, redeemCallback(AppLoginCallback::redeemVerifyCodeCallback));
    }

    public static void redeemOffCode(String infoId, String code) {
        RedeemApi.redeemOffCode(infoId, code, redeemCallback(AppLoginCallback::redeemOffCodeCallback));
    }

    private static RedeemCallback redeemCallback(BiConsumer<String, String> toGame) {
        return new RedeemCallback() {
            @Override
            public void onSuccess(String data) {
                toGame.accept("0", data);
            }

            @Override
            public void onFail(String code, String msg) {
                toGame.accept(code, msg);
            }
        };
    }

    public static void checkThirdSensitiveInfo(int checkType, String checkInfo, String scene) {
        SensitiveWordProvider provider = ProviderRegistry.getInstance().getSingleProvider(SensitiveWordProvider.class);
        if (provider != null) {
            provider.checkThirdSensitiveInfo(checkType, checkInfo, scene, AppLoginCallback::checkThirdSensitiveInfoCallback);
        }
    }

    public static void getQryIxmeTec() {
        IxmeTecFacade.getQryIxmeTec(AppLoginCallback::getQryIxmeTecCallback);
    }

    /** The code is saved with a quiet border of a tenth of its size. */
    public static void createQRcode(String content, int size) {
        AppLoginCallback.createQRcodeCallback(QrCodeFacade.getPathQRCode(content, size, size / 10));
    }
}
