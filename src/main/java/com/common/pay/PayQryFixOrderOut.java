/*
 * Answer of the v2 query for orders to fix; only its envelope is read.
 */
package com.common.pay;

public class PayQryFixOrderOut extends NetResultBean {
}
