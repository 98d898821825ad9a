/*
 * Static entry point that the login flow uses for its screens. It forwards to the registered
 * LoginViewCallback when one exists, and otherwise takes a fallback that either keeps the flow
 * moving or ends it. supportUi resolves the callback, so every call checks for it first.
 */
package login.view;

import account.login2.DialogListener;
import account.login2.LoginManager2;
import app.login4.LoginProcessor;
import app.login5.LoginHelper;
import registry.ProviderRegistry;

public class LoginViewHelper {
    /**
     * Resolved on first use. While no provider is registered it stays null, and each supportUi
     * call asks the registry again.
     */
    private static LoginViewCallback instance;

    private static void ensureInstance() {
        if (instance == null) {
            instance = ProviderRegistry.getInstance().getSingleProvider(LoginViewCallback.class);
        }
    }

    //邮箱UI关闭
    public static void dismissEmailView() {
        if (supportUi()) {
            instance.dismissEmailView();
        }
    }

    //主登录UI关闭
    public static void dismissMainView() {
        if (supportUi()) {
            instance.dismissMainView();
        }
    }

    //手机号UI关闭
    public static void dismissPhoneView() {
        if (supportUi()) {
            instance.dismissPhoneView();
        }
    }

    /**
     * Without UI, the existing-account step is skipped and the login goes ahead through
     * directLogin.
     */
    public static void showAccountExit(LoginManager2 manager) {
        //无UI直接会让登录
        if (supportUi()) {
            instance.showAccountExist(manager);
        } else {
            logDebug("账号已存在,无UI,调用直接登录");
            LoginProcessor.getInstance().directLogin();
        }
    }

    public static void showLoading(boolean needUI, boolean show) {
        if (needUI && supportUi()) {
            instance.showLoading(show);
        }
    }

    /**
     * A false needUI and a missing callback are both treated as the step being done: onNoUiMiss is
     * called so the caller moves on. With a null listener, nothing happens.
     */
    public static void showLoginState(boolean needUI, String from, DialogListener dialogListener) {
        if (needUI && supportUi()) {
            instance.showLoginState(from,dialogListener);
        } else {
            //没有该场景UI , 则认为是操作完成, 进入下一个步骤.
            if (dialogListener != null) {
                dialogListener.onNoUiMiss();
            }
        }
    }

    public static void showMainLogin(LoginManager2 manager) {
        //无登录页无意义,因此必须存在Ui
        if (supportUi()) {
            instance.showMainLogin(manager);
        } else {
            // Without UI, the login ends as failed, with an empty first argument and a message.
            manager.loginFail("", "登录选择 不支持无UI调用");
        }
    }

    //显示离线弹框 ,无UI下可以免弹窗口
    public static void showOffline(LoginManager2 manager) {
        // Skipped, with only a log line, when the manager needs no UI or no callback exists.
        if (manager.needUi() && supportUi()) {
            instance.showOffline(manager);
        } else {
            logDebug("Token失败，无UI下不显示离线弹框");
        }
    }

    public static void showUserCenter(LoginManager2 manager) {
        //无登录页无意义,因此必须存在Ui
        if (supportUi()) {
            instance.showUserCenter(manager);
        } else {
            manager.loginFail("", "用户中心 不支持无UI调用");
        }
    }

    public static boolean supportUi() {
        ensureInstance();
        return instance != null;
    }

    private static void logDebug(String msg) {
        LoginHelper.LogLoginDebug("LoginViewHelper ---" + msg);
    }


}
