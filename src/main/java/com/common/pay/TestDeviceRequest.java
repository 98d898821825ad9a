/*
 * Body of the test-device report (LegacyPayService.reportTestDevice).
 */
package com.common.pay;

/**
 * Five String fields, each null until its setter runs. deviceId and oaid are separate identifiers,
 * and either can be left unset independently of the other.
 */
public class TestDeviceRequest {
    private String appId;
    private String deviceId;
    private String appVer;
    private String pkg;
    private String oaid;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setAppVer(String appVer) {
        this.appVer = appVer;
    }

    public void setPkg(String pkg) {
        this.pkg = pkg;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }
}
