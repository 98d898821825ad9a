/*
 * The account login service that AccountLoginFacade looks up in ProviderRegistry and forwards the
 * game's calls to (AccountLoginAdapter implements it).
 */
package com.common.route.account;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

/**
 * Any method added here must also be implemented by AccountLoginAdapter, since that class
 * implements this interface. The facade forwards the game's calls unchanged to these methods.
 */
public interface AccountLoginProvider {
    String serverLoginGetUserInfo(boolean newSDK);

    void serverLoginExit();

    void doAccountLoginOff();

    void init(Application application);

    /**
     * Takes the same three parameters as Activity.onActivityResult, so a host activity can pass
     * its results on as they came.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    void serverLoginShowUserCenter();

    void serverLoginClearInfoStatic();

    void serverLoginUploadData(String key, String value);

    /**
     * A separate method beside serverLoginUploadData with the same key and value parameters, so
     * every implementation has to handle both.
     */
    void serverLoginUploadData1_5(String key, String value);

    void serverLoginGetData(String key);

    void serverLoginGetData1_5(String key);

    int serverLoginState();

    void serverLoginApp();

    void serverNoUiLoginApp(String channelId, String channelCode, String partnerCode);

    void serverLoginAppOtherType(int type);

    void forceLogin();

    void removeInterruptView();

    void loginComStatic(int type, String oauthCode);

    void serverTouristBindThridLogin();

    /**
     * The two Strings are passed as they stand; the interface gives them no meaning.
     */
    void serverLoginGetUnionCode(String str, String str2);

    String serverLoginSupportItemInfo();

    void serverLoginThirdSDK();

    /**
     * Takes a Context rather than the Application that init takes, so it can be called with
     * whatever context is at hand once the game's first scene has loaded.
     */
    void initInGameFirstSceneLoadEnd(Context activity);

    void serverChangeLoginAccount();

    void serverClearUserData();
}
