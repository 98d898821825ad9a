/*
 * The envelope every pay server answer shares: a code ("0" or "0000" means success) and a message.
 * The answer types of the pay and subscription requests extend it.
 */
package com.common.pay;

public class NetResultBean {
    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
