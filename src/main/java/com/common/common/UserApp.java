/*
 * The Application. onCreate sets the app context the native bridge reads, initialises both
 * UserAppHelper classes (the first runs every module's route loader through the ProviderRegistry)
 * and runs the LAUNCH task project. initAfterPrivacy runs the RESUME project once privacy is
 * settled. The static members are the app-wide shortcuts the SDK's code calls.
 */
package com.common.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.common.UserAppEnv;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.route.task.TaskProvider;

import app.common.ChannelUtil;
import app.common.EventTimeTracker;
import app.common.Logger2;
import app.user.UserAppHelper;
import registry.ProviderRegistry;

public class UserApp extends Application {
    public static final String APP_LAUNCH = "app_launch";
    private static final String TAG = "COM-UserApp";
    /**
     * Set only in onCreate, so curApp() and every static shortcut that goes through it see null
     * before then.
     */
    private static UserApp app;

    /**
     * Guards initAfterPrivacy so that the RESUME project starts at most once per process.
     */
    private boolean resumeStarted;

    public static UserApp curApp() {
        return app;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Both references are set before any helper is initialised, so code run from the init
        // calls below can already reach this instance through curApp() or UserAppEnv.appContext.
        app = this;
        UserAppEnv.appContext = this;
        // The launch time is recorded before any other start-up work, so a duration measured from
        // it covers all of that work.
        EventTimeTracker.getInstance().setTrackTime(APP_LAUNCH, System.currentTimeMillis());
        // This call must stay first, because the route loaders it runs are what fill the
        // ProviderRegistry that is queried a few lines below.
        UserAppHelper.getInstance().init(this);
        com.common.common.UserAppHelper.getInstance().init(this);
        TaskProvider tasks = ProviderRegistry.getInstance().getSingleProvider(TaskProvider.class);
        // Without a provider only an error is logged, and no LAUNCH task runs for the rest of the
        // process.
        if (tasks == null) {
            Logger2.LogE(TAG, "no TaskProvider registered: start-up tasks do not run");
            return;
        }
        tasks.executeLaunch();
    }

    /** Runs the RESUME task project, once, after the user has settled privacy. */
    public void initAfterPrivacy() {
        if (resumeStarted) {
            return;
        }
        // The flag is set before the lookup, so if the first call finds no TaskProvider, later
        // calls still return early and RESUME never runs.
        resumeStarted = true;
        TaskProvider tasks = ProviderRegistry.getInstance().getSingleProvider(TaskProvider.class);
        if (tasks != null) {
            tasks.executeResume();
        }
    }

    public void setShowGDPRSuccess(boolean success) {
        // The outcome is only logged; nothing else is stored or triggered.
        LogD(TAG, "GDPR shown: " + success);
    }

    public void doAppExit() {
        UserAppHelper.getInstance().doAppExit();
    }

    public String getAppChannel() {
        return ChannelUtil.instance().getAppChannel();
    }

    public String getUmengChannel() {
        return ChannelUtil.instance().getUmengChannel();
    }

    public int getSharePrefParamIntValue(String key, int def) {
        return UserAppHelper.getSharePrefParamIntValue(key, def);
    }

    public void setSharePrefParamIntValue(String key, int value) {
        UserAppHelper.setSharePrefParamIntValue(key, value);
    }

    public static void LogD(String tag, String msg) {
        Logger2.LogD(tag, msg);
    }

    public static boolean isShowLog() {
        return Logger2.isShowLog();
    }

    public static boolean isDebugVersion() {
        return UserAppHelper.isDebugVersion();
    }

    public static String getAppType() {
        return UserAppHelper.getAppType();
    }

    public static String getAppPkgName(Context context) {
        return UserAppHelper.getAppPkgName(context);
    }

    public static String getAppChannelStatic() {
        return UserAppHelper.getAppChannelStatic();
    }

    public static String getVersionName(Context context) {
        return UserAppHelper.getVersionName(context);
    }

    public static String getIMEI() {
        return UserAppHelper.getIMEI();
    }

    public static String getSharePrefParamValue(Context context, String key, String def) {
        // Unlike the int forms, which go through UserAppHelper, this reads SharedPreferencesUtil
        // directly with the given context.
        return SharedPreferencesUtil.getInstance().getString(context, key, def);
    }

    /** Opens another activity without a transition, optionally finishing the current one. */
    public static void startActivityNoAnima(Activity act, Class<?> target, boolean finishSelf, Bundle extras) {
        Intent intent = new Intent(act, target);
        // A null bundle is skipped, so the intent carries no extras.
        if (extras != null) {
            intent.putExtras(extras);
        }
        act.startActivity(intent);
        // This comes straight after startActivity so that it applies to that transition; 0 for
        // both animations shows none.
        act.overridePendingTransition(0, 0);
        if (finishSelf) {
            // Finishing after the start means the target is already launched when the current
            // activity closes.
            act.finish();
        }
    }
}
