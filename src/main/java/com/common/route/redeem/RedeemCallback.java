/*
 * Told a redeem result: the data as text, or the failure code and message.
 */
package com.common.route.redeem;

public interface RedeemCallback {
    void onSuccess(String data);

    void onFail(String code, String msg);
}
