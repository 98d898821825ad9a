/*
 * Account log-off for an app without a login implementation: there is no server account to
 * close, so the game is told at once that its user is gone and resets its own data.
 */
package app.route;

import app.common.Logger2;
import app.gameres.AppLoginCallback;

public class AccountLogoff {
    public static void doLogOff() {
        Logger2.LogD("AccountLogoff", "no login implementation, log-off reported to the game");
        AppLoginCallback.serverLoginUserOverCallBack();
    }
}
