/*
 * The forced-upgrade service: checks the online setting and shows the upgrade dialog.
 */
package com.common.route.upgrade;

import android.app.Activity;

public interface ForceUpdateProvider {
    boolean isShowing();

    void startCheck(Activity activity);
}
