// Stand-in for the Moloco ads SDK: only the members this project calls (other com.moloco.sdk classes are in src/main/java).
package com.moloco.sdk.publisher;

public final class MolocoAdError {
    private final ErrorType errorType;
    private final String description;

    public MolocoAdError(ErrorType errorType, String description) {
        this.errorType = errorType;
        this.description = description;
    }

    public ErrorType getErrorType() {
        return errorType;
    }

    public String getDescription() {
        return description;
    }

    public enum ErrorType {
        AD_LOAD_FAILED(1000),
        AD_SHOW_ERROR(2000);

        private final int errorCode;

        ErrorType(int errorCode) {
            this.errorCode = errorCode;
        }

        public int getErrorCode() {
            return errorCode;
        }
    }

    public enum AdCreateError {
        SDK_NOT_INITIALIZED
    }
}
