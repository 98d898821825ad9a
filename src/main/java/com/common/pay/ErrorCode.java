/*
 * Failure codes the pay requests report besides the server's own: no answer from the network, an
 * answer that could not be read, a request missing what it needs, and the pay server's code for a
 * failed check with the store (which the verify retry sends again).
 */
package com.common.pay;

public enum ErrorCode {
    NET_ERR("-1001", "network error"),
    SERVER_ERR("-1002", "server error"),
    PARAM_ERR("-1003", "parameter error"),
    THIRD_SERVER_PAY_ERR("-1004", "third-party pay server error");

    public final String code;
    public final String msg;

    ErrorCode(String code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
