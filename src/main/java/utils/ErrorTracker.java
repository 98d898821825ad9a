/*
 * The last ad errors (code and message), sent along with the ad reports as JSON.
 */
package utils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayDeque;
import java.util.Deque;

public class ErrorTracker {
    /**
     * At most five errors are kept, so the JSON sent with a report stays short.
     */
    private static final int KEEP = 5;
    private static final ErrorTracker INSTANCE = new ErrorTracker();
    /**
     * Holds errors oldest first; it is read and changed only inside this instance's synchronized
     * methods.
     */
    private final Deque<ErrorRecord> records = new ArrayDeque<>();

    public static class ErrorRecord {
        public final int code;
        public final String msg;

        public ErrorRecord(int code, String msg) {
            this.code = code;
            this.msg = msg;
        }
    }

    public static ErrorTracker getInstance() {
        return INSTANCE;
    }

    /** A loaded ad ends the run of errors. */
    public synchronized void reportAdSuccess() {
        records.clear();
    }

    public synchronized void reportErrorMsg(ErrorRecord record) {
        records.addLast(record);
        // With five errors held, a sixth makes the size 6, so the oldest is dropped and the latest
        // five remain in arrival order.
        if (records.size() > KEEP) {
            records.removeFirst();
        }
    }

    public synchronized String getErrorMsgJson() {
        JSONArray array = new JSONArray();
        for (ErrorRecord record : records) {
            try {
                // Each error becomes an object with "code" and "msg"; one that fails to build is
                // skipped rather than losing the rest.
                array.put(new JSONObject().put("code", record.code).put("msg", record.msg));
            } catch (Exception ignored) {
            }
        }
        // With no errors held, this gives "[]".
        return array.toString();
    }
}
