// Stand-in for the LINE FiveAd SDK: only the members this project calls.
package com.five_corp.ad;

public enum FiveAdErrorCode {
    NO_AD(5),
    INVALID_STATE(10);

    public final int value;

    FiveAdErrorCode(int value) {
        this.value = value;
    }
}
