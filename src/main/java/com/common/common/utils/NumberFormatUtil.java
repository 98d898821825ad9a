/*
 * Numbers as plain decimal text (no exponent, no trailing zeros), e.g. 1.5E7 gives "15000000".
 */
package com.common.common.utils;

import java.math.BigDecimal;

public class NumberFormatUtil {

    public static String formatNumber(double value) {
        return BigDecimal.valueOf(value).stripTrailingZeros().toPlainString();
    }
}
