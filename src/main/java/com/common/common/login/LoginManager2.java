/*
 * The game's force-login and third-party re-login requests, passed to the registered account
 * provider. Without a provider a re-login fails at once with code 2, as the facade's other login
 * calls do.
 */
package com.common.common.login;

import android.text.TextUtils;

import com.common.route.account.AccountLoginProvider;
import com.google.gson.Gson;

import login.LoginCallback;
import registry.ProviderRegistry;

public class LoginManager2 {
    private static final LoginManager2 instance = new LoginManager2();

    public static LoginManager2 getInstance() {
        return instance;
    }

    private AccountLoginProvider provider() {
        return ProviderRegistry.getInstance().getSingleProvider(AccountLoginProvider.class);
    }

    public void forceLogin() {
        AccountLoginProvider provider = provider();
        if (provider != null) {
            provider.forceLogin();
        }
    }

    public void removeInterruptView() {
        AccountLoginProvider provider = provider();
        if (provider != null) {
            provider.removeInterruptView();
        }
    }

    /**
     * A logged-in user is handed back at once; otherwise the third-party login starts (its result
     * reaches the game through the login callbacks) and, when forced, the game is blocked until
     * then.
     */
    public void reLoginThirdSDK(boolean forceLogin, LoginCallback callback) {
        AccountLoginProvider provider = provider();
        if (provider == null) {
            callback.onLoginFailed(2, "没有登录实现");
            return;
        }
        String userInfo = provider.serverLoginGetUserInfo(false);
        if (provider.serverLoginState() == 1 && !TextUtils.isEmpty(userInfo)) {
            callback.onLoginSuccess(new Gson().fromJson(userInfo, UserInfo.class));
            return;
        }
        provider.serverLoginThirdSDK();
        if (forceLogin) {
            provider.forceLogin();
        }
    }
}
