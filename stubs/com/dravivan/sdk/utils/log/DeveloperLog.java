// Stand-in for the Dravivan ads SDK: only the members this project calls.
package com.dravivan.sdk.utils.log;

import android.util.Log;

public final class DeveloperLog {
    private DeveloperLog() {
    }

    public static void LogD(String message) {
        Log.d("DravivanDeveloper", message);
    }
}
