// Stand-in for the AppLovin MAX SDK: only the members this project calls.
package com.applovin.mediation.adapter;

import com.applovin.mediation.MaxError;

public class MaxAdapterError extends MaxError {
    public static final MaxAdapterError INVALID_CONFIGURATION = new MaxAdapterError(-1, "Invalid configuration");

    public MaxAdapterError(int code, String message) {
        super(code, message);
    }
}
