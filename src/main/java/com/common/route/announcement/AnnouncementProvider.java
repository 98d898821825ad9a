/*
 * The announcement service: fetches the current announcement and shows it in a dialog.
 */
package com.common.route.announcement;

import android.app.Activity;

public interface AnnouncementProvider {
    void showAnnouncement(Activity activity);
}
