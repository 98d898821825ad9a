/*
 * Named start traces: startTrace stamps when a stage began (launch, first frame) so its length can
 * be read against any later time.
 */
package trace;

import android.os.SystemClock;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.common.Logger2;

public class TraceUtil {
    public static final String TRACE_LAUNCH = "trace_launch";
    public static final String TRACE_FIRST_FRAME = "trace_first_frame";

    private static final Map<String, Long> starts = new ConcurrentHashMap<>();

    public static void startTrace(String name) {
        starts.put(name, SystemClock.elapsedRealtime());
        Logger2.LogD("COM-TraceUtil", "startTrace " + name);
    }

    /** Milliseconds since the trace started, -1 when it never did. */
    public static long getTraceTime(String name) {
        Long start = starts.get(name);
        return start == null ? -1 : SystemClock.elapsedRealtime() - start;
    }
}
