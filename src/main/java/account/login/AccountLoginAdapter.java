/*
 * Exposes the AccountLoginProvider interface by forwarding each call to one of several login
 * backends and holds no state of its own. Most calls go to the GameSdk singleton, while the 1_5
 * data methods, loginComStatic and the old-SDK branch of serverLoginGetUserInfo go to the imported
 * LoginManager2. The forced-login, interrupt-view and third-party calls go to static LoginHelper
 * methods, which receive this adapter itself.
 */
package account.login;

import login.LoginManager2;

import app.login3.GameSdk;

import loginhelper.LoginHelper;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.common.route.account.AccountLoginProvider;

public class AccountLoginAdapter implements AccountLoginProvider {
    @Override
    public String serverLoginGetUserInfo(boolean newSDK) {
        // The flag picks the backend: true reads user info from GameSdk, false from the imported
        // LoginManager2.
        if(newSDK){
            return GameSdk.getInstance().serverLoginGetUserInfo();
        }else{
            return LoginManager2.getInstance().serverLoginGetUserInfo();
        }
    }

    @Override
    public void serverLoginExit() {
        GameSdk.getInstance().loginExitNoUi();
    }

    @Override
    public void doAccountLoginOff() {
        GameSdk.getInstance().loginOffNoUi();
    }

    @Override
    public void init(Application application) {
        GameSdk.getInstance().init(application);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        GameSdk.getInstance().onActivityResult(requestCode,resultCode,data);
    }

    @Override
    public void serverLoginShowUserCenter() {
        GameSdk.getInstance().showUserCenter();
    }

    @Override
    public void serverLoginClearInfoStatic() {
        // Calls the same clearUserDate method as serverClearUserData, so the two provider methods
        // behave identically.
        GameSdk.getInstance().clearUserDate();
    }

    @Override
    public void serverLoginUploadData(String key, String value) {
        GameSdk.getInstance().uploadUserData(key, value);
    }

    @Override
    public void serverLoginUploadData1_5(String key, String value) {
        // The 1_5 variant stores through LoginManager2, while serverLoginUploadData stores through
        // GameSdk, so the two write to different backends.
        LoginManager2.getInstance().uploadUserData(key,value);
    }

    @Override
    public void serverLoginGetData(String key) {
        GameSdk.getInstance().downloadUserData(key);
    }

    @Override
    public void serverLoginGetData1_5(String key) {
        // Like the upload pair, this reads through LoginManager2, whereas serverLoginGetData reads
        // through GameSdk.
        LoginManager2.getInstance().downloadUserData(key);
    }


    @Override
    public int serverLoginState() {
        return GameSdk.getInstance().serverLoginState();
    }

    @Override
    public void serverLoginApp() {
        GameSdk.getInstance().serverLoginApp();
    }

    @Override
    public void serverNoUiLoginApp(String channelId, String channelCode, String partnerCode) {
        GameSdk.getInstance().serverLoginAppNoUi(channelId, channelCode, partnerCode);
    }

    @Override
    public void serverLoginAppOtherType(int type) {
        // Uses the single-argument overload of serverLoginAppNoUi, passing only the type and no
        // channel or partner codes.
        GameSdk.getInstance().serverLoginAppNoUi(type);
    }

    @Override
    public void forceLogin() {
        // Passing this hands LoginHelper the adapter, so whatever it does with it goes back
        // through these same routing methods.
        LoginHelper.forceLogin(this);
    }

    @Override
    public void removeInterruptView() {
        LoginHelper.removeInterruptView(this);
    }

    @Override
    public void loginComStatic(int type, String oauthCode) {
        LoginManager2.getInstance().loginComStatic(type, oauthCode);
    }

    @Override
    public void serverTouristBindThridLogin() {
        GameSdk.getInstance().serverTouristBindThridLogin();
    }

    @Override
    public void serverLoginGetUnionCode(String str, String str2) {
        // Both strings go unchanged to getVerifyCode.
        GameSdk.getInstance().getVerifyCode(str, str2);
    }

    @Override
    public String serverLoginSupportItemInfo() {
        return GameSdk.getInstance().loginSupportItemInfo();
    }

    @Override
    public void serverLoginThirdSDK() {
        LoginHelper.serverLoginThirdSDK(this);
    }

    @Override
    public void initInGameFirstSceneLoadEnd(Context activity) {
        GameSdk.getInstance().initInGameFirstSceneLoadEnd(activity);
    }

    @Override
    public void serverChangeLoginAccount() {
        // The fully qualified name points to app.login2.LoginManager2, a different class from the
        // imported login.LoginManager2 used by the other methods.
        app.login2.LoginManager2.getInstance().serverLoginOrChangeAccount();
    }
    @Override
    public void serverClearUserData() {
        GameSdk.getInstance().clearUserDate();
    }
}
