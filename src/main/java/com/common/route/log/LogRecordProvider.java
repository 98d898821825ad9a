/*
 * Key under which CoreRouteLoader registers the log-record service; no code in this build calls a
 * member of it.
 */
package com.common.route.log;

public interface LogRecordProvider {
}
