/*
 * Answer of the v3 order list query by order numbers; only its envelope is read.
 */
package com.common.pay.bean;

import com.common.pay.NetResultBean;

public class PayOrderInfoListOutV3 extends NetResultBean {
}
