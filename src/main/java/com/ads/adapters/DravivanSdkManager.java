/*
 * Starts the Dravivan SDK once for all Dravivan adapters, with the local parameters a mediation
 * adapter sets first (setLocalParam). The Dravivan stand-in of this build has no start call of
 * its own, so a start succeeds at once. Its native banners ask for the elements of
 * getElementList.
 */
package com.ads.adapters;

import android.content.Context;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DravivanSdkManager extends AdSdkInitializer {
    private static final DravivanSdkManager INSTANCE = new DravivanSdkManager();
    private final Map<String, Object> localParam = new HashMap<>();

    private DravivanSdkManager() {
        TAG = "DravivanSdkManager ";
    }

    public static DravivanSdkManager getInstance() {
        return INSTANCE;
    }

    public void setLocalParam(Map<String, Object> params) {
        localParam.putAll(params);
    }

    /** The native ad elements a native banner shows. */
    public List<String> getElementList() {
        return Arrays.asList("title", "icon", "description", "cta");
    }

    @Override
    public void initPlatforSDK(Context context) {
        log("start with " + localParam);
        OnInitSuccess("");
    }
}
