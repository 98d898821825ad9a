/*
 * Contract for a login manager. It takes reports of login outcomes and of state changes such as
 * token loss, exit and going offline. It also keeps login-done listeners and holds two flags, the
 * UI flag and the userId-login flag. The two setters return a LoginManager2, so calls can be
 * chained.
 */
package account.login2;

/**
 * @Description: 登录相关业务处理类对外接口
 */
public interface LoginManager2{
    /**
     * 登录成功
     */
    void loginSus();

    /**
     * 登录失败
     */
    void loginFail(String command, String message);

    /**
     * @param listener 登录状态监听
     */
    void addLoginDoneListener(LoginDoneListener listener);

    /**
     * token 失效
     */
    void tokenInvalid();

    /**
     * 登录状态退出
     */
    void loginStateExit();

    /**
     * 登录状态下线
     *
     * @param type 下线类型
     */
    void loginStateOff(int type);


    /**
     * 是否使用 userId 登录
     */
    boolean loginWithUserId();


    /**
     * 取消登录
     */
    void loginCancel();

    /**
     * 获取验证回调
     */
    void getVerifyCallback(String roomId);

    /**
     * 设置是否需要ui
     */
    LoginManager2 setNeedUi(boolean b);

    /**
     * 是否需要ui
     */
    boolean needUi();

    /**
     * 关闭用户中心
     */
    void closeUserCenter();

    /**
     * 设置是否使用 userId 登录
     */
    LoginManager2 setLoginWithUserId(boolean loginWithUserId);

    /**
     * Takes whether a user-center UI is present when announcing that login is done.
     */
    void notifyLoginDone(boolean hasUserCenterUi);
}
