/*
 * Answer of GooglePayManager.checkIsAlreadyBuy: the product may be bought, or it is a
 * non-consumable already paid for. onRetryPay follows each later purchase query, once the cache
 * the check reads has been refreshed.
 */
package app.callbacks;

import com.common.ad.PayGoogleBean;

public interface PayCheckListener {
    void allowBuy();

    void isAlreadyBuy(PayGoogleBean bean);

    void onRetryPay();
}
