/*
 * The pay service the game reaches through the ProviderRegistry (registered by PayRouteLoader).
 * Results reach the game through UserGameHelperRoute: startNewOrderCallback when an order is made,
 * then platSucceedCallback or payFailedCallback; startRestoreStaticCallback for restores and
 * getSubscriptionResultCallBack for subscription status.
 */
package com.common.route.pay;

import android.app.Activity;

public interface PayProvider {
    /** Buys a catalogue product, after the already-bought check for non-consumables. */
    void pay(Activity act, String productId);

    /** Lists the non-consumables paid for on this account. */
    void startRestore();

    /** The order number of a paid non-consumable, or empty. */
    String restoreProduct(String productId);

    /** True once the store's purchase list has been read, so restores give real answers. */
    boolean isNeedRestore();

    void getSubscriptionResult(String productId);

    /** Asks the store for the prices of products, ids joined by ':'. */
    void loadProductInfo(String productIds);

    /** The store's price of a product as JSON, or empty before loadProductInfo has answered. */
    String getProductInfo(String productId);
}
