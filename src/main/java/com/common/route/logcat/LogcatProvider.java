/*
 * Key under which CoreRouteLoader registers the logcat service; no code in this build calls a
 * member of it.
 */
package com.common.route.logcat;

public interface LogcatProvider {
}
