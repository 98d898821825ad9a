/*
 * A crash-reporting service (Bugly and the like) as BuglyHelper fans out to it; several may be
 * registered at once.
 */
package com.common.route.statistic.bugly;

import android.content.Context;

import java.util.Map;

public interface BuglyProvider {
    void initBugly(Context applicationContext);

    boolean isHappenException();

    void postCatchedException(Throwable e);

    void reportActiveEvent(String pageId, Map<String, Object> params);

    void reportException(int category, String errorType, String errorMsg, String detailedErrorMsg, boolean printLog);

    void setExceptionExtrasFromGameStatic(String tag, String msg);
}
