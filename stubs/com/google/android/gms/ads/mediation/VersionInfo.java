// Stand-in for the Google Mobile Ads SDK: only the members this project calls.
package com.google.android.gms.ads.mediation;

public final class VersionInfo extends com.google.android.gms.ads.VersionInfo {
    public VersionInfo(int major, int minor, int micro) {
        super(major, minor, micro);
    }
}
