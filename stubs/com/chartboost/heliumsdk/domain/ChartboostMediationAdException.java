// Stand-in for the Chartboost Mediation (Helium) SDK: only the members this project calls.
package com.chartboost.heliumsdk.domain;

public class ChartboostMediationAdException extends Exception {
    private static final long serialVersionUID = 1L;

    public ChartboostMediationAdException(String message) {
        super(message);
    }
}
