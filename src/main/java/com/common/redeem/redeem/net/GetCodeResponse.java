/*
 * The redeem server's answer to getting a code: the code itself as data.
 */
package com.common.redeem.redeem.net;

import model.BaseResponse;

public class GetCodeResponse extends BaseResponse {
    private String data;

    public String getData() {
        return data;
    }

    @Override
    public String toString() {
        return "GetCodeResponse{code=" + getCode() + ", msg=" + getMsg() + ", data=" + data + "}";
    }
}
