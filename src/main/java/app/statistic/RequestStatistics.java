/*
 * Reports the SDK's server requests as request events: start, success and each kind of failure,
 * with the business id, status, failure and duration since the start. Only the businesses the
 * request event reporter may upload are watched.
 */
package app.statistic;

import android.net.Uri;

import com.common.common.HostConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RequestStatistics {
    private static final RequestStatistics INSTANCE = new RequestStatistics();

    /** Start time and business id of each watched request under way, by URL. */
    private final Map<String, Object[]> started = new ConcurrentHashMap<>();

    public static RequestStatistics getInstance() {
        return INSTANCE;
    }

    /**
     * True when at least one HostConstants business passes canBizIdUpload; the online config is
     * read again on every call.
     */
    public boolean isStatisticEnabled() {
        return !getBizIdWhiteList().isEmpty();
    }

    public List<String> getBizIdWhiteList() {
        List<String> list = new ArrayList<>();
        for (HostConstants host : HostConstants.values()) {
            if (RequestEventReporter.getInstance().canBizIdUpload(host.getBizName())) {
                list.add(host.getBizName());
            }
        }
        return list;
    }

    public void requestStart(String url, String reason, String bizs) {
        // Entries are keyed by URL alone. A second start for the same URL replaces the first one's
        // start time and business ids.
        started.put(url, new Object[]{System.currentTimeMillis(), bizs});
        send(url, bizs, "start", reason, null, null, 0);
    }

    public void requestSuccess(String url, String reason, String bizs, int statusCode) {
        send(url, bizs, "success", reason, null, null, statusCode);
    }

    public void notifyRequestNormalFail(String url, String reason, String bizs, String errMsg, int statusCode) {
        send(url, bizs, "fail", reason, errMsg, null, statusCode);
    }

    public void notifyRequestCodeFail(String url, String reason, String bizs, String errMsg, String code, int statusCode) {
        send(url, bizs, "code_fail", reason, errMsg, code, statusCode);
    }

    public void notifyRequestTimeoutFail(String url, String reason, String errMsg, int statusCode) {
        Object[] start = started.get(url);
        // The timeout callback has no bizs argument, so the ids come from the start entry, or ""
        // when there is none.
        send(url, start == null ? "" : (String) start[1], "timeout", reason, errMsg, null, statusCode);
    }

    private void send(String url, String bizs, String status, String reason, String errMsg, String code, int statusCode) {
        HashMap<String, Object> map = new HashMap<>();
        // Only the URL's host is reported; Uri.getHost gives null when the URL has no host part.
        map.put("host", Uri.parse(url).getHost());
        map.put("bizid", bizs);
        map.put("request_status", status);
        map.put("reason", reason);
        map.put("status_code", statusCode);
        if (errMsg != null) {
            map.put("err_msg", errMsg);
        }
        if (code != null) {
            map.put("code", code);
        }
        // A start never takes the entry. Any other status removes it, so only the first outcome
        // after a start gets a duration. Example: start at 1000 ms and success at 1450 ms gives
        // _duration_ms 450.
        Object[] start = "start".equals(status) ? null : started.remove(url);
        if (start != null) {
            map.put("_duration_ms", System.currentTimeMillis() - (Long) start[0]);
        }
        // Every status goes out as request_event; this class does not check the whitelist itself.
        RequestEventReporter.getInstance().sendRequestEventToServerByMap(map);
    }
}
