// Stand-in for Google Play Billing (BillingClient): only the members this project calls.
// It answers UNPAID: launchBillingFlow ends with USER_CANCELED to the PurchasesUpdatedListener and
// queryPurchasesAsync finds no purchases. Product details are computed from the ids asked for.
// purchaseAnswer is the test hook: ONLY TESTS may set it to BillingResponseCode.OK to make the
// stand-in paid; main code must never set it.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class BillingClient {
    private static final String TAG = "BillingClientStandIn";

    /**
     * The response code that launchBillingFlow answers with. USER_CANCELED (unpaid) unless a test
     * sets it: with OK the flow ends in a PURCHASED purchase that queryPurchasesAsync then finds.
     * Only tests may set this field.
     */
    public static int purchaseAnswer = BillingResponseCode.USER_CANCELED;

    private static int purchaseCount;

    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** Purchases made on this client (only when a test answers paid) and not yet consumed. */
    private final List<Purchase> ownedPurchases = new ArrayList<>();
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener purchasesUpdatedListener) {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_NOT_OWNED = 8;

        private BillingResponseCode() {
        }
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";

        private ProductType() {
        }
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(BillingClientStateListener listener) {
        ready = true;
        mainHandler.post(() -> listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, "connected")));
    }

    public void endConnection() {
        ready = false;
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
        List<ProductDetails> details = new ArrayList<>();
        if (ready) {
            for (QueryProductDetailsParams.Product product : params.productList) {
                details.add(new ProductDetails(product.productId, product.productType));
            }
        }
        BillingResult result = answer(BillingResponseCode.OK);
        mainHandler.post(() -> listener.onProductDetailsResponse(result, details));
    }

    public void queryPurchasesAsync(String productType, PurchasesResponseListener listener) {
        List<Purchase> purchases = new ArrayList<>();
        if (ready) {
            for (Purchase purchase : ownedPurchases) {
                if (purchase.getProductType().equals(productType)) {
                    purchases.add(purchase);
                }
            }
        }
        BillingResult result = answer(BillingResponseCode.OK);
        mainHandler.post(() -> listener.onQueryPurchasesResponse(result, purchases));
    }

    /** Shows no purchase screen: the flow ends with purchaseAnswer, USER_CANCELED unless a test set it. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        BillingResult launched = answer(BillingResponseCode.OK);
        if (launched.getResponseCode() != BillingResponseCode.OK) {
            return launched;
        }
        int code = purchaseAnswer;
        List<Purchase> purchases = null;
        if (code == BillingResponseCode.OK) {
            ProductDetails product = params.productDetailsParamsList.get(0).productDetails;
            purchaseCount++;
            long time = System.currentTimeMillis();
            Purchase purchase = new Purchase(product.getProductId(), product.getProductType(),
                    "GPA.STANDIN-" + time + "-" + purchaseCount, "token-" + product.getProductId() + "-" + time + "-" + purchaseCount,
                    params.obfuscatedAccountId, params.obfuscatedProfileId);
            ownedPurchases.add(purchase);
            purchases = new ArrayList<>();
            purchases.add(purchase);
        }
        Log.d(TAG, "launchBillingFlow answers " + code);
        BillingResult result = new BillingResult(code, "purchase flow answered " + code);
        List<Purchase> updated = purchases;
        mainHandler.post(() -> purchasesUpdatedListener.onPurchasesUpdated(result, updated));
        return launched;
    }

    /** The stand-in holds no account issues, so no message needs showing. */
    public BillingResult showInAppMessages(Activity activity, InAppMessageParams params, InAppMessageResponseListener listener) {
        BillingResult result = answer(BillingResponseCode.OK);
        if (result.getResponseCode() == BillingResponseCode.OK) {
            mainHandler.post(() -> listener.onInAppMessageResponse(new InAppMessageResult(InAppMessageResult.InAppMessageResponseCode.NO_ACTION_NEEDED)));
        }
        return result;
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        Purchase purchase = findOwned(params.purchaseToken);
        if (purchase != null) {
            ownedPurchases.remove(purchase);
        }
        BillingResult result = answer(purchase != null ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED);
        mainHandler.post(() -> listener.onConsumeResponse(result, params.purchaseToken));
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        Purchase purchase = findOwned(params.purchaseToken);
        if (purchase != null) {
            purchase.setAcknowledged();
        }
        BillingResult result = answer(purchase != null ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED);
        mainHandler.post(() -> listener.onAcknowledgePurchaseResponse(result));
    }

    private Purchase findOwned(String purchaseToken) {
        if (!ready) {
            return null;
        }
        for (Purchase purchase : ownedPurchases) {
            if (purchase.getPurchaseToken().equals(purchaseToken)) {
                return purchase;
            }
        }
        return null;
    }

    /** The given code while connected, SERVICE_DISCONNECTED otherwise. */
    private BillingResult answer(int code) {
        if (!ready) {
            return new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, "not connected");
        }
        return new BillingResult(code, "");
    }
}
