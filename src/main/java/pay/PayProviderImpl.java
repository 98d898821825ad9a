/*
 * The registered PayProvider: hands every call to the pay hub, PayManagerCom.
 */
package pay;

import android.app.Activity;

import com.common.pay.PayManagerCom;
import com.common.route.pay.PayProvider;

/**
 * Holds no state. Each call reads PayManagerCom.getInstance() afresh, so the hub must be set up
 * before any method here is used.
 */
public class PayProviderImpl implements PayProvider {
    @Override
    public void pay(Activity act, String productId) {
        // Buying, restore and subscription results go through the hub itself. Restore queries and
        // product loading or lookup go to the hub's store manager instead.
        PayManagerCom.getInstance().pay(act, productId);
    }

    @Override
    public void startRestore() {
        PayManagerCom.getInstance().startRestore();
    }

    @Override
    public String restoreProduct(String productId) {
        // The string the store manager returns is passed through unchanged.
        return PayManagerCom.getInstance().getGooglePayManager().restoreProduct(productId);
    }

    @Override
    public boolean isNeedRestore() {
        return PayManagerCom.getInstance().getGooglePayManager().isNeedRestore();
    }

    @Override
    public void getSubscriptionResult(String productId) {
        PayManagerCom.getInstance().getSubscriptionResult(productId);
    }

    @Override
    public void loadProductInfo(String productIds) {
        // productIds arrives as one string and is passed on as is, so its format is whatever the
        // store manager expects.
        PayManagerCom.getInstance().getGooglePayManager().loadProductInfo(productIds);
    }

    @Override
    public String getProductInfo(String productId) {
        return PayManagerCom.getInstance().getGooglePayManager().getProductInfo(productId);
    }
}
