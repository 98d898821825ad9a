/*
 * A product as Google Play prices it for this user, kept by GooglePayManager and handed to the
 * game as JSON.
 */
package com.common.ad;

public class ProductInfo {
    private final String sku;
    private final String type;
    private final String price;
    private final long priceAmountMicros;
    private final String currency;

    public ProductInfo(String sku, String type, String price, long priceAmountMicros, String currency) {
        this.sku = sku;
        this.type = type;
        this.price = price;
        this.priceAmountMicros = priceAmountMicros;
        this.currency = currency;
    }

    public String getSku() {
        return sku;
    }
}
