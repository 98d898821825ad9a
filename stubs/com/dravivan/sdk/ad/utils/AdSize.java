// Stand-in for the Dravivan ads SDK: only the members this project calls.
package com.dravivan.sdk.ad.utils;

public final class AdSize {
    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
