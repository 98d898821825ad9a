/*
 * Holds the app host the SDK's stores work for, set once at start.
 */
package com.common.common.store;

import android.content.Context;

import app.store.AppHost;

public class CMStore {

    private static AppHost host;

    public static void init(Context context, AppHost appHost) {
        host = appHost;
        host.log("COM-CMStore", "init, debug=" + host.isDebug() + ", package=" + context.getPackageName());
    }
}
