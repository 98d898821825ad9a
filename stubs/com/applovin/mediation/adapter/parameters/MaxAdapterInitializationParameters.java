// Stand-in for the AppLovin MAX SDK: only the members this project calls.
package com.applovin.mediation.adapter.parameters;

import java.util.Map;

public final class MaxAdapterInitializationParameters {
    private final Map<String, Object> serverParameters;

    public MaxAdapterInitializationParameters(Map<String, Object> serverParameters) {
        this.serverParameters = serverParameters;
    }

    public Map<String, Object> getServerParameters() {
        return serverParameters;
    }
}
