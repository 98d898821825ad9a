/*
 * Exposes the account system to the game as a singleton. Each entry point checks login status from
 * AccountProcessor where needed, builds a new GameLoginCallback set to UI or no-UI mode, and hands
 * it to the inherited loginNet, whose outcomes then flow back to the game through that callback.
 * Game-data transfers go instead through GameDocProcessor and report via the shared
 * GameDocCallback.
 */
package app.login3;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import app.login4.AccountProcessor;
import app.login4.GameDocProcessor;

import app.login5.LoginMigration;

import account.login2.LoginManager2;

import login.manager.LoginManagerBase;

import login.view.LoginViewHelper;

import com.common.account.adapter.LoginAdapterManager;
import com.common.account.bean.LoginAccountInfo;
import com.common.account.bean.LoginDateBean;
import com.common.account.bean.LoginSupportItemInfo;
import com.google.gson.Gson;

import java.util.List;

/**
 * <p>游戏接口
 */
public class GameSdk extends LoginManagerBase {
    private GameSdk() {
    }

    public static GameSdk getInstance() {
        return GameSdkHolder.INSTANCE;
    }

    public void init(Application application) {
        LoginAdapterManager.getInstance().init(application);
    }

    /**
     * 游戏退出登录
     */
    public void loginExitNoUi() {
        // Status 1 is treated as logged in; any other value only logs and skips logout.
        int userStats = AccountProcessor.getInstance().getUserStats();
        log("游戏调用退出登录,当前登录状态: " + userStats);
        if (userStats == 1) {
            // The callback's mode follows whether the login views support UI, so results go to the
            // matching game entry point.
            LoginManager2 callback = new GameLoginCallback(LoginViewHelper.supportUi());
            loginNet.doLoginOut(callback);
        } else {
            log("未登录,不处理退出登录逻辑");
        }
    }

    /**
     * Same status check as loginExitNoUi, but results go to the caller's own callback.
     */
    public void loginExitWithUi(LoginManager2 loginCallback) {
        int userStats = AccountProcessor.getInstance().getUserStats();
        log("游戏调用退出登录,当前登录状态: " + userStats);
        if (userStats == 1) {
            loginNet.doLoginOut(loginCallback);
        } else {
            log("未登录,不处理退出登录逻辑");
        }
    }

    /**
     * 游戏注销
     */
    public void loginOffNoUi() {
        int userStats = AccountProcessor.getInstance().getUserStats();
        log("游戏调用退出登录,当前登录状态: " + userStats);
        if (userStats == 1) {
            // Unlike logout, account cancellation always reports in no-UI mode.
            LoginManager2 callback = new GameLoginCallback(false);
            loginNet.doLoginOff(callback);
        } else {
            log("未登录,不处理注销逻辑");
        }
    }

    public void loginOffWithUi(LoginManager2 loginCallback) {
        int userStats = AccountProcessor.getInstance().getUserStats();
        log("游戏调用退出登录,当前登录状态: " + userStats);
        if (userStats == 1) {
            loginNet.doLoginOff(loginCallback);
        } else {
            log("未登录,不处理注销逻辑");
        }
    }

    /**
     * 先获取验证码
     */
    public void getVerifyCode(String phoneNo, String areaCode) {
        // No-UI callback, so the code status reaches the game via getVerifyCallback.
        LoginManager2 callback = new GameLoginCallback(false);
        loginNet.getVerifyCode(phoneNo, areaCode, callback);
    }

    /**
     * 登录界面  游戏调用这个登录  这个有登录界面UI
     */
    public void serverLoginApp() {
        LoginManager2 callback = new GameLoginCallback(true);
        loginNet.loginWithMainUI(callback);
    }

    /**
     * 指定登录方式
     */
    public void serverLoginAppNoUi(int type) {
        log("游戏调用无Ui登录： serverLoginAppNoUi type = " + type);
        LoginManager2 callback = new GameLoginCallback(false);
        // The numeric login type is passed on as its decimal string, e.g. 3 becomes "3".
        loginNet.login(String.valueOf(type), callback);
    }

    public String serverLoginGetUserInfo() {
        int userStats = AccountProcessor.getInstance().getUserStats();
        log("游戏调用 获取用户信息,当前登录状态：" + userStats);
        // Stays empty when status is not 1.
        String json = "";
        if (userStats == 1) {
            json = AccountProcessor.getInstance().getUserInfo();
        }
        return json;
    }

    public int serverLoginState() {
        int userStats = AccountProcessor.getInstance().getUserStats();
        log("游戏调用： 获取登录状态: " + userStats);
        return userStats;
    }

    public void serverTouristBindThridLogin() {
        log("游客账号绑定三方账号登录");
        LoginManager2 callback = new GameLoginCallback(true);
        // Binding proceeds only for a logged-in visitor account; every other path keeps needLogin
        // true.
        boolean needLogin = true;
        if (AccountProcessor.getInstance().getUserStats() == 1) {
            LoginDateBean loginDateBean = AccountProcessor.getInstance().getUserInfoBean();
            if (loginDateBean != null && loginDateBean.getUserInfo() != null && loginDateBean.getUserInfo().isVisitorFlag()) {
                needLogin = false;
                // Marks the request as bound to the current user id before opening the main login
                // view without a token check.
                callback.setLoginWithUserId(true);
                loginNet.loginWithMainUINoCheckToken(callback);
            }
        }

        if (needLogin) {
            log("游客账号绑定三方账号登录失败，登录状态或登录账号异常");
            // Since the callback is in UI mode, this reaches the game as
            // serverLoginResultCallBack(2, "").
            callback.loginFail("", "登录状态或登录账号异常");
        }
    }

    /**
     * 游戏调用显示用户中心界面
     */
    public void showUserCenter() {
        log("游戏调用显示用户中心");
        List<LoginAccountInfo> list = AccountProcessor.getInstance().getAccountList();
        // An empty account list is treated as not logged in, so the user center is not shown.
        if (list.isEmpty()) {
            log("未登录,不显示用户中心");
            return;
        }
        LoginManager2 callback = new GameLoginCallback(true);
        LoginViewHelper.showUserCenter(callback);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        loginNet.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 获取动态登录类型配置
     *
     * @return 当前支持的登录类型 JSON
     */
    public String loginSupportItemInfo() {
        List<LoginSupportItemInfo> list = LoginAdapterManager.getInstance().getAppSupportLoginType();
        // Gson serialises the list as a JSON array, e.g. an empty list becomes "[]".
        String json = new Gson().toJson(list);
        log("游戏获取当前支持的登录类型：" + json);
        return json;
    }

    /**
     * 无UI指定方式登录，不校验token
     */
    public void serverLoginAppNoUi(String unionType, String unionCode, String unionName) {
        // Only the third value is masked in the log; type and code are written as given.
        log("游戏调用无Ui登录： serverLoginAppNoUi type:" + unionType + " openId:" + unionCode + " unionPassword:***");
        LoginManager2 callback = new GameLoginCallback(false);
        loginNet.loginNoCheckToken(unionType, unionCode, unionName, callback);
    }

    /**
     * 清理当前登录用户数据,数据重置
     */
    public void clearUserDate() {
        AccountProcessor.getInstance().clearUserAccountInfo();
    }

    /**
     * 用户数据下载
     */
    public void downloadUserData(String arcKey) {
        log("游戏调用： 下载用户数据 key:" + arcKey);
        // Success or failure reaches the game through the shared GameDocCallback with the same
        // key.
        GameDocProcessor.getInstance().downloadGameInfo(arcKey, GameDocCallback.getInstance());
    }

    /**
     * 游戏首个场景加载完成后处理登录兼容
     */
    public void initInGameFirstSceneLoadEnd(Context activity) {
        LoginMigration.getInstance().serverLoginCompatible();
    }

    /**
     * 用户数据上传
     */
    public void uploadUserData(String arcKey, String json) {
        // The full JSON value is written to the debug log.
        log("游戏调用： 上传用户数据 key:" + arcKey + " value:" + json);
        GameDocProcessor.getInstance().updateGameInfo(arcKey, json, GameDocCallback.getInstance());
    }

    /**
     * Holder idiom: the instance is built once, on the first getInstance call.
     */
    private static class GameSdkHolder {
        private static final GameSdk INSTANCE = new GameSdk();
    }
}
