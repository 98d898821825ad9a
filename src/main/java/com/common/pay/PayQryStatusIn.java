/*
 * Body of the v2 order status query (LegacyPayService.qryPayStatus): the order numbers, comma
 * separated.
 */
package com.common.pay;

public class PayQryStatusIn {
    private String applicationId;
    private String appId;
    private String orderNos;

    public void setApplicationId(String applicationId) {
        this.applicationId = applicationId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setOrderNos(String orderNos) {
        this.orderNos = orderNos;
    }
}
