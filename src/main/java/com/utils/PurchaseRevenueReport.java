/*
 * Sends a purchase's revenue as the "pay_purchase_revenue" analytics event.
 */
package com.utils;

import com.common.common.OnlineConfig;
import com.common.route.report.ReportAppPurchaseProvider;

import java.util.HashMap;

/**
 * Takes each purchase through ReportAppPurchaseProvider and sends its four values unchanged under
 * the keys sku, order_no, price and currency.
 */
public class PurchaseRevenueReport implements ReportAppPurchaseProvider {
    @Override
    public void reportPurchase(String productId, String orderNo, float price, String currency) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("sku", productId);
        params.put("order_no", orderNo);
        // The price goes in as a boxed Float rather than text, so the event carries the number as
        // given.
        params.put("price", price);
        params.put("currency", currency);
        OnlineConfig.onNewEvent("pay_purchase_revenue", params);
    }
}
