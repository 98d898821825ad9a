/*
 * Acts as a singleton go-between for the game and LoginController. Game-facing calls such as
 * doLogin and fetchUserData are passed on to LoginController, and the controller's result
 * callbacks are overridden here to choose which LoginCallbackBridge method reaches the game. That
 * choice depends on two flags, switchingAccount and visitorMode, which must be set before a login
 * starts. It also depends on LoginController.useSwitchCallback(), which picks the switch-style
 * callbacks over the result-code style. A login state of 1 is treated as logged in throughout.
 * lastLoginTime, shared by doLogin, doSwitchAccount and startLogin, drops a second request that
 * arrives within one second.
 */
package login;

import account.LoginActionHelper;
import account.LoginBindHelper;
import account.LoginHelper;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.common.account.bean.LoginDateBean;
import com.common.account.bean.LoginSupportItemInfo;
import com.common.account.utils.LoginFormat;
import com.common.common.UserApp;
import com.common.common.login.UserInfo;
import com.common.common.utils.ConvertUtils;
import com.google.gson.Gson;

import java.util.Arrays;
import java.util.List;

public class LoginManager extends LoginCallbackBridge {
    /**
     * Holds the time in milliseconds of the last accepted login request. Starting at 0 lets the
     * very first call through.
     */
    private long lastLoginTime = 0;
    private String loginToken;
    /**
     * volatile together with the double-checked lock in getInstance makes other threads see a
     * fully constructed instance.
     */
    private static volatile LoginManager instance;
    /**
     * Both flags are reset to false by doLogin and serverNoUiLoginApp, and are otherwise changed
     * only through their setters. Every login, cancel and failure callback reads them.
     */
    private boolean switchingAccount = false;// 切换帐号
    private boolean visitorMode = false;//游客模式

    public static LoginManager getInstance() {
        if (instance == null) {
            synchronized (LoginManager.class) {
                if (instance == null) {
                    instance = new LoginManager();
                }
            }
        }
        return instance;
    }

    private void log(String msg) {
        LoginHelper.log("LoginManager" + " ---" + msg);
    }

    @Override
    public void onLoginSuccess() {
        log("----- 通知游戏登录成功");
        // In switch or visitor mode the result must carry user info, so notifyLoginResult sends
        // it. Otherwise the result is state 1 or result code "1", depending on the callback style.
        if (switchingAccount || visitorMode) {//切换帐号或游客模式回调
            notifyLoginResult();
        } else {
            if (LoginController.getInstance().useSwitchCallback()) {
                super.onLoginSuccess();
            } else {
                super.onLoginResultCode("1");
            }
        }
    }

    @Override
    public void onLoginCancelSwitch() {
        log("通知游戏取消登录");
        // Switching sends a switch failure with the reason "取消登录" (cancel login). In visitor mode,
        // if the user is still logged in (state 1), the current user info is sent again with state
        // 1; otherwise a visitor failure is sent. Outside these modes the game gets state 0 or
        // result code "0".
        if (switchingAccount) {
            super.onSwitchAccountFailed("取消登录");
        } else {
            if (visitorMode) {
                if (LoginController.getInstance().getLoginState() == 1) {
                    super.onLoginInfo(1, getUserInfo().toString(UserApp.curApp()));
                } else {
                    super.onLoginFailedVisitor();
                }
            } else {
                if (LoginController.getInstance().useSwitchCallback()) {
                    super.onLoginCancelSwitch();
                } else {
                    super.onLoginResultCode("0");
                }
            }
        }
    }

    /**
     * code 为 "-2" 或 "-3" 时原样回传给游戏，其余按 "2" 回传
     */
    public void notifyLoginFailed(String msg, String code) {
        // msg reaches the game only while switching accounts, and code only in result-code style.
        // For example, code "5" is reported as "2", while "-3" is passed through as it is.
        log("----- 通知游戏登录失败");
        if (switchingAccount) {
            super.onSwitchAccountFailed(msg);
        } else {
            if (visitorMode) {
                super.onLoginFailedVisitor();
            } else {
                if (LoginController.getInstance().useSwitchCallback()) {
                    super.onLoginFailed();
                } else {
                    if ("-2".equals(code) || "-3".equals(code)) {
                        super.onLoginResultCode(code);
                    } else {
                        super.onLoginResultCode("2");
                    }
                }
            }
        }
    }

    @Override
    public void onDownloadFailedSwitch(String key, String msg) {
        log("----- 通知游戏下载数据失败 key " + key);
        // In all four data callbacks, visitor mode takes priority over useSwitchCallback, and
        // switchingAccount is not consulted.
        if (visitorMode) {
            super.onDownloadFailedVisitor(key, msg);
        } else if (LoginController.getInstance().useSwitchCallback()) {
            super.onDownloadFailedSwitch(key, msg);
        } else {
            super.onDownloadFailedNormal(key, msg);
        }
    }

    @Override
    public void onDownloadSuccessSwitch(String key, String value) {
        log("----- 通知游戏下载数据成功 key " + key + " ,value " + value);
        if (visitorMode) {
            super.onDownloadSuccessVisitor(key, value);
        } else if (LoginController.getInstance().useSwitchCallback()) {
            super.onDownloadSuccessSwitch(key, value);
        } else {
            super.onDownloadSuccessNormal(key, value);
        }
    }

    @Override
    public void onUploadSuccessSwitch(String key) {
        log("----- 通知游戏上传数据成功 key " + key);
        if (visitorMode) {
            super.onUploadSuccessVisitor(key);
        } else if (LoginController.getInstance().useSwitchCallback()) {
            super.onUploadSuccessSwitch(key);
        } else {
            super.onUploadSuccessNormal(key);
        }
    }

    @Override
    public void onUploadFailedSwitch(String key) {
        log("----- 通知游戏上传数据失败 key " + key);
        if (visitorMode) {
            super.onUploadFailedVisitor(key);
        } else if (LoginController.getInstance().useSwitchCallback()) {
            super.onUploadFailedSwitch(key);
        } else {
            super.onUploadFailedNormal(key);
        }
    }

    @Override
    public void onOfflineSwitch() {
        log("----- 通知游戏下线");
        // Going offline and login expiry ignore both flags and choose only between the
        // switch-style and the normal callback.
        if (LoginController.getInstance().useSwitchCallback()) {
            super.onOfflineSwitch();
        } else {
            super.onOffline();
        }
    }

    public void onLoginExpired() {
        log("登陆失效掉线回调");
        if (LoginController.getInstance().useSwitchCallback()) {
            super.onExpiredSwitch();
        } else {
            super.onExpiredNormal();
        }
    }

    @Override
    public void onUserCenterClosed() {
        log("----- 通知游戏关闭用户中心");
        super.onUserCenterClosed();
    }

    @Override
    public void onAccountDestroyed() {
        log("----- 通知游戏注销");
        super.onAccountDestroyed();
    }

    @Override
    public void onLogoutResult(String logoutResultJsonStr) {
        // Logout, bind, unbind and modify results reach the game only in result-code style. In
        // switch style they are dropped without any log.
        if (!LoginController.getInstance().useSwitchCallback()) {
            log("注销调用结果状态回调是：" + logoutResultJsonStr);
            super.onLogoutResult(logoutResultJsonStr);
        }
    }

    @Override
    public void onBindResult(String bindResultJsonStr) {
        if (!LoginController.getInstance().useSwitchCallback()) {
            log("绑定账号结果回调：" + bindResultJsonStr);
            super.onBindResult(bindResultJsonStr);
        }
    }

    @Override
    public void onUnbindResult(String bindResultJsonStr) {
        if (!LoginController.getInstance().useSwitchCallback()) {
            log("解绑账号结果回调：" + bindResultJsonStr);
            super.onUnbindResult(bindResultJsonStr);
        }
    }

    @Override
    public void onModifyResult(String modifyResultJsonStr) {
        if (!LoginController.getInstance().useSwitchCallback()) {
            log("修改手机或者邮箱的结果回调是：" + modifyResultJsonStr);
            super.onModifyResult(modifyResultJsonStr);
        }
    }

    @Override
    public void onSpecifyLogin(int specify) {
        super.onSpecifyLogin(specify);
        log("兼容1.0 调用指定登录 specify = " + specify);
        String loginType;
        // The legacy codes 107, 108 and 111 map to the Facebook, Google and Google game service
        // login types. Any other code is logged and ignored. The second argument to loginWithType
        // is true when the user is already logged in.
        if (specify == 107) {
            loginType = LoginFormat.FB.getLoginType();
        } else if (specify == 108) {
            loginType = LoginFormat.GOOGLE.getLoginType();
        } else if (specify == 111) {
            loginType = LoginFormat.GOOGLE_GAME_SERVICE.getLoginType();
        } else {
            loginType = "";
        }
        if (TextUtils.isEmpty(loginType)) {
            log("specify 不是 107、108、111");
            return;
        }
        LoginController.getInstance().loginWithType(loginType, LoginController.getInstance().getLoginState() == 1);
    }

    @Override
    public void onCustomEvent(String eventId, String extra) {
        // The parent onCustomEvent is empty, so the event effectively goes only to
        // LoginController.
        super.onCustomEvent(eventId, extra);
        LoginController.getInstance().onCustomEvent(eventId, extra);
    }

    public void fetchUserData(String key) {
        log("游戏调用： 获取数据 key:" + key);
        LoginController.getInstance().fetchUserData(key);
    }

    public void uploadUserData(String key, String value) {
        log("游戏调用： 上传用户数据 key:" + key + " value:" + value);
        LoginController.getInstance().uploadUserData(key, value);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LoginController.getInstance().onActivityResult(requestCode, resultCode, data);
    }


    public String getUserInfoJson() {
        int loginStatus = LoginController.getInstance().getLoginState();
        log("游戏调用 获取用户信息,当前登录状态：" + loginStatus);
        String userInfo = "";
        // The game gets an empty string, never null, whenever the state is not 1.
        if (loginStatus == 1) {
            userInfo = LoginController.getInstance().getUserInfoJson();
        }
        return userInfo;
    }

    public int getLoginState() {
        int loginStatus = LoginController.getInstance().getLoginState();
        log("游戏调用： 获取登录状态: " + loginStatus);
        return loginStatus;
    }

    public String getSupportLoginTypes() {
        List<LoginSupportItemInfo> list = LoginHelper.getInstance().getSupportLoginItems();
        String json = new Gson().toJson(list);
        log("游戏获取当前支持的登录类型：" + json);
        return json;
    }

    public void init(Context context) {
        LoginController.getInstance().init();
    }

    public void doLogin() {
        log("游戏调用： doLogin");
        // This is a one-second debounce. For example, if the last accepted call was at t=5000, a
        // call at 5600 has a diff of 600 and is dropped without updating the timestamp, and a call
        // at 6100 is accepted. Resetting both flags makes the login callbacks use normal routing.
        long diffTime = System.currentTimeMillis() - lastLoginTime;
        if (diffTime < 1000) {
            log("doLogin diffTime 小于1秒，不发起登录:" + diffTime);
            return;
        }
        lastLoginTime = System.currentTimeMillis();
        setSwitchingAccount(false);
        setVisitorMode(false);
        LoginController.getInstance().login();
    }

    public void serverNoUiLoginApp(String type, String info, String extra) {
        log("游戏调用无Ui登录： serverNoUiLoginApp type = " + type);
        // Unlike doLogin, there is no debounce here, but both flags are still reset. The type
        // string is converted by ConvertUtils.parseType.
        setSwitchingAccount(false);
        setVisitorMode(false);
        LoginController.getInstance().serverNoUiLogin(ConvertUtils.parseType(type), info, extra);
    }

    public void serverLoginAppOtherType(int type) {
        log("游戏调用无Ui登录： serverLoginAppOtherType type = " + type);
        // The int is boxed to Integer for the list check. 107, 108 and 111 go through
        // onSpecifyLogin to be turned into a type name, while any other number is passed as its
        // string with false.
        if (Arrays.asList(new Integer[]{107, 108, 111}).contains(type)) {
            onSpecifyLogin(type);
        } else {
            LoginController.getInstance().loginWithType(ConvertUtils.intToString(type), false);
        }
    }

    public void doSwitchAccount(boolean isLogin) {
        // This shares the debounce timestamp with doLogin. If isLogin is true or the user is
        // logged in, an account switch starts; otherwise a plain login starts. Neither flag is
        // touched, so their earlier values still govern the callbacks.
        long diffTime = System.currentTimeMillis() - lastLoginTime;
        if (diffTime < 1000) {
            log("doLogin diffTime 小于1秒，不发起登录:" + diffTime);
            return;
        }
        lastLoginTime = System.currentTimeMillis();
        if (isLogin || LoginController.getInstance().getLoginState() == 1) {
            log("游戏调用：切换账号");
            LoginController.getInstance().switchAccount(false);
        } else {
            log("游戏调用：，执行登录逻辑");
            LoginController.getInstance().login();
        }
    }

    public void switchAccount() {
        doSwitchAccount(true);
    }

    public void startLogin() {
        log("游戏调用： doLogin");
        // The same debounce as doLogin applies, but the flags are left as they are, so a caller
        // can set visitor mode first and have the callbacks follow it.
        long diffTime = System.currentTimeMillis() - lastLoginTime;
        if (diffTime < 1000) {
            log("doLogin diffTime 小于1秒，不发起登录:" + diffTime);
            return;
        }
        lastLoginTime = System.currentTimeMillis();
        LoginController.getInstance().login();
    }

    public void logout() {
        log("游戏调用退出登录,当前登录状态: " + LoginController.getInstance().getLoginState());
        // When not logged in, logout and destroyAccount only write a log and send nothing to the
        // game.
        if (LoginController.getInstance().getLoginState() == 1) {
            LoginController.getInstance().logout();
        }
    }

    public void destroyAccount() {
        int loginState = LoginController.getInstance().getLoginState();
        log("游戏调用注销登录,当前登录状态: " + loginState);
        if (loginState == 1) {
            LoginController.getInstance().destroyAccount();
        }
    }

    public void showUserInfo(boolean showSwitch) {
        log("游戏调用： showUserInfo extra: " + showSwitch);
        LoginController.getInstance().showUserInfo(showSwitch);
    }

    public void setSwitchingAccount(boolean switchingAccount) {
        this.switchingAccount = switchingAccount;
    }

    public void setVisitorMode(boolean visitorMode) {
        this.visitorMode = visitorMode;
    }

    public void notifyLoginResult() {
        // Switching sends the user info string, or a switch failure if none is available. Visitor
        // mode sends state 1 for a normal login or 2 otherwise, or a visitor failure if no user
        // info exists. With neither flag set, nothing is sent; onLoginSuccess calls this only when
        // one of them is set.
        UserInfo userBean = getUserInfo();
        if (switchingAccount) {
            if (userBean != null) {
                String userInfoStr = userBean.toString(UserApp.curApp());
                log("兼容1.0 登入成功:" + userInfoStr);
                super.onLoginSuccessSwitch(userInfoStr);
            } else {
                super.onSwitchAccountFailed("userInfo is null");
            }
        } else {
            if (visitorMode) {
                if (userBean != null) {
                    String userInfoStr = userBean.toString(UserApp.curApp());
                    log("兼容1.5 登入成功:" + userInfoStr);
                    if (LoginController.getInstance().isNormalLogin()) {
                        super.onLoginInfo(1, userInfoStr);
                    } else {
                        super.onLoginInfo(2, userInfoStr);
                    }
                } else {
                    super.onLoginFailedVisitor();
                }
            }
        }
    }

    /**
     * 兼容1.0，1.5，获取用户信息
     */
    public UserInfo getUserInfo() {
        log("兼容1.0、1.5，获取用户信息");
        return LoginController.getInstance().getUserInfo();
    }

    public void clearLoginCache() {
        LoginCacheUtils.clearLoginCache();
    }

    public String getLoginToken() {
        return loginToken;
    }

    public void handleLoginAction(String action, String actionName, String result, String extra) {
        LoginActionHelper.getInstance().onAction(action, actionName, result, extra);
    }

    public void handleSignInAction(String actionName_SILENT_SIGN_IN, String actionName_SIGN_IN, String callBack, String userId) {
        LoginActionHelper.getInstance().onSignInAction(actionName_SILENT_SIGN_IN, actionName_SIGN_IN, callBack, userId);
    }

    public void handleSwitchAction(String actionName_SIGN_IN, String actionName_SWITCH, String googleGamesLoginStr) {
        LoginActionHelper.getInstance().onSwitchAction(actionName_SIGN_IN, actionName_SWITCH, googleGamesLoginStr);
    }

    public void bindVisitorToThirdParty() {
        log("游戏调用： 游客账号绑定三方账号登录");
        // Only a logged-in user whose info is flagged as a visitor gets past this check. It is
        // marked for visitor binding in LoginBindHelper before switchAccount(true) starts, and any
        // other case is reported through notifyLoginFailed with code "2", routed by the current
        // flags.
        if (LoginController.getInstance().getLoginState() == 1) {
            LoginDateBean bean = LoginController.getInstance().getLoginDateBean();
            if (bean != null && bean.getUserInfo() != null) {
                if (bean.getUserInfo().isVisitorFlag()) {
                    //游客
                    LoginBindHelper.getInstance().setVisitorBind(true);
                    LoginController.getInstance().switchAccount(true);
                    return;
                }
            }
        }
        log("游戏调用： 游客账号绑定三方账号登录失败，登录状态或登录账号异常");

        //向游戏抛出绑定游客登录失败
        notifyLoginFailed("绑定游客登录失败", "2");
    }
}
