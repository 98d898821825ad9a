/*
 * What the statistics must do before the process is killed.
 */
package com.common.common.utils;

import android.content.Context;

import app.common.AnalyticsFacade;

public class AppExitUtils {

    public static void onAppExit(Context context) {
        AnalyticsFacade.onKillProcess(context);
    }
}
