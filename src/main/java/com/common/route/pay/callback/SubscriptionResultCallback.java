/*
 * Answer of a subscription status query: the product, its order number, the status (1 active,
 * 2 expired or never bought) and the end of the paid period ("yyyy-MM-dd HH:mm:ss", or empty).
 */
package com.common.route.pay.callback;

public interface SubscriptionResultCallback {
    void getSubscriptionResultCallBack(String productId, String orderNo, int status, String expiryTime);
}
