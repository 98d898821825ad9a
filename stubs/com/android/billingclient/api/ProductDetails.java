// Stand-in for Google Play Billing: only the members this project calls.
// Details are computed from the product id asked for: the price is worked out from the id, in USD.
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class ProductDetails {
    static final String CURRENCY = "USD";
    static final String SUBSCRIPTION_PERIOD = "P1M";

    private final String productId;
    private final String productType;
    private final long priceAmountMicros;

    ProductDetails(String productId, String productType) {
        this.productId = productId;
        this.productType = productType;
        this.priceAmountMicros = priceMicrosFor(productId);
    }

    /** A price of 0.99 to 19.99 that follows from the product id, the same on every run. */
    static long priceMicrosFor(String productId) {
        return (Math.floorMod(productId.hashCode(), 20) + 1) * 1_000_000L - 10_000L;
    }

    static String formatPrice(long priceAmountMicros) {
        return String.format(Locale.US, "$%.2f", priceAmountMicros / 1_000_000.0);
    }

    public String getProductId() {
        return productId;
    }

    public String getProductType() {
        return productType;
    }

    /** Set for in-app products, null for subscriptions. */
    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() {
        return BillingClient.ProductType.INAPP.equals(productType) ? new OneTimePurchaseOfferDetails() : null;
    }

    /** One monthly offer for subscriptions, null for in-app products. */
    public List<SubscriptionOfferDetails> getSubscriptionOfferDetails() {
        return BillingClient.ProductType.SUBS.equals(productType) ? Collections.singletonList(new SubscriptionOfferDetails()) : null;
    }

    public class OneTimePurchaseOfferDetails {
        public long getPriceAmountMicros() {
            return priceAmountMicros;
        }

        public String getPriceCurrencyCode() {
            return CURRENCY;
        }

        public String getFormattedPrice() {
            return formatPrice(priceAmountMicros);
        }
    }

    public class SubscriptionOfferDetails {
        public String getOfferToken() {
            return "offer-" + productId;
        }

        public PricingPhases getPricingPhases() {
            return new PricingPhases();
        }
    }

    public class PricingPhases {
        public List<PricingPhase> getPricingPhaseList() {
            return Collections.singletonList(new PricingPhase());
        }
    }

    public class PricingPhase {
        public long getPriceAmountMicros() {
            return priceAmountMicros;
        }

        public String getPriceCurrencyCode() {
            return CURRENCY;
        }

        public String getFormattedPrice() {
            return formatPrice(priceAmountMicros);
        }

        public String getBillingPeriod() {
            return SUBSCRIPTION_PERIOD;
        }
    }
}
