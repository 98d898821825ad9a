/*
 * The redeem-code service: code groups, getting a code, verifying and using one.
 */
package com.common.route.redeem;

public interface RedeemProvider {
    void redeemGetAllInfo(RedeemCallback callback);

    void redeemGetCode(String infoId, RedeemCallback callback);

    void redeemOffCode(String infoId, String code, RedeemCallback callback);

    void redeemVerifyCode(String code, RedeemCallback callback);
}
