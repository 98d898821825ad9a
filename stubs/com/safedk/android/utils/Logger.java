// Stand-in for the SafeDK SDK monitor (com.safedk.android.utils.Logger): only the members this
// project calls. It writes to android.util.Log.
package com.safedk.android.utils;

import android.util.Log;

public class Logger {
    private Logger() {
    }

    public static void d(String message) {
        Log.d("SafeDK", message);
    }
}
