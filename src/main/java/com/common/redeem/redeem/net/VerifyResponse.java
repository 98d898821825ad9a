/*
 * A redeem server answer whose data (JSON) is handed to the game as it came.
 */
package com.common.redeem.redeem.net;

import com.google.gson.JsonElement;

import model.BaseResponse;

public class VerifyResponse extends BaseResponse {
    private JsonElement data;

    public JsonElement getData() {
        return data;
    }

    @Override
    public String toString() {
        return "VerifyResponse{code=" + getCode() + ", msg=" + getMsg() + ", data=" + data + "}";
    }
}
