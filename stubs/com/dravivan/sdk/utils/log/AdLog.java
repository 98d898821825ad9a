// Stand-in for the Dravivan ads SDK: only the members this project calls.
package com.dravivan.sdk.utils.log;

import android.util.Log;

public final class AdLog {
    private static final AdLog SINGLETON = new AdLog();

    private AdLog() {
    }

    public static AdLog getSingleton() {
        return SINGLETON;
    }

    public void LogD(String message) {
        Log.d("DravivanAdLog", message);
    }
}
