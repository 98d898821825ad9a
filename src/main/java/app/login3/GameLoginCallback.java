/*
 * Relays login-flow events from the account layer to the game's static AppLoginCallback entry
 * points, choosing the UI or no-UI variant of each by the showUi flag. Result codes follow one
 * scheme: 0 for cancel, 1 for success, 2 for failure. Callers make a fresh instance per request,
 * so its flags and listener queue belong to one login attempt. Listeners queued with
 * addLoginDoneListener fire once, when notifyLoginDone is called.
 */
package app.login3;

import app.gameres.AppLoginCallback;

import account.login2.LoginDoneListener;
import account.login2.LoginManager2;

import app.login5.LoginHelper;

import java.util.LinkedList;

public class GameLoginCallback implements LoginManager2 {
    /**
     * Drained and emptied by notifyLoginDone; addFirst makes the newest listener run first.
     */
    private final LinkedList<LoginDoneListener> loginDoneListeners = new LinkedList<>();
    private boolean withUserId;
    private boolean showUi;

    public GameLoginCallback(boolean showUi) {
        this.showUi = showUi;
    }


    @Override
    public void getVerifyCallback(String json) {
        String msg = "通知游戏获取验证码的状态：" + json;
        log(msg);
        // Verification-code state reaches the game only in no-UI mode.
        if (!showUi) {
            AppLoginCallback.serverNoUiLoginGetUnionCodeCallBack(json);
        }
    }

    /**
     * 登录取消
     */
    @Override
    public void loginCancel() {
        log("通知游戏取消登录");
        if (showUi) {
            AppLoginCallback.serverLoginResultCallBack(0);
        } else {
            AppLoginCallback.serverNoUiLoginCallBack(String.valueOf(0));
        }
    }

    /**
     * 登录失败
     */
    @Override
    public void loginFail(String code, String msg) {
        String log = "通知游戏登录失败 code:" + code + " msg:" + msg;
        log(log);
        if (showUi) {
            AppLoginCallback.serverLoginResultCallBack(2, code);
        } else {
            String unionReturnCode = String.valueOf(2);
            // In no-UI mode, codes -2 and -3 replace the generic 2 as the return code; e.g. code
            // "5" sends "2" and "5", while code "-3" sends "-3" twice.
            if ("-2".equals(code) || "-3".equals(code)) {
                unionReturnCode = code;
            }
            AppLoginCallback.serverNoUiLoginCallBack(unionReturnCode, code);
        }
    }


    /**
     * 退出登录
     */
    @Override
    public void loginStateExit() {
        log("通知游戏退出登录");
        if (showUi) {
            AppLoginCallback.serverLoginStateExitCallBack();
        } else {
            AppLoginCallback.serverNoUiLoginAccountExitCallBack();
        }
    }

    /**
     * 注销
     */
    @Override
    public void loginStateOff(int status) {
        log("通知游戏注销：" + status);
        // Only status 1 is forwarded; other values are logged and dropped.
        if (1 == status) {
            AppLoginCallback.serverLoginUserOverCallBack();
        }
    }

    /**
     * 登录成功
     */
    @Override
    public void loginSus() {
        log("通知游戏登录成功");
        if (showUi) {
            AppLoginCallback.serverLoginResultCallBack(1);
        } else {
            AppLoginCallback.serverNoUiLoginCallBack(String.valueOf(1));
        }
    }

    @Override
    public void notifyLoginDone(boolean success) {
        for (LoginDoneListener listener : loginDoneListeners) {
            listener.loginDone(success);
        }
        // Clearing ensures each listener is told only once, even if this is called again.
        loginDoneListeners.clear();
    }

    @Override
    public boolean loginWithUserId() {
        // Defaults to false until setLoginWithUserId is called.
        return withUserId;
    }

    @Override
    public boolean needUi() {
        return showUi;
    }

    /**
     * 登录失败，登录过期，去登录
     */
    @Override
    public void tokenInvalid() {
        log("通知游戏登录失败掉线");
        if (showUi) {
            AppLoginCallback.serverLoginStateInvalidCallBack();
        } else {
            AppLoginCallback.serverNoUiLoginTokenInvalidCallBack();
        }
    }

    @Override
    public GameLoginCallback setLoginWithUserId(boolean flag) {
        withUserId = flag;
        return this;
    }

    @Override
    public GameLoginCallback setNeedUi(boolean flag) {
        showUi = flag;
        return this;
    }

    @Override
    public void addLoginDoneListener(LoginDoneListener listener) {
        loginDoneListeners.addFirst(listener);
    }

    @Override
    public void closeUserCenter() {
        AppLoginCallback.serverLoginUserCenterCloseCallBack();
    }

    public void log(String msg) {
        LoginHelper.LogLoginDebug("V3GameCallback ---" + msg);
    }
}
