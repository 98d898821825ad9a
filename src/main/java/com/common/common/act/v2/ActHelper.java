/*
 * The app's current screen: the top activity of the tracked stack when it is one of the SDK's
 * screens (BaseAct), else null.
 */
package com.common.common.act.v2;

import android.app.Activity;

import com.common.common.act.BaseAct;

import app.common.ActivityLifecycleTracker;
import app.user.UserAppHelper;

public class ActHelper {
    private static final ActHelper INSTANCE = new ActHelper();

    public static ActHelper getInstance() {
        return INSTANCE;
    }

    public BaseAct getCurrentAct() {
        Activity top = ActivityLifecycleTracker.getInstance(UserAppHelper.curApp()).getTopAct();
        return top instanceof BaseAct ? (BaseAct) top : null;
    }
}
