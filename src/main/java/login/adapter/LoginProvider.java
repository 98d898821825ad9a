/*
 * Contract for a login source, set up with the Application and named by loginType.
 */
package login.adapter;

import android.app.Application;

public interface LoginProvider {

    void init(Application application);

    String loginType();
}
