/*
 * The SDK's own state at launch: the app is marked running, and the global parameters are set
 * from the intent the app was opened with and then filled with those saved last time.
 */
package route;

import app.common.BindableListener;
import app.user.UserAppHelper;

public class SdkInitHelper {

    public static void initSDK() {
        UserAppHelper.getInstance().onAppStart();
        BindableListener.getInstance().initGlobalParams();
        UserAppHelper.getInstance().restoreAppInfo();
    }
}
