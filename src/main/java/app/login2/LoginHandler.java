/*
 * Receives login outcomes and turns each into a numeric state plus user info for the app through
 * AppLoginCallback.loginAppServerCallback. Cancel, failure and success become state 1, 2 or 3
 * based on AccountProcessor's user stats, the server user info from GameSdk and whether the user
 * is the same one. Token invalidation goes to one of two app callbacks, chosen by the flag set
 * through setNeedUi. The other interface methods forward to LoginManagerUtils with this handler as
 * argument.
 */
package app.login2;

import account.login2.LoginDoneListener;
import account.login2.LoginManager2;
import account.login2.LoginManagerUtils;

import app.gameres.AppLoginCallback;
import app.login3.GameSdk;
import app.login4.AccountProcessor;
import app.login5.LoginHelper;

import android.text.TextUtils;

public class LoginHandler implements LoginManager2 {

    /**
     * Starts true, so tokenInvalid uses the UI callback until setNeedUi(false) is called.
     */
    private boolean needUiFlag = true;

    @Override
    public void loginStateExit() {
        LoginManagerUtils.loginStateExit(this);
    }

    @Override
    public void loginStateOff(int code) {
        LoginManagerUtils.loginStateOff(this, code);
    }

    @Override
    public void notifyLoginDone(boolean success) {
        LoginManagerUtils.notifyLoginDone(this, success);
    }

    @Override
    public void addLoginDoneListener(LoginDoneListener listener) {
        LoginManagerUtils.addLoginDoneListener(this, listener);
    }

    @Override
    public void closeUserCenter() {
        LoginManagerUtils.closeUserCenter(this);
    }

    @Override
    public boolean loginWithUserId() {
        return LoginManagerUtils.loginWithUserId(this);
    }

    @Override
    public LoginManager2 setLoginWithUserId(boolean f) {
        return LoginManagerUtils.setLoginWithUserId(this, f);
    }

    @Override
    public void getVerifyCallback(String token) {
        LoginManagerUtils.getVerifyCallback(this, token);
    }

    @Override
    public void loginCancel() {
        log("");
        // With user stats 1 a cancel still reports state 1 with whatever user info the server
        // login holds. Any other value reports state 3 with no user info.
        if (app.login4.AccountProcessor.getInstance().getUserStats() == 1) {
            String serverLoginUserId = GameSdk.getInstance().serverLoginGetUserInfo();
            notifyAppLogin(1, serverLoginUserId);
        } else {
            notifyAppLogin(3, null);
        }
    }

    @Override
    public void loginFail(String scene, String message) {
        log("");
        notifyAppLogin(3, null);
    }

    @Override
    public void loginSus() {
        String userInfo = GameSdk.getInstance().serverLoginGetUserInfo();
        // TextUtils.isEmpty treats null like "", so missing user info becomes state 3. Otherwise
        // state 1 is sent for the same user and state 2 for a different one.
        if (!TextUtils.isEmpty(userInfo)) {
            log("" + userInfo);
            if (AccountProcessor.getInstance().isSameUser()) {
                notifyAppLogin(1, userInfo);
            } else {
                notifyAppLogin(2, userInfo);
            }
        } else {
            log("");
            notifyAppLogin(3, null);
        }
    }

    @Override
    public void tokenInvalid() {
        log("");
        if (needUiFlag) {
            AppLoginCallback.serverLoginStateInvalidCallBack();
        } else {
            AppLoginCallback.serverNoUiLoginTokenInvalidCallBack();
        }
    }

    @Override
    public LoginHandler setNeedUi(boolean need) {
        this.needUiFlag = need;
        return this;
    }

    @Override
    public boolean needUi() {
        return this.needUiFlag;
    }

    /**
     * Passes the login result state and user info on to the app.
     */
    private void notifyAppLogin(int state, String userInfo) {
        AppLoginCallback.loginAppServerCallback(state, userInfo);
    }

    public void log(String logStr) {
        LoginHelper.LogLoginDebug("" + logStr);
    }
}
