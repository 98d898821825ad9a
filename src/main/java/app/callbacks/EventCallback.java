/*
 * Callback interface for failures, server results with a data map and a Runnable, and
 * parameter-map events.
 */
package app.callbacks;

import java.util.Map;

public interface EventCallback{
            public void onFail(String tag, int index, String clickTest, String Response);
            public void doServerResult(boolean isSuc, Map<String, String> data, Runnable r);
            public void doEvent(Map<String, String> params);
        }
