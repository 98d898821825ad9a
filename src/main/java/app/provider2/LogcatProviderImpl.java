/*
 * Registered by CoreRouteLoader under LogcatProvider; the interface has no members in use.
 */
package app.provider2;

import com.common.route.logcat.LogcatProvider;

public class LogcatProviderImpl implements LogcatProvider {
}
