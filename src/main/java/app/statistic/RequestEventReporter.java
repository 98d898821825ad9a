/*
 * Request events (the SDK's server requests, by business id) go to the own event sink as
 * "request_event". Only the business ids the online config lists under "request_event_bizids"
 * (comma-separated) may upload them; without that list none do.
 */
package app.statistic;

import android.text.TextUtils;

import com.common.common.OnlineConfig;

import java.util.Arrays;
import java.util.HashMap;

public class RequestEventReporter {
    private static final RequestEventReporter instance = new RequestEventReporter();

    public static RequestEventReporter getInstance() {
        return instance;
    }

    public boolean canBizIdUpload(String bizId) {
        String bizIds = OnlineConfig.getOnlineConfigParams("request_event_bizids");
        return !TextUtils.isEmpty(bizIds) && !TextUtils.isEmpty(bizId)
                && Arrays.asList(bizIds.replace(" ", "").split(",")).contains(bizId);
    }

    public void sendRequestEventToServerByMap(HashMap<String, Object> map) {
        StatisticHelper.onNewEvent("request_event", map, 1);
    }
}
