/*
 * An error the SDK raises about the device or app it runs in.
 */
package com.common.common.utils;

public class AppRuntimeException extends RuntimeException {
    public AppRuntimeException(String message) {
        super(message);
    }
}
