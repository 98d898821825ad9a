/*
 * Body of the v2 order verification (LegacyPayService.verifyOrder). Serializable because
 * VerifyRetryNetUtil carries it in a Bundle to send it again.
 */
package com.common.pay;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * Serializable so a Bundle can hold it. Every field is a String or an int, so default Java
 * serialization covers the whole object. With no serialVersionUID declared, the JVM derives one
 * from the class shape, and adding or removing fields changes it.
 */
public class VerifyOrderIn implements Serializable {
    private String chnl;
    private String orderNo;
    private String platOrderNo;
    /**
     * An int, so it is 0 unless set; nothing checks that it is positive.
     */
    private int quantity;
    private String productId;
    /**
     * An int like quantity, so an order whose type was never set carries 0.
     */
    private int orderType;
    private String credentials;
    private String pkgName;
    private String group;
    private String userId;
    private String clientId;

    public void setChnl(String chnl) {
        this.chnl = chnl;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setPlatOrderNo(String platOrderNo) {
        this.platOrderNo = platOrderNo;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public void setCredentials(String credentials) {
        this.credentials = credentials;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    @Override
    public String toString() {
        // Produces the same kind of Gson dump as the new-order body: unset Strings are omitted,
        // while quantity and orderType always appear, as 0 when not set.
        return new Gson().toJson(this);
    }
}
