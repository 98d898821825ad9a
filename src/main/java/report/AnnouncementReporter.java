/*
 * Reports an announcement shown and clicked (with the click behaviour) as analytics events.
 */
package report;

import java.util.HashMap;

import app.common.AnalyticsFacade;

public class AnnouncementReporter {
    public static void reportShow() {
        AnalyticsFacade.onNewEvent("announcement_show");
    }

    public static void reportClick(int clickBehavior) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("clickBehavior", clickBehavior);
        AnalyticsFacade.onNewEvent("announcement_click", params);
    }
}
