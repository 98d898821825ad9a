// Stand-in for the Mintegral (MBridge) ads SDK: only the members this project calls.
package com.mbridge.msdk.out;

public final class BannerSize {
    private final int type;
    private final int width;
    private final int height;

    public BannerSize(int type, int width, int height) {
        this.type = type;
        this.width = width;
        this.height = height;
    }

    @Override
    public String toString() {
        return "BannerSize{type=" + type + ", " + width + "x" + height + "}";
    }
}
