// Stand-in for the Mintegral (MBridge) ads SDK: only the members this project calls.
// A stand-in campaign; its image is a framework drawable (android.resource URI), so no host is called.
package com.mbridge.msdk.out;

public final class Campaign {
    private final String unitId;

    public Campaign(String unitId) {
        this.unitId = unitId;
    }

    public String getAppName() {
        return "Stand-in app";
    }

    public String getAppDesc() {
        return "A campaign of the Mintegral stand-in for unit " + unitId;
    }

    public String getAdCall() {
        return "Install";
    }

    public String getImageUrl() {
        return "android.resource://android/" + android.R.drawable.sym_def_app_icon;
    }
}
