/*
 * Lazily created singleton that starts the server login, handing loginNet from LoginManagerBase a
 * new LoginHandler.
 */
package app.login2;

import app.login4.AccountProcessor;

import login.manager.LoginManagerBase;

public class LoginManager2 extends LoginManagerBase {

    public void serverLoginOrChangeAccount() {
        // A new handler is made on each call, so its needUi flag starts true.
        LoginHandler loginHandler = new LoginHandler();
        if (AccountProcessor.getInstance().getUserStats() == 1) {
            log("");
            loginNet.loginWithMainUINoCheckToken(loginHandler);
        } else {
            log("游戏调用：执行登录逻辑");
            loginNet.loginWithMainUI(loginHandler);
        }
    }

    private LoginManager2() {

    }

    public static LoginManager2 getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * INSTANCE is created only when getInstance first touches this holder, once, under the JVM's
     * class-initialisation locking.
     */
    private static class InstanceHolder {
        private static final LoginManager2 INSTANCE = new LoginManager2();
    }
}
