/*
 * The success step of the game's login listeners (app.gameres.Game*LoginListener, which pass
 * themselves): tells the game the login succeeded with the user as JSON, through loginCallback
 * with 1, as login.GameLoginCallback does; their failures reach the same event.
 */
package login;

import com.common.common.login.UserInfo;
import com.google.gson.Gson;

import app.gameres.AppLoginCallback;

public final class LoginEventDispatcher {
    public static void dispatch(LoginCallback callback, UserInfo userInfo) {
        AppLoginCallback.loginCallback(1, new Gson().toJson(userInfo));
    }
}
