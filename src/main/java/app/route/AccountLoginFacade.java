/*
 * Static entry points for account login that look up the single registered AccountLoginProvider on
 * every call and forward to it. Without a provider each method falls back in its own way: getters
 * return an empty string or 0, login requests report failure through the LoginCallback, logoff
 * goes to AccountLogoff, and the other calls do nothing. forceLogin, serverLoginThirdSDKStatic and
 * removeInterruptView skip the provider lookup and go straight to LoginManager2, so they run even
 * when no provider is registered.
 */
package app.route;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.common.common.OnlineConfig;
import com.common.common.login.LoginManager2;
import com.common.route.account.AccountLoginProvider;

import login.LoginCallback;

import crypto.CipherHelper;

import registry.ProviderRegistry;

import app.user.AdsConfig;
import app.user.UserAppHelper;

import app.common.ConvertUtil;

/**
 * 账号登录接口
 */
public class AccountLoginFacade {
    /**
     * Both init steps are skipped silently when no provider is registered, and the caller gets no
     * signal that login was not set up.
     */
    public static void init(Application application) {
        AccountLoginProvider provider = ProviderRegistry.getInstance().getSingleProvider(AccountLoginProvider.class);
        if (provider != null) {
            provider.init(application);
        }
    }

    public static void initInGameFirstSceneLoadEnd(Context context) {
        AccountLoginProvider provider = ProviderRegistry.getInstance().getSingleProvider(AccountLoginProvider.class);
        if (provider != null) {
            provider.initInGameFirstSceneLoadEnd(context);
        }
    }

    /**
     * 调用注销
     */
    public static void doAccountLoginOffStatic() {
        // Logoff still runs without a provider, through AccountLogoff.doLogOff instead of the
        // provider.
        AccountLoginProvider provider = ProviderRegistry.getInstance().getSingleProvider(AccountLoginProvider.class);
        if (provider != null) {
            provider.doAccountLoginOff();
        } else {
            AccountLogoff.doLogOff();
        }
    }

    /**
     * 强制登录
     */
    public static void forceLogin(){
        LoginManager2.getInstance().forceLogin();
    }


    /**
     * 登陆到app服务器，无登录实现时回调失败
     *
     * @param callback 登录回调
     */
    public static void serverLoginAppStatic(LoginCallback callback) {
        // The callback is only used on the no-provider path, with code 2; provider.serverLoginApp
        // is called without it.
        AccountLoginProvider provider = ProviderRegistry.getInstance().getSingleProvider(AccountLoginProvider.class);
        if (provider != null) {
            provider.serverLoginApp();
        } else {
            callback.onLoginFailed(2, "没有登录实现");
        }
    }




    /**
     * 调用第三方sdk登录，是否强制登录取在线配置，缺省为 forceLogin 常量
     * @param callback 回调
     */
    public static void serverLoginThirdSDKStatic(LoginCallback callback) {
        // Forcing is on only when the converted value is exactly 1, e.g. 0 or 2 both give false.
        // The config key comes from CipherHelper.decrypt at runtime and is read against the main
        // Activity. The fallback given to ObjectToIntDef is the forceLogin ads constant, itself
        // read with 0 as its default. The callback goes to reLoginThirdSDK whether or not a
        // provider exists.
        final boolean forceLogin = 1 == ConvertUtil.ObjectToIntDef(OnlineConfig.getOnlineConfigParams(UserAppHelper.getInstance().getMainAct(), CipherHelper.decrypt(new byte[]{52, 50, 36, 15, 54, 63, 34, 51, 53, 15, 60, 63, 55, 57, 62}, new byte[]{80})), AdsConfig.getAdsContantValueInt("forceLogin", 0));
        LoginManager2.getInstance().reLoginThirdSDK(forceLogin, callback);
    }

    /**
     * 按指定登录优先级登陆到app服务器，无登录实现时回调失败
     * @param loginPriority 登录优先级
     * @param callback 回调
     */
    public static void serverLoginAppOtherTypeStatic(int loginPriority, LoginCallback callback) {
        // loginPriority reaches the provider unchanged; this facade applies no range check.
        AccountLoginProvider provider = ProviderRegistry.getInstance().getSingleProvider(AccountLoginProvider.class);
        if (provider != null) {
            provider.serverLoginAppOtherType(loginPriority);
        } else {
            callback.onLoginFailed(2, "没有登录实现");
        }
    }

    /**
     * 无界面登录
     *
     * @param callback 回调
     */
    public static void serverNoUiLoginAppStatic(String token, final String type, final String typedef, LoginCallback callback) {
        // token, type and typedef are passed to the provider unchanged. The callback only serves
        // the code-2 failure when there is no provider.
        AccountLoginProvider provider = ProviderRegistry.getInstance().getSingleProvider(AccountLoginProvider.class);
        if (provider != null) {
            provider.serverNoUiLoginApp(token, type, typedef);
        } else {
            callback.onLoginFailed(2, "没有登录实现");
        }
    }

    /**
     * Unlike the other login calls, a null callback is tolerated here; with no provider it is
     * simply skipped.
     */
    public static void serverTouristBindThridLoginStatic(LoginCallback callback) {
        AccountLoginProvider provider = ProviderRegistry.getInstance().getSingleProvider(AccountLoginProvider.class);
        if (provider != null) {
            provider.serverTouristBindThridLogin();
        } else if (callback != null) {
            callback.onLoginFailed(2, "没有登录实现");
        }
    }

    public static void serverLoginClearInfoStatic() {
        AccountLoginProvider provider = ProviderRegistry.getInstance().getSingleProvider(AccountLoginProvider.class);
        if (provider != null) {
            provider.serverLoginClearInfoStatic();
        }
    }

    public static void removeInterruptView() {
        LoginManager2.getInstance().removeInterruptView();
    }

    /**
     * Returns an empty string, not null, when no provider exists.
     */
    public static String serverLoginGetUserInfoStatic(boolean currentPlay) {
        AccountLoginProvider provider = ProviderRegistry.getInstance().getSingleProvider(AccountLoginProvider.class);
        if (provider != null) {
            return provider.serverLoginGetUserInfo(currentPlay);
        } else {
            return "";
        }
    }

    public static void serverLoginUploadDataStatic(String serverInfo, String cpInfo) {
        AccountLoginProvider provider = ProviderRegistry.getInstance().getSingleProvider(AccountLoginProvider.class);
        if (provider != null) {
            provider.serverLoginUploadData(serverInfo, cpInfo);
        }
    }

    /**
     * 0 is the no-provider result; what other values mean is up to the provider.
     */
    public static int serverLoginStateStatic() {
        AccountLoginProvider provider = ProviderRegistry.getInstance().getSingleProvider(AccountLoginProvider.class);
        if (provider != null) {
            return provider.serverLoginState();
        } else {
            return 0;
        }
    }

    public static void serverLoginShowUserCenterStatic() {
        AccountLoginProvider provider = ProviderRegistry.getInstance().getSingleProvider(AccountLoginProvider.class);
        if (provider != null) {
            provider.serverLoginShowUserCenter();
        }
    }

    public static void serverLoginGetDataStatic(String extra) {
        AccountLoginProvider provider = ProviderRegistry.getInstance().getSingleProvider(AccountLoginProvider.class);
        if (provider != null) {
            provider.serverLoginGetData(extra);
        }
    }

    public static String serverLoginSupportItemInfoStatic() {
        AccountLoginProvider provider = ProviderRegistry.getInstance().getSingleProvider(AccountLoginProvider.class);
        if (provider != null) {
            return provider.serverLoginSupportItemInfo();
        } else {
            return "";
        }
    }

    public static void serverClearUserDataStatic() {
        AccountLoginProvider provider = ProviderRegistry.getInstance().getSingleProvider(AccountLoginProvider.class);
        if (provider != null) {
            provider.serverClearUserData();
        }
    }

    /**
     * The 1_5 variants take the same arguments as the plain ones but forward to the provider
     * methods carrying the 1_5 suffix.
     */
    public static void serverLoginUploadDataStatic1_5(String serverInfo, String cpInfo) {
        AccountLoginProvider provider = ProviderRegistry.getInstance().getSingleProvider(AccountLoginProvider.class);
        if (provider != null) {
            provider.serverLoginUploadData1_5(serverInfo, cpInfo);
        }
    }

    public static void serverLoginGetDataStatic1_5(String extra) {
        AccountLoginProvider provider = ProviderRegistry.getInstance().getSingleProvider(AccountLoginProvider.class);
        if (provider != null) {
            provider.serverLoginGetData1_5(extra);
        }
    }

    public static void serverLoginGetUnionCodeStatic(String extra, String gameCode) {
        AccountLoginProvider provider = ProviderRegistry.getInstance().getSingleProvider(AccountLoginProvider.class);
        if (provider != null) {
            provider.serverLoginGetUnionCode(extra, gameCode);
        }
    }

    /**
     * Reports failure with code 0 here, while the other login entry points use 2 for the same
     * no-provider case.
     */
    public static void loginComStatic(int loginPriority, String extra, LoginCallback callback) {
        AccountLoginProvider provider = ProviderRegistry.getInstance().getSingleProvider(AccountLoginProvider.class);
        if (provider != null) {
            provider.loginComStatic( loginPriority,extra);
        } else {
            callback.onLoginFailed(0, "没有登录实现");
        }
    }

    public static void serverLoginExitStatic() {
        AccountLoginProvider provider = ProviderRegistry.getInstance().getSingleProvider(AccountLoginProvider.class);
        if (provider != null) {
            provider.serverLoginExit();
        }
    }

    /**
     * type, rCode and data are forwarded unchanged; with no provider the result is dropped.
     */
    public static void onActivityResult(int type,int rCode,Intent data){
        AccountLoginProvider provider = ProviderRegistry.getInstance().getSingleProvider(AccountLoginProvider.class);
        if (provider != null) {
            provider.onActivityResult(type,rCode,data);
        }
    }

    public static void serverChangeLoginAccountStatic() {
        AccountLoginProvider provider = ProviderRegistry.getInstance().getSingleProvider(AccountLoginProvider.class);
        if (provider != null) {
            provider.serverChangeLoginAccount();
        }
    }
}
