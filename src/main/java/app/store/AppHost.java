/*
 * What the app gives CMStore: its context, its debug flag and a log.
 */
package app.store;

import android.content.Context;

public interface AppHost {
    void log(String tag, String msg);

    Context getAppContext();

    boolean isDebug();
}
