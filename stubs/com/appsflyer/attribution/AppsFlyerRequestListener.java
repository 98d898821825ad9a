// Stand-in for the AppsFlyer SDK: only the members this project calls.
package com.appsflyer.attribution;

public interface AppsFlyerRequestListener {
    void onSuccess();

    void onError(int errorCode, String errorMessage);
}
