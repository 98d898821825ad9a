/*
 * Answer of the v3 pre-order request: the order number and sign, read as for v2.
 */
package com.common.pay.bean;

import com.common.pay.PayNewOrderOut;

public class PayNewOrderOutV3 extends PayNewOrderOut {
}
