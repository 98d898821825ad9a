/*
 * The statistics switch com.common.common.UserAppHelper.setStatisticEnabled sets; on unless
 * switched off. NetworkStatistic watches requests only while it is on.
 */
package com.common.common.statistic;

public class StatisticConfig {
    private static volatile boolean enabled = true;

    public static void setEnabled(boolean enable) {
        enabled = enable;
    }

    public static boolean isEnabled() {
        return enabled;
    }
}
