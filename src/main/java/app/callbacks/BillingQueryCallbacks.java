/*
 * Answers of GoogleBillingHelper's product queries: the store's product details for a purchase,
 * or the same products as ProductInfo for the game.
 */
package app.callbacks;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.common.ad.ProductInfo;

import java.util.List;

public class BillingQueryCallbacks {
    public interface ProductDetailsCallback {
        void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList);
    }

    public interface ProductInfoCallback {
        void onProductDetailsResponse(List<ProductInfo> productInfos);
    }
}
