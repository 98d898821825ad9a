// Stand-in for the Google Mobile Ads SDK: only the members this project calls.
package com.google.android.gms.ads;

public interface OnPaidEventListener {
    void onPaidEvent(AdValue adValue);
}
