// Stand-in for the Mintegral (MBridge) ads SDK: only the members this project calls.
// The buyer id is made once per process from the package name and a random id.
package com.mbridge.msdk.mbbid.out;

import android.content.Context;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public final class BidManager {
    private static String buyerUid;

    private BidManager() {
    }

    public static synchronized String getBuyerUid(Context context) {
        if (buyerUid == null) {
            String raw = context.getPackageName() + ":" + UUID.randomUUID();
            buyerUid = Base64.encodeToString(raw.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        }
        return buyerUid;
    }
}
