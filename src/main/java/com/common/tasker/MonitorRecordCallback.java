/*
 * Gets a finished project's timings: each task's cost in milliseconds by name, and the total.
 */
package com.common.tasker;

import java.util.Map;

public interface MonitorRecordCallback {
    void onGetTaskExecuteRecord(Map<String, Long> taskCostMillis);

    void onGetProjectExecuteTime(long totalMillis);
}
