/*
 * Result of a login the game asked for through AccountLoginFacade: the user on success, or a code
 * and message on failure.
 */
package login;

import com.common.common.login.UserInfo;

public interface LoginCallback {
    void onLoginSuccess(UserInfo userInfo);

    void onLoginFailed(int code, String msg);
}
