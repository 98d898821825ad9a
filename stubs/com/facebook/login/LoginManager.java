// Stand-in for Facebook Login (LoginManager): only the members this project calls.
// A plain sign-in: logInWithReadPermissions signs in the stand-in user of this app at once and
// hands a new access token to the registered callback, on the main thread.
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;

public class LoginManager {
    private static final LoginManager instance = new LoginManager();

    private FacebookCallback<LoginResult> callback;
    private int loginCount;

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        // One stand-in user per app; each login gets a new token.
        String userId = String.valueOf(Math.abs((long) activity.getPackageName().hashCode()));
        loginCount++;
        String token = "fbtoken-" + userId + "-" + System.currentTimeMillis() + "-" + loginCount;
        Log.d("FacebookLoginStandIn", "signed in " + userId + " with " + permissions);
        FacebookCallback<LoginResult> target = callback;
        new Handler(Looper.getMainLooper()).post(() -> target.onSuccess(new LoginResult(new AccessToken(token, userId))));
    }
}
