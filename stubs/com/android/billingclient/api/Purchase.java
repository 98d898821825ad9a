// Stand-in for Google Play Billing: only the members this project calls.
// Made only by the BillingClient stand-in when a test has set it to answer paid.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;

public class Purchase {
    private final String productId;
    private final String productType;
    private final String orderId;
    private final String purchaseToken;
    private final String obfuscatedAccountId;
    private final String obfuscatedProfileId;
    private boolean acknowledged;

    Purchase(String productId, String productType, String orderId, String purchaseToken, String obfuscatedAccountId, String obfuscatedProfileId) {
        this.productId = productId;
        this.productType = productType;
        this.orderId = orderId;
        this.purchaseToken = purchaseToken;
        this.obfuscatedAccountId = obfuscatedAccountId;
        this.obfuscatedProfileId = obfuscatedProfileId;
    }

    String getProductType() {
        return productType;
    }

    void setAcknowledged() {
        acknowledged = true;
    }

    public ArrayList<String> getSkus() {
        return new ArrayList<>(Collections.singletonList(productId));
    }

    public int getPurchaseState() {
        // Fixed at PURCHASED; the library can also report a purchase as PENDING.
        return PurchaseState.PURCHASED;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public String getDeveloperPayload() {
        // Always empty here, where the library reads the payload from the purchase JSON.
        return "";
    }

    public boolean isAutoRenewing() {
        // Worked out from the product type here; the library reads autoRenewing from the purchase
        // JSON.
        return BillingClient.ProductType.SUBS.equals(productType);
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

    public int getQuantity() {
        return 1;
    }

    /** The purchase as JSON, with the ids the buyer's app passed in BillingFlowParams. */
    public String getOriginalJson() {
        try {
            JSONObject json = new JSONObject();
            json.put("orderId", orderId);
            json.put("productId", productId);
            json.put("purchaseToken", purchaseToken);
            json.put("purchaseState", getPurchaseState());
            json.put("quantity", getQuantity());
            json.put("autoRenewing", isAutoRenewing());
            json.put("acknowledged", acknowledged);
            json.put("obfuscatedAccountId", obfuscatedAccountId);
            json.put("obfuscatedProfileId", obfuscatedProfileId);
            return json.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public static final class PurchaseState {
        public static final int PURCHASED = 1;

        private PurchaseState() {
        }
    }
}
