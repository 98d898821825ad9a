/*
 * The third retention and online-time reporter StatisticHelper calls, after the legacy counters
 * and AppsFlyer. No tracking service for it is in this build, so it only logs what it is given.
 */
package app.route;

import android.content.Context;

import app.common.LaunchTracker;
import app.common.Logger2;

public class EventStatsReporter {
    private static final EventStatsReporter instance = new EventStatsReporter();

    public static EventStatsReporter getInstance() {
        return instance;
    }

    public void onEventNextDayStart(Context context) {
        Logger2.LogD("COM-EventStatsReporter", "day start, launch day " + LaunchTracker.getInstance().getLauncherDays(context));
    }

    public void onEventOnLineTimeNum(int level) {
        Logger2.LogD("COM-EventStatsReporter", "online time level " + level);
    }
}
