// Stand-in for the Vungle (Liftoff) ads SDK: only the members this project calls.
// The bidding token is made from the package name and a random id, once per process.
package com.vungle.ads;

import android.content.Context;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public final class VungleAds {
    private static String biddingToken;

    private VungleAds() {
    }

    public static synchronized String getBiddingToken(Context context) {
        if (biddingToken == null) {
            String raw = context.getPackageName() + ":" + UUID.randomUUID();
            biddingToken = Base64.encodeToString(raw.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        }
        return biddingToken;
    }
}
