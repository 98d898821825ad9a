/*
 * Reports the revenue of a purchase the game has been given (registered by CoreRouteLoader).
 */
package com.common.route.report;

public interface ReportAppPurchaseProvider {
    void reportPurchase(String productId, String orderNo, float price, String currency);
}
