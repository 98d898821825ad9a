/*
 * The outcome of the most recent request the request layer ran, for code that adapts to the
 * network's recent state.
 */
package com.android.volley;

public class RequestStatusRecord {
    private static volatile RecentStatus recent;

    static void record(boolean success) {
        recent = new RecentStatus(success);
    }

    /** The last request's outcome, or null before any request ran. */
    public static RecentStatus getRecentRequestInfo() {
        return recent;
    }

    public static class RecentStatus {
        private final boolean requestSuccess;

        RecentStatus(boolean requestSuccess) {
            this.requestSuccess = requestSuccess;
        }

        public boolean getRequestSuccess() {
            return requestSuccess;
        }
    }
}
