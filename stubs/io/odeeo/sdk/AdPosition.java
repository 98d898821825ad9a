// Stand-in for the Odeeo audio ads SDK: only the members this project calls.
package io.odeeo.sdk;

public final class AdPosition {
    private AdPosition() {
    }

    public enum IconPosition {
        Centered
    }
}
