/*
 * The start work of com.common.common.UserAppHelper.init once the application is set: the app id
 * is saved from the manifest's app key and the first launch and install version are recorded.
 */
package startup;

import android.app.Application;

import com.common.common.UserAppHelper;

import app.common.ChannelInfoStore;
import app.common.InstallHelper;

public class StartupTasks {

    public static void run() {
        Application app = UserAppHelper.getApplication();
        ChannelInfoStore.setAppId(app, ChannelInfoStore.getInstance().getUmengAppKey());
        InstallHelper.startRecord(app);
    }
}
