/*
 * Answer of the new-order request: the order number the pay server (or, in the light v3 flow, the
 * app itself) gave the purchase, and its sign.
 */
package com.common.pay;

public class PayNewOrderOut extends NetResultBean {
    private String orderNo;
    private String orderSign;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getOrderSign() {
        return orderSign;
    }

    public void setOrderSign(String orderSign) {
        this.orderSign = orderSign;
    }
}
