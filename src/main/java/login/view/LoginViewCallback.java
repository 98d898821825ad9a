/*
 * Contract that a UI module implements to show and dismiss the login screens. LoginViewHelper
 * looks up one implementation through ProviderRegistry and calls it only when one exists.
 */
package login.view;

import account.login2.DialogListener;
import account.login2.LoginManager2;

import provider.ServiceProvider;

/**
 * Extending ServiceProvider lets ProviderRegistry return an implementation for this class.
 */
public interface LoginViewCallback extends ServiceProvider {

    /**
     * 显示登录主页 包含 各种登录方式
     */
    void showMainLogin(LoginManager2 manager);

    /**
     * 显示加载条
     */
    void showLoading(boolean show);

    /**
     * 关闭主登录页面
     */
    void dismissMainView();

    /**
     * 关闭邮箱登录界面
     */
    void dismissEmailView();

    /**
     * 关闭手机号登录界面
     */
    void dismissPhoneView();


    /**
     * 显示登录状态
     */
    void showLoginState( String from, DialogListener listener);

    /**
     * 单独显示账号存在UI
     */
    void showAccountExist(LoginManager2 manager);


    /**
     * 用户中心
     */
    void showUserCenter(LoginManager2 manager);

    /**
     * 显示离线弹框
     */
    void showOffline(LoginManager2 manager);

}
