/*
 * A login server reply: code ("0" = ok), msg and the account data.
 */
package com.common.account.bean;

import androidx.annotation.Keep;

@Keep
public class LoginResultBean {
    private String code, msg;
    private LoginDateBean data;

    public LoginDateBean getData() {
        return data;
    }
}
