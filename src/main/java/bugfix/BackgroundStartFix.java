/*
 * Re-triggers the start template's initSuccess when StartAct comes back to the front after GameAct
 * was opened but before GameAct has resumed. notifyOpenGameAct sets the shared alreadyStartGameAct
 * flag and registers a lifecycle listener on the current app, and its resume callback checks the
 * resumed activity's simple class name. A resumed GameAct unregisters the listener and clears both
 * the flag and the listener reference, which ends the cycle.
 */
package bugfix;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.common.common.UserApp;

import app.common.Logger2;
import app.scene.SceneManager;
import app.welcome.WelcomeAct;

/**
 * 监听 Activity 恢复：StartAct 恢复且已启动过 GameAct 时，重新调用启动模板的 initSuccess；
 * GameAct 恢复后注销监听并重置标记。
 */
public class BackgroundStartFix {

    private static String         TAG              = "BackgroundStartActFix";
    /**
     * Stays true from notifyOpenGameAct until GameAct resumes; while it is true, every StartAct
     * resume calls reopenGameAct.
     */
    private static boolean        alreadyStartGameAct = false;
    private static LifecycleCallbacksAdapter lifecycleCallbacks;
    private static String GAME_ACT_NAME   = "GameAct";
    private static String START_ACT_NAME  = "StartAct";

    /**
     * Does nothing beyond logging when the scene manager has no start template.
     */
    private static void reopenGameAct() {
        WelcomeAct welcomeAct = (WelcomeAct) SceneManager.getInstance().getStartTemplate();
        Logger2.LogD(TAG, "Open GameAct Again");
        if (welcomeAct != null) {
            welcomeAct.initSuccess();
        }
    }

    public static void notifyOpenGameAct() {
        alreadyStartGameAct = true;
        if (lifecycleCallbacks != null) {
            UserApp.curApp().unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        }
        lifecycleCallbacks = new LifecycleCallbacksAdapter() {
            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                String actName = activity.getClass().getSimpleName();
                Logger2.LogD(TAG, "onActivityResumed : " + actName + ", alreadyStartGameAct : " + alreadyStartGameAct);
                // The comparison is case-insensitive and uses only the simple class name, so any
                // activity class named StartAct or GameAct, in any package, matches.
                if (actName.equalsIgnoreCase(START_ACT_NAME)) {
                    if (alreadyStartGameAct) {
                        reopenGameAct();
                    }
                } else if (actName.equalsIgnoreCase(GAME_ACT_NAME)) {
                    // Unregistering inside the callback means at most one GameAct resume is seen
                    // per notifyOpenGameAct call.
                    UserApp.curApp().unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
                    lifecycleCallbacks = null;
                    alreadyStartGameAct = false;
                }
            }
        };
        UserApp.curApp().registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    /**
     * No-op base for all lifecycle events, so subclasses override only the events they need.
     */
    public static class LifecycleCallbacksAdapter implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle) {}

        @Override
        public void onActivityStarted(@NonNull Activity activity) {}

        @Override
        public void onActivityResumed(@NonNull Activity activity) {}

        @Override
        public void onActivityPaused(@NonNull Activity activity) {}

        @Override
        public void onActivityStopped(@NonNull Activity activity) {}

        @Override
        public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {}

        @Override
        public void onActivityDestroyed(@NonNull Activity activity) {}
    }
}
