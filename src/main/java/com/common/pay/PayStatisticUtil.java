/*
 * Analytics events of the pay module: subscription status queries (retried while the server is
 * still recording a new subscription, and finished) and the timings PayPerformanceTracker reports.
 */
package com.common.pay;

import com.common.common.OnlineConfig;

import java.util.HashMap;

public class PayStatisticUtil {
    private static final PayStatisticUtil INSTANCE = new PayStatisticUtil();

    public static PayStatisticUtil getInstance() {
        return INSTANCE;
    }

    public void querySubsRetryEvent(String sku, String orderNo, int status, String expiryTime) {
        subsEvent("pay_query_subs_retry", sku, orderNo, status, expiryTime);
    }

    public void querySubsCompleteEvent(String sku, String orderNo, int status, String expiryTime) {
        subsEvent("pay_query_subs_complete", sku, orderNo, status, expiryTime);
    }

    public static void payPerformanceEvent(HashMap<String, Object> data) {
        OnlineConfig.onNewEvent("pay_performance", data);
    }

    private void subsEvent(String eventId, String sku, String orderNo, int status, String expiryTime) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("sku", sku);
        params.put("order_no", orderNo);
        params.put("status", status);
        params.put("expiry_time", expiryTime);
        OnlineConfig.onNewEvent(eventId, params);
    }
}
