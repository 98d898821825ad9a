/*
 * Dialog listener offering a rebind to another account or a direct relogin with the current one.
 */
package account.login2;

/**
 * @Description: 重登监听
 */
public interface ReLoginListener extends DialogListener{

    /**
     * 重新绑定其他
     */
    void reBindOther();

    /**
     * 直接用当前账号重登
     */
    void directLogin();


    @Override
    void onDisMiss();

    @Override
    void onNoUiMiss();


}
