/*
 * Answer of the v3 pending order query; only its envelope is read.
 */
package com.common.pay.bean;

import com.common.pay.NetResultBean;

public class PayQryPendingOrderOutV3 extends NetResultBean {
}
