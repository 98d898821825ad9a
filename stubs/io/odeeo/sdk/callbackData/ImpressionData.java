// Stand-in for the Odeeo audio ads SDK: only the members this project calls.
package io.odeeo.sdk.callbackData;

public class ImpressionData {
    private final AdData adData;

    public ImpressionData(AdData adData) {
        this.adData = adData;
    }

    @Override
    public String toString() {
        return "ImpressionData{" + adData + "}";
    }
}
