// Stand-in for the Vungle (Liftoff) ads SDK: only the members this project calls.
package com.vungle.ads;

public class VungleError {
    private final int code;
    private final String errorMessage;

    public VungleError(int code, String errorMessage) {
        this.code = code;
        this.errorMessage = errorMessage;
    }

    public int getCode() {
        return code;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
