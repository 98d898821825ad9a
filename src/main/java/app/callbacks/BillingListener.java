/*
 * What GoogleBillingHelper reports to GooglePayManager: billing connected (or could not start),
 * the purchases found or just made, and the end of a consume.
 */
package app.callbacks;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import java.util.List;

public interface BillingListener {
    void onBillingClientSetupFinished();

    void onPurchasesUpdated(List<Purchase> purchases);

    void onConsumeFinished(String purchaseToken, BillingResult result);

    void onInitFail();
}
