/*
 * Reports code-flow analytics through a lazily created singleton. Each public method pairs an
 * event name from CipherHelper.decrypt with a status of start, success or fail, and passes both to
 * AnalyticsFacade.onNewEvent. The nine methods cover three flows (get, expend, verify) with three
 * outcomes each.
 */
package analytics;

import java.util.HashMap;

import app.common.AnalyticsFacade;
import crypto.CipherHelper;

public class EventTracker {
    /**
     * Volatile, so the double-checked locking in getInstance hands other threads a fully
     * constructed tracker.
     */
    private static volatile EventTracker instance = null;

    private void sendEvent(String event, String exCodeValue) {
        // A new map is built for each event, so concurrent calls never share one parameter map.
        HashMap<String, Object> params = new HashMap<>();
        params.put("exCode", exCodeValue);
        AnalyticsFacade.onNewEvent(event, params);
    }

    public static EventTracker getInstance() {
        if (instance == null) {
            synchronized (EventTracker.class) {
                // The second check inside the lock stops two threads that both passed the first
                // check from each creating an instance.
                if (instance == null) {
                    instance = new EventTracker();
                }
            }
        }
        return instance;
    }

    private EventTracker() {
    }

    public void eventGetCodeStart() {
        sendEvent(CipherHelper.decrypt(new byte[]{}, new byte[]{}), "start");
    }

    public void eventGetCodeSuccess() {
        sendEvent(CipherHelper.decrypt(new byte[]{}, new byte[]{}), "success");
    }

    public void eventGetCodeFail() {
        sendEvent(CipherHelper.decrypt(new byte[]{}, new byte[]{}), "fail");
    }

    public void eventExpendCodeStart() {
        sendEvent(CipherHelper.decrypt(new byte[]{}, new byte[]{}), "start");
    }

    public void eventExpendCodeSuccess() {
        sendEvent(CipherHelper.decrypt(new byte[]{}, new byte[]{}), "success");
    }

    public void eventExpendCodeFail() {
        sendEvent(CipherHelper.decrypt(new byte[]{}, new byte[]{}), "fail");
    }

    public void eventVerifyCodeStart() {
        sendEvent(CipherHelper.decrypt(new byte[]{}, new byte[]{}), "start");
    }

    public void eventVerifyCodeSuccess() {
        sendEvent(CipherHelper.decrypt(new byte[]{}, new byte[]{}), "success");
    }

    public void eventVerifyCodeFail() {
        sendEvent(CipherHelper.decrypt(new byte[]{}, new byte[]{}), "fail");
    }
}
