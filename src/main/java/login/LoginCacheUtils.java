/*
 * Signs the user out locally by writing empty strings to three SpCache login keys.
 */
package login;

import com.common.common.utils.SpCache;

public class LoginCacheUtils {

    public static void clearLoginCache() {
        SpCache.getInstance().putString("login_user_info_current", "");
        SpCache.getInstance().putString("dbt_login_token", "");
        SpCache.getInstance().putString("dbt_login_userInfo", "");

    }
}
