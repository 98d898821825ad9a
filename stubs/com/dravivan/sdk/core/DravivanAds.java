// Stand-in for the Dravivan ads SDK: only the members this project calls.
// The bidding token is made from the placement, the timestamp and a random id of this process.
package com.dravivan.sdk.core;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public final class DravivanAds {
    private static final String INSTALL_ID = UUID.randomUUID().toString();

    private DravivanAds() {
    }

    public static String getSDKVersion() {
        return "1.0.0";
    }

    public static String getBiddingToken(String placementId, long timestamp) {
        String raw = placementId + ":" + timestamp + ":" + INSTALL_ID;
        return Base64.encodeToString(raw.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
