/*
 * Dialog listener that adds a single relogin action to the dismiss callbacks.
 */
package account.login2;

/**
 * @Description: 登录提示框操作监听
 */
public interface LoginListener extends DialogListener {
    /**
     * 重新登录
     */
    void onLogin();

    @Override
    void onDisMiss();

    @Override
    void onNoUiMiss();

}
