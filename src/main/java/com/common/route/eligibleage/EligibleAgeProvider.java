/*
 * The eligible-age alert service.
 */
package com.common.route.eligibleage;

import android.app.Activity;

public interface EligibleAgeProvider {
    /**
     * The listener is passed with each showing, so the caller that opens the alert is the one told
     * when it goes away.
     */
    void showEligibleAgeAlert(Activity activity, OnEligibleDismissListener listener);

    void dismissEligibleAgeAlert();

    int getUnderAgeLimitLevelStatic();
}
