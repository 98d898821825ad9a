/*
 * Static entry points for redeem-code requests. Each call looks up the RedeemProvider in
 * ProviderRegistry again and passes its arguments and callback straight to the matching provider
 * method.
 */
package redeem;

import com.common.route.redeem.RedeemCallback;
import com.common.route.redeem.RedeemProvider;

import registry.ProviderRegistry;

/**
 *
 * @description 兑换码API
 */
public class RedeemApi {


    /**
     * 请求所有信息
     */
    public static void redeemGetAllInfo(RedeemCallback callback) {
        RedeemProvider redeemProvider = ProviderRegistry.getInstance().getSingleProvider(RedeemProvider.class);
        // If no provider is registered, the call returns quietly and the callback is never
        // invoked, so a caller waiting on it gets no result or error.
        if (redeemProvider != null) {
            redeemProvider.redeemGetAllInfo(callback);
        }
    }

    /**
     * Verifies codes in the group named by groupCode; the result arrives only through callback.
     */
    public static void redeemVerifyCode(String groupCode, RedeemCallback callback) {
        RedeemProvider redeemProvider = ProviderRegistry.getInstance().getSingleProvider(RedeemProvider.class);
        if (redeemProvider != null) {
            redeemProvider.redeemVerifyCode(groupCode, callback);
        }
    }

    /**
     * Requests a code for groupCode; the result arrives only through callback.
     */
    public static void redeemGetCode(String groupCode, RedeemCallback callback) {
        RedeemProvider redeemProvider = ProviderRegistry.getInstance().getSingleProvider(RedeemProvider.class);
        if (redeemProvider != null) {
            redeemProvider.redeemGetCode(groupCode, callback);
        }
    }

    /**
     * Passes redeemId before groupCode; the provider receives them in that order.
     */
    public static void redeemOffCode(String redeemId, String groupCode, RedeemCallback callback) {
        RedeemProvider redeemProvider = ProviderRegistry.getInstance().getSingleProvider(RedeemProvider.class);
        if (redeemProvider != null) {
            redeemProvider.redeemOffCode(redeemId, groupCode, callback);
        }
    }
}
