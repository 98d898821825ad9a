/*
 * Answer of the refunded order query; only its envelope is read.
 */
package com.common.pay.response;

import com.common.pay.NetResultBean;

public class PayQryRefundProductOut extends NetResultBean {
}
