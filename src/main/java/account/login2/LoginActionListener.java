/*
 * Dialog listener for login-related user choices: log in again, log out or cancel. It also gets
 * both dismiss callbacks.
 */
package account.login2;

/**
 * @Description: 登录相关用户操作监听
 */
public interface LoginActionListener extends DialogListener {
    /**
     * 重新登录
     */
    void onLogin();

    /**
     * 退出登录
     */
    void onLogOut();

    /**
     * 取消
     */
    void onCancellation();

    @Override
    void onDisMiss();

    @Override
    void onNoUiMiss();
}
