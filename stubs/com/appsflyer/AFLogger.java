// Stand-in for the AppsFlyer SDK: only the members this project calls.
package com.appsflyer;

public class AFLogger {
    public enum LogLevel {
        VERBOSE
    }
}
