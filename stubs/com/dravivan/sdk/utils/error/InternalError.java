// Stand-in for the Dravivan ads SDK: only the members this project calls.
package com.dravivan.sdk.utils.error;

public class InternalError {
    private final int errorCode;
    private final String errorMessage;

    public InternalError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    @Override
    public String toString() {
        return "InternalError{code=" + errorCode + ", message=" + errorMessage + "}";
    }
}
