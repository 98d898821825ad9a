// Stand-in for the Google Mobile Ads SDK: only the members this project calls.
package com.google.android.gms.ads.mediation;

import android.view.View;

public interface MediationBannerAd {
    View getView();
}
