/*
 * Registered by CoreRouteLoader under LogRecordProvider; the interface has no members in use.
 */
package app.provider2;

import com.common.route.log.LogRecordProvider;

public class LogRecordProviderImpl implements LogRecordProvider {
}
