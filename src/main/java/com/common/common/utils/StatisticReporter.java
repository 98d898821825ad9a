/*
 * Sends an event with a label through the app's statistics.
 */
package com.common.common.utils;

import android.content.Context;

import com.common.common.CommonUtils;

public class StatisticReporter {

    private static final StatisticReporter INSTANCE = new StatisticReporter();

    public static StatisticReporter getInstance() {
        return INSTANCE;
    }

    public void report(Context context, String category, String action) {
        CommonUtils.onEvent(category, action);
    }
}
