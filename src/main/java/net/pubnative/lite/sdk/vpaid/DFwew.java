package net.pubnative.lite.sdk.vpaid;

import java.util.List;

@SuppressWarnings("unchecked")
public final class DFwew {

    /** Packs the four arguments into an array and hands it to wi.zZ. */
    public static List zZ(Object first, Object second, Object third, Object fourth) {
        // Array order follows parameter order: first at index 0, fourth at 3.
        return wi.zZ(new Object[]{first, second, third, fourth});
    }
}
