/*
 * A price given in micros (millionths of the currency unit) as plain decimal text of the unit,
 * e.g. 1250000 gives "1.25".
 */
package com.common.common.utils;

import java.math.BigDecimal;

public class PriceFormatUtils {

    public static String formatPrice(long micros) {
        return BigDecimal.valueOf(micros).movePointLeft(6).stripTrailingZeros().toPlainString();
    }
}
