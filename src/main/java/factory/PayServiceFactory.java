/*
 * Chooses the pay server API: v3 (pay.performance.AdReporter) unless useV3 is cleared, then v2
 * (LegacyPayService). PayOrderFacade asks once, when it is first used; SubsStatusQuery reads
 * useV3 on every query.
 */
package factory;

import pay.LegacyPayService;
import pay.performance.AdReporter;
import payapi.PayService;

public class PayServiceFactory {
    public static boolean useV3 = true;

    public static PayService create() {
        return useV3 ? new AdReporter() : new LegacyPayService();
    }
}
