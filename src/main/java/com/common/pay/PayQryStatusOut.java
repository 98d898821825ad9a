/*
 * Answer of the v2 order status query and of the test-device report; only its envelope is read.
 */
package com.common.pay;

public class PayQryStatusOut extends NetResultBean {
}
