/*
 * Forwards login outcomes from the account layer to the game through AppLoginCallback, sending
 * success code 1 with the user info or code 0 with a message. The uiNeeded flag is set by
 * LoginManager2.loginComStatic before the login starts. It later decides which token-invalid
 * callback runs and what needUi reports. Most other overrides just use the LoginCallback defaults.
 */
package login;

import android.text.TextUtils;

import account.login2.LoginCallback;
import account.login2.LoginDoneListener;
import app.gameres.AppLoginCallback;
import app.login5.LoginHelper;

public class GameLoginCallback implements LoginCallback {
    /**
     * Stays false until setNeedUi is called, so a callback that never gets it behaves as a no-UI
     * login.
     */
    private boolean uiNeeded;

    @Override
    public void loginCancel() {
        log("通知游戏取消登录");
        // A cancel reaches the game as a failure, code 0, with no separate cancel code.
        reportResult(0, "取消登录");
    }

    @Override
    public void loginFail(String code, String msg) {
        log("通知游戏登录失败, code:" + code + " msg:" + msg);
        reportResult(0, msg);
    }

    @Override
    public void loginSus() {
        // User info is fetched at success time, so an empty or null result is reported as failure
        // and the game never gets code 1 without data.
        String userInfo = login.LoginManager2.getInstance().serverLoginGetUserInfo();
        if (!TextUtils.isEmpty(userInfo)) {
            log("通知游戏登录成功:" + userInfo);
            reportResult(1, userInfo);
        } else {
            log("通知游戏登录失败:userInfo = null");
            reportResult(0, "userInfo is null");
        }
    }

    @Override
    public void tokenInvalid() {
        log("通知游戏登录失败掉线");
        // Only the UI mode picks the callback here; no result code is sent through reportResult.
        if (uiNeeded)
            AppLoginCallback.serverLoginStateInvalidCallBack();
        else
            AppLoginCallback.serverNoUiLoginTokenInvalidCallBack();
    }

    @Override
    public LoginCallback setLoginWithUserId(boolean enable) {
        return LoginCallback.super.setLoginWithUserId(enable);
    }

    @Override
    public GameLoginCallback setNeedUi(boolean enable) {
        uiNeeded = enable;
        return this;
    }

    /**
     * success is 1 for a successful login and 0 for every failure or cancel.
     */
    private void reportResult(int success, String msg) {
        AppLoginCallback.loginCallback(success, msg);
    }

    @Override
    public void loginStateOff(int type) {
        LoginCallback.super.loginStateOff(type);
    }

    @Override
    public void loginStateExit() {
        LoginCallback.super.loginStateExit();
    }

    @Override
    public boolean needUi() {
        return uiNeeded;
    }

    @Override
    public boolean loginWithUserId() {
        return LoginCallback.super.loginWithUserId();
    }

    @Override
    public void getVerifyCallback(String ticket) {
        LoginCallback.super.getVerifyCallback(ticket);
    }

    @Override
    public void notifyLoginDone(boolean needUi) {
        LoginCallback.super.notifyLoginDone(needUi);
    }

    @Override
    public void closeUserCenter() {
        LoginCallback.super.closeUserCenter();
    }

    @Override
    public void addLoginDoneListener(LoginDoneListener listener) {
        LoginCallback.super.addLoginDoneListener(listener);
    }

    public void log(String msg) {
        LoginHelper.LogLoginDebug("V1GameCallBack ---" + msg);
    }
}
