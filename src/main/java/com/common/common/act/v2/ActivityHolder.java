/*
 * Holds the activity that runs the game, so callbacks can reach it; it is held weakly and set by
 * the game activity when it is created.
 */
package com.common.common.act.v2;

import android.app.Activity;

import java.lang.ref.WeakReference;

public class ActivityHolder {
    private static final ActivityHolder INSTANCE = new ActivityHolder();
    private WeakReference<Activity> activity = new WeakReference<>(null);

    public static ActivityHolder getInstance() {
        return INSTANCE;
    }

    public Activity getActivity() {
        return activity.get();
    }

    public void setActivity(Activity act) {
        activity = new WeakReference<>(act);
    }
}
