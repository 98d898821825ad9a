/*
 * The install-referrer source (Google Play) as CoreRouteLoader registers it.
 */
package com.common.route.installreferrer;

import android.content.Context;

import java.util.HashMap;

public interface InstallReferrerProvider {
    String getAdsUtmSource();

    void initInstallReferrer();

    void onEvent(Context context, int type, HashMap<String, Object> data);
}
