/*
 * One order row of the pay database (PaySqliteHelper): the local order number and its sign, the
 * store's order number, the product, and how far payment (status) and server verification
 * (serverStatus) got: 0 not yet, 1 done, 2 failed.
 */
package com.common.pay;

public class PayData {
    public String orderNum;
    public String orderSign;
    public String pltOrderNum;
    public String productId;
    public String productDesc;
    public float productPrice;
    public int status;
    public int serverStatus;
}
