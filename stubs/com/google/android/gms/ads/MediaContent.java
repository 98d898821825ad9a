// Stand-in for the Google Mobile Ads SDK: only the members this project calls.
// The stand-in's native ads carry a still image only.
package com.google.android.gms.ads;

public final class MediaContent {
    public boolean hasVideoContent() {
        return false;
    }
}
