/*
 * The app's live activities and foreground state, as app.common.ActivityLifecycleTracker records them.
 */
package com.common.common.utils;

import android.app.Activity;
import android.content.Context;

import java.util.List;

import app.common.ActivityLifecycleTracker;

public class ActivityStackManager {

    private final ActivityLifecycleTracker tracker;

    private ActivityStackManager(ActivityLifecycleTracker tracker) {
        this.tracker = tracker;
    }

    /**
     * Each call builds a new wrapper that holds nothing but the tracker
     * ActivityLifecycleTracker.getInstance returns.
     */
    public static ActivityStackManager getInstance(Context context) {
        return new ActivityStackManager(ActivityLifecycleTracker.getInstance(context));
    }

    public boolean isForeground() {
        // Foreground is the negation of the tracker's background flag.
        return !tracker.isBackground();
    }

    public List<Activity> getActivities() {
        return tracker.getActivitiesList();
    }

    public Activity getTopActivity() {
        // Whatever the tracker reports as its top activity, with no checks added here.
        return tracker.getTopAct();
    }
}
