/*
 * A catalogue entry of the SDK-mode product list (asset payConfig.json, read by PayConfigLoader).
 */
package com.common.pay;

public class PayItem {
    private String sku = "";
    private float price;
    private int type;
    private String productName = "";
    private String productDesc = "";

    public String getSku() {
        return sku;
    }

    public float getPrice() {
        return price;
    }

    public int getType() {
        return type;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductDesc() {
        return productDesc;
    }
}
