// Stand-in for the old Google Consent SDK (com.google.ads.consent): only the members this project
// calls. The caller passes its own consent.ConsentUpdateListener, which must extend this one.
package com.google.ads.consent;

public interface ConsentInfoUpdateListener {
    void onUpdated(boolean isEEA);

    void onFailed(String errorDescription);
}
