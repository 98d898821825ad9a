/*
 * The BuglyProvider CoreRouteLoader registers, over the Bugly crash-report SDK. The Bugly app id
 * is the key ChannelInfoStore holds.
 */
package app.provider2;

import android.content.Context;

import com.common.route.statistic.bugly.BuglyProvider;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.Map;

import app.common.ChannelInfoStore;
import app.common.Logger2;
import app.user.UserAppHelper;

/**
 * Every method here except initBugly calls the static CrashReport API directly. initBugly must
 * have run first for the SDK to hold an app id.
 */
public class BuglyProviderImpl implements BuglyProvider {
    private static final String TAG = "COM-BuglyProvider";

    @Override
    public void initBugly(Context applicationContext) {
        Logger2.LogD(TAG, "initBugly");
        // The SDK's debug-log flag follows Logger2.isShowLog, so its own logging is on only when
        // the app's logging is on.
        CrashReport.initCrashReport(applicationContext, ChannelInfoStore.getBuglyKey(applicationContext), Logger2.isShowLog());
    }

    @Override
    public boolean isHappenException() {
        return CrashReport.isCrashed();
    }

    @Override
    public void postCatchedException(Throwable e) {
        CrashReport.postCatchedException(e);
    }

    @Override
    public void reportActiveEvent(String pageId, Map<String, Object> params) {
        // The params are appended through the map's toString: pageId "shop" with params {item=1}
        // is stored as "shop{item=1}", and null params store just "shop".
        CrashReport.putUserData(UserAppHelper.curApp(), "active_event", params == null ? pageId : pageId + params);
    }

    @Override
    public void reportException(int category, String errorType, String errorMsg, String detailedErrorMsg, boolean printLog) {
        // printLog controls only the local error log; the exception is posted to the SDK either
        // way.
        if (printLog) {
            Logger2.LogE(TAG, errorType + ": " + errorMsg + "\n" + detailedErrorMsg);
        }
        CrashReport.postException(category, errorType, errorMsg, detailedErrorMsg);
    }

    @Override
    public void setExceptionExtrasFromGameStatic(String tag, String msg) {
        // The game's tag becomes the user-data key, stored against the current app.
        CrashReport.putUserData(UserAppHelper.curApp(), tag, msg);
    }
}
