/*
 * Texts the pay module shows or hands to the game when a purchase fails or nothing can be
 * restored.
 */
package com.common.ad;

public class PayManager {
    public static final String PAY_FAILED_TIPS = "Payment failed, please try again later.";
    public static final String NO_RESTORABLE_TIPS = "No purchases to restore.";
}
