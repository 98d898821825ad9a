/*
 * Whether the app was built debuggable.
 */
package debug;

import android.app.Application;
import android.content.pm.ApplicationInfo;

import com.common.common.UserAppHelper;

public class DebugChecker {

    public static boolean isDebug() {
        // Returns false while no application is registered. Otherwise it tests the FLAG_DEBUGGABLE
        // bit of the application's flags.
        Application app = UserAppHelper.getApplication();
        return app != null && (app.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
