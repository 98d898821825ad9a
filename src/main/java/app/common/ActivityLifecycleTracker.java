/*
 * Tracks the app's live activities and its foreground or background state from Application
 * activity lifecycle callbacks. These take effect only once the caller registers getCallbacks()
 * with the Application. A counter of started activities detects the transitions: the first start
 * switches to foreground and the last stop switches to background, except a stop and restart for
 * a configuration change. Each transition notifies OnlineTimeAgent, StatisticHelper and the
 * registered listeners, and starts or stops a timer for time spent in background. A lazily
 * created single instance keeps the context from its first getInstance call.
 */
package app.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.user.AppForegroundListener;
import app.onlinetime.OnlineTimeAgent;
import app.statistic.StatisticHelper;

public class ActivityLifecycleTracker {
    private static ActivityLifecycleTracker instance;
    /**
     * A set, so a listener registered twice still receives each transition only once.
     */
    private Set<AppForegroundListener> foregroundListeners = new HashSet<>();
    /**
     * Newest first: activities are inserted at index 0 when created and removed when destroyed, so
     * index 0 is the most recently created activity still alive, not necessarily the visible one.
     */
    private List<Activity> activities = new ArrayList<>();
    /**
     * Starts true because no activity has started when the tracker is created.
     */
    private boolean background = true;
    private long backgroundStartTime = 0;
    /**
     * Static, in milliseconds, holding the length of the most recent background stay; it is 0
     * until the app first returns from background.
     */
    private static int lastBackgroundDuration;
    /**
     * Counts activities between onStart and onStop. Opening B over A runs B's onStart before A's
     * onStop, so the count goes 1, 2, 1 and never reaches 0, and no false background switch fires.
     */
    private int resumedCount;
    private boolean changingConfiguration;

    public static ActivityLifecycleTracker getInstance(Context context) {
        Logger2.LogD("COM-ActivityLifecycleCallbackUtils", "getInstance");
        // The context is captured only here; later calls with another context still get the
        // instance holding the first one.
        if (instance == null) {
            instance = new ActivityLifecycleTracker(context);
        }
        return instance;
    }

    private Context context;

    private ActivityLifecycleTracker(Context context){
        this.context = context;
    }

    private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            Logger2.LogD("COM-ActivityLifecycleCallbackUtils", activity.getClass().getName() + ", onActivityCreated");
            onActivityEvent(activity, "act_onCreate");
            if (activities != null) {
                activities.add(0, activity);
            }
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            Logger2.LogD("COM-ActivityLifecycleCallbackUtils", activity.getClass().getName() + ", onActivityDestroyed");
            if (activities != null) {
                activities.remove(activity);
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            Logger2.LogD("COM-ActivityLifecycleCallbackUtils", activity.getClass().getName() + ", onActivityPaused");
            onActivityEvent(activity, "act_onPause");
        }

        @Override
        public void onActivityResumed(Activity activity) {
            Logger2.LogD("COM-ActivityLifecycleCallbackUtils", activity.getClass().getName() + ", onActivityResumed");
            onActivityEvent(activity, "act_onResume");
        }

        @Override
        public void onActivityStarted(Activity activity) {
            Logger2.LogD("COM-ActivityLifecycleCallbackUtils", activity.getClass().getName() + ", onActivityStarted");
            // A count of zero means no activity was visible, so this start is the move into
            // foreground unless an activity is being recreated for a configuration change;
            // listeners run on the main thread, where lifecycle callbacks are delivered.
            if (resumedCount == 0 && !changingConfiguration) {
                Logger2.LogD("COM-ActivityLifecycleCallbackUtils", ">>>>>>>>>>>>>>>>>>>切到前台  lifecycle");
                background = false;
                stopBackgroundTimer();
                OnlineTimeAgent.instance().inReFront();
                StatisticHelper.onAppEnterForeground(context);
                if (foregroundListeners != null && !foregroundListeners.isEmpty()) {
                    for (AppForegroundListener listener : foregroundListeners) {
                        if (listener != null) listener.onAppEnterForeground();
                    }
                }
            }
            changingConfiguration = false;
            resumedCount++;
        }

        @Override
        public void onActivityStopped(Activity activity) {
            Logger2.LogD("COM-ActivityLifecycleCallbackUtils", activity.getClass().getName() + ", onActivityStopped");
            // Decrementing before the check makes the stop of the last visible activity bring the
            // count to exactly 0, so the background transition fires once, unless the activity
            // stops for a configuration change.
            resumedCount--;
            changingConfiguration = activity.isChangingConfigurations();
            if (resumedCount == 0 && !changingConfiguration) {
                Logger2.LogD("COM-ActivityLifecycleCallbackUtils", ">>>>>>>>>>>>>>>>>>>切到后台  lifecycle");
                background = true;
                startBackgroundTimer();
                OnlineTimeAgent.instance().inBackground();
                StatisticHelper.onAppEnterBackground(context);
                if (foregroundListeners != null && !foregroundListeners.isEmpty()) {
                    for (AppForegroundListener listener : foregroundListeners) {
                        if (listener != null) listener.onAppEnterBackground();
                    }
                }
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            Logger2.LogD("COM-ActivityLifecycleCallbackUtils", activity.getClass().getName() + ", onActivitySaveInstanceState");
        }
    };

    private void startBackgroundTimer() {
        Logger2.LogD("开始后台时长累计计算");
        // elapsedRealtime keeps counting through deep sleep and ignores wall-clock changes, so the
        // measured stay is not distorted.
        backgroundStartTime = SystemClock.elapsedRealtime();
    }

    private void stopBackgroundTimer() {
        // Skipped on the first move into foreground, when no background stay has been timed yet,
        // so lastBackgroundDuration keeps its earlier value.
        if (backgroundStartTime > 0) {
            long duration = SystemClock.elapsedRealtime() - backgroundStartTime;
            Logger2.LogD("结束后台时长累计计算后台时间：" + duration);
            if (duration < 0) {
                ActivityLifecycleTracker.lastBackgroundDuration = 0;
            } else {
                // Narrowed to int: a timer started at 10,000 and stopped at 13,500 stores 3500 ms.
                ActivityLifecycleTracker.lastBackgroundDuration = (int) duration;
            }
        }
    }

    private void onActivityEvent(Activity activity, String eid) {
    }


    /**
     * Returns the live list itself, so callers see later changes and any change they make alters
     * the tracker's own record.
     */
    public List<Activity> getActivitiesList() {
        return this.activities;
    }

    public Application.ActivityLifecycleCallbacks getCallbacks() {
        return this.lifecycleCallbacks;
    }

    public int getLastGoBackDu() {
        return lastBackgroundDuration;
    }

    public boolean isBackground() {
        return background;
    }

    public Activity getTopAct() {
        if (activities != null && !activities.isEmpty()) {
            return activities.get(0);
        }
        return null;
    }

    public void registerAppForeBackground(AppForegroundListener fgListener) {
        if (foregroundListeners == null) {
            foregroundListeners = new HashSet<>();
        }
        // A null listener is accepted here but skipped when transitions are delivered.
        foregroundListeners.add(fgListener);
    }

    public void unRegisterAppForeBackground(AppForegroundListener fgListener) {
        if (foregroundListeners != null && fgListener != null) {
            foregroundListeners.remove(fgListener);
        }
    }
}
