/*
 * Answer of the order verification, v2 and v3: the envelope tells whether the pay server accepted
 * the purchase.
 */
package com.common.pay;

public class PayVerifyOrderNoResponse extends NetResultBean {
}
