/*
 * Sends each call to every BuglyProvider that RouterManager returns, so several crash-reporting
 * backends receive the same data in list order. No state is kept here, and a null or empty
 * provider list turns every method into a no-op. The raw List cast trusts the router to return
 * BuglyProvider instances; an element of another type fails with ClassCastException inside the
 * loop.
 */
package com.common.common.statistic;

import android.content.Context;

import com.common.route.statistic.bugly.BuglyProvider;

import java.util.List;
import java.util.Map;

public class BuglyReporter {
    /**
     * params may be null; StatisticHelper passes null for its foreground and background activity
     * events.
     */
    public static void reportActiveEvent(String eventId, Map<String, Object> params) {
        List<BuglyProvider> buglyProviders = (List) router.RouterManager.getInstance().getProviders(BuglyProvider.class);
        if (buglyProviders != null && !buglyProviders.isEmpty()) {
            for (BuglyProvider provider : buglyProviders) {
                provider.reportActiveEvent(eventId, params);
            }
        }
    }

    /**
     * Arguments go unchanged to each provider; sync is passed through and not acted on here.
     */
    public static void reportException(int pType, String pName, String pMsg, String pStackTrace, boolean sync) {
        List<BuglyProvider> buglyProviders = (List) router.RouterManager.getInstance().getProviders(BuglyProvider.class);
        if (buglyProviders != null && !buglyProviders.isEmpty()) {
            for (BuglyProvider provider : buglyProviders) {
                provider.reportException(pType, pName, pMsg, pStackTrace, sync);
            }
        }
    }

    public static void setExceptionExtras(String gameNameKey, String value) {
        List<BuglyProvider> buglyProviders = (List) router.RouterManager.getInstance().getProviders(BuglyProvider.class);
        if (buglyProviders != null && !buglyProviders.isEmpty()) {
            for (BuglyProvider provider : buglyProviders) {
                provider.setExceptionExtrasFromGameStatic(gameNameKey, value);
            }
        }
    }

    public static void reportCatchedException(Throwable e) {
        List<BuglyProvider> buglyProviders = (List) router.RouterManager.getInstance().getProviders(BuglyProvider.class);
        if (buglyProviders != null && !buglyProviders.isEmpty()) {
            for (BuglyProvider provider : buglyProviders) {
                provider.postCatchedException(e);
            }
        }
    }

    /**
     * Returns true as soon as any provider says an exception has happened; false when none does or
     * no providers exist.
     */
    public static boolean hasHappenedException() {
        List<BuglyProvider> buglyProviders = (List) router.RouterManager.getInstance().getProviders(BuglyProvider.class);
        if (buglyProviders != null && !buglyProviders.isEmpty()) {
            for (BuglyProvider provider : buglyProviders) {
                if (provider.isHappenException()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Every provider is initialised with the same context; the other methods do not check that
     * this ran first.
     */
    public static void initBugly(Context context) {
        List<BuglyProvider> buglyProviders = (List) router.RouterManager.getInstance().getProviders(BuglyProvider.class);
        if (buglyProviders != null && !buglyProviders.isEmpty()) {
            for (BuglyProvider provider : buglyProviders) {
                provider.initBugly(context);
            }
        }
    }
}
