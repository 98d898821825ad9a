/*
 * Told when the eligible-age alert is gone.
 */
package com.common.route.eligibleage;

public interface OnEligibleDismissListener {
    void onEligibleDismiss();
}
