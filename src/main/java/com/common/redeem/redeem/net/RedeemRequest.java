/*
 * Plain holder for the four string values of a redeem request; @Keep keeps it from being removed
 * or renamed by code shrinking.
 */
package com.common.redeem.redeem.net;

import androidx.annotation.Keep;

@Keep
public class RedeemRequest {
    /**
     * Every field starts as an empty string, so a getter returns "" rather than null until its
     * setter runs; a setter stores whatever it is given, null included.
     */
    private String aid = "";
    private String deviceId = "";
    private String code = "";
    private String infoId = "";

    public String getAid() {
        return aid;
    }

    public String getCode() {
        return code;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getInfoId() {
        return infoId;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setInfoId(String infoId) {
        this.infoId = infoId;
    }
}
