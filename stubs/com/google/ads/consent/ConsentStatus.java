// Stand-in for the old Google Consent SDK (com.google.ads.consent): only the members this project
// calls. Callers compare stored ints with ordinal(), so the order matters.
package com.google.ads.consent;

public enum ConsentStatus {
    UNKNOWN,
    NON_PERSONALIZED,
    PERSONALIZED
}
