// Stand-in for the Unity Ads SDK: only the members this project calls.
package com.unity3d.services.banners;

public final class UnityBannerSize {
    private final int width;
    private final int height;

    public UnityBannerSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
