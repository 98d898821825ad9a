// Stand-in for the Google Mobile Ads SDK: only the members this project calls.
// Anchored adaptive size: the given width and a height of 15% of it, kept between 50 and 90 dp.
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize {
    private final int widthDp;
    private final int heightDp;

    private AdSize(int widthDp, int heightDp) {
        this.widthDp = widthDp;
        this.heightDp = heightDp;
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int widthDp) {
        return new AdSize(widthDp, Math.max(50, Math.min(90, Math.round(widthDp * 0.15f))));
    }

    public int getHeightInPixels(Context context) {
        return Math.round(heightDp * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public String toString() {
        return widthDp + "x" + heightDp;
    }
}
