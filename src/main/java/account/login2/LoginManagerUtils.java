/*
 * Static helpers that each take a LoginManager2. None of them calls the manager, so they have no
 * side effects.
 */
package account.login2;

/**
 * @Description: 登录管理工具类
 */
public final class LoginManagerUtils {

    public static void addLoginDoneListener(LoginManager2 loginManager, LoginDoneListener listener) {
    }

    public static void closeUserCenter(LoginManager2 loginManager) {
    }

    public static boolean loginWithUserId(LoginManager2 loginManager) {
        // Always reports false, whatever the manager holds.
        return false;
    }

    public static void loginCancel(LoginManager2 loginManager) {
    }


    public static void getVerifyCallback(LoginManager2 loginManager, String roomId) {
    }

    public static void setNeedUi(LoginManager2 loginManager, boolean b) {
    }

    public static LoginManager2 setLoginWithUserId(LoginManager2 loginManager, boolean loginWithUserId) {
        // Returns the given manager unchanged without applying the flag.
        return loginManager;
    }


    public static void loginStateOff(LoginManager2 loginManager, int type) {
    }

    public static void loginStateExit(LoginManager2 loginManager) {
    }

    public static void notifyLoginDone(LoginManager2 loginManager, boolean success) {
    }
}
