// Stand-in for Google Play Billing: only the members this project calls.
package com.android.billingclient.api;

/** What came of showing in-app messages: here always that none needed showing. */
public class InAppMessageResult {
    private final int responseCode;

    InAppMessageResult(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public static final class InAppMessageResponseCode {
        public static final int NO_ACTION_NEEDED = 0;

        private InAppMessageResponseCode() {
        }
    }
}
