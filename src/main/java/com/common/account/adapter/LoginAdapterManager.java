/*
 * Singleton registry that maps a login type string to a LoginSupportItemInfo holding its adapter.
 * It is filled from registered AccountLoginAdapterProvider implementations, either through init or
 * lazily on the first query when the map is empty. A default tourist adapter is added when no
 * provider has the tourist type, the app login type is 0 and REMOVE_TOURIST_LOGIN is false.
 * getAdapter also creates the tourist adapter on demand when that type is asked for but absent.
 */
package com.common.account.adapter;

import app.login5.LoginHelper;

import app.user.UserAppHelper;
import app.user.AdsConfig;

import android.app.Application;
import android.text.TextUtils;

import com.common.account.bean.LoginSupportItemInfo;
import com.common.account.utils.LoginFormat;
import com.common.common.login.LoginTypeHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import registry.ProviderRegistry;

/**
 * 登录方式管理
 */
public class LoginAdapterManager {

    private static final LoginAdapterManager instance = new LoginAdapterManager();

    private Application application;
    /**
     * Keyed by loginType; a later provider with the same loginType replaces the earlier entry.
     */
    private final Map<String, LoginSupportItemInfo> supportLogin = new HashMap<>(4);
    private static final String TAG = "LoginAdapterManager ---";

    private LoginAdapterManager() {
    }

    public static LoginAdapterManager getInstance() {
        return instance;
    }

    /**
     * 根据进行数据获取相应的登录适配器
     *
     * @param loginTp 目标登录方式
     */
    public AbstractLoginAdapter getAdapter(String loginTp) {
        // Lazy fill; if init has not run yet, application is still null when it is passed to each
        // provider.
        if (supportLogin.isEmpty()) {
            initLoginAdapter();
        }
        if (supportLogin.containsKey(loginTp)) {
            return supportLogin.get(loginTp).getAdapter();
        } else {
            // A tourist request is still served, by creating and registering the default adapter,
            // even when config left it out.
            if (TextUtils.equals(LoginFormat.TU.getLoginType(), loginTp)) {
                log("no TouristAdapter but use TouristAdapter");
                return addTouristSupport();
            }
        }
        return null;
    }

    public List<String> getAppLoginType() {
        if (supportLogin.isEmpty()) {
            initLoginAdapter();
        }
        // Returns a copy, so callers cannot change the registry.
        return new ArrayList<>(supportLogin.keySet());
    }

    public List<LoginSupportItemInfo> getAppSupportLoginType() {
        if (supportLogin.isEmpty()) {
            initLoginAdapter();
        }
        return new ArrayList<>(supportLogin.values());
    }

    public void init(Application application) {
        this.application = application;
        log("login init...");
        initLoginAdapter();
    }

    private AbstractLoginAdapter addTouristSupport() {
        log("addTouristSupport");
        LoginTouristDefaultAdapter adapter = new LoginTouristDefaultAdapter();
        LoginSupportItemInfo touristInfo = new LoginSupportItemInfo();
        LoginFormat format = LoginFormat.TU;
        touristInfo.setType(format.getType());
        touristInfo.setSubType(format.getSubType());
        touristInfo.setLoginType(format.getLoginType());
        touristInfo.setAdapter(adapter);
        supportLogin.put(format.getLoginType(), touristInfo);
        return adapter;
    }

    /**
     * Each call re-runs provider init and re-puts entries; existing keys are overwritten, not
     * duplicated.
     */
    private void initLoginAdapter() {
        boolean isRemoveTourist = AdsConfig.getAdsContantValueBool("REMOVE_TOURIST_LOGIN", false);
        boolean hasTouristAdapter = false;
        //SDK方式登录
        List<AccountLoginAdapterProvider> list = ProviderRegistry.getInstance().getMultiplyProviders(AccountLoginAdapterProvider.class);
        for (AccountLoginAdapterProvider adapterProvider : list) {
            log("AccountLoginAdapterProvider: " + adapterProvider.getClass().getSimpleName());
            adapterProvider.init(application);

            // Once any provider matches the tourist type, the flag stays true.
            if (!hasTouristAdapter){
                hasTouristAdapter = adapterProvider.getType() == LoginFormat.TU.getType();
            }

            LoginSupportItemInfo itemInfo = new LoginSupportItemInfo();
            itemInfo.setType(adapterProvider.getType());
            itemInfo.setSubType(adapterProvider.getSubType());
            itemInfo.setLoginType(adapterProvider.loginType());
            itemInfo.setAdapter((AbstractLoginAdapter) adapterProvider);
            supportLogin.put(adapterProvider.loginType(), itemInfo);
        }
        int appLoginTp = LoginTypeHelper.getAppLoginType(UserAppHelper.getInstance().getMainAct());
        // For example, with no tourist provider, app login type 0 and REMOVE_TOURIST_LOGIN unset,
        // the default tourist adapter is added; if any of these differs, it is not.
        if (!hasTouristAdapter && appLoginTp == 0 && !isRemoveTourist){
            //不移除游客登录。 默认添加游客登录适配器
            log("appLogin type:0 and isRemoveTourist:false");
            addTouristSupport();
        }
    }

    /**
     * 打印日志
     *
     * @param msg 目标消息文本
     */
    private void log(String msg) {
        LoginHelper.LogLoginDebug(TAG + msg);
    }

}
