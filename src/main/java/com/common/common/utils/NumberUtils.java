/*
 * Number parsing and division with rounding.
 */
package com.common.common.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class NumberUtils {

    /** The text as an int, or def when it is missing or not a number (a decimal is cut to its int). */
    public static int parseInt(String text, int def) {
        if (text == null || text.trim().isEmpty()) {
            return def;
        }
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            try {
                return (int) Double.parseDouble(text.trim());
            } catch (NumberFormatException e2) {
                return def;
            }
        }
    }

    /** a / b rounded half-up to the given decimals; 0 when b is 0. */
    public static double divide(double a, double b, int scale) {
        if (b == 0) {
            return 0;
        }
        return BigDecimal.valueOf(a).divide(BigDecimal.valueOf(b), scale, RoundingMode.HALF_UP).doubleValue();
    }
}
