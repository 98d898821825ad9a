// Stand-in for Google Play Billing: only the members this project calls.
// The older form of product details; its price is computed from the sku like ProductDetails.
package com.android.billingclient.api;

public class SkuDetails {
    private final String sku;
    private final String type;

    public SkuDetails(String sku, String type) {
        this.sku = sku;
        this.type = type;
    }

    public String getSku() {
        return sku;
    }

    public String getType() {
        return type;
    }

    public long getPriceAmountMicros() {
        return ProductDetails.priceMicrosFor(sku);
    }

    public String getPriceCurrencyCode() {
        return ProductDetails.CURRENCY;
    }

    /** The billing period for a subscription, empty for an in-app product. */
    public String getSubscriptionPeriod() {
        return BillingClient.ProductType.SUBS.equals(type) ? ProductDetails.SUBSCRIPTION_PERIOD : "";
    }
}
