/*
 * Coordinates login, logout and account cancellation through one shared instance. A login request
 * picks an AbstractLoginAdapter by login type from LoginAdapterManager, attaches the game callback
 * and a completion hook, then runs adapter.login on the main thread. When AccountProcessor already
 * holds a token, the ATM login type is used with that token as the password. The loginInProgress
 * flag blocks overlapping logins until the adapter reports completion, and currentAdapter
 * remembers the last started adapter for activity results, direct login and offline handling.
 */
package app.login4;

import app.login5.LoginEvents;
import app.login5.LoginHelper;
import app.login5.LoginNetUtils;
import login.view.LoginViewHelper;

import crypto.CipherHelper;

import account.login2.LoginManager2;
import account.login2.LoginResultCallback;

import android.content.Intent;
import android.text.TextUtils;

import com.common.account.adapter.AbstractLoginAdapter;
import com.common.account.adapter.LoginAdapterManager;
import com.common.account.bean.LoginResultBean;
import com.common.account.utils.LoginFormat;

public class LoginProcessor {
    private final AccountProcessor accountProcessor;
    /**
     * Last adapter started by startLogin; it stays set after completion and logout do not reset
     * it.
     */
    private AbstractLoginAdapter currentAdapter;
    /**
     * Time the main login screen was last allowed, used to limit it to once per second.
     */
    private long lastLoginTime;
    /**
     * True from startLogin until the adapter's completion hook or offLineLogin; while true, new
     * login requests are dropped.
     */
    private boolean loginInProgress;

    private LoginProcessor() {
        loginInProgress = false;
        lastLoginTime = 0L;
        accountProcessor = AccountProcessor.getInstance();
    }

    private void log(String msg) {
        LoginHelper.LogLoginDebug("LoginProcessor ---" + msg);
    }

    public static LoginProcessor getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private AbstractLoginAdapter findAdapter(String loginType) {
        return LoginAdapterManager.getInstance().getAdapter(loginType);
    }

    private static void loginWithAdapter(AbstractLoginAdapter adapter, String openId, String unionPassword) {
        adapter.login(openId, unionPassword);
    }

    /**
     * The success flag is ignored: any completion frees the next login.
     */
    private void onLoginDone(boolean succ) {
        loginInProgress = false;
    }

    private void startLogin(String loginType, String openId, String unionPassword, LoginManager2 gameCallback) {
        // A dropped request never reaches gameCallback, so the caller gets no result for it.
        if (loginInProgress) {
            log("正在登录中，本次登录请求取消");
            return;
        }
        AbstractLoginAdapter adapter = findAdapter(loginType);
        log("" + loginType + " login adapter:" + adapter);
        // An unknown type only logs; loginInProgress stays false and the callback is not notified.
        if (adapter != null) {
            // The flag is set before the posted login runs, so a second request arriving meanwhile
            // is already rejected.
            loginInProgress = true;
            currentAdapter = adapter;
            adapter.setGameCallback(gameCallback);
            adapter.setLoginDoneCallback(succ -> onLoginDone(succ));
            LoginHelper.runMainThread(() -> loginWithAdapter(adapter, openId, unionPassword));
        } else {
            log("不支持的登录类型：" + loginType);
        }
    }

    private boolean isLoginIntervalPassed() {
        // Example: a call 600 ms after the last accepted one returns false and leaves
        // lastLoginTime unchanged, so the window is not pushed forward; a call at 1200 ms updates
        // it and returns true.
        long diffTime = System.currentTimeMillis() - lastLoginTime;
        if (diffTime < 1000L) {
            log("doLogin diffTime 小于1秒，不发起登录:" + diffTime);
            return false;
        }
        lastLoginTime = System.currentTimeMillis();
        return true;
    }

    public void login(String loginType, LoginManager2 gameCallback) {
        login(loginType, "", "", gameCallback);
    }

    public void login(String loginType, String openId, String unionPassword, LoginManager2 gameCallback) {
        // gameCallback must not be null, since needUi is read here; the password is masked in the
        // log.
        log("" + loginType + " openId:" + openId + " unionPassword:" + (TextUtils.isEmpty(unionPassword) ? "" : "***") + " needUI:" + gameCallback.needUi());
        String token = accountProcessor.getToken();
        if (TextUtils.isEmpty(token)) {
            startLogin(loginType, openId, unionPassword, gameCallback);
        } else {
            // A saved token switches to token login: the ATM type with the token as the password,
            // ignoring the requested type.
            startLogin(LoginFormat.ATM.getLoginType(), openId, token, gameCallback);
        }
    }

    public void loginNoCheckToken(String loginType, LoginManager2 generalCallback) {
        loginNoCheckToken(loginType, "", "", generalCallback);
    }

    public void loginNoCheckToken(String loginType, String openId, String unionPassword, LoginManager2 generalCallback) {
        // Skips the token check, so the requested type is used even when a token is stored.
        startLogin(loginType, openId, unionPassword, generalCallback);
    }

    public void doLoginOff(final LoginManager2 manager) {
        log(" 发起注销请求");
        // Local account data is cleared only when the server confirms; failure and offline leave
        // it in place and report state 0.
        LoginNetUtils.getInstance().cancelConfirmDate(new LoginResultCallback() {
            @Override
            public void onSuccess(LoginResultBean loginResultBean) {
                log(" 注销请求成功");
                accountProcessor.clearUserAccountInfo();
                manager.loginStateOff(1);
                manager.notifyLoginDone(true);
            }

            @Override
            public void onFail(String errCode, String msg) {
                log("" + msg + " msg : " + errCode);
                manager.loginStateOff(0);
                manager.notifyLoginDone(false);
                LoginHelper.getInstance().showToastMain(LoginHelper.getInstance().getText(""));
            }

            @Override
            public void offLine() {
                log("");
                manager.loginStateOff(0);
                manager.notifyLoginDone(false);
            }
        });
    }

    public void doLoginOut(final LoginManager2 manager) {
        log(" 发起登出请求");
        // On success the account is cleared before the manager is told; failure also shows a toast
        // and emits an event, while offline only reports failure.
        LoginNetUtils.getInstance().logoutService(new LoginResultCallback() {
            @Override
            public void onSuccess(LoginResultBean loginResultBean) {
                log("");
                accountProcessor.clearUserAccountInfo();
                manager.notifyLoginDone(true);
                manager.loginStateExit();
                LoginEvents.loginEvents(CipherHelper.decrypt(new byte[]{},
                        new byte[]{}));
            }

            @Override
            public void onFail(String errCode, String msg) {
                log("");
                manager.notifyLoginDone(false);
                LoginHelper.getInstance().showToastMain(LoginHelper.getInstance().getText(""));
                LoginEvents.loginEvents(CipherHelper.decrypt(new byte[]{},
                        new byte[]{}));
            }

            @Override
            public void offLine() {
                log("");
                manager.notifyLoginDone(false);
            }
        });
    }

    public void loginWithMainUI(LoginManager2 manager) {
        log("调用有UI登录主页面");
        String token = accountProcessor.getToken();
        if (TextUtils.isEmpty(token)) {
            showMainLogin(manager);
        } else {
            // With a stored token no screen is shown and the one-second limit is not applied.
            startLogin(LoginFormat.ATM.getLoginType(), "", token, manager);
        }
    }

    public void loginWithMainUINoCheckToken(LoginManager2 manager) {
        showMainLogin(manager);
    }

    public void offLineLogin() {
        // The busy flag and account are reset first, even when no adapter exists to notify.
        loginInProgress = false;
        accountProcessor.clearUserAccountInfo();
        if (currentAdapter == null) {
            log(" 登录adapter不存在, 不处理离线问题失败");
            return;
        }
        // Tells the callback held by the last started adapter that the token is invalid, then
        // shows the offline view with it.
        currentAdapter.getGameCallback().tokenInvalid();

        LoginViewHelper.showOffline(currentAdapter.getGameCallback());
        LoginEvents.loginEvents(CipherHelper.decrypt(new byte[]{},
                new byte[]{}));
    }

    private void showMainLogin(LoginManager2 gameCallback) {
        if (isLoginIntervalPassed()) {
            LoginViewHelper.showMainLogin(gameCallback);
        }
    }

    public void directLogin() {
        if (currentAdapter == null) {
            log(" 登录adapter不存在，直接登录取消");
            return;
        }
        // The last adapter's loginServerResultTip receives the server result.
        LoginNetUtils.getInstance().directLoginService(currentAdapter.loginServerResultTip);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results arriving before any login has started are dropped.
        if (currentAdapter != null) {
            currentAdapter.doActivityResult(requestCode, resultCode, data);
        }
    }

    public void getVerifyCode(String loginType, String mobile, LoginManager2 callback) {
        // Sets the callback on the found adapter but leaves currentAdapter and loginInProgress
        // unchanged.
        AbstractLoginAdapter adapter = findAdapter(loginType);
        if (adapter != null) {
            adapter.setGameCallback(callback);
            adapter.getVerifyCode(mobile);
        } else {
            log("不支持的登录类型：" + loginType);
        }
    }

    private static class SingletonHolder {
        private static final LoginProcessor INSTANCE = new LoginProcessor();
    }
}
