// Stand-in for the Mintegral (MBridge) ads SDK: only the members this project calls.
package com.mbridge.msdk.out;

public final class Frame {
    private Frame() {
    }
}
